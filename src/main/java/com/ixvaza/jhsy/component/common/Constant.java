/*
 * Groups app-wide constants in nested holders: runtime permission names, mutable location and
 * channel fields, event keys and preference keys. Most values are static Strings that other code
 * reads by name. The Param fields are plain mutable statics shared across the process, and
 * SettingPreference.getChannel reads Param.source before falling back to a stored or built-in
 * channel value.
 */
package com.ixvaza.jhsy.component.common;

import android.Manifest;
import android.os.Environment;

public class Constant {


    /**
     * This field is not final, so code can reassign it; anything matching a permission result must
     * compare against its current value.
     */
    public static int REQUEST_CODE_ASK_PERMISSIONS = 257;

    /**
     * Built once, when Constant is first loaded, from the external storage directory plus a
     * merchant folder; the trailing slash lets a file name be appended directly.
     */
    public static String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory() + "/merchant/";

    /**
     * Gives the same root with no subfolder and no trailing slash; concatenating with an empty
     * string turns the File into its path string.
     */
    public static String EXTERNAL_STORAGE_PATH_NEW = Environment.getExternalStorageDirectory() + "";

    /**
     * Aliases for Android manifest permission names, so callers can request them without importing
     * Manifest themselves.
     */
    public static class Permission {
        //相机权限
        public static final String PERMISSION_CAMERA = Manifest.permission
                .CAMERA;
        //文件权限
        public static final String PERMISSION_STORAGE = Manifest.permission
                .WRITE_EXTERNAL_STORAGE;
        // 高精度定位权限
        public static final String PERMISSION_FINE_LOCATION = Manifest.permission
                .ACCESS_FINE_LOCATION;
        //低精度定位权限
        public static final String PERMISSION_COARSE_LOCATION = Manifest.permission
                .ACCESS_COARSE_LOCATION;
    }

    /**
     * Mutable state shared by the whole process: province, city and district start empty,
     * longitude and latitude start null, and address starts with placeholder text, so readers must
     * handle both empty and null.
     */
    public static class Param {

        //当前位置的省
        public static String province = "";
        //当前位置的市
        public static String city = "";
        //当前位置的县
        public static String district = "";
        //当前位置经度
        public static String longitude;
        //当前位置纬度
        public static String latitude;
        //当前详细位置
        public static String address = "未获取到位置";

        //当前app包名
        public static String mPacketName = "com.ixvaza.jhsy";

        /**
         * Channel override; while it is empty, SettingPreference.getChannel falls back to the
         * stored value or to Utils.getChannel.
         */
        public static String source = "";
    }

    /**
     * String keys naming app events; every value is distinct, so a listener that matches by equals
     * reacts only to its own event.
     */
    public interface Observable {
        String ADD_CARD_SUCCESS = "add_card_success";
        //绑定设备 成功 通知刷新首页设备情况
        String BIND_DEVICE_SUCCESS = "bind_device_success";
        //设备分拨 成功 通知刷新首页设备情况
        String DEVICE_ALLOT_SUCCESS = "device_allot_success";
        //直接添加下级代理商
        String ADD_AGENT_SUCCESS = "add_agent_success";
        //刷新代理商列表
        String REFRESH_AGENT_LIST = "refresh_agent_list";
        //OCR扫描成功回调
        String OCR_CALL_BACK = "ocr_call_back";
        //阅读通知公告
        String MESSAGE_HAVE_READ = "message_have_read";
        //注册成功
        String REGISTER_SUCCESS = "register_success";
        //密码信息
        String PASSWORD_NOTICE = "password_notice";
        //运营商返回银行卡通知
        String OPERATOR_CARD_SUCCESS = "operator_card_success";
        //设备管理 主页消息通知
        String DEVICE_MANAGER_HOME = "device_manager_home";
    }

    /**
     * Keys for persisted values, such as those passed to SettingPreference.saveString and
     * getString. Several values differ from their constant names (SET_TYPE is "setDQType",
     * BASICS_REGISTER_AGREEN is "registrationUrl"), so changing a value strands data already
     * stored under the old key.
     */
    public interface Share {
        String TOKEN = "TOKEN";
        String LOGIN_PASSWORD = "login_password";
        String PASSWORD_PROMPT = "password_prompt";
        String SET_TYPE = "setDQType";
        String UID = "UID";
        String ISNEWPUSH = "isNewPush";
        String LOGIN_USER_ACCOUNT = "login_account";
        String IsFirst = "IsFirst";
        String ACCOUNTLIST = "AccountList";
        String WALLETNAMELIST = "WalletNameList";
        String AGENT_STATUS = "AGENT_STATUS";
        String cashWithdrawal = "cashWithdrawal";
        String POOLID = "pool_id";
        //注册--阅读并同意用户注册协议
        String BASICS_REGISTER_AGREEN = "registrationUrl";
        //注册-隐私和规则政策
        String BASICS_REGISTER_POLICY = "registrationPOLICY";
        String BASICS_REGISTER_SHOULD_KNOW = "basics_register_should_know";
        String USER_AGREEMENT = "userAgreement";

        //我的- 用户信息
        String USER = "user";
        String KEY_FUNCTION_DISCLAIMER = "function_disclaimer_";

        //基础信息--开通需知
        String BASICS_JURISDICTIONINFO = "basics_jurisdictionInfo";
        //基础信息--常用问题
        String BASICS_COMMON_PROBLEM = "common_problem";
        //基础码牌管理
        String BASICS_CODE_PRACTICE = "code_practice";
        //基础设备管理
        String BASICS_PROPERTY_EXPLAIN = "property_explain";

        /**
         * Distinct from BASICS_PROPERTY_IS_HINT, which SettingPreference uses for the boolean flag
         * that records whether the hint was shown.
         */
        String BASICS_PROPERTY_HINT = "property_hint";
        //基础设备管理是否已提示
        String BASICS_PROPERTY_IS_HINT = "property_is_hint";

        String BASICS_PROOF_AUTHORIZING = "proof_authorizing";
        //客户服务
        String BASICS_CUSTOMER = "customerUrl";
        String BASICS_CUSTOMER_NEW = "customer_service";
        //相关电话号码
        String BASICS_CUSTOMER_PHONEZNUM = "customer_phoneZNum";
        //账单信息
        String BASICS_INVOICE_INFO = "invoice_info";
        //版本更新
        String KEY_OLD_APP_VERSION = "old_app_version";
        //弹弹框的
        String KEY_HITI_DIALOG = "hiti_dialog";
        /**
         * Boolean flag key that SettingPreference.isShowPolicyDialog reads and showPolicyDialog
         * sets.
         */
        String KEY_POLICY_DIALOG = "policy_dialog";

        String UNI_VERSION = "uni_version";

        //上次退出 昨日收益
        String YESTERDAY = "yesterday";
        //城市选择缓存
        String BASICS_CITY_DATAS = "basics_city_datas";

        //黑名单城市
        String BLACKLIST_CITY = "blacklistCity";

        //渠道标记:上次打开应用使用的渠道值
        String CHANNEL_KEY = "channel";

        String TOKEN_LIST = "TOKEN_LIST";

        String USER_PHONE = "user_phone";

        String USER_MER_STATUS = "user_mer_status";//资料采集状态

        String USER_NAME = "user_name";
    }


}
