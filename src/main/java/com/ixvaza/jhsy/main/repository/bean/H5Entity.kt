/*
 * Serializable holder of nullable policy text, phone numbers and POS help URLs; all are null until
 * set.
 */
package com.ixvaza.jhsy.main.repository.bean

import java.io.Serializable

class H5Entity : Serializable {
        var posTipsUrl: String? = null
        var policy: String? = null
        var newPhoneNum: String? = null
        var phoneNum: String? = null
        var posExplainUrl: String? = null
}
