/*
 * Callback interface with a single no-argument onSave notification.
 */
package com.ixvaza.jhsy.mine.view

interface SelectRateInfoIView {
    fun onSave()
}
