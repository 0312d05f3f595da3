package com.dalrorel.cultivatecommon.masses.utils.timepick.model;

/**
 * 选项内容
 */
public interface IPickerViewData {
    /**
     * @return PickerView option content
     */
    String getPickerViewText();
}
