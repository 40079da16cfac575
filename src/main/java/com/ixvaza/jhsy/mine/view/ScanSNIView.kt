/*
 * Callback whose single method receives a nullable ScanSNResponse.
 */
package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.mine.repository.bean.response.ScanSNResponse

interface ScanSNIView{
    fun onSuccess(response: ScanSNResponse?)
}
