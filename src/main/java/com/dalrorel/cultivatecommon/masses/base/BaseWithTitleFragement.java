/*
 * Provides a fragment counterpart of the title-bar base Activity. initView wraps the subclass
 * layout in the same shared frame and hooks the left, title and right clicks to overridable
 * methods. It then calls onFragmentViewCreate and returns the wrapped view. Unlike the Activity,
 * every click hook does nothing by default, and there is no close-space case.
 */
package com.dalrorel.cultivatecommon.masses.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.masses.view.CustomTitleBar;

public abstract class BaseWithTitleFragement extends BaseFragment {
    private CustomTitleBar mTtlebar;
    protected abstract int setLayout();

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root of common_title_layout to be a LinearLayout; the Activity
        // version only needs a ViewGroup.
        LinearLayout mContent = (LinearLayout) inflater.inflate(R.layout.common_title_layout, null);
        // With attachToRoot true, this returns mContent, so contentView includes the title bar,
        // which is why title_bar can be found on it.
        View contentView=inflater.inflate(setLayout(),mContent,true);
        mTtlebar= (CustomTitleBar) contentView.findViewById(R.id.title_bar);
        mTtlebar.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // title_bar_space is not routed here, so clicks on it are ignored in fragments.
                switch (view.getId()){
                    case R.id.title_bar_left:
                        OnLeftViewClik(view);
                        break;
                    case R.id.title_bar_title:
                        OnMiddleViewClick(view);
                        break;
                    case R.id.title_bar_right:
                        OnRightViewClik(view);
                        break;
                }
            }
        });

        // mTtlebar is assigned before this call, so subclasses may use the title setters inside
        // onFragmentViewCreate.
        onFragmentViewCreate(contentView,savedInstanceState);
        return contentView;
    }

    protected abstract void onFragmentViewCreate(View contentView, Bundle saveInstanceState);


    public void setTtle(String title) {
        mTtlebar.getTitleBarTitle().setText(title);
    }

    public Button getTtleRightView() {
        return mTtlebar.getTitleBarRightBtn();
    }

    public void setTtleRightView(CharSequence str) {
        getTtleRightView().setText(str);
    }

    public void setTtleRightView(int imgId) {
        getTtleRightView().setCompoundDrawablesWithIntrinsicBounds(0,0,imgId,0);
    }
    public TextView getTitleBarTitle() {
        return mTtlebar.getTitleBarTitle();
    }
    public void setTtleRightImg(int imgId) {
        getTitleBarTitle().setCompoundDrawablesWithIntrinsicBounds(0,0,imgId,0);
    }

    public Button getTtleLeftView() {
        return mTtlebar.getTitleBarLeftBtn();
    }

    public void setTtleLeftView(CharSequence str) {
        getTtleLeftView().setText(str);
        // Unlike the Activity version, setting text also clears the button's icons, so text and
        // icon do not show together.
        getTtleLeftView().setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
    }

    public void setTtleLeftView(int imgId) {
        getTtleLeftView().setCompoundDrawablesWithIntrinsicBounds(imgId,0,0,0);
    }

    public void setTtleLeftView(boolean bl) {
        if (bl) {
            getTtleLeftView().setVisibility(View.VISIBLE);
        } else {
            getTtleLeftView().setVisibility(View.INVISIBLE);
        }
    }

    public void setTtlebarBackGround(int mColor) {
        mTtlebar.setBackgroundColor(mColor);
    }

    public void setTtlebarVisiable(boolean bl) {
        if (bl) {
            mTtlebar.setVisibility(View.VISIBLE);
        } else {
            mTtlebar.setVisibility(View.GONE);
        }
    }

    /**
     * With these empty defaults, the fragment's left button does nothing unless a subclass
     * overrides it.
     */
    protected void OnLeftViewClik(View view) {
    }

    protected void OnRightViewClik(View view) {
    }

    protected void OnMiddleViewClick(View view) {
    }
}
