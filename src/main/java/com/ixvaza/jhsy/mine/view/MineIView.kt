/*
 * Callback that takes a LoginResult, a nullable list of HomeNav entries and a nullable
 * WeChatInfoResult, each through its own method.
 */
package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.main.repository.bean.HomeNav
import com.ixvaza.jhsy.mine.repository.bean.response.LoginResult
import com.ixvaza.jhsy.mine.repository.bean.response.WeChatInfoResult

interface MineIView {
    fun onUserInfo(result: LoginResult)

    fun setUserNavData(navData: List<HomeNav>?)

    fun getWechatInfo(result: WeChatInfoResult?)
}
