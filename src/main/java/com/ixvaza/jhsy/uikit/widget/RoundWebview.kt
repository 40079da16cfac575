/*
 * WebView whose content is clipped to a rounded rectangle with a separate radius for each corner.
 * The radii come from the roundWebview styleable attributes at construction and can be replaced
 * later with setRadius. onMeasure records the view size. onDraw then builds a rounded path over
 * the currently scrolled viewport and clips the canvas to it before the WebView draws.
 */
package com.ixvaza.jhsy.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.webkit.WebView
import com.ixvaza.jhsy.uikit.R

class RoundWebview : WebView{

    private var paint1: Paint? = null

    private var paint2: Paint? = null

    private var top_left:Float = 0f

    private var top_right:Float = 0f

    private var bottom_left:Float = 0f

    private var bottom_right:Float = 0f

    private var vWidth: Int = 0
    private var vHeight: Int = 0
    /**
     * Eight values, one x/y radius pair per corner, clockwise from top-left, in the layout that
     * Path.addRoundRect expects.
     */
    private val radiusArray = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    constructor(context: Context,attrs:AttributeSet ):super(context, attrs) {
        init(context, attrs)
    }


    constructor(context: Context,attrs:AttributeSet, defStyle:Int) :super(context, attrs, defStyle){
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        paint1 = Paint()
        paint1?.color = Color.WHITE
        paint1?.isAntiAlias = true
        paint1?.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        paint2 = Paint()
        paint2?.xfermode = null
        val array = context.obtainStyledAttributes(attrs, R.styleable.roundWebview)
        // A missing attribute defaults to 0, which gives a square corner.
        top_left = array.getDimension(R.styleable.roundWebview_top_left, 0F)
        top_right = array.getDimension(R.styleable.roundWebview_top_right, 0F)
        bottom_left = array.getDimension(R.styleable.roundWebview_bottom_left, 0F)
        bottom_right = array.getDimension(R.styleable.roundWebview_bottom_right, 0F)
        array.recycle()
        // The argument order is top-left, top-right, bottom-right, bottom-left to match setRadius,
        // not the order in which the fields were read.
        setRadius(top_left, top_right, bottom_right, bottom_left)
    }

    /**
     * Writes each radius into both the x and y slots, so every corner is a circular arc. A change
     * shows up the next time the view draws.
     */
    fun setRadius(leftTop:Float, rightTop:Float, rightBottom:Float, leftBottom:Float) {
        radiusArray[0] = leftTop
        radiusArray[1] = leftTop
        radiusArray[2] = rightTop
        radiusArray[3] = rightTop
        radiusArray[4] = rightBottom
        radiusArray[5] = rightBottom
        radiusArray[6] = leftBottom
        radiusArray[7] = leftBottom
    }
    override fun onMeasure(widthMeasureSpec:Int, heightMeasureSpec:Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Cached for onDraw, which sizes the clip path from these values; they stay 0 until the
        // first measure.
        vWidth = measuredWidth
        vHeight = measuredHeight
    }

    override fun onDraw(canvas: Canvas) {
        // Example: scrolled 300px down in a 600px-tall view, the clip rectangle spans y 300 to
        // 900, which is the part on screen.
        val clipLeft = scrollX
        val clipTop = scrollY
        val path = Path()
        // Clip to the visible area, which is offset by the current scroll position
        path.addRoundRect(RectF(clipLeft.toFloat(), clipTop.toFloat(), clipLeft + vWidth.toFloat(), clipTop + vHeight.toFloat()), radiusArray, Path.Direction.CW)
        // The clip must come before super.onDraw so the page content is drawn inside the rounded
        // path.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
