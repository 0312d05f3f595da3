/*
 * Loads images from a URL into an ImageView with Glide in three styles: plain, a circular avatar
 * with a default picture, and rounded corners. Each request is bound to the view's context, and a
 * new load into the same view replaces the earlier request.
 */
package com.dalrorel.cultivatecommon.masses.utils;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.common.utils.GlideCircleTransform;

/**
 * 用 Glide 加载网络图片
 */
public class ImageDisplay {

    public static void displayImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * 圆形头像; 没有地址时显示默认头像
     */
    public static void displayUserImage(String url, ImageView imageView) {
        // The default photo shows while loading and again if the load fails, so the avatar slot is
        // never left blank.
        Glide.with(imageView.getContext()).load(url)
                .placeholder(R.mipmap.ic_default_photo)
                .error(R.mipmap.ic_default_photo)
                .transform(new GlideCircleTransform(imageView.getContext()))
                .into(imageView);
    }

    /**
     * 圆角图片, radius 为圆角半径 (dp)
     */
    public static void displayRoundImage(String url, int radius, final ImageView imageView) {
        // The radius is converted to pixels once, before loading, so the callback only applies it.
        final float radiusPx = DeviceUtil.dipToPX(imageView.getContext(), radius);
        // asBitmap hands the target a Bitmap, which RoundedBitmapDrawableFactory needs, instead of
        // a Drawable.
        Glide.with(imageView.getContext()).load(url).asBitmap().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // Overriding setResource replaces the target's plain setImageBitmap with a rounded
                // drawable built from the loaded bitmap.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                drawable.setCornerRadius(radiusPx);
                imageView.setImageDrawable(drawable);
            }
        });
    }
}
