/*
 * Sends form POSTs through Volley and reports each outcome to a Handler as a Message; it also
 * loads images into NetworkImageView. The multi-argument constructors use the application's shared
 * queue and put the JSON under "data": XXTEA-encrypted with NetConfig.KEY in the four-argument
 * form, unchanged in the five-argument form. The one-argument constructor builds its own queue and
 * the image loader. getRequestToArray decrypts the response before parsing it, and
 * getRequestToArrayNew parses it as received. Both set what to 0 on a success code, -1 on a
 * failure code, parse error or network error, -3 with no connection, and -10 on timeout.
 */
package com.dalrorel.cultivatecommon.common.Http;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.dalrorel.cultivatecommon.R;
import com.dalrorel.cultivatecommon.application.MyApplication;
import com.dalrorel.cultivatecommon.common.utils.BitmapCache;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.Utils;
import com.dalrorel.cultivatecommon.common.utils.XXTEA;
import com.dalrorel.cultivatecommon.masses.http.ResponseParser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpClient {

	private static final String TAG = "HttpClient";
	private Context context;
	private Handler handler;
	private HashMap  paramMap;
	private String requestUrl;
	private ImageLoader imageLoader;
	private RequestQueue mQueue;
    /**
     * One Message per client, filled and sent for whichever outcome occurs.
     */
    private Message msg = new Message();
	String jsonParam;	
	/**
	 * Leaves context, handler and paramMap unset; only this constructor creates imageLoader.
	 */
	public HttpClient(Context context){
		mQueue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(mQueue, new BitmapCache());
	}
	
	public HttpClient(Context context, Handler handler, String requestUrl, String jsonParam) {
		this.context = context;
		this.handler = handler;
		this.requestUrl = requestUrl;
		MyLog.d(TAG,requestUrl);
		this.jsonParam = jsonParam;
		this.paramMap = new HashMap();
		this.paramMap.put("data", XXTEA.Encrypt(jsonParam, NetConfig.KEY));
		
		MyApplication application = MyApplication.getsInstance();
		mQueue = application.getmVolleyQueue();
		MyLog.out(XXTEA.Encrypt(jsonParam, NetConfig.KEY));
	}
	/**
	 * b is unused. jsonParam is sent unencrypted, but the log line still prints the encrypted
	 * form.
	 */
	public HttpClient(Context context, Handler handler, String requestUrl, String jsonParam,boolean b) {
		this.context = context;
		this.handler = handler;
		this.requestUrl = requestUrl;
		MyLog.d(TAG,requestUrl);
		this.jsonParam = jsonParam;
		this.paramMap = new HashMap();
		this.paramMap.put("data", jsonParam);
		MyApplication application = MyApplication.getsInstance();
		mQueue = application.getmVolleyQueue();
		MyLog.out(XXTEA.Encrypt(jsonParam, NetConfig.KEY));
	}
	/**
	 * Appends each parameter as &key=value, in map order and unencoded, and logs the result. Only
	 * the local copy of server_url changes.
	 */
	public void logServerUrl(String server_url,Map<String, String> params){
		Set<String> keyset = params.keySet();
		for(String key:keyset){
			server_url += "&"+key+"="+params.get(key);
			}
		Log.i("接口链接", "接口链接"+server_url);
		}
	public void getRequestToArray(){
		
		// Without a connection nothing is queued, and a non-null handler gets -3.
		if(!Utils.isConnect(context)){
			if(handler!=null){
				msg.what=-3;
				msg.obj=-3;
				handler.sendMessage(msg);
			}
		}else{
			MyStringRequest getReq = new MyStringRequest(Request.Method.POST, requestUrl, 			
			         new Response.Listener<String>() {		
			             public void onResponse(String s) {
			            	 try {
								// Drops the first and last characters of the body before
								// decrypting; for example, [abcd] becomes abcd.
								String ret_string = XXTEA.Decrypt(s.substring(1, s.length()-1), NetConfig.KEY);
								MyLog.d(TAG+"请求接口：",requestUrl);
								MyLog.d(TAG+"请求参数：",jsonParam);
								MyLog.d(TAG+"解密后的数据：", ret_string);
								ResponseParser responseParser = new ResponseParser(ret_string);
								boolean code = responseParser.getCode();
								// A failure code still passes the parser in obj, so the caller can
								// read the server's content.
								if(code){
									msg.what=0;
								}else{
									msg.what=-1;
								}
								msg.obj=responseParser;
								handler.sendMessage(msg);
							} catch (Exception e) {
								msg.what=-1;
								msg.obj="";
								handler.sendMessage(msg);
							}
			             }
			         }, 	
			         new Response.ErrorListener() {		
			             public void onErrorResponse(VolleyError error) {	
			                 // Timeouts get their own code, -10, so callers can tell them apart
			                 // from other failures.
			                 if(error instanceof TimeoutError ){
			                	 Log.d(TAG,"网络请求超时");
			                	 msg.what=-10;
			                	 msg.obj=-10;
			                	 handler.sendMessage(msg); 
			                 }else{
			                	 Log.d(TAG, error.getMessage(), error);
			                	 System.out.print("网路请求失败"+error.getMessage());
			                	 msg.what=-1;
			                	 msg.obj="";
			                	 handler.sendMessage(msg); 
			                 }		                 			                 			                 
			             }
			         }
			     ){
			             @Override
			             protected Map<String, String> getParams() throws AuthFailureError {
			            	// Adds the common device fields to the same map on each call. A client
			            	// built with one argument has no map, so one is created.
			            	if(paramMap==null){paramMap=new HashMap<String, String>();}
			            	paramMap.put("version", ""+NetConfig.versionName);
			            	paramMap.put("platform", "1");
			            	// TextUtils.isEmpty treats null as empty, so NetConfig.IMEI is used
			            	// for both null and empty.
			            	if(TextUtils.isEmpty(Utils.getImei(context))){
			            		paramMap.put("devicenumber", ""+NetConfig.IMEI);
			            	}else{
			            		paramMap.put("devicenumber", ""+Utils.getImei(context));
			            	}
			            	paramMap.put("devicename", ""+Build.MODEL);
			            	paramMap.put("deviceversion", ""+Build.VERSION.RELEASE);		
			            	paramMap.put("Source", MyApplication.source);
			                return paramMap;
			              } 
			         };
			    // 3000 ms initial timeout with Volley's default retry count and backoff
			    // multiplier.
			    getReq.setRetryPolicy(new DefaultRetryPolicy(
						 3000, 
						 DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
						 DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));	     
			 
			     mQueue.add(getReq);
		}
	   }
	
	 	// 请求json不加解密
		public void getRequestToArrayNew(){
			
			// Same flow as getRequestToArray, but the body is parsed without trimming or
			// decrypting.
			if(!Utils.isConnect(context)){
				if(handler!=null){
					msg.what=-3;
					msg.obj=-3;
					handler.sendMessage(msg);
				}
			}else{
				
				
				MyStringRequest getReq = new MyStringRequest(Request.Method.POST, requestUrl, 	
						
				         new Response.Listener<String>() {		
				             public void onResponse(String s) {
				            	 try {


		            	 			
		            	 			Log.i("返回json串", s);
		            	 			
		            	 			MyLog.d("HttpClient请求接口：",requestUrl);
									MyLog.d("HttpClient请求参数：",jsonParam);
									ResponseParser responseParser = new ResponseParser(s);
									boolean code = responseParser.getCode();
									if(code){
										msg.what=0;
									}else{
										msg.what=-1;
									}
									msg.obj=responseParser;
									handler.sendMessage(msg);
							} catch (Exception e) {
								msg.what=-1;
								msg.obj="";
								handler.sendMessage(msg);
							}
				             }
				         }, 	
				         new Response.ErrorListener() {		
				             public void onErrorResponse(VolleyError error) {	
				                 if(error instanceof TimeoutError ){
				                	 Log.d(TAG,"网络请求超时");
				                	 msg.what=-10;
				                	 msg.obj=-10;
				                	 handler.sendMessage(msg); 
				                 }else{
				                	 Log.d(TAG, error.getMessage(), error);
				                	 System.out.print("网路请求失败"+error.getMessage());
				                	 msg.what=-1;
				                	 msg.obj="";
				                	 handler.sendMessage(msg); 
				                 }		                 			                 			                 
				                 			                 			                 			                 
				             }
				         }
				     ){
				             @Override
				             protected Map<String, String> getParams() throws AuthFailureError {
				            	if(paramMap==null){paramMap=new HashMap<String, String>();}
				            	paramMap.put("version", ""+NetConfig.versionName);
				            	paramMap.put("platform", "1");
				            	if(TextUtils.isEmpty(Utils.getImei(context))){
				            		paramMap.put("devicenumber", ""+NetConfig.IMEI);
				            	}else{
				            		paramMap.put("devicenumber", ""+Utils.getImei(context));
				            	}
				            	paramMap.put("devicename", ""+Build.MODEL);
				            	paramMap.put("deviceversion", ""+Build.VERSION.RELEASE);	
				            	paramMap.put("Source", MyApplication.source);	
				            	// Logs the URL with every parameter, including data.
				            	logServerUrl(requestUrl, paramMap);
				                return paramMap;
				      } 
				     };
				 getReq.setRetryPolicy(new DefaultRetryPolicy(
						 3000, 
						 DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
				        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));	     
				     mQueue.add(getReq);
	 }

			 }
		
		 /**
		  * The default background serves as both the placeholder and the error image; imageLoader
		  * must exist.
		  */
		 public void setImageRes(String requestUrl,NetworkImageView imageView){
			        imageView.setDefaultImageResId(R.drawable.bg_default);
			        imageView.setErrorImageResId(R.drawable.bg_default);
			        imageView.setImageUrl(requestUrl, imageLoader);
			}
			 /**
			  * Note the argument order: the error image id comes before the placeholder id.
			  */
			 public void setImageRes(String requestUrl,NetworkImageView imageView,int failed,int defaults){
			        imageView.setDefaultImageResId(defaults);
			        imageView.setErrorImageResId(failed);
			        imageView.setImageUrl(requestUrl, imageLoader);
			}





}
