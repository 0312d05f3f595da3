/*
 * Shows a paged, searchable list of per-user exam results for one organization and stage, and each
 * row links to that user's wrong answers. The fields pageIndex, dataList, dataCount and searchName
 * are shared state. setUserVisibleHint, onHeaderRefresh and refreshData reset to page 1 and clear
 * the list, and onFooterLoad moves on to the next page; each of them then calls getStatisticsData.
 * That method posts a JSON request and, on the UI thread, replaces the list for page 1 or appends
 * to it for later pages, then refreshes the adapter.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.newStatiscics;

import android.app.Activity;
import android.content.Intent;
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
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.exam.ExamineErrorActivity;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.StatisticsDetailRequest;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.StatisticsExamResult;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class StatisticsExamFragment extends PullToRefreshFragment {

    private String flag = "";
    private String periodName = "";
    /**
     * Sent as the stage name in text form, so 3 becomes "3"; it is 0 when the argument is missing.
     */
    private int periodInt = 0;
    /**
     * Replaced by the "company" argument, which may be null; getStatisticsData then falls back to
     * the logged-in user's organization.
     */
    private CompanyResult company = new CompanyResult();
    private UserInfo userInfo;
    private ArrayList<StatisticsExamResult> dataList = new ArrayList<>();
    /**
     * Total row count from the reply's "total"; onFooterLoad turns it into a page count.
     */
    private int dataCount = 0;

    private int pageIndex = 1;
    /**
     * Name filter of the latest request, reused by onFooterLoad so that later pages keep the same
     * search.
     */
    private String searchName = "";
    /**
     * Must equal the page size sent in getStatisticsData, or the page count in onFooterLoad won't
     * match the pages the server returns.
     */
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            company = (CompanyResult) bundle.getSerializable("company");
            periodName = bundle.getString("periodName");
            periodInt = bundle.getInt("periodInt", 0);
            flag = bundle.getString("flag");
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A page made visible before it was attached loads now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded stops a hint that arrives before attachment from starting a load. Each time the
        // page becomes visible, the arguments and login data are read again and the list restarts
        // from page 1.
        if (isVisibleToUser && isAdded()) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                company = (CompanyResult) bundle.getSerializable("company");
                periodName = bundle.getString("periodName");
                periodInt = bundle.getInt("periodInt", 0);
                flag = bundle.getString("flag");
            }

            // userInfo is loaded only here, and getStatisticsData falls back to it when the
            // company has no ID, so this must run before any load that needs that fallback.
            userInfo = LoginAcacheUtil.getLoginData();

            pageIndex = 1;
            dataList.clear();
            getStatisticsData(false, pageIndex, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initListView() {
        mListView = (ListView) mView.findViewById(R.id.list_view);
        mListView.setDividerHeight(0);
    }

    @Override
    protected void initAdapter() {
        // Rows come from dataList by position; getView inflates a new row on every call and never
        // reuses the recycled view.
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return dataList.size();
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
                View itemView = View.inflate(mContext, R.layout.item_statistic_detail_exam, null);
                final StatisticsExamResult data = dataList.get(i);
                ImageView photoIV = itemView.findViewById(R.id.iv_photo);
                TextView userNameTV = itemView.findViewById(R.id.tv_user_name);
                TextView timeTV = itemView.findViewById(R.id.tv_exam_time);
                TextView examNumTV = itemView.findViewById(R.id.tv_exam_num);
                TextView scoreTV = itemView.findViewById(R.id.tv_score);
                TextView qualifiedTV = itemView.findViewById(R.id.tv_qualified);
                TextView lookErrorTV = itemView.findViewById(R.id.tv_look_error);

                // A photo value that is null, empty or the literal text "null" shows the default
                // image. Otherwise "pic" in the URL is replaced by "200x200" before loading; both
                // images are cropped to a circle.
                if (data.getUserPhoto() != null && !"null".equals(data.getUserPhoto()) && !TextUtils.isEmpty(data.getUserPhoto())) {
                    Glide.with(getContext()).load(data.getUserPhoto().replace("pic", "200x200")).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(getContext())).into(photoIV);
                } else {
                    Glide.with(getContext()).load(R.mipmap.ic_default_photo).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(getContext())).into(photoIV);
                }
                userNameTV.setText(data.getUserName());
                // A missing or empty exam time shows "-".
                if (data != null && !TextUtils.isEmpty(data.getExamTime())) {
                    timeTV.setText(data.getExamTime());
                } else {
                    timeTV.setText("-");
                }
                examNumTV.setText(data.getUserExamCount()+"次");
                scoreTV.setText(data.getScore()+"分");
                qualifiedTV.setText(data.getMark());

                // The wrong-answer link is hidden for the two marks listed here and shown for
                // every other mark, including a null mark.
                if ("正常未完成".equals(data.getMark())||"未考试".equals(data.getMark())) {
                    lookErrorTV.setVisibility(View.GONE);
                } else {
                    lookErrorTV.setVisibility(View.VISIBLE);
                }

                // The row's result is captured, so a click opens the wrong-answer screen with that
                // row's exam and organization IDs as strings, its user code and type "statistics".
                lookErrorTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(mContext, ExamineErrorActivity.class);
                        in.putExtra("examId", "" + data.getExamID());
                        in.putExtra("type", "statistics");
                        in.putExtra("userCode", data.getUserCode());
                        in.putExtra("companyID", "" + data.getOrganizationID());
                        mContext.startActivity(in);
                    }
                });

                return itemView;
            }
        };
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Pull-down restarts at page 1 with no name filter, which drops any search, and empties
        // the list before the reply arrives.
        pageIndex = 1;
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        getStatisticsData(true, pageIndex, "");
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Ceiling division: 23 rows with pageSize 10 give 2 full pages plus 1 for the remaining 3,
        // so 3 pages; 20 rows give exactly 2.
        int totalPage = dataCount / pageSize;
        if (dataCount % pageSize > 0) {
            totalPage++;
        }
        // When the last page is already loaded, no request is sent, but the handlers are still
        // messaged just as after a finished request.
        if (pageIndex < totalPage) {
            pageIndex++;
            getStatisticsData(true, pageIndex, searchName);
        } else {
            headerHandler.sendEmptyMessage(0);
            footerHandler.sendEmptyMessage(0);
        }
    }


    /**
     * Pull gestures pass isRefresh true and skip the loading view; the first load and searches
     * pass false. The name also becomes searchName for later footer loads.
     */
    private void getStatisticsData(Boolean isRefresh, int pageIndex, String name) {
        searchName = name;
        if (!isRefresh) {
            showLoading();
        }
        String url = NetConstans.URL_CONFIG.new_statistics_detail_url;
        StatisticsDetailRequest request = new StatisticsDetailRequest();
        request.setPageIndex(pageIndex);
        // The page size sent is the literal 10, which equals the pageSize field used by
        // onFooterLoad.
        request.setPageSize(10);
        // The company's ID takes precedence; without it, the logged-in user's organization is
        // used, which needs userInfo to be loaded already.
        if (company != null && company.getID() != null) {
            request.setOrganizationID(company.getID());
        } else {
            request.setOrganizationID(userInfo.getOrganizationID());

        }
        request.setUserName(name);
        request.setStageName("" + periodInt);
        request.setFlag(flag);

        // Common request parameters go into the map first, then the request body goes in as JSON
        // under "data".
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, getContext());

        Gson gson = new Gson();
        String data = gson.toJson(request);
        LogUtil.i("StatisticsExamFragment",data);
        map.put("data", data);
        // The page this request asked for is kept, so the reply decides between replacing and
        // appending by its own page rather than by whatever pageIndex holds when the reply
        // arrives.
        final int requestPage = pageIndex;
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(final Object o) {
                // A reply that arrives after the fragment has lost its activity is dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);
                        JSONObject jsonObject = JSON.parseObject((String) o);
                        // The reply is read as a boolean "code" and a "Message", and on success as
                        // "ResultJson" holding a "data" array and a "total" count.
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            JSONObject js = jsonObject.getJSONObject("ResultJson");
                            JSONArray jsonData = js.getJSONArray("data");
                            dataCount = js.getInteger("total");
                            List<StatisticsExamResult> results = JSON.parseArray(jsonData.toJSONString(), StatisticsExamResult.class);
                            // Page 1 replaces the list, which also removes rows added by any
                            // earlier reply; later pages are appended.
                            if (requestPage == 1) {
                                dataList.clear();
                            }
                            dataList.addAll(results);
                            // If the merged list is empty, the no-data layout is shown and the
                            // list is hidden.
                            if (dataList.size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // When code is false, only the server message is shown and the list
                            // stays as it was.
                            ToastUtils.showShortToast(getActivity(), message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);
                        ToastUtils.showLongToast(getContext(), error);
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
     * Search entry point: it restarts at page 1 filtered by name and shows the loading view, and
     * the name is kept for later pages.
     */
    public void refreshData(String name) {
        pageIndex = 1;
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        getStatisticsData(false, pageIndex, name);
    }
}
