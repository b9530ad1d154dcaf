package com.dalnorix.provider;

import com.dalnorix.ottapi.mgtvapi.MgtvApiResultListener;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.ottapi.mgtvapi.RequestParam;
import com.dalnorix.xulapp.model.XulClauseInfo;
import com.dalnorix.xulapp.model.XulDataException;
import com.dalnorix.xulapp.model.XulDataOperation;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulDataServiceContext;

/**
 * The third-party purchase ("third-pay"), by the query's category: the products (product_list),
 * the pay channels (pay_channel), an order of a product through a channel (buy_order: order_id,
 * order_price and the order's QR code) and an order's state (order_status). Each is asked of the
 * media server's pay API with the query's conditions as its parameters.
 */
public class ThirdPayProvider extends TestProvider {
    public static final String TARGET_NAME = DP_THIRD_PAY;

    static public void register() {
        XulDataService.registerDataProvider(TARGET_NAME, 1, new ThirdPayProvider());
    }

    @Override
    public XulDataOperation execQueryClause(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) throws XulDataException {
        final String category = clauseInfo.getConditionValue("category", "");
        if (!"product_list".equals(category) && !"pay_channel".equals(category)
                && !"buy_order".equals(category) && !"order_status".equals(category)) {
            return super.execQueryClause(ctx, clauseInfo);
        }
        final RequestParam param = params(clauseInfo, "product_id", "buy_channel", "order_id");
        return new ApiOperation(ctx, clauseInfo) {
            @Override
            protected void send(MgtvApiResultListener listener) {
                MgtvApiSDK sdk = MgtvApiSDK.getInstance();
                if ("product_list".equals(category)) {
                    sdk.thirdPayGetProductList(param, listener);
                } else if ("pay_channel".equals(category)) {
                    sdk.thirdPayGetChannelList(param, listener);
                } else if ("buy_order".equals(category)) {
                    sdk.thirdPayBuyOrder(param, listener);
                } else {
                    sdk.thirdPayGetOrderStatus(param, listener);
                }
            }
        };
    }
}
