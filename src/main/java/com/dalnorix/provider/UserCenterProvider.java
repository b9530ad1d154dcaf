package com.dalnorix.provider;

import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.ottapi.mgtvapi.MgtvApiResultListener;
import com.dalnorix.ottapi.mgtvapi.MgtvApiSDK;
import com.dalnorix.ottapi.mgtvapi.RequestParam;
import com.dalnorix.xulapp.model.XulClauseInfo;
import com.dalnorix.xulapp.model.XulDataException;
import com.dalnorix.xulapp.model.XulDataOperation;
import com.dalnorix.xulapp.model.XulDataService;
import com.dalnorix.xulapp.model.XulDataServiceContext;

/**
 * The user centre ("user-center"), by the query's type: the user a ticket signs in (@user_info:
 * loginInfo with its ticket and userinfo) and the signed-in user's VIP info (@usr_vip_info, asked
 * with the user's web token). Each is asked of the media server's user API.
 */
public class UserCenterProvider extends TestProvider {
    public static final String TARGET_NAME = "user-center";

    static public void register() {
        XulDataService.registerDataProvider(TARGET_NAME, 1, new UserCenterProvider());
    }

    @Override
    public XulDataOperation execQueryClause(final XulDataServiceContext ctx, final XulClauseInfo clauseInfo) throws XulDataException {
        final MgtvApiSDK sdk = MgtvApiSDK.getInstance();
        switch (clauseInfo.getConditionValue("type", "")) {
            case "@user_info": {
                final RequestParam param = params(clauseInfo, "ticket");
                return new ApiOperation(ctx, clauseInfo) {
                    @Override
                    protected void send(MgtvApiResultListener listener) {
                        sdk.userGetUserInfo(param, listener);
                    }
                };
            }
            case "@usr_vip_info": {
                final RequestParam param = new RequestParam.Builder()
                        .setParam("ticket", GlobalLogic.getInstance().getWebToken()).build();
                return new ApiOperation(ctx, clauseInfo) {
                    @Override
                    protected void send(MgtvApiResultListener listener) {
                        sdk.userGetVipInfo(param, listener);
                    }
                };
            }
            default:
                return super.execQueryClause(ctx, clauseInfo);
        }
    }
}
