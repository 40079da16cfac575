package com.ixvaza.jhsy.common.bean

/**
 * type "1" for the ID card front, "2" for its back; scanType as given (sfz/sff).
 */
class TypeRequest {
    var type: String? = null
    var scanType: String? = null
}
