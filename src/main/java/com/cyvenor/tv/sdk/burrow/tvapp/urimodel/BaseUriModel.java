package com.cyvenor.tv.sdk.burrow.tvapp.urimodel;

import com.cyvenor.tv.base.core.activity.params.JumpParams2;

import java.util.HashMap;

/**
 * The query of a page's uri as that page's jump parameters. Every value is kept as given, so the
 * uri can be built back (getMapParams); each model reads the keys of its page in setValue and
 * makes its params in onGetParams; the keys every page shares (where the jump came from) are
 * filled in here.
 */
public abstract class BaseUriModel<T extends JumpParams2> {
    public static final String KEY_FPID = "fpid";
    public static final String KEY_FPN = "fpn";
    public static final String KEY_FTL = "ftl";
    public static final String KEY_FPT = "fpt";
    public static final String KEY_FPA = "fpa";
    public static final String KEY_FROM = "from";
    public static final String KEY_BACK_TO_HOME_PAGE = "backToHomePage";

    private final HashMap<String, String> mapParams = new HashMap<>();

    public void setValue(String key, String value) {
        if (key != null) {
            mapParams.put(key, value);
        }
    }

    public HashMap<String, String> getMapParams() {
        return mapParams;
    }

    public String getFrom() {
        return mapParams.get(KEY_FROM);
    }

    abstract T onGetParams();

    public T getParams() {
        T params = onGetParams();
        if (params == null) {
            return null;
        }
        if (mapParams.containsKey(KEY_FPID)) {
            params.setFpid(mapParams.get(KEY_FPID));
        }
        if (mapParams.containsKey(KEY_FPN)) {
            params.setFpn(mapParams.get(KEY_FPN));
        }
        if (mapParams.containsKey(KEY_FTL)) {
            params.setFtl(mapParams.get(KEY_FTL));
        }
        if (mapParams.containsKey(KEY_FPT)) {
            params.setFpt(mapParams.get(KEY_FPT));
        }
        if (mapParams.containsKey(KEY_FPA)) {
            params.setFpa(mapParams.get(KEY_FPA));
        }
        if (mapParams.containsKey(KEY_FROM)) {
            params.setFrom(mapParams.get(KEY_FROM));
        }
        if (mapParams.containsKey(KEY_BACK_TO_HOME_PAGE)) {
            params.setBackToHomePage(mapParams.get(KEY_BACK_TO_HOME_PAGE));
        }
        return params;
    }
}
