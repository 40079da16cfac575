/*
 * Callback that receives an UpdateInfoResponse through one method and a no-argument onLogOut
 * through another.
 */
package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.main.repository.bean.response.UpdateInfoResponse

interface SettingIView {
    fun onUpdateInfo(updateInfoResponse: UpdateInfoResponse)

    fun onLogOut()
}
