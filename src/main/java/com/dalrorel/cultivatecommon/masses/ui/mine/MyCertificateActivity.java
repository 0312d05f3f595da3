/*
 * Lists the user's certificates in a pull-to-refresh RecyclerView and lets an address be submitted
 * for a certificate. onActivityCreate sets up the refresh layout and adapter, then shows the
 * loading view and posts the user code to the certificate-list endpoint; a pull-down repeats that
 * request. An edit dialog reports back through onEditDialogClick, which posts the ID and address
 * and reloads the whole list when the server's code flag is true. Every network callback hops to
 * the UI thread before touching views, and a statistics event spans creation to onDestroy.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.common.interfaces.IEditDialogClickListener;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrClassicFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrDefaultHandler2;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.header.TimeRefreshHeader;
import com.dalrorel.cultivatecommon.masses.adapter.CertificateAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.response.CertificateResult;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCertificateActivity extends BaseActivity implements IEditDialogClickListener {

    private RecyclerView mRecyclerView;
    private CertificateAdapter adapter;
    private PtrClassicFrameLayout mRefreshLayout;
    /**
     * Backing list handed to the adapter when it is constructed; later results reach the adapter
     * through setNewData, not through this list.
     */
    private List<CertificateResult> list = new ArrayList<>();
    private Dialog dialog;
    private UserInfo userInfo;

    /**
     * Never changed here, so it stays 1 and every empty result shows the empty view.
     */
    int pageIndex = 1;

    @Override
    protected int setLayout() {
        return R.layout.ptrclassicframe_refresh_layout;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        StatService.onEventStart(this, "certificate", "我的证书");
        MyApplication.getsInstance().addActivity(this);
        setTtle("我的证书");
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_layout);
        userInfo = LoginAcacheUtil.getLoginData();
        // Both userInfo and initializ must be ready before getCertificateList, since the request
        // reads the user code and the callbacks use mRefreshLayout and adapter.
        initializ();
        showLoading();
        getCertificateList();
    }

    @Override
    protected void OnLeftViewClik(View view) {
        super.OnLeftViewClik(view);
        finish();
    }

    private void initializ() {
        mRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mRefreshLayout.setLastUpdateTimeRelateObject(this);
        TimeRefreshHeader materialHeader = new TimeRefreshHeader(this);
        mRefreshLayout.setHeaderView(materialHeader);
        mRefreshLayout.addPtrUIHandler(materialHeader);
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // No paging: load-more ends at once without requesting anything.
                mRefreshLayout.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getCertificateList();
                // After a pull-down, both directions are enabled again; an empty result arriving
                // later narrows it back to refresh only.
                mRefreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
            }
        });

        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);
        adapter = new CertificateAdapter(this, R.layout.item_certificate, list);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onEditDialogClick(String tag, Object value) {
        // The dialog tag carries the certificate ID, and the value must be a String address; any
        // other type fails the cast.
        updateAddress(tag, (String) value);
    }


    /**
     * 请求证书列表
     */
    private void getCertificateList() {
        String url = NetConstans.URL_CONFIG.CERTIFICATE_LIST;

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("UserCode", userInfo.getUserCode());
        // Only the user code is supplied; the map returned by NetParamtProvider.getRequestMessage
        // is what gets posted.
        Map<String, String> map = NetParamtProvider.getRequestMessage(paramMap);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<CertificateResult>>() {

            @Override
            public void onSuccess(List<CertificateResult> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Both the loading view and the pull header are closed on success and
                        // failure alike, so neither stays spinning.
                        mRefreshLayout.refreshComplete();

                        // A non-empty result replaces the adapter's data. An empty one shows the
                        // empty view, since pageIndex is always 1, and switches the layout to
                        // refresh-only.
                        if (list.size() > 0) {
                            adapter.setNewData(list);
                        } else {
                            if (pageIndex == 1) {
                                adapter.setEmptyView(R.layout.empty_view_layout, (ViewGroup) mRecyclerView.getParent());
                            }
                            mRefreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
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
                        mRefreshLayout.refreshComplete();
                        // Rows already shown stay in place on failure; only a long toast reports
                        // the error.
                        ToastUtils.showLongToast(MyCertificateActivity.this, error);
                    }
                });
            }

            @Override
            public Type getType() {
                // Supplies the full generic List<CertificateResult> type, which erasure would
                // otherwise lose at runtime.
                return new TypeToken<List<CertificateResult>>() {
                }.getType();
            }
        });
    }

    /**
     * 证书领取
     *
     * @param id
     */
    private void updateAddress(String id, String address) {
        String url = NetConstans.URL_CONFIG.CERTIFICATE_ADD_ADDRESS;

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("ID", id);
        paramMap.put("Address", address);
        Map<String, String> map = NetParamtProvider.getRequestMessage(paramMap);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        // Uses doPostLogin, whose success value is handled as the raw JSON string rather than a
        // typed list.
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(Object value) {
                LogUtil.i("updateAddress", (String) value);
                String info = (String) value;
                JSONObject jsonObject = JSON.parseObject(info);
                // Reads the boolean code and the Message text: code true reloads the list, and
                // code false toasts Message.
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                jsonObject.getString("ResultJson");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();

                        if (isCode) {
                            // A successful update reloads the whole list, so the rows shown come
                            // from the server again.
                            getCertificateList();
                        } else {
                            Toast.makeText(MyCertificateActivity.this, message, Toast.LENGTH_LONG).show();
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
                        ToastUtils.showLongToast(MyCertificateActivity.this, error);
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<CertificateResult>>() {
                }.getType();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the event opened in onActivityCreate with the same id and label.
        StatService.onEventEnd(this, "certificate", "我的证书");
    }
}
