package com.ixvaza.jhsy.kernel.data.storage.bean

import java.io.Serializable

/**
 * A user record stored under the same key as User (UserPreference.putUserBean).
 */
class UserBean : Serializable
