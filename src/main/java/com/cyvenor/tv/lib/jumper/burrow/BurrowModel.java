/*
 * Holds one jump description parsed from server JSON and chooses which target app it should
 * launch. Setters store a primary package, version code, name and uri, plus an optional list of
 * alternative targets. The first call to a package, version, name or uri getter resolves mTarget
 * once, by asking the package manager which candidate can handle its uri; later calls reuse that
 * choice. Because the choice is cached, setter calls after that first getter do not change what
 * these getters return. Launch mode, action, kind and rom time values are returned exactly as set.
 */
package com.cyvenor.tv.lib.jumper.burrow;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.cyvenor.tv.base.core.AppContext;
import com.cyvenor.tv.base.core.StringUtils2;

import java.util.List;

public class BurrowModel {

    private String appPkgName;
    private String appVerCode;
    private String appName;
    /**
     * -1 matches no case in burrowToPage, so a JSON without a launch mode launches nothing.
     */
    private int launchMode = -1;
    private String uri;
    private String jumpAction;
    private String jumpKind;
    private String romUTC;
    private Long curRomUtc;
    private List<JumpParam> optionList;

    //目标内容
    private JumpParam mTarget;

    public int getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(int launchMode) {
        this.launchMode = launchMode;
    }

    /**
     * Returns the resolved target's package, which may come from optionList rather than
     * setAppPkgName.
     */
    public String getAppPkgName() {
        synchronized (this) {
            if (mTarget == null) {
                mTarget = generateTargetAppInfo();
            }
        }
        return mTarget.getAppPkgName();
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public String getAppVerCode() {

        synchronized (this) {
            if (mTarget == null) {
                mTarget = generateTargetAppInfo();
            }
        }

        return mTarget.getAppVerCode();
    }

    public void setAppVerCode(String appVerCode) {
        this.appVerCode = appVerCode;
    }

    public String getAppName() {
        synchronized (this) {
            if (mTarget == null) {
                mTarget = generateTargetAppInfo();
            }
        }

        return mTarget.getAppName();
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Uri getUri() {
        synchronized (this) {
            if (mTarget == null) {
                mTarget = generateTargetAppInfo();
            }
        }

        String tempUri = mTarget.getUri();
        // An empty target uri yields null instead of parsing an empty string.
        if (StringUtils2.isStringEmpty(tempUri)) {
            return null;
        }

        return Uri.parse(tempUri);
    }

    public String getUriStr() {
        synchronized (this) {
            if (mTarget == null) {
                mTarget = generateTargetAppInfo();
            }
        }
        return mTarget.getUri();
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getJumpAction() {
        return jumpAction;
    }

    public void setJumpAction(String jumpAction) {
        this.jumpAction = jumpAction;
    }


    public String getJumpKind() {
        return jumpKind;
    }

    public void setJumpKind(String jumpKind) {
        this.jumpKind = jumpKind;
    }

    public String getRomUTC() {
        return romUTC;
    }

    public void setRomUTC(String romUTC) {
        this.romUTC = romUTC;
    }

    public Long getCurRomUtc() {
        return curRomUtc;
    }

    public void setCurRomUtc(Long curRomUtc) {
        this.curRomUtc = curRomUtc;
    }

    public List<JumpParam> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<JumpParam> optionList) {
        this.optionList = optionList;
    }

    /**
     * Prints the raw fields, not the resolved target.
     */
    @Override
    public String toString() {
        return "BurrowModel{" +
                "launchMode=" + launchMode +
                ", appPkgName='" + appPkgName + '\'' +
                ", appVerCode='" + appVerCode + '\'' +
                ", appName='" + appName + '\'' +
                ", uri='" + uri + '\'' +
                ", jumpAction='" + jumpAction + '\'' +
                ", romUTC='" + romUTC + '\'' +
                '}';
    }

    /**
     * The primary entry wins when an activity of its own package handles its uri. Otherwise
     * optionList is walked in order, skipping null entries and entries without a package, and the
     * first option whose uri resolves to its own package is returned. If none resolves, the last
     * valid option is returned, or the primary when no option is valid. Example: primary A fails,
     * options [B, C] both fail, result C.
     */
    private JumpParam generateTargetAppInfo() {

        JumpParam param = new JumpParam(appPkgName, appVerCode, appName, uri);
        if (isExistActivityForUri(uri, appPkgName)) {
            return param;
        } else if (optionList != null) {
            for (JumpParam tempParam : optionList) {
                if (tempParam != null && !StringUtils2.isStringEmpty(tempParam.getAppPkgName())) {
                    param = tempParam;
                    //如果存在
                    if (isExistActivityForUri(tempParam.getUri(), tempParam.getAppPkgName())) {
                        return param;
                    }
                }
            }
        }

        return param;
    }

    /**
     * True only when some activity matching the uri's data belongs to appPkg; an empty uri, no
     * matching activity, or any exception from the query gives false.
     */
    private boolean isExistActivityForUri(String strUri, String appPkg) {
        if (StringUtils2.isStringEmpty(strUri)) {
            return false;
        }

        Uri uri = Uri.parse(strUri);

        try {
            Intent intent = new Intent();
            intent.setData(uri);

            // MATCH_ALL: return every matching activity without platform filtering
            List<ResolveInfo> appsList = AppContext.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
            if (appsList == null || appsList.size() == 0) {
                return false;
            }
            for (ResolveInfo info : appsList) {
                if (info.activityInfo.packageName.equals(appPkg)) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }
}
