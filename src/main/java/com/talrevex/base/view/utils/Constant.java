/*
 * String keys and String.format templates shared by the view code, plus one int constant.
 * FavoriteUtil uses some of them as SharedPreferences keys: it reads the account id stored under
 * MEMBER_ACCOUNT. It then formats DEFAULTGROUP_CREATED with that id to get a flag key kept per
 * account. Values that contain %s are templates, so they must go through String.format before use
 * as a key.
 */
package com.talrevex.base.view.utils;

/**
 * Holds static final values only, so nothing here keeps state between calls.
 */
public class Constant {
    /**
     * Changing a value used as a SharedPreferences key changes where data is looked up, so
     * anything saved under the old string is no longer found.
     */
    public static final String MEDIA_CATEGORY_ID = "media_category_id";
    public static final String MEMBER_ACCOUNT = "member_account";
    public static final String MEMBER_ID = "member_id";
    public static final String MEMBER_ENCRYPT = "member_encrypt";
    public static final String MEMBER_NAME = "member_name";
    public static final String MEMBER_TOKEN = "member_token";
    public static final String MEMBER_MAIL = "member_mail";
    public static final String MEMBER_PHONE = "member_phone";
    public static final String MEMBER_TYPE = "member_type";
    public static final String MEMBER_STATUS = "member_status";
    public static final String MEMBER_LEVEL = "member_level";
    public static final String MEMBER_EXPIRE_TIME = "member_expire_time";
    public static final String LOGIC_AUTH_DATA= "logic_auth_data";
    public static final String LOGIC_AUTH_TIME= "logic_auth_time";
    public static final String OWL_AUTH_DATA= "owl_auth_data";
    public static final String OWL_AUTH_TIME= "owl_auth_time";
    public static final String FIGNER_PRINT_ENABLE= "figner_print_enable";
    public static final String MEMBER_FINGER_PASSWORD = "member_finger_password";
    public static final String MEMBER_SUBSCRIBE = "member_subscribe";
    public static final String MEMBER_SWITCH_1 = "member_switch_1";
    public static final String MEMBER_SWITCH_2 = "member_switch_2";
    public static final String MEMBER_IMAGE = "member_image";
    public static final String GOOGLE = "google";
    public static final String FACEBOOK = "facebook";
    public static final String EXPIRED_TIME = "expired_time";
    public static final String MEMBER_PASSWORD = "member_password";
    public static final String DEVICE = "device";
    public static final String ACCOUNT = "account";
    public static final String MEMBER_POINT = "member_point";
    public static final String PAGE_ID = "page_id";
    public static final String ORDER_TYPE = "order_type";
    public static final String IS_MEMBER_LOGIN = "is_member_login";
    public static final String DUTY_AI_LOCK= "duty_ai_lock";
    /**
     * Template with one placeholder: String.format(DUTY_OK, "abc") yields "abc_duty_ok".
     */
    public static final String DUTY_OK = "%s_duty_ok";
    public static final String PUSH_TYPE = "push_type";
    public static final String PAGE_DATA = "page_data";
    public static final String PAGE_NAME = "page_name";
    public static final String PAGE_TITLE = "page_title";
    public static final String PAGE_CATEGORY = "page_category";
    public static final String WEBSOCKET_TOKEN = "websocket_token";
    public static final String WEBSOCKET_TOKEN_TIME = "websocket_token_time";
    public static final String MEMBER_PURCHASE_ID = "member_purchaseId";
    public static final String MEMBER_PURCHASE_Status = "member_purchase_status";
    public static final String FACEBOOK_NAME = "facebook_name";
    public static final String AD_POPUP_TIME = "ad_popup_time";
    public static final String STRATEGY_MULTI_AMOUNTS = "strategy_multi_amounts";
    public static final String STRATEGY_EMPTY_AMOUNTS = "strategy_empty_amounts";
    /**
     * These two keys and STOPSTORESTOCKLIST are camel case, unlike most values here; a key matches
     * only as written.
     */
    public static final String STOPSTOCKLIST = "stopStockList";
    public static final String STOPSTOCKLIST_TIME = "stopStockList_time";
    public static final String STOPSTORESTOCKLIST = "stopStoreStockList";
    public static final String RENEW_POPUP_TIME= "renew_popup_time";
    public static final String PAGE_URL = "page_url";
    public static final String SUBMIT_STATUS = "submit_status";
    /**
     * Template: formatting with "x" gives "x.history", so each argument gets its own key.
     */
    public static final String SEARCHHISTORY = "%s.history";
    public static final String PAGE_PUSH_DATA = "page_push_data";
    public static final String MEMBER_PUSH_STATUS = "member_push_status";

    public static final String SHOWDEMO_STOCK_EDIT= "stock_edit_demo";
    public static final String WHITE_LIST = "white_list";
    public static final String DPLAYER = "dplayer";
    public static final String USE_SERVICE_VERSION = "use_service";
    /**
     * FavoriteUtil formats this with the account id, so account "abc" uses the flag key
     * "abc.default_group_created" and each account gets its own flag.
     */
    public static final String DEFAULTGROUP_CREATED = "%s.default_group_created";

    public static final String STOCK_LIST_TIME= "stock_list_time";

    public static final String MARBOVIEW_CHART_TYPE = "marboview_chart_type";
    public static final String MARBOVIEW_BUBBLE = "marboview_bubble";
    /**
     * The stored value is upper case while the other MARBOVIEW values are lower case; the key is
     * matched exactly as written.
     */
    public static final String MARBOVIEW_COST_MAJOR = "MARBOVIEW_COST_MAJOR";
    public static final String MARBOVIEW_COST_FOREIGN = "marboview_cost_foreign";
    public static final String MARBOVIEW_COST_OTHER = "marboview_cost_other";
    public static final String MARBOVIEW_MA_LONG = "marboview_ma_long";
    public static final String MARBOVIEW_MA_SHORT = "marboview_ma_short";
    public static final String MARBOVIEW_COST_DOMESTIC = "marboview_cost_domestic";
    public static final String MARBOVIEW_BOLL = "marboview_boll";

    /**
     * The only int constant in the class; it is a plain number rather than a key string.
     */
    public static final int PERMISSION_RESULT = 2000;


}
