/*
 * Holds the app's client-side request settings: a cached, encoded client descriptor string and a
 * long set of constant endpoint and page URLs grouped by feature. buildClientInfo reads the proxy
 * host, the session token in AppConfig, the version, the channel, the network type and device
 * identifiers, joins them with '#' and encodes the result. It keeps the result in static fields
 * across calls and rebuilds it only when the proxy host or token changes, or during a short
 * warm-up window. The URL constants are plain strings with no logic. Most point at the API host
 * over http, the /user and /aliauth ones over https, and the page URLs at the H5 host. The channel
 * lookup is passed AppApplication.getInstance(), so building the descriptor depends on that
 * application object being in place.
 */
package com.app.wantoutiao.config;

import android.text.TextUtils;

import com.app.utils.util.AppUtils;
import com.app.utils.util.NumberUtil;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.share.ChannelUtil;
import com.app.wantoutiao.share.NetworkUtils;

/**
 * API路径配置类
 */

public class ApiConfig {
    /**
     * Cookie中的客户端信息
     * <br>开关（必须与服务器协议的开关一致）
     * <br>App版本名称
     * <br>App版本号
     * <br>渠道标识
     * <br>网络类型
     * <br>机型
     * <br>IMEI
     * <br>IMSI
     * <br>是否使用网络代理，"0"表示未使用，"1"表示使用
     * <br>Token
     */
    private static String clientInfo;
    /**
     * Proxy host recorded on the previous call, null when the http.proxyHost system property is
     * unset; comparing it with the current value decides whether the cached descriptor is dropped,
     * and it also sets the proxy flag segment.
     */
    private static String lastProxyHost;
    /**
     * Copy of AppConfig.sessionToken taken when the cache was last checked; any change in the
     * token, including to or from null, clears the cached descriptor on the next call.
     */
    private static String lastSessionToken;
    /**
     * Counts rebuilds; it is never reset when the cache is cleared, is raised straight to 5 once a
     * token is present, and while below 5 forces a rebuild on every call even when a cached value
     * exists.
     */
    private static int buildCount;

    /**
     * Returns the encoded descriptor, rebuilding it when needed; example with no token: calls 1 to
     * 5 each rebuild (buildCount 1..5), call 6 returns the cached string; if a token appears on
     * call 2, buildCount jumps to 5 and call 3 reuses the cache. After a logout clears the token,
     * the cache is cleared, one rebuild raises buildCount to 6, and later calls stay cached, so
     * the five-call window only applies before a token is first seen.
     */
    public static String buildClientInfo() {
        String currentProxyHost = System.getProperty("http.proxyHost");//有设置代理是为非null，echo $http_proxy
        // TextUtils.equals treats two nulls as equal, so with no proxy and a null token on both
        // calls nothing is invalidated; clearing clientInfo here is what forces the rebuild below
        // even when buildCount has already reached 5.
        if (!android.text.TextUtils.equals(currentProxyHost, lastProxyHost) || !TextUtils.equals(AppConfig.sessionToken, lastSessionToken)) {
            clientInfo = null;
            lastProxyHost = currentProxyHost;
            lastSessionToken = AppConfig.sessionToken;
        }
        // Rebuild when the cache was just cleared or was never filled, or while still inside the
        // first five builds; otherwise the stored string is returned unchanged.
        if (TextUtils.isEmpty(clientInfo) || buildCount < 5) {
            buildCount++;
            // lastProxyHost was synced to the current property value above, so this flag reflects
            // the proxy setting of this call: "0" for null or empty, "1" otherwise.
            String proxyKey = TextUtils.isEmpty(lastProxyHost) ? "0" : "1";
            // Once a token is known, the descriptor is treated as stable, so later calls reuse it
            // until the proxy host or token changes.
            if (!TextUtils.isEmpty(AppConfig.sessionToken)) {
                buildCount = 5;
            }
            // Segments follow the order listed on clientInfo, starting with the fixed "1"; string
            // concatenation turns a null token into the text null, and no segment is escaped, so a
            // consumer splitting on '#' gets the expected fields only when no value contains '#'.
            clientInfo = "1" +
                    "#" + AppUtils.getVersionName() +
                    "#" + AppUtils.getVersionCode() +
                    "#" + ChannelUtil.getChannel(AppApplication.getInstance(), "no_channel") +
                    "#" + NetworkUtils.getNetworkType() +
                    "#" + AppUtils.getManufacturerModel() +
                    "#" + AppUtils.getDeviceId() +
                    "#" + AppUtils.getSubscriberId() +
                    "#" + proxyKey +
                    "#" + AppConfig.sessionToken;
            // The joined text is passed through NumberUtil.encode, and trim() removes any leading
            // or trailing whitespace from its output before it is cached and returned.
            clientInfo = NumberUtil.encode(clientInfo).trim();
        }
        // The value may come from an earlier call; callers get the same string until one of the
        // rebuild conditions above is met.
        return clientInfo;
    }

    /**
     * 我的****************************************************************************************************************************************************************
     */
    public static final String COMMENT_ON_ME_URL = "http://api.newsfeed.example/my/CommentOnme";    //评论列表
    /**
     * Like the other /my endpoints in this block, this is on the API host over plain http.
     */
    public static final String MY_COMMENT_LIST_URL = "http://api.newsfeed.example/my/myCommentList";  //我的评论列表
    public static final String COLLECTION_LIST_URL = "http://api.newsfeed.example/my/collectionList";  //我的收藏
    public static final String PERSONAL_HOME_URL = "http://api.newsfeed.example/my/personalHome";  // 查看个人主页
    /**
     * Listed with the "my" group but served from the /topic directory, alongside TOPIC_LIST_URL
     * and RECOMMEND_TOPIC_URL.
     */
    public static final String TOPIC_DETAIL_URL = "http://api.newsfeed.example/topic/topicDetail";  //新话题详情
    /**
     * Sits under /my, unlike TOPIC_DETAIL_URL just above.
     */
    public static final String TOPIC_DYNAMIC_URL = "http://api.newsfeed.example/my/topicDynamic";
    public static final String OPERATE_BLACK_URL = "http://api.newsfeed.example/my/operateBlack";  //  操作黑名单 接口
    public static final String BLACK_LIST_URL = "http://api.newsfeed.example/my/blackList";  // 查询黑名单
    public static final String DEL_COMMENT_URL = "http://api.newsfeed.example/my/delComment";  //删除评论
    /**
     * This and ACCREDIT_VERIFY_URL share the /aliauth directory and, unlike the rest of this
     * block, use https.
     */
    public static final String ACCREDIT_URL = "https://api.newsfeed.example/aliauth/accredit";  // 读取授权码接口
    public static final String ACCREDIT_VERIFY_URL = "https://api.newsfeed.example/aliauth/accreditVerify";  // 授权信息验证接口
    public static final String AUTHOR_ARC_LIST_URL = "http://api.newsfeed.example/my/authorArcList";  // 作者文章
    public static final String INFORM_MSG_URL = "http://api.newsfeed.example/my/informMsg";  // 互动消息详情页接口
    public static final String MY_MSG_NUM_URL = "http://api.newsfeed.example/my/myMsgNum";  //我的消息未读数
    public static final String SYS_INFORM_URL = "http://api.newsfeed.example/my/sysInform";  // 系统通知列表接口
    public static final String CLEAR_SYS_INFORM_URL = "http://api.newsfeed.example/my/clearSysInform";  //清空系统通知
    /**
     * Served from /taskcenter, not /my; MY_SHARE_URL below is a separate endpoint under /my.
     */
    public static final String USER_SHARE_URL = "http://api.newsfeed.example/taskcenter/userShare";  //分享接口
    public static final String MSG_PAGE_URL = "http://api.newsfeed.example/my/msgPage";  //消息页面接口
    public static final String MY_SHARE_URL = "http://api.newsfeed.example/my/share";

    /**
     * These three /my endpoints follow the same http API-host pattern as the block above.
     */
    public static final String MY_ATTENTION_URL = "http://api.newsfeed.example/my/myAttention";// 我的关注接口
    public static final String FOLLOW_URL = "http://api.newsfeed.example/my/follow";// 关注或取消关注接口
    public static final String RED_HOT_URL = "http://api.newsfeed.example/my/redHot";/* 红人接口*/

    /**
     * 用户****************************************************************************************************************************************************************
     */
    public static final String API_BASE_URL = "http://api.newsfeed.example";  //主站地址
    public static final String USER_PATH = "/user";                         // 用户接口目录
    public static final String CAPTCHA_PATH = "/captcha";                       // 验证码接口目录
    /**
     * Matches the /taskcenter directory used by the full http URLs in the coin block.
     */
    public static final String TASK_CENTER_PATH = "/taskcenter";                     // 金币任务相关接口目录
    public static final String MY_PATH = "/my";                             // 我的页面接口目录
    /**
     * Matches the /sys directory of MINE_SHARE_CONFIG_URL, CONVERT_BAR_URL and the ad and start-up
     * endpoints.
     */
    public static final String SYS_PATH = "/sys";                            // 系统接口目录
    /**
     * All full /user endpoints from here to EDIT_ALI_PAY_URL use https on the API host.
     */
    public static final String LOGIN_URL = "https://api.newsfeed.example/user/login";  //用户登录
    public static final String REGISTER_URL = "https://api.newsfeed.example/user/register"; //用户注册
    public static final String WEI_LOGIN_URL = "https://api.newsfeed.example/user/weiLogin";  //微信登录
    public static final String SEND_CODE_URL = "https://api.newsfeed.example/user/sendCode";  //发送验证码
    public static final String CHANGE_PASSWORD_URL = "https://api.newsfeed.example/user/changePassword";    //修改密码
    public static final String CHANGE_MOBILE_URL = "https://api.newsfeed.example/user/changeMobile";  //更换手机号码
    public static final String BOUND_MOBILE_URL = "https://api.newsfeed.example/user/boundMobile";  //绑定手机号
    public static final String CHECK_CAPTCHA_URL = "https://api.newsfeed.example/user/checkCaptcha";  //检查验证码
    public static final String CHECK_MOBILE_URL = "https://api.newsfeed.example/user/checkMobile";  //检查手机号
    public static final String EDIT_NICKNAME_URL = "https://api.newsfeed.example/user/editNickname";  // 修改 昵称
    public static final String EDIT_SIGN_URL = "https://api.newsfeed.example/user/editSign";  //修改个性 签名
    public static final String QUICK_LOGIN_URL = "https://api.newsfeed.example/user/quickLogin";  //快登接口
    public static final String UP_FILE_URL = "https://api.newsfeed.example/user/upFile";  //上传头像文件
    public static final String DEFAULT_HEAD_LIST_URL = "https://api.newsfeed.example/user/defaultHeadList"; //默认头像列表
    public static final String CHANGE_HEAD_URL = "https://api.newsfeed.example/user/changeHead";  //更换头像接口
    public static final String EDIT_ALI_PAY_URL = "https://api.newsfeed.example/user/editAliPay";  //编辑支付宝
    /**
     * Grouped with the user endpoints but served from /taskcenter over http.
     */
    public static final String EXTRA_REWARD_URL = "http://api.newsfeed.example/taskcenter/extraReward";// 5， 	获取额外奖励

    /**
     * 金币****************************************************************************************************************************************************************
     */
    public static final String FIGHT_CENTER_URL = "http://api.newsfeed.example/taskcenter/fightCenter";// 1， 	红包中心和签到页面     HomePage
    public static final String DAY_SIGN_URL = "http://api.newsfeed.example/taskcenter/daySign";//2, 		每日签到
    public static final String OPEN_BONUS_URL = "http://api.newsfeed.example/taskcenter/openBonus";//3, 		拆红包
    public static final String RAND_TASK_MSG_URL = "http://api.newsfeed.example/taskcenter/randTaskMsg";//4,  	轮播通知
    public static final String GET_REWARD_URL = "http://api.newsfeed.example/taskcenter/getReward";// 5, 		领取红包/换取机会
    public static final String INVITE_FRIENDS_URL = "http://api.newsfeed.example/my/inviteFriends";// 6, 	邀请页面
    public static final String WX_INVITE_CODE_URL = "http://api.newsfeed.example/taskcenter/wxInviteCode";//7, 	微信邀请码
    public static final String RAND_WITHDRAW_MSG_URL = "http://api.newsfeed.example/taskcenter/randWithdrawMsg";//8, 提现通知
    /**
     * Another /taskcenter endpoint on the http API host.
     */
    public static final String GET_READ_REWARD_URL = "http://api.newsfeed.example/taskcenter/getReadReward";


    /**
     * 赚金币活动 ****************************************************************************************************************************************************************
     */
    public static final String TASK_PATH = "/app/task";// 暂用H5的接口
    /**
     * Equals WTT_BASE_URL + TASK_PATH + "/bask", the same construction that yields every /app/task
     * page URL in this file.
     */
    public static final String TASK_BASK_URL = "https://h5.newsfeed.example/app/task/bask";// 晒收益
    /**
     * Under /apps, not /app; the H5 host uses both directory names, so the two prefixes cannot be
     * swapped.
     */
    public static final String APPRENTICE_LIST_URL = "https://h5.newsfeed.example/apps/apprentice/list";  //我的徒弟
    public static final String REWARD_RULE_URL = "https://h5.newsfeed.example/pages/rule/reward.html"; //规则说明
    /**
     * H5 host with no trailing slash, so a path beginning with "/" can be appended directly.
     */
    public static final String WTT_BASE_URL = "https://h5.newsfeed.example";
    /**
     * Ends with "uid=", so callers append the id value directly; appending an empty string leaves
     * the parameter empty.
     */
    public static final String MC_SIGN_URL = "https://h5.newsfeed.example/mc/sign?uid=";

    /**
     * Both of these are http endpoints on the API host under /taskcenter, not H5 pages.
     */
    public static final String NEW_TASK_LIST_URL = "http://api.newsfeed.example/taskcenter/newTaskList";
    public static final String TREASURE_BOX_URL = "http://api.newsfeed.example/taskcenter/treasureBox";

    /**
     * These four pages all share the WTT_BASE_URL + TASK_PATH prefix.
     */
    public static final String TASK_LOGIN_URL = "https://h5.newsfeed.example/app/task/login";
    public static final String TASK_SEVEN_DAY_URL = "https://h5.newsfeed.example/app/task/sevenday";
    public static final String TASK_THIRTY_DAY_URL = "https://h5.newsfeed.example/app/task/thirtyday";
    public static final String TASK_INVITE_TEN_URL = "https://h5.newsfeed.example/app/task/inviteten";


    /**
     * 赚金币计算金币****************************************************************************************************************************************************************
     */
    public static final String TASK_ABOUT_URL = "https://h5.newsfeed.example/app/task/about";    //关于我们
    /**
     * Agreement, problem, wechat and invite pages share the /app/task prefix with the entries
     * around them.
     */
    public static final String TASK_AGREEMENT_URL = "https://h5.newsfeed.example/app/task/agreement";
    public static final String TASK_PROBLEM_URL = "https://h5.newsfeed.example/app/task/problem";
    public static final String TASK_WECHAT_URL = "https://h5.newsfeed.example/app/task/wechat";
    public static final String TASK_GRADE_URL = "https://h5.newsfeed.example/app/task/grade";// 给我们好评
    public static final String TASK_INVITE_URL = "https://h5.newsfeed.example/app/task/invite";
    public static final String TASK_SHARE_URL = "https://h5.newsfeed.example/app/task/share";// 分享页面
    public static final String TASK_REPLY_URL = "https://h5.newsfeed.example/app/task/reply";// 回帖专区
    public static final String TASK_SIGN_URL = "https://h5.newsfeed.example/app/task/sign";//签到日历


    /**
     * 赚钱 ****************************************************************************************************************************************************************
     */
    public static final String SHARE_MASTER_URL = "https://h5.newsfeed.example/apps/apprentice/shareMaster"; // 邀请好友页面
    /**
     * Shares the /apps/apprentice directory with SHARE_MASTER_URL and APPRENTICE_LIST_URL.
     */
    public static final String ACCEPT_APPRENTICE_URL = "https://h5.newsfeed.example/apps/apprentice/acceptApprentice";//侧边栏 首页的

    /**
     * 我的****************************************************************************************************************************************************************
     */
    public static final String MINE_SHARE_CONFIG_URL = "http://api.newsfeed.example/sys/mineShareConfig";//(info) 获取邀请好友页分享的文本和图标 URL

    /**
     * 图案****************************************************************************************************************************************************************
     */
    public static final String CHECK_ORDER_URL = "https://novel.storesite.example/order/checkorder/";

    /**
     * 我的赚钱页面****************************************************************************************************************************************************************
     */
    public static final String MY_INVITE_URL = "https://h5.newsfeed.example/apps/my/invite";//我的---邀请
    /**
     * The pages from here to MY_EARN_URL sit under /apps/my on the H5 host, except PROBLEM_URL,
     * which is under /app.
     */
    public static final String S_CHANGE_LIST_URL = "https://h5.newsfeed.example/apps/my/sChangeList";//我的---金币兑换明细
    public static final String WITHDRAWALS_INFO_URL = "https://h5.newsfeed.example/apps/my/withdrawalsInformation";//我的---立即提现  账户不存在/
    public static final String WITHDRAWALS_LIST_URL = "https://h5.newsfeed.example/apps/my/withdrawalsList";//提现记录
    public static final String RULER_URL = "https://h5.newsfeed.example/apps/my/ruler";//我的----规则说明
    /**
     * Lives at /app/problem, a different path from TASK_PROBLEM_URL at /app/task/problem.
     */
    public static final String PROBLEM_URL = "https://h5.newsfeed.example/app/problem";//我的---常见问题
    public static final String MY_EARN_URL = "https://h5.newsfeed.example/apps/my/myearn";//我的赚钱

    /**
     * API endpoint under /sys over http, unlike the H5 pages around it.
     */
    public static final String CONVERT_BAR_URL = "http://api.newsfeed.example/sys/convertBar"; //金币兑换列表接口

    /**
     * 游戏资讯 ****************************************************************************************************************************************************************
     */
    public static final String STRATEGY_LIST_URL = "http://api.newsfeed.example/game/strategyList"; //游戏资讯接口
    /**
     * The game endpoints use the /game directory on the API host.
     */
    public static final String GAME_CENTER_URL = "http://api.newsfeed.example/game/gameCenter";  //新游推荐接口
    public static final String GAME_STRATEGY_URL = "http://api.newsfeed.example/game/gameStrategy"; // 游戏资讯&游戏攻略接口
    /**
     * Served from /comment, the same directory as the comment endpoints further down.
     */
    public static final String COMMENT_LIST_URL = "http://api.newsfeed.example/comment/commentList"; // 查看全部评论
    /**
     * Served from /news, not /game, although it belongs to the game block.
     */
    public static final String GAME_DETAIL_URL = "http://api.newsfeed.example/news/gameDetail"; // 详情页接口
    public static final String GRADE_SCALE_URL = "http://api.newsfeed.example/game/gradeScale";  //评分接口
    public static final String RANK_LIST_URL = "http://api.newsfeed.example/game/rankList"; // 排行接口


    /**
     * This and ICON_URL point at a host other than the API and H5 hosts.
     */
    public static final String PROMOTE_PAGE_URL = "http://promo.mediasite.example/promote/index.html";//推广页面
    public static final String ICON_URL = "http://static.mediasite.example/web/app/icon.png";


    /**
     * Both of these are /sys endpoints on the http API host.
     */
    public static final String AD_LOG_URL = "http://api.newsfeed.example/sys/adLog"; //广告上报
    public static final String COMMON_AD_CONFIG_URL = "http://api.newsfeed.example/sys/commonAdConfig"; //是否开戒，隐藏按钮

    /**
     * H5跳转****************************************************************************************************************************************************************
     */
    public static final String APP_START_UP_URL = "http://api.newsfeed.example/sys/appStartUp"; //开机广告接口

    /**
     * 新闻资讯****************************************************************************************************************************************************************
     */
    public static final String VERSION_INFO_URL = "http://api.newsfeed.example/sys/versionInfo";// 版本更新
    /**
     * The news endpoints from here to OUT_APP_NEWS_URL share the /news directory.
     */
    public static final String APP_NAV_LIST_URL = "http://api.newsfeed.example/news/appNavList"; // 栏目列表接口
    public static final String NEWS_LIST_URL = "http://api.newsfeed.example/news/newsList"; // 内容列表接口
    public static final String NEW_ARC_DETAIL_URL = "http://api.newsfeed.example/news/newArcDetail"; // 新版文章详情
    public static final String SPECIAL_LIST_URL = "http://api.newsfeed.example/news/specialList"; // 专题列表
    public static final String OUT_APP_NEWS_URL = "http://api.newsfeed.example/news/outAppNews";

    /**
     * 评论****************************************************************************************************************************************************************
     */
    public static final String NEW_COMMENT_LIST_URL = "http://api.newsfeed.example/comment/newCmtList";//新评论列表
    /**
     * A /comment endpoint; CMT_DETAIL_URL below is a separate endpoint under /topic.
     */
    public static final String COMMENT_DETAIL_URL = "http://api.newsfeed.example/comment/commentDetail"; // 评论详情
    public static final String PRAISE_LIST_URL = "http://api.newsfeed.example/comment/praiseList";// 查看点赞列表
    /**
     * Same /comment directory as PRAISE_LIST_URL.
     */
    public static final String PRAISE_URL = "http://api.newsfeed.example/comment/praise";// 点赞接口
    public static final String REPORT_URL = "http://api.newsfeed.example/comment/report";// 举报接口
    public static final String PUBLISH_COMMENT_URL = "http://api.newsfeed.example/comment/publishComment";// 发表评论

    /**
     * 收藏重构****************************************************************************************************************************************************************
     */
    public static final String ADD_FAVORITE_URL = "http://api.newsfeed.example/my/addFavorite"; // 添加到收藏接口
    /**
     * The path segment is delFavorites, plural, while the add endpoint uses addFavorite; callers
     * must use each string exactly as written.
     */
    public static final String DEL_FAVORITES_URL = "http://api.newsfeed.example/my/delFavorites"; // 删除我的收藏

    /**
     * 图集/视频****************************************************************************************************************************************************************
     */
    public static final String GALLERY_DETAIL_URL = "http://api.newsfeed.example/news/galleryDetail"; // 图集详情
    /**
     * Gallery and video detail endpoints live under /news; the video list endpoints below use
     * /video.
     */
    public static final String GALLERY_LIST_URL = "http://api.newsfeed.example/news/galleryList"; // 图集列表
    public static final String VIDEO_DETAIL_URL = "http://api.newsfeed.example/news/videoDetail"; // 视频详情
    public static final String VIDEO_COLUMN_URL = "http://api.newsfeed.example/video/videoColumn";// 视频一级列表
    /**
     * Shares /video with VIDEO_COLUMN_URL and VIDEO_LIST_URL.
     */
    public static final String SVIDEO_LIST_URL = "http://api.newsfeed.example/video/svideoList";//新版小视频列表
    public static final String VIDEO_LIST_URL = "http://api.newsfeed.example/video/videoList";// 新版视频列表

    /**
     * 话题****************************************************************************************************************************************************************
     */
    public static final String TOPIC_LIST_URL = "http://api.newsfeed.example/topic/topicList"; //新话题列表
    /**
     * Served from /my although listed with the topic endpoints.
     */
    public static final String MY_FOLLOW_TOPIC_URL = "http://api.newsfeed.example/my/myFollowTopic";// 我关注的话题
    public static final String RECOMMEND_TOPIC_URL = "http://api.newsfeed.example/topic/recommendTopic";// 推荐话题
    /**
     * A /news endpoint placed in the topic block.
     */
    public static final String NEWS_SEARCH_URL = "http://api.newsfeed.example/news/newsSearch"; // 全文检索

    /**
     * 二期****************************************************************************************************************************************************************
     */
    public static final String IMPORTANT_NEWS_URL = "http://api.newsfeed.example/news/importantNews"; // 新编辑推荐接口
    /**
     * The endpoints in this block all use the /news directory.
     */
    public static final String HOT_WORDS_URL = "http://api.newsfeed.example/news/hotWords";   //热搜词接口
    public static final String EDITOR_COMMEND_URL = "http://api.newsfeed.example/news/editorCommend";//编辑、头条、活动精彩推荐
    public static final String NEW_EDITOR_CMD_URL = "http://api.newsfeed.example/news/newEditorCmd";   // 编辑推荐
    public static final String PUSH_NEWS_URL = "http://api.newsfeed.example/news/pushNews"; //推送新闻接口

    /**
     * 话题重构****************************************************************************************************************************************************************
     */
    public static final String CMT_DETAIL_URL = "http://api.newsfeed.example/topic/cmtDetail"; // 评论详情
    /**
     * The comment-detail variants in this block all live under /topic.
     */
    public static final String NEW_CMT_DETAIL_URL = "http://api.newsfeed.example/topic/newCmtDetail"; // 新评论详情接口
    public static final String FIRST_CMT_DETAIL_URL = "http://api.newsfeed.example/topic/firstCmtDetail"; // 一级评论详情
    public static final String SECOND_CMT_DETAIL_URL = "http://api.newsfeed.example/topic/secondCmtDetail"; // 二级评论详情
    public static final String CMT_LIST_URL = "http://api.newsfeed.example/topic/cmtList"; // 新评论列表
    /**
     * Also under /topic, like the other comment-detail endpoints above.
     */
    public static final String TOPIC_SCMT_DETAIL_URL = "http://api.newsfeed.example/topic/topicScmtDetail"; // 更多二级评论

    /**
     * 插入主话题评论接口****************************************************************************************************************************************************************
     */
    public static final String LEAVE_MSG_URL = "http://api.newsfeed.example/topic/leaveMsg"; // 插入主话题评论接口
    /**
     * Shares /topic with LEAVE_MSG_URL and ATTENTION_TOPIC_URL.
     */
    public static final String LEAVE_WORDS_URL = "http://api.newsfeed.example/topic/leaveWords"; // 对评论留言
    public static final String ATTENTION_TOPIC_URL = "http://api.newsfeed.example/topic/attentionTopic"; // 添加话题关注

    /**
     * 宝箱****************************************************************************************************************************************************************
     */
    public static final String USER_ACTIVITY_URL = "http://api.newsfeed.example/user/userActivity"; //注册用户信息——是否为活动用户,领红包中奖福利

}
