package com.letv.coresdk.http.url;

/**
 * 数据接口地址类（包括静态数据文件地址、动态接口地址）
 */
public class ApiUrls {
    /***************************************** Host/Path/Suffix(Start) *******************************************/
    /** 动态接口域名 */
    public static final String dynamicHost = "http://dynamic.app.m.letv.com";
    /** 动态接口路径 */
    public static final String dynamicPath = "/android/dynamic.php";
    /** 静态文件域名 */
    public static final String staticHost = "http://static.app.m.letv.com";
    /** 静态文件路径 */
    public static final String staticPath = "/android";
    /** 静态文件后缀 */
    public static final String mindexSuffix = ".mindex.html";

    /** 消息接口地址 */
    public static final String msgIndexUrl = "http://msg.m.letv.com/android/index.php";

    /** GeoIPUrl接口地址 */
    public static final String geoIpUrl = "http://api.letv.com/getipgeo";
    /***************************************** Url Head/Param/Value(Start) ***************************************/
    /** 会话 */
    public static String sessionUid;
    /**
     * Token half of the session. It stays null until setSession runs, because static String fields
     * start as null. Both fields are public and can be assigned directly, which skips the pairing
     * that setSession keeps.
     */
    public static String sessionToken;

    /**
     * 设置会话
     *
     * @param uid 用户id
     * @param token 令牌
     */
    public static void setSession(String uid, String token) {
        // The uid and token are stored exactly as given, with no check. Passing null or an empty
        // string stores that value, so setSession(null, null) clears the session.
        sessionUid = uid;
        // The token is written after the uid, in a separate assignment. Callers should read both
        // fields together and treat them as one session value.
        sessionToken = token;
    }
    /***************************************** Url Interface/Function (Start) ************************************/
    /** 校验令牌接口 */
    public interface PassportTicketApi {
        /** 模块 */
        String module = "passport";
        /** 动作 */
        String action = "index";
        /** 方法 */
        String method = "clientCheckTicket";

        /** 令牌 */
        String ticketKey = "tk";
    }

    /** 视频列表接口 */
    public interface VideoListApi {
        /** 模块 */
        String module = "mob";
        /** 子路径 */
        String listVideoPath = "listvideo";
        /**
         * Album-list sub-path under the same "mob" module as listVideoPath. It shares the src, cg,
         * cv, ph, pt, pn and ps keys declared below. Fields in an interface are implicitly public
         * static final. Constant strings like this are inlined into the classes that use them, so
         * changing the value requires recompiling those classes as well.
         */
        String listAlbumPath = "listalbum";
        /**
         * Index sub-path in the same module. The string "index" is also used as the action or path
         * value in many other interfaces here, so match on the constant's name rather than its
         * text.
         */
        String indexPath = "index";
        /** src参数 */
        String srcKey = "src";
        /** cg参数 */
        String cgKey = "cg";
        /** cv参数 */
        String cvKey = "cv";
        /** ph参数 */
        String phKey = "ph";
        /** pt参数 */
        String ptKey = "pt";
        /** pn参数 */
        String pnKey = "pn";
        /** ps参数 */
        String psKey = "ps";// 每页条数
    }

    /** 频道首页接口 */
    public interface ChannelIndexApi {
        /** 模块 */
        String module = "mob";
        /** 子路径 */
        String path = "channelindex";
        /** 行为 */
        String action = "index";
        /** 频道id参数 */
        String cidKey = "cid";
        /** 地区标识 */
        String markidKey = "markid";
    }

    /** 专辑付费接口 */
    public interface AlbumPayApi {
        /** 模块 */
        String module = "mob";
        /** 子路径 */
        String path = "albumpay";
        /** 行为 */
        String action = "detail";
        /** id 参数 */
        String idKey = "id";
    }

    /** 频道信息接口 */
    public interface ChannelInfoApi {
        /** 模块 */
        String module = "mob";
        /** 子路径 */
        String path = "channelinfo";
        /** 行为 */
        String action = "index";
        /** 分区标识 */
        String markidKey = "markid";

    }

    /** 分享接口 */
    public interface LinkShareApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "linkshare";
        /** 行为 */
        String action = "index";
    }

    /** 消息接口 */
    public interface MessageApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "message";
        /** 行为 */
        String action = "index";
        /** 分区标识 */
        String markidKey = "markid";
    }

    /** 视频推荐接口 */
    public interface RecommendVideoApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "recommend";
        /** 行为 */
        String action = "index";
        /** 类型 */
        String videoPath = "video";
        /** 频道id参数 */
        String cidKey = "cid";
        /** 专辑id参数 */
        String pidKey = "pid";
        /** 视频id参数 */
        String vidKey = "vid";
        /** 分区标识 */
        String markidKey = "markid";
        /** 设备id参数 */
        String devidKey = "devid";

    }

    /** 广告接口 */
    public interface AdPinApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "advertisementpin";
        /** 行为 */
        String action = "index";
        /** 广告地址参数 */
        String adUrlKey = "ad_url";
        /** 视频网址参数 */
        String videoUrlKey = "video_url";
        /** ip1参数 */
        String ip1Key = "ip1";
        /** ip2参数 */
        String ip2Key = "ip2";

    }

    /** 云端搜索接口 */
    public interface CloudSearchApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "cloud";
        /** 行为 */
        String action = "search";
        /** 专辑id参数 */
        String pidsKey = "pids";
        /** 视频id参数 */
        String vidsKey = "vids";
        /** sso令牌参数 */
        String ssoTkKey = "sso_tk";
    }

    /** 云端获取播放点接口 */
    public interface CloudPointApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "cloud";
        /** 行为 */
        String action = "getPoint";
        /** 用户id参数 */
        String uidKey = "uid";
        /** 视频id参数 */
        String vidKey = "vid";
        /** sso令牌参数 */
        String ssoTkKey = "sso_tk";

    }

    /** 云端获取接口 */
    public interface CloudGetApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "cloud";
        /** 行为 */
        String action = "get";
        /** 用户id参数 */
        String uidKey = "uid";
        /** 页数参数 */
        String pageKey = "page";
        /** 每页长度参数 */
        String pageSizeKey = "pagesize";
        /** sso令牌参数 */
        String ssoTkKey = "sso_tk";
    }

    /** 云端删除接口 */
    public interface CloudDeleteApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "cloud";
        /** 行为 */
        String action = "del";
        /** 专辑id参数 */
        String pidKey = "pid";
        /** 视频id参数 */
        String vidKey = "vid";
        /** 用户id参数 */
        String uidKey = "uid";
        /** id数组参数 */
        String idStrKey = "idstr";
        /** 全部删除参数 */
        String flushKey = "flush";
        /** 返回数据 */
        String backDataKey = "backdata";
        /** sso令牌参数 */
        String ssoTkKey = "sso_tk";
    }

    /** 云端导入接口 */
    public interface CloudImportApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "cloud";
        /** 行为 */
        String action = "import";
        /** 用户id参数 */
        String uidKey = "uid";
        /** 数据参数 */
        String dataKey = "data";
        /** sso令牌参数 */
        String ssoTkKey = "sso_tk";
    }

    /** 云端添加接口 **/
    public interface CloudAddApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "cloud";
        /** 行为 */
        String action = "add";
        /** 频道id参数 */
        String cidKey = "cid";
        /** 专辑id参数 */
        String pidKey = "pid";
        /** 视频id参数 */
        String vidKey = "vid";
        /** nvid参数 */
        String nvidKey = "nvid";
        /** 用户id参数 */
        String uidKey = "uid";
        /** 视频类型参数 */
        String vtypeKey = "vtype";
        /** 来源参数 */
        String fromKey = "from";
        /** 播放时间参数 */
        String htimeKey = "htime";
        /** sso令牌参数 */
        String ssoTkKey = "sso_tk";
    }

    /** 任务接口 */
    public interface TaskApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "task";
        /** 行为 */
        String action = "index";
        /** 设备id参数 */
        String devidKey = "devid";
    }

    /** 摇一摇获取接口 */
    public interface ShakeGetApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "shake";
        /** 行为 */
        String action = "get";
        /** uuid参数 */
        String uuidKey = "uuid";
        /** 经度参数 */
        String longitudeKey = "longitude";
        /** 纬度参数 */
        String latitudeKey = "latitude";
    }

    /** 摇一摇添加接口 */
    public interface ShakeAddApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "shake";
        /** 行为 */
        String action = "add";

        /** aid参数 */
        String aidKey = "aid";
        /** vid参数 */
        String vidKey = "vid";
        /** uuid参数 */
        String uuidKey = "uuid";
        /** 播放时长参数 */
        String playTimeKey = "playtime";
        /** 播放类型参数 */
        String vtypeKey = "vtype";
        /** 经度参数 */
        String longitudeKey = "longitude";
        /** 纬度参数 */
        String latitudeKey = "latitude";
    }

    /** 专辑评分接口 */
    public interface AlbumScoreApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "albumscore";
        /** 行为 */
        String action = "index";
        /** 专辑id参数 */
        String pidKey = "pid";
    }

    /** 二维码提交接口 */
    public interface QrCodeSubmitApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "submitQRCode";

        /** guid参数 */
        String guidKey = "guid";
        /** tk参数 */
        String tkKey = "tk";
        /** key参数 */
        String keyKey = "key";
    }

    /** 视频统计接口 */
    public interface VideoStatApi {
        /** 模块 */
        String module = "stat";
        /** 子路径 */
        String path = "videostat";
        /** 方法 */
        String action = "add";

        /** 专辑id参数 */
        String albumIdKey = "album_id";
        /** 视频标题参数 */
        String titleKey = "title";
        /** 视频类型参数 */
        String videoTypeKey = "video_type";
        /** 网络类型参数 */
        String netTypeKey = "net_type";
        /** 网络速度参数 */
        String netSpeedKey = "net_speed";
        /** 原始地址参数 */
        String originalUrlKey = "original_url";
        /** 播放地址参数 */
        String ddUrlKey = "dd_url";
        /** 动作参数 */
        String actionKey = "action";
        /** 错误类型参数 */
        String errorTypeKey = "error_type";
        /** 错误日志参数 */
        String errorLogKey = "error_log";
        /** 设备操作系统参数 */
        String deviceOsKey = "device_os";
        /** 设备操作系统版本参数 */
        String deviceOsVersionKey = "device_osversion";
        /** 设备品牌参数 */
        String deviceBrandKey = "device_brand";
        /** 设备型号参数 */
        String deviceModelKey = "device_model";
    }

    /** 修改手机接口 */
    public interface ModifyMobileApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "modifyMobile";

        /** uid参数 */
        String uidKey = "uid";
        /** mobile参数 */
        String mobileKey = "mobile";
    }

    /** 绑定邮箱接口 */
    public interface SendBindEmailApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "sendBindEmail";

        /** uid参数 */
        String uidKey = "uid";
        /** email参数 */
        String emailKey = "email";
    }

    /** QueryRecord接口 */
    public interface QueryRecordApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "queryrecord";

        /** username参数 */
        String usernameKey = "username";
        /** starttime参数 */
        String startTimeKey = "starttime";
        /** endTime参数 */
        String endTimeKey = "endtime";
        /** query参数 */
        String queryKey = "query";
        /** day参数 */
        String dayKey = "day";
        /** deptid参数 */
        String deptIdKey = "deptid";
        /** pid参数 */
        String pidKey = "pid";
        /** productid参数 */
        String productIdKey = "productid";
    }

    /** Offline接口 */
    public interface OfflinePayApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "offline";

        /** username 参数 */
        String usernameKey = "username";
        /** deptno 参数 */
        String deptNoKey = "deptno";
        /** commodity 参数 */
        String commodityKey = "commodity";
        /** price 参数 */
        String priceKey = "price";
        /** merOrder 参数 */
        String merOrderKey = "merOrder";
        /** payType 参数 */
        String payTypeKey = "payType";
        /** service 参数 */
        String serviceKey = "service";
        /** pid 参数 */
        String pidKey = "pid";
        /** productid 参数 */
        String productIdKey = "productid";
        /** signature 参数 */
        String signatureKey = "signature";
    }

    /** 获取订单号接口 */
    public interface GetOrderIdApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "getOrderId";
    }

    /** Vip接口 */
    public interface VipApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "vip";

        /** uname 参数 */
        String unameKey = "uname";
    }

    /** Sale接口 */
    public interface SaleApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "sale";

        /** uname 参数 */
        String unameKey = "uname";
        /** status 参数 */
        String statusKey = "status";
        /** day 参数 */
        String dayKey = "day";
    }

    /** services接口 */
    public interface ServiceApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "getService";

        /** pid 参数 */
        String pidKey = "pid";
        /** uname 参数 */
        String unameKey = "uname";
        /** end 参数 */
        String endKey = "end";
    }

    /** NewPay接口 */
    public interface NewPayApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "newPay";

        /** ptype 参数 */
        String ptypeKey = "ptype";
        /** pid 参数 */
        String pidKey = "pid";
        /** end 参数 */
        String endKey = "end";
        /** uname 参数 */
        String unameKey = "uname";
    }

    /** SendMobile接口 */
    public interface SendMobileApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "s_sendMobile";

        /** mobile 参数 */
        String mobileKey = "mobile";
    }

    /** 修改密码接口 */
    public interface ModifyPwdApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "modifyPwd";

        /** uid 参数 */
        String uidKey = "uid";
        /** oldpwd 参数 */
        String oldPwdKey = "oldpwd";
        /** newpwd 参数 */
        String newPwdKey = "newpwd";
    }

    /** 忘记密码接口 */
    public interface SendBackPwdEmailApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "sendBackPwdEmail";

        /** email 参数 */
        String emailKey = "email";
    }

    /** 检查邮箱接口 */
    public interface CheckEmailApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "checkEmailExists";

        /** email 参数 */
        String emailKey = "email";
    }

    /** 检查手机接口 */
    public interface CheckMobileApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "checkMobileExists";

        /** mobile 参数 */
        String mobileKey = "mobile";
    }

    /** 邮箱激活接口 */
    public interface SendActiveEmailApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "sendActiveEmail";

        /** email 参数 */
        String emailKey = "email";
    }

    /** 注册接口 */
    public interface AddUserApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "addUser";

        /** email 参数 */
        String emailKey = "email";
        /** mobile 参数 */
        String mobileKey = "mobile";
        /** password 参数 */
        String passwordKey = "password";
        /** nickname 参数 */
        String nicknameKey = "nickname";
        /** gender 参数 */
        String genderKey = "gender";
        /** registService 参数 */
        String registServiceKey = "registService";
        /** vcode 参数 */
        String vcodeKey = "vcode";
    }

    /** 登录接口 */
    public interface ClientLoginApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "clientLogin";

        /** loginname 参数 */
        String loginNameKey = "loginname";
        /** password 参数 */
        String passwordKey = "password";
        /** registService 参数 */
        String registServiceKey = "registService";
        /** profile 参数 */
        String profileKey = "profile";
        /** plat 参数 */
        String platKey = "plat";
    }

    /** 获取用户信息接口 */
    public interface GetUserApi {
        /** 模块 */
        String module = "passport";
        /** 子路径 */
        String path = "index";
        /** 方法 */
        String method = "getUserByID";

        /** uid 参数 */
        String uidKey = "uid";
    }

    /** 预约直播列表 */
    public interface BookLiveListApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "booklive";
        /** 方法 */
        String method = "getBooklivelist";

        /** devId 参数 */
        String devIdKey = "dev_id";
    }

    /** 频道信息 */
    public interface LiveChannelInfoApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "livechannel";
        /** 方法 */
        String method = "channelInfo";

        /** c 参数 */
        String cKey = "c";
    }

    /** 预约日期 */
    public interface BookLiveDateApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "booklive";
        /** 方法 */
        String method = "getDate";
    }

    /** 手动开启 */
    public interface BookLiveOpenApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "booklive";
        /** 动作 */
        String action = "open";

        /** devId 参数 */
        String devIdKey = "dev_id";
    }

    /** 清空 */
    public interface BookLiveCleanApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "booklive";
        /** 动作 */
        String action = "clean";

        /** devId 参数 */
        String devIdKey = "dev_id";
    }

    /** 手动关闭 */
    public interface BookLiveCloseApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "booklive";
        /** 动作 */
        String action = "close";

        /** devId 参数 */
        String devIdKey = "dev_id";
    }

    /** 单个删除 */
    public interface BookLiveDelApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "booklive";
        /** 动作 */
        String action = "del";

        /** devId 参数 */
        String devIdKey = "dev_id";
        /** pid 参数 */
        String pidKey = "pid";
    }

    /** 添加 */
    public interface BookLiveAddApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "booklive";
        /** 动作 */
        String action = "add";

        /** devId 参数 */
        String devIdKey = "dev_id";
        /** playTime 参数 */
        String playTimeKey = "play_time";
        /** p_name 参数 */
        String pNameKey = "p_name";
        /** channel_code 参数 */
        String channelCodeKey = "channel_code";
    }

    /** 专题详情 */
    public interface SpecialDetailApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "specialdetail";
        /** 动作 */
        String action = "index";

        /** sid 参数 */
        String sidKey = "sid";
    }

    /** 专题列表 */
    public interface SpecialListApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "speciallist";
        /** 动作 */
        String action = "index";
    }

    /** 院线类型 */
    public interface YuanxianTypeApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "type";
        /** 方法 */
        String method = "yuanxian";
    }

    /** 用户vip产品 */
    public interface VipProductApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "vipproduct";
        /** 动作 */
        String action = "index";
    }

    /** 院线列表 */
    public interface YuanxianListApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "yuanxianlist";
        /** 动作 */
        String action = "index";

        /** pf 参数 */
        String pfKey = "pf";
        /** allowmonth 参数 */
        String allowMonthKey = "allowmonth";
        /** cid 参数 */
        String cidKey = "cid";
        /** itemid 参数 */
        String itemIdKey = "itemid";
        /** date 参数 */
        String dateKey = "date";
        /** areaid 参数 */
        String areaIdKey = "areaid";
        /** orderby 参数 */
        String orderByKey = "orderby";
        /** sort 参数 */
        String sortKey = "sort";
        /** start 参数 */
        String startKey = "start";
        /** num 参数 */
        String numKey = "num";

    }

    /** 当前直播节目单 */
    public interface CurrentLiveEpgApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "currentliveepg";
        /** 动作 */
        String action = "index";
    }

    /** 推荐直播 */
    public interface LiveRecommendApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "liverecommend";
        /** 动作 */
        String action = "index";
    }

    /** epg */
    public interface LiveEpgApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "liveepg";
        /** 动作 */
        String action = "index";

        /** c 参数 */
        String cKey = "c";
        /** d 参数 */
        String dKey = "d";
        /** devId 参数 */
        String devIdKey = "dev_id";
    }

    /** 文件大小接口 */
    public interface FileSizeApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "filesize";
        /** 动作 */
        String action = "index";

        /** aid 参数 */
        String aidKey = "aid";
        /** vid 参数 */
        String vidKey = "vid";
    }

    /** liveChannel */
    public interface LiveChannelApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "livechannel";
        /** 动作 */
        String action = "index";
    }

    /** widget 接口 */
    public interface WidgetApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "widget";
        /** 动作 */
        String action = "index";
    }

    /** pushmsg 接口 */
    public interface PushMsgApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "pushmsg";
        /** 动作 */
        String action = "index";

        /** id 参数 */
        String idKey = "id";
        /** dev_id 参数 */
        String devIdKey = "dev_id";
        /** msgid 参数 */
        String msgIdKey = "msgid";

    }

    /** MessageList 接口 */
    public interface MessageListApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "message";
        /** 动作 */
        String action = "index";
    }

    /** Top 接口 */
    public interface TopApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "top";
        /** 动作 */
        String action = "index";

        /** cid参数 */
        String cidKey = "cid";
    }

    /** BookAlbumOpen 接口 */
    public interface BookAlbumOpenApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "bookalbum";
        /** 动作 */
        String action = "open";
        /** devid参数 */
        String devIdKey = "devid";
    }

    /** BookAlbumClose 接口 */
    public interface BookAlbumCloseApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "bookalbum";
        /** 动作 */
        String action = "close";
        /** devid参数 */
        String devIdKey = "devid";
    }

    /** BookAlbumClean 接口 */
    public interface BookAlbumCleanApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "bookalbum";
        /** 动作 */
        String action = "clean";
        /** devid参数 */
        String devIdKey = "devid";
    }

    /** BookAlbumDel 接口 */
    public interface BookAlbumDelApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "bookalbum";
        /** 动作 */
        String action = "del";
        /** devid参数 */
        String devIdKey = "devid";
        /** id参数 */
        String idKey = "id";
    }

    /** BookAlbumAdd 接口 */
    public interface BookAlbumAddApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "bookalbum";
        /** 动作 */
        String action = "add";
        /** devid参数 */
        String devIdKey = "devid";
        /** id参数 */
        String idKey = "id";
    }

    /** Partner 接口 */
    public interface PartnerApi {
        /** 模块 */
        String module = "external";
        /** 子路径 */
        String path = "partner";
        /** 方法 */
        String method = "listv1";
    }

    /** Wmsms 接口 */
    public interface WmsmsApi {
        /** 模块 */
        String module = "sinaweibo";
        /** 子路径 */
        String path = "wmsms";
        /** 方法 */
        String method = "getwmsmsnumv1";
    }

    /** WeiboUser 接口 */
    public interface WeiboUserApi {
        /** 模块 */
        String module = "sinaweibo";
        /** 子路径 */
        String path = "weibouser";
        /** 方法 */
        String method = "listv1";

        /** type参数 */
        String typeKey = "type";
        /** start参数 */
        String startKey = "start";
        /** num参数 */
        String numKey = "num";

    }

    /** Feedback 接口 */
    public interface FeedbackApi {
        /** 模块 */
        String module = "mob";
        /** 子路径 */
        String path = "feedback";
        /** 动作 */
        String action = "index";
        /** 设备Id参数 */
        String devIdKey = "devid";
        /** 用户名参数 */
        String nameKey = "name";
        /** 操作系统参数 */
        String sysNameKey = "sysname";
        /** 操作系统版本参数 */
        String sysVerKey = "sysver";
        /** model参数 */
        String modelKey = "model";
        /** lmodel参数 */
        String lModelKey = "lmodel";
        /** 类型参数 */
        String typeKey = "type";
        /** 反馈信息参数 */
        String feedbackKey = "feedback";
        /** 性别参数 */
        String sexKey = "sex";
        /** 年龄段参数 */
        String ageGroupKey = "agegroup";
        /** 签名参数 */
        String signKey = "sign";
    }

    /** About 接口 */
    public interface AboutApi {

        /** version 路径 */
        String versionPath = "version";
        /** about 路径 */
        String aboutPath = "about";
        /** aboutUs 路径 */
        String ourInfoPath = "ourinfo";
        /** language 参数 */
        String languageKey = "language";
    }

    /** Suggest 接口 */
    public interface SuggestApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "suggest";
        /** 方法 */
        String action = "index";
        /** keyword参数 */
        String keywordKey = "keyword";
        /** num参数 */
        String numKey = "num";
    }

    /** Search 接口 */
    public interface SearchApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "search";
        /** 方法 */
        String action = "index";
        /** keyword参数 */
        String keywordKey = "keyword";
        /** c参数 */
        String cKey = "c";
        /** o参数 */
        String oKey = "o";
        /** start参数 */
        String startKey = "start";
        /** num参数 */
        String numKey = "num";
    }

    /** Hotwords 接口 */
    public interface HotwordsApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "hotwords";
        /** 方法 */
        String action = "index";
        /** num参数 */
        String numKey = "num";
    }

    /** VideoFile 接口 */
    public interface VideoFileApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "videofile";
        /** 方法 */
        String action = "index";
        /** 文件id参数 */
        String mmsIdKey = "mmsid";
        /** playid参数 */
        String playIdKey = "playid";
        /** tss参数 */
        String tssKey = "tss";
    }

    /** VideoWwwDetail 接口 */
    public interface VideoWwwDetailApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "videowww";
        /** 方法 */
        String action = "detail";
        /** id参数 */
        String idKey = "id";
    }

    /** VideoInfoDetail 接口（专辑详情接口） */
    public interface VideoInfoDetailApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "videoinfo";
        /** 方法 */
        String action = "detail";
        /** id参数 */
        String idKey = "id";
    }

    /** VideoDetail 接口（影片详情接口） */
    public interface VideoDetailApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "video";
        /** 方法 */
        String action = "detail";
        /** id参数 */
        String idKey = "id";
        /** mob参数 */
        String mobKey = "mob";
        /** album参数 */
        String albumKey = "album";
    }

    /** VideoMobDetail 接口 */
    public interface VideoMobDetailApi {
        /** 模块 */
        String module = "mob";
        /** 子路径 */
        String path = "video";
        /** 方法 */
        String action = "detail";
        /** id参数 */
        String idKey = "id";
    }

    /** VideoListDetail 接口 */
    public interface VideoListDetailApi {
        /** 模块 */
        String module = "mob";
        /** 子路径 */
        String path = "videolist";
        /** 方法 */
        String action = "detail";
        /** id参数 */
        String idKey = "id";
        /** vid参数 */
        String vidKey = "vid";
        /** b参数 */
        String bKey = "b";
        /** s参数 */
        String sKey = "s";
        /** o参数 */
        String oKey = "o";
        /** m参数 */
        String mKey = "m";
    }

    /** Ent(综艺列表)接口 */
    public interface EntApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "ent";
        /** 方法 */
        String action = "index";
        /** 排序类型参数 */
        String orderByKey = "orderby";
        /** start 参数 */
        String startKey = "start";
        /** num 参数 */
        String numKey = "num";
    }

    /** VideoListIndex 接口 */
    public interface VideoListIndexApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "videolist";
        /** 方法 */
        String action = "index";
        /** cid参数 */
        String cidKey = "cid";
        /** itemid参数 */
        String itemIdKey = "itemid";
        /** date参数 */
        String dateKey = "date";
        /** areaid参数 */
        String areaIdKey = "areaid";
        /** typeid参数 */
        String typeIdKey = "typeid";
        /** orderby参数 */
        String orderByKey = "orderby";
        /** sort参数 */
        String sortKey = "sort";
        /** start参数 */
        String startKey = "start";
        /** num参数 */
        String numKey = "num";
    }

    /** ListIndex 接口 */
    public interface ListIndexApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "list";
        /** 方法 */
        String action = "index";
        /** cid参数 */
        String cidKey = "cid";
        /** itemid参数 */
        String itemIdKey = "itemid";
        /** date参数 */
        String dateKey = "date";
        /** areaid参数 */
        String areaIdKey = "areaid";
        /** typeid参数 */
        String typeIdKey = "typeid";
        /** orderby参数 */
        String orderByKey = "orderby";
        /** sort参数 */
        String sortKey = "sort";
        /** start参数 */
        String startKey = "start";
        /** num参数 */
        String numKey = "num";
    }

    /** TypeIndex 接口 */
    public interface TypeIndexApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "type";
        /** 方法 */
        String action = "index";
        /** 分区标识参数 */
        String markidKey = "markid";
    }

    /** Home 接口 */
    public interface HomeApi {
        /** 模块 */
        String module = "mob";
        /** 子路径 */
        String path = "home";
        /** 行为 */
        String action = "index";
        /** 分区标识参数 */
        String markidKey = "markid";
    }

    /** ExchangeBottom 接口 */
    public interface ExchangeBottomApi {
        /** 模块 */
        String module = "mob";
        /** 子路径 */
        String path = "exchange";
        /** 行为 */
        String action = "bottom";
        /** 分区标识参数 */
        String markidKey = "markid";
        /** 配置参数 */
        String pcodeKey = "pcode";
        /**
         * Name of the "version" query parameter, sent next to markid and pcode. ExchangeIndexApi
         * and ControlApi declare the same key with the same text. Keep all three equal if the
         * server expects one name. AboutApi.versionPath is also "version", but it is a path
         * segment, not a parameter key, so the two must not be swapped.
         */
        String versionKey = "version";
    }

    /** ExchangeIndex 接口 */
    public interface ExchangeIndexApi {
        /** 模块 */
        String module = "mob";
        /** 子路径 */
        String path = "exchange";
        /** 行为 */
        String action = "index";
        /** exchid参数 */
        String exchIdKey = "exchid";
        /** page参数 */
        String pageKey = "page";
        /** pageSize参数 */
        String pageSizeKey = "pagesize";
        /** 分区标识参数 */
        String markidKey = "markid";
        /** 配置参数 */
        String pcodeKey = "pcode";
        /**
         * Same "version" parameter key as ExchangeBottomApi and ControlApi. This interface adds
         * exchid, page and pagesize for paging, while markid, pcode and version match the bottom
         * variant. Both interfaces use the "exchange" path and differ only in action.
         */
        String versionKey = "version";
    }

    /** ApiStatus 接口 */
    public interface ApiStatusApi {
        /** 模块 */
        String module = "minfo";
        /** 子路径 */
        String path = "apistatus";
        /** 行为 */
        String action = "index";

        /** 操作系统版本 参数 */
        String osVersionKey = "osversion";
        /** 网络类型 参数 */
        String accessTypeKey = "accesstype";
        /** 分辨率 参数 */
        String resolutionKey = "resolution";
        /** 品牌 参数 */
        String brandKey = "brand";
        /** 设备名称参数 */
        String modelKey = "model";
        /** 设备Id 参数 */
        String devIdKey = "devid";
    }

    /** Control Url */
    public interface ControlApi {
        /** 模块 */
        String module = "mod";
        /** 控制器 */
        String ctlPath = "ctl";
        /** 方法 */
        String actKey = "act";
        /** 分区标识参数 */
        String markidKey = "markid";
        /** 配置参数 */
        String pcodeKey = "pcode";
        /**
         * Same "version" key as the exchange interfaces. In this interface the module is "mod",
         * not "mob". actKey is a parameter name whose value the caller supplies, unlike the fixed
         * action strings in the other interfaces.
         */
        String versionKey = "version";
    }

}
