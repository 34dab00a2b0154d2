/*
 * Supplies a province to the picker, which shows the name given to the constructor as the item
 * text.
 */
package com.drarivik.beans;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 省份
 */
public class ProvinceBean implements IPickerViewData {
    private String name;

    public ProvinceBean(long id, String name, String description, String others) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
