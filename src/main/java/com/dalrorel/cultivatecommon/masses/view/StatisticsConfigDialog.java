/*
 * Shows a given HTML snippet as styled text in a themed dialog with a close icon, which is the
 * only view that dismisses it through onClick. The constructor keeps the text, and initView
 * renders it after setContentView inflates the layout.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.callback.ParameterCallback;

public class StatisticsConfigDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private ImageView closeTV;
    private TextView contentTV;
    private String content;

    public StatisticsConfigDialog(Activity context, String info) {
        super(context, R.style.myDialogTheme);
        this.mContext = context;
        this.content = info;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_statistics_config);
        initView();
        setOnClickListener();
    }

    private void initView() {
        contentTV = (TextView) findViewById(R.id.tv_info);
        closeTV = (ImageView) findViewById(R.id.iv_close);
        // Html.fromHtml parses the markup into a Spanned, so tags such as <b> or <br> appear as
        // formatting rather than literal text.
        contentTV.setText(Html.fromHtml(content));

    }


    ParameterCallback callback;
    public void setCallback(ParameterCallback callback){
        this.callback = callback;
    }

    private void setOnClickListener() {
        // Registers the dialog itself as listener; onClick switches on the view id.
        closeTV.setOnClickListener(StatisticsConfigDialog.this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
