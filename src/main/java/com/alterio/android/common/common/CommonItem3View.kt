/*
 * A FrameLayout row that inflates bus_item_view3 into itself and fills in a name label, a value
 * label, an optional right arrow and a divider line. Both setData overloads apply the same rules
 * to the value, the arrow and the line. Only the second overload also sets the name and installs a
 * click callback. getData reads back the value text currently shown.
 */
package com.alterio.android.common.common

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.alterio.android.common.R
import kotlinx.android.synthetic.main.bus_item_view3.view.*

/**
 * Describe: 自定义View
 */
class CommonItem3View @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val mContext = context

    init {
        // Inflating into this in init puts the layout's children inside the frame before any
        // setData call looks them up.
        LayoutInflater.from(mContext).inflate(R.layout.bus_item_view3, this)
    }

    fun setData(value: String?, isShowLine: Boolean = true, rid: Int = 0) {
        // Null and "" both blank the value, so text from an earlier call never lingers.
        if (TextUtils.isEmpty(value)) {
            app_text_view_value.text = ""
        } else {
            app_text_view_value.text = value
        }
        // rid 0 means no icon, and GONE also removes the arrow's space; any other rid is shown as
        // the arrow's background.
        if (rid == 0) {
            right_arrow.visibility = View.GONE
        } else {
            right_arrow.visibility = View.VISIBLE
            right_arrow.background = ExpandClass.getSimpleDrawable(right_arrow.context, rid)

        }
        view_line.visibility = if (isShowLine) View.VISIBLE else View.GONE
    }

    fun getData():String{
        return app_text_view_value.text.toString()
    }
    // Each call replaces the row's click listener; with listen null the row still takes taps but
    // does nothing.
    fun setData(name: String, value: String?, isShowLine: Boolean = true, rid: Int = 0, listen: (() -> Unit)? = null) {

        app_text_view_name.text = name
        if (TextUtils.isEmpty(value)) {
            app_text_view_value.text = ""
        } else {
            app_text_view_value.text = value
        }
        if (rid == 0) {
            right_arrow.visibility = View.GONE
        } else {
            right_arrow.visibility = View.VISIBLE
            right_arrow.background = ExpandClass.getSimpleDrawable(right_arrow.context, rid)

        }
        setOnClickListener {
            listen?.invoke()
        }

        view_line.visibility = if (isShowLine) View.VISIBLE else View.GONE
    }

    // Colors the name label, not the value.
    fun setDataTextColor(color: Int) {
        app_text_view_name.setTextColor(color)
    }
}
