/*
 * Hosts two paged fragments, FileColumnFragment at index 0 and VideoColumnFragment at 1, plus a
 * date filter panel. Tapping the right title text toggles the panel. The first tap inflates it
 * from a ViewStub in setScreenView and wires its date fields. A later tap hides it and passes the
 * shown start and end dates to the current page's setScreen. The date fields open
 * SlideDateTimePicker dialogs whose listeners keep startTime no later than endTime. The click
 * handler, the two listeners and setScreenView share the startTime, endTime and isShow fields.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.FragmentAction;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.application.UserInfo;
import com.dalrorel.cultivatecommon.base.ViewPagerActivity;
import com.dalrorel.cultivatecommon.common.interfaces.IFragmentClickListener;
import com.dalrorel.cultivatecommon.common.ui.DateTimePicker.SlideDateTimeListener;
import com.dalrorel.cultivatecommon.common.ui.DateTimePicker.SlideDateTimePicker;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 专区
 */
public class ColumnFragmentActvitiy extends ViewPagerActivity implements

        IFragmentClickListener {
    /**
     * True while the filter panel is shown; setScreenView flips it, and a tap on the outside area
     * clears it directly.
     */
    private Boolean isShow = false;

    private UserInfo userInfo;

    private LinearLayout screenLayout;
    private TextView rightTV;
    private TextView startTV;
    private TextView endTV;
    private View otherView;
    private ViewStub screenViewStub;
    private View view;

    private FileColumnFragment fileColumnFragment;
    private VideoColumnFragment videoColumnFragment;

    private SlideDateTimePicker startTimeDialog;
    private SlideDateTimePicker endTimeDialog;

    /**
     * Filter bounds, updated only by accepted picks; they must match mFormatter's pattern for a
     * picker to open, since a ParseException skips the dialog.
     */
    private String startTime = Utils.getStartTime();
    private String endTime = Utils.getDate();

    private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");

    private SlideDateTimeListener startListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // Equal dates are accepted, so start and end can be the same day; a rejected pick
            // leaves the field and its label unchanged and only shows a toast.
            if (Utils.getTimeSize(mFormatter.format(date)) <= Utils.getTimeSize(endTime)) {
                startTime = mFormatter.format(date);
                startTV.setText(startTime);
            } else {
                Toast.makeText(mContext, "开始时间不能大于结束时间", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDateTimeCancel() {

        }
    };
    private SlideDateTimeListener endListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            // Mirrors startListener: an end date equal to startTime is allowed, an earlier one is
            // refused.
            if (Utils.getTimeSize(mFormatter.format(date)) >= Utils.getTimeSize(startTime)) {
                endTime = mFormatter.format(date);
                endTV.setText(endTime);
            } else {
                Toast.makeText(mContext, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_column_new);
        MyApplication.getsInstance().addActivity(this);
        userInfo = new UserInfo(this);

        initView();
        dx = 30;
        // Width in pixels of the default display.
        layoutWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        init();
    }

    private void initView() {
        screenLayout = (LinearLayout) findViewById(R.id.ll_screen);

        rightTV = (TextView) findViewById(R.id.tv_right);
        rightTV.setOnClickListener(this);
    }

    @Override
    protected void initViewPager(boolean scrollAble) {
        super.initViewPager(scrollAble);
        // Keeps pages within two positions of the current one from being destroyed, which covers
        // both pages here.
        pager.setOffscreenPageLimit(2);
    }

    @Override
    protected void initFragment() {
        fileColumnFragment = new FileColumnFragment();
        videoColumnFragment = new VideoColumnFragment();
        // The order of these adds matches the index check in onClick: 0 goes to the file fragment,
        // any other index to the video one.
        list.add(fileColumnFragment);
        list.add(videoColumnFragment);
        super.initFragment();
    }

    @Override
    public void onFragmentClick(FragmentAction action, Object data) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // isShow only becomes true after setScreenView has inflated the stub, so startTV
                // and endTV are already bound when this branch reads them.
                if (isShow) {
                    screenLayout.setVisibility(View.INVISIBLE);
                    rightTV.setText("筛选");

                    // These locals shadow the startTime and endTime fields, which is why the
                    // picker cases below write this.startTime and this.endTime; the labels hold
                    // the same text as the fields because both are set together.
                    String startTime = startTV.getText().toString().trim();
                    String endTime = endTV.getText().toString().trim();
                    if (currIndex == 0) {
                        MyLog.d("=========", "刷新文件专区Fragment数据");
                        fileColumnFragment.setScreen(startTime, endTime);
                    } else {
                        MyLog.d("=========", "刷新视频专区Fragment数据");
                        videoColumnFragment.setScreen(startTime, endTime);
                    }
                } else {
                    screenLayout.setVisibility(View.VISIBLE);
                    rightTV.setText("确定");
                }
                // Runs on both branches so isShow flips on every tap; on the first tap it also
                // inflates the panel.
                setScreenView();
                break;
            case R.id.tv_start_time:
                try {
                    startTimeDialog = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                            .setListener(startListener)
                            .setInitialDate(mFormatter.parse(this.startTime))
                            .build();
                    startTimeDialog.show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_end_time:
                try {
                    endTimeDialog = new SlideDateTimePicker.Builder(getSupportFragmentManager())
                            .setListener(endListener)
                            .setInitialDate(mFormatter.parse(this.endTime))
                            .build();
                    endTimeDialog.show();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            // setScreenView is not called here, so isShow is reset by hand; the next title tap
            // then shows the panel again without sending any dates.
            case R.id.view_other:
                screenLayout.setVisibility(View.GONE);
                rightTV.setText("筛选");
                isShow = false;
                break;
        }
    }

    public void setScreenView() {
        // A ViewStub can be inflated only once, so later calls skip this block and only toggle
        // isShow; the labels are filled from the fields just once, at inflation.
        if (screenViewStub == null) {
            screenViewStub = (ViewStub) findViewById(R.id.vs_screen);

            view = screenViewStub.inflate();
            startTV = (TextView) findViewById(R.id.tv_start_time);
            endTV = (TextView) findViewById(R.id.tv_end_time);
            otherView = findViewById(R.id.view_other);
            startTV.setOnClickListener(this);
            endTV.setOnClickListener(this);
            otherView.setOnClickListener(this);

            startTV.setText(startTime);
            endTV.setText(endTime);
        }
        isShow = !isShow;
    }

}
