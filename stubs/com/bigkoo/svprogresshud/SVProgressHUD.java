// Stand-in for SVProgressHUD: a modal loading dialog, or a short info dialog that hides itself.
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {

    /**
     * Only two of the real library's mask types exist here. None, Clear, Gradient, ClearCancel and
     * GradientCancel are missing from this stub.
     */
    public enum SVProgressHUDMaskType { Black, BlackCancel }

    private static final long INFO_MILLIS = 2000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private ProgressBar progress;
    private TextView status;
    private volatile boolean showing;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    /**
     * Shows the text alone with the spinner hidden. The real library also shows an info icon.
     */
    public void showInfoWithStatus(String text) {
        show(text, false, true);
        mainHandler.postDelayed(this::dismiss, INFO_MILLIS);
    }

    /** BlackCancel lets a tap or Back close the HUD. */
    public void showWithStatus(String text, SVProgressHUDMaskType maskType) {
        show(text, true, maskType == SVProgressHUDMaskType.BlackCancel);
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

    private void show(final String text, final boolean loading, final boolean cancelable) {
        showing = true;
        onMain(() -> {
            if (dialog == null) {
                dialog = build();
            }
            progress.setVisibility(loading ? View.VISIBLE : View.GONE);
            status.setText(text);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.show();
        });
    }

    private Dialog build() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(40, 40, 40, 40);
        box.setBackgroundColor(0xCC000000);
        progress = new ProgressBar(context);
        box.addView(progress);
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        box.addView(status);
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
