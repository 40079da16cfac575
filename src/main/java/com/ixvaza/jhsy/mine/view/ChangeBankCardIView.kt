/*
 * Callback interface with a single no-argument onChangeSuccess notification.
 */
package com.ixvaza.jhsy.mine.view

interface ChangeBankCardIView {
    fun onChangeSuccess()
}
