// Stand-in for Android-PickerView 3.x (not served): an item that tells the options picker the text
// its wheel shows.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
