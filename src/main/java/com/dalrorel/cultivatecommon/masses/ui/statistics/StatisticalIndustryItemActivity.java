/*
 * Shows the third level of the drill-down: enterprises for one region and industry type, taken
 * from the "data" record that StatisticalIndustryActivity sends. The screen is titled with the
 * industry type and posts region, industry type and the flag "-3". Its reply fills the enterprise
 * and participant totals and an adapter in mode 3. Tapping an enterprise builds a CompanyResult
 * from the row's dcqyid and qymc and opens NewMainStatisticsActivity with it and an empty period.
 * As on the other levels, the reply is applied on the UI thread after initializ has created the
 * adapter.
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
import com.dalrorel.cultivatecommon.masses.ui.statistics.model.CompanyResult;
import com.dalrorel.cultivatecommon.masses.ui.statistics.newStatiscics.NewMainStatisticsActivity;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class StatisticalIndustryItemActivity extends BaseActivity{
    private RecyclerView mRecyclerView;
    /**
     * This record carries the region id set by the previous screen and the industry type of the
     * row tapped there; it is null when the extra is absent.
     */
    MyDetailReuqest reuqest;
    private TextView tv_cpqy,tv_cprs,tv_se_lable,tv_see_lable;
    DividerItemDecoration dividerItemDecoration;
    StatisticalAdapter adapter;
    @Override
    protected int setLayout() {
        return R.layout.statistical_adapter_layout;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        reuqest = (MyDetailReuqest) getIntent().getSerializableExtra("data");
        mRecyclerView= (RecyclerView) findView(R.id.rv_layout);
        tv_cpqy = (TextView) findView(R.id.tv_cpqy);
        tv_cprs = (TextView) findView(R.id.tv_cprs);
        tv_se_lable = (TextView) findView(R.id.tv_se_lable);
        tv_see_lable = (TextView) findView(R.id.tv_see_lable);
        tv_se_lable.setText("参培企业数");
        tv_see_lable.setText("参培人数");
        TextView tv_lable = (TextView) findView(R.id.tv_lable); //标签
        tv_lable.setText("线上培训企业");
        // Only a missing record falls back to "统计分析"; a present record's industry type is used as
        // the title without an empty check.
        setTtle(reuqest == null ? "统计分析" : reuqest.getIndustryType());
        initializ();
        showLoading();
        // Region and industry type are passed straight from the record, so they can be null if it
        // lacks them; only a missing record swaps in "" for both.
        getStatistical(reuqest == null ? "" : reuqest.getRegionId(),reuqest == null ? "" : reuqest.getIndustryType(),"-3"); //请求统计分析
    }
    private void initializ(){
        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);
        dividerItemDecoration = new DividerItemDecoration(this, 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Mode 3 marks this as the enterprise level for the shared adapter class.
        adapter = new StatisticalAdapter(R.layout.statistical_item_layout, 3); //参培企业
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This local reuqest shadows the field; it is the tapped enterprise row, not the
                // record from the previous screen.
                MyDetailReuqest reuqest = (MyDetailReuqest) adapter.getData().get(position);
                // dcqyid becomes the organization id and qymc the organization name of the
                // CompanyResult sent under "companyCode".
                CompanyResult result = new CompanyResult();
                result.setOrganizationID(reuqest.getDcqyid());
                result.setOrganizationName(reuqest.getQymc());
                Intent in = new Intent(StatisticalIndustryItemActivity.this, NewMainStatisticsActivity.class);
                in.putExtra("companyCode",result);
                // An empty period is passed along with the company.
                in.putExtra("period","");
                startActivity(in);
            }
        });
    }
    /**
     * 请求统计分析
     */
    private void getStatistical(String regionid,String industrytype,String flag){
        showLoading();
        String url = NetConstans.URL_CONFIG.statistical_list_url;
        StatisticalRequest request = new StatisticalRequest();
        request.setRegionID(regionid);
        request.setIndustryType(industrytype);
        request.setLeaderflag(flag);
        Map<String,String>map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        // The same endpoint as the other levels is used; the "-3" flag and the industry type set
        // this call apart.
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack(){

            @Override
            public Type getType() {
                return null;
            }

            @Override
            public void onSuccess(final Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        JSONObject jsonObject = JSON.parseObject((String) o);
                        // The reply must contain code, since the Boolean result is unboxed into a
                        // primitive.
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if(isCode){
                            JSONObject data = jsonObject.getJSONObject("ResultJson");
                            if(data != null){
                                JSONArray detail = data.getJSONArray("detail");//明细
                                JSONArray total = data.getJSONArray("total");//合计
                                List<MyDetailReuqest>detailList = null;
                                List<MyTotalRequest> totalList = null;
                                if(detail != null){
                                    detailList = JSON.parseArray(detail.toJSONString(), MyDetailReuqest.class);
                                }
                                if(total != null){
                                    totalList = JSON.parseArray(total.toJSONString(), MyTotalRequest.class);
                                }
                                // Only the first total element counts, with "0" for a null field;
                                // {"sumqiye":"3","sumrs":"40"} shows 3 enterprises and 40
                                // participants.
                                if(totalList != null && totalList.size() > 0){
                                    String sumqiye = totalList.get(0).getSumqiye();
                                    if(sumqiye == null){
                                        sumqiye = "0";
                                    }else{
                                        sumqiye = totalList.get(0).getSumqiye();
                                    }
                                    tv_cpqy.setText(sumqiye);
                                    String s = totalList.get(0).getSumrs();
                                    if(s == null){
                                        s = "0";
                                    }else{
                                        s = totalList.get(0).getSumrs();
                                    }
                                    tv_cprs.setText(s);
                                }

                                // A detail array of, say, two enterprises gives two tappable rows;
                                // a missing or empty array shows the empty view.
                                if(detailList != null && detailList.size() > 0){
                                    adapter.setNewData(detailList);
                                }else{
                                    adapter.setEmptyView(R.layout.empty_view_layout, (ViewGroup) mRecyclerView.getParent());//设置空响应视图
                                }
                            }
                        }else{
                            // A false code shows only the Message toast and does not set the empty
                            // view.
                            ToastUtils.showShortToast(StatisticalIndustryItemActivity.this, message);
                        }

                    }
                });
            }
            // A transport failure dismisses loading and shows the empty view but no toast, so
            // neither the error text nor the code is displayed.
            @Override
            public void onFail(int code, String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        adapter.setEmptyView(R.layout.empty_view_layout, (ViewGroup) mRecyclerView.getParent());//设置空响应视图
                    }
                });

            }
        });

    }
}
