/*
 * Carries four values to the user agreement page, beside the inherited jump fields: the
 * agreement's url, whether the user approves it, a uri to jump to and an appJump flag. All four
 * are plain getter and setter pairs with no checks; the strings start null and the flags start
 * false.
 */
package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
 * Jump parameters of the user agreement page.
 */
public class UserAgreementParams extends JumpParams2 {
    private String userAgreementUrl;
    private boolean userApproveAgreement;
    private String userJumpUri;
    private boolean appJump;

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public boolean isUserApproveAgreement() {
        return userApproveAgreement;
    }

    public void setUserApproveAgreement(boolean userApproveAgreement) {
        this.userApproveAgreement = userApproveAgreement;
    }

    public String getUserJumpUri() {
        return userJumpUri;
    }

    public void setUserJumpUri(String userJumpUri) {
        this.userJumpUri = userJumpUri;
    }

    public boolean isAppJump() {
        return appJump;
    }

    public void setAppJump(boolean appJump) {
        this.appJump = appJump;
    }
}
