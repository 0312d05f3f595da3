/*
 * Confirmation dialog showing a message, an optional title and one button, which gets a default
 * logout label unless other text is given. Pressing the button reports true to the context's
 * IFaceDialogClickListener, if one was set, and then dismisses. Only the three- and four-argument
 * constructors set that listener, and they do it by casting the context, so that context must
 * implement the interface.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.interfaces.IFaceDialogClickListener;

/**
 * 提示Dialog(自定义底部按钮）
 */
public class ExitLoginDialog extends Dialog implements View.OnClickListener {

    private IFaceDialogClickListener listener;
    private Context mContext;
    private TextView mInfoText,sureTV,mTitleText;
    private String mInfoStr,mTitle,sureStr="";

    /**
     * Stores no message, title or listener. The dialog then shows an empty message, and its button
     * only dismisses.
     */
    public ExitLoginDialog(Activity context) {
        super(context, R.style.myDialogTheme);
    }

    public ExitLoginDialog(Context context, String infoStr) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr=infoStr;
    }

    /**
     * The cast throws ClassCastException here if the context does not implement
     * IFaceDialogClickListener.
     */
    public ExitLoginDialog(Context context, String infoStr,String title) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr=infoStr;
        this.mTitle=title;
        this.listener=(IFaceDialogClickListener)context;
    }

    public ExitLoginDialog(Context context, String infoStr,String title,String sure) {
        super(context, R.style.myDialogTheme);
        this.mInfoStr=infoStr;
        this.mTitle=title;
        this.sureStr=sure;
        this.listener=(IFaceDialogClickListener)context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_login);
        initView();
        setOnClickListener();
    }

    private void initView(){
        mInfoText=(TextView)findViewById(R.id.tv_info);
        sureTV=(TextView)findViewById(R.id.tv_sure);
        mInfoText.setText(mInfoStr);
        // TextUtils.isEmpty covers both null and "", so a null label passed to the four-argument
        // constructor also falls back to the default.
        if(TextUtils.isEmpty(sureStr)){
            sureTV.setText("退出登录");
        }else{
            sureTV.setText(sureStr);
        }
        mTitleText=(TextView)findViewById(R.id.text_title);
        // Without a title, the title view keeps whatever text the layout gives it.
        if(mTitle!=null&&!"".equals(mTitle))
            mTitleText.setText(mTitle);
    }

    private void setOnClickListener(){
        sureTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_sure:
                // the one- and two-argument constructors set no listener
                if(listener!=null)
                    listener.onFaceDialogClick(true);
                // The dialog is dismissed whether or not a listener exists.
                dismiss();
                break;
        }
    }

}
