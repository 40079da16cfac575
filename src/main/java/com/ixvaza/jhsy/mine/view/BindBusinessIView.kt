/*
 * An empty view interface: it declares no callbacks for a presenter.
 */
package com.ixvaza.jhsy.mine.view

interface BindBusinessIView
