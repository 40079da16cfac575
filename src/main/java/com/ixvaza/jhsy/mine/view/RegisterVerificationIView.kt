/*
 * Callback that receives a RegisterVerificationResult through its single setInfo method.
 */
package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.mine.repository.bean.response.RegisterVerificationResult

interface RegisterVerificationIView {
    fun setInfo(data:RegisterVerificationResult)
}
