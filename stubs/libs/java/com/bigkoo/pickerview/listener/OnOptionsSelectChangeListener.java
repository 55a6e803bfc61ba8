// Stand-in for Android-PickerView 4.1: called whenever the selection of any level changes.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
