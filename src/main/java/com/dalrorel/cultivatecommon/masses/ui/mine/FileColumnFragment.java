/*
 * Shows a paged list of column files for the logged-in user's organization, loaded from the
 * column-list endpoint. Each load builds a ColumnListRequest, serializes it to JSON as the "data"
 * entry of the request parameter map, and posts it through OkhttpManager. Results are appended to
 * dataList on the UI thread and shown by an inline BaseAdapter. Page 1 is reloaded on resume, on
 * pull-down refresh and when setScreen changes the time range, while pull-up loads the next page
 * only while dataCount says more may exist. Tapping a row opens FileWebActivity with that row's
 * item.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.base.PullToRefreshFragment;
import com.dalrorel.cultivatecommon.common.andbase.AbPullToRefreshView;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.ColumnListRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.train.FileWebActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class FileColumnFragment extends PullToRefreshFragment {

    private ArrayList<ColumnResult> dataList = new ArrayList<>();
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Estimated total item count, set after each response to the loaded count plus one when the
     * last page came back full, so onFooterLoad can tell whether another page may exist.
     */
    private int dataCount = 0;
    private UserInfo userInfo;
    /**
     * Time-range filter sent with every request; empty strings until setScreen supplies values.
     */
    private String startTime = "";
    private String endTime = "";
    private Dialog dialog;

    @Override
    public void onResume() {
        super.onResume();
        // Restarts from page 1 so returning to the screen reloads the list instead of appending to
        // it.
        pageIndex = 1;
        getFileList(false, pageIndex);
    }

    @Override
    protected void initListView() {
        mListView = (ListView) mView.findViewById(R.id.list_view);
        // Read once here; getFileList dereferences userInfo for the organization ID, so this must
        // run before any load.
        userInfo = LoginAcacheUtil.getLoginData();
        dataList = new ArrayList<>();
    }

    @Override
    protected void initAdapter() {
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return dataList.size();
            }

            @Override
            public Object getItem(int i) {
                return dataList.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                view = View.inflate(mContext, R.layout.item_file_list, null);
                TextView titleTV = (TextView) view.findViewById(R.id.tv_subject_title);
                TextView countTV = (TextView) view.findViewById(R.id.tv_count);
                TextView timeTV = (TextView) view.findViewById(R.id.tv_time);
                TextView fileSizeTV = (TextView) view.findViewById(R.id.tv_file_size);
                // The row number is the 1-based list position, not a server value.
                countTV.setText((i + 1) + "");
                titleTV.setText(dataList.get(i).getColumnTitle());
                timeTV.setText(Utils.getTime(dataList.get(i).getCreationTime()));
                // parseDouble throws NumberFormatException on a non-numeric size string and
                // NullPointerException on null.
                Double fileSize = Double.parseDouble(dataList.get(i).getFileSize());
                if (fileSize > 0) {
                    // Divided by 1024 twice, so 2097152 becomes 2.00 and shows as (2.00MB); zero
                    // or negative sizes display 0.00.
                    fileSize = (fileSize / 1024) / 1024;
                } else {
                    fileSize = 0.00;
                }
                DecimalFormat df = new DecimalFormat("##0.00");
                fileSizeTV.setText("(" + df.format(fileSize) + "MB)");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), FileWebActivity.class);
                        intent.putExtra("tag", "column");
                        // The cast needs ColumnResult to be Serializable, otherwise the click
                        // throws ClassCastException.
                        intent.putExtra("data", (Serializable) dataList.get(i));
                        startActivity(intent);
                    }
                });
                return view;
            }
        };
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        pageIndex = 1;
        getFileList(true, pageIndex);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Ceiling division: dataCount 21 with pageSize 10 gives 2, plus 1 for the remainder, so 3
        // pages.
        int totalPage = dataCount / pageSize;
        if (dataCount % pageSize > 0) {
            totalPage += 1;
        }
        if (pageIndex < totalPage) {
            pageIndex += 1;
            getFileList(true, pageIndex);
        } else {
            // No further page: both handlers are still notified, the same as after a finished
            // load.
            headerHandler.sendEmptyMessage(0);
            footerHandler.sendEmptyMessage(0);
        }
    }


    /**
     * 获取文件列表
     */
    private void getFileList(Boolean isRefresh, int pageindex) {
        // Clearing before the request removes old rows at once when starting over.
        if (pageindex == 1) {
            dataList.clear();
            mAdapter.notifyDataSetChanged();
        }
        showLoading();
        String url = NetConstans.URL_CONFIG.column_list_url;
        ColumnListRequest request = new ColumnListRequest();
        request.setPageIndex(pageindex);
        // Fixed at 10, which must stay equal to pageSize because the full-page test in onSuccess
        // compares against that field.
        request.setPageSize(10);
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setFileType(2);
        request.setColumnTitle("");
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        Map<String, String> map = new Hashtable<String, String>();
        // The shared request parameters go into the map first; the serialized request is added
        // under "data" afterwards.
        NetParamtProvider.getRequestMessage(map, getActivity());
        Gson gson = new Gson();
        String data = gson.toJson(request);
        map.put("data", data);
        final OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<ColumnResult>>() {

            @Override
            public void onSuccess(final List<ColumnResult> list) {
                dismissLoading();
                // The fragment may be detached by the time the response arrives, and runOnUiThread
                // would then be called on a null activity.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Tests the pageIndex field, not the requested page, so a page-1 response
                        // drops anything appended meanwhile.
                        if (pageIndex == 1) {
                            dataList.clear();
                        }
                        dataList.addAll(list);
                        // A full page adds 1 so the ceiling in onFooterLoad exceeds pageIndex: 10
                        // rows on page 1 give 11, so 2 pages, and page 2 is requested; if page 2
                        // returns 4 rows, dataCount is 14, still 2 pages, and loading stops.
                        dataCount = dataList.size() + (list.size() < pageSize ? 0 : 1);
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);
                        // An empty result hides the list and shows noDataLayout instead.
                        if (dataList.size() == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        } else {
                            noDataLayout.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }

            @Override
            public void onFail(int code, final String error) {
                dismissLoading();
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        headerHandler.sendEmptyMessage(0);
                        footerHandler.sendEmptyMessage(0);
                        // The server's error text is shown as-is; the rows already loaded stay in
                        // place.
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public Type getType() {
                // TypeToken keeps the generic List<ColumnResult> type that erasure would drop, so
                // the response is parsed into that list type.
                return new TypeToken<List<ColumnResult>>() {
                }.getType();
            }
        });
    }

    /**
     * Stores the new range and reloads from page 1 so rows from the previous range are discarded.
     */
    public void setScreen(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        pageIndex = 1;
        getFileList(false, pageIndex);
    }
}
