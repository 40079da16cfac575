/*
 * Callback that receives a RecruitTeamResponse together with a nullable isRefresh flag.
 */
package com.ixvaza.jhsy.mine.view

import com.ixvaza.jhsy.mine.repository.bean.response.RecruitTeamResponse

interface RecruitTeamIView{
    fun onSuccess(response: RecruitTeamResponse,isRefresh:Boolean?)
}
