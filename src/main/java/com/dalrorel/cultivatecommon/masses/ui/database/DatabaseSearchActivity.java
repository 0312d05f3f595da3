/*
 * Search entry screen for the column, with a history of earlier search terms shown in a 4-column
 * grid and stored through SearchHistoryUtil. Pressing the keyboard's search action stores a new
 * term at the front of the history and opens the results screen with the term under "search".
 * Tapping a history term opens the results screen directly. onResume reloads the history each
 * time, and the clear button empties both the list and the store.
 */
package com.dalrorel.cultivatecommon.masses.ui.database;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.masses.adapter.DatabaseHistoryAdapter;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;
import com.dalrorel.cultivatecommon.masses.model.entity.SearchEntity;
import com.dalrorel.cultivatecommon.masses.utils.KeyboardUtils;
import com.dalrorel.cultivatecommon.masses.utils.SearchHistoryUtil;

import java.util.ArrayList;
import java.util.List;

public class DatabaseSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchET;
    private RecyclerView historyRV;
    private List<SearchEntity> historyList = new ArrayList<>();
    private DatabaseHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_database_search;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        MyApplication.getsInstance().addActivity(this);

        setTitleBarShow(false);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_clear_history).setOnClickListener(this);
        searchET = (EditText) findViewById(R.id.et_search);
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only IME_ACTION_SEARCH is handled. Other actions return false, so the editor
                    // keeps its default behaviour for them.
                    boolean handled = false;

                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        KeyboardUtils.hideSoftInput(DatabaseSearchActivity.this);
                        String search = searchET.getText().toString().trim();

                        // Input that is empty after trimming only hides the keyboard: nothing is
                        // stored or opened, but the action is still reported as handled.
                        if (!TextUtils.isEmpty(search)) {
                            // 存储历史记录
                            Boolean had = false;
                            // The match is exact and case-sensitive on the trimmed text, and a
                            // repeated term keeps its place. Example: with history [b, a],
                            // searching "a" changes nothing, while "c" gives [c, b, a] and saves
                            // it.
                            for (int i = 0; i < historyList.size(); i++) {
                                if (search.equals(historyList.get(i).getSearch())) {
                                    had = true;
                                    break;
                                }
                            }
                            if (!had) {
                                SearchEntity searchEntity = new SearchEntity();
                                searchEntity.setSearch(search);
                                historyList.add(0, searchEntity);
                                SearchHistoryUtil.saveHistory(historyList);
                            }

                            startActivity(new Intent(DatabaseSearchActivity.this, DatabaseSearchResultActivity.class).putExtra("search",search));
                        }
                        handled = true;
                    }
                    return handled;
            }
        });
        historyRV = (RecyclerView) findViewById(R.id.rv_history);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        historyRV.setLayoutManager(gridLayoutManager);
        adapter = new DatabaseHistoryAdapter(R.layout.item_database_history);
        adapter.bindToRecyclerView(historyRV);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // historyList is the list handed to the adapter in onResume, so the grid position
                // indexes it directly.
                startActivity(new Intent(DatabaseSearchActivity.this, DatabaseSearchResultActivity.class).putExtra("search", historyList.get(position).getSearch()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null result from the store is replaced with an empty list, so later add and clear
        // calls have a list to work on.
        historyList = SearchHistoryUtil.getHistory();
        if (historyList == null){
            historyList = new ArrayList<>();
        }
        adapter.setNewData(historyList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_cancel:
                finish();
                break;

            case R.id.tv_clear_history:
                // The adapter holds this same list, so setNewData afterwards redraws it empty.
                historyList.clear();
                SearchHistoryUtil.deleteHistory();
                adapter.setNewData(historyList);
                break;
        }
    }
}
