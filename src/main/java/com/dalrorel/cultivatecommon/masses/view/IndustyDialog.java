/*
 * Shows a list of strings in a dialog four fifths of the screen wide. The constructor builds a
 * RecyclerView with a BaseQuickAdapter over the given list and registers the dialog itself as the
 * item click listener. A caller sets a ParameterCallback after construction. onItemClick passes
 * the adapter and the tapped position to that callback, so the receiver reads the chosen item
 * through the adapter, and then the dialog dismisses itself.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.callback.ParameterCallback;

import java.util.List;

/**
 * Lists industry names; a tap hands the adapter and position to the callback and closes the
 * dialog.
 */
public class IndustyDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Null until setCallback is called; in that case a tap only closes the dialog.
     */
    private ParameterCallback callback;

    public IndustyDialog(final Context context, List<String> list) {
        super(context, R.style.myDialogTheme);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // simple_list_item_1 is one TextView; the dialog theme would colour it white.
                TextView textView = (TextView) helper.itemView;
                textView.setText(item);
                textView.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            }
        };
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Integer arithmetic with the multiplication first, so the fraction is not truncated to
        // zero. For example, on a 1080-pixel-wide screen, 1080 * 4 / 5 = 864 pixels.
        int width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        setContentView(recyclerView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCallback(ParameterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (callback != null) {
            callback.parameterInfo(adapter, position);
        }
        // Runs whether or not a callback is set, so every tap closes the dialog.
        dismiss();
    }
}
