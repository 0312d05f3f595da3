/*
 * Shows a paged, pull-to-refresh list of people and their study progress for one lesson, fetched
 * from the server. Each fetch builds a request from the current flag, lesson name, company and
 * page index and posts it. On success the returned rows are appended to studyList, which the
 * inline adapter draws, and the "total" count in the response decides when footer loading stops.
 * Header refresh and refreshData go back to page one and clear the list first, because responses
 * only ever append. setFlag and setData should be called before the view is created, since
 * onCreateView starts the first fetch.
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.base.PullToRefreshFragment;
import com.dalrorel.cultivatecommon.common.andbase.AbPullToRefreshView;
import com.dalrorel.cultivatecommon.common.utils.GlideCircleTransform;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.studyDetailRequest;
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

public class StudyTwoFragment extends PullToRefreshFragment {

    private UserInfo userInfo;
    private Dialog loading;
    /**
     * Filter key chosen by the host. getStudyData maps four known values to request codes and
     * sends an empty code for any other value, including this default empty string. It must not be
     * null, since it is used in a String switch.
     */
    private String flag = "";
    private String period = "";
    /**
     * The ID of this company takes precedence over the user's organization in requests. setData
     * may replace it with null, and getStudyData checks for that.
     */
    private CompanyResult company = new CompanyResult();
    /**
     * Rows from every page loaded so far, in arrival order. The adapter reads it and the network
     * callback appends to it, both on the UI thread.
     */
    private ArrayList<StudyDetailResult> studyList = new ArrayList<>();
    /**
     * Overall row count from the last successful response. It stays 0 until a response arrives, so
     * a footer load before that finds no pages.
     */
    private int dataCount = 0; // 数据总条数
    private int pageIndex = 1;
    /**
     * Used only to compute the page count. The request sets its own page size to 10, so the two
     * must stay equal for the page count to match what the server pages by.
     */
    private int pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loaded before the first fetch because getStudyData falls back to this user's
        // organization ID when no company ID is set.
        userInfo = LoginAcacheUtil.getLoginData();
        getStudyData(false, pageIndex, "");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initListView() {
        mListView = (ListView) mView.findViewById(R.id.list_view);
        mListView.setDividerHeight(0);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return studyList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row is inflated on every call, and convertView is not reused.
                View view = View.inflate(mContext, R.layout.item_statistic_study, null);
                StudyDetailResult data = studyList.get(position);
                ImageView photoIV = (ImageView) view.findViewById(R.id.iv_photo);
                TextView userNameTV = (TextView) view.findViewById(R.id.tv_user_name);
                TextView timeTV = (TextView) view.findViewById(R.id.tv_time);
                TextView courseNumTV = (TextView) view.findViewById(R.id.tv_course_num);
                // A photo URL that is null, empty or the literal text "null" falls back to the
                // bundled default picture. Otherwise every "pic" in the URL is replaced with
                // "200x200" before loading, so "a/pic/b.jpg" becomes "a/200x200/b.jpg". Both
                // branches crop the image to a circle.
                if (data.getUserPhoto() != null && !"null".equals(data.getUserPhoto()) && !TextUtils.isEmpty(data.getUserPhoto())) {
                    Glide.with(getContext()).load(data.getUserPhoto().replace("pic", "200x200")).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())})
                            .into(photoIV);
                } else {
                    Glide.with(getContext()).load(R.mipmap.ic_default_photo).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())})
                            .into(photoIV);
                }
                userNameTV.setText(data.getUserName());
                // A missing completion time shows as "-".
                if (data != null && data.getCompleteTime() != null) {
                    timeTV.setText(data.getCompleteTime());
                } else {
                    timeTV.setText("-");
                }
                courseNumTV.setText(data.getCompleteNum());
                return view;
            }
        };
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Go back to page one and empty and redraw the list at once, so old rows do not stay on
        // screen while the reload runs. Responses append, so skipping the clear would duplicate
        // rows.
        pageIndex = 1;
        studyList.clear();
        mAdapter.notifyDataSetChanged();
        getStudyData(true, pageIndex, "");
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Ceiling division. With dataCount 23 and pageSize 10, 23 / 10 is 2 and the remainder of 3
        // adds one, giving 3 pages, so the fetch for page 3 is the last. A total of 0 gives 0
        // pages, and nothing more loads.
        int totalPage = dataCount / pageSize;
        if (dataCount % pageSize > 0) {
            totalPage++;
        }
        if (pageIndex < totalPage) {
            pageIndex++;
            getStudyData(true, pageIndex, "");
        } else {
            // No further page exists, so stop both refresh indicators here. Otherwise only the
            // network callback stops them.
            headerHandler.sendEmptyMessage(0);
            footerHandler.sendEmptyMessage(0);
        }
    }

    private void getStudyData(Boolean isRefresh, int pageIndex, String name) {
        String mflag = "";
        // Any flag other than these four cases leaves mflag empty.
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
        request.setPageSize(10);
        // Prefer the selected company's ID, and otherwise use the logged-in user's organization.
        if (company != null && company.getID() != null) {
            request.setOrganizationID(company.getID());
        } else {
            request.setOrganizationID(userInfo.getOrganizationID());
        }
        request.setExamId("0");
        request.setUserName(name);
        request.setLessonName(period);
        request.setFlag(mflag);
        // NetParamtProvider fills the shared request parameters into this map. The request object
        // itself goes in as Gson JSON under the "data" key. Hashtable rejects null keys and
        // values.
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, getContext());
        String data = new Gson().toJson(request);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object o) {
                final Activity activity = getActivity();
                // A fragment detached before the response arrives has no activity, and the result
                // is dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both refresh indicators stop before parsing, whatever the outcome.
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);
                        // The response is read as a JSON string with a boolean "code" and a
                        // "Message" shown on failure. On success, ResultJson holds the page's rows
                        // in "data" and the overall row count in "total".
                        JSONObject jsonObject = JSON.parseObject((String) o);
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            JSONObject js = jsonObject.getJSONObject("ResultJson");
                            JSONArray jsonData = js.getJSONArray("data");
                            dataCount = js.getInteger("total");
                            List<StudyDetailResult> results = JSON.parseArray(jsonData.toJSONString(), StudyDetailResult.class);
                            // The rows are appended, not replaced, so callers must reset studyList
                            // before asking for page one.
                            studyList.addAll(results);
                            // The empty view replaces the list only when no rows exist at all
                            // after the append. In that branch the adapter is not notified.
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
            public void onFail(int code, final String error) {
                // Handler messages can be sent from any thread, so these go out before the switch
                // to the UI thread for the toast.
                headerHandler.sendEmptyMessage(0);
                footerHandler.sendEmptyMessage(0);
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShortToast(activity, error);
                        }
                    });
                }
            }

            @Override
            public Type getType() {
                // The success path does not use this; it casts the result to String and parses it
                // itself.
                return null;
            }
        });
    }

    /**
     * Takes effect on the next fetch. Set it before the view is created if the first load should
     * use it.
     */
    public void setFlag(String val) {
        this.flag = val;
    }

    /**
     * The lesson name is sent as the lesson filter. A null result makes requests fall back to the
     * user's organization.
     */
    public void setData(String lessonName, CompanyResult result) {
        this.period = lessonName;
        this.company = result;
    }

    /**
     * Starts a fresh load filtered by name. The adapter is not notified until the response
     * arrives. The name applies only to this fetch, because later footer loads and header
     * refreshes send an empty name.
     */
    public void refreshData(String name) {
        pageIndex = 1;
        studyList.clear();
        getStudyData(false, pageIndex, name);
    }
}
