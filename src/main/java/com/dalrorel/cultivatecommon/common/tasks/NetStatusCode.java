/*
 * Holds integer status codes shared by the client: negative values for client-side network and
 * download conditions, small positive values for response handling and version checks, and 1xx,
 * 2xx and 7xx values for specific server errors. Some values are shared: 12 is both
 * STATUS_FORCE_UPDATE and VERSION_CLIENT_HAS_HIGHT, and 11 is both STATUS_FAILURE and
 * VERSION_CLIENT_IS_NEW, so one switch statement cannot list both names of a pair as case labels
 * and the meaning of 11 or 12 depends on which request produced it.
 */
package com.dalrorel.cultivatecommon.common.tasks;

/**
 *网络状态： 客户端逻辑中需要的状态;以负数开头 数据处理：服务器正常返回后；<br>
 * 自定义的错误状态码定义:<br>
 * 成功：10 <br>
 * 版本更新：12 <br>
 * 强制更新：13<br>
 * 无数据返回：14<br>
 * <br>
 * 客户端状态: <br>
 * 无网络连接：-100;<br>
 * 请求出错：-101;<br>
 * 无法连接：-102;<br>
 * 后台在下载: -103<br>
 * 需要下载apk但SDCard不存在：-104<br>
 * 授权失败：100; <br>
 * 请求错误：101; <br>
 *
 */
public class NetStatusCode {
    /**
     * 无网络
     */
    public static final int CLIENT_NO_CONNECT = -100;
    /**
     * Client-side codes run from -100 down to -104, apart from every positive code in this class.
     */
    public static final int CLIENT_REQUEST_FAILUE = -101;
    /**
     * A new client-side code should stay negative so it cannot collide with any server-returned
     * code.
     */
    public static final int CLIENT_TCP_NOT_CONNECT = -102;
    public static final int CLIENT_DOWN_LOADING = -103;
    public static final int CLIENT_DOWN_ERROR_NO_SDCARD = -104;
    /**
     * 无法解析数据
     */
    public static final int CLIENT_HANDLE_DATA_ERROR = 8;
    /**
     * 无数据返回
     */
    public static final int NO_DATA_RETURN = 9;

    /**
     * 成功
     */
    public static final int STATUS_SUCCESS = 10;
    /**
     * 失败
     */
    public static final int STATUS_FAILURE = 11;
    public static final int STATUS_FORCE_UPDATE = 12;

    /**
     * 验证码获取过于频繁
     */
    public static final int STATUS_VALIDATE_CODE_TIME = 200;
    /**
     * 获取验证码次数达到上限，请明天再试
     */
    public static final int STATUS_VALIDATE_CODE_OVER_SIZE = 201;
    /**
     * 验证码10分钟内重复获取
     */
    public static final int STATUS_VALIDATE_NOT_REPEAT = 202;
    /**
     * 验证码输入错误1:1分钟内输错五次，自动锁定验证码10分钟
     */
    public static final int STATUS_VALIDATE_CODE_ERROR = 203;

    /**
     * 邀请码不存在
     */
    public static final int STATUS_INVITE_NOT_EXIST = 204;

    /**
     * 密码格式错误
     */
    public static final int STATUS_PASSWORD_ERROR_FORMAT = 205;


    /**
     * 授权失败
     */
    public static final int STATUS_AUTH_FAIL = 100;
    /**
     * 请求错误:请求参数格式不对
     */
    public static final int STATUS_REQUEST_ERROR = 101;
    /**
     * 用户信息错误:用户名或密码不正确
     */
    public static final int STATUS_USER_INFO_ERROR = 103;
    /**
     * 手机号格式不正确
     */
    public static final int STATUS_ERROR_MOBILE = 104;
    /**
     * 格式正确，但数据不存在
     */
    public static final int STATUS_ERROR_REQUEST = 105;
    /**
     * 手机号已注册
     */
    public static final int STATUS_USER_EXIST = 106;
    /**
     * 用户不存在
     */
    public static final int STATUS_USER_NO_EXIST = 107;
    /**
     * 余额不足
     */
    public static final int STATUS_BALANCE_NO_ENOUTH = 108;


    /**
     * 有新版本
     */
    public static final int VERSION_CLIENT_HAS_HIGHT = 12;

    /**
     * 已经为最新版本
     */
    public static final int VERSION_CLIENT_IS_NEW = 11;
    /**
     * No other constant here uses 14, so this value is unambiguous, unlike 11 and 12.
     */
    public static final int VERSION_CLIENT_NO_DATA = 14;
    /**
     * 请更新至最新版本
     */
    public static final int VERSION_CLIENT_FORCE_UPDATE = 13;

    /**
     * 今天已签到，获取过金币
     */
    public static final int STATUS_SIGN_EARNED = 701;

    /**
     * 没开通话费余额退款
     */
    public static final int NO_OPEN_CALL_LIMIT = 702;

    /**
     * 开通话费余额退款，但没有体现
     */
    public static final int NO_CALL_LIMIT_USER = 703;
}
