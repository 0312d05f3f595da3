/*
 * Runs a timed face check: it asks for storage and camera permission, opens the camera through the
 * CameraInterface singleton, counts down from the "cameraCount" extra, takes a picture and posts
 * the file named by FileUtil.jpegName to the face-compare endpoint. The countdown Runnable on
 * handler, the upload thread and the OkHttp callback share duration, checkNum and message. Results
 * come back to the UI through mHandler: message 0 means the server rejected the face, and message
 * 1 means the photo was missing or the upload or parse failed. Each failure dialog leads to a
 * retry, to ChangePhotoActivity (request 203) or to closing. Every result it sets is RESULT_OK
 * with a boolean "result" extra, plus "url" on success.
 */
package com.dalrorel.cultivatecommon.masses.ui.train;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.common.interfaces.CameraInterface;
import com.dalrorel.cultivatecommon.common.interfaces.IFaceDialogClickListener;
import com.dalrorel.cultivatecommon.common.ui.CameraSurfaceView;
import com.dalrorel.cultivatecommon.common.ui.MaskView;
import com.dalrorel.cultivatecommon.common.ui.dialog.FaceDialog;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.camera.DisplayUtil;
import com.dalrorel.cultivatecommon.common.utils.camera.FileUtil;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.response.VideoListModel;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.ui.mine.ChangePhotoActivity;
import com.dalrorel.cultivatecommon.masses.utils.AlertDialog;
import com.dalrorel.cultivatecommon.masses.utils.AlertHelper;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.PermissionsHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实现照相
 * 
 *         使用SurfaceView来实现预览
 */
public class FaceCheckActivity extends BaseActivity implements CameraInterface.CamOpenOverCallback, IFaceDialogClickListener {
	private static final String TAG = "Camera";

	private MyApplication application;

	CameraSurfaceView surfaceView = null;
	MaskView maskView = null;

	private TextView timeTV;

	/**
	 * Stays -1 until initViewParams sets it from the screen ratio; it is passed to doStartPreview.
	 */
	float previewRate = -1f;

	/**
	 * Side of the square scan frame in screen pixels; onResume sets both fields to the screen
	 * width minus 20.
	 */
	int DST_CENTER_RECT_WIDTH = 0;
	int DST_CENTER_RECT_HEIGHT = 0;

	/**
	 * Crop size in picture pixels. It is computed on the first takePhoto and reused for later
	 * attempts.
	 */
	Point rectPictureSize = null;

	/**
	 * Seconds left on the countdown. The runnable decrements it, and each new attempt resets it to
	 * cameraCount.
	 */
	private Long duration = Long.valueOf(3);
	private Long cameraCount = Long.valueOf(3);
	/**
	 * Counts retries; the upload callback compares it with checkCount, which comes from the
	 * "faceCount" extra.
	 */
	private int checkNum = 0;
	private int checkCount = 1;
	private UserInfo userInfo;

	/**
	 * Set in onDestroy so that a sleeping upload thread skips the upload.
	 */
	private Boolean stopThread = false;

	/**
	 * Last Message text from the server; whether it contains "头像" decides both the dialog shape
	 * and what the dialog button does.
	 */
	private String message = "";

	private FaceDialog faceDialog;

	Handler handler = new Handler();
	/**
	 * With cameraCount 3 the ticks show 2, 1 and 0, one second apart; the fourth tick sees -1 and
	 * takes the photo, about four seconds after the camera opened.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			duration--;
			if (duration >= 0) {
				MyLog.d("倒计时：", String.valueOf(duration) + " ");
				timeTV.setText("" + String.valueOf(duration));
				handler.postDelayed(this, 1000);
			} else {
				//自动拍照
				takePhoto();
				// 停止倒计时
				handler.removeCallbacks(runnable);
			}
		}
	};

	/**
	 * Guards openCamera; onPause sets it back to false.
	 */
	boolean isopen = false;
	/**
	 * Starts true so that below API 23, where no runtime request is made, openCamera proceeds.
	 */
	private boolean granted = true;
	private final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_camera);

		application = MyApplication.getsInstance();
		application.addActivity(this);

			// Runs before onResume; while a request is pending it leaves granted false, so the
			// onResume openCamera does nothing until onRequestPermissionsResult.
			getPermissions();

		// Both extras arrive as strings; a missing or non-numeric value makes parseLong or
		// parseInt throw.
		cameraCount = Long.parseLong(getIntent().getStringExtra("cameraCount"));
		duration = cameraCount;
		checkCount =Integer.parseInt(getIntent().getStringExtra("faceCount"));
		userInfo = LoginAcacheUtil.getLoginData();


		// Placeholder so that the dismiss checks in onResume and onPause have an object; mHandler
		// replaces it with a dialog for each failure.
		faceDialog = new FaceDialog(FaceCheckActivity.this, "是否继续验证？", "人脸识别失败");
		faceDialog.setCancelable(false);


	}

	@Override
	protected void onResume() {
		super.onResume();
		if (faceDialog != null && faceDialog.isShowing()) {
			faceDialog.dismiss();
		}
		// 获得窗口大小
		DisplayMetrics dm = getResources().getDisplayMetrics();
		DST_CENTER_RECT_WIDTH = dm.widthPixels - 20;
		DST_CENTER_RECT_HEIGHT = DST_CENTER_RECT_WIDTH;
		initUI();
		initViewParams();
		openCamera();
	}

	/**
	 * Posts the open call to the main handler; the outcome arrives through cameraHasOpened or
	 * cameraCancle, since this activity is the callback.
	 */
	private void openCamera(){
		if (!isopen && granted) {
			handler.post(new Runnable() {
				public void run() {
					CameraInterface.getInstance().doOpenCamera(FaceCheckActivity.this);
				}
			});
		}

	}

	private void getPermissions() {
		// Both storage and camera permission are required; if either is missing, both are
		// requested together.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//校验是否已具有读写存储和摄像头权限
			if (ContextCompat.checkSelfPermission(FaceCheckActivity.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(FaceCheckActivity.this,
							Manifest.permission.CAMERA) ==
							PackageManager.PERMISSION_GRANTED) {
				granted = true;
			} else {
				ActivityCompat.requestPermissions(FaceCheckActivity.this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.CAMERA},
						GET_PERMISSION_REQUEST);
				granted = false;
			}
		}
		Log.v("luo", "getPermissions = " + "true");
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);

		if (requestCode == GET_PERMISSION_REQUEST) {
			// size counts the denials; the grantResults indexes follow the order of the requested
			// array, storage then camera.
			int size = 0;
			if (grantResults.length >= 1) {
				int writeResult = grantResults[0];
				//读写内存权限
				boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;//读写内存权限
				if (!writeGranted) {
					size++;
				}
				//摄像头权限
				int cameraPermissionResult = grantResults[1];
				boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;
				if (!cameraPermissionGranted) {
					size++;
				}
				if (size == 0) {
					granted = true;
					openCamera();
				} else {
					Toast.makeText(FaceCheckActivity.this, "请到设置中心，开启摄像头权限", Toast.LENGTH_SHORT).show();
					Intent resultIntent = new Intent();
					resultIntent.putExtra("result", false);
					setResult(Activity.RESULT_OK, resultIntent);
					AlertHelper.show(FaceCheckActivity.this, "打开摄像头失败，请到设置页面添加 优e师 摄像头调用权限", new AlertDialog.OnAlertClick() {
						@Override
						public void onOkClick() {
							PermissionsHelper.getAppPermissionsSettingIntent();
							FaceCheckActivity.this.finish();
						}

						@Override
						public void onCancleClick() {
							FaceCheckActivity.this.finish();
						}
					});
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown, the pending upload and the queued dialog messages so none of them
		// runs after destroy.
		stopThread = true;
		handler.removeCallbacks(runnable);

		AlertHelper.cancel();
		mHandler.removeMessages(0);
		mHandler.removeMessages(1);
	}


	/**
	 * 初始化View
	 */
	private void initUI() {
		surfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
		maskView = (MaskView) findViewById(R.id.view_mask);
		timeTV = (TextView) findViewById(R.id.tv_time);
	}

	private void initViewParams() {
		// Stretches the preview surface to the full screen size.
		ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
		Point p = DisplayUtil.getScreenMetrics(this);
		params.width = p.x;
		params.height = p.y;
		Log.i(TAG, "screen: w = "+p.x+" y = "+p.y);
		previewRate = DisplayUtil.getScreenRate(this); // 默认全屏的比例预览
		surfaceView.setLayoutParams(params);
	}

	@Override
	public void cameraHasOpened() {
		if (duration >= 0) {
			handler.postDelayed(runnable, 1000);
		}
		// The mask rect below comes from the same width and height used later for the picture
		// crop.
		SurfaceHolder holder = surfaceView.getSurfaceHolder();
		CameraInterface.getInstance().doStartPreview(holder, previewRate);
		// mask情况扫描框大小
		if (maskView != null) {
			Rect screenCenterRect = createCenterScreenRect(DST_CENTER_RECT_WIDTH, DST_CENTER_RECT_HEIGHT);
			maskView.setCenterRect(screenCenterRect);
		}
	}

	@Override
	public void cameraCancle() {

		// Calls onPause directly to stop the camera and the countdown before showing the failure
		// alert.
		onPause();
		Intent resultIntent = new Intent();
		resultIntent.putExtra("result", false);
		setResult(Activity.RESULT_OK, resultIntent);
		AlertHelper.show(FaceCheckActivity.this, "打开摄像头失败，请到设置页面添加 优e师 摄像头调用权限", new AlertDialog.OnAlertClick() {
			@Override
			public void onOkClick() {
				PermissionsHelper.getAppPermissionsSettingIntent();
				FaceCheckActivity.this.finish();
			}

			@Override
			public void onCancleClick() {
				FaceCheckActivity.this.finish();
			}
		});
	}

	/**
	 * 生成截取的图片大小的Rect 参数w，h分别为在屏幕上的宽高，截取图片是按比例放大了的.
	 */
	private Point createCenterPictureRect(int w, int h) {
		// The picture width is taken from the size's y and the height from x. For a 1080x1920
		// screen and a size of 3264x2448, wRate = 2448/1080 ≈ 2.27 and hRate = 3264/1920 = 1.7, so
		// a 1060 frame becomes 2402 x 1802.
		int wScreen = DisplayUtil.getScreenMetrics(this).x;
		int hScreen = DisplayUtil.getScreenMetrics(this).y;
		int wSavePicture = CameraInterface.getInstance().doGetPictureSize().y;
		int hSavePicture = CameraInterface.getInstance().doGetPictureSize().x;
		float wRate = (float) (wSavePicture) / (float) (wScreen);
		float hRate = (float) (hSavePicture) / (float) (hScreen);
		int wRectPicture = (int) (w * wRate);
		int hRectPicture = (int) (h * hRate);
		return new Point(wRectPicture, hRectPicture);
	}

	/**
	 * 生成扫描框位于中央的Rect
	 */
	private Rect createCenterScreenRect(int w, int h) {
		// On a 1080x1920 screen with w = h = 1060, this gives (10, 430, 1070, 1490).
		int x1 = DisplayUtil.getScreenMetrics(this).x / 2 - w / 2;
		int y1 = DisplayUtil.getScreenMetrics(this).y / 2 - h / 2;
		int x2 = x1 + w;
		int y2 = y1 + h;
		return new Rect(x1, y1, x2, y2);
	}

	private void takePhoto() {
		if (rectPictureSize == null) {
			rectPictureSize = createCenterPictureRect(DST_CENTER_RECT_WIDTH, DST_CENTER_RECT_HEIGHT);
		}
		CameraInterface cameraInterface = CameraInterface.getInstance();
		cameraInterface.doTakePicture(rectPictureSize.x, rectPictureSize.y);
		showLoading();

		// The upload runs off the main thread because uploadRunnable sleeps.
		new Thread(uploadRunnable).start();
	}

	Runnable uploadRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// After a fixed 5-second wait, the upload runs only if onDestroy has not set
				// stopThread.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!stopThread ) {
				MyLog.d("upload Thread ", "开始上传");
				uploadPhoto();
			}
		}
	};

	/**
	 * 上传照片
	 */
	private void uploadPhoto() {
		// A null or empty path is reported as upload failure (message 1).
		if (FileUtil.jpegName == null || "".equals(FileUtil.jpegName)) {
			mHandler.sendEmptyMessage(1);
			return;
		}

		VideoListModel videoData = (VideoListModel) getIntent().getSerializableExtra("videoData");

		// Without a "videoData" extra, both ids stay "0" in the URL.
		String lessonId = "0";
		String courseId = "0";
		if (videoData != null) {
			lessonId = videoData.getLessonID();
			courseId = videoData.getCourseID();
		}

		// Path segments in order: user code, 0, org id, organization id, lesson id, course id, 1.
		String url = NetConstans.BASE_FACE_URL + "api/Doc/Upload/FaceCompare/" + userInfo.getUserCode() + "/0/" + userInfo.getOrgID() + "/" + userInfo.getOrganizationID() + "/" + lessonId + "/" + courseId + "/1";
		MyLog.d("上传路径 == ", url);

		File file = new File(FileUtil.jpegName);
		MyLog.d("照片路径 == ", FileUtil.jpegName);
		MyLog.d("照片名称 == ", file.getName());

		if (!file.exists()) {
			mHandler.sendEmptyMessage(1);
			MyLog.d("照片不存在 == ", FileUtil.jpegName);
			return;
		}

		Log.v("luo", "照片路径 == " + FileUtil.jpegName);

		//初始化一个OkHttpClient对象,并设置一些参数
		OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
				.readTimeout(20, TimeUnit.SECONDS)//设置读取超时时间
				.build();

		//以file文件的方式添加
		RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

		//创建MultipartBody对象.并且用setType()设置该RequestBody的类型
		RequestBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addPart(Headers.of("Content-Disposition", "form-data; name=\"mFile\"; filename =\"" + file.getName() + "\""), fileBody)
				.build();

		// 构建请求
		Request request = new Request.Builder()
				.url(url)//地址
				.post(requestBody)//添加请求体
				.build();

		// enqueue is asynchronous and its callbacks run off the main thread, so dismissLoading is
		// wrapped in runOnUiThread.
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoading();
					}
				});
				mHandler.sendEmptyMessage(1);
				Log.v("luo", "upload photo onFailure ==== ");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				Log.v("luo", "upload photo onResponse ==== " );
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoading();
					}
				});

				// The body can be read only once, so the string is kept for parsing.
				String htmlStr = response.body().string();

				MyLog.d("upload photo response ==== ", htmlStr);

				try {
					//解析Json
					JSONObject resultJson = new JSONObject(htmlStr);
					// A missing Status, Message or URL key throws JSONException. That exception is
					// reported like an upload failure (message 1).
					Boolean status = resultJson.getBoolean("Status");
					message = resultJson.getString("Message");
					String photoUrl = resultJson.getString("URL");

					// On success the photo URL is returned to the caller. On failure the result
					// depends on the retry count.
					if (status) {
						Intent resultIntent = new Intent();
						resultIntent.putExtra("result", true);
						resultIntent.putExtra("url", photoUrl);
						setResult(Activity.RESULT_OK, resultIntent);
						finish();
					} else {
						MyLog.d("失败原因===",message);
						// With faceCount "1", the first rejection shows the dialog (0 < 1); the
						// retry raises checkNum to 1, and the next rejection ends with a false
						// result.
						if (checkNum < checkCount){
							mHandler.sendEmptyMessage(0);
						}else {
							Intent resultIntent = new Intent();
							resultIntent.putExtra("result", false);
							setResult(Activity.RESULT_OK, resultIntent);
							finish();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(1);
				}


			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (faceDialog != null && faceDialog.isShowing()) {
			faceDialog.dismiss();
		}
		// Camera and countdown stop on every pause; onResume reopens the camera, and
		// cameraHasOpened restarts the countdown unless the photo was already taken.
		isopen = false;
		CameraInterface.getInstance().doStopCamera();
		handler.removeCallbacks(runnable);
	}

	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every outcome resets the countdown so that the next camera open or retry counts the
			// full cameraCount again.
			duration = cameraCount;// 上传已有结果，重新打开相机时可再次倒计时
			switch (msg.what) {
				case 0://人脸认证失败弹框

					if (message.contains("头像")){
						// A message about the profile photo gets an extra "上传" button, whose click
						// leads to ChangePhotoActivity.
						faceDialog = new FaceDialog(FaceCheckActivity.this, message, "验证失败", "上传");
					}else{
						faceDialog = new FaceDialog(FaceCheckActivity.this, message, "验证失败");
					}

					faceDialog.show();
					break;

				case 1:
					dismissLoading();
					faceDialog = new FaceDialog(FaceCheckActivity.this, "照片上传失败，请重试", "验证失败");

					faceDialog.show();
					break;
			}

		}
	};

	@Override
	public void onFaceDialogClick(Object obj) {
		// The same "头像" test used for the dialog chooses the action: change the photo, or restart
		// the countdown on the already open camera. Both paths count one retry.
		if (message.contains("头像")) {//跳转到更换头像
			Intent intent = new Intent(this, ChangePhotoActivity.class);
			intent.putExtra("type", "face");
			startActivityForResult(intent, 203);
		}else {
			duration = cameraCount;
			handler.postDelayed(runnable, 1000);

			checkNum++;
		}
	}

	@Override
	public void onFaceDialogClose() {
		// Closing the dialog gives up with a false result.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("result", false);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//点击返回键时
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is swallowed, so the screen is left only through the dialog and alert buttons
			// or a finished check.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MyLog.d(TAG, "从修改头像回来。。。");
		/** 修改头像(203) **/
		if (requestCode == 203) {
			// Back from ChangePhotoActivity, the camera reopens with a full countdown, and the
			// trip counts as one retry.
			duration = cameraCount;
			openCamera();

			checkNum++;
		}
	}
}
