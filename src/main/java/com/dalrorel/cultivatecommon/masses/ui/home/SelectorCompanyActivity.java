/*
 * Lists the companies of an organization chosen on the previous screen and forwards the chosen
 * company to the next step. onActivityCreate sets up the RecyclerView, stores the
 * GetMechansmResponse passed as the "data" extra in the response field, and makes one request for
 * the first page of companies matching that organization and its industry. When a company is
 * tapped, the click handler reads the same response field to copy the organization name onto the
 * tapped CompanyResponse. It then starts either StatisticsTrainActivity or RegisterActivity,
 * depending on flag.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.adapter.SelectorCompanyAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.model.request.CompanyRequest;
import com.dalrorel.cultivatecommon.masses.model.response.CompanyResponse;
import com.dalrorel.cultivatecommon.masses.model.response.GetMechansmResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.other.RegisterActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.StatisticsTrainActivity;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class SelectorCompanyActivity extends BaseActivity {


    private RecyclerView mRecyclerView;
    DividerItemDecoration dividerItemDecoration;
    SelectorCompanyAdapter adapter;
    /**
     * Chooses where a tapped company goes: true opens StatisticsTrainActivity, false opens
     * RegisterActivity. As a field it starts out false.
     */
    boolean flag;
    /**
     * The organization passed in by the caller, kept as a field because the click handler needs
     * its name after the list has loaded.
     */
    GetMechansmResponse response;
    @Override
    protected int setLayout() {
        return R.layout.selector_region_layout;
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        mRecyclerView = (RecyclerView) findView(R.id.rv_layout);
        setTtle("选择公司");

        initializ();
        // Cast without a check, and getCompany dereferences it at once, so the caller must put a
        // GetMechansmResponse under "data".
        response = (GetMechansmResponse) getIntent().getSerializableExtra("data");
        getCompany(response);

    }
    private void initializ(){
        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);
        dividerItemDecoration = new DividerItemDecoration(
                this, 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new SelectorCompanyAdapter(R.layout.selector_reginon_item);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<CompanyResponse> list = adapter.getData();
                CompanyResponse response1 = list.get(position);
                // Copying the organization name onto the company lets the next screen receive both
                // in a single extra.
                response1.setOrgName(response.getOrganizationName());
                Intent in ;
                if (flag){
                    in = new Intent(SelectorCompanyActivity.this,StatisticsTrainActivity.class);
                }else {
                    in = new Intent(SelectorCompanyActivity.this, RegisterActivity.class);
                }

                // The next screen receives the company under the same "data" key this activity
                // reads from its own intent.
                in.putExtra("data",response1);
                startActivity(in);
            }
        });
    }
    //获取公司
    private void  getCompany(GetMechansmResponse response){
        showLoading();
        String url = NetConstans.URL_CONFIG.get_company_url;
        CompanyRequest request = new CompanyRequest();
        request.setFID("0");
        request.setID("0");
        // The industry is the value SelectorMechanismActivity's dialog wrote onto the organization
        // before starting this screen, and the organization id comes from the same record.
        request.setIndustryType(response.getIndusty());
        request.setOrgID(response.getID());
        request.setOrganizationName("");
        request.setPlatform(1);
        // Only page 1 with a size of 10 is requested, and nothing asks for later pages.
        request.setPageIndex(1);
        request.setPageSize(10);
        Map<String,String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<CompanyResponse>>() {
            @Override
            public void onSuccess(final List<CompanyResponse> list) {
                SelectorCompanyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // setNewData replaces whatever the adapter held, so a repeat load does not
                        // duplicate rows.
                        adapter.setNewData(list);
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                SelectorCompanyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // On failure the list keeps whatever it held, and the server's error text
                        // is shown briefly.
                        Toast.makeText(SelectorCompanyActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<CompanyResponse>>(){}.getType();
            }
        });
    }

}
