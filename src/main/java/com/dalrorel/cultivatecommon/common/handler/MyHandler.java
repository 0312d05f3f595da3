/*
 * Turns handler messages into short toasts: a message whose what is -10 or -3 shows a fixed text
 * through the stored context, and every other code does nothing.
 */
package com.dalrorel.cultivatecommon.common.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalrorel.cultivatecommon.masses.http.ResponseParser;

public class MyHandler extends Handler {

    private Context mContext;

    public MyHandler(Context context) {
        this.mContext = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null obj still passes this test, since "".equals(null) is false; only an obj equal to
        // the empty string skips the switch.
        if (msg != null && !"".equals(msg.obj)) {
            ResponseParser obj = null;
            try {
                // A failed cast is caught and printed, leaving obj null, so the switch still runs.
                obj = (ResponseParser) msg.obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each toast is wrapped in its own try, so a failure showing it is printed rather than
            // thrown out of handleMessage.
            switch (msg.what) {
                case -10:
                    try {
                        Toast.makeText(mContext, "当前网络不佳，请稍后重试", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case -3:
                    try {
                        Toast.makeText(mContext, "请检查网络", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
