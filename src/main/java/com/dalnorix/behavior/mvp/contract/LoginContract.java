/*
 * Groups the login screen's shared pieces: login type codes, prompt strings, a phone-number check,
 * the view interface and a base presenter. LoginModuleView forwards each UI request to the view
 * returned by getView and silently drops the call when that view is null. For a missing view,
 * isFinishing reports true and xulGetDataService returns null. Its protected helpers read the
 * status and msg attributes of a response node, so subclasses can branch on the code and toast the
 * server message.
 */
package com.dalnorix.behavior.mvp.contract;

import android.text.TextUtils;

import com.dalnorix.behavior.mvp.AbstractBasePresenter;
import com.dalnorix.behavior.mvp.BaseView;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulRenderContext;
import com.dalnorix.xul.XulUtils;
import com.dalnorix.xulapp.model.XulDataService;

public class LoginContract {

    //2：芒果帐号登录
    public static final int TYPE_MGTV = 2;
    //1：微信登录
    public static final int TYPE_WEBCHAT = 1;
    //3：第三方登录
    public static final int TYPE_THIRD = 3;

    /**
     * Compares against TYPE_WEBCHAT, so only the value 1 matches. isThirdType likewise matches
     * only 3.
     */
    public static boolean isWeChatType(int type){
        return type==TYPE_WEBCHAT;
    }
    public static boolean isThirdType(int type){
        return type==TYPE_THIRD;
    }

    /**
     * User-facing prompts for an empty account, a phone number that is not eleven digits, a
     * connection timeout, an empty password, an empty verification code, and a successful password
     * recovery.
     */
    public static final String ACCOUNT_NONE_TIP = "账号不能为空";
    public static final String ACCOUNT_PHONE_TIP = "请输入11位手机号";
    public static final String ACCOUNT_LOGIN_TIMEOUT_TIP = "连接超时，请稍后重试";
    public static final String PWD_NONE_TIP = "密码不能为空";
    public static final String YAN_NONE_TIP = "验证码不能为空";
    public static final String FIND_PWD_SUCCESS = "找回密码成功";

    /**
     * Accepts exactly eleven characters that all pass Character.isDigit; null or any other length
     * fails. For example, "13800000000" passes and the ten-digit "1380000000" fails. No prefix is
     * checked, and any Unicode digit counts, not just ASCII.
     */
    public static boolean isPhoneNumber(String account){
        if(account==null||account.length()!=11){
            return false;
        }
        for(int i=0;i<account.length();i++){
            if(!Character.isDigit(account.charAt(i))){
                return false;
            }
        }
        return true;
    }

    /**
     * showLoading, dismissLoading and xulGetDataService are called on this type without being
     * declared here, so they come from BaseView.
     */
    public interface ILoginModuleView extends BaseView{
        void onLoginSuccess();
        void sendEvent(String event);
        void refreshBinding(String key, XulDataNode data);
        XulRenderContext xulGetRenderContext();
        boolean isFinishing();
        void showToast(String toast);
    }

    public static class LoginModuleView extends AbstractBasePresenter<ILoginModuleView> {
        public LoginModuleView(ILoginModuleView view) {
            super(view);
        }

        public void onLoginSuccess() {
            ILoginModuleView view = getView();
            if(view!=null){
                view.onLoginSuccess();
            }
        }

        public void showLoading() {
            ILoginModuleView view = getView();
            if(view!=null){
                view.showLoading();
            }
        }

        public void dismissLoading() {
            ILoginModuleView view = getView();
            if(view!=null){
                view.dismissLoading();
            }
        }

        public void showToast(String toast) {
            ILoginModuleView view = getView();
            if(view!=null){
                view.showToast(toast);
            }
        }

        public void xulFireEvent(String eventType){
            ILoginModuleView view = getView();
            if(view!=null){
                view.sendEvent(eventType);
            }
        }

        /**
         * A missing view counts as finishing, so callers treat a detached presenter the same as a
         * closing screen.
         */
        public boolean isFinishing(){
            ILoginModuleView view = getView();
            if(view==null){
                return true;
            }
            return view.isFinishing();
        }

        public void refreshBinding(String key, XulDataNode data) {
            ILoginModuleView view = getView();
            if(view!=null){
                view.refreshBinding(key,data);
            }
        }
        public XulDataService xulGetDataService() {
            ILoginModuleView view = getView();
            if(view==null){
                return null;
            }
            return view.xulGetDataService();
        }

        //---------------接口返回处理
        //返回接口状态码
        protected int getRetCode(XulDataNode retNode) {
            if (retNode == null || TextUtils.isEmpty(retNode.getAttributeValue("status"))) {
                return 0;
            }
            return XulUtils.tryParseInt(retNode.getAttributeValue("status"), -1);
        }

        //显示返回接口msg
        protected boolean showMsg(XulDataNode retNode) {
            if (retNode != null && !TextUtils.isEmpty(retNode.getAttributeValue("msg"))) {
                showToast(retNode.getAttributeValue("msg"));
                return true;
            }
            return false;
        }
    }
}
