/*
 * Holds a jump URI and an app-jump flag read from key/value pairs and copies both into a new
 * UserAgreementParams in onGetParams.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.sdk.burrow.tvapp.params.UserAgreementParams;

public class UserAgreementUriModel extends BaseUriModel<UserAgreementParams> {
    private String userJumpUri;
    private boolean isAppJump;
    private static final String KEY_USER_JUMPURI = "userJumpUri";
    private static final String KEY_IS_APPJUMP = "isAppJump";

    @Override
    public void setValue(String key, String value) {
        if (KEY_USER_JUMPURI.equals(key)) {
            this.userJumpUri = value;
        } else if (KEY_IS_APPJUMP.equals(key)) {
            // Boolean.parseBoolean gives true only for "true" in any letter case; "1", "yes" or
            // null all give false.
            this.isAppJump = Boolean.parseBoolean(value);
        }
        super.setValue(key, value);
    }

    @Override
    UserAgreementParams onGetParams() {
        UserAgreementParams params = new UserAgreementParams();
        params.setUserJumpUri(userJumpUri);
        params.setAppJump(isAppJump);
        return params;
    }

}
