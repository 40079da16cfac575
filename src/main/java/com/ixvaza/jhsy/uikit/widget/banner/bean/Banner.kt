package com.ixvaza.jhsy.uikit.widget.banner.bean

import java.io.Serializable

/**
 * One banner page. imgUrl is the picture to load; without it the local resourcesId is shown.
 * hrelUrl is the page a tap opens (none: not clickable), title that page's title.
 */
class Banner : Serializable {
    var title: String? = null
    var hrelUrl: String? = null
    var imgUrl: String? = null
    var resourcesId: Int = 0

    constructor()

    constructor(resourcesId: Int) {
        this.resourcesId = resourcesId
    }
}
