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
 * drawn over a few noise lines.
 */
class CheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private val random = Random()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var code: Array<String> = arrayOf()

    /** Picks four new characters, redraws, and returns them one per element. */
    fun getValidataAndSetImage(): Array<String> {
        code = Array(4) { CHARS[random.nextInt(CHARS.length)].toString() }
        invalidate()
        return code
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(resources.getColor(R.color.widget_check_bg))
        val w = width.toFloat()
        val h = height.toFloat()
        paint.strokeWidth = 2f
        for (i in 0 until 4) {
            paint.color = randomColor()
            canvas.drawLine(random.nextFloat() * w, random.nextFloat() * h, random.nextFloat() * w, random.nextFloat() * h, paint)
        }
        if (code.isEmpty()) return
        paint.textSize = h * 0.6f
        paint.isFakeBoldText = true
        val cell = w / code.size
        for (i in code.indices) {
            paint.color = randomColor()
            val x = cell * i + (cell - paint.measureText(code[i])) / 2
            val y = h * 0.7f
            canvas.save()
            canvas.rotate(random.nextInt(31) - 15f, x + cell / 4, y)
            canvas.drawText(code[i], x, y, paint)
            canvas.restore()
        }
    }

    private fun randomColor() = Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150))

    companion object {
        private const val CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"
    }
}
