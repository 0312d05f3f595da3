/*
 * Shows a paged list of offline training records that grows on pull-up and resets on pull-down.
 * Each fetch posts the user code, organization ID, page index and page size as JSON under the
 * "data" key. The response callback appends the returned rows to recordList, which the adapter
 * reads from. The callback also stores the server's total count in dataCount, which onFooterLoad
 * uses to decide whether another page exists. Callbacks hop to the UI thread and do nothing once
 * the fragment has no activity.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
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
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.base.PullToRefreshFragment;
import com.dalrorel.cultivatecommon.common.andbase.AbPullToRefreshView;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.response.TrainRecordUnLineResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class TrainRecordUnLineFragment extends PullToRefreshFragment {

    /**
     * Shared between the adapter, which reads it, and the response callback, which appends each
     * page to it; it is cleared only on pull-down refresh.
     */
    private ArrayList<TrainRecordUnLineResponse> recordList = new ArrayList<>();
    private Dialog loading;
    /**
     * Total number of records reported by the server in the last successful response; it stays 0
     * until a response arrives.
     */
    private int dataCount=0;
    /**
     * One-based page number of the last page requested.
     */
    private int pageIndex=1;
    private int pageSize=10;
    private UserInfo userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The first page is requested before the superclass builds the view. The response is
        // applied later on the UI thread, after the list and adapter exist.
        userInfo = LoginAcacheUtil.getLoginData();
        getTrainData(false,pageIndex);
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
                return recordList.size();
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
                // A fresh row is inflated on every call; convertView is not reused.
                View view = View.inflate(mContext, R.layout.item_train_record, null);
                TrainRecordUnLineResponse data = recordList.get(position);
                TextView titleTV = (TextView) view.findViewById(R.id.tv_train_title);
                titleTV.setText(data.getStudyContent());
                TextView companyTV = (TextView) view.findViewById(R.id.tv_company);
                companyTV.setText(data.getOrganizationName());
                TextView timeTV = (TextView) view.findViewById(R.id.tv_time);
                // Keeps the first ten characters of each time string, so both times must be at
                // least ten characters long or substring throws.
                timeTV.setText(data.getStartTime().substring(0, 10)+" 至 "+data.getEndTime().substring(0, 10));
                ImageView iv = (ImageView) view.findViewById(R.id.iv_qualified);
                // A null or any other situation value shows the unqualified icon, because the
                // literal's equals returns false for it.
                if ("合格".equals(data.getLearnSituation())) {
                    iv.setImageResource(R.mipmap.ic_qualified);
                }else {
                    iv.setImageResource(R.mipmap.ic_unqualified);
                }
                return view;
            }
        };
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // The page is reset and the list cleared before fetching, so the first-page response is
        // appended to an empty list instead of after stale rows.
        pageIndex=1;
        recordList.clear();
        mAdapter.notifyDataSetChanged();
        getTrainData(true,pageIndex);
    }
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Number of pages is the ceiling of dataCount / pageSize. For example, 25 records with
        // size 10 give 2 plus 1 for the remainder 5, so 3 pages.
        int total=dataCount/pageSize;
        if((dataCount%pageSize)>0) {
            total+=1;
        }
        if(pageIndex<total){
            pageIndex++;
            getTrainData(true,pageIndex);
        }else {
            // With no further page, the same empty messages that a finished request sends are
            // posted, so the pull-up state still ends.
            headerHandler.sendEmptyMessage(0);
            footerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The pageIndex parameter shadows the field; callers pass the field's current value.
     */
    private void getTrainData(Boolean isRefresh,int pageIndex) {
        loading = Utils.createLoadingDialog(getActivity(), "加载中...");
        // The dialog is created on every call but shown only for the initial load. Refreshes rely
        // on the pull view's own indicator, and both paths call dismiss.
        if(!isRefresh){ loading.show();}
        String url = NetConstans.URL_CONFIG.unline_train_record;
        Map<String, String> paramMap = new Hashtable<>();
        // Hashtable rejects null values, so a null user code or organization ID makes put throw.
        paramMap.put("UserCode", userInfo.getUserCode());
        paramMap.put("OrganizationID", userInfo.getOrganizationID());
        paramMap.put("Platform", "1");
        paramMap.put("PageIndex", pageIndex+"");
        paramMap.put("PageSize", pageSize+"");
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, getContext());
        String data = new Gson().toJson(paramMap);
        LogUtil.i("getTrainData", data);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object response) {
                final Activity activity = getActivity();
                // A detached fragment has no activity; the response is dropped rather than
                // touching views.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);
                        JSONObject jsonObject = JSON.parseObject((String) response);
                        // Unboxing the "code" value to boolean throws if the field is absent.
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if(isCode){
                            JSONObject js=jsonObject.getJSONObject("ResultJson");
                            JSONArray jsonData = js.getJSONArray("rows");
                            dataCount=js.getInteger("total");
                            List<TrainRecordUnLineResponse> results = JSON.parseArray(jsonData.toJSONString(), TrainRecordUnLineResponse.class);
                            recordList.addAll(results);
                            // The empty-state layout is chosen from the accumulated list, not from
                            // this page. A later empty page therefore keeps the existing rows
                            // visible.
                            if (recordList.size() == 0) {
                                noDataLayout.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                noDataLayout.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();
                            }
                        }else{
                            ToastUtils.showShortToast(activity, message);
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

}
