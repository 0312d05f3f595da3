/*
 * Shows a paged list of people for one lesson and organization, filtered by a study status chosen
 * through setFlag ("study", "noStudy", "finish" or "noFinish") and optionally by name. setFlag and
 * setData should be called before the view is created, since onCreateView loads page 1 at once
 * with whatever they stored. getStudyData turns the flag into a server filter code and posts the
 * request. On the UI thread, it then appends the returned rows to studyList, which the adapter
 * reads, and records the server total in dataCount. Pull-down restarts at page 1, pull-up fetches
 * further pages with the last searched name, and refreshData starts a new name search.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.base.PullToRefreshFragment;
import com.dalrorel.cultivatecommon.common.andbase.AbPullToRefreshView;
import com.dalrorel.cultivatecommon.common.utils.GlideCircleTransform;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.studyDetailRequest;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.StudyDetailResult;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 类描述：学习/未学习/完成/未完成
 */

public class StudyFragment extends PullToRefreshFragment {

    private UserInfo userInfo;
    private Dialog loading;
    private String flag = "";
    private String period = "";
    private int periodInt = 0;
    private CompanyResult company = new CompanyResult();
    private ArrayList<StudyDetailResult> studyList = new ArrayList<>();
    /**
     * Server-reported total from the last successful response; paging stops once pageIndex reaches
     * the page count derived from it.
     */
    private int dataCount = 0;
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Name filter of the latest request; pull-up paging reuses it, while pull-down resets it to
     * empty.
     */
    private String searchName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userInfo = LoginAcacheUtil.getLoginData();
        getStudyData(false, pageIndex,"");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化ListView
     */
    @Override
    protected void initListView() {
        mListView = (ListView) mView.findViewById(R.id.list_view);
        mListView.setDividerHeight(0);
    }

    /**
     * 初始化Adapter
     */
    @Override
    protected void initAdapter() {
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return studyList.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Each call inflates a fresh row and ignores the recycled view passed in.
                View view1 = View.inflate(mContext, R.layout.item_statistic_study, null);
                StudyDetailResult data = studyList.get(i);
                ImageView photoIV = (ImageView) view1.findViewById(R.id.iv_photo);//头像
                TextView userNameTV = (TextView) view1.findViewById(R.id.tv_user_name);//姓名
                TextView timeTV = (TextView) view1.findViewById(R.id.tv_time);//学习时间
                TextView courseNumTV = (TextView) view1.findViewById(R.id.tv_course_num);//学习课程

                // A null, "null" or empty photo value falls back to the bundled default avatar.
                if (data.getUserPhoto()!= null &&!"null".equals(data.getUserPhoto()) && !TextUtils.isEmpty(data.getUserPhoto())) {
                    // Replaces every "pic" in the URL with "200x200", e.g. ".../pic/a.jpg" loads
                    // ".../200x200/a.jpg".
                    Glide.with(getContext()).load(data.getUserPhoto().replace("pic","200x200")).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideCircleTransform(getContext())).into(photoIV);
                } else {
                    Glide.with(getContext()).load(R.mipmap.ic_default_photo).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideCircleTransform(getContext())).into(photoIV);
                }
                userNameTV.setText(data.getUserName());
                // Only a real null time becomes "-"; any other value, including empty text, is
                // shown as sent.
                if (data != null && data.getCompleteTime()!= null) {
                    timeTV.setText(data.getCompleteTime());
                } else {
                    timeTV.setText("-");
                }

                courseNumTV.setText(data.getCompleteNum());

                return view1;
            }

        };
    }

    /**
     * 刷新
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Restarts at page 1 with the list emptied first and passes an empty name, so a pull-down
        // also drops any active name search.
        pageIndex = 1;
        studyList.clear();
        mAdapter.notifyDataSetChanged();
        getStudyData(true, pageIndex,"");
    }

    /**
     * 加载更多
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page count is the ceiling of total over pageSize: 35 records give 3 full pages plus
        // 1, so 4; pulling up while on page 4 only signals the handlers.
        int totalPage = dataCount / pageSize;
        if (dataCount % pageSize > 0) {
            totalPage ++;
        }
        if (pageIndex < totalPage) {
            pageIndex ++;
            // searchName holds the filter of the previous request, so appended pages belong to the
            // same search.
            getStudyData(true, pageIndex,searchName);
        } else {
            headerHandler.sendEmptyMessage(0);
            footerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 获取学习与未学习数据
     */
    private void getStudyData(Boolean isRefresh, int pageIndex,String name) {
        // Stored first so any later onFooterLoad continues with this name.
        searchName = name;
        //显示加载条
        loading = Utils.createLoadingDialog(getActivity(), "加载中...");
        // Pull gestures pass true; the dialog shows only for the first load and name searches.
        if (!isRefresh) {
            loading.show();
        }

        String mflag = "";
        // Translates the UI flag into the server's filter code; a flag outside the four cases
        // leaves the code empty, and it is sent that way.
        switch (flag) {
            case "study":
                mflag = "cxry";
                break;
            case "noStudy":
                mflag = "wxry";
                break;
            case "finish":
                mflag = "wcry";
                break;
            case "noFinish":
                mflag = "wxwry";
                break;
        }

        String url = NetConstans.URL_CONFIG.lesson_user_detail_list_url;
        studyDetailRequest request = new studyDetailRequest();
        request.setPageIndex(pageIndex);
        // Fixed at 10 to match the pageSize used by onFooterLoad.
        request.setPageSize(10);

        // Prefers the selected company's ID and falls back to the logged-in user's organization
        // when no company or ID is set; userInfo is read in onCreateView before the first request.
        if (company != null && company.getID() != null){
            request.setOrganizationID(company.getID());
        } else {
            request.setOrganizationID(userInfo.getOrganizationID());
        }

        // The exam ID is always sent as "0" from this screen.
        request.setExamId("0");
        request.setUserName(name);
        request.setLessonName(periodInt+"");
        request.setFlag(mflag);

        Map<String, String> map = new Hashtable<>();
        // Adds the shared parameters; the request JSON itself is put under "data".
        NetParamtProvider.getRequestMessage(map, getContext());
        String data = new Gson().toJson(request);
        LogUtil.i("TrainRecordOnLineFragment",data);
        map.put("data", data);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object result) {
                final Activity activity = getActivity();
                // A detached fragment has no activity, so the response is ignored.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);

                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject((String) result);
                        // "code" is a boolean success flag; when it is false, the server's
                        // "Message" is shown and the list stays unchanged.
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if(isCode){
                            JSONObject js = jsonObject.getJSONObject("ResultJson");
                            JSONArray jsonData = js.getJSONArray("data");
                            // Updated before appending so the next footer pull uses the newest
                            // total.
                            dataCount = js.getInteger("total");
                            List<StudyDetailResult> results = JSON.parseArray(jsonData.toJSONString(), StudyDetailResult.class);

                            // This page's rows go after earlier pages; onHeaderRefresh and
                            // refreshData clear the list beforehand when a fresh first page is
                            // wanted.
                            studyList.addAll(results);
                            // Tested on the whole list, so the empty layout appears only when no
                            // page has produced rows.
                            if (studyList.size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showShortToast(activity, message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String json) {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the dialog closes, both handlers are signalled and a toast is
                        // shown; loaded rows remain.
                        loading.dismiss();
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);
                        ToastUtils.showShortToast(activity, "加载失败");
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    //设置筛选标记
    public void setFlag(String flag) {
        this.flag = flag;
    }

    //设置初始数据
    public void setData(String period,int code, CompanyResult reqCompany) {
        // Saves the lesson code and company used by every later request; if reqCompany is null,
        // the user's organization is used.
        this.period = period;
        this.periodInt = code;
        this.company = reqCompany;
    }

    //按姓名刷新数据
    public void refreshData(String name) {
        // Clears the current rows so the name search results replace them. The search starts
        // from page 1.
        pageIndex = 1;
        studyList.clear();
        mAdapter.notifyDataSetChanged();
        // Loads with the dialog shown and the given name; getStudyData stores it in searchName for
        // later pages.
        getStudyData(false, pageIndex,name);
    }
}
