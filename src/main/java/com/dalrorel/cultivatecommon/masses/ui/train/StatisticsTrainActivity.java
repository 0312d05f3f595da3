/*
 * Shows the first page of online training courses for the logged-in user and opens
 * SpecialItemActivity for a tapped course. onActivityCreate sets up the RecyclerView and adapter
 * before starting the request, so the asynchronous callback always has an adapter to fill. The
 * loading indicator is shown before the request and hidden by either callback.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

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
import com.dalrorel.cultivatecommon.masses.adapter.OnLineTrainAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.OnLineTrainRequest;
import com.dalrorel.cultivatecommon.masses.model.response.CompanyResponse;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.ui.home.SpecialItemActivity;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class StatisticsTrainActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    OnLineTrainAdapter adapter;
    DividerItemDecoration dividerItemDecoration;
    CompanyResponse response;
    UserInfo userInfo;

    @Override
    protected int setLayout() {
        return R.layout.activity_online_train_layout;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        // The "data" extra is passed to the request method.
        response = (CompanyResponse) getIntent().getSerializableExtra("data");
        setTtle("在线培训");
        mRecyclerView = (RecyclerView) findView(R.id.rv_layout);
        userInfo=LoginAcacheUtil.getLoginData();
        initializ();
        showLoading();
        getOnLineTrainList(response);
    }

    /**
     * 初始化数据
     */
    private void initializ() {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);
        dividerItemDecoration =
                new DividerItemDecoration(this, 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new OnLineTrainAdapter(R.layout.one_line_item);
        mRecyclerView.setAdapter(adapter);
        // The position indexes the adapter's current data, and the tapped course is sent as the
        // "data" extra.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<OnLineTrainResponse> list= adapter.getData();
                Intent intent=new Intent(StatisticsTrainActivity.this, SpecialItemActivity.class);
                intent.putExtra("data",list.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * 获取在线培训课程列表
     */
    private void getOnLineTrainList(CompanyResponse response) {
        String url = NetConstans.URL_CONFIG.train_course_list_url;
        OnLineTrainRequest request = new OnLineTrainRequest();
        // Only page 1 with 10 items is requested, so at most the first ten courses appear; the -1
        // values and the empty time and name strings are sent as given.
        request.setFlag("pagelist");
        request.setPlatform(1);
        request.setPageIndex(1);
        request.setPageSize(10);
        request.setIsCurrent(-1);
        request.setIsRelease(-1);
        request.setStartTime("");
        request.setEndTime("");
        request.setLessonName("");
        request.setUserCode(userInfo.getUserCode());
        // The organization id comes from a fresh getLoginData call, while the user code comes from
        // the field read in onActivityCreate.
        UserInfo info = LoginAcacheUtil.getLoginData();
        request.setOrganizationID(info.getOrganizationID());
        // NetParamtProvider turns the request object into the form map posted by OkhttpManager.
        Map<String, String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<OnLineTrainResponse>>() {
            @Override
            public void onSuccess(List<OnLineTrainResponse> list) {
                // Both callbacks switch to the UI thread before touching views or the loading
                // indicator.
                StatisticsTrainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // An empty list leaves the adapter unchanged, so the list stays empty.
                        if (list.size() > 0) {
                            adapter.setNewData(list);
                        }
                    }
                });


            }

            @Override
            public void onFail(int code, String error) {
                StatisticsTrainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // The failure text from OkhttpManager is shown as a short toast.
                        Toast.makeText(StatisticsTrainActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public Type getType() {
                // The TypeToken keeps the full List<OnLineTrainResponse> type, which a plain class
                // literal cannot express because of erasure.
                return new TypeToken<List<OnLineTrainResponse>>() {
                }.getType();
            }
        });
    }
}
