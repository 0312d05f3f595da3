/*
 * Sets up the app process once: onCreate installs the crash handler, loads the saved user record,
 * starts push, sharing, the Realm database, the WeChat API and statistics, and copies endpoint
 * settings from a properties file into NetConfig. Most state is static, so the static getters
 * (instance, user info, version, screen size, shop and postage flags) return useful values only
 * after onCreate has run. Activities can be registered in lists and finished together. One Volley
 * queue is created on the first request for it and then shared.
 */
package com.dalrorel.cultivatecommon.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.mob.MobSDK;
import com.dalrorel.cultivatecommon.base.CrashHandler;
import com.dalrorel.cultivatecommon.common.Http.NetConfig;
import com.dalrorel.cultivatecommon.common.utils.MyLog;
import com.dalrorel.cultivatecommon.common.utils.PropertiesUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class MyApplication extends Application {
    /**
     * Public and defaults to true; nothing in this class reads or changes it.
     */
    public Boolean isBackLogin = true;
    /**
     * Filled by addActivity(Activity) and walked by exit(); entries are not removed when an
     * activity finishes, so the list keeps references to them.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    static String TAG = "MyApplication";
    /**
     * Assigned in onCreate; until then getsInstance returns null and the version getters, which
     * dereference it, throw NullPointerException.
     */
    private static MyApplication mApplication;
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Static so getUserInfo can hand it out without an instance; null until onCreate builds it.
     */
    static UserInfo userInfo;
    private String regId;
    public static String source = "6";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes placed in secondary dex files can
        // load once onCreate starts.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);

        // Passing this gives UserInfo a non-null context, so it does not fall back to
        // getsInstance, which would still return null here because mApplication is assigned a few
        // steps later.
        userInfo = new UserInfo(this);

        MyLog.out("my application oncreate");
        mApplication = this;
        //极光推送打开
        JPushInterface.setDebugMode(true);
        // Push starts here, after the crash handler and the user record are set up.
        JPushInterface.init(this);

        // Fills NetConfig's static URLs and key before the later SDK setup, and
        // Application.onCreate runs before any activity is created.
        initConfig();

        //初始化分享
        MobSDK.init(this);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Display size in pixels for the orientation at startup; it is read once here and this
        // class does not refresh it on rotation.
        setScreenWidth(wm.getDefaultDisplay().getWidth());
        setScreenHeight(wm.getDefaultDisplay().getHeight());

        //初始化数据库并创建
        Realm.init(this);
        // The local database file is named cultivateshop.realm; deleteRealmIfMigrationNeeded makes
        // a schema change delete the stored data instead of migrating it.
        RealmConfiguration configuration=new RealmConfiguration.Builder().name("cultivateshop.realm")
                .deleteRealmIfMigrationNeeded()//数据库升级时需指定
                .build();
        // Later calls to Realm.getDefaultInstance() open this configuration.
        Realm.setDefaultConfiguration(configuration);

        IWXAPI api = WXAPIFactory.createWXAPI(MyApplication.this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");

        //百度统计
        StatService.start(this);

    }

    /**
     * Every NetConfig value this method sets ends up either read from the properties or an empty
     * string: only when environment_build is "1" are values read, and any other value, including
     * "2" or a missing key, leaves all of them "". The property basic_url feeds BASE_URL, so
     * property keys and field names do not all match.
     */
    private void initConfig() {
        // 1.获取配置文件中的信息
        Properties properties = PropertiesUtils.getProperties(getApplicationContext());

        // 2.通过配置文件标示，获取不同版本的apiurl的前缀
        String env = properties.getProperty("environment_build");

        // 3.动态获取apiurl
        String amount_url = "";
        String aftertrain_url = "";
        String base_url = "";
        String beforetrain_url = "";
        String exam_url = "";
        String intrain_url = "";
        String mall_url = "";
        String notice_url = "";
        String no_url = "";
        String role_url = "";
        String statistics_url = "";
        String user_url = "";

        String en_key = "";

        // Calling equals on the literal means a missing property (env null) just evaluates to
        // false instead of throwing.
        if ("1".equals(env)) {//测试
            amount_url = properties.getProperty("amount_url");
            aftertrain_url = properties.getProperty("aftertrain_url");
            base_url = properties.getProperty("basic_url");
            beforetrain_url = properties.getProperty("beforetrain_url");
            exam_url = properties.getProperty("exam_url");
            intrain_url = properties.getProperty("intrain_url");
            mall_url = properties.getProperty("mall_url");
            notice_url = properties.getProperty("notice_url");
            no_url = properties.getProperty("no_url");
            role_url = properties.getProperty("role_url");
            statistics_url = properties.getProperty("statistics_url");
            user_url = properties.getProperty("user_url");

            properties.getProperty("app_key_test");
            // The test key is what ends up in NetConfig.KEY.
            en_key = properties.getProperty("en_key_test");
        } else if ("2".equals(env)) {//发布
        }

        // These assignments run for every environment, so outside "1" they overwrite whatever
        // NetConfig held with empty strings.
        NetConfig.AMOUNT_URL = amount_url;
        NetConfig.AFTERTRAIN_URL = aftertrain_url;
        NetConfig.BASE_URL = base_url;
        NetConfig.BEFORETRAIN_URL = beforetrain_url;
        NetConfig.EXAM_URL = exam_url;
        NetConfig.INTRAIN_URL = intrain_url;
        NetConfig.MALL_URL = mall_url;
        NetConfig.NOTICE_URL = notice_url;
        NetConfig.NO_URL = no_url;
        NetConfig.ROLE_URL = role_url;
        NetConfig.STATISTICS_URL = statistics_url;
        NetConfig.USER_URL = user_url;
        NetConfig.KEY = en_key;
        // Logs NetConfig.APPKEY, which this method does not assign, next to USER_URL.
        Log.i("配置信息", NetConfig.APPKEY + "====" + NetConfig.USER_URL + "===");
    }

    //获得全局对象
    public static MyApplication getsInstance() {
        // Returns null if called before onCreate has run.
        return mApplication;
    }

    // 获取当前程序的版本号
    public static String getVersionCode() {
        // versionCode is an int turned into a string, so 12 becomes "12"; if the package lookup
        // fails the result is "".
        String versionCode = "";
        try {
            PackageManager pm = mApplication.getApplicationContext()
                    .getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mApplication
                    .getApplicationContext().getPackageName(), 0);

            versionCode = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.i(TAG, "获得版本号失败");
        }
        return versionCode;
    }

    // 获取版本名称
    public static String getVersionName() {
        // A failed lookup returns the failure message rather than ""; a null versionName becomes
        // the text "null" through the string concatenation.
        String version = "";
        try {
            PackageManager pm = mApplication.getApplicationContext()
                    .getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mApplication
                    .getApplicationContext().getPackageName(), 0);

            version = pi.versionName + "";
        } catch (PackageManager.NameNotFoundException e) {
            MyLog.i(TAG, "获得版本名称失败");
            version = "获得版本名称失败";
        }
        return version;
    }
    /**
     * The same UserInfo built in onCreate; changes made through its setters are already written to
     * preferences.
     */
    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Width in pixels as recorded by onCreate; 0 before then.
     */
    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void setScreenWidth(int screenWidth) {
        MyApplication.screenWidth = screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static void setScreenHeight(int screenHeight) {
        MyApplication.screenHeight = screenHeight;
    }

    /**
     * Separate from UserInfo.regId; setting one does not update the other, and this one is not
     * persisted.
     */
    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    // Activity集合
    public void addActivity(Activity activity) {
        // Appends without checking for duplicates, so adding the same activity twice lists it
        // twice.
        activityList.add(activity);
    }

    // 推出程序
    public void exit() {
        // Finishes each listed non-null activity; the catch wraps the whole loop, so an exception
        // from one finish() stops the remaining ones. The process is not ended and the list is not
        // cleared.
        try {
            for (Activity activity : activityList) {
                if (activity != null) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //是否自提
    private static String isZiti = "9";
    /**
     * These static flags start at fixed defaults ("9" for isZiti, "0" here, "" for the next), are
     * only stored and returned by this class, and reset when the process restarts.
     */
    private static String isJifenShop = "0";
    private static String weiPayGotoActivity = "";

    public static String getIsZiti() {
        return isZiti;
    }

    public static void setIsZiti(String isZiti) {
        MyApplication.isZiti = isZiti;
    }
    public static String getIsJifenShop() {
        return isJifenShop;
    }

    public static void setIsJifenShop(String isJifenShop) {
        MyApplication.isJifenShop = isJifenShop;
    }
    public static String getWeiPayGotoActivity() {
        return weiPayGotoActivity;
    }
    public static void setWeiPayGotoActivity(String weiPayGotoActivity) {
        MyApplication.weiPayGotoActivity = weiPayGotoActivity;
    }

    //万能结束activity堆栈
    public List<Activity> activities = new ArrayList<Activity>();
    /**
     * The two-argument addActivity and finishAll work on whichever list is passed in, such as the
     * public activities list above, which is separate from activityList.
     */
    public void addActivity(Activity act,List<Activity> ActivityTask)
    {
        ActivityTask.add(act);
    }

    /**
     * Skips activities already finishing; there is no null check or catch here, and the list is
     * left as it is.
     */
    public void finishAll(List<Activity> ActivityTask)
    {
        for(Activity act:ActivityTask)
        {
            if(!act.isFinishing())
            {
                act.finish();
            }
        }
    }
    /**
     * Static and not persisted, so it is "" again after the process restarts.
     */
    private static String Postage = "";
    public static String getPostage() {
        return Postage;
    }

    public static void setPostage(String postage) {
        Postage = postage;
    }

    //obtain the volley requestQueue
    private static RequestQueue mVolleyQueue;
    /**
     * Created with this application's context on the first call and reused afterwards; the field
     * is static, so every caller shares one queue.
     */
    public RequestQueue getmVolleyQueue(){
        if(null == mVolleyQueue){
            mVolleyQueue= Volley.newRequestQueue(this);
        }
        return mVolleyQueue;
    }
}
