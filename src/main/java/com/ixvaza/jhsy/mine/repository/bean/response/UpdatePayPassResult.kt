package com.ixvaza.jhsy.mine.repository.bean.response

import java.io.Serializable

/**
 * Posted as the request of updatePayPass; pwd is the lower-case MD5 of the new pay password.
 */
class UpdatePayPassResult : Serializable {
    var pwd: String? = null
}
