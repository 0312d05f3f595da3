/*
 * Shows the logged-in user's online training records in a pull-to-refresh list run by
 * PullToRefreshFragment, which uses initListView and initAdapter from here. getTrainData posts the
 * user code, organization and paging fields as JSON, then parses the raw response string with
 * fastjson itself, taking the rows and the server's total from ResultJson. Results are appended to
 * studyList; header refresh clears it first, and footer load fetches the next page while the total
 * allows. The inherited header and footer handlers are signalled after every response so that
 * whichever refresh animation is running stops.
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
import com.dalrorel.cultivatecommon.masses.model.response.TrainRecordOnLineResponse;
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

public class TrainRecordOnLineFragment extends PullToRefreshFragment {
    private UserInfo userInfo;
    /**
     * Rows behind the adapter; only onHeaderRefresh clears it, so every successful response
     * appends to it.
     */
    private ArrayList<TrainRecordOnLineResponse> studyList = new ArrayList<>();
    private Dialog loading;
    /**
     * Holds the server's "total" from the latest response; onFooterLoad turns it into a page
     * count.
     */
    private int dataCount = 0;
    private int pageIndex = 1;
    private int pageSize = 10;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userInfo = LoginAcacheUtil.getLoginData();
        // The first page is requested as a non-refresh load, so the loading dialog is shown,
        // before the base class builds the view.
        getTrainData(false, pageIndex);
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
            public Object getItem(int i) {
                // No item is exposed; getView reads rows from studyList directly.
                return null;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A new row is inflated on every call; the recycled view is not reused.
                View itemView = View.inflate(mContext, R.layout.item_train_record, null);
                TrainRecordOnLineResponse response = studyList.get(i);

                TextView titleTV = (TextView) itemView.findViewById(R.id.tv_train_title);
                titleTV.setText(response.getStageName());

                TextView companyTV = (TextView) itemView.findViewById(R.id.tv_company);
                companyTV.setText(response.getOrganizationName());

                TextView timeTV = (TextView) itemView.findViewById(R.id.tv_time);
                // Only the first ten characters of each time are shown; either string shorter than
                // ten characters would make substring throw StringIndexOutOfBoundsException.
                timeTV.setText(response.getStartTime().substring(0, 10) + " 至 " + response.getEndTime().substring(0, 10));

                ImageView iv = (ImageView) itemView.findViewById(R.id.iv_qualified);
                // The qualified icon appears only when the summary field equals exactly this
                // completion text; any other value, null included, gets the unqualified icon.
                if ("培训完成".equals(response.getZonghepingjia())) {
                    iv.setImageResource(R.mipmap.ic_qualified);
                } else {
                    iv.setImageResource(R.mipmap.ic_unqualified);
                }
                return itemView;
            }
        };
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // The list is reset before fetching, because getTrainData only appends.
        pageIndex = 1;
        studyList.clear();
        mAdapter.notifyDataSetChanged();
        getTrainData(true, pageIndex);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // With a total of 23 and pageSize 10, that is 2 full pages plus a remainder, so 3 pages;
        // once on page 3, a pull-up only stops the animations.
        int totalPage = dataCount / pageSize;
        if (dataCount % pageSize > 0) {
            totalPage++;
        }
        if (pageIndex < totalPage) {
            pageIndex++;
            getTrainData(true, pageIndex);
        } else {
            headerHandler.sendEmptyMessage(0);
            footerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The parameter shadows the field, so callers must set the field themselves; the request uses
     * only this value.
     */
    private void getTrainData(Boolean isRefresh, final int pageIndex) {
        // A new dialog is made on each call but shown only for non-refresh loads, since the pull
        // gestures have their own indicator; both callbacks dismiss it.
        loading = Utils.createLoadingDialog(getActivity(), "正在加载中...");
        if (!isRefresh) {
            loading.show();
        }
        String url = NetConstans.URL_CONFIG.online_train_record;
        Map<String, String> paramMap = new Hashtable<String, String>();
        paramMap.put("UserCode", userInfo.getUserCode());
        paramMap.put("OrganizationID", userInfo.getOrganizationID());
        paramMap.put("Platform", "1");
        paramMap.put("PageIndex", pageIndex + "");
        paramMap.put("PageSize", pageSize + "");

        Map<String, String> map = new Hashtable<String, String>();
        NetParamtProvider.getRequestMessage(map, getContext());
        Gson gson = new Gson();
        String data = gson.toJson(paramMap);
        LogUtil.i("getTrainData", data);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object o) {
                final Activity activity = getActivity();
                // Without an attached activity there is no UI thread to post to, so the response
                // is dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loading.dismiss();
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);
                        // The response is read as JSON text whose boolean "code" marks success; on
                        // false, its "Message" is shown and the list stays as it was.
                        JSONObject jsonObject = JSON.parseObject((String) o);
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            JSONObject js = jsonObject.getJSONObject("ResultJson");
                            JSONArray jsonData = js.getJSONArray("rows");
                            // Overwritten by every page, so paging follows the server's latest
                            // total.
                            dataCount = js.getInteger("total");
                            List<TrainRecordOnLineResponse> results = JSON.parseArray(jsonData.toJSONString(), TrainRecordOnLineResponse.class);
                            studyList.addAll(results);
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
                // No type is supplied; onSuccess instead casts its result to String and parses it
                // above.
                return null;
            }
        });
    }
}
