/*
 * Subclass of AppTextView that adds no behaviour of its own; both constructors only pass the
 * context and attributes on to the superclass.
 */
package com.android.tool_library.widget.text;

import android.content.Context;
import android.util.AttributeSet;

public class AppEmojiTextView extends AppTextView {

    public AppEmojiTextView(Context context) {
        super(context);
    }

    public AppEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
