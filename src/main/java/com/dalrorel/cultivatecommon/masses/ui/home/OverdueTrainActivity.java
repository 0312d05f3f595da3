/*
 * Shows a paged, pull-to-refresh list of the user's training courses from the train-course-list
 * endpoint and opens SpecialItemActivity for a tapped course. The setup follows
 * OverdueExamActivity: onActivityCreate loads the cached login data, builds the refresh layout and
 * HomeTrainAdapter in initializ, and requests a page. The shared pageIndex decides whether a reply
 * replaces the adapter data or is appended to it. onResume also resets to page 1 and reloads, so
 * the list is fetched again each time the screen comes back into view. A failed request shows the
 * empty view rather than an error message.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrClassicFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrDefaultHandler2;
import com.dalrorel.cultivatecommon.common.ptrRefresh.PtrFrameLayout;
import com.dalrorel.cultivatecommon.common.ptrRefresh.header.TimeRefreshHeader;
import com.dalrorel.cultivatecommon.masses.adapter.HomeTrainAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.OnLineTrainRequest;
import com.dalrorel.cultivatecommon.masses.model.response.OnLineTrainResponse;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class OverdueTrainActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mRefreshLayout;
    private HomeTrainAdapter tableAdapter;
    /**
     * Shared by the pull handlers, onResume and the network callbacks; a value of 1 means the next
     * reply replaces the list.
     */
    private int pageIndex = 1;
    private UserInfo userInfo;
    @Override
    protected int setLayout() {
        return R.layout.ptrclassicframe_refresh_layout;
    }


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        StatService.onEventStart(this,"historyCurriculum","历史课程");
        MyApplication.getsInstance().addActivity(this);
        MyApplication.getsInstance().addActivity(this);
        setTtle("历史课程");
        mRecyclerView =  findViewById(R.id.rv_layout);
        // Must be set before getOnLineTrainList, which reads the organization id and user code
        // from it.
        userInfo = LoginAcacheUtil.getLoginData();
        // initializ assigns mRefreshLayout and tableAdapter, which onResume and the callbacks use.
        initializ();

        showLoading();
        getOnLineTrainList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onActivityCreate, so the first display sends two list
        // requests. Returning from SpecialItemActivity reloads the first page.
        pageIndex = 1;
        // Turns pull-up loading back on in case an earlier empty page had limited the layout to
        // REFRESH.
        mRefreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
        getOnLineTrainList();
    }

    private void initializ(){
        mRefreshLayout =  findViewById(R.id.ptr_layout);
        mRefreshLayout.setLastUpdateTimeRelateObject(this);
        TimeRefreshHeader materialHeader = new TimeRefreshHeader(this);
        mRefreshLayout.setHeaderView(materialHeader);
        mRefreshLayout.addPtrUIHandler(materialHeader);
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced before the request, and onFail steps it back if the load
                // fails, so a failed load-more asks for the same page next time.
                pageIndex++;
                getOnLineTrainList();

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 makes the reply replace the adapter data, and Mode.BOTH turns load-more
                // back on after an empty page.
                pageIndex = 1;
                getOnLineTrainList();
                mRefreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
            }


        });

        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);
        tableAdapter = new HomeTrainAdapter(this,true,R.layout.pubic_timer_layout,false);
        mRecyclerView.setAdapter(tableAdapter);
        // Without this registration, taps on items would not reach onItemClick below.
        tableAdapter.setOnItemClickListener(this);

    }

    private void getOnLineTrainList(){
        String url =  NetConstans.URL_CONFIG.train_course_list_url;
        OnLineTrainRequest request = new OnLineTrainRequest();
        request.setPageIndex(pageIndex);
        request.setIsCurrent(-1);
        request.setIsRelease(-1);
        // Each request asks for 10 rows; as in the exam list, only an empty page ends loading.
        request.setPageSize(10);
        request.setPlatform(1);
        request.setFlag("pagelist");
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setStartTime("");
        request.setEndTime("");
        request.setLessonName("");
        request.setIsEpire(1);
        request.setUserCode(userInfo.getUserCode());
        Map<String ,String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<OnLineTrainResponse>>() {
            @Override
            public void onSuccess(final List<OnLineTrainResponse> list) {
                // Adapter and view changes from the callback are posted to the UI thread.
                OverdueTrainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mRefreshLayout.refreshComplete();
                        // A non-empty page replaces the data on page 1 and is appended on later
                        // pages. An empty page shows the empty view only on page 1, and any empty
                        // page turns pull-up loading off.
                        if (list.size()>0){
                            if (pageIndex == 1) {
                                tableAdapter.setNewData(list);
                            } else {
                                tableAdapter.addData(list);
                            }
                        }else {
                            if (pageIndex==1){
                                tableAdapter.setEmptyView(R.layout.empty_view_layout,(ViewGroup) mRecyclerView.getParent());
                            }
                            mRefreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, String error) {
                OverdueTrainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mRefreshLayout.refreshComplete();
                        // Undoes the load-more increment so the same page is asked for again. The
                        // empty view is then set whatever the page, and the error text is not
                        // shown.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        tableAdapter.setEmptyView(R.layout.empty_view_layout,(ViewGroup) mRecyclerView.getParent());
                    }
                });
            }

            @Override
            public Type getType() {
                // TypeToken carries the generic list type the reply is parsed into.
                return new TypeToken<List<OnLineTrainResponse>>(){}.getType();
            }
        });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter data is read as OnLineTrainResponse. The tapped item goes out as the "data"
        // extra, which putExtra only accepts for a Serializable or Parcelable type.
        List<OnLineTrainResponse> list = adapter.getData();
        Intent in = new Intent(this,SpecialItemActivity.class);
        in.putExtra("data",list.get(position));
        startActivity(in);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the event started in onActivityCreate, using the same id and label.
        StatService.onEventEnd(this,"historyCurriculum","历史课程");
    }
}
