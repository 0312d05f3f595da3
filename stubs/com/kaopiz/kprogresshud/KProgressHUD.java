// Stand-in for KProgressHUD: a modal dialog with the given custom view and label.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

public class KProgressHUD {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private View customView;
    private String label;
    private int labelColor = Color.WHITE;
    private int backgroundColor = 0xB0000000;
    private Dialog dialog;
    private volatile boolean showing;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setCustomView(View view) {
        customView = view;
        return this;
    }

    public KProgressHUD setLabel(String label, int color) {
        this.label = label;
        labelColor = color;
        return this;
    }

    public KProgressHUD setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    /** The HUD shows a custom view, not a progress bar, so the maximum is not kept. */
    public KProgressHUD setMaxProgress(int maxProgress) {
        return this;
    }

    public KProgressHUD show() {
        showing = true;
        onMain(() -> {
            if (dialog == null) {
                // The label, colours and custom view are read only here, at the first show. The
                // real KProgressHUD also applies a label that is set while the HUD is shown.
                dialog = build();
            }
            dialog.show();
        });
        return this;
    }

    /** May be called from any thread. */
    public boolean isShowing() {
        return showing;
    }

    /** May be called from any thread. */
    public void dismiss() {
        showing = false;
        onMain(() -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
    }

    private Dialog build() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(40, 40, 40, 40);
        box.setBackgroundColor(backgroundColor);
        // With no custom view, the box holds only the label. The real library shows a spinner by
        // default.
        if (customView != null) {
            box.addView(customView);
        }
        if (label != null) {
            TextView text = new TextView(context);
            text.setText(label);
            text.setTextColor(labelColor);
            box.addView(text);
        }
        d.setContentView(box);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setOnCancelListener(x -> showing = false);
        return d;
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
