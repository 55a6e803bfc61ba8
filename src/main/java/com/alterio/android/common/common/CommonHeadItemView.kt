/*
 * A FrameLayout that inflates a head-item layout into itself and exposes setters for its value
 * text, image, right arrow and divider line. Both setData overloads fill the same views and
 * replace the click listener. One loads the image from a URL string and the other sets a
 * background resource. setValue and getData touch only the value text, so getData returns whatever
 * the last setValue or setData call wrote. Each setter looks up its view by id on every call, so
 * it relies on the layout inflated in init.
 */
package com.alterio.android.common.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.android.tool_library.widget.image.AppImageView
import com.alterio.android.common.R

class CommonHeadItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mContext = context
    var value:Any? = null
    init {
        LayoutInflater.from(mContext)
            .inflate(R.layout.bus_item_head_view, this)
    }

    fun setValue(value: String) {
        findViewById<TextView>(R.id.app_text_view_value).text = value
    }

    fun getData(): String {
        return findViewById<TextView>(R.id.app_text_view_value).text.toString()
    }

    fun setData(
        name: String,
        url: String = "",
        isShowLine: Boolean = true,
        isShowRight: Boolean = true,
        listen: (() -> Unit)? = null
    ) {
        findViewById<TextView>(R.id.app_text_view_value).text = name

        findViewById<AppImageView>(R.id.image_view).setImageURI(url)

        // GONE rather than INVISIBLE, so a hidden arrow takes no layout space.
        findViewById<ImageView>(R.id.right_arrow).visibility =
            if (isShowRight) View.VISIBLE else View.GONE
        // Replaces any earlier listener. With listen null a listener is still set, so the row
        // stays clickable but does nothing on click.
        setOnClickListener { listen?.invoke() }
        findViewById<View>(R.id.view_line).visibility = if (!isShowLine) View.GONE else View.VISIBLE
    }
    fun setData(
        name: String,
        rid :Int = 0,
        isShowLine: Boolean = true,
        isShowRight: Boolean = true,
        listen: (() -> Unit)? = null
    ) {
        findViewById<TextView>(R.id.app_text_view_value).text = name

        // The resource goes to the view's background rather than its image. With the default rid
        // of 0, setBackgroundResource removes the background.
        findViewById<AppImageView>(R.id.image_view).setBackgroundResource(rid)

        findViewById<ImageView>(R.id.right_arrow).visibility =
            if (isShowRight) View.VISIBLE else View.GONE
        setOnClickListener { listen?.invoke() }
        findViewById<View>(R.id.view_line).visibility = if (!isShowLine) View.GONE else View.VISIBLE
    }
}
