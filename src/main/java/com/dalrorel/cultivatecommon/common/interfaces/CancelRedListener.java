/*
 * Single callback; implementers receive an untyped object and must cast it.
 */
package com.dalrorel.cultivatecommon.common.interfaces;

public interface CancelRedListener {
    void onCancel(Object object);
}
