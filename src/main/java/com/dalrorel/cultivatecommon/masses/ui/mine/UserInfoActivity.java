/*
 * Shows the logged-in user's profile from cached login data. It displays the organization and user
 * name, a gender derived from the ID card number, the ID card itself, and a circular avatar. Text
 * fields are filled once in onCreate. The avatar is reloaded from the cache in every onResume, so
 * a photo changed in ChangePhotoActivity appears when this screen returns to the foreground.
 * Tapping either photo view opens ChangePhotoActivity.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.Http.OkHttpClientManager;
import com.dalrorel.cultivatecommon.common.utils.GlideCircleTransform;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.utils.CodeUtils;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;

public class UserInfoActivity extends BaseActivity {

    private TextView nameTV;
    private TextView sexTV;
    private TextView IDcardTV;
    private TextView carNumTV;
    private TextView mileageTV;
    private TextView carTimeTV;
    private TextView licenseTimeTV;
    private LinearLayout carInfoLayout;
    private OkHttpClientManager okManager=new OkHttpClientManager();
    private UserInfo userInfo;
    private MyApplication application;
    private ImageView photoIV;
    private ImageView changePhotoIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        application= MyApplication.getsInstance();
        application.addActivity(this);
        // Must be loaded before initView, which reads it to fill the text fields.
        userInfo= LoginAcacheUtil.getLoginData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cache is reread here rather than reusing the onCreate copy, so a photo saved by
        // ChangePhotoActivity is picked up on return.
        userInfo= LoginAcacheUtil.getLoginData();
        // The literal string "null", a null reference and an empty string all fall back to the
        // default avatar.
        if (!"null".equals(userInfo.getUserPhoto()) && userInfo.getUserPhoto() != null && !TextUtils.isEmpty(userInfo.getUserPhoto())) {
            // replace swaps every occurrence of "pic" in the URL for "200x200", not only the
            // first.
            Glide.with(this).load(userInfo.getUserPhoto().replace("pic", "200x200"))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(this)).into(photoIV);
        } else {
            Glide.with(this).load(R.mipmap.ic_default_photo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(this)).into(photoIV);
        }
    }

    private void initView() {
        initTitle(TitleStyle.LEFT,"个人资料");
        nameTV= (TextView) findViewById(R.id.tv_user_name);
        sexTV= (TextView) findViewById(R.id.tv_sex);
        IDcardTV= (TextView) findViewById(R.id.tv_ID_card);
        carNumTV= (TextView) findViewById(R.id.tv_car_num);
        mileageTV= (TextView) findViewById(R.id.tv_mileage);
        carTimeTV= (TextView) findViewById(R.id.tv_car_time);
        licenseTimeTV= (TextView) findViewById(R.id.tv_license_time);
        carInfoLayout= (LinearLayout) findViewById(R.id.ll_car_info);
        photoIV = (ImageView) findViewById(R.id.iv_photo);
        changePhotoIV = (ImageView) findViewById(R.id.iv_change);

        titleLeftLayout.setOnClickListener(this);
        photoIV.setOnClickListener(this);
        changePhotoIV.setOnClickListener(this);

        // Shown as organization name, a hyphen, then user name; null values appear as the text
        // "null" through string concatenation.
        nameTV.setText(userInfo.getOrganizationName()+"-"+userInfo.getUserName());
        String sex="";
        String idcard = userInfo.getIDCard();
        // Gender is looked up only when an ID card is present; otherwise the field shows an empty
        // string.
        if(idcard!=null){
            sex=CodeUtils.getGenderByIdCard(idcard);
        }
        sexTV.setText(sex);
        IDcardTV.setText(userInfo.getIDCard());
        // The car information section is hidden unconditionally, so the car-related views found
        // above are never filled.
        carInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first; both photo views then fall through to the same case.
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_change:
            case R.id.iv_photo:
                // Request code 17 is passed, and the updated photo is shown when onResume re-reads
                // the cached login data.
                startActivityForResult(new Intent(this,ChangePhotoActivity.class), 17);
                break;
        }
    }

}
