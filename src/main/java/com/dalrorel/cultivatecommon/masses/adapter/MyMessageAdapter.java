/*
 * Binds each MessageResult to one list row through BaseQuickAdapter's convert callback, writing
 * the title, the content and a reformatted push time into three text views.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.MessageResult;

/**
 * 消息的adapter
 */
public class MyMessageAdapter extends BaseQuickAdapter<MessageResult, BaseViewHolder> {
    Context mContext;

    public MyMessageAdapter(Context context, int layout) {
        super(layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageResult item) {
        helper.setText(R.id.tv_msg_title, item.getTitle());
        // The "T" separator becomes a space and the first 19 characters are kept, so
        // "yyyy-MM-ddTHH:mm:ss.fff" shows as "yyyy-MM-dd HH:mm:ss"; a push time shorter than 19
        // characters makes substring throw.
        helper.setText(R.id.tv_time, item.getPushTime().replace("T", " ").substring(0, 19));
        helper.setText(R.id.tv_content, item.getContent());
    }
}
