/*
 * Shows a paged, pull-to-refresh list of users with their completion time and course count. It
 * loads either the active or the passive set, depending on the flag passed to setFlag. The first
 * request fires from onCreateView, so setFlag and setData must be called before the view is
 * created. Each successful response is appended to activeList, and the server's total is kept in
 * dataCount for the next-page check. Pull-down and refreshData clear the list and restart at page
 * 1, while pull-up requests the next page using the last search name.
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
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.base.PullToRefreshFragment;
import com.dalrorel.cultivatecommon.common.andbase.AbPullToRefreshView;
import com.dalrorel.cultivatecommon.common.utils.GlideCircleTransform;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.ExamDetailRequest;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.StudyDetailResult;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主动学习、被动学习人员列表
 */

public class ActiveStudyFragment extends PullToRefreshFragment{

    /**
     * "active" selects the active set, and any other value selects the passive one.
     */
    private String flag = "";
    private Dialog loading;
    private UserInfo userInfo;

    private String period = "";
    private int periodInt = 0;
    private CompanyResult company = new CompanyResult();
    private ArrayList<StudyDetailResult> activeList = new ArrayList<>();

    /**
     * Total row count from the last successful response; onFooterLoad derives the page count from
     * it.
     */
    private int dataCount = 0;
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Name filter of the most recent request, reused when further pages are loaded.
     */
    private String searchUserName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before the first request so getStudyData can fall back to this user's organization
        // ID.
        userInfo = LoginAcacheUtil.getLoginData();
        // 获取学习数据
        getStudyData(false,pageIndex,"");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initListView() {
        mListView = (ListView) mView.findViewById(R.id.list_view);
        mListView.setDividerHeight(0);
    }

    @Override
    protected void initAdapter() {
        // Each getView inflates a new row instead of reusing convertView. Rows read activeList
        // directly, so getItem returning null does not affect what is displayed.
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return activeList.size();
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
                convertView = View.inflate(mContext, R.layout.item_statistic_active_study, null);
                StudyDetailResult data = activeList.get(position);

                ImageView photoIV = (ImageView) convertView.findViewById(R.id.iv_photo);
                TextView userNameTV = (TextView) convertView.findViewById(R.id.tv_user_name);
                TextView timeTV = (TextView) convertView.findViewById(R.id.tv_time);
                TextView courseNumTV = (TextView) convertView.findViewById(R.id.tv_course_num);

                // A missing, empty or literal "null" photo uses the default image. Otherwise every
                // "pic" in the URL is replaced with "200x200", so ".../pic/a.jpg" becomes
                // ".../200x200/a.jpg". Both images are cropped to a circle.
                if(data.getUserPhoto() == null || "null".equals(data.getUserPhoto()) || TextUtils.isEmpty(data.getUserPhoto())){
                    Glide.with(getContext())
                            .load(R.mipmap.ic_default_photo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideCircleTransform(getContext()))
                            .into(photoIV);
                }else{
                    Glide.with(getContext())
                            .load(data.getUserPhoto().replace("pic", "200x200"))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideCircleTransform(getContext()))
                            .into(photoIV);
                }

                userNameTV.setText(data.getUserName());
                timeTV.setText(data.getCompleteTime());
                courseNumTV.setText(data.getCompleteNum());

                return convertView;
            }
        };
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Clears the rows immediately so the old list disappears before the reply arrives. The
        // request passes "", so a pull-down also drops any search filter.
        pageIndex = 1;
        activeList.clear();
        mAdapter.notifyDataSetChanged();
        getStudyData(true,pageIndex,"");
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Ceiling division of the total by pageSize. For example, 25 rows gives 2 with remainder
        // 5, so 3 pages, and at pageIndex 3 no request is sent. With dataCount 0 there are 0
        // pages, so nothing more is loaded.
        int totalPage = dataCount/pageSize;
        if(dataCount%pageSize>0){
            totalPage+=1;
        }
        if(pageIndex<totalPage){
            pageIndex++;
            getStudyData(true,pageIndex,searchUserName);
        }else{
            // Sends the same handler messages that a finished request sends, so the pull view
            // leaves its loading state without a new request.
            headerHandler.sendEmptyMessage(0);
            footerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 查询学习数据
     * @param isRefresh 是否刷新
     * @param pageIndex 页码
     * @param userName 用户名称
     */
    private void getStudyData(Boolean isRefresh, int pageIndex, final String userName) {
        // Stored so that later next-page loads keep the same filter.
        searchUserName = userName;
        // A new dialog is created on every call but shown only for non-pull loads. Both callbacks
        // dismiss it either way.
        loading = Utils.createLoadingDialog(getActivity(), "加载中...");
        if(!isRefresh){
            loading.show();
        }

        String flag = "";
        if(this.flag.equals("active")){
            flag = "zdry";//主动学习
        }else{
            flag = "bdry";//被动学习
        }

        String url = NetConstans.URL_CONFIG.lesson_user_detail_list_url;
        ExamDetailRequest request = new ExamDetailRequest();
        // The period number is sent as text; for example, 3 becomes "3".
        request.setLessonName(periodInt+"");
        // Uses the company's ID when one is set. With a null company or a null ID, the logged-in
        // user's organization is queried.
        if(company != null && company.getID() != null)
            request.setOrganizationID(company.getID());//公司ID
        else
            request.setOrganizationID(userInfo.getOrganizationID());
        request.setUserName(userName);//用户名称
        request.setFlag(flag);//zdry:是主动学习,bdry:被动学习
        request.setExamId("0");//考试ID
        request.setPageIndex(pageIndex);//页码
        request.setPageSize(pageSize);//每页显示多少条

        Map<String,String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object response) {
                // All work is skipped once the fragment has no activity. Otherwise the UI updates
                // are posted to the main thread.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        // Both handlers are signalled on success and on failure, so the pull view
                        // leaves its loading state whatever the outcome.
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);

                        JSONObject jsonObject = JSON.parseObject((String) response);
                        // A "code" of true means success; otherwise the server's "Message" is
                        // shown as a toast.
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            JSONObject resultJson = jsonObject.getJSONObject("ResultJson");
                            JSONArray jsonArray = resultJson.getJSONArray("data");
                            dataCount = resultJson.getInteger("total");
                            List<StudyDetailResult> list = JSON.parseArray(jsonArray.toJSONString(), StudyDetailResult.class);
                            // Rows are appended, not replaced, so pages accumulate. Callers that
                            // restart at page 1 clear the list first.
                            activeList.addAll(list);
                            // The no-data layout appears only when the list is still empty after
                            // this append, which means a first page with no rows.
                            if(activeList.size()==0){
                                noDataLayout.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }else{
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
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);
                        ToastUtils.showShortToast(activity, error);
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * company may be null; getStudyData then falls back to the logged-in user's organization.
     */
    public void setData(String period , int periodInt, CompanyResult company){
        this.period = period;
        this.periodInt = periodInt;
        this.company = company;
    }

    /**
     * 刷新数据
     * @param userName 用户名称
     */
    public  void refreshData(String userName){
        // Starts a fresh search: page 1, an empty list and the given name as the filter, with the
        // loading dialog shown.
        pageIndex = 1;
        activeList.clear();
        mAdapter.notifyDataSetChanged();
        getStudyData(false,pageIndex,userName);
    }
}
