/*
 * Comment dialog with a star rating and a text field. The confirm button reports the rating as a
 * string and the trimmed text to the OnAlertClick callback, and the delete icon only dismisses.
 * Confirm does not dismiss the dialog, so the callback has to close it if needed. Back presses and
 * outside touches also close it.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;

public class ComentDialog extends Dialog {
    OnAlertClick mOnAlertClick;
    TextView btnOk;
    EditText edit_commment;
    RatingBar rb_score;


    /**
     * The callback is used without a null check, so it must be non-null by the time the confirm
     * button is pressed.
     */
    public ComentDialog(Context context, OnAlertClick mOnAlertClick) {
        super(context);
        this.mOnAlertClick = mOnAlertClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestFeature has to run before setContentView, because the window throws once content
        // has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.comment_layout_item);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Dims whatever is behind the dialog to half strength.
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p);

        btnOk = (TextView) findViewById(R.id.dialog_btn1);
        edit_commment= (EditText) findViewById(R.id.edit_commment);
        rb_score= (RatingBar) findViewById(R.id.rb_score);
        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edit=edit_commment.getText().toString().trim();
                float score=rb_score.getRating();
                // The rating becomes text by concatenation. For example, 3.5 stars gives "3.5" and
                // 4 stars gives "4.0".
                mOnAlertClick.onOkClick(score+"",edit);
            }
        });
    }


    public interface OnAlertClick {

        void onOkClick(String score,String edit);

        void onCancleClick();
    }

}
