/*
 * Shared compile-time constants: key names for passed and stored values, server paths meant to
 * follow a base address, push command names, content-type codes, item-type ids and time spans in
 * milliseconds. Fields of an interface are implicitly public static final. Any class can read them
 * as AppConstant.NAME, or use the bare names by implementing the interface.
 */
package com.torvenor.utils;

public interface AppConstant {
    String MNC_CODE = "mnc_code";
    String MCC_CODE = "mcc_code";
    String BANNER_BEAN = "bannerBean";
    String MENU_APP_BEAN = "menuAppsBean";
    String PRODUCT_DETAIL_BEAN = "productDetailsBean";
    String ARRAY_LIST_SCREEN_SHOT = "screen_shot_list";
    String IMEI = "imei";
    String PACKAGENAME = "packagename";
    String HOME_KEY = "home_key";
    String CATEGORY_ID_KEY = "category_id_key";
    String LANGUAGE_CODE = "lang_code";
    String MENU_POSITION_KEY = "menu_position_key";
    String OTHER_KEY = "other_key";
    String PINCODE = "pincode";
    String IMEI_NUMBER = "imei_no";
    String VENDER_ID = "4";
    String MAKE = "make";
    String MODEL = "model";
    String KEY = "key";
    String ANDROID_OS = "android_os";
    String STATE = "state";
    String CITY = "city";
    String COUNTRY = "country";
    String CIRCLE = "circle";
    String CURRENT_OPERATOR = "currentOperator";
    String MAC_ADDRESS = "mac_address";
    String USER_ID = "user_id";
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    String ADD_NEW_USER_SUCCESSFULLY = "New User Added Successfully";
    /**
     * The content-type codes are Strings rather than ints, so comparisons against them need
     * equals(), not ==.
     */
    String PRODUCT_CONTENT_TYPE = "1";
    String CATEGORY_CONTENT_TYPE = "2";
    String MENU_CONTENT_TYPE = "3";
    String BROWSER_CONTENT_TYPE = "4";
    String EXTERNAL = "external";
    String INTERNAL = "internal";
    String PACKAGE_NAME = "package_name";
    String MSG = "msg";
    String SIM_TYPE = "sim_type";
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String BASE_BANNER_URL = "http://portal.example/cloudAPI/images/";
    String BANNER_URL="BANNER_URL";
    String GCM_TOKEN = "gcm_token";
    /**
     * Three distinct int ids, 1, 2 and 3. A new id added beside them must not reuse one of these
     * values, or the two kinds could no longer be told apart.
     */
    int TYPE_HEADER = 1;
    int TYPE_ITEM = 2;
    int TYPE_FOOTER = 3;
    /**
     * Durations in milliseconds, built from one another: MINUTE = 60 * 1000 = 60000 and HOUR =
     * 60000 * 60 = 3600000. Both fit easily in an int.
     */
    int MINUTE = 60 * 1000;
    int HOUR = MINUTE * 60;
    int SECOND = 1000;
    /**
     * Host prefix with no trailing slash. Every path constant below starts with a slash, so base +
     * path produces exactly one separator.
     */
    String BASE_URL = "http://portal.example";
    String ADDRESS ="address";
    // Urls
    String HOME_URL = "/cloudAPI/get_home_details.php/";
    /**
     * Some paths end in a slash and others, such as UPDATE_COUNTER_URL and USER_REGISTER_URL, do
     * not. Code that appends further segments or parameters must not assume either form.
     */
    String COMMON_URL = "/cloudAPI/get_common_detail.php/";
    String APP_DETAIL_URL = "/cloudAPI/get_app_details.php/";
    String SEARCH_URL = "/cloudAPI/search_apps.php/";
    String UPDATE_COUNTER_URL = "/cloudAPI/update_counter.php";
    String USER_REGISTER_URL = "/cloudAPI/registered_user.php";
    /**
     * These tag values are plain labels and are never combined with BASE_URL. Renaming a value
     * changes the label, while renaming the constant does not.
     */
    String UPDATE_INSTALLED_APP_COUNTER_SERVICE_TAG = "Up_Ap_Count_Ser";
    String REGISTRATION_SEVICE_TAG = "RegistrationService";
    String GPS_LOCATION_SERVICE_TAG = "GpsLocationService";
    String APPLICATION_VERSION_TAG = "ApplicationVersionService";

    String APPLICATION_VERSION_URL = "/cloudAPI/get_application_version.php";
    String REGISTRATION_URL = "/cloudAPI/registration.php/";

    /**
     * Int request code for a permission request. The same value has to be matched when the result
     * comes back.
     */
    int REQUEST_FOR_PERMISSIONS = 10;

    String APPLICATION_NAME = "app_name";
    String APPLICATION_VERSION = "app_version";
    String APP_ID = "app_id";
    /**
     * Declared as long but computed in int: 1000 * 60 * 60 = 3600000 ms, the same span as HOUR.
     */
    long EXPIRED_TIME = 1000 * 60 * 60;
    /**
     * Command names are matched by exact string content. Changing a value changes which command
     * string corresponds to it.
     */
    String PUSH_GET_APPLICATION_VERSION_COMMAND = "get_application_version";
    String PUSH_REGISTERATION_COMMAND = "registration";
    String PUSH_BANNER_COMMAND = "banner";
    String PUSH_NORMAL_TEXT_COMMAND = "simple_text_message";
    String PUSH_UPGRADE_APPLICAITON = "upgrade_application";
    String PUSH_OPEN_EXTERNAL_URL = "open_external_browser_url";
    String PUSH_LOCATION_COMMAND = "capture_location";

    String CONTAINER_ID = "GTM-XXXXXX";
    /**
     * These values are lookup key names, not the message text shown to the user.
     */
    String GTM_REGISTERATION_SUCCESSFULLY_MSG = "registeration_successfully_msg";
    String GTM_NO_INTERNET_CONNECTION = "no_internet_connection";
    String GTM_PRESS_ONCE_AGAIN_TO_EXIT = "press_once_again_to_exit";
    String GTM_NO_RECORD_FOUND_MSG = "no_record_found_msg";
    String GTM_UNINSTALL = "uninstall";
    String GTM_DOWNLOAD = "download";

    String FONT_ROBOTO_LIGHT = "fonts/roboto_light.ttf";

    String GTM_GRANT_PERMISSION_ACCESS_COARSE_LOCATION = "grant_permission_access_coarse_location";
    String GTM_GRANT_PERMISSION_ACCESS_FINE_LOCATION = "grant_permission_access_fine_location";
    String GTM_GRANT_PERMISSION_READ_PHONE_STATE = "grant_permission_read_phone_state";

    /**
     * Same unit as SECOND: 2000 = 2 * SECOND.
     */
    long TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 2000;//2 Seconds
}
