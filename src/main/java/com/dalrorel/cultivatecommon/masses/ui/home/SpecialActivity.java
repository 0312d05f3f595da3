/*
 * Shows the first page of topic-lecture categories in a list, requested with an empty type-name
 * filter. A non-empty result replaces the adapter data. An empty result or a failed request shows
 * a shared empty-view layout instead. Tapping a category opens SpecialListActivity with the tapped
 * SpecialTypeListResponse as the "data" extra.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.adapter.SpecialAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.base.DividerGridItemDecoration;
import com.dalrorel.cultivatecommon.masses.model.request.SpecialTypeListRequest;
import com.dalrorel.cultivatecommon.masses.model.response.SpecialTypeListResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 专题课堂
 */

public class SpecialActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    SpecialAdapter adapter;
    @Override
    protected int setLayout() {
        return R.layout.base_recylerview_layout1;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        mRecyclerView=findView(R.id.rv_layout);
        setTtle("专题课堂");
        initializ();
        specialListData();
    }
    private void initializ() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerGridItemDecoration dividerItemDecoration=new DividerGridItemDecoration(this);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter=new SpecialAdapter(R.layout.special_classif_layout_item);
        mRecyclerView.setAdapter(adapter);
        // The tapped item is taken from the adapter's own data at that position, so it always
        // matches what is on screen.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<SpecialTypeListResponse> list=adapter.getData();
                Intent intent=new Intent(SpecialActivity.this,SpecialListActivity.class);
                intent.putExtra("data",list.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * 专题课堂分类列表
     */
    private void specialListData(){
        showLoading();
        String url = NetConstans.URL_CONFIG.special_type_list_url;
        SpecialTypeListRequest request = new SpecialTypeListRequest();
        // Empty name and page 1 only. Nothing here asks for further pages.
        request.setThematicTypeName("");
        request.setPageIndex(1);
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        // A typed callback. getType below tells the manager to parse the body into a list of
        // SpecialTypeListResponse before onSuccess is called.
        okhttpManager.doPost(map,url, new OkhttpManager.OKHttpCallBack<List<SpecialTypeListResponse>>() {

            @Override
            public void onSuccess(final List<SpecialTypeListResponse> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                      // A non-empty list replaces the adapter contents. An empty one attaches
                      // empty_view_layout under the RecyclerView's parent.
                      if(list.size()>0){
                          adapter.setNewData(list);
                      }else {
                          adapter.setEmptyView(R.layout.empty_view_layout,(ViewGroup) mRecyclerView.getParent());
                      }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // A failure shows the same empty view as an empty result. The error text
                        // is not displayed.
                        adapter.setEmptyView(R.layout.empty_view_layout,(ViewGroup) mRecyclerView.getParent());
                    }
                });
            }

            @Override
            public Type getType() {
                // The anonymous TypeToken subclass keeps the generic List<SpecialTypeListResponse>
                // type at runtime, which the parser needs for typed elements.
                return new TypeToken<List<SpecialTypeListResponse>>() {
                }.getType();
            }
        });
    }
}
