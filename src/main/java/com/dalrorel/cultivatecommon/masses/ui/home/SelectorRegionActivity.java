/*
 * Shows a list of regions loaded by two requests run one after the other. Both use hierarchy "3",
 * each with a different parent code. Each batch that comes back is appended to ItemList, and the
 * list is handed to the adapter only after both requests succeed. Tapping a region opens
 * SelectorMechanismActivity with the chosen CityResponse as the "data" extra. If the request
 * fails, the adapter gets whatever has been collected so far, and the error is shown as a toast.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.adapter.SelectorRegionAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.model.request.CityRequest;
import com.dalrorel.cultivatecommon.masses.model.response.CityResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择区域
 */

public class SelectorRegionActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    List<String> lists = null;
    SelectorRegionAdapter adapter;
    DividerItemDecoration dividerItemDecoration;
    /**
     * Holds both batches of regions, in request order. setNewData receives this same list object,
     * not a copy.
     */
    List<CityResponse> ItemList = new ArrayList<>();
    /**
     * Counts successful responses, starting at 1. The first bumps it to 2 and starts the second
     * request. The second bumps it to 3 and shows the combined list. It is never reset, so any
     * later response only appends to ItemList.
     */
    int i = 1;

    @Override
    protected int setLayout() {
        return R.layout.selector_region_layout;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        mRecyclerView = findView(R.id.rv_layout);
        setTtle("选择区域");
        initializ();
        // Only the first region request starts here. The second is issued from the success handler
        // once this one returns.
        getCity("3","4301000000");
    }

    private void initializ() {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);
        dividerItemDecoration=new DividerItemDecoration(this,
                1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter=new SelectorRegionAdapter(R.layout.selector_reginon_item);
        mRecyclerView.setAdapter(adapter);
        // Reads the tapped item from the adapter's current data, so the position maps straight
        // into the combined list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<CityResponse> list=adapter.getData();
                CityResponse response=list.get(position);
                Intent intent=new Intent(SelectorRegionActivity.this,SelectorMechanismActivity.class);
                intent.putExtra("data",response);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取区域
     * @param Hieraechy 区：3
     * @param Fid 市级：4301000000
     */
    private void getCity(String Hieraechy,String Fid) {
        // Each call shows the loader, and each callback dismisses it. With two sequential calls,
        // the loader appears twice.
        showLoading();
        String url = NetConstans.URL_CONFIG.get_city_url;
        CityRequest request = new CityRequest();
        request.setHieraechy(Hieraechy);
        request.setFID(Fid);
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        // The callback is untyped because getType returns null. The result is treated as a raw
        // JSON string and parsed by hand with fastjson, not mapped to a model.
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object result) {
                // Adapter and toast updates touch views, so the callback hands its work to the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        JSONObject jsonObject = JSON.parseObject((String) result);
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            // A missing or empty "ResultJson" still counts as a success below.
                            // Nothing is appended, but the counter still advances.
                            JSONArray data = jsonObject.getJSONArray("ResultJson");
                            if (data != null) {
                                List<CityResponse> mList = JSON.parseArray(data.toJSONString(),CityResponse.class);
                                if (mList != null && mList.size() > 0) {
                                    ItemList.addAll(mList);
                                }
                            }
                            // Order matters. The second request starts only after the
                            // first returns, so the first batch is in ItemList before
                            // the second is appended.
                            i++;
                            // Trace: i starts at 1. The first success makes it 2 and fires the
                            // second request. The second success makes it 3, and the list is
                            // shown.
                            if(i==2){
                                getCity("3","4302000000");
                            }
                            if(i==3){
                                adapter.setNewData(ItemList);
                            }
                        } else {
                            ToastUtils.showShortToast(SelectorRegionActivity.this, message);
                        }
                    }
                });
            }


            @Override
            public void onFail(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Whatever has been collected is shown on failure. If the first request
                        // fails, the list is empty. If the second fails, the first batch is shown.
                        adapter.setNewData(ItemList);
                        ToastUtils.showShortToast(SelectorRegionActivity.this, error);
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
