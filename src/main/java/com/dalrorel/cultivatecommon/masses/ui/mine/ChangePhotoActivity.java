/*
 * Lets the user capture a new profile photo and register it. onCreate reads an optional "type"
 * extra and the cached login user, shows the current photo or a default in a circle, and
 * immediately opens an example screen. A result code of 101 from any child closes this screen. A
 * capture from TakePhotoActivity sets path, and the update button then uploads that file as
 * multipart. The returned URL goes to changePhoto, is written to the cached user, and the screen
 * finishes with a result chosen by type. Upload outcomes reach the UI as toasts through mHandler.
 */
package com.dalrorel.cultivatecommon.masses.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.google.gson.Gson;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.base.BaseActivity;
import com.dalrorel.cultivatecommon.base.TitleStyle;
import com.dalrorel.cultivatecommon.common.Http.OkHttpClientManager;
import com.dalrorel.cultivatecommon.common.utils.GlideCircleTransform;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.common.utils.camera.FileUtil;
import com.dalrorel.cultivatecommon.masses.model.entity.MyEvent;
import com.dalrorel.cultivatecommon.masses.model.entity.UserInfo;
import com.dalrorel.cultivatecommon.masses.model.request.ChangePhotoRequest;
import com.dalrorel.cultivatecommon.masses.net.NetConstans;
import com.dalrorel.cultivatecommon.masses.net.NetParamtProvider;
import com.dalrorel.cultivatecommon.masses.net.OkhttpManager;
import com.dalrorel.cultivatecommon.masses.utils.LoginAcacheUtil;
import com.dalrorel.cultivatecommon.masses.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: 修改头像
 */

public class ChangePhotoActivity extends BaseActivity {

	private MyApplication application;
	
	private ImageView photoRIV;
	private Button takeBtn;
	private Button updateBtn;
	private OkHttpClientManager okManager = new OkHttpClientManager();
	private Dialog dialog;
	/**
	 * File path returned by the capture screen; it is empty until a capture succeeds, and the
	 * update button uploads only when it is set.
	 */
	private String path = "";
	/**
	 * "face" makes a successful save return RESULT_OK to the caller. Any other value posts a
	 * "photo_updated" event and returns result 18 with the URL in "photoUrl" instead.
	 */
	private String type = "";
	/**
	 * URL returned by the upload, then sent by changePhoto and stored on the cached user.
	 */
	private String photoUrl = "";
	private UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_photo);
		application = MyApplication.getsInstance();
		application.addActivity(this);

		// Without this extra, type stays "", which selects the branch that posts an event and
		// returns result 18.
		if (getIntent().hasExtra("type"))
			type = getIntent().getStringExtra("type");

		userInfo = LoginAcacheUtil.getLoginData();

		initView();

		//跳转修改头像示例页面
		Intent intent = new Intent(this, ChangePhotoExampleActivity.class);
		intent.putExtra("username", userInfo.getUserName());
		// Opened on every creation with request 101; onActivityResult finishes this screen when
		// any child returns result code 101.
		startActivityForResult(intent, 101);
	}

	private void initView() {
		initTitle(TitleStyle.LEFT, "修改头像");

		photoRIV = (ImageView) findViewById(R.id.riv_photo);
		takeBtn = (Button) findViewById(R.id.btn_take);
		updateBtn = (Button) findViewById(R.id.btn_update);

		// A photo counts as present only when it is non-null, non-empty and not the literal text
		// "null"; the update button uses the same test.
		if(!"null".equals(userInfo.getUserPhoto())
				&&userInfo.getUserPhoto()!=null&&!TextUtils.isEmpty(userInfo.getUserPhoto())){
			// Loads the URL with every "pic" replaced by "200x200", so ".../pic/a.jpg" becomes
			// ".../200x200/a.jpg".
			Glide.with(this)
					.load(userInfo.getUserPhoto().replace("pic", "200x200"))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.transform(new BitmapTransformation[]{new GlideCircleTransform(this)})
					.into(photoRIV);

		} else {
			Glide.with(this)
					.load(R.mipmap.ic_default_photo)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.transform(new BitmapTransformation[]{new GlideCircleTransform(this)})
					.into(photoRIV);
		}

		titleLeftLayout.setOnClickListener(this);
		takeBtn.setOnClickListener(this);
		updateBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_take:
				Intent intent = new Intent(this, TakePhotoActivity.class);
				startActivityForResult(intent, 202);
				break;
			case R.id.btn_update:
				// There are three cases. A new capture is uploaded; with no capture but an
				// existing photo, the screen confirms and finishes without any request; otherwise
				// the user is asked to take a photo first.
				if(!TextUtils.isEmpty(path)) {
					dialog = Utils.createLoadingDialog(this, "正在上传...");
					dialog.show();
					uploadPhoto();
				}else if(!"null".equals(userInfo.getUserPhoto())&&userInfo.getUserPhoto()!=null&&!TextUtils.isEmpty(userInfo.getUserPhoto())){
					Toast.makeText(mContext,
							"保存成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(mContext,
							"请先拍摄头像", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v("luo", "onActivityResult");
		if (resultCode == RESULT_OK) {
			if (requestCode == 202) {
				// 拍照返回，清理图片缓存
				Glide.get(mContext).clearMemory();
				new Thread(new Runnable() {
					@Override
					public void run() {
						Glide.get(mContext).clearDiskCache();
					}
				}).start();

				path = data.getStringExtra("path");
				MyLog.d("图片路径",path);
				if(!TextUtils.isEmpty(path)) {
					// skipMemoryCache makes the preview read the new file instead of a bitmap
					// cached earlier for the same path.
					Glide.with(this).load(path).skipMemoryCache(true)
							.transform(new BitmapTransformation[]{new GlideCircleTransform(this)}).into(photoRIV);
					takeBtn.setText("重新拍照");
				}else{
					Toast.makeText(mContext,"照片获取失败，请重新拍照",Toast.LENGTH_SHORT).show();
				}
			}
		}else if(resultCode == 101){
			finish();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Created while the activity is constructed on the main thread, so background OkHttp callbacks
	 * post here to show toasts. A message with what 0 shows msg.obj as text, and what 1 shows a
	 * fixed network message.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					Toast.makeText(ChangePhotoActivity.this, ""+msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Toast.makeText(ChangePhotoActivity.this, "当前网络状态不佳，请切换到更好的网络环境下重试！", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	/**
	 * 上传头像到自己的服务器
	 */
	private void uploadPhoto(){
		// The path puts the user code and the org ID among the fixed segments "0", "0" and "1".
		String url = NetConstans.BASE_UPLOAD_URL + "api/Doc/Upload/UserPost/"+userInfo.getUserCode()+"/0/"+userInfo.getOrgID()+"/0/1";

		MyLog.d("上传路径 == ",url);

		File file = new File(path);
		MyLog.d("照片路径 == ",FileUtil.jpegName);
		MyLog.d("照片名称 == ",file.getName());
		// A new client is built for each upload, with a 10 s connect timeout and a 20 s read
		// timeout, separate from OkhttpManager.
		OkHttpClient mOkHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
		RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
		// A single multipart part named "mFile" carries the raw file bytes under the file's own
		// name.
		RequestBody requestBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.addPart(Headers.of("Content-Disposition", "form-data; name=\"mFile\"; filename =\"" + file.getName() + "\"" ), fileBody)
				.build();

		Request request = new Request.Builder().url(url).post(requestBody).build();
		mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				e.printStackTrace();
				// Both upload callbacks close the loading dialog before reporting anything.
				dialog.cancel();
				mHandler.sendEmptyMessage(1);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {

				dialog.cancel();
				final String htmlStr = response.body().string();
				MyLog.d("upload photo response ==== ",htmlStr);

				try {
					// Status true stores the returned URL and registers it via changePhoto. Status
					// false shows Message, and a malformed body shows the network-failure text.
					JSONObject resultJson = new JSONObject(htmlStr);
					Boolean status = resultJson.getBoolean("Status");
					String message = resultJson.getString("Message");
					// org.json's getString throws when "URL" is missing, so such a reply lands in
					// the catch even when Status is false.
					String url = resultJson.getString("URL");


					if(status){
						photoUrl = url;
						// The photo is registered only after the upload succeeds, using the URL
						// just stored.
						changePhoto();

					}else{
						Message msg = new Message();
						msg.what = 0;
						msg.obj = message;
						mHandler.sendMessage(msg);
					}


				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(1);
				}

			}
		});
	}

	/**
	 * 修改本地服务器上的头像
	 */
	private void changePhoto(){
		String url = NetConstans.URL_CONFIG.change_photo_url;
		ChangePhotoRequest request = new ChangePhotoRequest();
		request.setUserCode(userInfo.getUserCode());
		request.setOrgID(userInfo.getOrgID());
		request.setUserPhoto(photoUrl);

		Map<String, String> map = new Hashtable<String, String>();
		NetParamtProvider.getRequestMessage(map,this);

		String data = new Gson().toJson(request);

		map.put("data", data);

		OkhttpManager okhttpManager = OkhttpManager.getInstance();
		okhttpManager.doPostLogin(map, url, new OkhttpManager.OKHttpCallBack() {


			@Override
			public void onSuccess(Object o) {
				// Parsed on the callback thread, and only final values are handed to the UI
				// Runnable.
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject((String)o);
				final boolean isCode = jsonObject.getBoolean("code");
				final String message = jsonObject.getString("Message");

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(isCode){
							//本地
							userInfo.setUserPhoto(photoUrl);
							LoginAcacheUtil.saveLoginData(userInfo);

							if(type.equals("face")) {
								setResult(RESULT_OK,new Intent());

							}else {
								userInfo.setUserPhoto(photoUrl);
								LoginAcacheUtil.saveLoginData(userInfo);

								EventBus.getDefault().post(new MyEvent("photo_updated"));
								setResult(18, new Intent().putExtra("photoUrl", photoUrl));
							}
							// Both branches finish only after a true code; a false code keeps the
							// screen open and shows the server message.
							finish();
						}else{
							ToastUtils.showShortToast(ChangePhotoActivity.this,message);
						}
					}
				});
			}

			@Override
			public void onFail(int code, String error) {
				// A registration failure shows the generic network message instead of the error
				// text.
				mHandler.sendEmptyMessage(1);
			}

			@Override
			public Type getType() {
				return null;
			}
		});


	}

}
