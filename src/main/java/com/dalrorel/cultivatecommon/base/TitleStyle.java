/*
 * Chooses which side texts initTitle shows in the title bar; the centre title is not affected.
 */
package com.dalrorel.cultivatecommon.base;

/*************************************************************************************
 * 头部布局风格
 *************************************************************************************/
public enum TitleStyle {
    NEITHER, // 两侧都不显示
    LEFT, // 显示左侧
    RIGHT, // 显示右侧
    BOTH // 两侧都显示
}
