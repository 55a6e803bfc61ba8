package com.alterio.android.aiparent.weiget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.android.tool_library.tools.ScreenUtils

/**
 * The title bar every screen draws itself: a back arrow on the left, a centred title, and room on
 * the right for text or image actions.
 */
class PCustomToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val mBack = TextView(context)
    private val mTitle = TextView(context)
    private val mActions = LinearLayout(context)

    init {
        setBackgroundColor(Color.WHITE)
        minimumHeight = dp(48)
        mBack.text = "‹"
        mBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28f)
        mBack.setTextColor(Color.parseColor("#333333"))
        mBack.setPadding(dp(16), 0, dp(16), 0)
        mBack.gravity = Gravity.CENTER
        mBack.visibility = View.GONE
        addView(mBack, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START))
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        mTitle.setTextColor(Color.parseColor("#333333"))
        addView(mTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        mActions.gravity = Gravity.CENTER_VERTICAL
        addView(mActions, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END))
    }

    fun setBack(listener: () -> Unit) {
        mBack.visibility = View.VISIBLE
        mBack.setOnClickListener { listener() }
    }

    fun showCenterTitle(title: String) {
        mTitle.text = title
    }

    fun showRightTextView(text: String, listener: () -> Unit) = showRightTextView(text, listener, 0) {}

    /**
     * Adds a text action on the right; each call adds another one. textColor 0 keeps the title
     * colour. onCreated receives the new view, e.g. to hide it later.
     */
    fun showRightTextView(text: String, listener: () -> Unit, @ColorRes textColor: Int, onCreated: (TextView) -> Unit) {
        val view = TextView(context)
        view.text = text
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        view.setTextColor(if (textColor == 0) mTitle.currentTextColor else ContextCompat.getColor(context, textColor))
        view.setPadding(dp(12), 0, dp(16), 0)
        view.gravity = Gravity.CENTER
        view.setOnClickListener { listener() }
        mActions.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT))
        onCreated(view)
    }

    fun showRightImageView(@DrawableRes res: Int, listener: () -> Unit) {
        val view = ImageView(context)
        view.setImageResource(res)
        view.setPadding(dp(12), dp(12), dp(16), dp(12))
        view.setOnClickListener { listener() }
        mActions.addView(view, LinearLayout.LayoutParams(dp(52), LinearLayout.LayoutParams.MATCH_PARENT))
    }

    /**
     * For screens with a coloured header: no bar background, white title and actions.
     */
    fun toTransparency() {
        setBackgroundColor(Color.TRANSPARENT)
        mBack.setTextColor(Color.WHITE)
        mTitle.setTextColor(Color.WHITE)
    }

    private fun dp(value: Int) = ScreenUtils.dp2px(context, value.toFloat())
}
