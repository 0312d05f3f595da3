/*
 * Holds one TextView per notice title and lets ViewFlipper rotate them every three seconds, with
 * new titles sliding in from the bottom while the old one fades out. startWithList rebuilds the
 * children, and each child's click handler captures its own index. The listener field is read at
 * click time, so it may be set before or after the list is given, and it receives the index within
 * the list passed last.
 */
package com.dalrorel.cultivatecommon.masses.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dalrorel.cultivatecommon.R;

import java.util.List;

/**
 * Flips through one-line notice titles, sliding each in from the bottom. A tap reports the
 * position of the title shown.
 */
public class MarqueeView extends ViewFlipper {
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In milliseconds; it only takes effect once flipping has been started.
        setFlipInterval(3000);
        setInAnimation(context, R.anim.slide_in_bottom);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    /**
     * Replaces the shown titles with a copy of the list; flipping is started by the caller.
     */
    public void startWithList(List<String> notices) {
        // Drops the children from an earlier call so positions restart at zero. An empty list
        // leaves the flipper with no children.
        removeAllViews();
        for (int i = 0; i < notices.size(); i++) {
            // A per-iteration copy of the index is needed because the anonymous listener can only
            // capture an effectively final variable.
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(notices.get(i));
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, textView);
                    }
                }
            });
            // Each title fills the whole flipper, so only one is visible at a time.
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
