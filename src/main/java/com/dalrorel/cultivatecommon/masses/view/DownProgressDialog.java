/*
 * Dialog showing a title, a progress bar and a percentage label for an app download. The views
 * exist only after onCreate has run, so setProgress and setTitle must be called after the dialog
 * is shown.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;

/**
 * 下载App进度弹窗
 * progress common dialog
 */
public class DownProgressDialog extends Dialog {
    private TextView mTitleText, mProgressText;
    private ProgressBar progressBar;
    public DownProgressDialog(Context context) {
        super(context, R.style.myDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);
        initView();
    }

    private void initView(){
        mTitleText=(TextView)findViewById(R.id.text_title);
        mProgressText=(TextView)findViewById(R.id.tv_progress);
        progressBar=(ProgressBar)findViewById(R.id.progress_bar);
    }

    /**
     * The value goes both to the label, where 42 becomes "42%", and to the bar, with no clamping.
     */
    public void setProgress(int progress){
        mProgressText.setText(progress+"%");
        progressBar.setProgress(progress);
    }

    /**
     * The String overload sets the layout's own title view, not the window title that Dialog's
     * CharSequence version would set.
     */
    public void setTitle(String title){
        mTitleText.setText(title);
    }
}
