/*
 * Text-entry dialog. The confirm button hands the typed text, together with a caller-chosen flag,
 * to the hosting Activity and then dismisses; cancel only dismisses. The Activity must implement
 * IEditDialogClickListener. The flag lets one Activity tell apart several dialogs that share the
 * same callback.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.interfaces.IEditDialogClickListener;

/**
 * 自定义
 * Edit text dialog
 */
public class EditDialog extends Dialog implements View.OnClickListener {
    private IEditDialogClickListener mListener;
    private TextView sureTV,cancelTV,titleTV;
    private EditText contentET;
    /**
     * Both start as empty strings, so the one-argument constructor gives an empty flag and an
     * empty title.
     */
    private String flag="",title="";

    public EditDialog(Activity context) {
        super(context, R.style.myDialogTheme);
        // The cast throws ClassCastException at construction if the Activity does not implement
        // IEditDialogClickListener.
        this.mListener=(IEditDialogClickListener)context;
    }

    public EditDialog(Activity context, String flag) {
        super(context, R.style.myDialogTheme);
        this.flag=flag;
        this.mListener=(IEditDialogClickListener)context;
    }

    public EditDialog(Activity context, String flag,String title) {
        super(context, R.style.myDialogTheme);
        this.flag=flag;
        this.title=title;
        this.mListener=(IEditDialogClickListener)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        initView();
        setOnClickListener();
    }

    private void initView(){
        titleTV=(TextView) findViewById(R.id.text_title);
        contentET=(EditText)findViewById(R.id.et_info);
        sureTV=(TextView) findViewById(R.id.tv_sure);
        cancelTV=(TextView) findViewById(R.id.tv_cancel);
        titleTV.setText(title);
    }

    private void setOnClickListener(){
        cancelTV.setOnClickListener(this);
        sureTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_sure:
                if(mListener!=null)
                   mListener.onEditDialogClick(flag,contentET.getText().toString());
                // The dismiss runs after the callback, so the dialog is still showing while the
                // listener handles the text.
                dismiss();
                break;
        }
    }

}
