/*
 * Holds constants shared across the app: keys for intent extras and stored values, action strings,
 * numeric codes for product categories, order states, payment ways and login types, and addresses
 * of web pages. Every field is static, and all of them except INSURENUM are final.
 */
package com.dradera.mobile.base;

/**
 * 常量类
 *
 */
public class ConstantValue {

    /**
     * The only non-final field, so any code can reassign it while the app runs, and later reads
     * see the new value.
     */
    public static String INSURENUM = "insureNum";

    /**
     * MAN and WOMAN are display words. The _CODE pair below holds the matching codes, with male as
     * "1" and female as "0".
     */
    public static final String MAN = "男";
    public static final String WOMAN = "女";
    public static final String APPID= "1";

    public static final String MAN_CODE = "1";
    public static final String WOMAN_CODE = "0";

    /**
     * Image addresses kept as full strings; two of them use http and one uses https.
     */
    public static final String SHARE_COMPANY_URL = "http://images.insurer-cdn.example/short/hzh5/icon/logo1140.png";
    public static final String SHARE_COMPANY_WEIBO_URL = "http://images.insurer-cdn.example/short/www/payview/share/gz.jpg";
    public static final String SHARE_COMPANY_URL_S = "https://images.insurer-cdn.example/short/hzh5/share-logo.jpg";

    /**
     * The top-level category codes are not consecutive (1, 2, 3, 7, 10), and car insurance is -1,
     * so they must be compared one by one and never used as indexes or ranges.
     */
    public static final int PRO_FILTER_TYPE_ACCI = 1;// 意外险
    public static final int PRO_FILTER_TYPE_TRAVEL = 2;// 旅游险
    public static final int PRO_FILTER_TYPE_HEALTH = 3;// 健康险
    public static final int PRO_FILTER_TYPE_LIFE = 7;// 人寿险
    public static final int PRO_FILTER_TYPE_CARINSURANCE = -1;// 车险
    public static final int PRO_FILTER_TYPE_HOMEOWNER = 10;// 房主财产险

    /**
     * 二级分类代号
     */
    public static final String PRO_FILTER_TYPE_MIDDLE_AGE = "2050";//中老年
    public static final String PRO_FILTER_TYPE_CHILDREN = "2041";//儿童
    public static final String PRO_FILTER_TYPE_ADULT = "2048";    //成人
    public static final String PRO_FILTER_TYPE_TRAVEL_TRAFFIC = "2072";    //旅游交通险
    public static final String PRO_FILTER_TYPE_TRAFFIC = "2082";    //交通意外险
    public static final String PRO_FILTER_TYPE_PROPORTY = "2086";    //家财险
    public static final String PRO_FILTER_TYPE_INVESTMENT = "2101";    //理财险
    public static final String PRO_FILTER_TYPE_SPECIAL_PROTECT = "2093";    //特种保障险
    /**
     * The same car-insurance code as PRO_FILTER_TYPE_CARINSURANCE, but as text, because the
     * second-level codes are Strings.
     */
    public static final String PRO_FILTER_TYPE_CAR_INSURANCE = "-1";    //车险

    /**
     * This differs from ACTION_BIND_ADVISER_SUCCESS only by its prefix. Both sides of an exchange
     * must use the same constant, because matching is by exact text.
     */
    public static final String BIND_ADVISER_SUCCESS = "bind_adviser_success";

    public static final String ACTION_CONTACT_REFRESH = "action_contact_refresh";//刷新通讯录
    public static final String DEFAULT_SESSION = "12345";//默认session

    /**
     * The last three adviser keys use camelCase text while the others use snake_case, so the
     * stored key text does not follow the constant names.
     */
    public static final String ADVISERINFO = "adviserInfo";//顾问详情
    public static final String COUNSELOR = "counselor";
    public static final String DIALOG_INFO = "dialog_info";
    public static final String COUNSELOR_HEAD = "counselor_head";//头像
    public static final String COUNSELOR_NAME = "counselor_name";
    public static final String COUNSELOR_NO = "counselor_NO";
    public static final String COUNSELOR_SEX = "counselor_sex";//性别
    public static final String COUNSELOR_SERVICE_DAYS = "serviceDays";//服务天数
    public static final String COUNSELOR_BINDTIME = "bindTime";//绑定时间
    public static final String COUNSELOR_CHAT_URL = "chatUrl";

    public static final String SHOW_COUNSELOR_URL = "showCounselorUrl";

    /**
     * Keys for refresh and add events; their text must match wherever they are sent and read.
     */
    public static final String QUIT_SURRENDER_APPLY="quit_surrender_apply";//保全申请成功，刷新页面
    public static final String QUIT_SURRENDER_MODIFY="quit_surrender_modify";//保全修改成功，刷新页面
    public static final String ADD_PERSON="add_person";//添加受益人
    public static final String REQUEST_COUNSELOR_STATE="request_counselor_state";//刷新顾问状态

    public static final String ACTION_BIND_ADVISER = "action_bind_adviser";
    public static final String ACTION_BIND_ADVISER_SUCCESS = "action_bind_adviser_success";
    public static final String ACTION_LOGOUT = "action_logout";
    public static final String ACTION_LOGIN_IS_SUCCESS = "action_login_is_success";
    /**
     * Its value lacks the "action_" prefix that the other ACTION_ constants carry.
     */
    public static final String ACTION_UPDATE_MESSAGE_COUNT = "update_message_count";

    public static final String PAYINSURENUM = "PayinsureNum";

    /**
     * Parameter names for paged requests.
     */
    public static final String PAGEINDEX = "pageIndex";
    public static final String PAGESIZE = "pageSize";

    public static final String FLAG_BIND_MOBILE_SUCCESS = "flag_bind_mobile_success"; // 绑定手机成功
    public static final String FLAG_LOGIN = "flag_login"; // 需要刷新登录
    public static final String SEARCH_STRING = "search_string";
    public static final String SEARCH_HOT_ID = "search_hot_id";

    //InterAction Type
    public static final int LOTTERY_TYPE = 0;// 抽奖类型
    /**
     * Interaction types are 0 for lottery and 1 for exchange.
     */
    public static final int EXCHANGE_TYPE = 1;// 兑换类型

    // 受益人类型
    public static final int GUARANTEE_ADULT = 0;// 成人
    /**
     * Codes for adult, child and elderly run 0 to 2.
     */
    public static final int GUARANTEE_CHILD = 1;// 儿童
    public static final int GUARANTEE_OLD = 2;// 老人

    //订单状态
    public static final int UN_PAY = 1;// 未支付
    /**
     * Order states start at 1, so 0 matches none of them.
     */
    public static final int OK_PAY = 2;// 已支付
    public static final int PROTECT = 3;// 保单保全
    public static final int INVALID = 4;// 已失效

    /**
     * Payment-way codes are 1, 12 and 8, with gaps, so compare them only through these constants.
     */
    public static final int PAY_WAY_BY_ALIPAY = 1;// 支付方式 支付宝支付
    public static final int PAY_WAY_BY_WX = 12;//微信支付
    public static final int PAY_WAY_BY_SERIAL = 8;//银联支付

    /**
     * The value is "action_success", with no "share" in it.
     */
    public static final String ACTION_SHARE_SUCCESS = "action_success";

    public static final int ADDRESS_TYPE = 2;//去填写收货地址
    /**
     * A bare host name with no scheme or path, unlike the full H5_ addresses that follow.
     */
    public static final String H5_HOST = "m.insurer.example";
    public static final String H5_LOGIN            = "https://passport.insurer.example/m-sso/login";
	public static final String H5_BALANCE			= "https://m.insurer.example/mysafe/wallets/balance";
	public static final String H5_GOLDBEAN			= "https://m.insurer.example/myaccount/goldbean";
	public static final String H5_BIND_MOBILE		= "https://m.insurer.example/mysafe/settings/bind-mobile?from=app";
	public static final String H5_MODIFY_PSW		= "https://m.insurer.example/mysafe/settings/mod-password?from=app";
	public static final String H5_HELP				= "https://m.insurer.example/help";
	public static final String H5_CONTACT_HZ		= "https://m.insurer.example/about/contact.html";
	public static final String H5_GZHZWXGZH			= "https://m.insurer.example/about/weixin.html";
	public static final String H5_HZ_PRIVITE_STATEMENT = "https://m.insurer.example/about/hzyszcsm.html";
	public static final String H5_HZ_INTRODUCE		= "https://m.insurer.example/about/about-about.html";
	public static final String H5_SERVER_CLAUSE		= "https://m.insurer.example/Protocol";
	public static final String H5_INTEGRAL_MALL		= "https://m.insurer.example/integral-mall/";
	public static final String H5_EXCHANGE_POINTS	= "https://m.insurer.example/goldBean"; // 兑换积分
    public static final String H5_FILL_ADDRESS		= "https://m.insurer.example/goldBean/prizeList"; // 填写收货地址
	public static final String H5_MESSAGE			= "https://m.insurer.example/messageCenter";
	public static final String H5_COUNSELOR_LIST	= "https://m.insurer.example/guwen/list";
	public static final String H5_PERSON_ACCOUNT	= "https://m.insurer.example/mysafe/account";
	/**
	 * Ends with "level=", so a level value has to be appended before use.
	 */
	public static final String H5_PRIVILEGE			= "https://m.insurer.example/Member/Privilege?level=";
	public static final String H5_FAMILY_SECURITY_INTEGRATION		= "https://m.insurer.example/familysecurity";
	public static final String H5_FAMILY_SECURITY_DETAIL			= "https://m.insurer.example/familysecurity/detail";
    public static final String H5_REDENVELOPE			= "https://m.insurer.example/myaccount/redenvelope";
    public static final String H5_EVALUATION		= "https://m.insurer.example/requirement-evaluation/list?utm_source=xqpc&utm_medium=app";
    public static final String H5_BAOQUANSERVICE			= "https://m.insurer.example/api/native/surrender-redirect";
    /**
     * The order-list addresses differ only in the fragment after '#'; H5_ORDER_All has an empty
     * fragment.
     */
    public static final String H5_ORDER_All					= "https://m.insurer.example/mypolicy/#";             //所有的保单
    public static final String H5_ORDER_TODO				= "https://m.insurer.example/mypolicy/#todo";         //待办事宜
    public static final String H5_ORDER_UNPAYED			= "https://m.insurer.example/mypolicy/#unpayed";      //待支付
    public static final String H5_ORDER_INSURING			= "https://m.insurer.example/mypolicy/#insuring";     //待生效
    public static final String H5_ORDER_PAYED			= "https://m.insurer.example/mypolicy/#payed";        //已生效
    public static final String H5_ORDER_RENEWAL			= "https://m.insurer.example/mypolicy/#renewal";      //可续保

    //转发好友成功
    public static final String H5_ORDER_SUCC_URL   = "http://m.insurer.example/referral/?utm_source=h5zfcg&utm_medium=1&utm_term=2&utm_content=3&utm_campaign=4";
    /**
     * The referral addresses use http and carry tracking query parameters; the second variant also
     * adds a campaign_code.
     */
    public static final String H5_COMMENT_SUCC_URL   = "http://m.insurer.example/referral/?utm_source=h5plgw&utm_medium=1&utm_term=2&utm_content=3&utm_campaign=4";
    public static final String H5_COMMENT_SUCC_URL2   = "http://m.insurer.example/referral_invitation?utm_source=h5plgw&utm_medium=1&utm_term=2&utm_content=3&utm_campaign=4&campaign_code=10OTHNULLCATZJSY1";

    /**
     * Leading and trailing slashes let it sit between a root path and a file name.
     */
    public static final String FILE_DIR = "/InsurerDownload/";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String YOU = "hz1404825";
    /**
     * The default user id and the generic default share the value -1.
     */
    public static final int DEFAULT_USER_ID = -1;
    public static final int DEFAULT_VALUE = -1;
    public static final int NAME_SIZE = 5;


    /**
     * Keys for intent extras; sender and receiver must use the same constant.
     */
    public static final String INTENT_IS_URL  = "is_url";
    public static final String INTENT_TITLE  = "intent_title";
    public static final String INTENT_DATA  = "intent_data";// intent跳转传递的数据
    public static final String INTENT_DATA2  = "intent_data2";// intent跳转传递的数据2
    public static final String INTENT_FLAG  = "intent_flag";// intent跳转传递的FLAG
    /**
     * Login types run 1 to 3.
     */
    public static final int QQ_LOGIN_TYPE=1;
    public static final int WX_LOGIN_TYPE=2;
    public static final int SINA_LOGIN_TYPE=3;
    public static final int REQUEST_LOGIN_CODE=999;
    /**
     * The key text is all lower case.
     */
    public static final String USERID = "userid";
}
