/*
 * Lists SwitchModel entries, one title and content per row, in a vertical RecyclerView dialog.
 * When the exam is marked finished, it also shows a button that opens ExamineErrorActivity for the
 * given exam id. The constructor stores the list, id and flag. onCreate inflates the layout, then
 * initView reads them to set the button's visibility and fill the adapter, and setOnClickListener
 * wires the delete icon. The exam button and the delete icon both go through the one onClick,
 * which switches on the view id.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.base.DividerItemDecoration;
import com.dalrorel.cultivatecommon.masses.callback.ParameterCallback;
import com.dalrorel.cultivatecommon.masses.model.entity.SwitchModel;
import com.dalrorel.cultivatecommon.masses.ui.exam.ExamineErrorActivity;

import java.util.List;

public class Periods1Dialog extends Dialog implements View.OnClickListener {


    private Context mContext;

    private Button button;
    private ImageView sureTV;
    private RecyclerView mRecyclerView;

    private List<SwitchModel> myList;
    private boolean isExamFnish;
    private String examId;

    /**
     * Takes an Activity so that startActivity in onClick runs from an activity context, with no
     * new-task flag needed.
     */
    public Periods1Dialog(Activity context,List<SwitchModel> list,String examid,boolean isState) {
        super(context, R.style.myDialogTheme);
        this.mContext = context;
        this.myList = list;
        this.examId = examid;
        this.isExamFnish = isState;
    }

    /**
     * Leaves list, exam id and context unset; the finish flag defaults to false, so the exam
     * button is hidden.
     */
    public Periods1Dialog(Context context) {
        super(context, R.style.myDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_periods1);
        initView();
        setOnClickListener();
    }

    private void initView() {
        sureTV = (ImageView) findViewById(R.id.iv_delete);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_layout);
        button = (Button) findViewById(R.id.button);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        if (isExamFnish){
            button.setVisibility(View.VISIBLE);
        }else {
            button.setVisibility(View.GONE);
        }
        // The listener is attached even when hidden; a GONE view receives no clicks.
        button.setOnClickListener(this);
        LinearLayoutManager lm = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(lm);
        // 1 = vertical divider orientation
        DividerItemDecoration  dividerItemDecoration = new DividerItemDecoration(mContext, 1);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        MyAdapter adapter = new MyAdapter(R.layout.deatil_item);
        mRecyclerView.setAdapter(adapter);
        adapter.setNewData(myList);
    }

    ParameterCallback callback;

    public void setCallback(ParameterCallback callback) {
        this.callback = callback;
    }

    private void setOnClickListener() {
        sureTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                Intent in = new Intent(mContext, ExamineErrorActivity.class);
                in.putExtra("examId",examId);
                mContext.startActivity(in);
                // Dismissed after starting the activity so the dialog is not still on screen when
                // the user comes back.
                dismiss();
                break;
            case R.id.iv_delete:
                dismiss();
                break;
            default:
                break;
        }
    }

    class MyAdapter extends BaseQuickAdapter<SwitchModel, BaseViewHolder>{

        public MyAdapter( int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, SwitchModel item) {
                // Each row binds title and content into the ids of deatil_item, the layout passed
                // to the adapter in initView.
                helper.setText(R.id.tv_title_name,item.title);
                helper.setText(R.id.tv_content,item.content);
        }
    }

}
