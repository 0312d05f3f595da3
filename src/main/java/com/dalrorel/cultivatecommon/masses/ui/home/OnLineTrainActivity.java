/*
 * Shows the user's training lessons as a paged list with pull-to-refresh and load-more. pageIndex
 * is the shared state: refresh, onResume and a refresh DataEnvent reset it to 1, load-more
 * increments it, and a failed later page steps it back. getOnLineTrainList sends that page
 * together with the organization and user code of the cached login. Its callback replaces rows on
 * page 1 and appends on later pages. An empty page switches the layout to refresh-only so
 * load-more stops, and an empty first page also clears the rows and shows the empty view.
 */
package com.dalrorel.cultivatecommon.masses.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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
import com.dalrorel.cultivatecommon.masses.model.entity.DataEnvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* 我的培训
* */
public class OnLineTrainActivity extends BaseActivity  implements BaseQuickAdapter.OnItemClickListener{
    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mRefreshLayout;
    HomeTrainAdapter tableAdapter;
    /**
     * Read once in onActivityCreate; getOnLineTrainList dereferences it with no null check, so
     * login data must be cached before this screen opens.
     */
    UserInfo userInfo;
    /**
     * 1-based page number; every request sends the current value.
     */
    int pageIndex=1;

    @Override
    protected int setLayout() {
        return R.layout.ptrclassicframe_refresh_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEnvent(DataEnvent event){
        // Only refresh events matter here; they restart from page 1.
        if (event.isRefesh()){
            pageIndex = 1;
            getOnLineTrainList();
        }

    }
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setTtle("我的培训");
        setTtleRightView("历史课程");
        mRecyclerView = (RecyclerView)findViewById(R.id.rv_layout);
        userInfo = LoginAcacheUtil.getLoginData();
        // Must run before getOnLineTrainList, because the callbacks use mRefreshLayout and
        // tableAdapter.
        initializ();
        showLoading();
        getOnLineTrainList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page each time the screen returns to the foreground, for example when
        // coming back from a course.
        pageIndex = 1;
        // Restores load-more in case an earlier empty page had switched the layout to
        // refresh-only.
        mRefreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
        getOnLineTrainList();
    }

    @Override
    protected void OnRightViewClik(View view) {
        super.OnRightViewClik(view);
        startActivity(new Intent(this,OverdueTrainActivity.class));
    }

    private void initializ(){
        mRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mRefreshLayout.setLastUpdateTimeRelateObject(this);
        TimeRefreshHeader materialHeader = new TimeRefreshHeader(this);
        mRefreshLayout.setHeaderView(materialHeader);
        mRefreshLayout.addPtrUIHandler(materialHeader);
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is incremented before the fetch. If it fails, onFail steps it back, so
                // a failed page 3 returns pageIndex to 2 and the next load-more asks for 3 again.
                pageIndex++;
                getOnLineTrainList();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex=1;
                getOnLineTrainList();
                // Re-enables load-more after a refresh, because an empty page may have set REFRESH
                // mode.
                mRefreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
            }
        });

        LinearLayoutManager lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(lm);

        tableAdapter  = new HomeTrainAdapter(this,true,R.layout.pubic_timer_layout);
        mRecyclerView.setAdapter(tableAdapter);
        tableAdapter.setOnItemClickListener(this);
    }

    private void getOnLineTrainList(){
        String url = NetConstans.URL_CONFIG.train_course_list_url;
        OnLineTrainRequest request = new OnLineTrainRequest();
        request.setPageIndex(pageIndex);
        request.setIsCurrent(-1);
        request.setIsRelease(-1);
        // Pages hold 10 rows; the -1 values and the empty name and time filters are sent as they
        // are.
        request.setPageSize(10);
        request.setPlatform(1);
        request.setFlag("pagelist");
        request.setOrganizationID(userInfo.getOrganizationID());
        request.setStartTime("");
        request.setEndTime("");
        request.setLessonName("");
        request.setUserCode(userInfo.getUserCode());
        Map<String,String> map = NetParamtProvider.getRequestMessage(request);
        OkhttpManager okhttpManager = OkhttpManager.getInstance();
        okhttpManager.doPost(map, url, new OkhttpManager.OKHttpCallBack<List<OnLineTrainResponse>>() {
            @Override
            public void onSuccess(final List<OnLineTrainResponse> list) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        // The pull gesture is ended on both success and failure, so the header
                        // never stays stuck in its refreshing state.
                        mRefreshLayout.refreshComplete();
                        if (list.size()>0){
                            // The first page replaces the rows, later pages are appended.
                            if (pageIndex == 1) {
                                tableAdapter.setNewData(list);
                            } else {
                                tableAdapter.addData(list);
                            }
                        }
                        else {
                            if (pageIndex==1){
                              // Old rows are cleared in place and the list is redrawn before the
                              // empty view is attached.
                              tableAdapter.getData().clear();
                              tableAdapter.notifyDataSetChanged();
                              tableAdapter.setEmptyView(R.layout.empty_view_layout,(ViewGroup) mRecyclerView.getParent());
                            }
                            // Turns off load-more after any empty page. pageIndex keeps the empty
                            // page's number until a refresh, resume or event resets it.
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
                        // Only pages after the first are stepped back, so pageIndex never drops
                        // below 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                    }
                });
            }

            @Override
            public Type getType() {
                return new TypeToken<List<OnLineTrainResponse>>(){}.getType();
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's own data, and the tapped row is passed whole under
        // "data".
        List<OnLineTrainResponse> list = adapter.getData();
        Intent intent = new Intent(this, SpecialItemActivity.class);
        intent.putExtra("data",list.get(position));
        startActivity(intent);
    }
}
