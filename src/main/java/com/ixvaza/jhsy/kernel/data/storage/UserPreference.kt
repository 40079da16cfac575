/*
 * Wraps the key-value store inherited from BasePreferences in static, typed accessors for the
 * signed-in user's session. It covers the token, ids, names, merchant status, phone, a serialized
 * user object, a gesture flag and an app version marker. Getters pass a default to get and cast
 * the result, and setters write through put.
 */
package com.ixvaza.jhsy.kernel.data.storage

import com.ixvaza.jhsy.component.common.base.BasePreferences
import com.ixvaza.jhsy.kernel.data.storage.bean.User
import com.ixvaza.jhsy.kernel.data.storage.bean.UserBean

open class UserPreference : BasePreferences() {

    companion object {
        /**
         * Stored values are found under this exact text, so changing it orphans saved gesture
         * settings.
         */
        private var SETTING_GESTURE = "setting_gessture"
        fun saveString(key: String, str: String?) {
            put(key, str)
        }

        fun getString(key: String): String {
            return get(key, "") as String
        }

        fun getSettingGesture(): Boolean {
            return get(SETTING_GESTURE, false) as Boolean
        }

        fun setSettingGesture(isSettingGesture: Boolean) {
            put(SETTING_GESTURE, isSettingGesture)
        }

        /**
         * Login state rests only on the stored token, and an empty token means logged out.
         */
        fun isLogin(): Boolean {
            return !(getToken().isNullOrEmpty())
        }

        fun getToken(): String {
            return get("TOKEN", "") as String
        }

        fun putToken(token: String?) {
            put("TOKEN", token)
        }

        fun getTokenList(): String {
            return get("TOKEN_LIST", "") as String
        }

        fun putTokenList(tokenList: String?) {
            put("TOKEN_LIST", tokenList)
        }

        fun getUid(): String {
            return get("UID", "") as String
        }

        fun putUID(uid: String?) {
            put("UID", uid)
        }

        fun getUniVersion(): String {
            return get("uni_version", "") as String
        }

        fun putUniVersion(version: String?) {
            put("uni_version", version)
        }

        fun getUserName(): String {
            return get("user_name", "") as String
        }

        fun putUserName(userName: String?) {
            put("user_name", userName)
        }

        fun getMerStatus(): String {
            return get("user_mer_status", "") as String
        }

        fun putMerStatus(merStatus: String?) {
            put("user_mer_status", merStatus)
        }

        fun getPhone(): String {
            return get("user_phone", "") as String
        }

        fun putPhone(phone: String?) {
            put("user_phone", phone)
        }

        /**
         * Any exception from getSerialize or the cast is printed, and a new User() is returned
         * instead.
         */
        fun getUser(): User {
            try {
                return getSerialize("user", User::class.java) as User
            } catch (e: Exception) {
                e.printStackTrace()
                return User()
            }
        }

        fun putUser(user: User?) {
            try {
                putSerialize("user", user)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Shares the "user" key with putUser, and getUser reads that key with User::class.java.
         */
        fun putUserBean(user: UserBean?) {
            try {
                putSerialize("user", user)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Removes the token, merchant status, phone and user object, and turns the gesture flag
         * off; UID, user name, token list and uni_version stay stored.
         */
        fun clearUserInfo() {
            remove("TOKEN")
            remove("user_mer_status")
            remove("user_phone")
            remove("user")
            setSettingGesture(false)
        }

        /**
         * Returns true unless old_app_version equals 6, the value addVersionCode writes. For
         * example, the default 0 gives true, and after addVersionCode it gives false.
         */
        fun isVersionChanged(): Boolean {
            val appVersion: Int = get("old_app_version", 0) as Int
            return appVersion == 0 || appVersion != 6
        }

        /**
         * 保存当前版本号
         */
        fun addVersionCode() {
            put("old_app_version", 6)
        }
    }
}
