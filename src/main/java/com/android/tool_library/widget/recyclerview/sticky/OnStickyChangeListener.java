/*
 * Listener with two callbacks: onScrollable receives an int offset, and onInVisible takes no
 * arguments.
 */
package com.android.tool_library.widget.recyclerview.sticky;

public interface OnStickyChangeListener {
    void onScrollable(int offset);

    void onInVisible();
}
