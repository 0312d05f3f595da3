/*
 * Enum with exactly two constants, EXPAND and SHRINK, used as a two-state switch.
 */
package com.dalrorel.cultivatecommon.masses.callback;

/**
 * 展开或缩起
 */

public enum  PageType {
    EXPAND,SHRINK;
}
