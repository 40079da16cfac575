package com.ixvaza.jhsy.common.bean.response

import java.io.Serializable

/**
 * Front: name and number. Back: timelimit as "start-end".
 */
class IDCardOCRResult : Serializable {
    var name: String? = null
    var number: String? = null
    var timelimit: String? = null
}
