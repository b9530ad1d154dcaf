package com.cyvenor.tv.sdk.burrow.tvapp.params;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

/**
<<<<<<< HEAD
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
=======
 * Parameters of the user agreement page: the page to open once the agreement is accepted.
 */
public class UserAgreementParams extends JumpParams2 {

    private String userJumpUri;

    private boolean isAppJump;

    private String userAgreementUrl;

    private boolean isUserApproveAgreement;
>>>>>>> ba8da27 (Start path, first part: TvAppJumper and the route tables, BackHandlerManager, AppStateManager, TV base activities, FlavorUtil, start helpers)

    public String getUserJumpUri() {
        return userJumpUri;
    }

    public void setUserJumpUri(String userJumpUri) {
        this.userJumpUri = userJumpUri;
    }

    public boolean isAppJump() {
<<<<<<< HEAD
        return appJump;
    }

    public void setAppJump(boolean appJump) {
        this.appJump = appJump;
=======
        return isAppJump;
    }

    public void setAppJump(boolean appJump) {
        isAppJump = appJump;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public boolean isUserApproveAgreement() {
        return isUserApproveAgreement;
    }

    public void setUserApproveAgreement(boolean userApproveAgreement) {
        isUserApproveAgreement = userApproveAgreement;
>>>>>>> ba8da27 (Start path, first part: TvAppJumper and the route tables, BackHandlerManager, AppStateManager, TV base activities, FlavorUtil, start helpers)
    }
}
