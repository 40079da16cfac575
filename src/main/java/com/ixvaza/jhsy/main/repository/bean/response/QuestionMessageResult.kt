/*
 * Reply that wraps a nullable, mutable list of QuestionBean rows.
 */
package com.ixvaza.jhsy.main.repository.bean.response

import java.io.Serializable

class QuestionMessageResult : Serializable {
    var getDataList: MutableList<QuestionBean>? = null

    class QuestionBean : Serializable
}
