/*
 * Lets the user pick an organization within a region and then an industry, and passes both to
 * SelectorCompanyActivity. onActivityCreate reads the CityResponse "data" extra and starts two
 * separate requests: one for the region's organizations, which fill the list, and one for industry
 * names, which are kept in the lists field. Tapping an organization opens an IndustyDialog over
 * lists. Choosing an industry writes it onto the organization record and starts
 * SelectorCompanyActivity with that record as its "data" extra. Each request calls showLoading and
 * each reply calls dismissLoading, and neither request waits for the other.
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
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.adapter.SelectorMechanismAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.callback.ParameterCallback;
import com.dalrorel.cultivatecommon.masses.model.request.GetMechansmRequest;
import com.dalrorel.cultivatecommon.masses.model.response.CityResponse;
import com.dalrorel.cultivatecommon.masses.model.response.GetMechansmResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.dalrorel.cultivatecommon.masses.view.IndustyDialog;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class SelectorMechanismActivity extends BaseActivity {


    private RecyclerView mRecyclerView;
    DividerItemDecoration dividerItemDecoration;
    SelectorMechanismAdapter adapter;
    /**
     * Industry names filled by getIndustryListData. The field stays null until a reply with a rows
     * array arrives, so a tap before then builds the dialog with null.
     */
    List<String> lists =null;




    @Override
    protected int setLayout() {
        return R.layout.selector_region_layout;
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {

        MyApplication.getsInstance().addActivity(this);
        mRecyclerView = (RecyclerView) findView(R.id.rv_layout);
        setTtle("选择机构");

        initializ();
        // The caller must pass a CityResponse under "data"; its ID is sent as the region id and
        // its FID as the county id.
        CityResponse response = (CityResponse) getIntent().getSerializableExtra("data");
        getMechanismData(response);
        // Runs alongside the organization request, so the two replies can arrive in either order.
        getIndustryListData();

    }
    private void initializ(){
        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);
        dividerItemDecoration = new DividerItemDecoration(
                this, 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new SelectorMechanismAdapter(R.layout.selector_reginon_item);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<GetMechansmResponse> list = adapter.getData();
                // Declared final so the dialog callback can write the chosen industry onto this
                // record.
                final GetMechansmResponse response = list.get(position);
                IndustyDialog dialog = null;
                if (dialog==null){
                    // A new dialog is built on each tap from the current lists, so it shows
                    // whatever industries have loaded so far.
                    dialog = new IndustyDialog(SelectorMechanismActivity.this,lists);
                }
                dialog.show();
                dialog.setCallback(new ParameterCallback() {
                    @Override
                    public void parameterInfo(BaseQuickAdapter adapter, int position) {
                        // The dialog passes back the tapped adapter and position, and that item is
                        // read as a String industry name.
                        String industy =(String) adapter.getData().get(position);
                        Intent in = new Intent(SelectorMechanismActivity.this,SelectorCompanyActivity.class);
                        // The industry is stored on the organization record itself;
                        // SelectorCompanyActivity later sends it as the industry type.
                        response.setIndusty(industy);
                        in.putExtra("data",response);
                        startActivity(in);
                    }
                });
            }
        });

    }
    private void getMechanismData(CityResponse response) {
        showLoading();
        String url = NetConstans.URL_CONFIG.get_mechanism_url;
        GetMechansmRequest request = new GetMechansmRequest();
        request.setRegionId(response.getID());
        request.setCountyID(response.getFID());
        // The province is a fixed id and is not taken from the passed city.
        request.setProvinceID("4300000000");
        request.setOrgID("0");
        request.setOrganizationName("");
        request.setPlatform(1);
        // Only the first page of 10 is requested, and there is no load-more.
        request.setPageIndex(1);
        request.setPageSize(10);

        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<GetMechansmResponse>>() {
            @Override
            public void onSuccess(final List<GetMechansmResponse> list) {
                SelectorMechanismActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // setNewData replaces the list with the organizations returned.
                        adapter.setNewData(list);
                    }
                });

            }

            @Override
            public void onFail(int code, final String error) {
                SelectorMechanismActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showShortToast(SelectorMechanismActivity.this,error);
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<GetMechansmResponse>>(){}.getType();
            }
        });
    }

    private void getIndustryListData(){
        showLoading();
        String url = NetConstans.URL_CONFIG.get_industry_url;
        // Hashtable rejects null keys and values, so every value put into this map must be
        // non-null.
        Map<String,String> map = new Hashtable<>();
        NetParamtProvider.getRequestMessage(map,this);
        // Unlike the other requests, this map is filled by NetParamtProvider from this context,
        // given an empty "data" field, and sent with doPostLogin.
        map.put("data","");
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        // The untyped callback is used and getType returns null; onSuccess casts the reply to
        // String and parses it itself with fastjson.
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(final Object o) {
                SelectorMechanismActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        JSONObject jsonObject = JSON.parseObject((String) o);
                        // The reply must contain a boolean "code" and a "ResultJson" object. If
                        // "rows" is missing, lists keeps its previous value.
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        JSONArray data = jsonObject.getJSONObject("ResultJson").getJSONArray("rows");
                        if (data!=null){
                            // The rows are copied into lists as plain strings for the industry
                            // dialog.
                            lists = JSON.parseArray(data.toJSONString(),String.class);
                        }
                        // The message is shown only when code is false, and lists has already been
                        // updated from any rows by then.
                        if (!isCode){
                            ToastUtils.showShortToast(SelectorMechanismActivity.this,message);
                        }
                    }
                });

            }

            @Override
            public void onFail(int code, final String error) {
                SelectorMechanismActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // A failed request leaves lists unchanged, so later dialogs show the
                        // earlier value, or null if nothing has loaded yet.
                        ToastUtils.showShortToast(SelectorMechanismActivity.this,error);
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
