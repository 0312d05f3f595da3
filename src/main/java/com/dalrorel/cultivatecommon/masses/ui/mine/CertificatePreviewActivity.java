/*
 * Screen that sets its title and uses Glide to load the image at the URL from the intent into
 * R.id.iv_certificate.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.base.BaseActivity;

/**
 * Shows the certificate image whose URL comes in extra "url".
 */
public class CertificatePreviewActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.activity_certificate_preview;
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setTtle("证书预览");
        ImageView certificateIV = findView(R.id.iv_certificate);
        // Glide.with(this) binds the load to this activity's lifecycle, so it stops when the
        // activity is destroyed.
        Glide.with(this).load(getIntent().getStringExtra("url")).into(certificateIV);
    }
}
