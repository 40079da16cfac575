package com.ixvaza.jhsy.kernel.util

import com.ixvaza.jhsy.kernel.data.storage.UserPreference
import com.ixvaza.jhsy.kernel.data.storage.bean.User

class LoginManager {

    /**
     * Stores the user info of the logged-in account.
     */
    fun putUserInfo(user: User?) {
        UserPreference.putUser(user)
    }
}
