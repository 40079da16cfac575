/*
 * Selects the server base address for one of three environments and collects the request path
 * strings used with it. setBaseUrl records the chosen Environment in sEnvironment and writes the
 * matching host into BASE_URL. Both are public mutable statics, so every reader sees the result of
 * the last call. The nested holders group paths by area, and H5 holds page addresses and contact
 * values that stay null until some code assigns them. SettingPreference persists the chosen
 * Environment by name and falls back to sEnvironment when no valid value is stored.
 */
package com.ixvaza.jhsy.component.common;

public class NetConfig {

    /**
     * SettingPreference stores these by name(), so renaming a constant makes previously stored
     * values fall back to sEnvironment.
     */
    public enum Environment {
        DEV,
        PRODUCT,
        TEST
    }

    /**
     * Defaults to PRODUCT, but this default does not set BASE_URL by itself;
     * SettingPreference.getCurrentEnv returns it when no valid environment is stored.
     */
    public static Environment sEnvironment = Environment.PRODUCT;


    /**
     * Stays empty until setBaseUrl runs, so any string built from it before that call has no host
     * part.
     */
    public static String BASE_URL = "";

    /**
     * setBaseUrl does not assign this field, so it stays empty unless other code sets it.
     */
    public static String PROJECT_URL = "";

    /**
     * Example: with TEST, sEnvironment becomes TEST first, then the switch on that field picks the
     * test-network host, and break stops the value being overwritten by a later case.
     */
    public static void setBaseUrl(Environment environment) {
        // Assigned before the switch because the switch reads the field, not the parameter; a null
        // argument leaves sEnvironment null and then makes the switch throw NullPointerException.
        sEnvironment = environment;
        switch (sEnvironment) {
            case DEV:
                //dev
                BASE_URL = "http://dev.example:8110";
                // Each case ends in break; removing one would let the following case overwrite
                // BASE_URL with another host.
                break;

            case PRODUCT:
                //线上环境
                BASE_URL = "https://prod.example";

                break;
            case TEST:
                //测试
                BASE_URL = "http://192.168.1.41:8087";
                break;
            // Reached only for an Environment constant that has no case of its own; each of the
            // three current constants has one.
            default:
                BASE_URL = "https://fallback.example";


                break;

        }


    }



    /**
     * Relative paths for rates, agents, withdrawals and app updates. Each begins with a slash, and
     * the hosts set in setBaseUrl end without one, so joining the two gives exactly one separator.
     * These are compile-time constants, so Java copies their values into callers, and changing one
     * means recompiling every class that uses it.
     */
    public static class Common {
        //退出登录
        public static final String SUFFIX_EXIT_LOGIN = "/admin/exitLogin";
        //获取代理商对象拥有的活动社群条目名称列表
        public static final String SUFFIX_GET_ACTIVITY_NAME_LIST = "/agentInfo/getActActiveList";
        //获取我的直推下级及我的归属代理商编号列表
        public static final String SUFFIX_GET_AGENT_LIST = "/agentInfo/getMyAgnetList";
        //获取流量费用缴纳信息
        public static final String SUFFIX_GET_FLOWFEE = "/formalPos/getFlowFee";
        //获取当前代理商是否免tong
        public static final String SUFFIX_IS_GET_FLOWFEE = "/formalPos/getIsFlowFee";
        //获取本级及直推下级费率列表
        public static final String SUFFIX_GET_DISTRIBUTION_RATIO = "/agentRate/getDistributionRatio";
        //获取商户标识费率
        public static final String SUFFIX_GET_MERCHANT_RATE = "/merchantInfo/getMerchantRate";
        //设置商户标识费率
        public static final String SUFFIX_SET_MERCHANT_RATE = "/merchantInfo/updateMerchantRate";
        //获取商户标识费率
        public static final String SUFFIX_GET_DEVICES_FIRM = "/formalPos/getPosModel";
        //获取查询我的费率政策信息列表
        public static final String SUFFIX_GET_MY_RATE_INFO = "/rating/queryAgencyPolicyInfo";
        //获取查询收益详情（提现管理）
        public static final String SUFFIX_SELECTA_DETAILS = "/cashWith/selectaDetails";
        //获取查询收益详情（提现管理）
        public static final String SUFFIX_SELECT_CASH_OUT_DETAILS = "/cashWith/selectaCashOutDetails";

        //获取当前代理商指定费率
        public static final String SUFFIX_GET_MY_STEP = "/agent/agentProcess";
        //获取当前代理商指定费率
        public static final String SUFFIX_GET_DELETE_STEP = "/agent/removeAgentProcess";
        //修改本级及直推下级费率列表
        public static final String SUFFIX_SET_MERCHANT_SUBORDINATE_RATE = "/agentRate/updateAgentRate";
        //获取升级app版本
        public static final String SUFFIX_RENEW_UNIAPP = "/basics/selectAppUpdate";
        //获取商户采集地址
        public static final String SUFFIX_GET_ADDRESS_JSON = "/base/queryAddrList";
        //修改推送状态
        public static final String SUFFIX_UPDATE_IS_JPUSH = "/message/updateIsJpush";
    }

    /**
     * Paths for login, registration, cards, passwords, profit, withdrawals, messages and menus;
     * they follow the same slash and recompilation rules as Common.
     */
    public static class User {

        public static final String SUFFIX_SET_RECRUIT_TEAM = "/base/getRecruitTeam";

        /**
         * The card paths under /balance cover adding, removing, listing and setting a default
         * card.
         */
        public static final String SUFFIX_ADD_CARD = "/balance/insertBalanceDefault";

        public static final String SUFFIX_DELETE_CARD = "/balance/removeBalance";

        public static final String SUFFIX_GET_ACCOUNTS_LIST = "/cashWith/selectaAccountDetails";

        public static final String SUFFIX_GET_CARD_LIST = "/balance/queryBalanceList";

        /**
         * Shares the /userLogin prefix with SUFFIX_SWITCH_USER, while other login paths sit under
         * /appLogin, /admin or /sysUser.
         */
        public static final String SUFFIX_LOGOUT = "/userLogin/outLogin";

        public static final String SUFFIX_UPDATE_CARD = "/balance/settingDefault";

        public static final String SUFFIX_SET_INSERT_INVOICE = "/cashWith/insertInvoice";

        public static final String SUFFIX_GET_INVOICE_LIST = "/cashWith/selectInvoice";

        public static final String SUFFIX_GET_JURISDICTION = "/base/getJurisdiction";

        public static final String SUFFIX_FORGET_PWD = "/appLogin/updateAdminPass";

        /**
         * The withdrawal-related paths under /moneySide cover the deposit request, application
         * query, frozen list and state lookup.
         */
        public static final String SUFFIX_GET_WITHDRAWAL_MANAGE_AUDIT = "/moneySide/withdrawDeposit";

        public static final String SUFFIX_GET_SELECT_SAME_DAY_PROFIT = "/profit/selectSameDayProfit";

        public static final String SUFFIX_PROfIT_DETAIL = "/deal/querySameRecursionProfit";

        public static final String SUFFIX_GET_WITHDRAWAL_MANAGE_APPLY_FOR = "/moneySide/queryDepositApply";

        public static final String SUFFIX_GET_WITHDRAWAL_MANAGE_LIST = "/moneySide/queryFrozenAgentList";

        public static final String SUFFIX_GET_WITHDRAWAL_MANAGE_FROZEN_STATUS = "/moneySide/queryWithdrawState";

        public static final String SUFFIX_BIND_BUSINESS = "/merchantInfo/getMerBinDing";

        public static final String SUFFIX_REGISTER = "/appLogin/markRegisterWrite";

        /**
         * Uses a different route from SUFFIX_SMS_LOGIN, which sits under /sysUser, so the two
         * login paths are not interchangeable.
         */
        public static final String SUFFIX_ADMIN_LOGIN = "/appLogin/markLogin";

        public static final String SUFFIX_MARK_REGISTER = "/admin/markRegister";

        public static final String SUFFIX_VALIDATION_PAY_PASS = "/cashWith/updateValiPayPwd";

        public static final String SUFFIX_UPDATE_PAY_PASS = "/cashWith/updatePayPwd";

        public static final String SUFFIX_SMS_LOGIN = "/sysUser/smsLogin";

        /**
         * Differs from SUFFIX_GET_LOGIN_NAME_ONE only by the final One/Two, so a typo here
         * silently calls the other endpoint.
         */
        public static final String SUFFIX_GET_LOGIN_NAME_TWO = "/admin/updateLoginNameTwo";

        public static final String SUFFIX_GET_LOGIN_NAME_ONE = "/admin/updateLoginNameOne";

        public static final String SUFFIX_PAY_PASS_CHECK_CARD_NUM = "/cashWith/updateValiProofPwd";

        public static final String SUFFIX_SWITCH_USER = "/userLogin/updateUserLogin";

        public static final String SUFFIX_GET_USER_INFO = "/appLogin/selectMerchantInfo";

        public static final String SUFFIX_GET_WECHAT_INFO = "/merchantInfo/weChatInfo";

        /**
         * Shares its last segment with SUFFIX_VERIFY_SMS but sits under /admin instead of
         * /appLogin, so the two are separate endpoints.
         */
        public static final String SUFFIX_SEND_SMS = "/admin/markRegisterCode";

        public static final String SUFFIX_VERIFY_SMS = "/appLogin/markRegisterCode";

        public static final String SUFFIX_UPDATE_NOTICE_INFO = "/message/insertIsRead";

        /**
         * Three password paths under /cashWith differ only by their endings: ByOld, none and
         * ByAcc.
         */
        public static final String SUFFIX_UPDATE_PWD_NEW = "/cashWith/updateAdminPassByOld";

        public static final String SUFFIX_RESET_PWD_NEW = "/cashWith/updateAdminPass";

        public static final String SUFFIX_IS_RESET_PWD_NEW = "/cashWith/updateAdminPassByAcc";

        public static final String SUFFIX_WITHDRAWAL = "/cashWith/queryDeposit";

        public static final String SUFFIX_GET_FEEDBACK_INFO = "/message/getMessageDetails";

        public static final String SUFFIX_FEED_BACK = "/base/submitTickling";

        /**
         * Differs from SUFFIX_MENUS, which reads the home menu list from the same /basics prefix.
         */
        public static final String SUFFIX_GET_MY_MENUS = "/basics/getMyMenusList";

        public static final String SUFFIX_GET_MESSAGES_INFO = "/message/getMessage";

        public static final String SUFFIX_GET_BALANCE_INFO = "/cashWith/queryDepositInfo";

        public static final String SUFFIX_SET_AGENT_USERHEAD = "/agent/setAgentImgUrl";

        public static final String SUFFIX_GET_SELECT_DAY_PROFIT = "/profit/selectDayProfit";

        public static final String SUFFIX_GET_SELECT_DAY_MONTH_PROFIT = "/profit/selectDayMonthProfit";

        public static final String SUFFIX_GET_SELECT_MONTH_TAX = "/cashWith/selectMonthTax";

        public static final String SUFFIX_GET_INVOICE_DETAIL = "/cashWith/selectInvoiceDetails";

        public static final String SUFFIX_GET_SCAN_CODE = "/machinesStock/selectStockScan";

        public static final String SUFFIX_MENUS = "/basics/getHomeMenusList";


    }

    /**
     * Paths for identity and bank card recognition; OCR.SUFFIX_GET_OCR is a separate, general
     * path.
     */
    public static class BusinessManager {

        public static final String SUFFIX_OCR_ID_CARD = "/ocr/getOcrIDCradInfo";

        public static final String SUFFIX_OCR_BANK_CARD = "/ocr/getOcrBankInfo";
    }


    /**
     * Paths for version checks, banners, system config, notices, merchant steps, trade totals,
     * industry categories and messages.
     */
    public static class Other {

        /**
         * Same string as Common.SUFFIX_RENEW_UNIAPP; the two constants are independent, so editing
         * one does not change the other.
         */
        public static final String SUFFIX_GET_VERSION = "/basics/selectAppUpdate";

        public static final String SUFFIX_GET_BANNER = "/basics/selectBanner";

        public static final String SUFFIX_GET_BASICS_INFO = "/basics/selectSysConfig";
        //活体请求地址
        public static final String SUFFIX_GET_REQUEST_URL = "/base/queryReqAppAddr";

        public static final String SUFFIX_GET_NOTIFY = "/base/querySysMsg";
        //采集资料
        public static final String SUFFIX_GET_SELECT_MERCHANT_STEP = "/merchantInfo/selectMerchantStep";
        //采集第二次请求
        public static final String SUFFIX_GET_TWO_REQUEST_URL = "/message/getMessageList";
        //删除采集资料
        public static final String SUFFIX_DELETE_MERCHANT_STEP = "/merchantInfo/deleteMerchantStep";

        //首页交易查询查询
        public static final String SUFFIX_GET_HOME_TRADE_INFO = "/tradeInfo/getTradeInfoSum";

        /**
         * The three industry paths are a main list, then a main category, then its detail; they
         * use different prefixes, /base and /merchantInfo.
         */
        public static final String SUFFIX_GET_LIFE_MCC_MAIN = "/base/queryIndustryInfo";

        public static final String SUFFIX_GET_LIFE_MCC_TYPE = "/merchantInfo/selectMainMcc";

        public static final String SUFFIX_GET_LIFE_MCC_LIST = "/merchantInfo/selectMccDetail";

        public static final String SUFFIX_GET_MESSAGE_LIST = "/message/selectMessage";


    }

    public static class OCR {


        public static final String SUFFIX_GET_OCR = "/ocr/ocrPictrue";

    }


    /**
     * Every field here is a non-final String with no initializer, so each is null until assigned,
     * and callers must handle null before loading or displaying it.
     */
    public static class H5 {

        //商户入驻与服务协议
        public static String USERAGREEMENT;
        //商户入驻与服务信息
        public static String TRANSFERINFO;
        //开通需知
        public static String KAITONGXUZHI;
        //常用问题
        public static String WEB_URL_COMMON_PROBLEM;
        //代码实操
        public static String WEB_URL_CODE_PRACTICE;

        //码牌提醒
        public static String WEB_URL_BALANCE_HINT;
        //授权委托书说明
        public static String WEB_URL_PROOF_AUTHORIZING;
        //码牌管理说明
        public static String WEB_URL_PROPERTY_EXPLAIN;

        //设备管理说明
        public static String WEB_URL_PROPERTY_HINT;
        //开票信息说明
        public static String WEB_URL_INVOICE_INFO;
        //个人开户许可开通需知
        public static String TEXT_JURISDICTIONINFO;

        public static String CUSTOMER_NUM;

        public static String CUSTOMER_NUM_NEW;

        public static String CUSTOMER_PHONEZNUM;

        public static String WEB_URL_REGISTER_POLICY;
    }
}
