/*
 * Wraps a single string as a picker item; the picker shows exactly the text given to the
 * constructor.
 */
package com.drarivik.beans;

import com.bigkoo.pickerview.model.IPickerViewData;

public class PickerViewData implements IPickerViewData {
    private String content;

    public PickerViewData(String content) {
        this.content = content;
    }

    @Override
    public String getPickerViewText() {
        return content;
    }
}
