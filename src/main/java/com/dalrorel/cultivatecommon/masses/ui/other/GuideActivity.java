/*
 * Shows a three-page introduction in a ViewPager and, on creation, reports one app download to the
 * server. The pages are Fragment1 to Fragment3, supplied through ViewPagerAdapter in that order.
 * addDownloadCount builds a JSON body with LoadType and Platform and hands it to HttpClient
 * together with mHandler. mHandler logs the returned ResponseParser message for codes -1 and 0.
 * onResume keeps the screen in portrait.
 */
package com.dalrorel.cultivatecommon.masses.ui.other;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.common.Http.HttpClient;
import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.masses.http.ResponseParser;
import com.dalrorel.cultivatecommon.common.adapter.ViewPagerAdapter;
import com.dalrorel.cultivatecommon.common.handler.MyHandler;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GuideActivity extends FragmentActivity {
    private MyApplication application;
    private ViewPager viewPage;

    private Fragment1 mFragment1;
    private Fragment2 mFragment2;
    private Fragment3 mFragment3;

    private PagerAdapter mPgAdapter;
    /**
     * The order of the adds in initView sets the page order.
     */
    private List<Fragment> mListFragment = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        application = MyApplication.getsInstance();
        application.addActivity(this);
        initView();
        addDownloadCount();
    }

    @Override
    protected void onResume() {
        // Checked first so the orientation is requested only when it actually differs from
        // portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    private void initView() {
        viewPage = (ViewPager) findViewById(R.id.gui_viewpager);

        mFragment1 = new Fragment1();
        mFragment2 = new Fragment2();
        mFragment3 = new Fragment3();
        mListFragment.add(mFragment1);
        mListFragment.add(mFragment2);
        mListFragment.add(mFragment3);

        mPgAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        viewPage.setAdapter(mPgAdapter);
    }

    private Handler mHandler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null message or an obj equal to "" is ignored; any other obj is expected to be a
            // ResponseParser.
            if (msg == null || "".equals(msg.obj)) {
                return;
            }
            ResponseParser parser = null;
            // A failed cast is caught and printed, which leaves parser null.
            try {
                parser = (ResponseParser) msg.obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case -1: // 操作失败
                    MyLog.d("GuideActivity", parser.getMsg());
                    break;
                case 0:
                    MyLog.d("GuideActivity", parser.getMsg());
                    break;
            }
        };
    };

    /**
     * 添加下载次数(插入版本下载记录)
     */
    private void addDownloadCount() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Both values are fixed strings, turned into a single JSON string by Utils.hashMapToJson
        // and logged before sending.
        paramMap.put("LoadType", "0");
        paramMap.put("Platform", "1");
        String jsonParam = Utils.hashMapToJson(paramMap);
        MyLog.out(jsonParam);
        // mHandler is passed so HttpClient can report the outcome back to it as a Message.
        new HttpClient(this, mHandler, NetConfig.RequestType.DOWNLOAD_COUNT, jsonParam, true).getRequestToArrayNew();
    }
}
