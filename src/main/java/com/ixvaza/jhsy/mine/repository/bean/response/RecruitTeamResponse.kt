/*
 * Serializable reply type that declares no properties of its own.
 */
package com.ixvaza.jhsy.mine.repository.bean.response

import java.io.Serializable

class RecruitTeamResponse : Serializable
