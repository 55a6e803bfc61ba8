/*
 * A FrameLayout that inflates a name-and-value item layout with an optional trailing icon and a
 * divider line. The shorter setData overload updates only the value, icon and line, leaving the
 * name and click listener as they were; the longer one also sets the name and replaces the click
 * listener. In both, a null or empty value shows as blank text. A resource id of 0 hides the icon,
 * and any other id shows it with a drawable from ExpandClass.getSimpleDrawable as its background.
 * getData reads back the value text, and setDataTextColor tints only the name text.
 */
package com.alterio.android.common.common

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alterio.android.common.R

class CommonItem2View @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mContext = context

    init {
        LayoutInflater.from(mContext).inflate(R.layout.bus_item_view2, this)
    }

    fun setData(value: String?, isShowLine: Boolean = true, rid: Int = 0) {
        // TextUtils.isEmpty is true for both null and zero-length strings, so a null value is
        // shown as blank text instead of being handed to the TextView.
        if (TextUtils.isEmpty(value)) {
            findViewById<TextView>(R.id.app_text_view_value).text = ""
        } else {
            findViewById<TextView>(R.id.app_text_view_value).text = value
        }
        // rid 0 hides the arrow with GONE but leaves its earlier background unchanged; showing it
        // again needs a non-zero rid.
        if (rid == 0) {
            findViewById<ImageView>(R.id.right_arrow).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.right_arrow).visibility = View.VISIBLE
            // The drawable is resolved with the arrow view's own context and set as its
            // background, not its image source.
            findViewById<ImageView>(R.id.right_arrow).background = ExpandClass.getSimpleDrawable(
                findViewById<ImageView>(R.id.right_arrow).context, rid)
        }
        findViewById<View>(R.id.view_line).visibility = if (isShowLine) View.VISIBLE else View.GONE
    }

    /**
     * Returns the value text as displayed, so a null value set earlier reads back as blank, not
     * null.
     */
    fun getData(): String {
        return findViewById<TextView>(R.id.app_text_view_value).text.toString()
    }

    fun setData(
        name: String,
        value: String?,
        isShowLine: Boolean = true,
        rid: Int = 0,
        listen: (() -> Unit)? = null
    ) {
        findViewById<TextView>(R.id.app_text_view_name).text = name
        if (TextUtils.isEmpty(value)) {
            findViewById<TextView>(R.id.app_text_view_value).text = ""
        } else {
            findViewById<TextView>(R.id.app_text_view_value).text = value
        }
        if (rid == 0) {
            findViewById<ImageView>(R.id.right_arrow).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.right_arrow).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.right_arrow).background = ExpandClass.getSimpleDrawable(
                findViewById<ImageView>(R.id.right_arrow).context, rid)
        }
        // Replaces any earlier listener. A null listen still leaves a no-op listener, so the row
        // stays clickable.
        setOnClickListener { listen?.invoke() }
        findViewById<View>(R.id.view_line).visibility = if (isShowLine) View.VISIBLE else View.GONE
    }

    /**
     * Only the name view changes colour. color must be a resolved colour int, not a colour
     * resource id.
     */
    fun setDataTextColor(color: Int) {
        findViewById<TextView>(R.id.app_text_view_name).setTextColor(color)
    }
}
