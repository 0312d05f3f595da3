/*
 * Shows a paged list of people's daily study records (photo, name, completion time, course count)
 * from the daily-study endpoint, filtered by organization, lesson code and date. setData should
 * run before the view is created, since onCreateView requests page 1 with whatever filters are
 * stored. Pull-down restarts at page 1, pull-up asks for the next page until the server's total is
 * reached, and refreshData reloads with a name filter. Each response is applied on the UI thread:
 * rows are appended to studyList, which backs the adapter, and dataCount is updated for the paging
 * math.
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
import com.dalrorel.cultivatecommon.masses.model.request.DayStatisticalRequest;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.StudyDetailResult;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 类描述：每日学习
 */

public class StudyDetailFragment extends PullToRefreshFragment {

    private UserInfo userInfo;
    private Dialog loading;
    private String flag = "";
    private String period = "";
    private int periodInt = 0;
    private CompanyResult company = new CompanyResult();
    /**
     * Accumulates rows from every page loaded so far, in arrival order; the adapter's count and
     * rows come straight from it.
     */
    private ArrayList<StudyDetailResult> studyList = new ArrayList<>();
    /**
     * Total record count reported by the server in the last successful response; onFooterLoad uses
     * it to decide whether another page exists.
     */
    private int dataCount = 0;
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Date filter copied into every request; it is set only through setData.
     */
    String theDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userInfo = LoginAcacheUtil.getLoginData();
        // Starts loading page 1 with the loading dialog shown and no name filter, using whatever
        // setData stored beforehand.
        getStudyData(false, pageIndex,"");
        return super.onCreateView(inflater, container, savedInstanceState);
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
                // A new row is inflated for every position and the recycled view argument is not
                // reused, so each call builds and binds a full row.
                View view1 = View.inflate(mContext, R.layout.item_statistic_study, null);
                StudyDetailResult data = studyList.get(i);
                ImageView photoIV = (ImageView) view1.findViewById(R.id.iv_photo);//头像
                TextView userNameTV = (TextView) view1.findViewById(R.id.tv_user_name);//姓名
                TextView timeTV = (TextView) view1.findViewById(R.id.tv_time);//学习时间
                TextView courseNumTV = (TextView) view1.findViewById(R.id.tv_course_num);//学习课程

                // The photo value may be null, the text "null" or empty; any of these falls back
                // to the bundled default avatar.
                if (data.getUserPhoto()!= null &&!"null".equals(data.getUserPhoto()) && !TextUtils.isEmpty(data.getUserPhoto())) {
                    // Every "pic" in the URL becomes "200x200", e.g. ".../pic/a.jpg" loads
                    // ".../200x200/a.jpg".
                    Glide.with(getContext()).load(data.getUserPhoto().replace("pic","200x200")).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideCircleTransform(getContext())).into(photoIV);
                } else {
                    Glide.with(getContext()).load(R.mipmap.ic_default_photo).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideCircleTransform(getContext())).into(photoIV);
                }

                userNameTV.setText(data.getUserName());

                // A missing completion time, whether null or the text "null", is shown as "-".
                if(data.getCompleteTime() == null || "null".equals(data.getCompleteTime())){
                    timeTV.setText("-");
                }else {
                    timeTV.setText(data.getCompleteTime());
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
        // Resets to page 1 and empties the list before requesting, so the new first page replaces
        // the old rows instead of being appended to them.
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
        // Ceiling division of total by page size: 23 records at 10 per page gives 2, plus 1 for
        // the remainder, so 3 pages; with 0 records totalPage is 0 and no request is sent.
        int totalPage = dataCount / pageSize;
        if (dataCount % pageSize > 0) {
            totalPage ++;
        }
        if (pageIndex < totalPage) {
            pageIndex ++;
            getStudyData(true, pageIndex,"");
        } else {
            // No further page: both handlers get the same message a finished request sends,
            // without contacting the server.
            headerHandler.sendEmptyMessage(0);
            footerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 获取每日学习数据
     */
    private void getStudyData(Boolean isRefresh, int pageIndex,String name) {
        //显示加载条
        loading = Utils.createLoadingDialog(getActivity(), "加载中...");
        // Pull gestures pass true, so the dialog appears only for the first load and name
        // searches; it is still created on each call and dismissed in the callbacks.
        if (!isRefresh) {
            loading.show();
        }

        String url = NetConstans.URL_CONFIG.everystudy_list_url;
        DayStatisticalRequest request = new DayStatisticalRequest();
        // The lesson filter is sent as the decimal text of the code from setData, e.g. 5 becomes
        // "5".
        request.setLessonName(periodInt + "");
        request.setOrganizationID(company.getOrganizationID());
        request.setUserName(name);
        request.setTheDate(theDate);
        request.setPageIndex(pageIndex);
        // Fixed at 10 to match pageSize, which the footer paging math depends on.
        request.setPageSize(10);
        Map<String, String> map = new Hashtable<>();
        // Adds the shared request parameters to the map; the request body itself goes under "data"
        // as Gson JSON.
        NetParamtProvider.getRequestMessage(map, getActivity());
        String data = new Gson().toJson(request);
        map.put("data", data);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object result) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because the dialog, list views and adapter are
                        // touched here.
                        loading.dismiss();
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject((String) result);
                        // "code" is a boolean success flag; when it is false, only the server's
                        // "Message" is toasted and the list is left as it was.
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if(isCode){
                            JSONObject data = jsonObject.getJSONObject("ResultJson");
                            JSONArray jsonData = data.getJSONArray("data");
                            // Stored before appending so the next onFooterLoad sees the server's
                            // current total.
                            dataCount = data.getInteger("total");
                            List<StudyDetailResult> results = JSON.parseArray(jsonData.toJSONString(), StudyDetailResult.class);
                            if (results!= null && results.size() > 0) {
                                studyList.addAll(results);
                            }
                            // Checks the accumulated list, not this page, so the empty layout
                            // appears only when nothing at all has loaded.
                            if (studyList.size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showShortToast(getActivity(), message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String json) {
                Activity activity = getActivity();
                // A detached fragment has no activity, so the callback is dropped instead of
                // posting to the UI thread.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure only closes the dialog and signals both handlers; rows already
                        // loaded stay.
                        loading.dismiss();
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);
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
    public void setData(String period,int code, CompanyResult reqCompany,String theDate) {
        this.period = period;
        this.periodInt = code;
        this.company = reqCompany;
        this.theDate = theDate;
    }

    //按姓名刷新数据
    public void refreshData(String name) {
        // Drops the current rows and reloads with the name filter at the current pageIndex,
        // showing the loading dialog.
        studyList.clear();
        getStudyData(false, pageIndex,name);
    }
}
