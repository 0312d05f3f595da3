/*
 * Shows the crash layout, then after 2000 ms closes itself, shows a short toast and ends the whole
 * process with System.exit(0).
 */
package com.dalrorel.cultivatecommon.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.dalrorel.cultivatecommon.R;

/*************************************************************************************
 * 崩溃提示页面
 *************************************************************************************/
public class CrashDialogActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_crash_hitdialog);

		Handler handler = new Handler();
		// The Handler is bound to the looper of onCreate's thread. The toast uses the application
		// context because the activity is finishing.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 2秒后自动退出程序
				finish();

				Toast.makeText(getApplicationContext(), "\u7a0b\u5e8f\u9000\u51fa", Toast.LENGTH_SHORT).show();
				System.exit(0);
			}
		}, 2 * 1000);
	}

}
