/*
 * Reply holding one nullable sn string.
 */
package com.ixvaza.jhsy.mine.repository.bean.response

import java.io.Serializable

class ScanSNResponse : Serializable {
    var sn: String? = null
}
