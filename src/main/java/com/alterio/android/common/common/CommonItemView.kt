/*
 * A FrameLayout form row that inflates bus_item_view into itself, with a name label, a value field
 * that can be typed into or act as a tap target, an optional end icon and a divider line. setData
 * configures the row. setValue and getData write and read the field's text. setEditLenght and
 * setEditNumberInput change what the field accepts. The value property holds an arbitrary object
 * that is only stored and never shown.
 */
package com.alterio.android.common.common

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.alterio.android.common.R
import kotlinx.android.synthetic.main.bus_item_view.view.*

/**
 * Describe: 自定义View
 */
class CommonItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val mContext = context
    var value: Any? = null

    init {
        LayoutInflater.from(mContext).inflate(R.layout.bus_item_view, this)
    }

    fun setValue(value: String?) {
        // Null and "" both clear the field.
        if (!TextUtils.isEmpty(value)) {
            app_text_view_value.setText(value)
        } else {
            app_text_view_value.setText("")
        }
    }
    fun getData():String{
        return app_text_view_value.text.toString()
    }

    fun setItemValue(value: Any) {
        this.value = value
    }

    fun setData(name: String, hint: String = "", rid: Int = 0, isEnabled: Boolean = false, isShowLine: Boolean = true, listen: (() -> Unit)? = null) {
        app_text_view_name.text = name
        app_text_view_value.hint = hint
        // isEnabled defaults to false, so the field takes no focus and opens no keyboard unless
        // the caller enables it.
        app_text_view_value.isFocusable = isEnabled
        app_text_view_value.isFocusableInTouchMode = isEnabled

        if (rid == 0) {

            // rid 0 clears all four compound drawables, removing an icon from an earlier call;
            // otherwise the drawable goes at the end side at its intrinsic size.
            app_text_view_value.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            app_text_view_value.setCompoundDrawablesWithIntrinsicBounds(null, null, ExpandClass.getSimpleDrawable(context, rid), null)
        }
        setOnClickListener {
            listen?.invoke()
        }
        // The same callback goes on the field as well, so taps on either the field or the row
        // invoke listen.
        app_text_view_value.setOnClickListener {
            listen?.invoke()
        }
        view_line.visibility = if (isShowLine) View.VISIBLE else View.GONE
    }

    fun setDataTextColor(color: Int) {
        app_text_view_name.setTextColor(color)
    }

    fun setEditLenght(lenght: Int) {
        // Replaces every existing filter on the field; for example, setEditLenght(11) caps input
        // at 11 characters.
        app_text_view_value.filters = Array<InputFilter>(1) { InputFilter.LengthFilter(lenght) }
    }

    fun setEditNumberInput() {
        // The two flags are distinct bits, so adding them equals OR-ing them: number input that
        // also allows a decimal point.
        app_text_view_value.inputType = InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL
    }
}
