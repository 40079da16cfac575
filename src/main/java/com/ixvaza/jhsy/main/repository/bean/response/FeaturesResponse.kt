package com.ixvaza.jhsy.main.repository.bean.response

import com.ixvaza.jhsy.main.repository.bean.HomeNav

/**
 * Response wrapping a nullable list of HomeNav entries for the home feature grid.
 */
class FeaturesResponse {
    var getDataList: List<HomeNav>? = null
}
