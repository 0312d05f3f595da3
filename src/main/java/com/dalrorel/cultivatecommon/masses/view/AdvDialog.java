/*
 * Dialog that shows a rounded image loaded from a URL. Tapping the image opens WebActivity with
 * the given link and then closes the dialog, while the close icon only dismisses it. The views are
 * looked up and wired in onCreate after the content view is set, so clicks work only once the
 * dialog has been shown.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;

/**
 * 自定义com.syjy.cultivatecommon.masses.view.AdvDialog
 */
public class AdvDialog extends Dialog implements View.OnClickListener {
    private ImageView closeIV,advImage;
    /**
     * Kept as an Activity so the click handler can call startActivity on it directly, without a
     * new-task flag.
     */
    private Activity context;
    private String imgUrl="",link="";
    /**
     * With this constructor, imgUrl and link keep their empty-string defaults, so both the image
     * URL and the "link" extra are empty.
     */
    public AdvDialog(Activity context) {
        super(context, R.style.myDialogTheme);
        this.context=context;
    }

    public AdvDialog(Activity context,String imgUrl,String link) {
        super(context, R.style.myDialogTheme);
        this.context=context;
        this.imgUrl=imgUrl;
        this.link=link;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_adv);
        initView();
        setOnClickListener();
    }

    private void initView(){
        advImage=(ImageView) findViewById(R.id.iv_adv);
        closeIV=(ImageView) findViewById(R.id.iv_close);
        // A corner radius of 10 is passed with the URL, and the loading itself is left to
        // ImageDisplay.
        ImageDisplay.displayRoundImage(imgUrl,10,advImage);
    }

    private void setOnClickListener(){
        advImage.setOnClickListener(this);
        closeIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_adv:
                Intent i=new Intent(context, WebActivity.class);
                // The target URL travels to WebActivity under the extra key "link".
                i.putExtra("link",link);
                context.startActivity(i);
                // The dialog is dismissed after the launch, so it is gone when the user comes
                // back.
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

}
