/*
 * Wraps BasePreferences' put and get with typed accessors for the environment, the log switch, the
 * city list, the channel and dialog-shown flags. Each read passes a default for a missing key and
 * casts the result to String or boolean, so a key must always be written with the same type. The
 * city list is stored as one Gson JSON string.
 */
package com.ixvaza.jhsy.component.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvaza.jhsy.component.AppContext;
import com.ixvaza.jhsy.component.common.base.BasePreferences;
import com.ixvaza.jhsy.component.util.Utils;
import com.ixvaza.jhsy.component.util.VerifyUtils;
import com.ixvaza.jhsy.uikit.widget.bean.CityBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SettingPreference extends BasePreferences {

    private static final String CURRENT_ENV = "current_env";
    private static final String IS_OPEN_LOG_PRINT = "is_open_log";

    public static void saveString(String key, String val) {
        put(key, val);
    }

    public static String getString(String key) {
        return (String) get(key, "");
    }

    public static void setCurrentEnv(NetConfig.Environment environment) {
        // Stores name(); for example, TEST is saved as "TEST", which getCurrentEnv matches back
        // against Environment.values().
        put(CURRENT_ENV, environment.name());
    }


    /**
     * 以下工程比较特殊，为了方便动态切换基准路径
     */
    public static NetConfig.Environment getCurrentEnv() {
        String envValue = (String) get(CURRENT_ENV, "");
        // An empty or unknown stored name, such as one left behind after an enum constant is
        // renamed, skips the loop and falls through to NetConfig.sEnvironment.
        if (envValue != null && envValue.length() > 0) {
            for (NetConfig.Environment env : NetConfig.Environment.values()) {
                if (env.name().equals(envValue)) {
                    return env;
                }
            }
        }
        return NetConfig.sEnvironment;
    }


    /**
     * 设置是否开启打印
     */
    public static void setOpenLogPrint(boolean isOpen) {
        put(IS_OPEN_LOG_PRINT, isOpen);
    }


    /**
     * 判断是否开启打印（默认不开启）
     */
    public static boolean getOpenLogPrint() {
        return (boolean) get(IS_OPEN_LOG_PRINT, false);
    }

    //城市数据存储
    public static void putCityList(List<CityBean> datas) {
        // Replaces the whole stored list on each call; a null list is written as Gson's JSON null.
        String cityJsonString = new Gson().toJson(datas);
        put(Constant.Share.BASICS_CITY_DATAS, cityJsonString);
    }

    //获取城市列表
    public static ArrayList<CityBean> getCityList() {
        // Empty or missing JSON yields a new empty list instead of null; otherwise the string is
        // read again and parsed with a TypeToken, so Gson builds CityBean elements rather than
        // generic maps.
        if (VerifyUtils.isNullOrEmpty((String) get(Constant.Share.BASICS_CITY_DATAS, ""))) {
            return new ArrayList<>();
        } else {
            String cityString = (String) get(Constant.Share.BASICS_CITY_DATAS, "");
            Type type = new TypeToken<List<CityBean>>() {
            }.getType();
            return new Gson().fromJson(cityString, type);
        }
    }

    public static String getChannel() {
        String chanel = Constant.Param.source;
        // Order of lookup: Param.source if it is non-empty, then the stored CHANNEL_KEY value,
        // then Utils.getChannel. The fallback is evaluated on every call as an argument, so
        // AppContext.init must already have run or AppContext.get throws.
        if (TextUtils.isEmpty(chanel)) {
            return (String) get(Constant.Share.CHANNEL_KEY, Utils.getChannel(AppContext.get()));
        }
        return chanel;
    }

    //是否展示权限弹框
    public static boolean isShowPolicyDialog() {
        // Defaults to false, so a fresh install reports the dialog as not yet shown;
        // showPolicyDialog sets the flag to true, and this class has no method that clears it.
        return (boolean) get(Constant.Share.KEY_POLICY_DIALOG, false);
    }

    //展示权限弹框
    public static void showPolicyDialog() {
        put(Constant.Share.KEY_POLICY_DIALOG, true);
    }

    //是否展示权限弹框
    public static boolean isShowHitiDialog() {
        return (boolean) get(Constant.Share.KEY_HITI_DIALOG, false);
    }

    //展示权限弹框
    public static void showHitiDialog() {
        put(Constant.Share.KEY_HITI_DIALOG, true);
    }

    //是否展示免责声明框
    public static boolean isShowPropertyDialog() {
        return (boolean) get(Constant.Share.BASICS_PROPERTY_IS_HINT, false);
    }

    //展示免责声明框
    public static void showPropertyDialog() {
        put(Constant.Share.BASICS_PROPERTY_IS_HINT, true);
    }


}
