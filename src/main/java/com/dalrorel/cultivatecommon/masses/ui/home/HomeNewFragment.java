/*
 * Drives the home screen: a banner gallery that advances every five seconds, a scrolling notice
 * marquee, a three-entry shortcut grid, a role-dependent panel, and tabbed safety-news lists with
 * pull-to-refresh and load-more. The role-dependent panel shows a statistics summary for admins
 * and an upcoming-course list for other logged-in users. When the view is created, it re-submits
 * cached credentials if logged in and fetches an advertisement. Once the activity exists,
 * postServerData fans out the banner, notice, course and news requests, and each callback hops to
 * the UI thread to fill its widget. Most requests read their ids from the userInfo snapshot of the
 * login cache, and EventBus events re-drive the same loaders. The fields pageIndex and mId are
 * shared by tab selection, load-more and getConsultationList.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrClassicFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrDefaultHandler2;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.header.TimeRefreshHeader;
import com.dalrorel.cultivatecommon.common.ui.GalleryView;
import com.dalrorel.cultivatecommon.masses.adapter.GalleryImageAdapter;
import com.dalrorel.cultivatecommon.masses.adapter.HomeNewAdapter;
import com.dalrorel.cultivatecommon.masses.adapter.HomeSwitchAdapter;
import com.dalrorel.cultivatecommon.masses.adapter.HomeTrainAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseWithTitleFragement;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.callback.RefreshCallback;
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
import com.dalrorel.cultivatecommon.masses.model.entity.MyEvent;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.BannerInfoRequest;
import com.dalrorel.cultivatecommon.masses.model.request.HomeConListRequest;
import com.dalrorel.cultivatecommon.masses.model.request.LoginRequest;
import com.dalrorel.cultivatecommon.masses.model.request.NoticeRequest;
import com.dalrorel.cultivatecommon.masses.model.request.OnLineTrainRequest;
import com.dalrorel.cultivatecommon.masses.model.response.AdvInfoResponse;
import com.dalrorel.cultivatecommon.masses.model.response.BannerData;
import com.dalrorel.cultivatecommon.masses.model.response.ConTypeResponse;
import com.dalrorel.cultivatecommon.masses.model.response.HomeConListResponse;
import com.dalrorel.cultivatecommon.masses.model.response.MyDetailReuqest;
import com.dalrorel.cultivatecommon.masses.model.response.NoticeResult;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.model.response.SafeAllDataResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.mine.MyArchivesActivity;
import com.dalrorel.cultivatecommon.masses.ui.mine.MyMsgActivity;
import com.dalrorel.cultivatecommon.masses.ui.other.LoginNewActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.StatisticalActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.StatisticalIndustryActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.StatisticalIndustryItemActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.newStatiscics.NewMainStatisticsActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;
import com.dalrorel.cultivatecommon.masses.utils.CodeUtils;
import com.dalrorel.cultivatecommon.masses.utils.DeviceUtil;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.dalrorel.cultivatecommon.masses.view.AdvDialog;
import com.dalrorel.cultivatecommon.masses.view.MarqueeView;
import com.dalrorel.cultivatecommon.masses.view.TrainDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the child-click listener for both the shortcut grid adapter and the news adapter, so
 * onItemChildClick receives positions from either list and dispatches only on the position number.
 */
public class HomeNewFragment extends BaseWithTitleFragement implements BaseQuickAdapter.OnItemChildClickListener {
    TabLayout tabLayout;
    /**
     * Tab types rebuilt from ListZong in getSafeAllData; tab position i maps to conList.get(i),
     * and selectTabSafeList reads ListContent at that same index i.
     */
    List<ConTypeResponse> conList = new ArrayList<>();
    /**
     * Built lazily by popDialog on its first call and reused after that.
     */
    TrainDialog dialog = null;
    /**
     * Page number for news requests, starting at 1; tab selection, pull-down refresh and the
     * "notify_tab" event reset it to 1, and load-more increments it. getConsultationList replaces
     * the list on page 1 and appends on any other page.
     */
    int pageIndex = 1;
    MarqueeView flipper;
    OkhttpManager okhttpManager;
    /**
     * Notice titles fed to the marquee; onStart also checks its size to decide whether flipping
     * should run.
     */
    ArrayList<String> mScrollNewsList = new ArrayList<>();
    /**
     * Snapshot of the cached login data; it is re-read in onFragmentViewCreate, onActivityCreated,
     * onResume, setMainStat and loginEvent, and request builders read ids and codes from it.
     */
    UserInfo userInfo;
    GalleryView mGalleryView;
    GalleryImageAdapter mGalleryImageAdapter;
    List<BannerData> bannerList = new ArrayList<>();
    private PtrClassicFrameLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private HomeNewAdapter mAdapter;
    private LinearLayout trainLayout;
    private ImageView headIV;
    private TextView tv_zw;
    private TextView tv_company;
    /**
     * Most recent full safety-news response; selectTabSafeList takes each tab's first page from it
     * instead of issuing a request.
     */
    private SafeAllDataResponse safeAllData;
    private RelativeLayout noticeLayout;
    private LinearLayout trainManagerLayout;
    private RelativeLayout managerLayout;
    private RecyclerView recyclerView;
    HomeTrainAdapter tableAdapter;
    /**
     * Numeric id of the selected tab type, parsed from conList; it is sent as TypeID by load-more,
     * "notify_tab" and goToWeb.
     */
    int mId;
    /**
     * Gallery position counter, incremented on each auto-slide tick and never reset here.
     */
    private int currentItem = 0;
    /**
     * Created with no arguments, so it posts to the looper of the thread that constructs the
     * fragment; it only runs slideRunnable.
     */
    private final Handler myHandler = new Handler();
    /**
     * Reschedules itself every 5000 ms once onStart posts it, until onStop removes it from the
     * handler queue.
     */
    private final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            //轮播图自动翻页
            currentItem++;
            // The position is set first without animation, then a simulated right-arrow key makes
            // the gallery scroll one item with its normal animation.
            mGalleryView.setSelection(currentItem, false);
            mGalleryView.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            // Re-posting is the only thing that keeps the loop alive; removeCallbacks in onStop
            // removes the pending post and ends it.
            myHandler.postDelayed(this, 5000);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEnvent(DataEnvent event) {
        if (event.isRefesh()) {
            if (!isAdmin()) {
                getOnLineTrainList();
            }
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_home_new;
    }

    @Override
    protected void onFragmentViewCreate(View view, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so the check covers the view
        // being recreated while this fragment instance still exists.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTtle("优e师");
        setTtleLeftView(true);
        setTtleLeftView(R.mipmap.ic_notice);
        userInfo = LoginAcacheUtil.getLoginData();
        okhttpManager = OkhttpManager.getInstance();
        initView(view);
        //如果用户已经登录默认进行登录操作
        if (LoginAcacheUtil.isLogin()) {
            // doLogin re-submits the cached credentials; its result posts "login" or "exit_login",
            // which loginEvent then handles.
            doLogin();
        }
        //获取广告信息
        getAdvInfo();
    }

    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.ptr_layout);
        initRefresh();
        mGalleryView = view.findViewById(R.id.roll_galleryview);
        mGalleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is cast to BannerData; a banner with an empty link URL is
                // counted but opens nothing.
                StatService.onEvent(getActivity(), "banner", "轮播图");
                String webUrl = ((BannerData) mGalleryImageAdapter.getItem(position)).getLinkUrl();
                if (!TextUtils.isEmpty(webUrl)) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("link", webUrl);
                    getActivity().startActivity(intent);
                }
            }
        });
        // Gallery height is set to a 16:7 ratio of the screen width using integer math, e.g. 1080
        // px wide gives 1080*7/16 = 472 (472.5 truncated).
        int width = DeviceUtil.getScreenWidth(getActivity());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGalleryView.getLayoutParams();
        params.height = width * 7 / 16;
        flipper = view.findViewById(R.id.flipper);
        noticeLayout = view.findViewById(R.id.rl_notice);
        // These helpers look up their own child views and adapters; setMainStat reads userInfo, so
        // it depends on the login cache loaded earlier.
        doSwitch(view);
        setMainStat(view);
        timerInfo(view);
        trainManagerLayout = view.findViewById(R.id.train_manager_layout);
        managerLayout = view.findViewById(R.id.rl_manager);
        trainLayout = view.findViewById(R.id.ll_train);
        // Logged-out users see neither the notice bar nor the training/manager area; logged-in
        // users see one of the two panels chosen by role.
        if (LoginAcacheUtil.isLogin()) {
            noticeLayout.setVisibility(View.VISIBLE);
            trainManagerLayout.setVisibility(View.VISIBLE);
            //判断用户角色 根据角色进行页面渲染
            if ("1".equals(userInfo.getIsAdmin())) {
                managerLayout.setVisibility(View.VISIBLE);
                trainLayout.setVisibility(View.GONE);
            } else {
                managerLayout.setVisibility(View.GONE);
                trainLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noticeLayout.setVisibility(View.GONE);
            trainManagerLayout.setVisibility(View.GONE);
        }
        tabLayout = view.findViewById(R.id.tab);
        // Adding the first tab to an empty TabLayout selects it, so this listener fires during the
        // tab rebuild in getSafeAllData as well as on user taps.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Skips positions that have no matching entry in conList, since selectTabSafeList
                // indexes both conList and safeAllData by this position.
                if (conList != null && conList.size() > tab.getPosition()) {
                    selectTabSafeList(tab.getPosition());
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mRecyclerView = view.findViewById(R.id.rv_safe);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is disabled so this list takes no part in nested scrolling with the
        // enclosing views.
        mRecyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Starts empty; selectTabSafeList and getConsultationList fill it.
        mAdapter = new HomeNewAdapter(getActivity(), new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);
        // Child clicks in news rows go to the same onItemChildClick as the shortcut grid, which
        // switches on position alone.
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every row is a SwitchModel; goToWeb opens nothing for a row whose remark is
                // empty.
                SwitchModel item = (SwitchModel) adapter.getData().get(position);
                goToWeb(item);
                StatService.onEvent(getActivity(), "Information", "安全资讯");
            }
        });
    }

    /**
     * Switches the news list to a tab without a network call. It parses the tab type id into mId
     * (non-numeric ids throw), resets pageIndex so the next load-more asks for page 2, and shows
     * the list stored for the same index in safeAllData. For example, selecting tab 2 whose id is
     * "7" gives mId 7, pageIndex 1 and rows from ListContent[2]. An empty or null stored list
     * shows a single placeholder row instead.
     */
    private void selectTabSafeList(int index) {
        String id = conList.get(index).getID();
        mId = Integer.parseInt(id);
        pageIndex = 1;
        List<HomeConListResponse> list = safeAllData.getListContent().get(index).getSafetyList();
        // resetData returns an empty list for null input, so converting before the emptiness check
        // does no harm.
        List<SwitchModel> myList = resetData(list);
        if (list != null && list.size() > 0) {
            mAdapter.setNewData(myList);

        } else {
            List<SwitchModel> list2 = new ArrayList<>();
            SwitchModel data = new SwitchModel();
            // itemType 2 marks the placeholder row, distinct from itemType 1 that resetData gives
            // to real items.
            data.setItemType(2);
            list2.add(data);
            mAdapter.setNewData(list2);
        }
    }

    /**
     * 跳转网页
     **/
    private void goToWeb(SwitchModel item) {
        // The remark field holds the page link; an item without one opens nothing.
        String remark = item.getRemark();
        if (!TextUtils.isEmpty(remark)) {
            // First requests the news list for the current type with this item's id as SafetyId.
            // Its response goes through the same callback as paging, so it refills or appends rows
            // according to pageIndex. The item id must parse as an integer.
            getConsultationList(mId, Integer.parseInt(item.getID()));
            Intent intent = new Intent(getActivity(), Web1Activity.class);
            intent.putExtra("link", remark);
            // Passes the whole item to the web screen alongside its link.
            intent.putExtra("data", item);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        // Re-reads the login cache each time the fragment resumes, so a login or logout done on
        // another screen is reflected. Unlike initView, this leaves the notice bar alone, because
        // getHomeNoticeData and "exit_login" control it.
        super.onResume();
        //判断用户登陆的情况
        userInfo = LoginAcacheUtil.getLoginData();
        if (LoginAcacheUtil.isLogin()) {
            // The right title view is set to an empty string here and in loginEvent whenever a
            // user is logged in.
            setTtleRightView("");
            trainManagerLayout.setVisibility(View.VISIBLE);
            if ("1".equals(userInfo.getIsAdmin())) {
                managerLayout.setVisibility(View.VISIBLE);
                trainLayout.setVisibility(View.GONE);
            } else {
                managerLayout.setVisibility(View.GONE);
                trainLayout.setVisibility(View.VISIBLE);
            }
        } else {
            trainManagerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void OnLeftViewClik(View v) {
        super.OnLeftViewClik(v);
        //消息跳转
        if (LoginAcacheUtil.isLogin()) {
            startActivity(new Intent(getActivity(), MyMsgActivity.class));
            StatService.onEvent(getActivity(), "myMessage", "我的消息");
        } else {
            startActivity(new Intent(getActivity(), LoginNewActivity.class));
        }
    }


    @Override
    protected void OnRightViewClik(View v) {
        // Tapping the right title view fetches and shows the advertisement again.
        super.OnRightViewClik(v);
        //获取广告
        getAdvInfo();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Loads all server data once the host activity exists; the callbacks later post their work
        // through getActivity().runOnUiThread.
        super.onActivityCreated(savedInstanceState);
        userInfo = LoginAcacheUtil.getLoginData();
        postServerData();
    }

    /**
     * 获取所有服务器数据
     */
    private void postServerData() {
        getHomeData();
        //获取公告信息
        if (LoginAcacheUtil.isLogin()) {
            getHomeNoticeData();
        }
        //如果不是管理人员就获取上课信息
        if (!isAdmin()) {
            getOnLineTrainList();
        }
        //获取安全资讯所有数据
        getSafeAllData();
    }

    /**
     * 上课提示框
     **/
    private void popDialog(OnLineTrainResponse onLineTrain) {
        // The dialog is built only on the first call, so later calls show the same instance with
        // the first onLineTrain it received.
        if (dialog == null) {
            dialog = new TrainDialog(getActivity(), onLineTrain);
        }
        dialog.show();

    }

    /**
     * Pulling down resets pageIndex and reloads everything through postServerData. Pulling up
     * increments pageIndex and asks for that page of the current type mId with SafetyId 0.
     */
    private void initRefresh() {
        mRefreshLayout.setLastUpdateTimeRelateObject(this);
        // header
        final TimeRefreshHeader materialHeader = new TimeRefreshHeader(getActivity());
        mRefreshLayout.setHeaderView(materialHeader);
        mRefreshLayout.addPtrUIHandler(materialHeader);
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // For example, after a tab is selected (pageIndex 1), the first pull-up requests
                // page 2, and getConsultationList appends that page to the rows.
                pageIndex++;
                getConsultationList(mId, 0);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                postServerData();
            }
        });
    }

    /**
     * Sets up the course list; the adapter's refresh callback simply reloads the course list.
     */
    private void timerInfo(View view) {
        recyclerView = view.findViewById(R.id.rv_train);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);
        recyclerView.setNestedScrollingEnabled(false);
        // The false argument and the layout are passed straight to HomeTrainAdapter.
        tableAdapter = new HomeTrainAdapter(getActivity(), false, R.layout.pubic_timer_layout);
        recyclerView.setAdapter(tableAdapter);
        tableAdapter.setCallback(new RefreshCallback() {
            @Override
            public void refresh() {
                getOnLineTrainList();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first gallery slide fires 5 s after start; onStop removes the pending post, so each
        // start schedules only one chain.
        myHandler.postDelayed(slideRunnable, 5000);
        //开始轮播
        if (null != mScrollNewsList && mScrollNewsList.size() >= 2) {
            flipper.startFlipping();
        } else {
            flipper.stopFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both the gallery timer and the marquee stop while the fragment is not visible.
        myHandler.removeCallbacks(slideRunnable);
        flipper.stopFlipping();
    }

    /**
     * 处理统计数据
     */
    private void setMainStat(View rootview) {
        userInfo = LoginAcacheUtil.getLoginData();
        ((TextView) rootview.findViewById(R.id.tv_name)).setText("公司领导");
        headIV = rootview.findViewById(R.id.tv_head);
        ImageDisplay.displayUserImage(userInfo.getUserPhoto(), headIV);
        tv_zw = rootview.findViewById(R.id.tv_zw);
        tv_zw.setText(userInfo.getUserName());
        tv_company = rootview.findViewById(R.id.tv_company);
        tv_company.setText(userInfo.getOrganizationName());
        rootview.findViewById(R.id.tv_onclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(getActivity(), "statistics", "查看统计");
                // The level must parse as an integer, or the click throws NumberFormatException.
                int roleid = Integer.parseInt(userInfo.getLevel());
                MyDetailReuqest reuqest = new MyDetailReuqest();
                //组织机构code，对应 行政区划ＩＤ，行业ID，组织机构ID
                String[] orgNameArr = userInfo.getOrganizationName().split(",");
                // Any organization id other than the literal "-999" opens the company statistics
                // page directly; only with "-999" does the level decide where to go.
                if (!"-999".equals(userInfo.getOrganizationID())) {
                    //进企业详情主页
                    Intent in = new Intent(getActivity(), NewMainStatisticsActivity.class);
                    CompanyResult result = new CompanyResult();
                    result.setOrganizationID(userInfo.getOrganizationID());
                    result.setOrganizationName(userInfo.getOrganizationName());
                    in.putExtra("companyCode", result);
                    // The company page is opened with an empty period.
                    in.putExtra("period", "");
                    startActivity(in);
                } else {
                    // Levels other than -1, -2 and -3 start no activity.
                    switch (roleid) {
                        case -1:
                            //进区县主页
                            Intent in = new Intent(getActivity(), StatisticalActivity.class);
                            startActivity(in);
                            break;
                        case -2:
                            //进领导区县行业主页
                            Intent in2 = new Intent(getActivity(), StatisticalIndustryActivity.class);
                            reuqest.setRegionId(orgNameArr[0]);
                            in2.putExtra("data", reuqest);
                            startActivity(in2);
                            break;
                        case -3:
                            //进领导区县行业主页
                            Intent in3 = new Intent(getActivity(), StatisticalIndustryItemActivity.class);
                            reuqest.setRegionId(orgNameArr[0]);
                            reuqest.setIndustryType(orgNameArr[1]);
                            in3.putExtra("data", reuqest);
                            startActivity(in3);
                            break;
                    }
                }
            }
        });
    }


    /**
     * Builds the fixed three-column shortcut grid. The order of the three models must match
     * positions 0, 1 and 2 in onItemChildClick, which dispatches on position alone.
     */
    private void doSwitch(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_tab);
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(lm);
        recyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration did = new DividerItemDecoration(getActivity(), GridLayoutManager.HORIZONTAL);
        recyclerView.addItemDecoration(did);
        HomeSwitchAdapter adapter = new HomeSwitchAdapter(R.layout.home_switch_layout, getActivity());
        recyclerView.setAdapter(adapter);
        List<SwitchModel> lists = new ArrayList<>();
        SwitchModel model = new SwitchModel(R.mipmap.bg_ztkt, "专题课堂", R.color.red);
        SwitchModel model1 = new SwitchModel(R.mipmap.bg_zxpx, "在线培训", R.color.blue);
        SwitchModel model2 = new SwitchModel(R.mipmap.ic_home_database, "我的档案", R.color.green);
        lists.add(model);
        lists.add(model1);
        lists.add(model2);
        adapter.setNewData(lists);
        adapter.setOnItemChildClickListener(this);
    }

    private void doStartFlipper(final List<NoticeResult> dataArray, MarqueeView flipper) {
        // The old titles are cleared first so repeated refreshes do not accumulate entries.
        if (mScrollNewsList.size() > 0) {
            mScrollNewsList.clear();
        }
        // With null or empty data, the titles end up cleared but the marquee is not restarted.
        if (dataArray != null && dataArray.size() > 0) {
            for (int i = 0; i < dataArray.size(); i++) {
                NoticeResult result = dataArray.get(i);
                mScrollNewsList.add(result.getNoticeTitle());
            }
            flipper.startWithList(mScrollNewsList);
            flipper.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    // The click position indexes dataArray directly, which lines up with
                    // mScrollNewsList because the titles were added in the same order; a notice
                    // with a null URL opens nothing.
                    String webUrl = dataArray.get(position).getWebUrl();
                    if (webUrl != null) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("title", "公告");
                        intent.putExtra("link", webUrl);
                        getActivity().startActivity(intent);
                    }
                }
            });
            // Repeats the onStart rule here because notices may arrive after onStart has already
            // run.
            if (null != mScrollNewsList && mScrollNewsList.size() >= 2) {
                flipper.startFlipping();
            } else {
                flipper.stopFlipping();
            }
        }
    }

    /**
     * 当前是否是管理员
     **/
    private boolean isAdmin() {
        boolean flag = false;
        if (!LoginAcacheUtil.isLogin()) {
            return true;
        }
        if ("1".equals(userInfo.getIsAdmin())) {
            return true;
        }
        return flag;
    }

    /**
     * 获取安全资讯列表所有数据
     */
    private void getSafeAllData() {
        String url = NetConstans.URL_CONFIG.safety_list_all_data_url;
        Map<String, Object> paramMap = new Hashtable<>();
        // Hashtable rejects null values, so null fields are replaced with "" or "0" before being
        // put into the map.
        paramMap.put("UserCode", userInfo.getUserCode() == null ? "" : userInfo.getUserCode());
        paramMap.put("OrganizationID", userInfo.getOrganizationID() == null ? "0" : userInfo.getOrganizationID());
        Map<String, String> map = NetParamtProvider.getRequestMessage(paramMap);
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object obj) {
                // A response can arrive after the fragment is detached; getActivity() is null
                // then, and the result is dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String result = (String) obj;
                        JSONObject jsonObject = JSON.parseObject(result);
                        // The response must contain a boolean "code"; unboxing a missing value
                        // throws.
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            String resultJson = jsonObject.getString("ResultJson");
                            safeAllData = JSON.parseObject(resultJson, SafeAllDataResponse.class);
                            if (safeAllData != null) {
                                // Clearing first keeps conList matching the latest response only,
                                // since tab positions index into it.
                                conList.clear();
                                for (int i = 0; i < safeAllData.getListZong().size(); i++) {
                                    SafeAllDataResponse.ListZongBean typeData = safeAllData.getListZong().get(i);
                                    ConTypeResponse conType = new ConTypeResponse();
                                    // Numeric fields are turned into strings with + "";
                                    // selectTabSafeList later parses the ID back to an int.
                                    conType.setID(typeData.getID() + "");
                                    conType.setIsHot(typeData.getIsHot() + "");
                                    conType.setName(typeData.getName());
                                    conType.setRemark(typeData.getRemark());
                                    conList.add(conType);
                                }
                                // Removing all tabs first keeps the tab count equal to conList;
                                // adding the first tab selects it and triggers
                                // selectTabSafeList(0) through the listener.
                                tabLayout.removeAllTabs();
                                for (ConTypeResponse conItem : conList) {
                                    tabLayout.addTab(tabLayout.newTab().setText(conItem.getName()));
                                }
                                // Selects index 0 explicitly whenever any content exists, in
                                // addition to the selection fired by adding the first tab.
                                if (safeAllData.getListContent().size() > 0) {
                                    selectTabSafeList(0);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
            }

            @Override
            public Type getType() {
                return new TypeToken<List<ConTypeResponse>>() {
                }.getType();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * 获取课程安排
     **/
    private void getOnLineTrainList() {
        // Always requests page 1 with 10 items; the -1 values and the "pagelist" flag are sent as
        // given. Empty organization ids and user codes are sent as "0" and "".
        String url = NetConstans.URL_CONFIG.train_course_list_url;
        OnLineTrainRequest request = new OnLineTrainRequest();
        request.setPageIndex(1);
        request.setIsCurrent(-1);
        request.setIsRelease(-1);
        request.setPageSize(10);
        request.setPlatform(1);
        request.setFlag("pagelist");
        request.setOrganizationID(TextUtils.isEmpty(userInfo.getOrganizationID()) ? "0" : userInfo.getOrganizationID());
        request.setStartTime("");
        request.setEndTime("");
        request.setLessonName("");
        request.setUserCode(TextUtils.isEmpty(userInfo.getUserCode()) ? "" : userInfo.getUserCode());
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, getContext());
        // The request is serialized with Gson and sent as a JSON string under the key "data".
        String data = new Gson().toJson(request);
        LogUtil.i("homeFragment", data);
        map.put("data", data);
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<OnLineTrainResponse>>() {
            @Override
            public void onSuccess(final List<OnLineTrainResponse> list) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ending the refresh here matters because postServerData started this
                        // request during pull-to-refresh.
                        mRefreshLayout.refreshComplete();
                        dismissLoading();
                        LogUtil.i("homeFragment", list.toString());
                        if (list.size() > 0) {
                            tableAdapter.setNewData(list);
                        } else {
                            // An empty result sets the adapter's empty view, inflated into the
                            // list's parent.
                            tableAdapter.setEmptyView(R.layout.empty_view_layout, (ViewGroup) recyclerView.getParent());
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.refreshComplete();
                        tableAdapter.setEmptyView(R.layout.empty_view_layout, (ViewGroup) recyclerView.getParent());
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<OnLineTrainResponse>>() {
                }.getType();
            }
        });
    }

    /**
     * 获取轮播图
     */
    private void getHomeData() {
        // Fetches up to 10 banners for page 1 with FunCode "5200" as given.
        String url = NetConstans.URL_CONFIG.banner_info_url;
        BannerInfoRequest request = new BannerInfoRequest();
        request.setPlatform(1);
        request.setFunCode("5200");
        request.setLocation("");
        request.setID("0");
        request.setName("");
        request.setPageIndex(1);
        request.setPageSize(10);
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<BannerData>>() {
            @Override
            public void onSuccess(final List<BannerData> list) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mRefreshLayout.refreshComplete();
                        // bannerList always takes the new list, but the gallery adapter is only
                        // replaced when the list is non-empty, so an empty response leaves the old
                        // banners showing.
                        bannerList = list;
                        if (list.size() > 0) {
                            mGalleryImageAdapter = new GalleryImageAdapter(getActivity(), list);
                            mGalleryView.setAdapter(mGalleryImageAdapter);
                            mGalleryImageAdapter.notifyDataSetChanged();
                        }
                        // For admins and logged-out users, who get no course request,
                        // refreshComplete is called here a second time.
                        if (isAdmin()) {
                            mRefreshLayout.refreshComplete();
                        }
                    }
                });

            }

            @Override
            public void onFail(int code, String error) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mRefreshLayout.refreshComplete();
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<BannerData>>() {
                }.getType();
            }
        });
    }

    /**
     * 获取公告信息
     */
    private void getHomeNoticeData() {
        // Asks for page 1 of notices (10 items) for the user's organization, with NoticeType "-1"
        // as given.
        String url = NetConstans.URL_CONFIG.notice_info_url;
        NoticeRequest request = new NoticeRequest();
        request.setPlatform(1);
        request.setNoticeTitle("");
        request.setID("0");
        request.setPageIndex(1);
        request.setPageSize(10);
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setNoticeType("-1");
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<NoticeResult>>() {
            @Override
            public void onSuccess(final List<NoticeResult> list) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // An empty result gets a single placeholder notice titled "no data" so the
                        // marquee still shows something. The placeholder is appended to the list
                        // returned by the response.
                        if (list.size() > 0) {
                            doStartFlipper(list, flipper);
                        } else {
                            NoticeResult notice = new NoticeResult();
                            notice.setNoticeTitle("暂无数据");
                            list.add(notice);
                            doStartFlipper(list, flipper);
                        }
                        // The notice bar becomes visible after any successful response; a failure
                        // changes nothing.
                        noticeLayout.setVisibility(View.VISIBLE);

                    }
                });

            }

            @Override
            public void onFail(int code, String error) {
            }

            @Override
            public Type getType() {
                return new TypeToken<List<NoticeResult>>() {
                }.getType();
            }
        });
    }

    /**
     * 获取安全资讯列表
     */
    private void getConsultationList(int typeid, int safetyId) {
        // Requests one page (size 20) of news for type typeid, with safetyId set by the caller: 0
        // for paging, or an item id from goToWeb. Organization id and user code are only sent when
        // userInfo exists.
        String url = NetConstans.URL_CONFIG.safety_list_url;
        HomeConListRequest request = new HomeConListRequest();
        request.setPlatform(1);
        request.setPageIndex(pageIndex);
        request.setPageSize(20);
        request.setTypeID(typeid);
        if (userInfo != null) {
            request.setOrganizationID(userInfo.getOrganizationID());
            request.setUserCode(userInfo.getUserCode());
        }
        request.setSafetyId(safetyId);
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        // This local variable shadows the okhttpManager field.
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<HomeConListResponse>>() {
            @Override
            public void onSuccess(List<HomeConListResponse> list) {
                final List<HomeConListResponse> mList = list;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mRefreshLayout.refreshComplete();
                        List<SwitchModel> myList = resetData(mList);
                        // pageIndex is read when the response is handled: page 1 replaces the
                        // rows, or shows the placeholder if empty, and any later page appends,
                        // even when that page is empty.
                        if (pageIndex == 1) {
                            if (list.size() > 0) {
                                mAdapter.setNewData(myList);
                            } else {
                                List<SwitchModel> list2 = new ArrayList<>();
                                SwitchModel data = new SwitchModel();
                                data.setItemType(2);
                                list2.add(data);
                                mAdapter.setNewData(list2);
                            }

                        } else {
                            mAdapter.addData(myList);
                        }
                    }
                });

            }

            @Override
            public void onFail(final int code, String error) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mRefreshLayout.refreshComplete();
                        // The empty view is inflated with the list's parent for layout params but
                        // not attached; the adapter takes ownership through setEmptyView.
                        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_layout,
                                (ViewGroup) mRecyclerView.getParent(), false);
                        ImageView iv = emptyView.findViewById(R.id.iv_loading);
                        // Failure code 1 shows the ic_nowifi drawable; any other code shows
                        // ic_nothing.
                        if (code == 1) {
                            iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_nowifi));
                        } else {
                            iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_nothing));
                        }
                        mAdapter.setEmptyView(emptyView);
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<HomeConListResponse>>() {
                }.getType();
            }
        });
    }

    /**
     * Converts news responses into itemType 1 SwitchModel rows, copying each field one to one.
     * Null or empty input gives an empty list. Each response needs a non-null Picture, because
     * split is called on it.
     */
    private List<SwitchModel> resetData(List<HomeConListResponse> list) {
        List<SwitchModel> switchModels = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (HomeConListResponse response : list) {
                String picture = response.getPicture();
                String[] pics = picture.split(",");
                SwitchModel model = new SwitchModel();
                model.setItemType(1);
                model.setID(response.getID());
                model.setTitle(response.getTitle());
                model.setVisitors(response.getVisitors());
                model.setVotes(response.getVotes());
                model.setShares(response.getShares());
                model.setPicture(response.getPicture());
                model.setStartTime(response.getStartTime());
                model.setInstruction(response.getInstruction());
                model.setRemark(response.getRemark());
                model.setIsVote(response.getIsVote());
                switchModels.add(model);
            }
        }
        return switchModels;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), SpecialActivity.class));
                break;
            case 1:
                if (LoginAcacheUtil.isLogin()) {
                    startActivity(new Intent(getActivity(), OnLineTrainActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }
                break;
            case 2:
                if (LoginAcacheUtil.isLogin()) {
                    startActivity(new Intent(getActivity(), MyArchivesActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                }
                break;
        }
    }

    /**
     * Rebuilds a login request from cached credentials. The account is the ID card number if
     * present, otherwise the user name. Valid ID numbers use type "1", cached phone plus user code
     * with no ID card use type "5", empty account and password use type "2" with the third-party
     * open id, and everything else uses type "4". For example, no ID card, user name "abc", no
     * phone, a non-empty password and a rejected ID check give type "4" with user name "abc".
     */
    private void doLogin() {
        String url = NetConstans.URL_CONFIG.user_login_url;
        LoginRequest request = new LoginRequest();
        //判断 账号密码 还是手机号 身份证号
        String username;
        if (TextUtils.isEmpty(userInfo.getIDCard())) {
            username = userInfo.getUserName();
        } else {
            username = userInfo.getIDCard();
        }

        String psd = userInfo.getPassword();
        if (CodeUtils.personIdValidation(username)) {//证件登录
            request.setLoginType("1");
            request.setIDCard(username);
            request.setThirdPartyCode("");
            request.setUserName("");
        } else if (TextUtils.isEmpty(userInfo.getIDCard()) && !TextUtils.isEmpty(userInfo.getPhone()) && !TextUtils
                .isEmpty(userInfo.getUserCode())) {
            //手机+加用户编码
            request.setLoginType("5");
            request.setUserName("");
            request.setThirdPartyCode("");
            request.setIDCard("");
            request.setPhone(userInfo.getPhone());
            request.setUserCode(userInfo.getUserCode());
        } else if (TextUtils.isEmpty(username) && TextUtils.isEmpty(psd)) {//第三方登录
            request.setLoginType("2");
            request.setIDCard("");
            request.setUserName("");
            request.setThirdPartyCode(userInfo == null ? null : userInfo.getThirdPartyOpenID());
        } else {
            request.setLoginType("4");
            request.setUserName(username);
            request.setThirdPartyCode("");
            request.setIDCard("");
        }
        // The cached password and the push registration id are sent for every login type.
        request.setPassWord(psd);
        request.setRegID(JPushInterface.getRegistrationID(getActivity()));
        request.setVerificationCode("");
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, getActivity());
        String data = new Gson().toJson(request);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        // Copied into a variable for the callback, together with psd, so both can be written back
        // into the saved user record.
        String account = username;
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object obj) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject((String) obj);
                        LogUtil.i("auto_login", "result===>" + (String) obj);
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        List<UserInfo> list = null;
                        if (isCode) {
                            JSONArray data;
                            // User records come from ResultJson.UserInfo. Only the first record is
                            // cached, with the password and account that were sent, so the next
                            // automatic login can reuse them.
                            data = jsonObject.getJSONObject("ResultJson").getJSONArray("UserInfo");
                            if (data != null) {
                                list = JSON.parseArray(data.toJSONString(), UserInfo.class);
                            }
                            if (list != null && list.size() > 0) {
                                list.get(0).setPassword(psd);//存储用户密码
                                list.get(0).setAccount(account);//存储用户账号
                                LoginAcacheUtil.saveLoginData(list.get(0));
                            }
                            // "login" is posted whenever code is true, even if no user record was
                            // parsed; loginEvent then re-reads the cache and reloads data.
                            EventBus.getDefault().post(new MyEvent("login"));
                        } else {
                            ToastUtils.showLongToast(getActivity(), message);
                            // A rejected login clears the cache and broadcasts "exit_login", which
                            // hides the logged-in panels in loginEvent.
                            LoginAcacheUtil.deleteLoginData();
                            EventBus.getDefault().post(new MyEvent("exit_login"));
                        }
                    }
                });

            }

            @Override
            public void onFail(int code, String error) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A network failure also clears the cached login and broadcasts
                        // "exit_login", so the user appears logged out.
                        LoginAcacheUtil.deleteLoginData();
                        EventBus.getDefault().post(new MyEvent("exit_login"));
                        ToastUtils.showShortToast(getActivity(), "" + error);
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    private void getAdvInfo() {
        // Requests the first page of advertisements (10 items, ID 0, Platform "1") as a JSON
        // string under "data". Only the first returned row is shown in a dialog, whether this runs
        // at startup or from the right title tap.
        String url = NetConstans.URL_CONFIG.Advert_Info;
        Map<String, Object> parmMap = new Hashtable<>();
        parmMap.put("ID", 0);
        parmMap.put("AdvName", "");
        parmMap.put("Platform", "1");
        parmMap.put("PageIndex", "1");
        parmMap.put("PageSize", "10");
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, getActivity());
        String data = new Gson().toJson(parmMap);
        LogUtil.i("get_adv_info", data);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object obj) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject((String) obj);
                        LogUtil.i("adv_info", "result===>" + (String) obj);
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            String resultJson = jsonObject.getString("ResultJson");
                            // ResultJson is itself a JSON string whose "rows" field holds the
                            // advertisement array, so it is parsed twice.
                            String rows = JSON.parseObject(resultJson).getString("rows");
                            List<AdvInfoResponse> rowsData = JSON.parseArray(rows, AdvInfoResponse.class);
                            if (rowsData != null && rowsData.size() > 0) {
                                AdvInfoResponse advData = rowsData.get(0);
                                showAdv(advData.getAdvertImg(), advData.getRemark());
                            }
                        } else {
                            // When code is false, the server's message is shown as a toast; on
                            // failure, the error text is shown instead.
                            ToastUtils.showLongToast(getActivity(), message);
                        }
                    }
                });

            }

            @Override
            public void onFail(int code, String error) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(getActivity(), "" + error);
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    private void showAdv(String url, String link) {
        // Each call builds and shows a new AdvDialog with the image URL and link.
        AdvDialog advDialog = new AdvDialog(getActivity(), url, link);
        advDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(MyEvent event) {
        if (event.getTitle().equals("login")) {
            setTtleRightView("");
            userInfo = LoginAcacheUtil.getLoginData();
            postServerData();
            // Right after a login, isAdmin is only true for admins, so only the admin header is
            // refreshed with the new user's name, organization and photo.
            if (isAdmin()) {
                tv_zw.setText(userInfo.getUserName());
                tv_company.setText(userInfo.getOrganizationName());
                ImageDisplay.displayUserImage(userInfo.getUserPhoto(), headIV);
            }
        } else if (event.getTitle().equals("exit_login")) {
            noticeLayout.setVisibility(View.GONE);
            trainManagerLayout.setVisibility(View.GONE);
            // Re-reads the cache that doLogin cleared, so userInfo reflects the logged-out state.
            userInfo = LoginAcacheUtil.getLoginData();
        } else if (event.getTitle().equals("notify_tab")) {
            // Resets paging before reloading, so the response replaces the rows instead of
            // appending them.
            pageIndex = 1;
            getConsultationList(mId, 0);
        } else if (event.getTitle().equals("item_click")) {
            goToWeb((SwitchModel) event.getData());
        }
    }
}
