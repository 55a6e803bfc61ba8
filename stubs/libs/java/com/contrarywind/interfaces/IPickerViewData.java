// Stand-in for Android-PickerView 4.1: an item that supplies the text shown for it in a picker wheel.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
