/*
 * Info-dialog click callback carrying one untyped object that implementers must cast.
 */
package com.dalrorel.cultivatecommon.common.interfaces;

public interface IInfoDialogClickListener {
    void onInfoDialogClick(Object object);
}
