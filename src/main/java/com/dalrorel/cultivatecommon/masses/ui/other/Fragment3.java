/*
 * Shows the last guide page. When its start button is tapped, it reads the cached login and opens
 * either the login screen or the home screen. It then closes the hosting activity, so Back does
 * not return to the guide.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.ui.home.AppMainActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

/**
 * Last guide page of GuideActivity. Its button leaves the guide the way LaunchActivity does:
 * to the login screen without a saved user, otherwise to the home screen.
 */
public class Fragment3 extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_three, container, false);
        // The fragment itself is the listener, so onClick below handles this button.
        view.findViewById(R.id.btn_guide_start).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        UserInfo userInfo = LoginAcacheUtil.getLoginData();
        // A cached user counts as logged out only when both name and password are empty; either
        // one alone is enough to go to the home screen.
        if (userInfo == null || (TextUtils.isEmpty(userInfo.getUserName()) && TextUtils.isEmpty(userInfo.getPassword()))) {
            startActivity(new Intent(getActivity(), LoginRailActivity.class));
        } else {
            startActivity(new Intent(getActivity(), AppMainActivity.class));
        }
        // Finishing after startActivity takes the guide off the back stack.
        getActivity().finish();
    }
}
