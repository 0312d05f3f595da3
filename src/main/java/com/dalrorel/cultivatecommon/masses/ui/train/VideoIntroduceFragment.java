/*
 * Shows a course description by reading the "data" string argument when the view is built, then
 * rendering it as HTML into one TextView in initData.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.base.BaseFragment;

public class VideoIntroduceFragment extends BaseFragment {


    private TextView tv_des;
    String response;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView =  inflater.inflate(R.layout.video_introduce_item, container, false);
        tv_des = (TextView) rootView.findViewById(R.id.tv_des);
        Bundle bundle = getArguments();
        if(bundle!=null){
            response = bundle.getString("data");
        }
        return  rootView;
    }

    @Override
    protected void initData() {
        // Concatenating with "" turns a missing argument into the text "null", so fromHtml never
        // receives null.
        tv_des.setText(Html.fromHtml("" + response));
    }
}
