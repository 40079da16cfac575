/*
 * One-method view contract: implementers are notified through onSuccessful when an operation
 * succeeds.
 */
package com.ixvaza.jhsy.main.ui.view

interface MessagesDetailsIView {
    fun onSuccessful()
}
