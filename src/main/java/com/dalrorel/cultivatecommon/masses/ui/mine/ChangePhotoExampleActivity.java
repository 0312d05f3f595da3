/*
 * Shows a screen whose text names the user from the "username" intent extra in blue, enlarged
 * type. onCreate sets the layout, registers the activity with MyApplication, then calls initView
 * to bind views and wire clicks. The title's left area and the back key both go through
 * onBackPressed, which returns CLOSE_ACTIVITY; the take button finishes without setting a result.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;

public class ChangePhotoExampleActivity extends BaseActivity {
    private ImageView photoRIV;
    private Button takeBtn;
    private TextView tvName;

    public static final int CLOSE_ACTIVITY = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_photo_example);
        MyApplication.getsInstance().addActivity(this);

        initView();
    }

    private void initView() {
        initTitle(TitleStyle.LEFT, "修改头像");
        photoRIV = (ImageView) findViewById(R.id.riv_photo);
        takeBtn = (Button) findViewById(R.id.btn_take);
        tvName = (TextView) findViewById(R.id.tv_name);


        titleLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        takeBtn.setOnClickListener(this);

        // If the extra is absent, string concatenation puts the text "null" into the sentence.
        String username = getIntent().getStringExtra("username");
        tvName.setText(Html.fromHtml("请<font color='#0295FF' ><big>" +
                username + "</big></font>本人亲自完成"));


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_take:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed() finishes the activity; a result set
        // after finishing would not reach the caller.
        setResult(CLOSE_ACTIVITY);
        super.onBackPressed();
    }
}
