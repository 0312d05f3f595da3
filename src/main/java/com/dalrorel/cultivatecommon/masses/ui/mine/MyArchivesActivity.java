/*
 * Shows the signed-in user's profile header above a pager of two fragments, and opens the preview
 * or edit screens from it. onCreate reads the cached login data and builds the views once, so the
 * name and sex label are set only there. onResume re-reads the cache and reloads only the head
 * photo, each time the screen returns. A statistics event is started in onCreate and ended in
 * onDestroy under the same id and label.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.FragmentAction;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.base.ViewPagerActivity;
import com.dalrorel.cultivatecommon.common.interfaces.IFragmentClickListener;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

/**
 * 我的档案界面
 */
public class MyArchivesActivity extends ViewPagerActivity implements IFragmentClickListener {

    private RelativeLayout infoLayout;
    private TextView nameTV;
    //头像
    private ImageView photoIV;
    private Button previewBtn;

    private TrainRecordOnLineFragment onLineFragment;
    private TrainRecordUnLineFragment unLineFragment;

    /**
     * Cached login data, replaced in onResume, so the photo uses the newest copy while the name
     * label keeps the one read in onCreate.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_archives);

        StatService.onEventStart(this, "myFile", "我的档案");
        MyApplication.getsInstance().addActivity(this);
        userInfo = LoginAcacheUtil.getLoginData();
        //绑定视图
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        userInfo = LoginAcacheUtil.getLoginData();
        // Runs on every return to the foreground, not just the first, so a changed cached photo
        // shows without rebuilding the activity.
        ImageDisplay.displayUserImage(userInfo.getUserPhoto(), photoIV);
    }

    private void initView() {
        //初始化标题控件
        initTitle(TitleStyle.LEFT, "个人档案");
        titleLeftLayout.setOnClickListener(this);

        dx = 120;
        layoutWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        init(true, true);

        infoLayout = (RelativeLayout) findViewById(R.id.rl_info);
        photoIV = (ImageView) findViewById(R.id.iv_head_photo);
        nameTV = (TextView) findViewById(R.id.tv_name_sex);
        previewBtn = (Button) findViewById(R.id.btn_preview);
        infoLayout.setOnClickListener(this);
        previewBtn.setOnClickListener(this);

        // Sex code "1" maps to 男 and "0" to 女. Any other value, null included, leaves the label as
        // the bare user name; otherwise it reads the name followed by " | 男" or " | 女".
        String sex = "";
        if ("1".equals(userInfo.getSex())) {
            sex = "男";
        } else if ("0".equals(userInfo.getSex())) {
            sex = "女";
        }

        if (TextUtils.isEmpty(sex)) {
            nameTV.setText(userInfo.getUserName());
        } else {
            nameTV.setText(userInfo.getUserName() + " | " + sex);
        }
    }

    @Override
    protected void initFragment() {
        onLineFragment = new TrainRecordOnLineFragment();
        unLineFragment = new TrainRecordUnLineFragment();

        // Fragments are added to the base class's list before super.initFragment runs, so the base
        // sees both, with the online one first.
        list.add(onLineFragment);
        list.add(unLineFragment);

        super.initFragment();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_preview:
                startActivity(new Intent(this, ArchivesPreviewActivity.class));
                break;
            case R.id.rl_info:
                startActivity(new Intent(this, ArchivesEditActivity.class));
                break;
        }
    }

    @Override
    public void onFragmentClick(FragmentAction actionEnum, Object value) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the event started in onCreate, so the id and label must match it.
        StatService.onEventEnd(this, "myFile", "我的档案");
    }
}
