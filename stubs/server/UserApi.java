// Part of the stand-in server (see StubServer): accounts — login and SMS codes.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

class UserApi {
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        s.on("api/User/UserManage/Login", UserApi::login);
        s.on("api/User/UserManage/ObtainVerificationCode", UserApi::obtainCode);
    }

    /** LoginType 1: ID card + password, 2: third-party id, 3: phone + SMS code, 4: user name + password, 5: phone + user code. */
    static JSONObject login(Req req) {
        StubServer s = req.server;
        String type = req.s("LoginType");
        JSONObject user;
        if ("1".equals(type) || "4".equals(type)) {
            user = s.first("users", "1".equals(type) ? "IDCard" : "UserName", req.s("1".equals(type) ? "IDCard" : "UserName"));
            if (user == null || !user.getString("PassWord").equals(req.s("PassWord"))) {
                return StubServer.fail("账号或密码错误");
            }
        } else if ("2".equals(type)) {
            user = s.first("users", "ThirdPartyOpenID", req.s("ThirdPartyCode"));
            if (user == null || empty(req.s("ThirdPartyCode"))) {
                return StubServer.fail("该第三方账号未绑定");
            }
        } else if ("3".equals(type)) {
            user = s.first("users", "Phone", req.s("Phone"));
            if (user == null) {
                return StubServer.fail("该手机号未注册");
            }
            if (!checkCode(s, req.s("Phone"), req.s("VerificationCode"))) {
                return StubServer.fail("验证码错误");
            }
        } else if ("5".equals(type)) {
            user = s.first("users", "UserCode", req.s("UserCode"));
            if (user == null || !user.getString("Phone").equals(req.s("Phone"))) {
                return StubServer.fail("用户信息已失效，请重新登录");
            }
        } else {
            return StubServer.fail("登录方式错误");
        }
        if (!empty(req.s("RegID"))) {
            user.put("RegID", req.s("RegID"));
        }
        JSONObject result = new JSONObject();
        result.put("UserInfo", new JSONArray().fluentAdd(publicUser(user)));
        return StubServer.ok(result, "登录成功");
    }

    /** Type 1: login and 2: binding need a registered phone, 3: register a new one. The code goes to the log. */
    static JSONObject obtainCode(Req req) {
        StubServer s = req.server;
        String phone = req.s("Phone");
        if (empty(phone)) {
            return StubServer.fail("请输入手机号");
        }
        boolean known = s.first("users", "Phone", phone) != null;
        if ("3".equals(req.s("Type")) == known) {
            return StubServer.fail(known ? "该手机号已注册" : "该手机号未注册");
        }
        return sendCode(s, phone);
    }

    static JSONObject sendCode(StubServer s, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.table("codes").removeAll(s.find("codes", "Phone", phone));
        s.table("codes").add(new JSONObject().fluentPut("Phone", phone).fluentPut("Code", code));
        StubServer.log("SMS code for " + phone + ": " + code);
        return StubServer.ok(new JSONObject(), "验证码已发送");
    }

    /** Whether the code is the one last sent to the phone; a matching code is used up. */
    static boolean checkCode(StubServer s, String phone, String code) {
        JSONObject sent = s.first("codes", "Phone", phone);
        if (sent == null || empty(code) || !code.equals(sent.getString("Code"))) {
            return false;
        }
        s.table("codes").remove(sent);
        return true;
    }

    /** The user as the app stores it: everything but the password. */
    static JSONObject publicUser(JSONObject user) {
        JSONObject o = new JSONObject(true);
        o.putAll(user);
        o.remove("PassWord");
        return o;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
