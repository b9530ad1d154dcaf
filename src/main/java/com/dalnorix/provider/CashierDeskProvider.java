package com.dalnorix.provider;

import com.dalnorix.ottapi.mgtvapi.MgtvApiResultListener;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.ottapi.mgtvapi.RequestParam;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulClauseInfo;
import com.dalnorix.xulapp.model.XulDataException;
import com.dalnorix.xulapp.model.XulDataOperation;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulDataServiceContext;

/**
 * The cashier desk ("cashier_desk"), by the query's type: the pay pages with their products
 * (new_products), the pay protocol (new_protocol), the QR code that pays one product
 * (new_qr_code_info: qrcodeUrl and qrcode, with the product and texts of the query, as the desk
 * reads them back) and that code's pay result (new_pay_result: status and buy_info). Each is asked
 * of the media server's pay API with the query's conditions as its parameters.
 */
public class CashierDeskProvider extends TestProvider {
    public static final String TARGET_NAME = "cashier_desk";

    /** The query's names and the names the desk reads them under in a QR code's answer, in pairs. */
    private static final String[] QR_CODE_ECHO = {"pageType", "pageType", "product_id", "productId",
            "product_type", "productType", "product_level", "productLevel", "voucher_id", "voucherId",
            "scene_code", "sceneCode", "qrcodeText", "qrcodeText", "ticketText", "ticketText"};

    static public void register() {
        XulDataService.registerDataProvider(TARGET_NAME, 1, new CashierDeskProvider());
    }

    @Override
    public XulDataOperation execQueryClause(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) throws XulDataException {
        final MgtvApiSDK sdk = MgtvApiSDK.getInstance();
        switch (clauseInfo.getConditionValue("type", "")) {
            case "new_products": {
                final RequestParam param = params(clauseInfo, "playlistId", "compilationId", "def", "channelId",
                        "channelSrcId", "sceneCode", "voucherId", "videoId");
                return new ApiOperation(ctx, clauseInfo) {
                    @Override
                    protected void send(MgtvApiResultListener listener) {
                        sdk.cashierGetProducts(param, listener);
                    }
                };
            }
            case "new_protocol":
                return new ApiOperation(ctx, clauseInfo) {
                    @Override
                    protected void send(MgtvApiResultListener listener) {
                        sdk.cashierGetProtocol(params(clauseInfo), listener);
                    }
                };
            case "new_qr_code_info": {
                final RequestParam param = params(clauseInfo, "scene_code", "action", "product_id", "product_type",
                        "product_level", "voucher_id", "qrcode", "auto_buy", "callback");
                return new ApiOperation(ctx, clauseInfo) {
                    @Override
                    protected void send(MgtvApiResultListener listener) {
                        sdk.cashierGetQrCodeInfo(param, listener);
                    }

                    @Override
                    protected XulDataNode build(XulDataNode answer) {
                        XulDataNode node = XulDataNode.obtainDataNode("qrcode_info");
                        node.appendChild("qrcodeUrl", answer.getAttributeValue("qrcodeUrl"));
                        node.appendChild("qrcode", answer.getAttributeValue("qrcode"));
                        for (int i = 0; i < QR_CODE_ECHO.length; i += 2) {
                            node.appendChild(QR_CODE_ECHO[i + 1], clauseInfo.getConditionValue(QR_CODE_ECHO[i], ""));
                        }
                        return node;
                    }
                };
            }
            case "new_pay_result": {
                final RequestParam param = params(clauseInfo, "qrcode", "ticket");
                return new ApiOperation(ctx, clauseInfo) {
                    @Override
                    protected void send(MgtvApiResultListener listener) {
                        sdk.cashierGetPayResult(param, listener);
                    }
                };
            }
            default:
                return super.execQueryClause(ctx, clauseInfo);
        }
    }
}
