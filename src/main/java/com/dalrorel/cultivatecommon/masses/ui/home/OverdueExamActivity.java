/*
 * Shows a paged, pull-to-refresh list of the logged-in user's exams from the all-exam-list
 * endpoint. onActivityCreate reads the cached login data, sets up the refresh layout and adapter
 * in initializ, then loads page 1. Pulling down resets pageIndex to 1 and pulling up increments
 * it, and both then call getOverdueExam again. Every request is built from the shared pageIndex
 * and userInfo fields. The network callbacks switch back to the UI thread to update the adapter
 * and end the refresh animation, and a Baidu Mobile Stats event is started on create and ended in
 * onDestroy under the same id and label.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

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
import com.dalrorel.cultivatecommon.masses.adapter.OverdueExamAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.OverdueExamRequest;
import com.dalrorel.cultivatecommon.masses.model.response.ExamListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class OverdueExamActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {


    private RecyclerView mRecyclerView;

    private PtrClassicFrameLayout mRefreshLayout;

    OverdueExamAdapter tableAdapter;

    /**
     * 1-based page number shared by the pull handlers and the network callbacks; the callbacks
     * read it when the reply arrives to decide whether the result replaces the list or is appended
     * to it.
     */
    int pageIndex = 1;
    /**
     * Read once in onActivityCreate; getOverdueExam reads its organization id and user code, so it
     * must be set before the first request.
     */
    UserInfo userInfo;

    @Override
    protected int setLayout() {
        return R.layout.ptrclassicframe_refresh_layout;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        StatService.onEventStart(this,"historyTest","历史考试");
        MyApplication.getsInstance().addActivity(this);
        setTtle("历史考试");
        mRecyclerView =  findViewById(R.id.rv_layout);
        userInfo = LoginAcacheUtil.getLoginData();
        // initializ must run before the first request so that mRefreshLayout and tableAdapter
        // exist when the callback uses them.
        initializ();
        // Paired with dismissLoading, which both the success and failure callbacks call.
        showLoading();
        getOverdueExam();


    }
    private void initializ(){
        mRefreshLayout =  findViewById(R.id.ptr_layout);
        mRefreshLayout.setLastUpdateTimeRelateObject(this);
        TimeRefreshHeader materialHeader = new TimeRefreshHeader(this);
        mRefreshLayout.setHeaderView(materialHeader);
        // The header is set as the view and also registered as a UI handler, so it receives the
        // layout's pull and refresh state changes.
        mRefreshLayout.addPtrUIHandler(materialHeader);
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is advanced before the request so the callback sees pageIndex > 1 and
                // appends; if the request fails, onFail steps the page back, e.g. page 3 fails,
                // pageIndex goes 3 → 2, and the next pull asks for 3 again.
                pageIndex++;
                getOverdueExam();

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting to 1 makes the reply replace the adapter data, and Mode.BOTH turns
                // pull-up loading back on after an empty page has limited the layout to REFRESH.
                pageIndex = 1;
                getOverdueExam();
                mRefreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
            }


        });

        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);
        tableAdapter = new OverdueExamAdapter(this,R.layout.p_view_examed_item);
        mRecyclerView.setAdapter(tableAdapter);

    }


    //在线考试
    private void getOverdueExam(){
        String url = NetConstans.URL_CONFIG.all_exam_list_url;
        OverdueExamRequest request = new OverdueExamRequest();
        request.setPageIndex(pageIndex);
        // The page size is fixed at 10, and the list only counts as finished when a page comes
        // back empty: a short page of 4 rows still leaves load-more on, and the next, empty page
        // turns it off.
        request.setPageSize(10);
        request.setPlatform(1);
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setStartTime("");

        request.setEndTime("");
        request.setPlatform(1);
        request.setType(1);
        request.setStartTime("");
        request.setEndTime("");
        request.setExamId(0);
        request.setExamName("");
        request.setUserCode(userInfo.getUserCode());

        // The request object is turned into a string map and posted to the URL; getType below
        // tells OkhttpManager which type the reply is parsed into.
        Map<String,String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<ExamListModel>>() {
            @Override
            public void onSuccess(final List<ExamListModel> list) {
                // All view and adapter changes from the callback are posted to the UI thread.
                OverdueExamActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // Called on every outcome so the header or footer stops its refresh
                        // animation.
                        mRefreshLayout.refreshComplete();
                        // The first page replaces the adapter's contents, later pages are appended.
                        if (list.size()>0){
                            if (pageIndex == 1) {
                                tableAdapter.setNewData(list);
                            } else {
                                tableAdapter.addData(list);
                            }
                        }else {
                            // An empty first page shows the empty layout inside the RecyclerView's
                            // parent; an empty later page leaves the rows already shown.
                            if (pageIndex==1){
                                tableAdapter.setEmptyView(R.layout.empty_view_layout,(ViewGroup) mRecyclerView.getParent());
                            }
                            // Any empty page turns pull-up loading off until a pull-down sets
                            // Mode.BOTH again.
                            mRefreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, final String error) {
                OverdueExamActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        mRefreshLayout.refreshComplete();
                        // Undoes the increment from onLoadMoreBegin; page 1 is never decremented,
                        // so pageIndex stays at least 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        ToastUtils.showLongToast(OverdueExamActivity.this,error);
                    }
                });
            }

            @Override
            public Type getType() {
                // TypeToken captures the generic List<ExamListModel> type, which a plain class
                // literal cannot express.
                return new TypeToken<List<ExamListModel>>(){}.getType();
            }
        });

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the event started in onActivityCreate, using the same id and label.
        StatService.onEventEnd(this,"historyTest","历史考试");
    }
}
