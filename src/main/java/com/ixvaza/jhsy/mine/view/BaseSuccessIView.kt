/*
 * Callback interface with a single no-argument onSuccess notification.
 */
package com.ixvaza.jhsy.mine.view

interface BaseSuccessIView {
    fun onSuccess()
}
