/*
 * Fragment click callback pairing a FragmentAction with an untyped payload object.
 */
package com.dalrorel.cultivatecommon.common.interfaces;

import com.dalrorel.cultivatecommon.application.FragmentAction;

public interface IFragmentClickListener {
    void onFragmentClick(FragmentAction action, Object object);
}
