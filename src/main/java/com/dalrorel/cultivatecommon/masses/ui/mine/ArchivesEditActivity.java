/*
 * Loads the logged-in user's archive record from the server, shows its fields and lets some of
 * them be edited through EditDialog. The whole record is sent back when the right-hand 保存 view in
 * the title bar is tapped. getUserArchives fills archivesData, onEditDialogClick writes dialog
 * input into both the views and archivesData, and editArchives sends archivesData as it stands.
 * The head photo is changed in ChangePhotoActivity and refreshed either from its result or from a
 * photo_updated EventBus event.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.common.interfaces.IEditDialogClickListener;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.MyEvent;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.response.UserArchivesResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.ImageDisplay;
import com.dalrorel.cultivatecommon.masses.utils.LogUtil;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;
import com.dalrorel.cultivatecommon.masses.view.EditDialog;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArchivesEditActivity extends BaseActivity implements View.OnClickListener, IEditDialogClickListener {
    private UserInfo userInfo;
    private ImageView headIV;
    private TextView nameTV;
    private TextView ageTV;
    private TextView IDCardTV;
    private TextView orgTV;
    private TextView optionTV;
    private TextView addressTV;
    private TextView remarkTV;
    /**
     * The first row of the loaded archive. It stays null until a load succeeds; the edit dialogs
     * change it in place, and editArchives sends it whole.
     */
    private UserArchivesResponse.RowsBean archivesData;
    /**
     * Request code used when starting ChangePhotoActivity; onActivityResult checks the result code
     * 0x12, not this value.
     */
    private final int PHOTO_RESULT_CODE = 0x123;

    @Override
    protected int setLayout() {
        return R.layout.activity_archives_edit;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        // Registered here and unregistered in onDestroy, so myEvent receives photo_updated for as
        // long as the screen exists.
        EventBus.getDefault().register(this);
        setTtle("编辑个人档案");
        setTtleRightView("保存");
        // The cached login user; its user code and organisation ID choose which archive
        // getUserArchives loads.
        userInfo = LoginAcacheUtil.getLoginData();
        headIV = (ImageView) findViewById(R.id.iv_head_photo);
        nameTV = (TextView) findViewById(R.id.tv_name);
        ageTV = (TextView) findViewById(R.id.tv_age);
        IDCardTV = (TextView) findViewById(R.id.tv_id_card);
        orgTV = (TextView) findViewById(R.id.tv_org);
        optionTV = (TextView) findViewById(R.id.tv_option);
        addressTV = (TextView) findViewById(R.id.tv_address);
        remarkTV = (TextView) findViewById(R.id.tv_remark);

        findViewById(R.id.rl_head_photo).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_age).setOnClickListener(this);
        findViewById(R.id.rl_id_card).setOnClickListener(this);
        findViewById(R.id.rl_org).setOnClickListener(this);
        findViewById(R.id.rl_option).setOnClickListener(this);
        findViewById(R.id.rl_address).setOnClickListener(this);
        findViewById(R.id.rl_remark).setOnClickListener(this);
        // The load starts at once; edits and saves depend on archivesData, which its success
        // callback sets.
        getUserArchives();
    }

    @Override
    protected void OnRightViewClik(View view) {
        super.OnRightViewClik(view);
        // Saving sends archivesData as held at that moment, including any dialog edits.
        editArchives();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head_photo:
                // The chosen photo comes back through onActivityResult.
                startActivityForResult(new Intent(this, ChangePhotoActivity.class), PHOTO_RESULT_CODE);
                break;


            case R.id.rl_address:
                // The flag given here comes back to onEditDialogClick and picks which field it
                // updates.
                new EditDialog(this, "address", "修改现居地址").show();
                break;
            case R.id.rl_remark:
                new EditDialog(this, "remark", "修改个人简介").show();
                break;

        }
    }

    /*查看个人档案信息*/
    protected void getUserArchives() {
        showLoading();
        String url = NetConstans.URL_CONFIG.query_user_archives;
        // Hashtable rejects null keys and values, so a null user code or organisation ID throws a
        // NullPointerException here.
        Map<String, String> parmMap = new Hashtable<>();
        parmMap.put("UserCode", userInfo.getUserCode());
        parmMap.put("OrganizationID", userInfo.getOrganizationID());
        parmMap.put("Platform", "1");

        // The outer form map holds the common parameters added by NetParamtProvider plus "data",
        // the JSON of parmMap; editArchives builds its request the same way.
        Map<String, String> map = new Hashtable<String, String>();
        NetParamtProvider.getRequestMessage(map, this);
        Gson gson = new Gson();
        String data = gson.toJson(parmMap);
        map.put("data", data);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object message) {
                LogUtil.i("getUserArchives", (String) message);
                JSONObject object = JSON.parseObject((String) message);
                final boolean isCode = object.getBoolean("code");
                final String message2 = object.getString("Message");
                String resultJson = object.getString("ResultJson");
                // ResultJson is itself a JSON string, parsed into UserArchivesResponse before code
                // is checked; only the view updates run on the UI thread.
                final UserArchivesResponse archivesResponse = JSON.parseObject(resultJson, UserArchivesResponse.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (isCode) {
                            // Only the first row is used, so the response must hold at least one.
                            // That row becomes the object that is later edited and saved.
                            archivesData = archivesResponse.getRows().get(0);
                            ImageDisplay.displayUserImage(archivesData.getUserPhoto(), headIV);
                            nameTV.setText(archivesData.getUserName());
                            // Appending "" turns Age into a String, so setText treats it as text
                            // even if getAge returns a number.
                            ageTV.setText(archivesData.getAge() + "");
                            IDCardTV.setText(archivesData.getIDCard());
                            orgTV.setText(archivesData.getOrganizationName());
                            optionTV.setText(archivesData.getRoleName());
                            addressTV.setText(archivesData.getHomeAddress());
                            remarkTV.setText(archivesData.getSummary());
                        } else {
                            ToastUtils.showLongToast(ArchivesEditActivity.this, message2);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String message) {
                // On failure the loader is hidden and the failure message is shown; archivesData
                // keeps its previous value.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showLongToast(ArchivesEditActivity.this, message);
                        LogUtil.i("error", message);
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    /*编辑个人档案信息*/
    protected void editArchives() {
        showLoading();
        String url = NetConstans.URL_CONFIG.edi_user_archives;
        Map<String, String> parmMap = new Hashtable<>();
        parmMap.put("flag", "edit");
        // The whole record goes as JSON under JsonUserFiles, with flag "edit" naming the operation
        // on the server side.
        parmMap.put("JsonUserFiles", new Gson().toJson(archivesData));

        Map<String, String> map = new Hashtable<String, String>();
        NetParamtProvider.getRequestMessage(map, this);
        Gson gson = new Gson();
        String data = gson.toJson(parmMap);
        map.put("data", data);

        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {
            @Override
            public void onSuccess(Object message) {
                LogUtil.i("editArchives", (String) message);
                JSONObject object = JSON.parseObject((String) message);
                final boolean isCode = object.getBoolean("code");
                final String message2 = object.getString("Message");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // The server's Message is shown as a long toast once the loader is hidden.
                        ToastUtils.showLongToast(ArchivesEditActivity.this, message2);
                    }
                });
            }

            @Override
            public void onFail(int code, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtils.showLongToast(ArchivesEditActivity.this, message);
                        LogUtil.i("error", message);
                    }
                });
            }

            @Override
            public Type getType() {
                return null;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request whose result code is 0x12 lands here. data must then be non-null and carry
        // photoUrl. The held userInfo is saved back to the login cache before the new photo is
        // shown.
        if (resultCode == 0x12) {
            String photoUrl = data.getStringExtra("photoUrl");
            LoginAcacheUtil.saveLoginData(userInfo);
            ImageDisplay.displayUserImage(photoUrl, headIV);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void myEvent(MyEvent myEvent) {
        // Re-reads the cached login user, so the photo shown is whatever the cache now holds.
        if (TextUtils.equals(myEvent.getTitle(), "photo_updated")) {//切换头像消息
            userInfo = LoginAcacheUtil.getLoginData();
            ImageDisplay.displayUserImage(userInfo.getUserPhoto(), headIV);
        }
    }

    @Override
    public void onEditDialogClick(String flag, Object obj) {
        // obj must be a String. The flag set when the dialog was created picks the view and the
        // archivesData field, and an unknown flag changes nothing. archivesData must already be
        // loaded, or the setter call throws.
        String content = (String) obj;
        switch (flag) {
            case "name":
                nameTV.setText(content);
                archivesData.setUserName(content);
                break;
            case "address":
                addressTV.setText(content);
                archivesData.setHomeAddress(content);
                break;
            case "remark":
                remarkTV.setText(content);
                archivesData.setSummary(content);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onActivityCreate, so EventBus stops delivering events to
        // this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
