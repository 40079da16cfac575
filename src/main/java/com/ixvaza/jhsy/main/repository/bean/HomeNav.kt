package com.ixvaza.jhsy.main.repository.bean

import java.io.Serializable

/**
 * One nav grid entry (home and mine menus). href starting with "uni://" opens a uni-app page,
 * anything else a web page; logoUrl empty falls back to resourcesId.
 */
class HomeNav : Serializable {
    var id: Int? = null
    var title: String? = null
    var logoUrl: String? = null
    var href: String? = null
    //免责声明
    var disclaimer: String? = null
    var resourcesId: Int = 0
}
