/*
 * A view for placing over a camera preview. It dims everything outside a given rectangle and
 * outlines the rectangle itself. Nothing is drawn until setCenterRect supplies a rectangle in this
 * view's coordinates.
 */
package com.dalrorel.cultivatecommon.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拍照遮罩：中间扫描框以外半透明
 */
public class MaskView extends View {

    private Paint mAreaPaint = new Paint();
    private Paint mLinePaint = new Paint();
    private Rect mCenterRect;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAreaPaint.setColor(Color.GRAY);
        // Alpha 180 out of 255 keeps the preview visible beneath the grey.
        mAreaPaint.setAlpha(180);
        mLinePaint.setColor(Color.GREEN);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(5f);
    }

    public void setCenterRect(Rect rect) {
        mCenterRect = rect;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCenterRect == null) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        Rect r = mCenterRect;
        // The top and bottom strips span the full width, and the side strips span only the
        // rectangle's height. The four strips therefore do not overlap, and no area is dimmed
        // twice. The outline is a 5 px green stroke.
        canvas.drawRect(0, 0, w, r.top, mAreaPaint);
        canvas.drawRect(0, r.bottom, w, h, mAreaPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, mAreaPaint);
        canvas.drawRect(r.right, r.top, w, r.bottom, mAreaPaint);
        canvas.drawRect(r, mLinePaint);
    }
}
