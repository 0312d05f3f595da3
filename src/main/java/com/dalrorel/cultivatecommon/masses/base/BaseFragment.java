/*
 * The subclass builds its view in initView, called from onCreateView. It fills data in initData,
 * called from onActivityCreated after super, so the view and the host activity both exist by then.
 * showLoading and dismissLoading share one lazily built KProgressHUD.
 */
package com.dalrorel.cultivatecommon.masses.base;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dalrorel.cultivatecommon.R;

/**
 * Base of the masses fragments: the view comes from initView, then initData runs once the host
 * activity is created. The loading HUD works like the one in BaseActivity.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Null until the first showLoading; package-private, so classes in this package can reach it.
     */
    KProgressHUD kProgressHUD;

    /**
     * Whatever this returns becomes the fragment's view, unchanged.
     */
    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData does nothing unless a subclass overrides it.
        initData();
    }

    public void showLoading() {
        showLoading("正在载入中...");
    }

    public void showLoading(String loadingtxt) {
        // Built once and reused; each call sets its own label.
        if (kProgressHUD == null) {
            ImageView img = new ImageView(getContext());
            img.setBackgroundResource(R.drawable.bga_refresh_loding);
            // The cast needs bg_refresh_loding to be an animation-list drawable; any other
            // drawable type throws ClassCastException here.
            AnimationDrawable animationDrawable = (AnimationDrawable) img.getBackground();
            // Started once, when the HUD is first built; later calls reuse the same image.
            animationDrawable.start();
            kProgressHUD = KProgressHUD.create(getContext())
                    .setCustomView(img)
                    .setLabel(loadingtxt, -0x8c8c8d)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setMaxProgress(100);
        }
        // The builder's label only covers the first call, so this line makes a later call with
        // different text replace the earlier label; the color value matches the builder's.
        kProgressHUD.setLabel(loadingtxt, -0x8c8c8d);
        kProgressHUD.show();
    }

    public void dismissLoading() {
        // Does nothing if showLoading was never called or the HUD is already hidden.
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }
}
