package com.ixvaza.jhsy.kernel.data.storage.bean

import java.io.Serializable

/**
 * The logged-in account as the server sends it (agentInfo of the login/user info reply).
 */
class User : Serializable {
    var showLinkphone: String? = null //登录手机号
    var imgUrl: String? = null //角色图标
    var merRoleMsg: String? = null //角色名称
    var merName: String? = null //商户名称
    var merno: String? = null //商户编号
    var avatar: String? = null //头像
}
