/*
 * Two callbacks: a click carrying an untyped object, and a close with no arguments.
 */
package com.dalrorel.cultivatecommon.common.interfaces;

public interface IFaceDialogClickListener {
    void onFaceDialogClick(Object object);
    void onFaceDialogClose();
}
