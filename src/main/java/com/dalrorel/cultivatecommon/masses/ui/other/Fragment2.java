/*
 * Shows the second guide page by inflating its layout; the fragment has no logic of its own.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrorel.cultivatecommon.R;

/**
 * Guide page 2 of GuideActivity.
 */
public class Fragment2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_guide_two, container, false);
    }
}
