/*
 * Declares an enum whose only constant is InquiryVisible.
 */
package com.dalrorel.cultivatecommon.application;

public enum FragmentAction {
    InquiryVisible,
    ;

}
