/*
 * Caches promotion data fetched by PromotionRequest for named placement keys, in two stores.
 * requestStargazer fills listsByKey, either with all default keys in one bulk request tracked by
 * fetchState or with one key at a time. The ForKey getters read the first entry of a key's list
 * from that store. loadStargazer fills beansByKey per key and category with a timestamp, reuses an
 * entry for up to 12 hours and answers through a StargazerCallback. Registered UpdateListeners are
 * told when a bulk fetch ends or a single key is cached.
 */
package com.cyvenor.tv.letv;

import com.alibaba.fastjson.JSONObject;
import com.cyvenor.tv.adapter.config.api.ServerSideConfigs;
import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.core.TimeUtils2;
import com.cyvenor.tv.base.network.ErrorObject;
import com.cyvenor.tv.base.network.NetworkCallback;
import com.cyvenor.tv.base.network.NetworkResponse;
import com.cyvenor.tv.letv.http.bean.LetvCreativeBean;
import com.cyvenor.tv.letv.http.bean.LetvJumpBean;
import com.cyvenor.tv.letv.http.bean.LetvPromotionBean;
import com.cyvenor.tv.letv.http.bean.LetvResultBean;
import com.cyvenor.tv.letv.http.bean.LetvStargazerBean;
import com.cyvenor.tv.letv.http.params.PromotionParams;
import com.cyvenor.tv.letv.http.request.PromotionRequest;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 乐视星探Manager
 */

public class LetvStargazerManager {

    /**
     * 12 * 60 * 60 * 1000 is 43,200,000 ms, which fits in int arithmetic before it is widened to
     * long.
     */
    private static final long DEFAULT_EXPIRED_TIME = 12 * 60 * 60 * 1000;// 12小时

    private CopyOnWriteArrayList<UpdateListener> listeners = new CopyOnWriteArrayList<>();// 更新回调
    /**
     * Entries from loadStargazer, keyed by placement key and category, and emptied by clearCache.
     */
    private ConcurrentHashMap<String, LetvStargazerBean> beansByKey = new ConcurrentHashMap<>();
    /**
     * Lists from requestStargazer, keyed by placement key. Entries are replaced but never removed,
     * so a key keeps its last non-empty list even when a later fetch returns nothing for it.
     */
    private ConcurrentHashMap<String, List<LetvStargazerBean>> listsByKey = new ConcurrentHashMap<>();

    /**
     * A single-key request puts back the value it found. The exception is a null response or
     * result, which sets 3 even for a single key.
     */
    private int fetchState;// 0未拉取，1拉取中，2获取成功，3获取失败
    /**
     * The same keys, in the same order, as the comma-joined string that clearCache sends and that
     * the callbacks compare against to recognize a bulk request.
     */
    private static final String[] defaultKeys = new String[]{
            "mgtv_shikan",
            "mgtv_dinglan",
            "mgtv_shikanjieshu",
            "mgtv_guanggao",
            "mgtv_kaitonghuiyuan",
            "mgtv_languang",
            "mgtv_xiangqingye",
            "mgtv_fufeitishi",
            "unity_player_vip_activity_top_mg",
            "mgtv_payalbum_vip"
    };

    private static LetvStargazerManager instance;

    private long lastFetchTime = 0;

    private LetvStargazerManager() {
    }

    /**
     * 获取单例对象
     */
    public static LetvStargazerManager getInstance() {
        // Created lazily; the inner check stops two threads that passed the outer check together
        // from each making an instance.
        if (instance == null) {
            synchronized (LetvStargazerManager.class) {
                if (instance == null) {
                    instance = new LetvStargazerManager();
                }
            }
        }
        return instance;
    }

    public interface UpdateListener {
        void onChanged();
    }

    /**
     * 根据key从后台返回的bean取出对应的集合
     *
     * @param key
     * @return
     */
    public List<LetvStargazerBean> pickBeanList(String key, LetvResultBean resultBean) {
        // Returns null for an empty key, a null result or a key outside the ten listed names. The
        // list itself can also be null when the response lacks it.
        if (StringUtils2.isStringEmpty(key) || resultBean == null) {
            return null;
        }
        List<LetvStargazerBean> beanList;
        switch (key) {
            case "mgtv_shikan":
                beanList = resultBean.getMgtv_shikan();
                break;
            case "mgtv_dinglan":
                beanList = resultBean.getMgtv_dinglan();
                break;
            case "mgtv_shikanjieshu":
                beanList = resultBean.getMgtv_shikanjieshu();
                break;
            case "mgtv_guanggao":
                beanList = resultBean.getMgtv_guanggao();
                break;
            case "mgtv_kaitonghuiyuan":
                beanList = resultBean.getMgtv_kaitonghuiyuan();
                break;
            case "mgtv_languang":
                beanList = resultBean.getMgtv_languang();
                break;
            case "mgtv_xiangqingye":
                beanList = resultBean.getMgtv_xiangqingye();
                break;
            case "mgtv_fufeitishi":
                beanList = resultBean.getMgtv_fufeitishi();
                break;
            case "unity_player_vip_activity_top_mg":
                beanList = resultBean.getUnity_player_vip_activity_top_mg();
                break;
            case "mgtv_payalbum_vip":
                beanList = resultBean.getMgtv_payalbum_vip();
                break;
            default:
                beanList = null;
                break;
        }
        return beanList;
    }

    /**
     * 根据key取出活动id
     *
     * @param key
     * @return
     */
    public String getActivityIdForKey(String key) {
        // Only the first bean of the list is used; an unknown key or an empty list gives "".
        List<LetvStargazerBean> beanList = listsByKey.get(key);
        if (beanList != null && beanList.size() > 0) {
            return getActivityId(beanList.get(0));
        }
        return "";
    }

    /**
     * 取出活动id
     *
     * @param bean
     * @return
     */
    public String getActivityId(LetvStargazerBean bean) {
        if (bean == null) {
            return "";
        }
        LetvPromotionBean promotion = bean.getPromotion();
        if (promotion == null) {
            return "";
        }
        String trace = promotion.getTrace();
        if (StringUtils2.isStringEmpty(trace)) {
            return "";
        }
        // The trace is a JSON string and the id is its "traceactid" field. A parse error gives ""
        // rather than an exception, and a missing field gives null from getString.
        try {
            JSONObject traceObj = JSONObject.parseObject(trace);
            return traceObj.getString("traceactid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据key取出跳转参数
     *
     * @param key
     * @return
     */
    public String getJumpParamsForKey(String key) {
        // Same first-bean rule as getActivityIdForKey, but following promotion, creative and jump
        // down to the params.
        List<LetvStargazerBean> beanList = listsByKey.get(key);
        if (beanList != null && beanList.size() > 0) {
            return getJumpParams(beanList.get(0));
        }
        return "";
    }

    /**
     * 取出跳转参数
     *
     * @param bean
     * @return
     */
    public String getJumpParams(LetvStargazerBean bean) {
        if (bean == null) {
            return "";
        }
        LetvPromotionBean promotion = bean.getPromotion();
        if (promotion == null) {
            return "";
        }
        LetvCreativeBean creative = promotion.getCreative();
        if (creative == null) {
            return "";
        }
        LetvJumpBean jump = creative.getJump();
        if (jump == null) {
            return "";
        }
        return jump.getParams();
    }


    /**
     * 根据key取出trace
     *
     * @param key
     * @return
     */
    public String getTraceForKey(String key) {
        List<LetvStargazerBean> beanList = listsByKey.get(key);
        if (beanList != null && beanList.size() > 0) {
            LetvStargazerBean bean = beanList.get(0);
            // An errno other than "10000" starts a single-key refetch for this key and reports no
            // trace for now. That refetch is skipped if another request is already in flight.
            if (!"10000".equals(bean.getErrno())) {
                // 暂处理这种错误
                requestStargazer(key);
                return "";
            }
            LetvPromotionBean promotion = bean.getPromotion();
            if (promotion != null) {
                return promotion.getTrace();
            }
        }
        return "";
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        beansByKey.clear();
        // Only the per-category cache is emptied. listsByKey keeps its entries until the bulk
        // refetch overwrites them.
        requestStargazer("mgtv_shikan,mgtv_dinglan,mgtv_shikanjieshu,mgtv_guanggao,mgtv_kaitonghuiyuan,mgtv_languang,mgtv_xiangqingye,mgtv_fufeitishi,unity_player_vip_activity_top_mg,mgtv_payalbum_vip");
    }

    /**
     * 拉取星探少量数据
     *
     * @param keysStr
     */
    public void requestStargazer(final String keysStr) {
        // Does nothing when the server-side switch is off, leaving fetchState as it was.
        if (!ServerSideConfigs.isOpenLetvStargazer()) {
            return;
        }
        // Any request, bulk or single-key, is dropped rather than queued while another one is in
        // flight.
        if (fetchState == 1) {
            // 请求中
            return;
        }
        // Saved so a single-key request can put the bulk state back when it ends.
        final int previousState = fetchState;
        fetchState = 1;
        PromotionParams params = new PromotionParams(keysStr, null);
        NetworkCallback<LetvResultBean> callback = new NetworkCallback<LetvResultBean>() {
            @Override
            public void onSuccess(NetworkResponse<LetvResultBean> response) {
                // The block is taken for the bulk key string, or for any request whose response or
                // result is null. In the null case resultBean stays null and the state becomes 3.
                if ("mgtv_shikan,mgtv_dinglan,mgtv_shikanjieshu,mgtv_guanggao,mgtv_kaitonghuiyuan,mgtv_languang,mgtv_xiangqingye,mgtv_fufeitishi,unity_player_vip_activity_top_mg,mgtv_payalbum_vip"
                        .equals(keysStr) || response == null ||
                        response.getResult() == null) {
                    LetvResultBean resultBean = null;
                    if (response != null) {
                        resultBean = response.getResult();
                    }
                    if (resultBean != null) {
                        fetchState = 2;
                        lastFetchTime = TimeUtils2.getCurrentTime2();
                        // Unlike cacheResult, the bulk path stores any non-empty list without
                        // checking errno.
                        for (int i = 0; i < defaultKeys.length; i++) {
                            List<LetvStargazerBean> beanList = pickBeanList(defaultKeys[i], resultBean);
                            if (beanList != null && beanList.size() > 0) {
                                listsByKey.put(defaultKeys[i], beanList);
                            }
                        }
                    } else {
                        fetchState = 3;
                    }
                    notifyListeners();
                    return;
                }
                // Reached only by a single-key request whose response and result are both
                // non-null.
                fetchState = previousState;
                cacheResult(keysStr, response.getResult());
            }


            @Override
            public void onFailure(ErrorObject errorObject, String msg) {
                // A failed single-key request restores the state silently; only a failed bulk
                // request sets 3 and notifies.
                if (!"mgtv_shikan,mgtv_dinglan,mgtv_shikanjieshu,mgtv_guanggao,mgtv_kaitonghuiyuan,mgtv_languang,mgtv_xiangqingye,mgtv_fufeitishi,unity_player_vip_activity_top_mg,mgtv_payalbum_vip"
                        .equals(keysStr)) {
                    fetchState = previousState;
                    return;
                }
                fetchState = 3;
                notifyListeners();
            }

        };
        new PromotionRequest(callback, params).execute();
    }

    /**
     * 通知监听器更新，在数据变化时可主动调用
     */
    public void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onChanged();
        }
    }

    /**
     * 返回结果缓存本地
     *
     * @param key
     * @param resultBean
     */
    private void cacheResult(String key, LetvResultBean resultBean) {
        // A keysStr that is not one of the ten names, such as a comma-joined subset, reaches the
        // default case and nothing is cached.
        List<LetvStargazerBean> beanList;
        switch (key) {
            case "mgtv_shikan":
                beanList = resultBean.getMgtv_shikan();
                break;
            case "mgtv_dinglan":
                beanList = resultBean.getMgtv_dinglan();
                break;
            case "mgtv_shikanjieshu":
                beanList = resultBean.getMgtv_shikanjieshu();
                break;
            case "mgtv_guanggao":
                beanList = resultBean.getMgtv_guanggao();
                break;
            case "mgtv_kaitonghuiyuan":
                beanList = resultBean.getMgtv_kaitonghuiyuan();
                break;
            case "mgtv_languang":
                beanList = resultBean.getMgtv_languang();
                break;
            case "mgtv_xiangqingye":
                beanList = resultBean.getMgtv_xiangqingye();
                break;
            case "mgtv_fufeitishi":
                beanList = resultBean.getMgtv_fufeitishi();
                break;
            case "unity_player_vip_activity_top_mg":
                beanList = resultBean.getUnity_player_vip_activity_top_mg();
                break;
            case "mgtv_payalbum_vip":
                beanList = resultBean.getMgtv_payalbum_vip();
                break;
            default:
                beanList = null;
                break;
        }
        // Requires errno "10000" on the first bean. A failed or empty list leaves any earlier
        // entry in place and notifies nobody.
        if (beanList == null || beanList.size() <= 0 || !"10000".equals(beanList.get(0).getErrno())) {
            return;
        }
        // 缓存
        listsByKey.put(key, beanList);
        notifyListeners();
    }


    public interface StargazerCallback {
        void onResult(LetvStargazerBean bean);
    }

    public void loadStargazer(final String key, final String categoryId, final StargazerCallback callback) {
        // For example, key "mgtv_dinglan" with categoryId "1" gives "mgtv_dinglan_1", and a null
        // categoryId gives "mgtv_dinglan_null" through string concatenation.
        final String cacheKey = key + "_" + categoryId;
        LetvStargazerBean bean = beansByKey.get(cacheKey);
        // A fresh cached bean is delivered synchronously, inside this call; otherwise the callback
        // comes from the network response.
        if (bean == null || isExpired(bean.getUpdateTime())) {
            final PromotionParams params = new PromotionParams(key, categoryId);
            NetworkCallback<LetvResultBean> networkCallback = new NetworkCallback<LetvResultBean>() {
                @Override
                public void onSuccess(NetworkResponse<LetvResultBean> response) {
                    LetvStargazerBean bean = null;
                    if (response != null && response.getResult() != null) {
                        LetvResultBean stargazerResult = response.getResult();
                        List<LetvStargazerBean> beanList = pickBeanList(key, stargazerResult);
                        // Only a first bean with errno "10000" is cached and passed on. Anything
                        // else reaches the callback as null, as does a network failure.
                        if (beanList != null && beanList.size() > 0 &&
                                "10000".equals(beanList.get(0).getErrno())) {
                            bean = beanList.get(0);
                            // The timestamp is written onto the bean object itself, and isExpired
                            // reads it on later loads.
                            bean.setUpdateTime(TimeUtils2.getCurrentTime2());
                            beansByKey.put(cacheKey, bean);
                        }
                    }
                    dispatchResult(callback, bean);
                }

                @Override
                public void onFailure(ErrorObject errorObject, String msg) {
                    dispatchResult(callback, null);
                }
            };
            PromotionRequest request = new PromotionRequest(networkCallback, params);
            request.execute();
        } else {
            dispatchResult(callback, bean);
        }
    }

    private void dispatchResult(StargazerCallback callback, LetvStargazerBean bean) {
        // A null callback is allowed, and the load still fills the cache.
        if (callback != null) {
            callback.onResult(bean);
        }
    }

    private boolean isExpired(long updateTime) {
        // An entry expires only when it is strictly more than 12 hours old. One updated 13 hours
        // ago gives 46,800,000 > 43,200,000 ms and is refetched; one exactly 12 hours old is not.
        return TimeUtils2.getCurrentTime2() - updateTime > DEFAULT_EXPIRED_TIME;
    }

}
