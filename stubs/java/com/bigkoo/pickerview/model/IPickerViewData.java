/*
 * Stand-in for com.bigkoo:pickerview's IPickerViewData (Android-PickerView 2.x, not served by the
 * registries reachable here): the text an item shows in a picker wheel.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
