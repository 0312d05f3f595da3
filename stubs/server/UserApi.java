// Part of the stand-in server (see StubServer): accounts — login, SMS and image codes, binding, register with its
// organisation data, passwords, sign out, and the install count.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class UserApi {
    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        s.on("api/User/UserManage/Login", UserApi::login);
        s.on("api/User/UserManage/ObtainVerificationCode", UserApi::obtainCode);
        s.on("api/User/UserManage/UserBind", UserApi::bind);
        s.on("api/User/UserManage/UserRegister", UserApi::register);
        s.on("api/User/UserManage/testUserIDCard", UserApi::checkIdCard);
        s.on("api/User/UserManage/DoubleVerificationCode", UserApi::imageCodeSms);
        s.on("api/User/UserManage/editUserPWD_forget", UserApi::resetPassword);
        s.on("api/User/UserManage/editUserPWD", UserApi::changePassword);
        s.on("api/User/UserManage/ExitSystem", UserApi::signOut);
        s.on("api/Org/OrgManage/get_RegionList", UserApi::regions);
        s.on("api/Org/OrgManage/get_OrgList", UserApi::organisations);
        s.on("api/Org/OrgManage/get_IndustryTypeList", UserApi::industries);
        s.on("api/Org/OrgManage/get_OrganizationList", UserApi::companies);
        s.on("api/App/DownloadCount", UserApi::downloadCount);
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

    /** BindType 1: phone + SMS code, 0: ID card + password; the account then signs in with the third-party id. */
    static JSONObject bind(Req req) {
        StubServer s = req.server;
        String openId = req.s("ThirdPartyCode");
        JSONObject user;
        if ("1".equals(req.s("BindType"))) {
            user = s.first("users", "Phone", req.s("Phone"));
            if (user == null) {
                return StubServer.fail("该手机号未注册");
            }
            if (!checkCode(s, req.s("Phone"), req.s("VerificationCode"))) {
                return StubServer.fail("验证码错误");
            }
        } else {
            user = s.first("users", "IDCard", req.s("IDCard"));
            if (user == null || empty(req.s("IDCard")) || !user.getString("PassWord").equals(req.s("PassWord"))) {
                return StubServer.fail("身份证号或密码错误");
            }
        }
        if (empty(openId)) {
            return StubServer.fail("第三方账号无效");
        }
        JSONObject other = s.first("users", "ThirdPartyOpenID", openId);
        if (other != null && other != user) {
            return StubServer.fail("该第三方账号已绑定其他用户");
        }
        user.put("ThirdPartyOpenID", openId);
        return StubServer.ok(new JSONObject(), "绑定成功");
    }

    /** Adds the user of "UserJson" (company, phone, real name, annual-review date) once the phone's code checks out. */
    static JSONObject register(Req req) {
        StubServer s = req.server;
        JSONObject form = JSON.parseObject(req.s("UserJson"));
        String phone = StubServer.str(form, "Phone");
        if (empty(phone) || s.first("users", "Phone", phone) != null) {
            return StubServer.fail("该手机号已注册");
        }
        if (!checkCode(s, phone, req.s("VerificationCode"))) {
            return StubServer.fail("验证码错误");
        }
        int id = s.nextId("users", "UserID");
        JSONObject user = new JSONObject(true);
        user.put("UserID", String.valueOf(id));
        user.put("UserCode", String.format("U%04d", id));
        user.put("IDCard", "");
        user.put("PassWord", "");
        user.put("Sex", "");
        user.put("UserPhoto", "");
        user.put("IsAdmin", "0");
        user.put("ThirdPartyOpenID", "");
        user.putAll(form);
        s.table("users").add(user);
        return StubServer.ok(new JSONObject(), "注册成功，请用手机号登录");
    }

    /** Forgotten password, step 1: the ID card's user answers its phone and a new image code. */
    static JSONObject checkIdCard(Req req) {
        StubServer s = req.server;
        JSONObject user = s.first("users", "IDCard", req.s("IDCard"));
        if (user == null || empty(req.s("IDCard"))) {
            return StubServer.fail("该身份证号未注册");
        }
        String phone = user.getString("Phone");
        String vcode = Integer.toString(1000 + RANDOM.nextInt(9000));
        s.table("img_codes").removeAll(s.find("img_codes", "Phone", phone));
        s.table("img_codes").add(new JSONObject().fluentPut("Phone", phone).fluentPut("VCode", vcode));
        return StubServer.ok(new JSONArray().fluentAdd(new JSONObject(true).fluentPut("Phone", phone).fluentPut("VCode", vcode)));
    }

    /** Forgotten password, step 2: the SMS code is sent only with the image code last given for the phone. */
    static JSONObject imageCodeSms(Req req) {
        StubServer s = req.server;
        JSONObject sent = s.first("img_codes", "Phone", req.s("Phone"));
        if (sent == null || !sent.getString("VCode").equalsIgnoreCase(req.s("VCode"))) {
            return StubServer.fail("图形验证码错误");
        }
        return sendCode(s, req.s("Phone"));
    }

    static JSONObject resetPassword(Req req) {
        StubServer s = req.server;
        JSONObject user = s.first("users", "Phone", req.s("Phone"));
        if (user == null || !checkCode(s, req.s("Phone"), req.s("VerificationCode"))) {
            return StubServer.fail("验证码错误");
        }
        user.put("PassWord", req.s("PassWord"));
        return StubServer.ok(new JSONObject(), "密码重置成功");
    }

    static JSONObject changePassword(Req req) {
        JSONObject user = req.server.first("users", "UserCode", req.s("UserCode"));
        if (user == null || !user.getString("PassWord").equals(req.s("OldPWD"))) {
            return StubServer.fail("旧密码错误");
        }
        user.put("PassWord", req.s("PassWord"));
        return StubServer.ok(new JSONObject(), "密码修改成功");
    }

    /** "data" is the user code; the device stops getting this user's pushes. */
    static JSONObject signOut(Req req) {
        JSONObject user = req.server.first("users", "UserCode", req.data);
        if (user == null) {
            return StubServer.fail("用户不存在");
        }
        user.remove("RegID");
        return StubServer.ok(new JSONObject(), "已退出登录");
    }

    /** The regions one level below FID, as a bare array. */
    static JSONObject regions(Req req) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : req.server.find("regions", "FID", req.s("FID"))) {
            if (r.getString("Hieraechy").equals(req.s("Hieraechy"))) {
                out.add(r);
            }
        }
        return StubServer.ok(new JSONArray(new ArrayList<Object>(out)));
    }

    static JSONObject organisations(Req req) {
        String name = req.s("OrganizationName");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : req.server.find("organisations", "RegionId", req.s("RegionId"))) {
            if (empty(name) || o.getString("OrganizationName").contains(name)) {
                out.add(o);
            }
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    static JSONObject industries(Req req) {
        JSONArray names = new JSONArray();
        for (Object o : req.server.table("industries")) {
            names.add(((JSONObject) o).getString("Name"));
        }
        return StubServer.ok(new JSONObject().fluentPut("rows", names));
    }

    /** The companies of an organisation in one industry, each with its organisation's name. */
    static JSONObject companies(Req req) {
        StubServer s = req.server;
        JSONObject org = s.first("organisations", "ID", req.s("OrgID"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.find("companies", "OrgID", req.s("OrgID"))) {
            if (c.getString("IndustryType").equals(req.s("IndustryType"))) {
                out.add(new JSONObject(true).fluentPutAll(c).fluentPut("OrgName", StubServer.str(org, "OrganizationName")));
            }
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** One more install of the platform's app. */
    static JSONObject downloadCount(Req req) {
        StubServer s = req.server;
        JSONObject row = null;
        for (JSONObject d : s.find("downloads", "Platform", req.s("Platform"))) {
            if (d.getString("LoadType").equals(req.s("LoadType"))) {
                row = d;
            }
        }
        if (row == null) {
            row = new JSONObject(true).fluentPut("LoadType", req.s("LoadType")).fluentPut("Platform", req.s("Platform")).fluentPut("Count", 0);
            s.table("downloads").add(row);
        }
        row.put("Count", row.getIntValue("Count") + 1);
        return StubServer.ok(row);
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
