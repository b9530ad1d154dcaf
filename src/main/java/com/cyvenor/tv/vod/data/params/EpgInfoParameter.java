/*
 * Builds the query parameters for an EPG list request. The caller constructs it with a path and an
 * object type, then sets paging, sort order and show type. combineParams first copies every query
 * pair of the path into the parameters. It then adds the fields chosen by the object type, the
 * page number and size only when positive, and the sort order in every case.
 */
package com.cyvenor.tv.vod.data.params;

import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * epg请求参数
 */
public class EpgInfoParameter extends MgtvParameterWrapper {

    private static final String TAG = "EpgInfoParameter";

    /**
     * These two codes serve both as object types passed to the constructor and as the values sent
     * under ctype.
     */
    private final int NOT_SHOW_SINGLE = 5;
    private final int SHOW_SINGLE = 3;

    /**
     * The only constructor always replaces this default.
     */
    private int mObjectType = SHOW_SINGLE;

    private final String STR_SYMBOL_EQUALS = "=";
    private final String STR_SYMBOL_AND = "&";
    private final String STR_SYMBOL_SYMBLO = "?";



    /**
     * 页码
     */
    public static final String PAGE_NUM = "pageNo";
    private int mPageNum;

    /**
     * 页大小
     */
    public static final String PAGE_SIZE = "pageSize";
    private int mPageSize;

    private boolean mSortAsc;

    /**
     * pageData url地址传入参数
     */
    public static final String SHOW_TYPE = "showtype";
    private int mShowType;
    private static final String C_TYPE = "ctype";
    public static final String PID = "pid";
    public static final String PART_ID = "partId";
    private String mPath;
    private String mPlId;

    /**
     * 向server请求EPG数据
     *
     * @param path  url地址
     * @param objectType 对象类型
     */
    public EpgInfoParameter(String path, int objectType) {
        mPath = path;
        mObjectType = objectType;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void addPageNum() {
        mPageNum++;
    }

    public void setSortAsc(boolean sortAsc) {
        this.mSortAsc = sortAsc;
    }

    public void setShowType(int type) {
        this.mShowType = type;
    }

    public String getPlId() {
        return mPlId;
    }

    public void setPlId(String plId) {
        this.mPlId = plId;
    }

    /**
     * 解析请求地址
     */
    private void parseDispatchUrl(String dispatchUrl) {

        try {
            // A malformed path is only logged, so no parameters from it are added.
            URL url = new URL(dispatchUrl);
            String query = url.getQuery();
            if (StringUtils2.isStringEmpty(query)) {
                return;
            }
            String[] parameterArray = query.split(STR_SYMBOL_AND);
            for (String parameter : parameterArray) {
                // The limit of 2 keeps any later '=' in the value, e.g. "a=b=c" gives key "a" and
                // value "b=c"; a pair with no '=' is sent with an empty value.
                String[] split = parameter.split(STR_SYMBOL_EQUALS, 2);
                if (split.length == 2) {
                    this.put(split[0], split[1]);
                } else if (split.length == 1) {
                    this.put(split[0], "");
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RequestParams combineParams() {
        if (mPath != null) {
            // The path's pairs go in before the fields below, so those are put after any
            // same-named key taken from the path.
            parseDispatchUrl(mPath);
        }
        if (mObjectType == SHOW_SINGLE) {
            this.put(PART_ID, null);
        }
        if (mObjectType == 2) {
            this.put(SHOW_TYPE, mShowType);
        }
        if (mObjectType == NOT_SHOW_SINGLE) {
            // Type 5 sends ctype 3 when the server config enables VIP singles, and 5 otherwise.
            this.put(C_TYPE, (ServerSideConfigs.epgShowVipSingle() ? SHOW_SINGLE : NOT_SHOW_SINGLE));
        }
        // A value of zero, the field default, means not set, so a fresh instance sends neither
        // page key.
        if (mPageNum > 0) {
            this.put(PAGE_NUM, mPageNum);
        }
        if (mPageSize > 0) {
            this.put(PAGE_SIZE, mPageSize);
        }
        // Sort is sent in every case and is "desc" unless setSortAsc(true) was called.
        this.put("sort", mSortAsc ? "asc" : "desc");
        // Returns itself directly rather than going through super.combineParams().
        return this;
    }
}
