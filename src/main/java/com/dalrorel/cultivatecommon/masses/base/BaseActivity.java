/*
 * Provides a base Activity that wraps each subclass layout in a shared title-bar frame. onCreate
 * inflates the frame and the subclass content, then tints the status bar and routes title-bar
 * clicks to overridable hooks. Only after that does it call onActivityCreate, so the title-bar
 * helpers are usable from there onward but not before super.onCreate. A single loading HUD is
 * created lazily and reused across calls, and the back key closes it before leaving the screen.
 */
package com.dalrorel.cultivatecommon.masses.base;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lzy.imagepicker.view.SystemBarTintManager;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.view.CustomTitleBar;
import com.dalrorel.cultivatecommon.masses.view.DrawableTextView;

public abstract class BaseActivity extends AppCompatActivity {
    public static final String FLAG_DONT_LOCK_SCREEN_CHANGE = "DONT_LOCK_SCREEN_CHANGE";
    /**
     * This field is created on the first showLoading call and shared by both showLoading
     * overloads, dismissLoading and onBackPressed.
     */
    KProgressHUD kProgressHUD;
    private CustomTitleBar mTtlebar;

    /**
     * layout布局文件：
     */
    protected abstract int setLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup mContent = (ViewGroup) getLayoutInflater().inflate(R.layout.common_title_layout, null);
        // With attachToRoot true, inflate returns mContent itself, so mView is the whole frame
        // with the subclass layout appended after the title bar.
        View mView=getLayoutInflater().inflate(setLayout(), mContent,true);
        setContentView(mView);
        // This runs inside onCreate before onActivityCreate, so overrides of translucentStatusBar
        // and setStatusBarColor must not depend on state set up in onActivityCreate.
        initSystemBarTint();
        // The frame layout must contain title_bar; if it is missing, findView returns null and the
        // next line fails.
        mTtlebar = findView(R.id.title_bar);
        mTtlebar.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Click IDs not listed here are ignored.
                switch (view.getId()) {
                    case R.id.title_bar_left:
                        OnLeftViewClik(view);
                        break;
                    case R.id.title_bar_title:
                        OnMiddleViewClick(view);
                        break;
                    case R.id.title_bar_right:
                        OnRightViewClik(view);
                        break;
                    case R.id.title_bar_space:
                        OnCloseViewClick(view);
                        break;
                }
            }
        });

        // This is called last so the subclass finds the content view, the status bar and the title
        // bar already in place.
        onActivityCreate(savedInstanceState);


    }

    protected abstract void onActivityCreate(Bundle savedInstanceState);

    /**
     * The status bar defaults to the theme's colorPrimary; override this to choose another color.
     */
    protected int setStatusBarColor() {
        return getColorPrimary();
    }

    /**
     * 设置顶栏透明，返回true，透明；false非透明
     */
    protected boolean translucentStatusBar() {
        return false;
    }

    protected void initSystemBarTint() {
        Window window = getWindow();
        // The translucent path lets content draw under a transparent status bar. Below KitKat
        // neither branch applies, so the bar is left unchanged.
        if (translucentStatusBar()) {
            // 透明状态栏，不写在KITKAT里面，因为LOLLIPOP包含KITKAT的属性
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 5.0 以上
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 取消设置Window半透明的Flag
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE); // 设置系统UI元素的可见性
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // 由Window绘制系统栏背景
                // 设置状态栏颜色
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 4.4 - 5.0
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 设置Flag标识 系统栏 背景是*透明*的
            }
        } else {
            // The opaque path colors the bar directly on Lollipop and later; on KitKat a
            // SystemBarTintManager paints a view behind the translucent bar instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(setStatusBarColor());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 创建状态栏的管理实例
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                // 激活状态栏设置
                tintManager.setStatusBarTintEnabled(true);
                // 设置状态栏颜色
                tintManager.setStatusBarTintColor(setStatusBarColor());
            }
        }
    }

    /**
     * 获取主题主颜色
     */
    public int getColorPrimary() {
        TypedValue typedValue = new TypedValue();
        // Passing resolveRefs as true follows references to the final color. If the attribute is
        // absent, data stays at 0, the default of a new TypedValue.
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        return typedValue.data;
    }

    /**
     * 获取主题深颜色
     */
    public int getDarkColorPrimary() {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.data;
    }

    public void initToolBar(Toolbar toolbar, boolean homeAsUpEnabled, String title) {
        toolbar.setTitle(title);
        // getSupportActionBar is non-null only once the toolbar has been installed, so this order
        // is required.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUpEnabled);
    }

    public void initToolBar(Toolbar toolbar, boolean homeAsUpEnabled, int resTitle) {
        initToolBar(toolbar, homeAsUpEnabled, getString(resTitle));
    }

    /**
     * This has the same effect as setTtlebarVisiable.
     */
    public void setTitleBarShow(Boolean bool){
        if (bool){
            mTtlebar.setVisibility(View.VISIBLE);
        }else {
            mTtlebar.setVisibility(View.GONE);
        }
    }

    public void setTtle(String title) {
        mTtlebar.getTitleBarTitle().setText(title);
    }
    //设置标题左右间距失效
    public void setSpace(boolean isspace) {
        mTtlebar.setSpace(isspace);
    }
    //获取标题的文字
    public String getTtleText() {
        return mTtlebar.getTitleBarTitle().getText().toString();
    }
    //标题默认右侧图片视图
    public Button getTtleRightView() {
        return mTtlebar.getTitleBarRightBtn();
    }

    public void setTtleRightView(CharSequence str) {
        getTtleRightView().setText(str);
    }

    public void setTtleRightView(int imgId) {
        // Passing 0 for the other positions clears them, so setting the right icon removes any
        // left icon on the button.
        getTtleRightView().setCompoundDrawablesWithIntrinsicBounds(0,0,imgId,0);
    }

    //标题的默认左侧视图
    public Button getTtleLeftView() {
        return mTtlebar.getTitleBarLeftBtn();
    }

    public void setTtleLeftView(CharSequence str) {
        getTtleLeftView().setText(str);
    }

    public void setTtleLeftView(int imgId) {
        getTtleLeftView().setCompoundDrawablesWithIntrinsicBounds(imgId,0,0,0);
    }

    /**
     * INVISIBLE hides the button but keeps its layout space, unlike GONE.
     */
    public void setTtleLeftView(boolean bl) {
        if (bl) {
            getTtleLeftView().setVisibility(View.VISIBLE);
        } else {
            getTtleLeftView().setVisibility(View.INVISIBLE);
        }
    }

    //标题整体布局
    public void setTtlebarVisiable(boolean bl) {
        if (bl) {
            mTtlebar.setVisibility(View.VISIBLE);
        } else {
            mTtlebar.setVisibility(View.GONE);
        }
    }

    public void setTtlebarBackGround(int mColor) {
        mTtlebar.setBackgroundColor(mColor);
    }

    //获取标题的中央View
    public DrawableTextView getTitleView() {
        return mTtlebar.getTitleBarTitle();
    }

    //标题点击事件监听
    public void setTitleDrableLeftClick(DrawableTextView.DrawableLeftClickListener mListener) {
        getTitleView().setDrawableLeftClickListener(mListener);
    }
    public void setTitleDrableRightClick(DrawableTextView.DrawableRightClickListener mListener) {
        getTitleView().setDrawableRightClickListener(mListener);
    }
    //获取标题默认中央文本视图
    public TextView getTitleBarTitle(){
        return mTtlebar.getTitleBarTitle();
    }
    //标题的右侧图标
    public void setTtleRightImg(int imgId){
        // These title helpers act on the centre title text; each call replaces every compound
        // drawable on that text.
        getTitleView().setCompoundDrawablesWithIntrinsicBounds(0,0,imgId,0);
    }
    public void setTtleLeftAndRightImg(int lImgId,int rImgId){
        getTitleView().setCompoundDrawablesWithIntrinsicBounds(lImgId,0,rImgId,0);
    }
    public void setTtleLeftImg(int imgId){
        getTitleView().setCompoundDrawablesWithIntrinsicBounds(imgId,0,0,0);
    }

    /**
     * By default the left button and the close space finish the activity, while the right button
     * and the title do nothing.
     */
    protected void OnLeftViewClik(View view) {
        finish();
    }

    protected void OnRightViewClik(View view) {
    }

    protected void OnMiddleViewClick(View view) {
    }

    protected void OnCloseViewClick(View view) {
        finish();
    }

    /**
     * The cast is unchecked; if T does not match the view's real type, the ClassCastException
     * appears where the result is assigned.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public void showLoading() {
        // The HUD is built once and reused; each call sets its own label.
        if (kProgressHUD == null) {
            ImageView img = new ImageView(this);
            img.setBackgroundResource(R.drawable.bga_refresh_loding);
            AnimationDrawable animationDrawable = (AnimationDrawable) img.getBackground();
            animationDrawable.start();
            kProgressHUD = KProgressHUD.create(this)
                    .setCustomView(img)
                    .setLabel("正在载入中...", -0x8c8c8d)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setMaxProgress(100);
        }
        // The label is set again on each call, so text left by showLoading(String) does not carry
        // over to the default text.
        kProgressHUD.setLabel("正在载入中...", -0x8c8c8d);
        kProgressHUD.show();
    }

    /**
     * This behaves the same as showLoading(), but uses the caller's text as both the initial and
     * the current label.
     */
    public void showLoading(String loadingtxt) {
        if (kProgressHUD == null) {
            ImageView img = new ImageView(this);
            img.setBackgroundResource(R.drawable.bga_refresh_loding);
            AnimationDrawable animationDrawable = (AnimationDrawable) img.getBackground();
            animationDrawable.start();
            kProgressHUD = KProgressHUD.create(this)
                    .setCustomView(img)
                    .setLabel(loadingtxt, -0x8c8c8d)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setMaxProgress(100);
        }
        kProgressHUD.setLabel(loadingtxt, -0x8c8c8d);
        kProgressHUD.show();
    }

    public void dismissLoading() {
        // Nothing happens if the HUD was never created or is not showing.
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press while loading only closes the HUD; a second press reaches the default back
        // handling.
        if(kProgressHUD!=null && kProgressHUD.isShowing()){
            kProgressHUD.dismiss();
        }else{
            super.onBackPressed();
        }
    }
}
