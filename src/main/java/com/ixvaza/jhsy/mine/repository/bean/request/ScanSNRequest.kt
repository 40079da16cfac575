package com.ixvaza.jhsy.mine.repository.bean.request

/**
 * url is the decoded text of the scanned code.
 */
class ScanSNRequest {
    var url: String? = null
}
