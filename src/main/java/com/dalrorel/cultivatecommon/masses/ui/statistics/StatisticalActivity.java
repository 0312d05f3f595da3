/*
 * Shows the top level of a statistics drill-down. On creation it posts one request with an empty
 * region, an empty industry type and the flag "-1", then fills two total fields and a list from
 * the reply. onActivityCreate binds the views first, initializ then builds the adapter, and only
 * after that does getStatistical run, because its callback writes into both. The reply is handed
 * to the UI thread before any view changes. Tapping a row sends that row's record to
 * StatisticalIndustryActivity as the "data" extra.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.adapter.StatisticalAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.model.request.StatisticalRequest;
import com.dalrorel.cultivatecommon.masses.model.response.MyDetailReuqest;
import com.dalrorel.cultivatecommon.masses.model.response.MyTotalRequest;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * 统计分析列表
 */
public class StatisticalActivity extends BaseActivity{
    private RecyclerView mRecyclerView;
    /**
     * Both are filled only from the first element of the reply's total array.
     */
    private TextView tv_cpqy,tv_cprs;

    DividerItemDecoration dividerItemDecoration;
    /**
     * The adapter is created in initializ; getStatistical's callback replaces its data or sets its
     * empty view, so initializ must run before the request.
     */
    StatisticalAdapter adapter;
    @Override
    protected int setLayout() {
        return R.layout.statistical_adapter_layout;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        mRecyclerView= (RecyclerView) findView(R.id.rv_layout);
        tv_cpqy = (TextView) findView(R.id.tv_cpqy);
        tv_cprs = (TextView) findView(R.id.tv_cprs);
        setTtle("统计分析");
        initializ();
        showLoading();
        // Region and industry type are empty because this level has no parent record; the two
        // deeper screens send "-2" and "-3" with the region and industry they receive.
        getStatistical("","","-1"); //请求统计分析
    }
    private void initializ(){
        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);

        dividerItemDecoration = new DividerItemDecoration(this, 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // The second argument, 1, is this level's mode; the deeper screens pass 2 and 3 to the
        // same adapter class.
        adapter = new StatisticalAdapter(R.layout.statistical_item_layout, 1);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows are the MyDetailReuqest objects given to setNewData, so the cast holds. The
                // whole record travels as a Serializable extra, and the next screen reads its
                // region id and qymc from it.
                MyDetailReuqest reuqest = (MyDetailReuqest) adapter.getData().get(position);
                Intent in = new Intent(StatisticalActivity.this,StatisticalIndustryActivity.class);
                in.putExtra("data",reuqest);
                startActivity(in);
            }
        });
    }

    /**
     * 请求统计分析
     */
    private void getStatistical(final String regionid,String industrytype,String flag){
        showLoading();
        // All three statistics screens post to this one URL and differ only in region, industry
        // type and leader flag.
        String url = NetConstans.URL_CONFIG.statistical_list_url;
        StatisticalRequest request = new StatisticalRequest();
        request.setRegionID(regionid);
        request.setIndustryType(industrytype);
        request.setLeaderflag(flag);
        // NetParamtProvider turns the request object into the form field map that is posted.
        Map<String,String>map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack(){

            @Override
            public Type getType() {
                return null;
            }

            @Override
            public void onSuccess(final Object o) {
                // Parsing and every view update are posted to the UI thread, because the views may
                // only be touched there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        JSONObject jsonObject = JSON.parseObject((String) o);
                        // The reply must contain code, since the Boolean result is unboxed into a
                        // primitive here; Message is read up front but shown only in the false
                        // branch.
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if(isCode){
                            JSONObject data = jsonObject.getJSONObject("ResultJson");
                            // When ResultJson is absent, neither the totals nor the list change;
                            // only the loading indicator has been dismissed.
                            if(data != null){
                                JSONArray detail = data.getJSONArray("detail");//明细
                                JSONArray total = data.getJSONArray("total");//合计
                                // Each list stays null when its array is missing, and the checks
                                // below treat null and empty alike; for example, a detail of []
                                // parses to an empty list and shows the empty view.
                                List<MyDetailReuqest>detailList = null;
                                List<MyTotalRequest> totalList = null;
                                if(detail != null){
                                    detailList = JSON.parseArray(detail.toJSONString(), MyDetailReuqest.class);
                                }
                                if(total != null){
                                    totalList = JSON.parseArray(total.toJSONString(), MyTotalRequest.class);
                                }
                                // Only the first total element is used, and a null field shows as
                                // "0"; {"sumquyu":null,"sumqiye":"12"} displays 0 and 12.
                                if(totalList != null && totalList.size() > 0){
                                    // On this level tv_cpqy gets sumquyu and tv_cprs gets sumqiye,
                                    // while the deeper screens show sumqiye and sumrs.
                                    String sumqiye = totalList.get(0).getSumquyu();
                                    if(sumqiye == null){
                                        sumqiye = "0";
                                    }else{
                                        sumqiye = totalList.get(0).getSumquyu();
                                    }
                                    tv_cpqy.setText(sumqiye);
                                    String s = totalList.get(0).getSumqiye();
                                    if(s == null){
                                        s = "0";
                                    }else{
                                        s = totalList.get(0).getSumqiye();
                                    }
                                    tv_cprs.setText(s);
                                }

                                if(detailList != null && detailList.size() > 0){
                                    // setNewData replaces the adapter's whole list rather than
                                    // appending to it.
                                    adapter.setNewData(detailList);
                                }else{
                                    adapter.setEmptyView(R.layout.empty_view_layout, (ViewGroup) mRecyclerView.getParent());//设置空响应视图
                                }
                            }
                        }else{
                            // A false code shows the server's Message and the empty view, the same
                            // outcome as a transport failure below.
                            ToastUtils.showShortToast(StatisticalActivity.this, message);
                            adapter.setEmptyView(R.layout.empty_view_layout, (ViewGroup) mRecyclerView.getParent());//设置空响应视图
                        }

                    }
                });
            }
            // A transport failure shows the error text in a toast and the empty view; the code
            // argument is not used.
            @Override
            public void onFail(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(StatisticalActivity.this, error);
                        adapter.setEmptyView(R.layout.empty_view_layout, (ViewGroup) mRecyclerView.getParent());//设置空响应视图
                    }
                });

            }
        });

    }
}
