package com.android.tool_library.widget.image

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Image view loading through Fresco (Fresco must be initialized before it is inflated).
 */
class AppImageView : SimpleDraweeView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Loads [uriString]; null or empty clears the image instead of loading a blank URI.
     */
    override fun setImageURI(uriString: String?) {
        super.setImageURI(if (uriString.isNullOrEmpty()) null else uriString)
    }
}
