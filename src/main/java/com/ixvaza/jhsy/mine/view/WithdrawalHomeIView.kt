/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.ixvaza.jhsy.mine.view

interface WithdrawalHomeIView{

}
