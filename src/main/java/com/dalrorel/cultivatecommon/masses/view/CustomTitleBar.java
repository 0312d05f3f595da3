/*
 * Title bar that inflates a left button, a right button, a title and a clickable blank area, then
 * styles them from the CustomTitleBar XML attributes. The attributes are read by index. When an
 * attribute is absent a default applies: a light blue background, a back icon on the left, white
 * left and title text, and black right text. setTitleClickListener puts one listener on all four
 * children, and the getters expose the children for further changes.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalrorel.cultivatecommon.R;

public class CustomTitleBar extends RelativeLayout {

    private Button titleBarLeftBtn;
    private Button titleBarRightBtn;
    private Button titleBarSpaceBtn;
    private DrawableTextView titleBarTitle;

    /**
     * Inflates no layout and reads no attributes. The child fields are set only by the
     * three-argument constructor, which XML inflation reaches through the two-argument one.
     */
    public CustomTitleBar(Context context) {
        super(context);
    }

    @SuppressLint("ResourceAsColor")
    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated views become children of this bar and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.custom_title_bar, this, true);
        titleBarLeftBtn = (Button) findViewById(R.id.title_bar_left);
        titleBarRightBtn = (Button) findViewById(R.id.title_bar_right);
        titleBarTitle = (DrawableTextView) findViewById(R.id.title_bar_title);
        titleBarSpaceBtn=(Button) findViewById(R.id.title_bar_space);
        // The blank-area button's text colour is fixed here and is not read from any attribute.
        titleBarSpaceBtn.setTextColor(ContextCompat.getColor(context,R.color.back_222222));

        // Attributes are read by their position in the R.styleable.CustomTitleBar array. The
        // numeric indexes below must therefore follow the declared order of that styleable.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        if(attributes != null) {
            //设置背景样式资源，若没有设置，就取颜色值
            int titleBarBackGround = attributes.getResourceId(8, -1);
            if(titleBarBackGround != -1) {
                setBackgroundResource(titleBarBackGround);
            } else {
                setBackgroundColor(getResources().getColor(R.color.blue_light));
            }
            //左边按钮是否可见
            boolean leftButtonVisible = attributes.getBoolean(3, true);
            if(leftButtonVisible) {
                titleBarLeftBtn.setVisibility(VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the layout, unlike GONE, so the title does
                // not shift.
                titleBarLeftBtn.setVisibility(INVISIBLE);
            }
            //设置左边按钮文本颜色
            int leftButtonTextColor = attributes.getColor(2, Color.WHITE);
            titleBarLeftBtn.setTextColor(leftButtonTextColor);
            //设置左边按钮的文本和图标
            String leftButtonText = attributes.getString(1);
            if(!TextUtils.isEmpty(leftButtonText)) {
                titleBarLeftBtn.setText(leftButtonText);
            } else {
                //默认设置为返回按钮
                int leftButtonDrawable = attributes.getResourceId(0, R.mipmap.icon_back);
                if(leftButtonDrawable!= -1) {
                    titleBarLeftBtn.setCompoundDrawablesWithIntrinsicBounds(leftButtonDrawable, 0, 0, 0);
                }
            }
            //设置标题文本
            //设置标题背景
            int titleTextDrawable = attributes.getResourceId(11, -1);
            if(titleTextDrawable != -1) {
                titleBarTitle.setBackgroundResource(titleTextDrawable);
            } else {
                String titleText = attributes.getString(9);
                if(!TextUtils.isEmpty(titleText)) {
                    titleBarTitle.setText(titleText);
                }
                int titleTextColor = attributes.getColor(10, Color.WHITE);
                titleBarTitle.setTextColor(titleTextColor);
            }
            //设置右边按钮是否可见
            boolean rightButtonVisible = attributes.getBoolean(7, true);
            if(rightButtonVisible) {
                titleBarRightBtn.setVisibility(VISIBLE);
            } else {
                titleBarRightBtn.setVisibility(INVISIBLE);
            }

            //设置右边文本颜色
            int rightButtonTextColor = attributes.getColor(6, Color.BLACK);
            titleBarRightBtn.setTextColor(rightButtonTextColor);
            //设置右边文本和背景
            String rightButtonText = attributes.getString(5);
            if(!TextUtils.isEmpty(rightButtonText)) {
                titleBarRightBtn.setText(rightButtonText);
            } else {
                // The right drawable is used only when no right text is given. It replaces the
                // button background instead of adding an icon as the left button does.
                int rightButtonDrawable = attributes.getResourceId(4, -1);
                if(rightButtonDrawable != -1) {
                    titleBarRightBtn.setBackgroundResource(rightButtonDrawable);
                }
            }
            // recycle hands the TypedArray back for reuse, so it must not be read after this line.
            attributes.recycle();
        }
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Delegates with attrs only and passes 0 for the style attribute, so neither style
        // argument reaches the inflation code.
        this(context, attrs, 0);
    }

    /**
     * 设置按钮监听
     * @param onClickListener
     */
    public void setTitleClickListener(View.OnClickListener onClickListener) {
        // A null listener is ignored, and any listeners already set stay in place.
        if(onClickListener != null) {
            titleBarLeftBtn.setOnClickListener(onClickListener);
            titleBarRightBtn.setOnClickListener(onClickListener);
            titleBarTitle.setOnClickListener(onClickListener);
            titleBarSpaceBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * 获取左边按钮
     * @return
     */
    public Button getTitleBarLeftBtn() {
        return titleBarLeftBtn;
    }

    /**
     * 获取右边按钮
     * @return
     */
    public Button getTitleBarRightBtn() {
        return titleBarRightBtn;
    }

    /**
     * 获取标题
     * @return
     */
    public DrawableTextView getTitleBarTitle() {
        return titleBarTitle;
    }

    /**
     * 设置空白部分是否能点击
     * @param isspace
     */
    public void setSpace(boolean isspace){
        // GONE removes the blank area from the layout entirely, so it takes no space and receives
        // no clicks.
        if (isspace){
            titleBarSpaceBtn.setVisibility(VISIBLE);
        }else {
            titleBarSpaceBtn.setVisibility(GONE);
        }
    }
}
