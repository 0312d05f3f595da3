/*
 * Shows the second level of the statistics drill-down for the region in the record passed as the
 * "data" extra. onActivityCreate reads that record, renames the two total captions to
 * participating enterprises and participants, and titles the screen from the record. initializ
 * then builds the list in mode 2, and getStatistical posts the region with the flag "-2". The
 * reply's totals and rows are applied on the UI thread. Tapping a row copies this screen's region
 * id into the tapped record and opens StatisticalIndustryItemActivity with it.
 */
package com.dalrorel.cultivatecommon.masses.ui.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class StatisticalIndustryActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    /**
     * This is the record received from StatisticalActivity; it is null when the screen starts
     * without the "data" extra.
     */
    MyDetailReuqest reuqest;
    /**
     * The two captions are renamed in onActivityCreate so that tv_cpqy and tv_cprs read as
     * enterprise count and participant count.
     */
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
        tv_lable.setText("线上培训行业");
        // The title falls back to "统计分析" when the record is null or its qymc is empty.
        setTtle(reuqest != null && !TextUtils.isEmpty(reuqest.getQymc()) ?(reuqest.getQymc()+""):"统计分析");
        initializ();
        showLoading();
        // The region id is made a String with +"", and a null record or null id sends "" instead,
        // so the request never carries a null region.
        getStatistical(reuqest != null && reuqest.getRegionId() != null ? (reuqest.getRegionId()+""):"","","-2"); //请求统计分析
    }
    private void initializ(){
        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);
        dividerItemDecoration = new DividerItemDecoration(this, 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // Mode 2 marks this as the industry level for the shared adapter class.
        adapter = new StatisticalAdapter(R.layout.statistical_item_layout, 2); //参培行业
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyDetailReuqest reuqest1 = (MyDetailReuqest) adapter.getData().get(position);
                // The tapped row's region id is overwritten with the one received here, so the
                // next screen queries the same region together with the row's industry type.
                reuqest1.setRegionId(reuqest.getRegionId());
                Intent in = new Intent(StatisticalIndustryActivity.this,StatisticalIndustryItemActivity.class);
                in.putExtra("data",reuqest1);
                startActivity(in);
            }
        });

    }
    /**
     * 请求统计分析
     */
    private void getStatistical(String regionid,String industrytype,String flag){
        showLoading();
        // The URL is the same as on the top level; only the flag and the region differ.
        String url = NetConstans.URL_CONFIG.statistical_list_url;
        StatisticalRequest request = new StatisticalRequest();
        request.setRegionID(regionid);
        request.setIndustryType(industrytype);
        request.setLeaderflag(flag);
        Map<String,String>map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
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
                        // As on the top level, code must be present because the Boolean result is
                        // unboxed.
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if(isCode){
                            JSONObject data = jsonObject.getJSONObject("ResultJson");
                            // If ResultJson is missing, the totals and the list stay as they were.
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
                                // Totals come from the first element only: sumqiye goes to tv_cpqy
                                // and sumrs to tv_cprs, each defaulting to "0";
                                // {"sumqiye":"5","sumrs":null} shows 5 and 0.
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

                                // A detail array with, for example, four industries gives four
                                // rows; a missing or empty array shows the empty view.
                                if(detailList != null && detailList.size() > 0){
                                    adapter.setNewData(detailList);
                                }else{
                                    adapter.setEmptyView(R.layout.empty_view_layout, (ViewGroup) mRecyclerView.getParent());//设置空响应视图
                                }
                            }
                        }else{
                            // On a false code only the Message toast appears, and the list is left
                            // as it was with no empty view set.
                            ToastUtils.showShortToast(StatisticalIndustryActivity.this, message);
                        }

                    }
                });
            }
            // A transport failure dismisses loading and shows the error toast; the list is left
            // unchanged and the code argument is ignored.
            @Override
            public void onFail(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(StatisticalIndustryActivity.this, error);
                    }
                });
            }
        });

    }
}
