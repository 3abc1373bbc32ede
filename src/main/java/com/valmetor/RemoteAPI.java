/*
 * Holds the backend endpoint addresses as string constants, each built by joining HOST with a
 * path. The constants are computed once, when the class is first initialised, from whatever HOST
 * held at that moment.
 */
package com.valmetor;

public class RemoteAPI {

	/**
	 * The private constructor stops instances from being made; the class is only a holder of
	 * static values.
	 */
	private RemoteAPI() {

	}

	/**
	 * Read from the system property valmetor.backend, falling back to the default. The trailing
	 * slash lets each path be appended with no separator. HOST is not final, but assigning it
	 * later leaves every constant below unchanged, because they were already concatenated during
	 * class initialisation.
	 */
	public static String HOST = System.getProperty("valmetor.backend", "http://m.decor.example/");
	/**
	 * 获取数据字典表
	 */
	public static final String SYS_DICTIONARY = HOST + "sys/dictionary.json";
	/**
	 * 首页内容
	 */
	public static final String MAIN_PAGE_INFO = HOST + "app/client/indexContent";
	/**
	 * 城市列表
	 */
	public static final String REQUEST_AREALIST = HOST + "app/area/getAreaList";
	/**
	 * 登录
	 */
	public static final String REQUEST_LOGIN = HOST + "app/user/login";
	/**
	 * These paths have no descriptive comments, so their meaning is given only by the path itself.
	 */
	public static final String REQUEST_FETCHCODE = HOST + "app/user/fetchCode";
	public static final String REQUEST_REGISTER = HOST + "app/user/register";
	public static final String REQUEST_UPDATE = HOST + "app/sys/updateOS";
	/**
	 *手机号是否存在
	 */
	public static final String IS_EXIST_MOBILE = HOST +"app/user/isExistMobile";
	/**
	 *修改密码
	 */
	public static final String UPDATE_PASSWORD = HOST +"app/user/updatePassword";
	/**
	 *获取订单详情
	 */
	public static final String GET_ORDER_DETAIL = HOST +"app/orders/getOrderInfo";
	/**
	 *退出登录
	 */
	public static final String EXIT_SIGN = HOST +"app/user/logoutJson";
	/**
	 *个人中心
	 */
	public static final String PERSONAL_CENTER = HOST +"app/sys/center";
	/**
	 *装修报价
	 */
	public static final String DECORATION_COST =HOST +"app/sys/decorationCost";
	/**
	 *施工团队
	 */
	public static final String PROJECT_TEAM =HOST +"app/projectTeam/projectTeamList";
	/**
	 *施工团队详情
	 */
	public static final String PROJECT_TEAM_DETAILS =HOST +"app/projectTeam/teamMemberDetail";
	/**
	 *施工团队评价
	 */
	public static final String EVALUATION =HOST +"app/projectTeam/reviewsMember";
	/**
	 *获取销售模式
	 */
	public static final String SALE_MODEL =HOST +"app/user/getSaleModel";
	/**
	 * 上传头像
	 */
	public static final String UPLOADHEADPIC =HOST +"app/user/uploadHeadImg";
	/**
	 * 我的资料
	 */
	public static final String PERSONALDATA =HOST +"app/user/getUserInfo";
	/**
	 * 修改资料
	 */
	public static final String PERSONALDATA_UPDATE =HOST +"app/user/updateUserInfo";
	/**
	 * 案例
	 */
	public static final String CASE =HOST +"app/cases/casesList";
	/**
	 * 案例详情
	 */
	public static final String CASE_DETAIL =HOST +"app/cases/casesView";
	/**
	 * 案例点赞
	 */
	public static final String CASE_PRAISE =HOST +"app/cases/casesPraise";
	/**
	 * The comment list and comment submit paths for cases share the app/cases prefix used by the
	 * case entries above.
	 */
	public static final String CASE_COMMENT_LIST =HOST +"app/cases/casesCommentList";
	public static final String CASE_COMMENT_SUBMIT =HOST +"app/cases/casesCommentSubmit";
	/**
	 * 区域列表
	 */
	public static final String CASE_COMMENT_LIST_GETAREALIST =HOST +"app/sys/getAreaList";
	/**
	 * 户型列表
	 */
	public static final String CASE_COMMENT_LIST_GETHOUSETYPE =HOST +"app/sys/getHouseType";
	/**
	 * 面积列表
	 */
	public static final String CASE_COMMENT_LIST_GETACREAGETYPE =HOST +"app/sys/getAcreageType";
	/**
	 * 附近工地区域列表
	 */
	public static final String NEARBY_SITE_LIST_GETREGION =HOST +"app/sys/getRegion";
	/**
	 * 附近工地列表
	 */
	public static final String NEARBY_SITE_LIST =HOST +"app/constructionSite/getList";
	/**
	 * Detail view of one construction site, alongside the site list above it.
	 */
	public static final String NEARBY_SITE_LIST_DETAILS =HOST +"app/constructionSite/view";
	/**
	 * 地图页面查询
	 */
	public static final String MAP_NEARBY_SITE_LIST =HOST +"app/constructionSite/getMapList";
	/**
	 *获取地图上的附近工地的坐标
	 */
	public static final String GET_MAP_NEARBY_SITE_LIST=HOST +"app/constructionSite/getConstructionSite";
	/**
	 * 推送token存入服务器
	 */
	public static final String GET_PUSHTOKEN=HOST +"app/client/getPushToken";
	/**
	 * 获取聊天房间
	 */
	public static final String GET_HOUSELIST=HOST +"app/im/decorateOrderHouseList";
	/**
	 *根据登录名获得用户信息
	 */
	public static final String GET_USERINFO_BY_USERNAME =HOST +"app/im/getImUser";
	/**
	 * 获取封装的短语
	 */
	public static final String GET_COMMON_LANGUAGE =HOST +"app/im/getCommonLanguage";
	/**
	 *获取对应聊天房间的groupId成员
	 */
	public static final String GET_GROUP_USER_BY_GROUPID =HOST +"app/im/getGroupUserByGroupId";
	/**
	 * 提交评价
	 */
	public static final String BROADCAST_EVALUATION =HOST +"app/im/addComment";
	/**
	 * 获取聊天记录
	 */
	public static final String GET_CHAT_MESSAGE =HOST +"app/im/getChatMessage";
	/**
	 * 获取消息中心列表
	 */
	public static final String GET_MY_GROUPS_LIST =HOST +"app/im/getMyGroup";
	/**
	 * 预约成功后
	 */
	public static final String SUCCESS_URL =	"order/selectPlanWorkingDate/";
}
