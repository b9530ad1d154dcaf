/*
 * Declares the Retrofit contract for the quiz app's backend. Each annotated method maps to one
 * relative path, sends its arguments as form-encoded POST fields, and returns either a lazy RxJava
 * Flowable or a Retrofit Call. Most methods carry the account and customer-type fields, whose keys
 * are shared through the ACCOUNT and CUSTOMERTYPE constants. Most responses are parsed into
 * BaseResponse, BaseJsonResponse<T> or BaseJsonListResponse<T> wrappers, and Flowable results can
 * be consumed by subscribers such as HttpRxCallback, which unpack them by result code. The two
 * streaming GET methods instead take a full URL and return the raw body.
 */
package com.altavio.allchampion.http;

import com.altavio.allchampion.entity.AboutProductBean;
import com.altavio.allchampion.entity.BaseJsonListResponse;
import com.altavio.allchampion.entity.BaseJsonResponse;
import com.altavio.allchampion.entity.BaseResponse;
import com.altavio.allchampion.entity.BindResponse;
import com.altavio.allchampion.entity.ChallengeGoldOrDiamondListBean;
import com.altavio.allchampion.entity.ChallengeTypeBean;
import com.altavio.allchampion.entity.ExchangeLogBean;
import com.altavio.allchampion.entity.FirendsRankListBean;
import com.altavio.allchampion.entity.GameDetialBean;
import com.altavio.allchampion.entity.GameInfoResponse;
import com.altavio.allchampion.entity.GiftListBean;
import com.altavio.allchampion.entity.GoodBean;
import com.altavio.allchampion.entity.GoodDetailBean;
import com.altavio.allchampion.entity.GoodListBean;
import com.altavio.allchampion.entity.HomePageinfoResponse;
import com.altavio.allchampion.entity.ImgHeadListBean;
import com.altavio.allchampion.entity.LotteryClassBean;
import com.altavio.allchampion.entity.LotteryResultBean;
import com.altavio.allchampion.entity.MediaBean;
import com.altavio.allchampion.entity.MediaList;
import com.altavio.allchampion.entity.NewFirendBean;
import com.altavio.allchampion.entity.NikeNameListBean;
import com.altavio.allchampion.entity.NormalGameMainBean;
import com.altavio.allchampion.entity.OrderInfoResponse;
import com.altavio.allchampion.entity.RankListInfoBean;
import com.altavio.allchampion.entity.ShopNavigationBean;
import com.altavio.allchampion.entity.SignDetialBean;
import com.altavio.allchampion.entity.SubmitGameBean;
import com.altavio.allchampion.entity.TaskListInfoBean;
import com.altavio.allchampion.entity.UserGameBrunResponse;
import com.altavio.allchampion.entity.UserInfoDetialBean;
import com.altavio.allchampion.entity.UserTitleInfoBean;
import com.altavio.allchampion.entity.VipGiftListBean;
import com.altavio.allchampion.ui.TaskAndMedalPresenter;
import com.altavio.allchampion.ui.lottery.GiftLogBean;
import com.altavio.allchampion.ui.shop.product.AddressBean;
import com.altavio.allchampion.ui.shop.product.ExchangeInfoBean;
import com.altavio.allchampion.ui.taskresult.GameTaskResultBean;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit generates the implementation of this interface at runtime. The return type decides how
 * a request runs. A Flowable is cold and makes one HTTP request per subscription. A Call is run
 * only when the caller executes or enqueues it, and it can run only once unless it is cloned.
 */
public interface ApiService {
    /**
     * These field-name constants are the keys the server receives. Changing one changes the key
     * for every method that uses it, so each must match the backend's spelling exactly.
     */
    String GID = "gid";
    String GOODSTYPEID = "goodsTypeId";
    //IMAGE_URL 图片服务器地址，SERVER_URL 接口服务器地址
    String IMAGE_URL = "http://203.0.113.10:8080/archive";
    /**
     * This value ends with a slash, as Retrofit requires of a base URL. The paths below have no
     * leading slash, so if this is the base they resolve beneath its path segment rather than at
     * the host root.
     */
    String SERVER_URL = "http://203.0.113.20:59109/new_qmgj_api/";
    /**
     * This is the key under which the user account is sent. Most endpoints use this constant, but
     * several write the same literal "account" directly, so renaming it would not change those.
     */
    String ACCOUNT = "account";
    /**
     * This is the key for the customer-type value that accompanies most requests. One binding
     * endpoint writes it as a literal instead of using the constant.
     */
    String CUSTOMERTYPE = "customerType";

    @POST("api/user/home/index.do")
    @FormUrlEncoded
    Flowable<HomePageinfoResponse> getHomePage(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType, @Field("mgNickName") String mgNickName, @Field("versionCode") String versionCode, @Field("versionName") String versionName);

    /**
     * This returns a Boolean inside BaseJsonResponse. Through HttpRxCallback, a false payload
     * still counts as success, since only a null data value is routed to fail. The quiz
     * declarations that follow pair index calls with question fetches, which take category type,
     * category id, show type and answer mode. Those are paired in turn with submissions that post
     * a resultInfo string.
     */
    @POST("api/user/home/messageTips.do")
    @FormUrlEncoded
  Flowable<BaseJsonResponse<Boolean>> messageTips(@Field(ACCOUNT) String account,@Field(CUSTOMERTYPE) String customerType);

    //基本答题
    @POST("api/user/answer/normalIndex.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<NormalGameMainBean>> normalGame(@Field(ACCOUNT) String account, @Field("secondCateGroyId") String secondCateGroyId, @Field("moduleId") String moduleId, @Field("medalVarietyId") String medalVarietyId,@Field(CUSTOMERTYPE) String customerType);

    //基本答题开始游戏
    @POST("api/user/answer/normalGetQuestions.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<GameDetialBean>> normalGameList(@Field(ACCOUNT) String account, @Field("cateGoryType") String cateGoryType, @Field("cateGoryId") String cateGoryId, @Field("showType") String showType, @Field("answerMode") String answerMode,@Field(CUSTOMERTYPE) String customerType);

    //基本答题提交
    @POST("api/user/answer/normalAnswerResult.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<SubmitGameBean>> submitGameList(@Field(ACCOUNT) String account, @Field("resultInfo") String resultInfo,@Field(CUSTOMERTYPE) String customerType,@Field("medalVarietyId") String medalVarietyId);

    //副本
    @POST("api/user/answer/ultimateChallengeIndex.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<ChallengeTypeBean>> challengelTypelist(@Field(ACCOUNT) String account,@Field(CUSTOMERTYPE) String customerType);

    //终极挑战提交结果
    @POST("api/user/answer/ultimateChallengeAnswerResult.do")
    @FormUrlEncoded
    Flowable<BaseResponse> submitULTmateChallenge(@Field("account") String account, @Field("resultInfo") String resultInfo, @Field("medalVarietyId") String medalVarietyId, @Field(CUSTOMERTYPE) String customerType);

    //金币挑战答题
   @POST("api/user/answer/goldIndex.do")
   @FormUrlEncoded
   Flowable<BaseJsonResponse<ChallengeGoldOrDiamondListBean>> goldIndex(@Field(ACCOUNT) String account,@Field(CUSTOMERTYPE) String customerType);

    //金币挑战开始答题
    @POST("api/user/answer/goldQuestions.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<GameDetialBean>> goldQuestions(@Field(ACCOUNT) String account, @Field("cateGoryType") String cateGoryType, @Field("cateGoryId") String cateGoryId, @Field("showType") String showType, @Field("answerMode") String answerMode, @Field("levelType") String levelType, @Field(CUSTOMERTYPE) String customerType);

    //金币奖励效验 和钻石奖励反效验
    @POST("api/user/answer/goldAndDiamondAnswerResult.do")
    @FormUrlEncoded
    Flowable<BaseResponse> submitGoldorDiamondResult(@Field("account") String account, @Field("resultInfo") String resultInfo, @Field(CUSTOMERTYPE) String customerType);

    //钻石挑战答题
    @POST("api/user/answer/diamondIndex.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<ChallengeGoldOrDiamondListBean>> diamondIndex(@Field(ACCOUNT) String account,@Field(CUSTOMERTYPE) String customerType);

    //钻石答题开始
    @POST("api/user/answer/diamondQuestions.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<GameDetialBean>> diamondQuestions(@Field("account") String account, @Field("cateGoryType") String cateGoryType, @Field("cateGoryId") String cateGoryId, @Field("showType") String showType, @Field("answerMode") String answerMode, @Field("levelType") String levelType, @Field(CUSTOMERTYPE) String customerType);

    //终极挑战复活提示
    @POST("api/user/answer/UltimateChallengeAlert.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<UserGameBrunResponse.UserGameBrunBean>> checkHasReborn(@Field("account") String account,@Field(CUSTOMERTYPE) String customerType);

    //终极挑战复活
    @POST("api/user/answer/useReive.do")
    @FormUrlEncoded
    Flowable<BaseResponse> reborn(@Field("account")String account,@Field(CUSTOMERTYPE) String customerType);

    //终极挑战获取题目
    @POST("api/user/answer/UltimateChallengeGetQuestions.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<GameDetialBean>> ultimateChallengeList(@Field(ACCOUNT) String account, @Field("cateGoryType") String cateGoryType, @Field("cateGoryId") String cateGoryId, @Field("showType") String showType, @Field("answerMode") String answerMode, @Field(CUSTOMERTYPE) String customerType);

    //个人中心获取用户信息
    @POST("api/user/center/userIndex.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<UserInfoDetialBean>> getUserinfo(@Field(ACCOUNT) String account,@Field(CUSTOMERTYPE) String customerType);

    //刷新用户信息
    @POST("api/user/center/refeshUserInfo.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<UserTitleInfoBean>> getUserTitleInfo(@Field(ACCOUNT) String account,@Field(CUSTOMERTYPE) String customerType);

    //排行榜
    @POST("api/user/center/jxtzRank.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<RankListInfoBean>> ranklistInfo(@Field(ACCOUNT) String account,@Field(CUSTOMERTYPE) String customerType);

    //用户等级说明
    @POST("api/user/center/userLevelList.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<MediaBean>> getLeveTable(@Field(ACCOUNT) String account,@Field(CUSTOMERTYPE) String customerType);

    //勋章集合
    @POST("api/user/medal/userMedalList.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<MediaList>> getMediaList(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //勋章匹配
    @POST("api/user/medal/mateMedal.do")
    @FormUrlEncoded
    Flowable<BaseJsonListResponse<TaskAndMedalPresenter.MediaBean>> mateMedalList(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //昵称集合
    @POST("api/user/center/nickNameList.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<NikeNameListBean>> getNikeNameList(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //修改昵称
    @POST("api/user/center/editNickName.do")
    @FormUrlEncoded
    Flowable<BaseResponse> updateNikeName(@Field(ACCOUNT) String account, @Field("nickNameId") String nickNameId, @Field(CUSTOMERTYPE) String customerType);

    //VIP玩家展示
    @POST("api/user/center/userVipShow.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<VipGiftListBean>> userVipShow(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //VIP玩家领取
    @POST("api/user/center/getVipGift.do")
    @FormUrlEncoded
    Flowable<BaseResponse> getVipGift(@Field(ACCOUNT) String account, @Field("memberConfigId") String memberConfigId, @Field(CUSTOMERTYPE) String customerType);

    //获取用户头像集合
    @POST("api/user/center/headImgList.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<ImgHeadListBean>> getImgeHeadList(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //修改用户头像
    @POST("api/user/center/editHeadImg.do")
    @FormUrlEncoded
    Flowable<BaseResponse> updateHeadImg(@Field(ACCOUNT) String account, @Field("headImgPath") String newHeadImgId, @Field(CUSTOMERTYPE) String customerType);

    //任务集合
    @POST("api/user/task/index.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<TaskListInfoBean>> taskList(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //任务参与基本答题的次数
    @POST("api/user/task/mateAnswerTask.do")
    @FormUrlEncoded
    Flowable<BaseJsonListResponse<String>> mateAnswerTask(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //任务参与登录的次数
    @POST("api/user/task/mateSignTask.do")
    @FormUrlEncoded
    Flowable<BaseJsonListResponse<String>> mateSignTask(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //任务参与抽奖次数
    @POST("api/user/task/mateLotteryTask.do")
    @FormUrlEncoded
    Flowable<BaseJsonListResponse<String>> mateLotteryTask(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //领取任务奖励
    @POST("api/user/task/oneKeyGet.do")
    @FormUrlEncoded
    Flowable<BaseResponse> oneKeyGet(@Field(ACCOUNT) String account, @Field("taskContentIds") String taskContentIds, @Field(CUSTOMERTYPE) String customerType);

    //获取抽奖分类
    @POST("api/user/lotter/center/lotteryType.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<LotteryClassBean>> getLotteryClass(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //提交抽奖
    @POST("api/user/lotter/center/startLottery.do")
    @FormUrlEncoded
    Call<BaseJsonResponse<LotteryResultBean>> doLottery(@Field(ACCOUNT) String account, @Field("lotteryTypeId") int lotteryTypeId, @Field(CUSTOMERTYPE) String customerType);

    //兑换记录
    @POST("api/user/lotter/center/searchLotteryResultExchge.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<GiftLogBean>> mygiftListLog(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //礼品列表
    @POST("api/user/lotter/center/lotteryGiftList.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<GiftListBean>> getGiftList(@Field(ACCOUNT) String account,@Field("lotteryTypeId") int lotteryTypeId, @Field(CUSTOMERTYPE) String customerType);

    //回合答题匹配
    @POST("api/user/task/getGrandAnswerCount.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<GameTaskResultBean>> getGrandAnswerCount(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //获取抵押商品列表
    @POST("api/user/shop/index.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<ShopNavigationBean>> shopNavigationList(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //兑换钻石商品
    @POST("api/user/shop/shopListByGold.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<GoodBean>> goodListByPrice(@Field(ACCOUNT) String account, @Field("priceId") int priceId ,@Field(CUSTOMERTYPE) String customerType);

    //兑换通用获取礼品列表
    @POST("api/user/shop/shopListByType.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<GoodBean>> goodListByType(@Field(ACCOUNT) String account, @Field("typeId") int typeId ,@Field(CUSTOMERTYPE) String customerType);

    //礼品详情
    @POST("api/user/shop/goodDetail.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<GoodDetailBean>> productInfo(@Field(ACCOUNT) String account, @Field("goodId") int goodId, @Field(CUSTOMERTYPE) String customerType);

    //商品兑换
    @POST("api/user/shop/goodsCheck.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<String>> exchangeProduct(@Field(ACCOUNT) String account, @Field("goodId") int goodId, @Field("exchangeType") String exchangeType, @Field(CUSTOMERTYPE) String customerType);

    //商品兑换详情
    @POST("api/user/center/goodsExchangeDetails.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<ExchangeInfoBean>> goodsExchangeDetails(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType, @Field("goodsExchangeId") String goodsExchangeId);

    //抽奖详情
    @POST("api/user/lotter/center/lotteryExchangeDetails.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<ExchangeInfoBean>> lotteryExchangeDetails(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType, @Field("lotteryResultId") String lotteryResultId);

    //签到记录
    @POST("api/user/sign/index.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<SignDetialBean>> signDetial(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //签到
    @POST("api/user/sign/sign.do")
    @FormUrlEncoded
    Flowable<BaseResponse> sign(@Field(ACCOUNT) String account, @Field("signConfigId") int previousSignConfigId, @Field(CUSTOMERTYPE) String customerType);

    //补签
    @POST("api/user/sign/referSign.do")
    @FormUrlEncoded
    Flowable<BaseResponse> lostSign(@Field(ACCOUNT) String account, @Field("signConfigId") int previousSignConfigId, @Field("todaySignConfigId") int todaySignConfigId, @Field(CUSTOMERTYPE) String customerType);

    //兑换物品确认地址
    @POST("api/user/center/affirmAddress.do?")
    @FormUrlEncoded
    Flowable<BaseResponse> affirmAddress(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType, @Field("addressId") String addressId, @Field("exchangeId") String exchangeId, @Field("source") String source);

    //设置默认地址
    @POST("api/user/center/setDefaultAddress.do?")
    @FormUrlEncoded
    Flowable<BaseResponse> setDefaultAddress(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType, @Field("addressId") String addressId);

    //兑奖列表
    @POST("api/user/shop/exchangeListLog.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<ExchangeLogBean>> exchangeListLog(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //按完整地址流式下载
    @GET
    @Streaming
    Call<ResponseBody> getPlugin(@Url String url);
    @GET
    @Streaming
    Call<ResponseBody> getPluginFile(@Url String url);

    //获取用户收货地址集合
    @POST("api/user/center/getUserAddress.do")
    @FormUrlEncoded
    Flowable<BaseJsonListResponse<AddressBean>> getUserAddress(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //上报应用错误
    Call<BaseJsonResponse> reportAppError(@Field("url") String urlName, @Field("strackMessage") String strack);

    //课时弹题
    @FormUrlEncoded
    @POST("api/front/hd_home/firstStart")
    Call<GameInfoResponse> getGameDetial(@Field(ACCOUNT) String account, @Field("type") String returnUrl, @Field("contentId") int
            currIndex, @Field(CUSTOMERTYPE) String customerType);
    //校验用户
    @POST("api/front/hd_home/orderResult")
    @FormUrlEncoded
    Call<BaseResponse> updateUserOrder(@Field(ACCOUNT) String account, @Field("businessId") String businessId);
    /**
     * This sends only the account field, without the customer type most endpoints include, and
     * returns a Call parsed straight into OrderInfoResponse. Call results do not reach
     * HttpRxCallback, which subscribes only to Flowables, so its result-code routing is not
     * applied to them.
     */
    @POST("api/front/hd_home/orderPage")
    @FormUrlEncoded
    Call<OrderInfoResponse> getOrderList(@Field(ACCOUNT) String account);
    //轮询订单状态
    @FormUrlEncoded
    @POST("api/ott/queryOrderState.do")
    Call<BaseJsonResponse<String>> pollOrderStatus(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType, @Field("orderNo") String orderNo);

    //创建订单
    @POST("api/ott/creatOrder.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<String>> creatOrder(@Field("mgtvAccount") String account, @Field("productId") String productId);

    //绑定芒果账号
    @POST("api/ott/bindMgtvUser.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<BindResponse.BindEntity>> bindMgtvUser(@Field("anonymousAccount") String anonymousAccount, @Field("mgtvAccount") String mgtvAccount, @Field("mgNickName") String mgNickName, @Field("customerType") String customerType);
    //获取商品列表
    @POST("api/ott/orderList.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<GoodListBean>> orderList(@Field("mgtvAccount") String account, @Field("isNewUser") String isNewUser, @Field("isMgVip") String isMgVip);
    //好友排行
    @POST("api/user/friend/getFriendRank.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<FirendsRankListBean>> getFriendsRankList(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //身边好友刷新
    @POST("api/user/friend/getSideFriends.do")
    @FormUrlEncoded
    Flowable<BaseJsonListResponse<NewFirendBean>> getFourFriends(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType);

    //添加好友
    @POST("api/user/friend/addFriends.do")
    @FormUrlEncoded
    Flowable<BaseResponse> addFriends(@Field(ACCOUNT) String account, @Field("ids") String ids, @Field(CUSTOMERTYPE) String customerType);

    //特权说明
    @POST("api/user/home/productDesc.do")
    @FormUrlEncoded
    Flowable<BaseJsonResponse<AboutProductBean>> aboutProduct(@Field(ACCOUNT) String account, @Field(CUSTOMERTYPE) String customerType );
}
