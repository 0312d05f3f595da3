/*
 * Drives the home screen: an auto-advancing banner gallery, a notice marquee, three shortcut
 * tiles, training-type tabs with a course list, and news-category tabs with a paged news list, all
 * inside a pull-to-refresh layout. onFragmentViewCreate builds the views first, replays a stored
 * login if there is one, and asks for an advert. onActivityCreated and every pull-to-refresh then
 * call postServerData to fetch banners, news categories and, for logged-in users, notices and
 * training types. Each network callback moves to the UI thread and writes into shared fields such
 * as conList, safeAllData, trainTypeList, mId, pageIndex and trainTypeId. EventBus events for
 * login, logout, tab notification, item clicks and course refresh feed back into the same fetch
 * methods.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.AppInfoShare;
import com.dalrorel.cultivatecommon.application.MyApplication;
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
import com.dalrorel.cultivatecommon.masses.model.response.TrainTypeResponse;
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
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseWithTitleFragement implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Stored login data, reread from LoginAcacheUtil on view creation, onResume, onActivityCreated
     * and login events. It is null when no login is stored, so several request builders check it
     * before reading it.
     */
    UserInfo userInfo;
    /**
     * News categories built from the all-data response. Their order matches the tabs in tabLayout,
     * so a tab position indexes straight into this list.
     */
    List<ConTypeResponse> conList= new ArrayList<>();
    /**
     * Shared OkhttpManager instance used by most request methods; getConsultationList and
     * getAdvInfo fetch the instance again locally.
     */
    OkhttpManager okhttpManager;
    TabLayout tabLayout;
    private RecyclerView mRecyclerView;
    private HomeNewAdapter mAdapter;
    private PtrClassicFrameLayout mRefreshLayout;
    private LinearLayout managerLayout,trainLayout;
    private LinearLayout trainManagerLayout;
    private RelativeLayout noticeLayout;
    MarqueeView flipper;
    GalleryView mGalleryView;
    GalleryImageAdapter mGalleryImageAdapter;
    TrainDialog dialog = null;
    /**
     * ID of the news category whose tab is selected, parsed from conList in selectTabSafeList.
     * Load-more and notify_tab requests use it.
     */
    int mId;
    /**
     * Page of the news list being fetched. On 1 the response replaces the list; on higher values
     * it is appended. It is reset to 1 on tab change, refresh and notify_tab, and incremented on
     * load-more.
     */
    int pageIndex = 1;
    /**
     * Notice titles currently given to the marquee. onStart reads its size to decide whether to
     * resume flipping.
     */
    ArrayList<String> mScrollNewsList = new ArrayList<>();
    List<BannerData> bannerList= new ArrayList<>();
    private TextView tv_zw, tv_company;
    private ImageView centerAdvIV;
    /**
     * Training types in the same order as the tabs in tranTypeTab. Each training-type response
     * replaces the whole list.
     */
    private List<TrainTypeResponse.RowsBean> trainTypeList = new ArrayList<>();
    private TabLayout tranTypeTab;
    private RecyclerView recyclerView;
    HomeTrainAdapter tableAdapter;
    /**
     * Training type of the selected training tab. It stays 0 until a tab is selected and is reused
     * whenever a DataEnvent or the adapter callback asks for a course refresh.
     */
    private int trainTypeId = 0;
    private ImageView headIV;

    /**
     * Unregisters from EventBus, pairing the registration in onFragmentViewCreate. The
     * isRegistered check means only a registered instance is unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reloads the course list for the current training type when a DataEnvent with its refresh
     * flag arrives. It runs on the main thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEnvent(DataEnvent env) {
        if (env.isRefesh()) {
            getOnLineTrainList(trainTypeId);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_home;
    }

    /**
     * Sets up the screen once its view exists. initView must run before any request goes out,
     * because the callbacks write into the views it looks up. A stored login is replayed through
     * doLogin so the cached user record is refreshed from the server. The advert request runs
     * whether or not anyone is logged in.
     */
    @Override
    protected void onFragmentViewCreate(View view, Bundle savedInstanceState) {
        // The guard avoids a second registration of the same instance, which EventBus rejects with
        // an exception, when the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setTtle("优e师");
        setTtleLeftView(true);
        setTtleLeftView(R.mipmap.ic_notice);
        userInfo = LoginAcacheUtil.getLoginData();
        // Gets the shared manager; it must be set before initView, since tab listeners wired there
        // can start requests through it.
        okhttpManager = OkhttpManager.getInstance();
        initView(view);
        // 登录
        if (LoginAcacheUtil.isLogin())
            doLogin();
        // 广告信息
        getAdvInfo();
    }

    private AdvDialog advDialog;

    /**
     * Looks up and configures every view: refresh layout, banner gallery, marquee, training tabs
     * and course list, header block, shortcut tiles and news list. The visibility of the notice,
     * training and manager sections follows the stored login at this moment. onResume and login
     * events adjust it later.
     */
    private void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.ptr_layout);
        initRefresh();

        mGalleryView = view.findViewById(R.id.roll_galleryview);
        // Logs a statistics event, then opens the tapped banner's link in WebActivity with an
        // empty title. A banner with an empty link does nothing beyond the logged event.
        mGalleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                StatService.onEvent(getActivity(), "banner", "轮播图");
                String webUrl = ((BannerData) mGalleryImageAdapter.getItem(i)).getLinkUrl();
                if (TextUtils.isEmpty(webUrl))
                    return;
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("link", webUrl);
                getActivity().startActivity(intent);
            }
        });

        // Sizes the gallery from the screen width. On a 1080-pixel-wide screen, 1080 * 7 / 16
        // gives 472, because integer division drops the .5.
        int width = DeviceUtil.getScreenWidth(getActivity());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGalleryView.getLayoutParams();
        // 长图：宽高比 16:7
        params.height = width * 7 / 16;
        flipper = (MarqueeView) view.findViewById(R.id.flipper);
        noticeLayout = (RelativeLayout) view.findViewById(R.id.rl_notice);
        // These helpers look up tranTypeTab, the header views and the course list. They must run
        // before the visibility block below and before any response arrives.
        addTrainTab(view);
        setMainStat(view);
        timerInfo(view);
        trainManagerLayout = view.findViewById(R.id.train_manager_layout);
        managerLayout = view.findViewById(R.id.ll_manager);
        trainLayout = view.findViewById(R.id.ll_train);
        // userInfo is read here only after isLogin returns true, so a stored user is expected.
        // Users whose IsAdmin is "1" also see the manager section.
        if (LoginAcacheUtil.isLogin()) {
            noticeLayout.setVisibility(View.VISIBLE);
            trainManagerLayout.setVisibility(View.VISIBLE);
            if ("1".equals(userInfo.getIsAdmin())) {
                managerLayout.setVisibility(View.VISIBLE);
            } else
                managerLayout.setVisibility(View.GONE);
        } else {
            noticeLayout.setVisibility(View.GONE);
            trainManagerLayout.setVisibility(View.GONE);
        }
        // Makes the image under the header full width, with a height of 44/375 of that width. A
        // 1080-pixel screen gives 1080 * 44 / 375 = 126 after integer division.
        centerAdvIV = view.findViewById(R.id.iv_center_adv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) centerAdvIV
                .getLayoutParams();
        int screenWidth = MyApplication.getScreenWidth();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth * 44 / 375;
        centerAdvIV.setLayoutParams(layoutParams);
        Glide.with(getActivity()).load("https://files.example/UpLoad/Cloud/hyimg/hyapp.jpg").into(centerAdvIV);

        tabLayout = (TabLayout) view.findViewById(R.id.tab);
        // Switching news categories shows the rows already held in safeAllData for that position.
        // The size check skips positions that are not in conList. Only selection matters, so the
        // other two callbacks are empty.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
        // Vertical news list. Its adapter starts empty and is filled by selectTabSafeList or
        // getConsultationList.
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_safe);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mAdapter = new HomeNewAdapter(getActivity(), new ArrayList<SwitchModel>());
        mRecyclerView.setAdapter(mAdapter);
        // Three shortcut tiles in a three-column grid, so they sit in one row. Their order fixes
        // positions 0, 1 and 2 as handled in onItemChildClick.
        RecyclerView tabView = view.findViewById(R.id.rv_tab);
        tabView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        HomeSwitchAdapter switchAdapter = new HomeSwitchAdapter(R.layout.home_switch_layout, getActivity());
        tabView.setAdapter(switchAdapter);
        switchAdapter.setNewData(new ArrayList<>(Arrays.asList(new SwitchModel(R.mipmap.bg_ztkt, "专题课堂", R.color.red),
                new SwitchModel(R.mipmap.bg_zxpx, "在线培训", R.color.blue), new SwitchModel(R.mipmap.ic_home_database, "我的档案", R.color.green))));
        switchAdapter.setOnItemChildClickListener(this);
        // Tapping a news row opens it through goToWeb, which also requests the category list with
        // that item's ID, and then logs a statistics event.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SwitchModel model = (SwitchModel) adapter.getData().get(position);
                goToWeb(model);
                StatService.onEvent(getActivity(), "Information", "安全资讯");
            }
        });
    }

    /**
     * 显示所选分类的安全资讯
     *
     * @param position 分类下标
     */
    private void selectTabSafeList(int position) {
        // Stores the category ID for later paged requests and resets paging, so the next load-more
        // asks for page 2 of this category.
        String id = conList.get(position).getID();
        mId = Integer.parseInt(id);
        pageIndex = 1;
        // The rows come from the already-fetched safeAllData, not from a new request.
        // getListContent must hold one entry per tab in the same order, and safeAllData must be
        // loaded before any tab is selected.
        List<HomeConListResponse> list = safeAllData.getListContent().get(position).getSafetyList();

        List<SwitchModel> myList = resetData(list);
        // An empty or missing list shows a single model with item type 2 instead of news rows.
        // Type 1 rows come from resetData.
        if (list != null && list.size() > 0) {
            mAdapter.setNewData(myList);
        } else {
            List<SwitchModel> switchModels = new ArrayList<>();
            SwitchModel model = new SwitchModel();
            model.setItemType(2);
            switchModels.add(model);
            mAdapter.setNewData(switchModels);
        }
    }

    /**
     * Opens a news item only when its Remark holds a link. First it calls getConsultationList with
     * the current category, the current page and the item's ID. That response is handled like any
     * page: with pageIndex 1 it replaces the news list, otherwise its rows are appended. The model
     * is passed to Web1Activity as "data" together with the link.
     */
    private void goToWeb(SwitchModel model) {
        String link = model.getRemark();
        if (!TextUtils.isEmpty(link)) {
            getConsultationList(mId, Integer.parseInt(model.getID()));
            Intent it = new Intent(getActivity(), Web1Activity.class);
            it.putExtra("link", link);
            it.putExtra("data", model);
            getActivity().startActivity(it);
        }
    }

    /**
     * Rereads the stored login each time the screen returns, since login or logout may have
     * happened on another screen, and updates the training and manager sections to match. The
     * notice section is not touched here; getHomeNoticeData and the exit_login event set it.
     */
    @Override
    public void onResume() {
        super.onResume();
        userInfo = LoginAcacheUtil.getLoginData();
        if (LoginAcacheUtil.isLogin()) {
            setTtleRightView("");
            trainManagerLayout.setVisibility(View.VISIBLE);
            if ("1".equals(userInfo.getIsAdmin())) {
                managerLayout.setVisibility(View.VISIBLE);
            } else {
                managerLayout.setVisibility(View.GONE);
            }
        } else {
            trainManagerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The left title icon leads to messages when logged in and to the login screen otherwise.
     */
    @Override
    protected void OnLeftViewClik(View v) {
        super.OnLeftViewClik(v);
        if (LoginAcacheUtil.isLogin()) {
            startActivity(new Intent(getActivity(), MyMsgActivity.class));
            StatService.onEvent(getActivity(), "myMessage", "我的消息");
        } else {
            startActivity(new Intent(getActivity(), LoginNewActivity.class));
        }
    }

    /**
     * The right title view shows the last advert dialog built by getAdvInfo again. Until a
     * response with rows has arrived, advDialog is null and the tap does nothing.
     */
    @Override
    protected void OnRightViewClik(View v) {
        super.OnRightViewClik(v);
        if (advDialog != null) {
            advDialog.show();
        }
    }

    /**
     * Loads the screen data once the host activity exists. userInfo is reread first because
     * postServerData and its request builders use it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userInfo = LoginAcacheUtil.getLoginData();
        postServerData();
    }

    /**
     * Sends the requests for one full load. Everyone gets banners and news categories; logged-in
     * users also get notices and training types. It runs on first load, on pull-to-refresh and
     * after a login event. Courses are not fetched here; they load when a training tab is
     * selected.
     */
    private void postServerData() {
        getHomeData();
        if (LoginAcacheUtil.isLogin()) {
            // 系统公告
            getHomeNoticeData();
            // 获取培训类型
            getTrainType();
        }
        getSafeAllData();
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds the course dialog from the first response it receives and reuses that instance
     * afterwards. Responses passed in on later calls are not applied to it.
     */
    private void popDialog(OnLineTrainResponse response) {
        if (dialog == null) {
            dialog = new TrainDialog(getActivity(), response);
        }
        dialog.show();
    }

    /**
     * Uses one TimeRefreshHeader both as the header view and as a UI handler, so the same object
     * draws the header and receives the pull events.
     */
    private void initRefresh() {
        mRefreshLayout.setLastUpdateTimeRelateObject(this);
        TimeRefreshHeader materialHeader = new TimeRefreshHeader(getActivity());
        mRefreshLayout.setHeaderView(materialHeader);
        mRefreshLayout.addPtrUIHandler(materialHeader);
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more requests the next page of the current category with safetyId 0; pages
                // above 1 append.
                pageIndex++;
                getConsultationList(mId, 0);
            }

            // Pull-to-refresh restarts paging at 1 and reloads everything postServerData covers.
            // The banner callback calls refreshComplete on success and on failure, which ends the
            // pull.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                postServerData();
            }
        });
    }

    // 培训课程列表
    private void timerInfo(View view) {
        // Sets up the course list. The adapter's refresh callback reloads courses for the training
        // type selected at that moment, because it reads trainTypeId when it runs.
        recyclerView = view.findViewById(R.id.rv_train);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(lm);
        recyclerView.setNestedScrollingEnabled(false);
        tableAdapter = new HomeTrainAdapter(getActivity(), false, R.layout.pubic_timer_layout);
        recyclerView.setAdapter(tableAdapter);
        tableAdapter.setCallback(new RefreshCallback() {
            @Override
            public void refresh() {
                getOnLineTrainList(trainTypeId);
            }
        });
    }

    /**
     * Restarts the banner timer with a five-second first delay. It resumes the marquee only when
     * there are at least two titles, since a single title has nothing to flip to. onStop removes
     * the timer, so each stop and start pair keeps a single chain of slides alive.
     */
    @Override
    public void onStart() {
        super.onStart();

        myHandler.postDelayed(slideRunnable, 5 * 1000);
        if (mScrollNewsList != null && mScrollNewsList.size() >= 2) {
            flipper.startFlipping();
        } else {
            flipper.stopFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        myHandler.removeCallbacks(slideRunnable);
        flipper.stopFlipping();
    }

    /**
     * Fills the header with the stored user's photo, name and organization when a user is stored,
     * and wires the statistics link. The click handler reads userInfo at click time, so it sees
     * any value set later by login events.
     */
    private void setMainStat(View rootview) {
        userInfo = LoginAcacheUtil.getLoginData();
        TextView tv_name = (TextView) rootview.findViewById(R.id.tv_name);
        tv_name.setText("公司领导");
        headIV = (ImageView) rootview.findViewById(R.id.tv_head);
        tv_zw = (TextView) rootview.findViewById(R.id.tv_zw);
        tv_company = (TextView) rootview.findViewById(R.id.tv_company);
        if (userInfo != null) {
            ImageDisplay.displayUserImage(userInfo.getUserPhoto(), headIV);
            tv_zw.setText(userInfo.getUserName());
            tv_company.setText(userInfo.getOrganizationName());
        }
        rootview.findViewById(R.id.tv_onclick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService.onEvent(getActivity(), "statistics", "查看统计");
                MyDetailReuqest reuqest = new MyDetailReuqest();

                // OrganizationName is split on commas. For Level -3 the first part is the region
                // and the second the industry, so "A,B" gives region "A" and industry "B"; that
                // case needs at least two parts.
                String[] orgNameArr = userInfo.getOrganizationName().split(",");
                // Any OrganizationID other than "-999" opens the organization statistics screen
                // with an empty period. Only "-999" reaches the Level switch.
                if (!"-999".equals(userInfo.getOrganizationID())) {
                    Intent in = new Intent(getActivity(), NewMainStatisticsActivity.class);
                    CompanyResult result = new CompanyResult();
                    result.setOrganizationID(userInfo.getOrganizationID());
                    result.setOrganizationName(userInfo.getOrganizationName());
                    in.putExtra("companyCode", result);
                    in.putExtra("period", "");
                    startActivity(in);
                } else {
                    // Level must parse as an integer. Values other than -3, -2 and -1 match no
                    // case, and the click then opens nothing.
                    switch (Integer.parseInt(userInfo.getLevel())) {
                        case -3://默认角色是-3的时候, 跳转到行业详情
                            Intent in = new Intent(getActivity(),
                                    StatisticalIndustryItemActivity.class);
                            reuqest.setRegionId(orgNameArr[0]);
                            reuqest.setIndustryType(orgNameArr[1]);
                            in.putExtra("data", reuqest);
                            startActivity(in);
                            break;
                        case -2://角色Id是-2的时候, 跳转到地区详情
                            Intent it = new Intent(getActivity(), StatisticalIndustryActivity.class);
                            reuqest.setRegionId(orgNameArr[0]);
                            it.putExtra("data", reuqest);
                            startActivity(it);
                            break;
                        case -1://角色ID是-1的时候, 跳转到全国详情
                            Intent ir = new Intent(getActivity(), StatisticalActivity.class);
                            startActivity(ir);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Styles the training tabs on selection. The selected tab's label takes the theme color and
     * its colored icon; an unselected tab goes back to gray text and the gray icon. Selecting a
     * tab also stores its type ID and loads its courses. The tabs carry custom views from
     * getTrainType, so getCustomView is expected to be set.
     */
    private void addTrainTab(View view) {
        tranTypeTab = view.findViewById(R.id.tab_train_type);

        tranTypeTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions line up with trainTypeList because getTrainType adds one tab per
                // entry, in order.
                if (trainTypeList != null && trainTypeList.size() > tab.getPosition()) {
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_home_train_type);
                    textView.setTextColor(getContext().getResources().getColor(R.color.theme_color));
                    ImageView imageView = tab.getCustomView().findViewById(R.id.iv_home_train_type);
                    Glide.with(getActivity()).load(trainTypeList.get(tab.getPosition()).getIconImg())
                            .into(imageView);
                    trainTypeId = trainTypeList.get(tab.getPosition()).getVTrainTypeId();
                    getOnLineTrainList(trainTypeId);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_home_train_type);
                textView.setTextColor(
                        getContext().getResources().getColor(R.color.text_color_black_gray));
                ImageView imageView = tab.getCustomView().findViewById(R.id.iv_home_train_type);
                Glide.with(getActivity()).load(trainTypeList.get(tab.getPosition()).getIconImgGray())
                        .into(imageView);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Replaces the marquee contents with the notice titles, in order, and makes a tap open that
     * notice's link under a notice title. With a null or empty list it clears the titles and
     * returns without calling the marquee. For example, two notices start flipping, while one
     * notice is shown without flipping.
     */
    private void doStartFlipper(final List<NoticeResult> dataArray, MarqueeView flipper) {
        if (mScrollNewsList.size() > 0) {
            mScrollNewsList.clear();
        }
        if (dataArray == null || dataArray.size() <= 0) {
            return;
        }

        for (int i = 0; i < dataArray.size(); i++) {
            NoticeResult result = dataArray.get(i);
            mScrollNewsList.add(result.getNoticeTitle());
        }
        flipper.startWithList(mScrollNewsList);
        flipper.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // position indexes dataArray because the titles were copied in the same order. A
                // tap on a notice with a null link is ignored.
                String webUrl = dataArray.get(position).getWebUrl();
                if (webUrl == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("title", "公告");

                intent.putExtra("link", webUrl);
                getActivity().startActivity(intent);
            }
        });

        if (mScrollNewsList.size() >= 2) {
            flipper.startFlipping();
        } else {
            flipper.stopFlipping();
        }
    }

    /**
     * Returns true when nobody is logged in, or when the stored user's IsAdmin is "1". When
     * someone is logged in it reads userInfo, which must then be non-null.
     */
    private boolean isAdmin() {

        return !LoginAcacheUtil.isLogin() || "1".equals(userInfo.getIsAdmin());
    }

    /**
     * 获取培训类型
     */
    private void getTrainType() {
        String getInfoUrl = NetConstans.URL_CONFIG.get_train_type;
        // Parameters for the training-type request. PageIndex 1 with PageSize 999 asks for the
        // types in a single page. NetParamtProvider turns the map into the fields that doPostLogin
        // sends.
        Map<String, Object> parmMap = new Hashtable<>();
        parmMap.put("OrganizationID", userInfo.getOrganizationID());
        parmMap.put("ID", 0);
        parmMap.put("Platform", 1);
        parmMap.put("PageIndex", 1);
        parmMap.put("PageSize", 999);
        Map<String, String> map = NetParamtProvider.getRequestMessage(parmMap);

        // doPostLogin returns the raw response string, which is parsed here with fastjson. A
        // boolean "code" decides success, "Message" carries the error text and "ResultJson" holds
        // the payload.
        okhttpManager.doPostLogin(map, getInfoUrl, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object obj) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String result = (String) obj;
                        JSONObject jsonObject = JSON.parseObject(result);
                        // The Boolean is unboxed, so the response must contain "code".
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            String resultJson = jsonObject.getString("ResultJson");
                            TrainTypeResponse trainType = JSON.parseObject(resultJson,
                                    TrainTypeResponse.class);
                            trainTypeList = trainType.getRows();
                            // Old tabs are removed before new ones are added, so repeated loads on
                            // refresh or login do not stack duplicates. Each tab gets an inflated
                            // custom view with its name and gray icon. addTrainTab's listener
                            // swaps in the colored icon on selection.
                            tranTypeTab.removeAllTabs();

                            for (int i = 0; i < trainTypeList.size(); i++) {
                                TabLayout.Tab tab = tranTypeTab.newTab();
                                View tabItem = LayoutInflater.from(getActivity())
                                        .inflate(R.layout.item_tab_train_type, null);
                                TextView tv = (TextView) tabItem.findViewById(R.id.tv_home_train_type);
                                ImageView icon = (ImageView) tabItem.findViewById(R.id.iv_home_train_type);
                                tv.setText(trainTypeList.get(i).getVTrainTypeName());

                                Glide.with(getActivity()).load(trainTypeList.get(i).getIconImgGray())
                                        .into(icon);
                                tab.setCustomView(tabItem);
                                tranTypeTab.addTab(tab);
                            }

                        } else {
                            ToastUtils.showShortToast(getActivity(), message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(getActivity(), error);
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<ConTypeResponse>>() {
                }.getType();
            }
        });
    }

    // 全部安全信息列表
    private SafeAllDataResponse safeAllData;

    /**
     * Fetches every news category with its first rows in one call. When no user is stored it sends
     * an empty UserCode and OrganizationID "0", so it also works logged out. The result is kept in
     * safeAllData. conList and tabLayout are rebuilt from getListZong in order, and getListContent
     * is read later by position, so the two lists must line up.
     */
    private void getSafeAllData() {
        String getInfoUrl = NetConstans.URL_CONFIG.safety_list_all_data_url;

        Map<String, Object> paramMap = new Hashtable<>();
        paramMap.put("UserCode", userInfo == null || userInfo.getUserCode() == null ? "" : userInfo.getUserCode());
        paramMap.put("OrganizationID", userInfo == null || userInfo.getOrganizationID() == null ? "0" : userInfo.getOrganizationID());
        Map<String, String> map = NetParamtProvider.getRequestMessage(paramMap);

        okhttpManager.doPostLogin(map, getInfoUrl, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object obj) {
                // The fragment may have lost its activity by the time the response arrives. With
                // no activity there is nothing to update, so the result is dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String result = (String) obj;
                        JSONObject jsonObject = JSON.parseObject(result);
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            String resultJson = jsonObject.getString("ResultJson");
                            safeAllData = JSON.parseObject(resultJson, SafeAllDataResponse.class);
                            if (safeAllData != null) {
                                // conList is cleared and refilled, with ID and IsHot turned into
                                // strings, before the tabs are rebuilt, because the tab listener
                                // checks conList's size.
                                conList.clear();
                                for (int i = 0; i < safeAllData.getListZong().size(); i++) {
                                    SafeAllDataResponse.ListZongBean typeData = safeAllData.getListZong().get(i);
                                    ConTypeResponse conType = new ConTypeResponse();
                                    conType.setID("" + typeData.getID());
                                    conType.setIsHot("" + typeData.getIsHot());
                                    conType.setName(typeData.getName());
                                    conType.setRemark(typeData.getRemark());
                                    conList.add(conType);
                                }

                                tabLayout.removeAllTabs();
                                for (ConTypeResponse response : conList) {
                                    tabLayout.addTab(tabLayout.newTab().setText(response.getName()));
                                }

                                // Shows the first category's rows when any content exists.
                                if (safeAllData.getListContent().size() > 0) {
                                    selectTabSafeList(0);
                                }
                            }
                        }
                    }
                });

            }

            // Failures are ignored, so the tabs and the list keep whatever the last successful
            // load put there.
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

    /**
     * 近期课程列表
     */
    private void getOnLineTrainList(int trainTypeID) {
        // Shows the loading indicator; both callbacks dismiss it.
        showLoading();
        String getInfoUrl = NetConstans.URL_CONFIG.train_course_list_url;

        // Asks for the first 10 courses of the given type, with no paging. A missing organization
        // falls back to "0" and a missing user code to "", so the query still works logged out.
        OnLineTrainRequest request = new OnLineTrainRequest();
        request.setTrainTypeID(trainTypeID);
        request.setPageIndex(1);
        request.setIsCurrent(-1);
        request.setIsRelease(-1);
        request.setPageSize(10);
        request.setPlatform(1);
        request.setFlag("pagelist");
        request.setOrganizationID(userInfo == null || TextUtils.isEmpty(userInfo.getOrganizationID()) ? "0" : userInfo.getOrganizationID());
        request.setStartTime("");
        request.setEndTime("");
        request.setLessonName("");
        request.setUserCode(userInfo == null || TextUtils.isEmpty(userInfo.getUserCode()) ? "" : userInfo.getUserCode());

        // NetParamtProvider fills the map with the common fields, and the request itself is added
        // under "data" as JSON from Gson.
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, getContext());

        Gson gson = new Gson();
        String data = gson.toJson(request);
        LogUtil.i("homeFragment", data);
        map.put("data", data);

        okhttpManager.doPost(map, getInfoUrl, new OkhttpManager.OKHttpCallBack<List<OnLineTrainResponse>>() {
            @Override
            public void onSuccess(final List<OnLineTrainResponse> list) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRefreshLayout.refreshComplete();
                        dismissLoading();
                        LogUtil.i("homeFragment", list.toString());
                        // An empty result sets the training empty view. setNewData still runs
                        // afterwards, so the old rows are cleared.
                        if (list.size() == 0) {
                            tableAdapter.setEmptyView(R.layout.empty_view_layout_train, (ViewGroup) recyclerView.getParent());
                        }

                        tableAdapter.setNewData(list);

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
                        // On failure the generic empty view is set; the previous rows are not
                        // cleared here.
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
     * Loads up to 10 banners. A non-empty response gets a new GalleryImageAdapter, while an empty
     * one leaves the previous banners on screen. Both callbacks dismiss the loading indicator and
     * end the pull-to-refresh.
     */
    private void getHomeData() {
        String getInfoUrl = NetConstans.URL_CONFIG.banner_info_url;

        BannerInfoRequest request = new BannerInfoRequest();
        request.setPlatform(1);
        request.setFunCode("5200");
        request.setLocation("");
        request.setID("0");
        request.setName("");
        request.setPageIndex(1);
        request.setPageSize(10);

        Map<String, String> map = NetParamtProvider.getRequestMessage(request);

        okhttpManager.doPost(map, getInfoUrl, new OkhttpManager.OKHttpCallBack<List<BannerData>>() {
            @Override
            public void onSuccess(final List<BannerData> list) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mRefreshLayout.refreshComplete();
                        bannerList = list;

                        if (bannerList.size() > 0) {
                            mGalleryImageAdapter = new GalleryImageAdapter(getActivity(), bannerList);
                            mGalleryView.setAdapter(mGalleryImageAdapter);
                            mGalleryImageAdapter.notifyDataSetChanged();
                        }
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
     * Loads up to 10 notices for the user's organization. It is only called when someone is logged
     * in, because it reads userInfo without a null check. An empty result becomes one placeholder
     * notice, so the marquee shows a message instead of staying blank. The notice section is made
     * visible in both cases.
     */
    private void getHomeNoticeData() {
        String getInfoUrl = NetConstans.URL_CONFIG.notice_info_url;

        NoticeRequest request = new NoticeRequest();
        request.setPlatform(1);
        request.setNoticeTitle("");
        request.setID("0");
        request.setPageIndex(1);
        request.setPageSize(10);
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setNoticeType("-1");

        Map<String, String> map = NetParamtProvider.getRequestMessage(request);

        okhttpManager.doPost(map, getInfoUrl, new OkhttpManager.OKHttpCallBack<List<NoticeResult>>() {
            @Override
            public void onSuccess(final List<NoticeResult> list) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (list.size() > 0) {
                            doStartFlipper(list, flipper);
                        } else {
                            NoticeResult notice = new NoticeResult();
                            notice.setNoticeTitle("暂无数据");
                            list.add(notice);
                            doStartFlipper(list, flipper);
                        }
                        noticeLayout.setVisibility(View.VISIBLE);
                    }
                });

            }

            @Override
            public void onFail(int code, final String error) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Failures only show the error; the marquee and the notice section keep
                        // their earlier state.
                        ToastUtils.showShortToast(getActivity(), error);
                    }
                });

            }

            @Override
            public Type getType() {
                return new TypeToken<List<NoticeResult>>() {
                }.getType();
            }
        });
    }

    /**
     * Requests one page of 20 news rows for category typeid. safetyId is 0 for load-more and
     * notify_tab, or an item's ID when goToWeb opens that item. pageIndex is read when the request
     * is built and again when the response arrives, so the response handling follows its value at
     * that later moment.
     */
    private void getConsultationList(int typeid, int safetyId) {

        String url = NetConstans.URL_CONFIG.safety_list_url;

        HomeConListRequest request = new HomeConListRequest();
        request.setPlatform(1);
        request.setPageIndex(pageIndex);
        request.setPageSize(20);
        request.setTypeID(typeid);
        // Without a stored user, the organization and user code are left unset.
        if (userInfo != null) {
            request.setOrganizationID(userInfo.getOrganizationID());
            request.setUserCode(userInfo.getUserCode());
        }
        request.setSafetyId(safetyId);

        Map<String, String> map = NetParamtProvider.getRequestMessage(request);

        final OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<HomeConListResponse>>() {
            @Override
            public void onSuccess(final List<HomeConListResponse> list) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mRefreshLayout.refreshComplete();
                        List<SwitchModel> myList = resetData(list);
                        // Page 1 replaces the list and falls back to the type 2 placeholder when
                        // empty. Any later page appends its rows, so an empty later page leaves
                        // the list unchanged.
                        if (pageIndex == 1) {
                            if (list.size() > 0) {
                                mAdapter.setNewData(myList);
                            } else {
                                List<SwitchModel> switchModels = new ArrayList<>();
                                SwitchModel model = new SwitchModel();
                                model.setItemType(2);
                                switchModels.add(model);
                                mAdapter.setNewData(switchModels);
                            }
                        } else {
                            mAdapter.addData(myList);
                        }
                    }
                });

            }

            @Override
            public void onFail(final int code, final String error) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mRefreshLayout.refreshComplete();
                        // On failure the adapter gets a freshly inflated empty view. The image
                        // chosen by the code check replaces its loading icon.
                        View v = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_layout,
                                (ViewGroup) mRecyclerView.getParent(), false);
                        ImageView iv_source = v.findViewById(R.id.iv_loading);
                        // 1：无网络
                        if (code == 1) {
                            iv_source.setImageDrawable(
                                    getResources().getDrawable(R.mipmap.ic_nowifi));
                        } else {
                            iv_source.setImageDrawable(
                                    getResources().getDrawable(R.mipmap.ic_nothing));
                        }
                        mAdapter.setEmptyView(v);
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
     * Maps each response row to a SwitchModel of item type 1, copying the ID, title, counters,
     * picture, start time, instruction, remark and vote flag. A null or empty input gives an empty
     * list, which callers turn into a type 2 placeholder on page 1.
     */
    private List<SwitchModel> resetData(List<HomeConListResponse> list) {

        List<SwitchModel> switchModels = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            return switchModels;
        }

        for (int i = 0; i < list.size(); i++) {

            HomeConListResponse response = list.get(i);
            response.getPicture().split(",");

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

        return switchModels;
    }

    /**
     * Handles taps on the shortcut tiles by position. Position 0 opens the special topic screen
     * for anyone. Positions 1 and 2 open online training and the archives only when logged in, and
     * otherwise send the user to login.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (position) {
            case 0:
                startActivity(new Intent(getActivity(), SpecialActivity.class));
                break;
            case 1:
                if (LoginAcacheUtil.isLogin())
                    startActivity(new Intent(getActivity(), OnLineTrainActivity.class));
                else
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
                break;
            case 2:
                if (LoginAcacheUtil.isLogin())
                    startActivity(new Intent(getActivity(), MyArchivesActivity.class));
                else
                    startActivity(new Intent(getActivity(), LoginNewActivity.class));
            case 3:
                break;
        }
    }

    /**
     * Replays the stored login to refresh the user record. The account s is the ID card number
     * when one is stored, else the user name. The login type is chosen from s, the password and
     * the phone number.
     */
    private void doLogin() {
        String url = NetConstans.URL_CONFIG.user_login_url;
        LoginRequest request = new LoginRequest();

        // Nothing is sent when no user is stored.
        if (userInfo != null) {
            // Types are checked in order. Example: empty ID card, user name "alice", password "x",
            // and "alice" fails personIdValidation. Type 1 fails, the non-empty password rules out
            // type 5, and the non-empty s rules out type 2, so type 4 sends "alice" as the user
            // name.
            String s = TextUtils.isEmpty(userInfo.getIDCard()) ? userInfo.getUserName() : userInfo.getIDCard();
            final String psd = userInfo.getPassword();
            if (!TextUtils.isEmpty(psd) && CodeUtils.personIdValidation(s)) { // 身份证
                request.setLoginType("1");
                request.setIDCard(s);
                request.setThirdPartyCode("");
                request.setUserName("");
            } else if (TextUtils.isEmpty(psd) && !TextUtils.isEmpty(userInfo.getPhone())
                    && !TextUtils.isEmpty(userInfo.getUserCode())) {
                // 无密码（验证码或第三方登录），手机号登录
                request.setLoginType("5");
                request.setUserName("");
                request.setThirdPartyCode("");
                request.setIDCard("");
                request.setPhone(userInfo.getPhone());
                request.setUserCode(userInfo.getUserCode());
            } else if (TextUtils.isEmpty(s) && TextUtils.isEmpty(psd)) {
                request.setLoginType("2");
                request.setIDCard("");
                request.setUserName("");
                request.setThirdPartyCode(userInfo == null ? null : userInfo.getThirdPartyOpenID());
            } else {
                request.setLoginType("4");
                request.setUserName(s);
                request.setThirdPartyCode("");
                request.setIDCard("");
            }
            // The password, the push registration ID and an empty verification code are set for
            // every type.
            request.setPassWord(psd);
            request.setRegID(JPushInterface.getRegistrationID(getActivity()));
            request.setVerificationCode("");

            Map<String, String> map = new Hashtable<>();
            NetParamtProvider.getRequestMessage(map, getActivity());
            Gson gson = new Gson();
            String data = gson.toJson(request);
            map.put("data", data);

            // psd and finalS are final copies for the callback. It writes them back onto the
            // returned user, so the saved record keeps the credentials used for the next replay.
            final String finalS = s;
            OkhttpManager.getInstance().doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
                @Override
                public void onSuccess(final Object o) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = JSON.parseObject((String) o);
                            LogUtil.i("auto_login", "result===>" + (String) o);
                            boolean isCode = jsonObject.getBoolean("code");
                            String message = jsonObject.getString("Message");
                            if (isCode) {
                                JSONObject object = jsonObject.getJSONObject("ResultJson");
                                JSONArray array = object.getJSONArray("UserInfo");
                                List<UserInfo> list = null;
                                if (array != null) {
                                    list = JSON.parseArray(array.toJSONString(), UserInfo.class);
                                }

                                // Only the first returned user is saved. The "login" event is
                                // posted even when no user came back, and this fragment then
                                // reloads its data through loginEvent.
                                if (list != null && list.size() > 0) {
                                    list.get(0).setPassword(psd);
                                    list.get(0).setAccount(finalS);
                                    LoginAcacheUtil.saveLoginData(list.get(0));
                                }

                                EventBus.getDefault().post(new MyEvent("login"));
                            } else {
                                ToastUtils.showLongToast(getActivity(), message);
                                LoginAcacheUtil.deleteLoginData();
                                EventBus.getDefault().post(new MyEvent("exit_login"));
                            }

                        }
                    });

                }

                @Override
                public void onFail(final int code, final String error) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 0、1 时只提示，其余错误退出登录
                            if (code == 1 || code == 0) {
                                ToastUtils.showShortToast(getActivity(), "" + error);
                            } else {
                                LoginAcacheUtil.deleteLoginData();
                                EventBus.getDefault().post(new MyEvent("exit_login"));
                                ToastUtils.showShortToast(getActivity(), "" + error);
                            }
                        }
                    });

                }

                @Override
                public Type getType() {
                    return null;
                }
            });

        }
    }

    /**
     * Fetches adverts and uses only the first row. The dialog is built for it every time, so the
     * right title view can reopen it. It pops up on its own only when its ID differs from the one
     * AppInfoShare stored last. Example: stored 3, server returns 4, so the dialog is shown and 4
     * is stored; the next load returns 4, so it is not shown.
     */
    private void getAdvInfo() {
        String url = NetConstans.URL_CONFIG.Advert_Info;

        Map<String, Object> parmMap = new Hashtable<>();
        parmMap.put("ID", 0);
        parmMap.put("AdvName", "");
        parmMap.put("Platform", "1");
        parmMap.put("PageIndex", "1");
        parmMap.put("PageSize", "10");

        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, getActivity());
        Gson gson = new Gson();
        String data = gson.toJson(parmMap);
        LogUtil.i("get_adv_info", data);
        map.put("data", data);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object o) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = JSON.parseObject((String) o);
                        LogUtil.i("adv_info", "result===>" + (String) o);
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            String resultJson = jsonObject.getString("ResultJson");
                            String rows = JSON.parseObject(resultJson).getString("rows");
                            List<AdvInfoResponse> rowsData = JSON.parseArray(rows,
                                    AdvInfoResponse.class);
                            // With no rows, no dialog is built and advDialog keeps its previous
                            // value.
                            if (rowsData == null || rowsData.size() <= 0) {
                                return;
                            }
                            AdvInfoResponse advData = rowsData.get(0);
                            AppInfoShare appInfoShare = new AppInfoShare(getActivity());
                            int locaId = appInfoShare.getAdvID();
                            advDialog = new AdvDialog(getActivity(), advData.getAdvertImg(),
                                    advData.getRemark());
                            // Centers the dialog and applies the MyDialogAlpha window animation
                            // before it can be shown.
                            Window window = advDialog.getWindow();
                            window.setGravity(Gravity.CENTER);
                            window.setWindowAnimations(R.style.MyDialogAlpha);
                            if (locaId != advData.getID()) { // 和本地的id不一样才弹出广告dialog
                                advDialog.show();
                            }
                            // The ID is stored after every successful load, whether or not the
                            // dialog was shown.
                            appInfoShare.setAdvID(advData.getID());
                        } else {
                            ToastUtils.showLongToast(getActivity(), message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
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

    /**
     * Runs the banner timer. It is bound to the looper of the thread that creates the fragment.
     */
    private final Handler myHandler = new Handler();
    /**
     * Gallery position the timer moves to next; only the timer increments it.
     */
    private int currentItem = 0;

    // 轮播图自动翻页
    private final Runnable slideRunnable = new Runnable() {
        // Each tick advances the position and selects it without animation. It then sends a
        // right-arrow key event so the gallery scrolls, and posts itself again 5000 ms later.
        // onStop's removeCallbacks ends the chain.
        @Override
        public void run() {
            currentItem++;
            mGalleryView.setSelection(currentItem, false);
            mGalleryView.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            myHandler.postDelayed(this, 5000);
        }
    };

    /**
     * Reacts on the main thread to app-wide events by title. "login" rereads the user, reloads all
     * data and, when isAdmin holds, refreshes the header. "exit_login" hides the notice and
     * training sections and rereads the now-cleared login. "notify_tab" and "item_click" reuse the
     * news-list and item-opening paths.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(MyEvent event) {
        if (event.getTitle().equals("login")) {
            setTtleRightView("");
            // userInfo must be reread before postServerData, since the request builders read it.
            userInfo = LoginAcacheUtil.getLoginData();
            postServerData();
            if (isAdmin()) {
                tv_zw.setText(userInfo.getUserName());
                tv_company.setText(userInfo.getOrganizationName());
                ImageDisplay.displayUserImage(userInfo.getUserPhoto(), headIV);
            }
        } else if (event.getTitle().equals("exit_login")) {
            noticeLayout.setVisibility(View.GONE);
            trainManagerLayout.setVisibility(View.GONE);
            userInfo = LoginAcacheUtil.getLoginData();
        } else if (event.getTitle().equals("notify_tab")) {
            // Reloads the first page of the current category with safetyId 0.
            pageIndex = 1;
            getConsultationList(mId, 0);
        } else if (event.getTitle().equals("item_click")) {
            // The event's data is expected to be a SwitchModel.
            SwitchModel model = (SwitchModel) event.getData();
            goToWeb(model);
        }
    }

}
