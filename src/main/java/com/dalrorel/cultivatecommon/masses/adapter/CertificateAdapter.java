/*
 * Renders certificate rows with the lesson name, course title and mailing address, a button to
 * preview the certificate and a button to request mailing. The mail button's label and background
 * depend on whether the item already has an address. An empty address shows the request label on
 * the blue background; otherwise the success label shows on the red background. A tap on the
 * preview button starts the preview screen with the certificate value under the "url" extra. A tap
 * on the mail button opens an address dialog only while the address is empty.
 */
package com.dalrorel.cultivatecommon.masses.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.model.response.CertificateResult;
import com.dalrorel.cultivatecommon.masses.ui.mine.CertificatePreviewActivity;
import com.dalrorel.cultivatecommon.masses.view.EditDialog;

import java.util.List;

public class CertificateAdapter extends BaseQuickAdapter<CertificateResult, BaseViewHolder> {
    /**
     * Starts the preview screen and loads the backgrounds. The mail click casts it to Activity to
     * host the dialog, so an Activity must be passed in.
     */
    Context context;
    List<CertificateResult> list;
    public CertificateAdapter(Context context,int layoutResId, @Nullable List<CertificateResult> data) {
        super(layoutResId, data);
        this.context=context;
        this.list=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CertificateResult item) {
        helper.setText(R.id.tv_stage_name,item.getLessonName());
        helper.setText(R.id.tv_industry,item.getCourseTitle());
        helper.setText(R.id.tv_address,item.getAddress());
        helper.getView(R.id.tv_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CertificatePreviewActivity.class);
                intent.putExtra("url",item.getPassCertificate());
                context.startActivity(intent);
            }
        });
        // Both branches set the label and the background, because a recycled row would otherwise
        // keep the previous item's look.
        if(TextUtils.isEmpty(item.getAddress())){
            helper.setText(R.id.btn_mail,"申请邮寄");
            helper.getView(R.id.btn_mail).setBackground(context.getResources().getDrawable(R.drawable.certificate_mail_blue_bg));
        }else{
            helper.setText(R.id.btn_mail,"申请邮寄成功");
            helper.getView(R.id.btn_mail).setBackground(context.getResources().getDrawable(R.drawable.certificate_mail_red_bg));
        }
        helper.getView(R.id.btn_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is checked again at tap time, so rows that already have an address
                // ignore taps.
                if(TextUtils.isEmpty(item.getAddress())){
                    // The dialog receives the item ID converted to a string and the title 添加地址.
                    new EditDialog((Activity) context,""+item.getID(),"添加地址").show();
                }
            }
        });
    }

    @Override
    public long getItemId(int i) {
        // The adapter position serves as the item id, so an id follows the position and not the
        // certificate.
        return i;
    }
}
