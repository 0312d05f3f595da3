/*
 * Asks for a name in a text field and returns it to the hosting activity, which is cast to
 * IDialogClickListener at construction. onCreate inflates the layout, and initView wires both
 * buttons and applies the title. Confirm passes the trimmed text to the listener and dismisses;
 * cancel only dismisses.
 */
package com.dalrorel.cultivatecommon.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.interfaces.IDialogClickListener;

/**
 * 查询名称弹窗
 */
public class SearchDialog extends Dialog implements View.OnClickListener{

    private TextView titleTV;
    private EditText nameET;
    private Button sureBtn, cancelBtn;

    /**
     * The empty default keeps the layout's own title unless a title is passed.
     */
    private String title = "";
    private IDialogClickListener mListener;

    private Context mContext;

    public SearchDialog(Activity context) {
        super(context, R.style.myDialogTheme);
        mContext = context;
        mListener =(IDialogClickListener) context;
    }

    public SearchDialog(Activity context, String title) {
        super(context, R.style.myDialogTheme);
        mContext = context;
        this.title = title;
        mListener =(IDialogClickListener) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_statistics_search);
        initView();
    }

    private void initView() {
        titleTV = (TextView) findViewById(R.id.tv_title_name);
        nameET = (EditText) findViewById(R.id.et_name);
        sureBtn = (Button) findViewById(R.id.btn_sure);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);

        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        if (!title.isEmpty()) {
            titleTV.setText(title);
        }
    }

    @Override
    public void onClick(View view) {
        String name;

        switch (view.getId()){
            case R.id.btn_sure:
                // Trimmed, so input of only spaces reaches the listener as an empty string.
                // Nothing here stops an empty name from being sent.
                name = nameET.getText().toString().trim();

                mListener.onDialogClick(name);
                dismiss();
                break;
            case R.id.btn_cancel:
                // Cancel closes the dialog without calling the listener.
                dismiss();
                break;

        }

    }
}
