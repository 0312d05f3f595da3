/*
 * Shows a paged, pull-to-refresh list of exam takers with photo, name, exam time and score,
 * filtered to one of two pass groups by the flag. Callers set setFlag and setData before the view
 * is created, because onCreateView sends the first request at once. getExamData builds the query
 * from those values and the current page, posts it, and on the UI thread appends the returned rows
 * to examList, which the adapter renders. A header pull and refreshData both restart at page 1
 * after clearing the list. A footer pull asks for the next page until the server total in
 * dataCount is reached. A failed request rolls pageIndex back.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics.fragment;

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
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ExamPassFragment extends PullToRefreshFragment {


    private UserInfo userInfo;   // 用户信息
    /**
     * Created anew for every request and shown only for requests not started by a pull gesture;
     * both response callbacks dismiss it.
     */
    private Dialog loading;
    private String flag = "";   // 用于标识是哪个场景调用
    private String period = "";
    /**
     * Sent to the server as the request's lesson name, converted to a string.
     */
    private int periodInt = 0;
    /**
     * Stays "0" until setData supplies a real exam id.
     */
    private String examId = "0";
    /**
     * Supplies the organization id when it has one; setData may replace it, even with null, and
     * getExamData then falls back to the logged-in user's organization.
     */
    private CompanyResult company = new CompanyResult();    //公司
    /**
     * Holds every page loaded so far, in arrival order; only a header refresh or refreshData
     * empties it.
     */
    private ArrayList<StudyDetailResult> examList = new ArrayList<>();
    private int dataCount = 0;     // 返回数据的条数，用于刷新页面显示，和判断是否能加载更多使用
    /**
     * One-based page counter shared by the pull handlers and the failure rollback.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Remembered so footer loads keep the same name filter as the request that started the list.
     */
    private String searchName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The user info must be loaded before the first request, because getExamData falls back to
        // its organization id when no company id was set.
        userInfo = LoginAcacheUtil.getLoginData();
        getExamData(false, pageIndex, "");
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
                // The row count follows examList, so it grows as each page is appended.
                return examList.size();
            }

            @Override
            public Object getItem(int position) {
                // Rows are not looked up through getItem; getView reads examList by position
                // instead.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a fresh row and does not reuse convertView.
                View view = View.inflate(mContext, R.layout.item_statistic_exam_pass, null);
                StudyDetailResult data = examList.get(position);
                ImageView photoIV = (ImageView) view.findViewById(R.id.iv_photo);
                TextView userNameTV = (TextView) view.findViewById(R.id.tv_user_name);
                TextView timeTV = (TextView) view.findViewById(R.id.tv_exam_time);
                TextView scoreTV = (TextView) view.findViewById(R.id.tv_score);

                // A missing, empty or literal "null" photo value falls back to the bundled default
                // picture; both branches crop the image to a circle.
                if (data.getUserPhoto() != null && !"null".equals(data.getUserPhoto()) && !TextUtils.isEmpty(data.getUserPhoto()))
                    Glide.with(getContext())
                            .load(data.getUserPhoto().replace("pic", "200x200"))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())})
                            .into(photoIV);
                else
                    Glide.with(getContext())
                            .load(Integer.valueOf(R.mipmap.ic_default_photo))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new BitmapTransformation[]{new GlideCircleTransform(getContext())})
                            .into(photoIV);

                userNameTV.setText(data.getUserName());
                timeTV.setText(data.getExamTime());
                // The score is shown with the unit 分 appended.
                scoreTV.setText(data.getScore() + "分");

                return view;
            }
        };
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A header pull always passes an empty name, so it also clears any filter that refreshData
        // had set.
        pageIndex = 1;
        examList.clear();
        mAdapter.notifyDataSetChanged();
        getExamData(true, pageIndex, "");
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Pages are counted by rounding up: with dataCount 23 and pageSize 10, 23 / 10 = 2 and the
        // remainder 3 adds one, giving 3 pages.
        int maxPageIndex = dataCount / pageSize;
        if (dataCount % pageSize > 0)
            maxPageIndex++;
        if (pageIndex < maxPageIndex) {
            pageIndex++;
            getExamData(true, pageIndex, searchName);
        } else {
            // The last page is already loaded, so no request is sent. Both handlers are signaled
            // the same way the response callbacks signal them.
            headerHandler.sendEmptyMessage(0);
            footerHandler.sendEmptyMessage(0);
        }
    }


    /**
     * isRefresh only controls whether the loading dialog is shown. The passed pageIndex shadows
     * the field, and userName becomes the stored filter for later footer loads.
     */
    private void getExamData(Boolean isRefresh, int pageIndex, String userName) {
        searchName = userName;
        loading = Utils.createLoadingDialog(getActivity(), "加载中...");
        if (!isRefresh)
            loading.show();
        String myFlag = "";
        // "one" selects the ychgry list; any other value, including the default empty string,
        // selects lchgry.
        if (flag.equals("one"))   //一次及格
            myFlag = "ychgry";
        else   //两次及格
            myFlag = "lchgry";

        String url = NetConstans.URL_CONFIG.lesson_user_detail_list_url;
        ExamDetailRequest request = new ExamDetailRequest();
        request.setLessonName(periodInt + "");
        // The default company object may hold no id, in which case the user's organization is
        // used.
        if (company != null && company.getID() != null)
            request.setOrganizationID(company.getID());
        else
            request.setOrganizationID(userInfo.getOrganizationID());
        request.setUserName(userName);
        request.setFlag(myFlag);
        request.setExamId(examId);
        request.setPageIndex(pageIndex);
        request.setPageSize(pageSize);

        // Common parameters are filled in first by NetParamtProvider, and the request body is then
        // added as JSON under "data".
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, getActivity());
        Gson gson = new Gson();
        String data = gson.toJson(request);
        map.put("data", data);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object data) {
                // The response can arrive after the fragment has left its activity; in that case
                // the result is dropped without touching any view.
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);
                        JSONObject jsonObject = JSON.parseObject((String) data);
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            JSONObject object = jsonObject.getJSONObject("ResultJson");
                            JSONArray array = object.getJSONArray("data");
                            // total counts every matching row on the server, not just this page,
                            // and onFooterLoad relies on it.
                            dataCount = object.getInteger("total");
                            List<StudyDetailResult> results = JSON.parseArray(array.toJSONString(), StudyDetailResult.class);
                            examList.addAll(results);
                            // The list is appended to before this check, so the empty layout
                            // appears only when no page has produced any rows.
                            if (examList.size() == 0) {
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
            public void onFail(int code, String errorInfo) {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);
                        // Undoes the increment made by onFooterLoad, so the next footer pull asks
                        // for the same page again; page 1 is never lowered.
                        if (ExamPassFragment.this.pageIndex > 1)
                            ExamPassFragment.this.pageIndex--;
                    }
                });
            }

            @Override
            public Type getType() {
                // No type is given; onSuccess treats data as a raw String and parses it itself.
                return null;
            }
        });
    }


    public void setFlag(String flag) {
        this.flag = flag;   // 用于标识不同场景的调用
    }

    /**
     * 设置数据
     *
     * @param period       期数
     * @param periodInt    期数
     * @param companyResult 公司
     * @param examId       考试Id
     */
    public void setData(String period, int periodInt, CompanyResult companyResult, String examId) {
        // Values are only stored here; they reach the server on the next getExamData call.
        this.period = period;  // 期数
        this.periodInt = periodInt;
        this.examId = examId;
        this.company = companyResult;  // 点击的公司
    }

    /**
     * 刷新数据
     */
    public void refreshData(String userName) {
        // Restarts at page 1 with the new name filter and shows the loading dialog. The adapter
        // check covers a call made before initAdapter has run.
        pageIndex = 1;
        examList.clear();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        getExamData(false, pageIndex, userName);
    }
}
