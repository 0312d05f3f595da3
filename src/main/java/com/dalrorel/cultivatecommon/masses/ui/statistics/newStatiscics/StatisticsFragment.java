/*
 * Shows a paged, searchable list of per-user study progress for one organization and stage, with
 * each row giving photo, name, completion time and completed count. Visibility, pull-down and
 * refreshData reset pageIndex to 1 and clear dataList, and onFooterLoad moves on a page while
 * pages remain. getStatisticsData posts the request and merges the reply on the UI thread, where
 * page 1 replaces the list and later pages append. dataCount, taken from the reply's "total",
 * decides how many pages exist.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.newStatiscics;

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
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.StatisticsDetailRequest;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.StudyDetailResult;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class StatisticsFragment extends PullToRefreshFragment {

    private String flag = "";
    private String periodName = "";
    private int periodInt = 0;
    /**
     * Replaced by the "company" argument, which may be null; the request then uses the logged-in
     * user's organization.
     */
    private CompanyResult company = new CompanyResult();
    private UserInfo userInfo;
    private ArrayList<StudyDetailResult> dataList = new ArrayList<>();
    /**
     * Holds the dialog created by the latest request; a successful reply dismisses it.
     */
    private Dialog loading;
    /**
     * Total rows reported by the server; onFooterLoad divides it by pageSize to get the page
     * count.
     */
    private int dataCount = 0;

    private int pageIndex = 1;
    private String searchName = "";
    /**
     * Sent as the page size of every request and used by onFooterLoad to count pages, so both
     * always agree.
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
        // isAdded keeps an early hint from loading, and onCreateView replays it once attached.
        // Becoming visible re-reads the arguments and login data and reloads from page 1.
        if (isVisibleToUser && isAdded()) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                company = (CompanyResult) bundle.getSerializable("company");
                periodName = bundle.getString("periodName");
                periodInt = bundle.getInt("periodInt", 0);
                flag = bundle.getString("flag");
            }

            // The only place userInfo is set; getStatisticsData needs it when the company has no
            // ID.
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
        // Each getView call inflates a new study row for dataList at that position and doesn't
        // reuse the recycled view.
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
                View itemView = View.inflate(mContext, R.layout.item_statistic_study, null);
                final StudyDetailResult data = dataList.get(i);
                ImageView photoIV = itemView.findViewById(R.id.iv_photo);
                TextView userNameTV = itemView.findViewById(R.id.tv_user_name);
                TextView timeTV = itemView.findViewById(R.id.tv_time);
                TextView courseNumTV = itemView.findViewById(R.id.tv_course_num);

                // A null, empty or literal "null" photo shows the default image; otherwise "pic"
                // in the URL becomes "200x200" before loading, and both are cropped to a circle.
                if (data.getUserPhoto() != null && !"null".equals(data.getUserPhoto()) && !TextUtils.isEmpty(data.getUserPhoto())) {
                    Glide.with(getContext()).load(data.getUserPhoto().replace("pic", "200x200")).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(getContext())).into(photoIV);
                } else {
                    Glide.with(getContext()).load(R.mipmap.ic_default_photo).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(getContext())).into(photoIV);
                }
                userNameTV.setText(data.getUserName());
                // Only a null completion time shows "-"; an empty string is shown as it is.
                if (data != null && data.getCompleteTime() != null) {
                    timeTV.setText(data.getCompleteTime());
                } else {
                    timeTV.setText("-");
                }
                courseNumTV.setText(data.getCompleteNum());

                return itemView;
            }
        };
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        pageIndex = 1;
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        getStatisticsData(true, pageIndex, "");
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Pages are rounded up: 15 rows with pageSize 10 give 1 full page plus 1 for the remaining
        // 5, so 2 pages.
        int totalPage = dataCount / pageSize;
        if (dataCount % pageSize > 0) {
            totalPage++;
        }
        // When no page remains, nothing is requested and the handlers are messaged as if a load
        // had finished.
        if (pageIndex < totalPage) {
            pageIndex++;
            getStatisticsData(true, pageIndex, searchName);
        } else {
            headerHandler.sendEmptyMessage(0);
            footerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * isRefresh is true for pull gestures, which skip the loading view; name becomes searchName so
     * that footer loads keep the same filter.
     */
    private void getStatisticsData(Boolean isRefresh, int pageIndex, String name) {
        searchName = name;
        // A new dialog is created on every call and replaces the one held in loading.
        loading = Utils.createLoadingDialog(getActivity(), "加载中...");
        if (!isRefresh) {
            showLoading();
        }
        String url = NetConstans.URL_CONFIG.new_statistics_detail_url;
        StatisticsDetailRequest request = new StatisticsDetailRequest();
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);
        // The company's ID takes precedence; otherwise the logged-in user's organization is used,
        // which needs userInfo from setUserVisibleHint.
        if (company != null && company.getID() != null) {
            request.setOrganizationID(company.getID());
        } else {
            request.setOrganizationID(userInfo.getOrganizationID());

        }
        request.setUserName(name);
        request.setStageName("" + periodInt);
        request.setFlag(flag);

        // Common request parameters are added first, then the request body is serialized with Gson
        // and stored under "data".
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, getContext());

        Gson gson = new Gson();
        String data = gson.toJson(request);
        LogUtil.i("StatisticsFragment", data);
        map.put("data", data);
        // The page of this request is kept, so the reply replaces or appends by its own page
        // rather than by the current pageIndex.
        final int requestPage = pageIndex;
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(final Object o) {
                // A reply for a fragment that no longer has an activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the dialog from the most recent request is dismissed, because
                        // loading was overwritten by each call.
                        loading.dismiss();
                        dismissLoading();
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);
                        JSONObject jsonObject = JSON.parseObject((String) o);
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            JSONObject js = jsonObject.getJSONObject("ResultJson");
                            JSONArray jsonData = js.getJSONArray("data");
                            dataCount = js.getInteger("total");
                            List<StudyDetailResult> results = JSON.parseArray(jsonData.toJSONString(), StudyDetailResult.class);
                            // Page 1 replaces any rows already shown; later pages are appended
                            // after them.
                            if (requestPage == 1) {
                                dataList.clear();
                            }
                            dataList.addAll(results);
                            // The no-data layout replaces the list only when the merged list is
                            // empty.
                            if (dataList.size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // When the reply's code is false, only its message is shown and the
                            // current list is kept.
                            ToastUtils.showShortToast(getActivity(), message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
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
     * Search entry point: it clears the list, shows the loading view and loads page 1 filtered by
     * name.
     */
    public void refreshData(String name) {
        pageIndex = 1;
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        getStatisticsData(false, pageIndex, name);
    }
}
