/*
 * Builds the backend endpoint URLs used by the app. HOST is read once from the system property
 * valmetor.backend, falling back to a default that ends in a slash, and each endpoint is HOST
 * followed by a relative path with no leading slash, fixed when the class is initialized. HOST is
 * public and not final, but assigning it later changes only HOST; the endpoint strings already
 * built keep the old host. SUCCESS_URL is the one path left without a host, and the private
 * constructor keeps the class a holder of static values.
 */
package com.valmetor.base;

public class RemoteAPI {

    /**
     * System.getProperty returns the default when the property is unset; any value set must end
     * with a slash, since the paths below are appended with no separator, so a host without one
     * would run straight into app/user/login.
     */
    public static String HOST = System.getProperty("valmetor.backend", "https://m.app-host.example/");

    /**
     * 服务器返回接口响应成功的url
     */
    public static final String SUCCESS_URL = "order/selectPlanWorkingDate/";

    /* 字典表 */
    public static final String SYS_DICTIONARY = HOST +"sys/dictionary.json";

    /*学装修*/
    public static final String LEARN_DECORATION = HOST + "app/decorateBBS/index?";

    /* 首页 */
    public static final String MAIN_PAGE_INFO = HOST + "app/client/indexContent";

    /* 首页 */
    public static final String NEW_HOME_INFO = HOST + "app/client/newIndexContent";

    /*4、APP用户相关*/
    public static final String REQUEST_AREALIST = HOST + "app/area/getAreaList";// 获取地区列表

    /**
     * Each endpoint depends on HOST, so none is a compile-time constant: callers read the field at
     * runtime instead of inlining the text, and the first read runs the initializer that resolves
     * HOST.
     */
    public static final String REQUEST_LOGIN = HOST + "app/user/login";// 登录

    public static final String NOT_REGISTER_LOGIN = HOST + "app/user/notRegisterLogin";//免注册登录

    public static final String REQUEST_FETCHCODE = HOST + "app/user/fetchCode";// 请求验证码

    public static final String REQUEST_REGISTER = HOST + "app/user/register";// 请求注册

    public static final String REQUEST_UPDATE = HOST + "app/sys/updateOS";// android升级接口

    public static final String IS_EXIST_MOBILE = HOST + "app/user/isExistMobile";//手机号是否存在

    /**
     * Shares its comment with MODIFY_PASSWORD but points at a different path,
     * app/user/updatePassword versus app/user/newUpdateUserPass.
     */
    public static final String UPDATE_PASSWORD = HOST + "app/user/updatePassword";//忘记密码

    public static final String GET_ORDER_DETAIL = HOST + "app/orders/getOrderInfo";//订单详情接口

    public static final String EXIT_SIGN = HOST + "app/user/logoutJson";//退出登录

    /*6、我的图标接口*/
    public static final String PERSONAL_CENTER = HOST + "app/sys/center";

    /*7、装修费用*/
    public static final String DECORATION_COST = HOST + "app/sys/decorationCost";//装修费用

    /* 8 项目团队  */
    public static final String PROJECT_TEAM = HOST + "app/projectTeam/projectTeamList";//项目团队列表接口

    /**
     * Sits under the workStatus path, like the progress endpoints further down, though listed with
     * the team group.
     */
    public static final String GET_TEAM_INFO = HOST + "app/workStatus/getTeamInfo";// 团队信息

    public static final String PROJECT_TEAM_DETAILS = HOST + "app/projectTeam/teamMemberDetail";//项目团队详情接口

    /**
     * One path covers both rating and liking, per its comment.
     */
    public static final String EVALUATION = HOST + "app/projectTeam/reviewsMember";//评价、点赞接口

    /*9、获取app销售模式*/
    public static final String SALE_MODEL = HOST + "app/user/getSaleModel";//c端和b端切换

    /* 10. 个人资料 */
    public static final String UPLOADHEADPIC = HOST + "app/user/uploadHeadImg";//上传头像

    public static final String PERSONALDATA = HOST + "app/user/getUserInfo";// 获取用户个人资料

    public static final String PERSONALDATA_UPDATE = HOST + "app/user/updateUserInfo";//个人资料

    /* 11. b端案例 */
    public static final String CASE = HOST + "app/cases/casesList";//获取案例列表

    public static final String CASE_DETAIL = HOST + "app/cases/casesView";//获取案例详情

    public static final String CASE_PRAISE = HOST + "app/cases/casesPraise";//获取点赞，分享，评论，收藏数量及用户状态

    public static final String CASE_COMMENT_LIST = HOST + "app/cases/casesCommentList";//获取评论列表

    public static final String CASE_COMMENT_SUBMIT = HOST + "app/cases/casesCommentSubmit";//评论提交

    /**
     * Different from REQUEST_AREALIST: this one sits under app/sys, that one under app/area.
     */
    public static final String CASE_COMMENT_LIST_GETAREALIST = HOST + "app/sys/getAreaList";

    public static final String CASE_COMMENT_LIST_GETHOUSETYPE = HOST + "app/sys/getHouseType";//户型

    public static final String CASE_COMMENT_LIST_GETACREAGETYPE = HOST + "app/sys/getAcreageType";//面积

    /* 12. 工地 */
    public static final String NEARBY_SITE_LIST_GETREGION = HOST + "app/sys/getRegion";//用户区域

    public static final String NEARBY_SITE_LIST = HOST + "app/constructionSite/getList";//工地列表

    public static final String NEARBY_SITE_LIST_DETAILS = HOST + "app/constructionSite/view";//详情

    /**
     * Takes coordinates, per its comment; GET_MAP_NEARBY_SITE_LIST below is a second map path,
     * app/constructionSite/getConstructionSite.
     */
    public static final String MAP_NEARBY_SITE_LIST = HOST + "app/constructionSite/getMapList";//根据坐标查工地列表

    /*获取地图工地列表接口*/
    public static final String GET_MAP_NEARBY_SITE_LIST = HOST + "app/constructionSite/getConstructionSite";//获取地图工地列表接口

    public static final String GET_PUSHTOKEN = HOST + "app/client/getPushToken";// 获取推送token

    public static final String GET_HOUSELIST = HOST + "app/im/decorateOrderHouseList";//获取房子列表

    /**
     * IM lookups by user name and by group id are separate paths under app/im.
     */
    public static final String GET_USERINFO_BY_USERNAME = HOST + "app/im/getImUser";//根据用户名获取用户信息

    public static final String GET_COMMON_LANGUAGE = HOST + "app/im/getCommonLanguage";//获取常用语

    public static final String GET_GROUP_USER_BY_GROUPID = HOST + "app/im/getGroupUserByGroupId";//通过群id获取群成员信息

    public static final String BROADCAST_EVALUATION = HOST + "app/im/addComment";//反馈

    public static final String GET_CHAT_MESSAGE = HOST + "app/im/getChatMessage";//获取聊天信息

    public static final String GET_MY_GROUPS_LIST = HOST + "app/im/getMyGroup";//获取我的聊天组

    /**
     * A single path serves several counters, shares, likes and favourites among them, per its
     * comment.
     */
    public static final String ADD_COUNT = HOST + "app/client/addCount";//新增加的分享次数，点赞次数，收藏次数等

    public static final String ADD_COMPLAIN = HOST + "app/complain/addComplain";//新增投诉

    public static final String GET_GROUP_MESSAGE = HOST + "app/im/getGroupByGroupId";//通过群id获取群信息

    public static final String GET_IM_GROUP_IMG = HOST + "app/im/getImGroupImg";//获取群背景图

    public static final String GET_IM_PERSONAL_DATA = HOST + "app/imGroup/imUserPersonalInfo";//imGroup个人资料

    /**
     * Paired with GET_DECORATE_LOGLIST: this one gives the title and summary, that one the
     * content, both under app/decorateLog.
     */
    public static final String GET_DECORATE_LOGVIEW = HOST + "app/decorateLog/getDecorateLogView";//我的装修日志 获取标题摘要

    public static final String GET_DECORATE_LOGLIST = HOST + "app/decorateLog/getDecorateLogList";//我的装修日志 获取内容

    public static final String IS_EXIST_COMMENT = HOST + "app/im/isExistComment";//查看该群主是否提交过反馈

    public static final String LIVE_OFFICE_SELECTLIST = HOST + "app/liveOffice/selectList";//直播

    public static final String LIVE_OFFICE_LIST = HOST + "app/liveOffice/list";//视频直播列表

    /**
     * Nickname change lives under app/imGroup, not app/im.
     */
    public static final String UPDATE_NICKNAME = HOST + "app/imGroup/updateNickName";//修改昵称

    public static final String PROGRESS_DETAILS = HOST + "app/projectProcess/progressDetail";//工程进度详情

    /**
     * See UPDATE_PASSWORD above for the other password-reset path.
     */
    public static final String MODIFY_PASSWORD = HOST + "app/user/newUpdateUserPass";//忘记密码接口

    /**
     * Appointment and free-design submissions are separate paths under app/client.
     */
    public static final String APPOINTMENT = HOST + "app/client/appointment";//预约信息提交

    public static final String GET_APPOINTMENT_ORDERS = HOST + "app/decorate/getAppointmentOrders";//获取预约订单

    public static final String FREE_DESIGN = HOST + "app/client/freeDesign";//免费设计提交

    public static final String MY_NEW_HOME = HOST + "app/decorateLog/getMyHouseDecorateLog";//我的新家

    public static final String GET_BBS_FORUM = HOST + "app/client/getDecorationBBS";//学装修BBS

    public static final String GET_NOTES_LABEL = HOST + "app/diary/getDecorateDiaryTag";//日志标签

    public static final String ADD_QUESTION = HOST + "app/qa/addQuestion";//添加问题

    public static final String GET_NOTE_STAGES = HOST + "app/diary/getDecorateDiaryStage";//获取日志所属状态

    public static final String ADD_NOTES = HOST + "app/diary/addDiary";//新增日志

    public static final String GET_NOTE_MENU = HOST + "app/diary/diaryMenu";//日志目录

    public static final String GET_NOTE_DETAILS = HOST + "app/diary/details";//日志详情

    public static final String DELETE_NOTE = HOST + "app/diary/deleteDiary";//删除日志

    /**
     * Existence check for a favourite; ADD_USER_COLLECT below is the matching add path under the
     * same app/userCollect prefix.
     */
    public static final String IS_EXIST_COLLECT = HOST + "app/userCollect/userCollectExist";//判断当前用户是否收藏过该页

    public static final String ADD_USER_COLLECT = HOST + "app/userCollect/addUserCollect";//添加用户收藏

    /**
     * The praise check sits under app/decorateBBS, as does ADD_BBS_PRAISE just below.
     */
    public static final String IS_EXIST_PRAISE = HOST + "app/decorateBBS/getUserPraise";//判断是否点过赞

    public static final String ADD_BBS_PRAISE = HOST + "app/decorateBBS/addBbsPraise";//文章点赞功能

    public static final String GET_FOOTER_MENU = HOST + "app/client/getFooterMenu";//获取底部导航栏

    public static final String FORWARD_NOTES = HOST + "app/diary/judgePage";//判断是否有日志权限

    /**
     * Complaint record and order dropdown both sit under app/complain; ADD_COMPLAIN above submits
     * a complaint.
     */
    public static final String GET_COMPLAINT_RECORD = HOST + "app/complain/userComplainInfo";//用户投诉记录

    public static final String GET_COMPLAINT_ORDER_LIST= HOST + "app/complain/userComplainOrderInfo";//投诉订单下拉列表

    public static final String APP_FEED_BACK= HOST + "app/suggest/addUserSuggest";//app意见反馈

    public static final String GET_CONSTRUCTION_PROGRESS = HOST + "app/workStatus/getWorkStatusHead";//获取施工进度页面的头部信息

    public static final String GET_DAILY_BROADCAST = HOST + "app/workStatus/getBroadcastInfo";//获取每日播报接口

    /**
     * Paged form of GET_DAILY_BROADCAST, told apart only by the ByNum suffix on the path.
     */
    public static final String GET_DAILY_BROADCAST_BY_NUM = HOST + "app/workStatus/getBroadcastInfoByNum";//获取每日广播接口 分页

    public static final String GET_DURATION_CHANGE = HOST + "app/workStatus/getDelayOrderInfo";//获取工期更改接口

    /**
     * Details and review of a schedule change share the app/workStatus prefix with
     * GET_DURATION_CHANGE above.
     */
    public static final String GET_DELAY_ORDER_DETAILS = HOST+ "app/workStatus/getDelayOrderDetails"; //获取工期变更详情

    public static final String EDIT_DELAY_ORDER_STATUS= HOST+ "app/workStatus/editDelayOrderStatus"; //审核工期变更

    public static final String GET_PROJECT_PROGRESS = HOST+ "app/workStatus/projectPmgressbar";//获取工程进度接口

    public static final String GET_REPORT_LIST = HOST + "app/workStatus/getQualityCheckList";//获取报告列表接口

    public static final String GET_ARTICLE_LIST = HOST+ "app/client/getArticleList";//获取项目资讯

    public static final String GET_NEW_HOUSE_LIST = HOST+ "app/sys/getNewHouseOrderList";//获取新家列表

    public static final String GET_NEW_HOUSE_HEAD = HOST+ "app/sys/myNewHouse";//获取新家头部图和头像

    public static final String GET_NEW_HOUSE_BROADCAST = HOST+ "app/workStatus/getNewHouseBroadcast";//获取新家每日播报首页

    public static final String GET_MATERIAL_BRAND = HOST+"app/brand/getBrandList";//材料品牌

    public static final String GET_CONTRACT_LIST= HOST+"app/contract/getOrderList";//获取合同订单列表

    /**
     * Identity check by name and card number, per its comment.
     */
    public static final String BY_NAME_AND_CARD= HOST+"app/auth/byNameAndCard";//认证接口

    public static final String UPLOAD_CONTRACT_INFO= HOST+"app/contract/uploadContractInfo";//上传合同信息

    /**
     * Two contract-detail paths exist, contractDetails here and newContractDetails on the next
     * line; their comments do not tell them apart.
     */
    public static final String GET_CONTRACT_DETAILS= HOST+"app/contract/contractDetails";//合同详情

    public static final String GET_NEW_CONTRACT_DETAILS= HOST+"app/contract/newContractDetails";//获取合同详情

    public static final String SIGN= HOST+"app/contract/signContract";//签署合同

    public static final String SELECT_CONTRACT_LIST= HOST+"app/contract/selectContractList";//选择合同列表

    public static final String PDF_DOWNLOND= HOST+"app/contract/download";//pdf下载路径

    public static final String GET_APP_ADVERTISING= HOST+"app/sys/getAppAdvertising";//获取启动页广告图

    public static final String GET_MORE_REGION= HOST+"app/region/getMoreRegion";//获取更多地区

    public static final String UPLOAD_VOUCHER= HOST+"app/contract/uploadVoucher";//现金支付 上传照片

    /**
     * Fetches a picture captcha, also used when resending a code, per its comment;
     * VERIFY_CAPTCHA_IMAGE checks the typed text.
     */
    public static final String GET_CAPTCHA_IMAGE= HOST+"app/sys/appCaptchaImage";//获取图形验证码 再次发送验证码

    public static final String VERIFY_CAPTCHA_IMAGE= HOST+"app/sys/verifyCaptchaText";//验证图形验证码

    public static final String GET_TIMES_BY_DEVICEID= HOST+"app/sys/getTimesByDeviceId";//获取限制时长

    public static final String GET_BBS_LIST= HOST+"app/decorateBBS/getIndexBBSList";//获取论坛列表

    public static final String GET_INVITATION_CODE= HOST+"app/imGroup/getInvitationCode";//获取邀请码

    public static final String SEND_MAIL= HOST+"app/contract/sendMail";//发送邮件

    public static final String SMS_TOKEN= HOST+"app/sys/getSmsToken";//获取短信验证码token

    /**
     * The three completion paths cover listing, details and owner signing, all under app/contract.
     */
    public static final String COMPLETION_LIST= HOST+"app/contract/completionContractList";//完工合同列表

    public static final String COMPLETION_DETAILS= HOST+"app/contract/completionContractDetails";//完工合同详情 pdf图片

    public static final String CONFIRM_COMPLETION= HOST+"app/contract/confirmCompletion";//业主签字

    /**
     * Search returns matches and SEARCH_COMPANY_DETAIL fetches one company's info, per their
     * comments.
     */
    public static final String SEARCH_COMPANY= HOST+"app/auth/searchCompany";//搜索公司

    public static final String SEARCH_COMPANY_DETAIL= HOST+"app/auth/getCompanyInfo";//获取公司信息

    public static final String COUNT_HOUSE_MONEY= HOST+"app/sys/decorationCalculator";//计算房子所需装修费用

    /**
     * CONFIRM_OUT_USER and CONFIRM_COMPANY_USER are sibling paths under app/auth, next to
     * BY_NAME_AND_CARD.
     */
    public static final String CONFIRM_OUT_USER= HOST+"app/auth/toForeigner";//护照

    public static final String CONFIRM_COMPANY_USER= HOST+"app/auth/toCompany";//公司

    /**
     * Blocks instantiation, subclasses included, since every member is static.
     */
    private RemoteAPI() {}
}
