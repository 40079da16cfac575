package com.ixvaza.jhsy.mine.repository.bean.response

import java.io.Serializable

/**
 * Posted as the request of validationPayPass; oldPass is the lower-case MD5 of the pay password.
 */
class ValidationPayPassResult : Serializable {
    var oldPass: String? = null
}
