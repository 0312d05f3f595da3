/*
 * Holds server base URLs and keys as mutable statics that start empty, plus request paths built
 * from them. The nested RequestType values are concatenated once, when that class is first used,
 * so they capture whatever the base URLs hold at that moment. A base URL changed later does not
 * reach them. versionName and versionCode are read from MyApplication once, when NetConfig itself
 * is first loaded.
 */
package com.dalrorel.cultivatecommon.common.Http;

import com.dalrorel.cultivatecommon.application.MyApplication;

/**
 * 网络配置: the server URLs and the XXTEA key come from the properties file (MyApplication.initConfig).
 */
public class NetConfig {
    public static String AMOUNT_URL = "";
    public static String AFTERTRAIN_URL = "";
    public static String BASE_URL = "";
    public static String BEFORETRAIN_URL = "";
    public static String EXAM_URL = "";
    public static String INTRAIN_URL = "";
    public static String MALL_URL = "";
    public static String NOTICE_URL = "";
    public static String NO_URL = "";
    public static String ROLE_URL = "";
    public static String STATISTICS_URL = "";
    public static String USER_URL = "";
    public static String KEY = "";
    public static String APPKEY = "";
    public static String IMEI = "";
    public static String versionName = MyApplication.getVersionName();
    public static String versionCode = MyApplication.getVersionCode();

    /**
     * Request URLs of HttpClient; read after initConfig, each already holds the "?" that callers append to.
     */
    public static class RequestType {
        /**
         * Example: with MALL_URL set to a base ending in "/", this becomes that base followed by
         * "api/Pay/PayAgain?". If RequestType loads while MALL_URL is still empty, it stays the
         * bare relative path.
         */
        public static String PAY_AGAIN = MALL_URL + "api/Pay/PayAgain?";
        public static String GET_STATISTICS_LIST = STATISTICS_URL + "api/Statistics/GetStatisticsList?";
        public static String GET_COMPANY = STATISTICS_URL + "api/Statistics/GetCompany?";
        public static String STUDY_HELP = BASE_URL + "api/Help/StudyHelp?";
        public static String USERNoticeRecord = NOTICE_URL + "api/Notice/UserNoticeRecord?";
        public static String DOWNLOAD_COUNT = BASE_URL + "api/App/DownloadCount?";
        public static String COLUMN_LIST = BASE_URL + "api/Column/ColumnList?";
        public static String COMMENT_LIST = AFTERTRAIN_URL + "api/Column/CommentList?";
        public static String DO_COMMENT = AFTERTRAIN_URL + "api/Column/DoComment?";
        public static String COLLECT_AND_GOOD = AFTERTRAIN_URL + "api/Column/CollectAndGood?";
        public static String COMMENT_TAG = AFTERTRAIN_URL + "api/Column/CommentTag?";
    }
}
