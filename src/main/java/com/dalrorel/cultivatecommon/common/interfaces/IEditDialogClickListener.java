/*
 * Edit-dialog callback passing the entered text plus an untyped extra object.
 */
package com.dalrorel.cultivatecommon.common.interfaces;

public interface IEditDialogClickListener {
    void onEditDialogClick(String content, Object object);

}
