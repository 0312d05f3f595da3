/*
 * Handles JPush broadcasts and branches on the intent action. A registration ID is saved through
 * UserInfo. Custom messages whose FunType is "-1" are forwarded to TransparentActivity. An opened
 * notification has its extra JSON parsed, and FunType picks which activity to launch. All other
 * actions are only logged, with printBundle turning the extras into readable key/value lines.
 */
package com.dalrorel.cultivatecommon.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalrorel.cultivatecommon.application.UserInfo;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.masses.ui.home.AppMainActivity;
import com.dalrorel.cultivatecommon.masses.ui.train.WebActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	/**
	 * Rebuilt from the incoming context on every onReceive.
	 */
	private UserInfo userInfo;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		userInfo = new UserInfo(context);
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			//保存regId
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			userInfo.setRegId(regId);
			MyLog.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			processCustomMessage(context, bundle);

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

			try {
				// EXTRA is a JSON string holding FunType and Extlist; Extlist is itself a
				// JSON-encoded string, parsed separately with fastjson below.
				JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));

				String FunType = json.getString("FunType");

				com.alibaba.fastjson.JSONObject mJson = JSON.parseObject(json.getString("Extlist"));
				MyLog.d(TAG, "funType ==== " + FunType);
				Intent i = null;

				// Lesson, safety and data types go to TransparentActivity with their ID, URL types
				// go to WebActivity, and any other FunType opens AppMainActivity.
				switch (FunType) {
					case "5200":
					case "5400":
						// getInteger returns an Integer; if LessonID is missing, unboxing it
						// throws a NullPointerException, which the catch below absorbs.
						int lessonId = mJson.getInteger("LessonID");

						i = new Intent(context, TransparentActivity.class);
						i.putExtra("lessonId", lessonId);
						break;
					case "5300":
						int safeId = mJson.getInteger("SafetyID");

						i = new Intent(context, TransparentActivity.class);
						i.putExtra("safeId", safeId);
						break;
					case "5500":
						int dataId = mJson.getInteger("ID");

						i = new Intent(context, TransparentActivity.class);
						i.putExtra("dataId", dataId);
						break;

					case "6100":
					case "6200":
					case "6000":
						String link = mJson.getString("Url");

						// With an empty Url, i stays null, so the putExtra after the switch throws
						// and the catch ends handling without opening anything.
						if (!TextUtils.isEmpty(link)) {
							i = new Intent(context, WebActivity.class);
							i.putExtra("link", link);
						}
						break;
					default:
						i = new Intent(context, AppMainActivity.class);
						break;
				}

				i.putExtra("from", "push");
				i.putExtra("funType", FunType);
				// Required because a receiver's context is not an Activity, and starting an
				// activity from such a context needs a new task.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			} catch (Exception e) {
				// Any JSON, lookup or launch failure is only printed, and the tap opens nothing.
				e.printStackTrace();
			}

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * NOTIFICATION_ID is read as an int and CONNECTION_CHANGE as a boolean. EXTRA is expanded to
	 * one line per JSON key, and every other key is read as a string. For example, EXTRA
	 * {"FunType":"5300"} yields "key:cn.jpush.android.EXTRA, value: [FunType - 5300]".
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals("cn.jpush.android.EXTRA")) {
				// An empty EXTRA adds no line to the output.
				if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// Malformed EXTRA JSON is logged and the loop moves on to the remaining keys.
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	//send msg to TransparentActivity
	private void processCustomMessage(Context context, Bundle bundle) {
		// FunType is read from the EXTRA JSON, not from the message text itself.
		String FunType = JSON.parseObject(bundle.getString("cn.jpush.android.EXTRA")).getString("FunType");
		String message = bundle.getString("cn.jpush.android.MESSAGE");

		// Putting the literal first means a missing FunType compares as false instead of throwing.
		if ("-1".equals(FunType)) {
			Intent msgIntent = new Intent(context, TransparentActivity.class);
			msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			msgIntent.putExtra("msg", message);
			msgIntent.putExtra("funType", FunType);
			context.startActivity(msgIntent);
		}
	}
}
