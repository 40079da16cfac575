/*
 * Callback interface with a single no-argument onInsertSuccess notification.
 */
package com.ixvaza.jhsy.mine.view

interface DrawBillIView {
    fun onInsertSuccess()
}
