/*
 * Lists items under a title, or shows a no-data message when there is nothing to list.
 * Constructors copy the given items into the dialog's own list, so adding or removing items in the
 * caller's list afterwards does not affect the dialog. The inner adapter reads that list by
 * position and shows each item's toString in one row. onCreate inflates the layout, and initView
 * attaches the adapter, picks which view is visible and wires the close text.
 */
package com.dalrorel.cultivatecommon.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.utils.MyLog;

import java.util.ArrayList;

/**
 * 统计表弹窗
 */
public class StatisticsDialog extends Dialog implements View.OnClickListener{

    private TextView titleTV;
    private ListView listView;
    private TextView noDataTV;
    private TextView closeTV;

    private String title = "";
    /**
     * Never null. It starts empty, and the one-argument constructor leaves it empty, which shows
     * the no-data view.
     */
    private ArrayList<Object> dataList = new ArrayList<>();

    private MyAdapter myAdapter = new MyAdapter();

    private Context mContext;

    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns null rather than the item; only getView reads the data.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Inflates a fresh row for every position instead of reusing the view passed in.
            View mView = View.inflate(mContext, R.layout.item_statistic_over_ave, null);

            TextView companyName = (TextView) mView.findViewById(R.id.tv_company_name);

            companyName.setText(dataList.get(i).toString());

            return mView;
        }
    }

    public StatisticsDialog(Activity context) {
        super(context, R.style.myDialogTheme);
        mContext = context;
    }

    public StatisticsDialog(Activity context, String title, ArrayList<Object> dataList) {
        super(context, R.style.myDialogTheme);
        this.dataList.addAll(dataList);
        mContext = context;
        this.title = title;
    }

    public StatisticsDialog(Activity context, ArrayList<Object> dataList) {
        super(context, R.style.myDialogTheme);
        this.dataList.addAll(dataList);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_statistics);
        initView();
    }

    private void initView() {
        titleTV = (TextView) findViewById(R.id.tv_title_name);
        listView = (ListView) findViewById(R.id.list_view);
        noDataTV = (TextView) findViewById(R.id.tv_no_data);
        closeTV = (TextView) findViewById(R.id.tv_close);

        // Without a title argument, the empty default sets an empty heading.
        titleTV.setText(title);

        listView.setAdapter(myAdapter);

        closeTV.setOnClickListener(this);

        MyLog.i("超过平均参学率公司个数",dataList.size()+"");

        // A size of zero hides the list and shows the no-data text. One or more items reverses
        // that.
        if (dataList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataTV.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noDataTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_close:
                dismiss();
                break;
        }

    }
}
