/*
 * Text view that draws its glyphs slightly heavier than regular weight. Before each normal draw,
 * it switches its paint to fill-and-stroke with a 1-pixel stroke.
 */
package com.ixvaza.jhsy.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

class MediumBoldTextView : AppCompatTextView {

    constructor(context:Context?):super(context)

    constructor(context: Context?, attrs: AttributeSet?):super(context,attrs)

    constructor(context:Context?,attrs:AttributeSet?,defStyleAttr:Int):super(context,attrs,defStyleAttr)

    override fun onDraw(canvas: Canvas?) {
        paint.strokeWidth = 1f
        paint.style = Paint.Style.FILL_AND_STROKE
        super.onDraw(canvas)

    }
}
