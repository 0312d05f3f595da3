/*
 * Shows a preview of the logged-in user's profile together with their online and offline training
 * records. On creation the cached login user is read, the name line and the two record lists are
 * set up, and three separate POST requests go out: one for the profile archive and one each for
 * the first page of online and offline records. Each request wraps its parameters as a JSON string
 * under "data", next to the common fields that NetParamtProvider adds. Each callback reads "code",
 * "Message" and "ResultJson" and changes views on the UI thread. The replies may arrive in any
 * order and share userInfo, dataCount and the views.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.adapter.TrainRecordOnLineAdapter;
import com.dalrorel.cultivatecommon.masses.adapter.TrainRecordUnLineAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.response.TrainRecordOnLineResponse;
import com.dalrorel.cultivatecommon.masses.model.response.TrainRecordUnLineResponse;
import com.dalrorel.cultivatecommon.masses.model.response.UserArchivesResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class ArchivesPreviewActivity extends BaseActivity {

    private TextView nameTV;
    private TextView remarkTV;
    private TextView positionTV;
    private TextView idcardTV;
    private TextView companyTV;
    private TextView addressTV;
    private ImageView headIV;

    private RecyclerView onlineRV;
    private RecyclerView otherRV;

    private TrainRecordOnLineAdapter onlineAdapter;
    private TrainRecordUnLineAdapter otherAdapter;

    /**
     * Page size sent with both record requests, so each request asks for page 1 with 10 items.
     */
    private int pageSize = 10;
    /**
     * Written by both record callbacks from their "total" field, so it holds the value from
     * whichever list reply was handled last.
     */
    private int dataCount = 0;
    /**
     * Collects every parsed page of online records, while the adapter itself is given only the
     * newest page.
     */
    private List<TrainRecordOnLineResponse> onLineData = new ArrayList<>();
    /**
     * Same role as onLineData, for the offline records.
     */
    private List<TrainRecordUnLineResponse> unLineData = new ArrayList<>();

    /**
     * First row of the archive reply; it stays null until that request succeeds.
     */
    private UserArchivesResponse.RowsBean archivesData;
    /**
     * Cached login user from LoginAcacheUtil; it is read again on every resume.
     */
    private UserInfo userInfo;

    @Override
    protected int setLayout() {
        return R.layout.activity_archives_preview;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        setTtle("个人档案预览");
        // Loaded before initView, because initView and the requests it starts dereference
        // userInfo.
        userInfo = LoginAcacheUtil.getLoginData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the cache on resume lets a photo saved by another screen show here.
        // ChangePhotoActivity writes the cache after an upload. When the archive reply arrives, it
        // replaces this image with the archive's photo.
        userInfo = LoginAcacheUtil.getLoginData();
        ImageDisplay.displayUserImage(userInfo.getUserPhoto(),headIV);
    }

    private void initView() {
        headIV = (ImageView) findViewById(R.id.iv_head_photo);
        nameTV = (TextView) findViewById(R.id.tv_name);
        remarkTV = (TextView) findViewById(R.id.tv_remark);
        positionTV = (TextView) findViewById(R.id.tv_position);
        idcardTV = (TextView) findViewById(R.id.tv_idcard);
        companyTV = (TextView) findViewById(R.id.tv_company);
        addressTV = (TextView) findViewById(R.id.tv_address);

        onlineRV = (RecyclerView) findViewById(R.id.rv_online);
        otherRV = (RecyclerView) findViewById(R.id.rv_other);

        String sex = "";
        // Maps sex values "1" and "0" to the two labels, so "1" gives name + " | " + label. Any
        // other value, including null, leaves sex empty and only the name is shown.
        if ("1".equals(userInfo.getSex())) {
            sex = "男";
        } else if ("0".equals(userInfo.getSex())) {
            sex = "女";
        }

        if (TextUtils.isEmpty(sex))
            nameTV.setText(userInfo.getUserName());
        else
            nameTV.setText(userInfo.getUserName() + " | " + sex);

        // Adapters are bound before the requests below, because the list callbacks call setNewData
        // on them.
        initRecycler();

        // The three requests run independently, and only the archive request shows the loading
        // dialog.
        getUserArchives();
        getOnlineTrainData(1);
        getUnlineTrainData(1);
    }

    private void initRecycler() {
        // Each list gets its own LayoutManager because one instance cannot be attached to two
        // RecyclerViews.
        LinearLayoutManager lm = new LinearLayoutManager(this);
        onlineRV.setLayoutManager(lm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        onlineRV.addItemDecoration(dividerItemDecoration);
        onlineAdapter = new TrainRecordOnLineAdapter(R.layout.item_train_record);
        onlineAdapter.bindToRecyclerView(onlineRV);
        // The adapter shows this placeholder while it holds no records, so an empty or failed
        // reply leaves it visible.
        onlineAdapter.setEmptyView(R.layout.empty_view_layout);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        otherRV.setLayoutManager(llm);
        DividerItemDecoration dividerItemDecorations = new DividerItemDecoration(this, 1);
        otherRV.addItemDecoration(dividerItemDecorations);
        otherAdapter = new TrainRecordUnLineAdapter(R.layout.item_train_record);
        otherAdapter.bindToRecyclerView(otherRV);
        otherAdapter.setEmptyView(R.layout.empty_view_layout);
    }

    /**
     * 获取个人档案
     */
    protected void getUserArchives() {
        // Dismissed on the UI thread in both the success and failure callbacks.
        showLoading();
        String url = NetConstans.URL_CONFIG.query_user_archives;
        Map<String, String> parmMap = new Hashtable<String, String>();
        parmMap.put("UserCode", userInfo.getUserCode());
        parmMap.put("OrganizationID", userInfo.getOrganizationID());
        // Same fixed "Platform" value as the two record requests send.
        parmMap.put("Platform", "1");

        // Outer form map: NetParamtProvider fills the shared request fields, and then the JSON of
        // parmMap is added under "data".
        Map<String, String> map = new Hashtable<String, String>();
        NetParamtProvider.getRequestMessage(map, this);
        String data = new Gson().toJson(parmMap);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(Object o) {
                LogUtil.i("getUserArchives", (String) o);
                // Parsing happens in the callback before the switch to the UI thread, and only the
                // final values are captured by the Runnable.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject((String) o);
                final boolean isCode = jsonObject.getBoolean("code");
                final String message = jsonObject.getString("Message");
                // Here ResultJson is read as text and parsed a second time into
                // UserArchivesResponse, whereas the record callbacks read it as a nested object.
                String resultJson = jsonObject.getString("ResultJson");
                final UserArchivesResponse archivesResponse = JSON.parseObject(resultJson, UserArchivesResponse.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (isCode) {
                            // Only the first row is shown, and its user name replaces the name
                            // line built in initView, which loses the sex label.
                            archivesData = archivesResponse.getRows().get(0);
                            ImageDisplay.displayUserImage(archivesData.getUserPhoto(),headIV);
                            nameTV.setText(archivesData.getUserName());
                            idcardTV.setText(archivesData.getIDCard());
                            companyTV.setText(archivesData.getOrganizationName());
                            positionTV.setText(archivesData.getRoleName());
                            addressTV.setText(archivesData.getHomeAddress());
                            remarkTV.setText(archivesData.getSummary());
                        } else {
                            // A false code shows the server's Message and leaves the profile views
                            // unchanged.
                            ToastUtils.showLongToast(ArchivesPreviewActivity.this, message);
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
                        //获取用户和单位信息失败
                        ToastUtils.showLongToast(ArchivesPreviewActivity.this, error);
                        LogUtil.i("error",error);
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    /**
     * 获取线上培训记录列表
     */
    private void getOnlineTrainData(int pageIndex) {
        String url = NetConstans.URL_CONFIG.online_train_record;
        Map<String, String> paramMap = new Hashtable<String, String>();
        paramMap.put("UserCode", userInfo.getUserCode());
        paramMap.put("OrganizationID", userInfo.getOrganizationID());
        paramMap.put("Platform", "1");
        // Page index and size are sent as decimal strings, so page 1 and size 10 become "1" and
        // "10".
        paramMap.put("PageIndex", "" + pageIndex);
        paramMap.put("PageSize", "" + pageSize);

        Map<String, String> map = new Hashtable<String, String>();
        NetParamtProvider.getRequestMessage(map, this);
        String data = new Gson().toJson(paramMap);
        LogUtil.i("getTrainData", data);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the archive callback, all parsing here runs inside the Runnable
                        // on the UI thread.
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject((String) o);
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            // In this reply ResultJson is a nested object holding "rows" and
                            // "total".
                            com.alibaba.fastjson.JSONObject js = jsonObject.getJSONObject("ResultJson");
                            com.alibaba.fastjson.JSONArray jsonData = js.getJSONArray("rows");
                            dataCount = js.getInteger("total");
                            // The rows array is serialized back to text and then parsed into typed
                            // records.
                            List<TrainRecordOnLineResponse> results = JSON.parseArray(jsonData.toJSONString(), TrainRecordOnLineResponse.class);
                            onLineData.addAll(results);
                            // setNewData replaces the list contents with this page only, so after
                            // page 1 the adapter and onLineData hold the same records.
                            onlineAdapter.setNewData(results);
                        } else {
                            ToastUtils.showShortToast(ArchivesPreviewActivity.this, message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure only shows a toast, and the list keeps its empty view.
                        ToastUtils.showShortToast(ArchivesPreviewActivity.this, error);
                    }
                });

            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    /**
     * 获取线下培训记录列表
     */
    private void getUnlineTrainData(int pageIndex) {
        String url = NetConstans.URL_CONFIG.unline_train_record;
        Map<String, String> paramMap = new Hashtable<String, String>();
        paramMap.put("UserCode", userInfo.getUserCode());
        paramMap.put("OrganizationID", userInfo.getOrganizationID());
        paramMap.put("Platform", "1");
        paramMap.put("PageIndex", "" + pageIndex);
        paramMap.put("PageSize", "" + pageSize);
        Map<String, String> map = new Hashtable<String, String>();
        NetParamtProvider.getRequestMessage(map, this);
        String data = new Gson().toJson(paramMap);
        LogUtil.i("getTrainData", data);
        map.put("data", data);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {

            @Override
            public void onSuccess(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject((String) o);
                        boolean isCode = jsonObject.getBoolean("code");
                        String message = jsonObject.getString("Message");
                        if (isCode) {
                            com.alibaba.fastjson.JSONObject js = jsonObject.getJSONObject("ResultJson");
                            com.alibaba.fastjson.JSONArray jsonData = js.getJSONArray("rows");
                            dataCount = js.getInteger("total");
                            List<TrainRecordUnLineResponse> results = JSON.parseArray(jsonData.toJSONString(),
                                    TrainRecordUnLineResponse.class);
                            unLineData.addAll(results);
                            // Mirrors the online callback: offline records replace the adapter
                            // contents, while unLineData keeps every page.
                            otherAdapter.setNewData(results);
                        } else {
                            ToastUtils.showShortToast(ArchivesPreviewActivity.this, message);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast(ArchivesPreviewActivity.this, error);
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
