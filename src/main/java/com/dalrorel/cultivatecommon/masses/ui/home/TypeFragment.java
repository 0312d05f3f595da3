/*
 * Shows a paged list of articles for one type ID, read from the fragment argument "data", and
 * opens a tapped article's link in WebActivity. initView builds the list, and initData shows a
 * loading animation as the empty view before fetching the first page. The adapter's load-more
 * callback then calls the same fetch method. That method uses the shared pageIndex, which moves
 * forward only after a page that is not empty. A failure shows a tappable empty view that retries
 * the same page.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.adapter.TypeAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseFragment;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.model.request.HomeConListRequest;
import com.dalrorel.cultivatecommon.masses.model.response.HomeConListResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TypeFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener{

    private RecyclerView mRecyclerView;
    TypeAdapter adapter;
    DividerItemDecoration dividerItemDecoration;
    /**
     * The next page to fetch. It stays unchanged after a failure or an empty page, so a retry asks
     * for the same page again.
     */
    int pageIndex = 1;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    int type;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.base_recylerview_match_layout, container,false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_layout);
        initializ();
        Bundle bundle = getArguments();
        if (bundle != null){
            type = bundle.getInt("data");
        }
        return rootView;
    }

    private void initializ(){
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(lm);
        dividerItemDecoration= new DividerItemDecoration(
                getContext(), 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new TypeAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Binding to the RecyclerView makes scrolling to the end call onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this,mRecyclerView);
    }

    @Override
    protected void initData() {
        setLoadingImg();
        getConsultationList(type);
    }

    //获取咨询列表
    private void getConsultationList(int typeid){
        String url = NetConstans.URL_CONFIG.safety_list_url;
        HomeConListRequest request = new HomeConListRequest();
        request.setFlag("pagelist");
        request.setPlatform(1);
        request.setPageIndex(pageIndex);
        request.setPageSize(10);
        request.setTypeID(typeid);
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<HomeConListResponse>>() {
            @Override
            public void onSuccess(List<HomeConListResponse> list) {
                // Results that arrive after the fragment has lost its activity are dropped.
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (list.size() > 0){
                            // For example, page 1 returns 10 rows, so pageIndex becomes 2 and the
                            // next load-more asks for page 2.
                            pageIndex++;
                            for (HomeConListResponse response : list){
                                // Every fetched row is marked with item type 1 before it reaches
                                // the adapter.
                                response.setItemType(1);
                            }
                            adapter.addData(list);
                            adapter.loadMoreComplete();
                        }else {
                            // An empty page ends load-more. The empty view is set only when the
                            // very first page comes back empty.
                            adapter.loadMoreEnd();
                            if (pageIndex == 1){
                                adapter.setEmptyView(R.layout.empty_view_layout,(ViewGroup) mRecyclerView.getParent());
                            }
                        }

                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        adapter.loadMoreFail();
                        // Builds a new empty view whose icon depends on the failure code: 1 shows
                        // the no-network image and any other code shows the nothing image. Tapping
                        // it fetches the same page again.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view_layout,(ViewGroup) mRecyclerView.getParent(),false);
                        ImageView iv = (ImageView) view.findViewById(R.id.iv_loading);
                        if (code == 1){
                            iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_nowifi));
                        }else {
                            iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_nothing));
                        }
                        adapter.setEmptyView(view);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getConsultationList(type);
                            }
                        });
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<HomeConListResponse>>(){}.getType();
            }
        });
    }

    private void setLoadingImg(){
        // Clears the list and shows the animated loading layout as the empty view until the first
        // response replaces it.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.loading_dialog_new,null);
        adapter.setNewData(new ArrayList<>());
        adapter.setEmptyView(v);
        ImageView spaceshipImage = (ImageView)v.findViewById(R.id.img);
        spaceshipImage.setBackgroundResource(R.drawable.loading_animation_new);
        AnimationDrawable drawable = (AnimationDrawable) spaceshipImage.getBackground();
        drawable.start();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeConListResponse response = (HomeConListResponse) adapter.getData().get(position);
        Intent intent = new Intent(getActivity(), WebActivity.class);
        // The article's link is taken from its remark field.
        intent.putExtra("link",response.getRemark());
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        getConsultationList(type);
    }
}
