/*
 * Builds the personal-center screen as a RecyclerView whose adapter gets two header views and then
 * three groups of menu entries. The first header shows the profile photo, name and organization,
 * and the second is a two-cell grid with the favorites count and training time. Menu taps go
 * through a ParameterCallback that matches the entry title and opens the matching activity, and
 * most entries send users who are not logged in to the login screen instead. The grid values come
 * from the POST in getTrainTime, which runs on resume when a user code is cached and after a login
 * event. EventBus events for login, logout and photo changes, received between onCreate and
 * onDestroy, refresh the header and grid in place.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.adapter.MineCenterAdapter;
import com.dalrorel.cultivatecommon.masses.adapter.MineTabAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseFragment;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.callback.ParameterCallback;
import com.dalrorel.cultivatecommon.masses.model.entity.MyEvent;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.FeedBackRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ConsultationInfoVO;
import com.dalrorel.cultivatecommon.masses.model.response.UserBasicResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.home.OverdueExamActivity;
import com.dalrorel.cultivatecommon.masses.ui.home.OverdueTrainActivity;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginNewActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;
import com.dalrorel.cultivatecommon.masses.utils.DateUtils;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root list of the screen; it is assigned in initView before init() runs, because init sets
     * its layout manager, decoration and adapter.
     */
    private RecyclerView mRecyclerView;
    private TextView userNameTV,companyname;
    ImageView imageView;
    private ImageView iv_change;
    MineTabAdapter mineTabAdapter;
    DividerItemDecoration dividerItemDecoration;
    /**
     * Backing list of the two grid cells, shared by init, loginEvent and getTrainTime. Index 0
     * must stay the favorites cell, because the grid click handler only reacts to position 0.
     */
    List<SwitchModel> lists;
    /**
     * Cached login data, reloaded on resume and on login and photo events. getTrainTime reads its
     * user code, so it must be non-null before that call.
     */
    UserInfo userInfo;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_recylerview_layout, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_layout);
        init();
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the default bus stops delivering to this
        // fragment once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached login data is reloaded on every resume, so the grid stats are fetched again after
        // returning from other screens. The user-code check keeps getTrainTime from running when
        // nobody is logged in.
        userInfo = LoginAcacheUtil.getLoginData();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserCode()))
            getTrainTime();
    }


    private void init() {
        userInfo = LoginAcacheUtil.getLoginData();
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(lm);
        // The decoration is built once and kept in a field, then added to the list each time init
        // runs.
        if (dividerItemDecoration == null)
            dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL, R.drawable.bg_divider);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        MineCenterAdapter adapter = new MineCenterAdapter(getContext(), R.layout.base_recylerview_layout);
        mRecyclerView.setAdapter(adapter);
        // Inflated against the list's parent with attachToRoot false, so it gets matching layout
        // params without being added there; the adapter then adds it as a header.
        View headView = getActivity().getLayoutInflater().inflate(R.layout.mine_head_layout, (ViewGroup) mRecyclerView.getParent(), false);
        imageView = (ImageView) headView.findViewById(R.id.iv_photo);
        iv_change = (ImageView) headView.findViewById(R.id.iv_change);
        userNameTV = (TextView) headView.findViewById(R.id.tv_user_name);
        companyname = (TextView) headView.findViewById(R.id.tv_company_name);
        // With no cached login, the header shows the login prompt and gets the same empty photo
        // string used for a user without a photo.
        if (userInfo != null) {
            userNameTV.setText(TextUtils.isEmpty(userInfo.getUserName()) ? "登录" : userInfo.getUserName());
            companyname.setText(userInfo.getOrganizationName());
            if (TextUtils.isEmpty(userInfo.getUserPhoto())) {
                ImageDisplay.displayUserImage("", imageView);
            } else {
                ImageDisplay.displayUserImage(userInfo.getUserPhoto(), imageView);
            }
        } else {
            ImageDisplay.displayUserImage("", imageView);
            userNameTV.setText("登录");
            companyname.setText("");
        }

        // The photo, the change icon and the name all route to onClick; the name only does
        // something when the user is logged out.
        imageView.setOnClickListener(this);
        iv_change.setOnClickListener(this);
        userNameTV.setOnClickListener(this);
        // headView is added before switchView, so the profile header sits above the grid header.
        adapter.addHeaderView(headView);
        //收藏，培训时长
        View switchView = getActivity().getLayoutInflater().inflate(R.layout.base_recylerview_layout, (ViewGroup) mRecyclerView.getParent(), false);
        adapter.addHeaderView(switchView);
        RecyclerView rv = (RecyclerView) switchView.findViewById(R.id.rv_layout);
        rv.setBackgroundColor(getResources().getColor(R.color.blue_light));
        GridLayoutManager lms = new GridLayoutManager(getContext(), 2);
        rv.setLayoutManager(lms);
        mineTabAdapter = new MineTabAdapter(R.layout.mine_center_layout);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), GridLayoutManager.HORIZONTAL);
        rv.addItemDecoration(decoration);
        rv.setAdapter(mineTabAdapter);
        // The list starts with zero placeholders. getTrainTime and the exit_login event replace
        // these two entries and keep favorites at index 0 and training time at index 1.
        lists = new ArrayList<>();
        SwitchModel sm = new SwitchModel("我的收藏", "0");
        SwitchModel sm1 = new SwitchModel("培训时长", "0小时0分钟");
        lists.add(sm);
        lists.add(sm1);
        mineTabAdapter.setNewData(lists);
        mineTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the favorites cell at position 0 has an action, and it is gated on login;
                // tapping the training-time cell does nothing.
                if (position == 0) {
                    if (LoginAcacheUtil.isLogin()) {
                        Intent intent = new Intent(getActivity(), MyCollectActivity.class);
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), LoginNewActivity.class));
                    }
                }
            }
        });

        // Builds three menu groups, each a ConsultationInfoVO of item type 1 carrying its own
        // SwitchModel list: course, exam and plan history first, then personal records and
        // messages, then account entries.
        List<ConsultationInfoVO> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ConsultationInfoVO vo = new ConsultationInfoVO();
            vo.setItemType(1);
            if (i == 0) {
                List<SwitchModel> itemList = new ArrayList<>();
                SwitchModel switchModel = new SwitchModel(R.mipmap.ic_admin_lskc, "历史课程");
                SwitchModel switchModel1 = new SwitchModel(R.mipmap.ic_admin_lsks, "历史考试");
                SwitchModel switchModel3 = new SwitchModel(R.mipmap.ic_admin_pxjh, "培训计划");
                itemList.add(switchModel);
                itemList.add(switchModel1);
                itemList.add(switchModel3);
                vo.setSwitchModels(itemList);
            } else if (i == 1) {
                List<SwitchModel> itemList = new ArrayList<>();
                SwitchModel switchModel = new SwitchModel(R.mipmap.ic_admin_wdzl, "我的档案");
                SwitchModel switchMode3 = new SwitchModel(R.mipmap.ic_certificate, "我的证书");
                SwitchModel switchModel1 = new SwitchModel(R.mipmap.ic_admin_wdxx, "我的消息");
                SwitchModel switchModel2 = new SwitchModel(R.mipmap.ic_admin_wtfk, "问题反馈");
                itemList.add(switchModel);
                itemList.add(switchMode3);
                itemList.add(switchModel1);
                itemList.add(switchModel2);
                vo.setSwitchModels(itemList);
            } else {
                List<SwitchModel> itemList = new ArrayList<>();
                SwitchModel switchModel = new SwitchModel(R.mipmap.ic_update_pwd, "修改密码");
                SwitchModel switchMode2 = new SwitchModel(R.mipmap.ic_admin_gywm, "关于我们");
                SwitchModel switchMode3 = new SwitchModel(R.mipmap.ic_admin_sz, "设置");
                itemList.add(switchModel);
                itemList.add(switchMode2);
                itemList.add(switchMode3);
                vo.setSwitchModels(itemList);
            }
            list.add(vo);
        }
        // The menu groups become the adapter's data and appear below the two headers.
        adapter.setNewData(list);

        // Routing is by title text, not position, so changing an entry's title above breaks its
        // routing. The cast requires that the adapter handed to the callback holds SwitchModel
        // items, meaning a group's inner list and not the outer ConsultationInfoVO list.
        adapter.setCallBack(new ParameterCallback() {
            @Override
            public void parameterInfo(BaseQuickAdapter adapter, int position) {
                SwitchModel switchModel = (SwitchModel) adapter.getData().get(position);
                String tag = switchModel.title;
                // The branches test contains in order, so a title holding two keys goes to the
                // first match. With the current titles, each entry matches exactly one branch.
                if (tag.contains("问题反馈")) {
                    // Login-gated entries follow one pattern: without a login they open
                    // LoginNewActivity, otherwise they open the target screen and record a
                    // StatService event with a fixed id and label.
                    if (!LoginAcacheUtil.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                        startActivity(intent);
                        StatService.onEvent(getActivity(), "feedback", "问题反馈");
                    }
                } else if (tag.contains("培训计划")) {
                    if (!LoginAcacheUtil.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), TrainPlanActivity.class);
                        startActivity(intent);
                        StatService.onEvent(getActivity(), "plan", "培训计划");
                    }
                } else if (tag.contains("公司专栏")) {
                    Intent intent = new Intent(getActivity(), ColumnFragmentActvitiy.class);
                    startActivity(intent);
                } else if (tag.contains("帮助中心")) {
                    Intent intent = new Intent(getActivity(), HelpCenterActivity.class);
                    startActivity(intent);
                } else if (tag.contains("修改密码")) {
                    if (!LoginAcacheUtil.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), UpdatePwdActivity.class);
                        startActivity(intent);
                        StatService.onEvent(getActivity(), "cgPass", "修改密码");
                    }
                } else if (tag.contains("设置")) {
                    // Settings opens without a login check, as do the About page and the two
                    // branches above.
                    Intent intent = new Intent(getActivity(), SettingActivity.class);
                    startActivity(intent);
                    StatService.onEvent(getActivity(), "settting", "设置");

                } else if (tag.contains("我的档案")) {

                    if (!LoginAcacheUtil.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyArchivesActivity.class);
                        startActivity(intent);
                        StatService.onEvent(getActivity(), "myFile", "我的档案");

                    }
                } else if (tag.contains("我的证书")) {

                    if (!LoginAcacheUtil.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyCertificateActivity.class);
                        startActivity(intent);
                        StatService.onEvent(getActivity(), "certificate", "我的证书");

                    }
                } else if (tag.contains("关于我们")) {
                    // WebActivity receives the page title and address through the title and link
                    // extras.
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("title", "关于我们");
                    intent.putExtra("link", "http://app-info.example/about/about.html");
                    startActivity(intent);
                } else if (tag.contains("我的消息")) {

                    if (!LoginAcacheUtil.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MyMsgActivity.class);
                        startActivity(intent);
                        StatService.onEvent(getActivity(), "myMessage", "我的消息");

                    }
                } else if (tag.contains("历史课程")) {
                    if (!LoginAcacheUtil.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), OverdueTrainActivity.class);
                        startActivity(intent);
                        StatService.onEvent(getActivity(), "historyCurriculum", "历史课程");

                    }
                } else if (tag.contains("历史考试")) {
                    if (!LoginAcacheUtil.isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginNewActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), OverdueExamActivity.class);
                        startActivity(intent);
                        StatService.onEvent(getActivity(), "historyTest", "历史考试");

                    }
                }

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The photo and the change icon share one case. Logged-in users open
            // ChangePhotoActivity for a result with request code 17, and the result is handled in
            // onActivityResult.
            case R.id.iv_change:
            case R.id.iv_photo:
                if (LoginAcacheUtil.isLogin()) {
                    startActivityForResult(new Intent(getActivity(), ChangePhotoActivity.class), 17);
                } else {
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }

                break;
            case R.id.tv_user_name:
                if (!LoginAcacheUtil.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a result of 18 from any request updates the photo.
        // The returned URL is written into the cached userInfo object and shown at once.
        if (resultCode == 18) {
            String photoUrl = data.getStringExtra("photoUrl");
            userInfo.setUserPhoto(photoUrl);
            ImageDisplay.displayUserImage(photoUrl, imageView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(MyEvent event) {
        // "login" reloads cached data, refreshes the header and refetches the grid stats.
        // "exit_login" resets the header to the login prompt and the grid to zero values.
        // "photo_updated" only reloads the photo, and other titles are ignored.
        if (event.getTitle().equals("login")) {
            userInfo = LoginAcacheUtil.getLoginData();
            getTrainTime();
            ImageDisplay.displayUserImage(userInfo.getUserPhoto(), imageView);
            userNameTV.setText(userInfo.getUserName());
            companyname.setText(userInfo.getOrganizationName());
        } else if (event.getTitle().equals("exit_login")) {
            ImageDisplay.displayUserImage("", imageView);
            userNameTV.setText("登录");
            companyname.setText("");
            // The shared list is cleared and refilled rather than replaced, so mineTabAdapter and
            // getTrainTime keep working on the same instance.
            lists.clear();
            SwitchModel sm = new SwitchModel("我的收藏", "0");
            SwitchModel sm1 = new SwitchModel("培训时长", "0小时0分钟");
            lists.add(sm);
            lists.add(sm1);
            mineTabAdapter.setNewData(lists);
        } else if (TextUtils.equals(event.getTitle(), "photo_updated")) {
            userInfo = LoginAcacheUtil.getLoginData();
            ImageDisplay.displayUserImage(userInfo.getUserPhoto(), imageView);
        }
    }


    private void getTrainTime() {
        // The request body is the common parameters that NetParamtProvider fills into the map,
        // plus the user code serialized as JSON under the data key. Hashtable rejects null values,
        // so every value put here must be non-null.
        String url = NetConstans.URL_CONFIG.user_basic_url;
        final FeedBackRequest request = new FeedBackRequest();
        request.setUserCode(userInfo.getUserCode());
        Map<String, String> map = new Hashtable<String, String>();
        NetParamtProvider.getRequestMessage(map, getContext());
        String data = new Gson().toJson(request);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The body arrives as a String and is parsed before the thread switch. ResultJson
                // is mapped to UserBasicResponse only when code is true, so response stays null on
                // the false path and is read only inside the isCode branch.
                JSONObject jsonObject = JSON.parseObject((String) o);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                JSONObject object = jsonObject.getJSONObject("ResultJson");
                final UserBasicResponse response = isCode ? JSON.parseObject(object.toJSONString(), UserBasicResponse.class) : null;

                // The fragment may have been detached while the request was in flight. With no
                // activity there is nothing to update, so the result is dropped.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isCode) {
                            // This runs on the UI thread because lists is the adapter's data.
                            // Clearing and refilling keeps favorites at index 0, where the click
                            // handler expects it, and the count is turned into text by
                            // concatenation.
                            if (lists.size() > 0) {
                                lists.clear();
                            }
                            SwitchModel sm = new SwitchModel("我的收藏", response.getCollectCount() + "");
                            SwitchModel sm1 = new SwitchModel("培训时长", resetTime(response.getTimeCount()));
                            lists.add(sm);
                            lists.add(sm1);
                            mineTabAdapter.setNewData(lists);
                        } else {
                            // When code is false, the server's Message is shown as a short toast.
                            ToastUtils.showShortToast(activity, message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {

            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    /**
     * Turns the server's time count into the display string. Null or empty becomes "0", and the
     * text is parsed as a float. The cast applies to the parsed value before the multiplication,
     * so only the whole part is scaled by 60 * 1000: "2" and "2.5" both give 120000.
     * DateUtils.formatTime1 then formats that value.
     */
    private String resetTime(String time) {
        if (time == null || "".equals(time)) {
            time = "0";
        }
        int formatTime = (int) Float.parseFloat(time) * 60 * 1000;
        return DateUtils.formatTime1(formatTime);
    }
}
