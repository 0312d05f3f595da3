/*
 * Binds rows that each hold a vertical list. The row's RecyclerView gets a linear layout manager,
 * a one-time divider and a new TableAdapter filled with the item's SwitchModels. Taps on the inner
 * list are forwarded to the ParameterCallback with the inner adapter and position.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.callback.ParameterCallback;
import com.dalrorel.cultivatecommon.masses.model.response.ConsultationInfoVO;

public class MineCenterAdapter extends BaseQuickAdapter<ConsultationInfoVO, BaseViewHolder> {

    Context context;

    public MineCenterAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsultationInfoVO item) {
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_layout);

        LinearLayoutManager lm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(lm);
        // Decorations add up on a recycled view, so the tag marks one that is already added and
        // stops a second divider from being drawn.
        if (recyclerView.getTag(R.id.rv_layout) == null) {
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, 1);
            recyclerView.addItemDecoration(dividerItemDecoration);
            recyclerView.setTag(R.id.rv_layout, dividerItemDecoration);
        }
        // A new inner adapter and click listener are created on every bind, replacing the ones
        // from the view's previous item.
        TableAdapter tableAdapter = new TableAdapter(context, R.layout.table_layout);
        recyclerView.setAdapter(tableAdapter);

        tableAdapter.setNewData(item.getSwitchModels());

        tableAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a callback set through setCallBack, taps are ignored.
                if (callback != null) {
                    callback.parameterInfo(adapter, position);
                }
            }
        });
    }

    ParameterCallback callback;

    public void setCallBack(ParameterCallback callback) {
        this.callback = callback;
    }

}
