/*
 * Draws a four-character image code and gives the same characters to the caller, so a screen can
 * compare what the user types against them. getValidataAndSetImage picks the characters and
 * schedules a redraw, and onDraw paints them in equal cells across the view's width.
 */
package com.ixvaza.jhsy.uikit.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.ixvaza.jhsy.uikit.R
import java.util.Random

/**
 * An image code: four random characters (letters of both cases and digits, without look-alikes)
 * drawn plainly.
 */
class CheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private val random = Random()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private var code: Array<String> = arrayOf()

    /** Picks four new characters, redraws, and returns them one per element. */
    fun getValidataAndSetImage(): Array<String> {
        // Each of the four picks is independent, so repeats are possible; the 55 characters give
        // 55^4 possible codes.
        code = Array(4) { CHARS[random.nextInt(CHARS.length)].toString() }
        invalidate()
        return code
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(resources.getColor(R.color.widget_check_bg))
        // Before the first call the code is empty, so only the background is painted.
        if (code.isEmpty()) return
        // Example: a 200 px wide view gives four 50 px cells, and each character is centred in its
        // cell at 60% text size with its baseline at 70% of the height.
        val cell = width.toFloat() / code.size
        paint.textSize = height * 0.6f
        for (i in code.indices) {
            canvas.drawText(code[i], cell * i + (cell - paint.measureText(code[i])) / 2, height * 0.7f, paint)
        }
    }

    companion object {
        private const val CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"
    }
}
