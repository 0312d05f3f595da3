/*
 * Shows a two-column grid of video columns for the logged-in user's organization, loaded page by
 * page with fileType 1 and the optional start and end time filter. onResume, setScreen and
 * pull-to-refresh all restart at page 1 through getVideoList, while pulling up asks for the next
 * page. The request callbacks append results on the UI thread. pageIndex, dataList and dataCount
 * are shared between the gesture handler and those callbacks: dataCount, taken from the last
 * response, decides when load-more is switched off, and a failed load-more moves pageIndex back.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.Http.HttpClient;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrClassicFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrDefaultHandler2;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.header.TimeRefreshHeader;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.ColumnListRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ColumnResult;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.other.ColumnVideoActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class VideoColumnFragment extends Fragment {
    private Dialog dialog;
    private RecyclerView video_recycler;
    private PtrClassicFrameLayout mRefreshLayout;
    private RelativeLayout noDataLayout;
    private CommonAdapter rvAdapter;
    /**
     * Backing list given to the adapter. It holds every page loaded so far, in request order, and
     * is emptied whenever page 1 is requested.
     */
    private ArrayList<ColumnResult> dataList = new ArrayList<>();
    private HttpClient httpClient;
    SVProgressHUD svProgressHUD;
    /**
     * Page last requested, starting at 1. Load-more increments it before its request goes out, and
     * onFail can decrement it so the same page is asked for again.
     */
    private int pageIndex = 1;
    /**
     * Expected items per page. The request sends a literal 10, so the two must change together. A
     * response shorter than this is taken as the last page.
     */
    private int pageSize = 10;
    private UserInfo userInfo;
    /**
     * Estimated total: the items loaded, plus one when the last response was a full page. The page
     * count computed from it therefore stays one past the loaded pages until a short page arrives.
     */
    private int dataCount = 0;
    private String startTime = "";
    private String endTime = "";

    /**
     * 页面加载中效果显示
     */
    public void showLoading() {
        // The HUD is created on first use and reused after that, so getActivity() must not be null
        // the first time.
        if (svProgressHUD == null) {
            svProgressHUD = new SVProgressHUD(getActivity());
        }
        svProgressHUD.showWithStatus("加载中", SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
    }

    /**
     * 页面加载中效果显示
     */
    public void showLoading(String res) {
        if (res != null) {
            if (svProgressHUD == null) {
                svProgressHUD = new SVProgressHUD(getActivity());
            }
            svProgressHUD.showWithStatus(res, SVProgressHUD.SVProgressHUDMaskType.BlackCancel);
        }
    }

    /**
     * 隐藏加载中效果显示
     */
    public void dismissLoading() {
        // Does nothing when the HUD was never created or is already hidden, so the callbacks can
        // call it without checking.
        if (svProgressHUD != null && svProgressHUD.isShowing()) {
            svProgressHUD.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_column, null);
        httpClient = new HttpClient(getActivity());
        // Login data is read once here. getVideoList needs its organization ID, and onResume,
        // which does the first load, runs after this.
        userInfo= LoginAcacheUtil.getLoginData();
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen reloads from the first page and drops the pages loaded before.
        pageIndex=1;
        getVideoList(false,pageIndex);
    }

    private void initViews(View view) {
        mRefreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_layout);
        video_recycler = (RecyclerView) view.findViewById(R.id.video_recycler);
        noDataLayout = (RelativeLayout) view.findViewById(R.id.layout_no_data);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        video_recycler.setLayoutManager(layoutManager);
        initAdapter();
        video_recycler.setAdapter(rvAdapter);

        mRefreshLayout.setLastUpdateTimeRelateObject(this);
        TimeRefreshHeader materialHeader = new TimeRefreshHeader(getContext());
        mRefreshLayout.setHeaderView(materialHeader);
        mRefreshLayout.addPtrUIHandler(materialHeader);
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The next page is requested first, and only then is pageIndex checked against
                // dataCount from the earlier response. Example: page 1 returned 10 items, so
                // dataCount is 11 and page is 1 + 1 = 2; pageIndex 2 is not above it. If page 2
                // returns 4 items, dataCount becomes 14, the next pull makes pageIndex 3 against
                // page 2, and load-more is turned off after that request.
                getVideoList(true,++pageIndex);
                int page = dataCount / pageSize;
                int surplus = dataCount % pageSize;
                if (surplus > 0) {
                    page = page + 1;
                }
                // REFRESH mode keeps pull-to-refresh but stops pull-up. onRefreshBegin puts BOTH
                // back.
                if (pageIndex > page) {
                    mRefreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 1;
                getVideoList(true,pageIndex);
                mRefreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
            }
        });

    }

    private void initAdapter() {
        rvAdapter = new CommonAdapter<ColumnResult> (getContext(), R.layout.item_video_list, dataList) {
            @Override
            protected void convert(ViewHolder holder, final ColumnResult column, int position) {
                // Rows are marked not recyclable, so each bound view serves a single position.
                holder.setIsRecyclable(false);
                ImageView imageNIV = (ImageView) holder.getView(R.id.niv_image);
                TextView titleTV = (TextView) holder.getView(R.id.tv_subject_title);
                TextView timeTV = (TextView) holder.getView(R.id.tv_time);
                TextView videoSizeTV = (TextView) holder.getView(R.id.tv_video_size);
                // The literal text "null" is treated like a missing URL and falls back to the
                // default photo.
                if(column.getImgUrl()!=null && !"null".equals(column.getImgUrl()) && !TextUtils.isEmpty(column.getImgUrl())) {
                    Glide.with(getContext()).load(column.getImgUrl()).placeholder( R.drawable.bg_default).into(imageNIV);
                }else {
                    Glide.with(getContext()).load( R.mipmap.ic_default_photo).placeholder(R.drawable.bg_default).into(imageNIV);
                }

                titleTV.setText(column.getColumnTitle());
                timeTV.setText("更新时间：" + Utils.getTime(column.getCreationTime()));
                // fileSize comes as a string of bytes, and Double.parseDouble throws on null or
                // non-numeric text. Example: 5242880 / 1024 / 1024 = 5.0, shown as "5.00MB". A
                // zero or negative size hides the label.
                Double videoSize=Double.parseDouble(column.getFileSize());
                DecimalFormat df=new DecimalFormat("##0.00");
                if(videoSize>0){
                    videoSizeTV.setText(df.format(videoSize / 1024 / 1024)+"MB");
                videoSizeTV.setVisibility(View.VISIBLE);
                }else{
                    videoSizeTV.setText("");
                    videoSizeTV.setVisibility(View.GONE);
                }
                RelativeLayout videoLayout = (RelativeLayout) holder.getView(R.id.rl_video);
                videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ColumnVideoActivity.class);
                        // The whole ColumnResult goes in as the extra "data", so it must be
                        // Serializable or Parcelable for putExtra to accept it.
                        intent.putExtra("data", column);
                        startActivity(intent);
                    }
                });
            }
        };

    }

    /**
     * 获取专栏视频列表（类型为1）
     * */
    private void getVideoList( Boolean isRefresh,int pageindex) {
        // For page 1, both the list and the adapter's data are emptied at once, so the grid is
        // blank while the request runs.
        if(pageindex==1){
            dataList.clear();
            rvAdapter.getDatas().clear();
            rvAdapter.notifyDataSetChanged();
        }
        showLoading();
        String url = NetConstans.URL_CONFIG.column_list_url;
        ColumnListRequest request=new ColumnListRequest();
        request.setPageIndex(pageindex);
        request.setPageSize(10);
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setFileType(1);
        request.setColumnTitle("");
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        // NetParamtProvider fills the common request fields into map. The JSON of
        // ColumnListRequest goes in under "data".
        Map<String, String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map, getActivity());

        String data = new Gson().toJson(request);
        map.put("data", data);
        OkhttpManager okhttpManager=OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<ColumnResult>>() {
            @Override
            public void onSuccess(List<ColumnResult> list) {
                dismissLoading();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The check uses the current pageIndex field, so a page-1 response never
                        // appends to items left over from before the reset.
                        if(pageIndex==1){
                            dataList.clear();
                            rvAdapter.getDatas().clear();
                        }
                        dataList.addAll(list);
                        // A full page adds one extra count so load-more stays on. A short page
                        // leaves dataCount equal to the real count. Example: 20 loaded, with the
                        // last page full, gives 21.
                        dataCount = dataList.size() + (list.size() < pageSize ? 0 : 1);
                        mRefreshLayout.refreshComplete();
                        if(dataList.size()==0){
                            noDataLayout.setVisibility(View.VISIBLE);
                        }else{
                            noDataLayout.setVisibility(View.GONE);
                            rvAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                dismissLoading();
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a failed load-more is moved back, and only if no later gesture has
                        // changed pageIndex since. The next pull then asks for the same page
                        // again.
                        if (pageindex > 1 && pageIndex == pageindex) {
                            pageIndex--;
                        }
                        mRefreshLayout.refreshComplete();
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<ColumnResult>>(){}.getType();
            }
        });

    }

    /**
     * 保存筛选的开始、结束时间并重新加载列表
     */
    public void setScreen(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        pageIndex=1;
        getVideoList(false,pageIndex);
    }
}
