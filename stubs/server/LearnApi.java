// Part of the stand-in server (see StubServer): learning — train types, lessons and their coursewares, study records,
// comments, collects and likes, orders and payments, the face check.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import static server.StubServer.now;

class LearnApi {
    private static final String SEP = "∮§";

    static void register(StubServer s) {
        s.on("api/Org/OrgManage/get_OrgTrainType", LearnApi::trainTypes);
        s.on("api/Train/TrainManage/get_lesson_list", LearnApi::lessons);
        s.on("api/Expert/ExpertManage/Get_thematicTypelesson_list", LearnApi::specialLessons);
        s.on("api/Expert/ExpertManage/Get_ExpertCourse_list", LearnApi::courses);
        s.on("api/Train/TrainManage/get_course_list", LearnApi::courses);
        s.on("api/Train/TrainManage/add_UserLessonRecord", LearnApi::studyRecord);
        s.on("api/Train/TrainManage/edit_integral_activerate", LearnApi::studyEnd);
        s.on("api/CommentManage/CommentManage/get_Comment", LearnApi::comments);
        s.on("api/CommentManage/CommentManage/edit_user_collect", LearnApi::editComment);
        s.on("api/SubscribeManage/SubscribeManage/SubMitOrder", LearnApi::order);
        s.on("api/SubscribeManage/SubscribeManage/GetPayTransactionNO", LearnApi::payResult);
        s.onEncrypted("api/Pay/PayAgain", LearnApi::payAgain);
        s.on("api/Doc/Upload/FaceCompare", LearnApi::faceCompare);
    }

    /** E1: the train types of an organisation. */
    static JSONObject trainTypes(Req req) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : req.server.table("train_types")) {
            JSONObject t = (JSONObject) o;
            if (match(req.s("OrganizationID"), t.getString("OrganizationID")) && match(req.s("ID"), t.getString("ID"))) {
                out.add(t);
            }
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** E2: the training lessons of an organisation and type; IsEpire 1 lists only the expired ones. */
    static JSONObject lessons(Req req) {
        StubServer s = req.server;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : s.find("lessons", "FunType", "5200")) {
            if (match(req.s("OrganizationID"), l.getString("OrganizationID")) && match(req.s("TrainTypeID"), l.getString("TrainTypeID"))
                    && match(req.s("LessonID"), l.getString("ID")) && named(req.s("LessonName"), l)
                    && (req.i("IsEpire", 0) != 1 || now().compareTo(l.getString("EndTime")) > 0)) {
                out.add(lessonView(s, l, req.s("UserCode")));
            }
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** E3: special-topic (LessonType 1) or album (2) lessons. */
    static JSONObject specialLessons(Req req) {
        StubServer s = req.server;
        int type = req.i("LessonType", 1);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : s.find("lessons", "FunType", type == 1 ? "5201" : "5202")) {
            if (match(req.s("ThematicTypeID"), l.getString("ThematicTypeID")) && match(req.s("LessonID"), l.getString("ID"))
                    && named(req.s("LessonName"), l)) {
                JSONObject v = lessonView(s, l, req.s("UserCode"));
                v.put("LessonType", type);
                v.put("hematicTypeID", l.getString("ThematicTypeID"));
                out.add(v);
            }
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** E4 and E5: the coursewares of the lessons of a FunType, with the user's study state. */
    static JSONObject courses(Req req) {
        StubServer s = req.server;
        String funType = req.s("FunType") == null ? "5200" : req.s("FunType");
        String user = req.s("UserCode");
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table("courses")) {
            JSONObject c = (JSONObject) o;
            JSONObject l = s.first("lessons", "ID", c.getString("LessonID"));
            if (funType.equals(l.getString("FunType")) && match(req.s("LessonID"), l.getString("ID"))
                    && match(req.s("ExpertID"), l.getString("ExpertID")) && match(req.s("CourseID"), c.getString("CourseID"))
                    && (req.i("FileType", 0) <= 0 || c.getString("FileType").equals(req.s("FileType")))) {
                out.add(courseView(s, c, l, user));
            }
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** E9: keeps the furthest study time of a user on a courseware. */
    static JSONObject studyRecord(Req req) {
        String user = req.s("UserCode");
        String course = req.s("CourseID");
        if (UserApi.empty(user) || UserApi.empty(course)) {
            return StubServer.fail("参数错误");
        }
        JSONObject r = record(req.server, user, course, req.s("FunType"), true);
        r.put("TimeCount", Math.max(r.getIntValue("TimeCount"), req.i("userTimeCount", 0)));
        r.put("UpdateTime", now());
        return StubServer.ok(new JSONObject(), "学习记录已保存");
    }

    /**
     * E10: the end of a courseware. The study time (stored or sent) must reach the courseware's length; the first
     * completion earns its points, and once all coursewares of the lesson are done its exam (if any) follows.
     * ResultJson is always a one-element array: the app reads it before the code.
     */
    static JSONObject studyEnd(Req req) {
        StubServer s = req.server;
        String user = req.s("UserCode");
        boolean library = "5500".equals(req.s("FunType"));
        JSONObject c = library ? null : s.first("courses", "CourseID", req.s("CourseID"));
        if (UserApi.empty(user) || c == null && !library) {
            return StubServer.envelope(false, "课件不存在", endResult("0", "0", 0, "课件不存在"));
        }
        JSONObject r = record(s, user, req.s("CourseID"), req.s("FunType"), true);
        int time = Math.max(r.getIntValue("TimeCount"), Math.max(req.i("userTimeCount", 0), req.i("BrowTimeCount", 0)));
        r.put("TimeCount", time);
        if (c != null && time < StubServer.toInt(c.getString("VideoLength"), 0)) {
            return StubServer.ok(endResult("0", "4", 0, "学习时长不足。本次学习未完成，请完整学习后再提交"));
        }
        if ("1".equals(r.getString("IsComplete"))) {
            return StubServer.ok(endResult(goExam(s, c, user), "2", 0, "感谢您的认真学习。您已学习过本课件。重复学习不再获得积分"));
        }
        int points = c == null ? 0 : StubServer.toInt(c.getString("GainIntegral"), 0);
        r.put("IsComplete", "1");
        r.put("Points", points);
        r.put("CompleteTime", now());
        return StubServer.ok(endResult(goExam(s, c, user), "1", points, "感谢您的认真学习。您已完成本课件的学习。本次学习获得[积分]积分"));
    }

    private static JSONArray endResult(String goExam, String state, int points, String message) {
        return new JSONArray().fluentAdd(new JSONObject(true).fluentPut("IsGoExam", goExam).fluentPut("studyState", state)
                .fluentPut("points", String.valueOf(points)).fluentPut("messga", message));
    }

    private static String goExam(StubServer s, JSONObject course, String user) {
        if (course == null) {
            return "0";
        }
        JSONObject l = s.first("lessons", "ID", course.getString("LessonID"));
        return lessonDone(s, l, user) && s.first("exams", "LessonID", l.getString("ID")) != null ? "1" : "0";
    }

    /** E7: the comments on an object (ObjectType 3), or the user's collects (ObjectType 1, object -1). */
    static JSONObject comments(Req req) {
        StubServer s = req.server;
        List<JSONObject> out = new ArrayList<>();
        if ("1".equals(req.s("ObjectType"))) {
            for (JSONObject k : s.find("collects", "UserCode", req.s("UserCode"))) {
                if ("1".equals(k.getString("ObjectType"))) {
                    boolean library = "5500".equals(k.getString("FunType"));
                    JSONObject c = library ? s.first("library_files", "FileID", k.getString("CommentObjectID"))
                            : s.first("courses", "CourseID", k.getString("CommentObjectID"));
                    JSONObject v = new JSONObject(true);
                    v.putAll(k);
                    v.put("CourseName", c == null ? "" : c.getString(library ? "Title" : "CourseTitle"));
                    v.put("ImgUrl", c == null ? "" : s.fileUrl(c.getString(library ? "Picture" : "ImgUrl")));
                    out.add(0, v);
                }
            }
        } else {
            for (JSONObject m : s.find("comments", "CommentObjectID", req.s("CommentObjectID"))) {
                if (Objects.equals(m.getString("FunType"), req.s("FunType"))) {
                    JSONObject v = new JSONObject(true);
                    v.putAll(m);
                    v.put("HeadImg", UserApi.empty(m.getString("HeadImg")) ? "" : m.getString("HeadImg"));
                    out.add(0, v);
                }
            }
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** E8: posts a comment (ObjectType 3), or adds (IsValid 1) or removes a collect (1), a like (0) or a share (2). */
    static JSONObject editComment(Req req) {
        StubServer s = req.server;
        String user = req.s("UserCode");
        String type = req.s("ObjectType");
        String object = req.s("CommentObjectID");
        if (s.first("users", "UserCode", user) == null || UserApi.empty(object)) {
            return StubServer.fail("参数错误");
        }
        JSONObject lesson = s.first("lessons", "ID", req.s("ObjectFID"));
        if (lesson != null && !"5500".equals(req.s("FunType")) && !paid(s, lesson, user)) {
            return StubServer.fail("订阅课程后才能评论、收藏和点赞");
        }
        if ("3".equals(type)) {
            if (UserApi.empty(req.s("Content"))) {
                return StubServer.fail("评论内容不能为空");
            }
            JSONObject m = new JSONObject(true);
            m.put("ID", String.valueOf(s.nextId("comments", "ID")));
            for (String k : new String[]{"UserCode", "NickName", "HeadImg", "CommentObjectID", "ObjectFID", "FunType", "Content", "Grade"}) {
                m.put(k, req.s(k));
            }
            m.put("CreationTime", now());
            s.table("comments").add(m);
            return StubServer.ok(new JSONObject(), "评论成功");
        }
        JSONObject mine = null;
        for (JSONObject k : s.find("collects", "UserCode", user)) {
            if (object.equals(k.getString("CommentObjectID")) && type.equals(k.getString("ObjectType"))
                    && Objects.equals(k.getString("FunType"), req.s("FunType"))) {
                mine = k;
            }
        }
        String what = "1".equals(type) ? "收藏" : "0".equals(type) ? "点赞" : "分享";
        if (!"1".equals(req.s("IsValid"))) {
            s.table("collects").remove(mine);
            return StubServer.ok(new JSONObject(), "取消" + what + "成功");
        }
        if (mine == null) {
            mine = new JSONObject(true);
            for (String k : new String[]{"UserCode", "CommentObjectID", "ObjectFID", "ObjectType", "FunType", "Type"}) {
                mine.put(k, req.s(k));
            }
            mine.put("CreationTime", now());
            s.table("collects").add(mine);
        }
        return StubServer.ok(new JSONObject(), what + "成功");
    }

    /** E16: makes an unpaid order for a lesson; ResultJson is "<pay info>∮§<order number>". */
    static JSONObject order(Req req) {
        StubServer s = req.server;
        String user = req.s("UserCode");
        JSONObject l = s.first("lessons", "ID", req.s("TargetID"));
        if (s.first("users", "UserCode", user) == null || l == null) {
            return StubServer.fail("课程不存在");
        }
        if (paid(s, l, user)) {
            return StubServer.fail("您已订阅该课程，无需重复支付");
        }
        JSONObject o = new JSONObject(true);
        o.put("OrderNO", "YG" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.nextId("orders", "ID"));
        o.put("ID", s.nextId("orders", "ID"));
        for (String k : new String[]{"UserCode", "TargetID", "FunType", "BuyType", "PayType", "OrgID", "OrganizationID"}) {
            o.put(k, req.s(k));
        }
        o.put("OrderMoney", l.getString("LessonPrice"));
        o.put("PayStatus", "0");
        o.put("CreationTime", now());
        s.table("orders").add(o);
        return StubServer.ok(payInfo(o, req.s("PayType")) + SEP + o.getString("OrderNO"), "下单成功");
    }

    /** E17: whether the order (data = its number) has been paid. */
    static JSONObject payResult(Req req) {
        JSONObject o = req.server.first("orders", "OrderNO", req.data);
        if (o == null) {
            return StubServer.fail("订单不存在");
        }
        return "1".equals(o.getString("PayStatus")) ? StubServer.ok("", "支付成功") : StubServer.fail("订单尚未支付");
    }

    /** E18 (encrypted): the pay info of an unpaid order again. */
    static JSONObject payAgain(Req req) {
        JSONObject o = req.server.first("orders", "OrderNO", req.s("OrderNo"));
        if (o == null || !o.getString("UserCode").equals(req.s("UserCode"))) {
            return StubServer.fail("订单不存在");
        }
        if ("1".equals(o.getString("PayStatus"))) {
            return StubServer.fail("订单已支付，请勿重复支付");
        }
        o.put("PayType", req.s("PayType"));
        return StubServer.ok(payInfo(o, req.s("PayType")) + SEP + o.getString("OrderNO"));
    }

    /** The request a payment app is started with: an Alipay order string, or WeChat's (PayType 2 or 4) JSON. */
    private static String payInfo(JSONObject o, String payType) {
        // The stub sends the fixed "0" as the sign, while WeChat Pay and Alipay check a signature
        // made with the merchant's key before they start a payment, so a payment app will not
        // accept these strings as they are.
        if ("2".equals(payType) || "4".equals(payType)) {
            return new JSONObject(true).fluentPut("appid", "wx0000000000000000").fluentPut("partnerid", "1000000001")
                    .fluentPut("prepayid", "wx" + o.getString("OrderNO")).fluentPut("package", "Sign=WXPay")
                    .fluentPut("noncestr", o.getString("OrderNO")).fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                    .fluentPut("sign", "0").toJSONString();
        }
        return "app_id=2021000000000000&method=alipay.trade.app.pay&out_trade_no=" + o.getString("OrderNO")
                + "&total_amount=" + o.getString("OrderMoney") + "&sign=0";
    }

    /**
     * E19: api/Doc/Upload/FaceCompare/{UserCode}/0/{OrgID}/{OrganizationID}/{lessonId}/{courseId}/1 with the photo as
     * mFile. This stand-in compares nothing: a user with a head photo passes, one without is asked to upload one.
     */
    static JSONObject faceCompare(Req req) {
        StubServer s = req.server;
        String[] args = req.args(4);
        JSONObject user = args.length > 0 ? s.first("users", "UserCode", args[0]) : null;
        JSONObject out = new JSONObject(true).fluentPut("Status", false).fluentPut("URL", "");
        if (user == null || req.file == null) {
            return out.fluentPut("Message", "照片上传失败");
        }
        if (UserApi.empty(user.getString("UserPhoto"))) {
            return out.fluentPut("Message", "您还没有上传头像，请先上传头像");
        }
        String name = "face_" + args[0] + "_" + System.nanoTime() + ".jpg";
        s.files.put(name, req.file);
        return out.fluentPut("Status", true).fluentPut("Message", "人脸识别通过").fluentPut("URL", s.fileUrl(name));
    }

    /** A lesson as the lists show it, with the user's state. */
    private static JSONObject lessonView(StubServer s, JSONObject l, String user) {
        JSONObject v = new JSONObject(true);
        v.putAll(l);
        List<JSONObject> cs = s.find("courses", "LessonID", l.getString("ID"));
        boolean started = now().compareTo(l.getString("StartTime")) >= 0;
        boolean expired = now().compareTo(l.getString("EndTime")) > 0;
        JSONObject type = s.first("train_types", "VTrainTypeId", l.getString("TrainTypeID"));
        v.put("funType", l.getString("FunType"));
        v.put("LessonPicture", s.fileUrl(l.getString("LessonPicture")));
        v.put("TrainTypeIcon", type == null ? "" : s.fileUrl(type.getString("IconImg")));
        v.put("LessonCourseCount", String.valueOf(cs.size()));
        v.put("FileType", cs.size() == 1 ? cs.get(0).getString("FileType") : "");
        v.put("IsStart", started ? "1" : "0");
        v.put("IsExpire", expired ? "1" : "0");
        v.put("StartTip", !started ? "培训尚未开始，开始时间：" + l.getString("StartTime").replace('T', ' ') : expired ? "培训已结束" : "");
        v.put("IsPay", paid(s, l, user) ? "1" : "0");
        v.put("PayTip", paid(s, l, user) ? "" : "订阅后才能学习");
        v.put("IsStudy", lessonDone(s, l, user) ? "1" : "0");
        v.put("IsAgainLearn", "0");
        Set<String> done = new HashSet<>();
        for (Object o : s.table("study_records")) {
            String u = ((JSONObject) o).getString("UserCode");
            if (lessonDone(s, l, u)) {
                done.add(u);
            }
        }
        v.put("LessonCompleteNum", String.valueOf(done.size()));
        return v;
    }

    /** A courseware with the user's state, under the keys of both list beans (ExpCourseResponse and VideoListModel). */
    private static JSONObject courseView(StubServer s, JSONObject c, JSONObject l, String user) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"SeeSeconds", "TargetTable", "RecognitionNum", "PhotoSeconds", "ValidateCount", "Remark", "VideoUrl"}) {
            v.put(k, "SeeSeconds".equals(k) ? "0" : "");
        }
        v.putAll(c);
        String id = c.getString("CourseID");
        JSONObject r = record(s, user, id, "", false);
        boolean done = r != null && "1".equals(r.getString("IsComplete"));
        JSONObject exam = s.first("exams", "LessonID", l.getString("ID"));
        v.put("ID", Integer.parseInt(id));
        v.put("VideoID", id);
        v.put("Title", c.getString("CourseTitle"));
        v.put("ExpertName", c.getString("Teacher"));
        v.put("ExpertID", l.getString("ExpertID"));
        v.put("LessonName", l.getString("LessonName"));
        v.put("CourseType", "0");
        v.put("CourseFee", l.getString("LessonPrice"));
        v.put("FunType", l.getString("FunType"));
        v.put("StartTime", l.getString("StartTime"));
        v.put("EndTime", l.getString("EndTime"));
        v.put("ImgUrl", s.fileUrl(c.getString("ImgUrl")));
        if (!v.getString("VideoUrl").isEmpty()) {
            v.put("VideoUrl", s.fileUrl(c.getString("VideoUrl")));
        }
        if (!v.getString("Remark").isEmpty()) {
            v.put("Remark", s.fileUrl(c.getString("Remark")));
        }
        v.put("IsPay", paid(s, l, user) ? "1" : "0");
        v.put("IsStudy", done ? "1" : "0");
        v.put("IsComplete", done ? "1" : "0");
        v.put("StudyTimeCount", done || r == null ? 0 : r.getIntValue("TimeCount"));
        v.put("IsHaveExam", exam == null ? "2" : "1");
        v.put("ExamID", exam == null ? "" : exam.getString("ID"));
        v.put("IsComment", "0");
        v.put("Visitors", String.valueOf(s.find("study_records", "CourseID", id).size()));
        int studys = 0;
        for (JSONObject x : s.find("study_records", "CourseID", id)) {
            studys += "1".equals(x.getString("IsComplete")) ? 1 : 0;
        }
        v.put("Studys", String.valueOf(studys));
        int[] counts = new int[2];
        boolean[] mine = new boolean[2];
        for (JSONObject k : s.find("collects", "CommentObjectID", id)) {
            if (l.getString("FunType").equals(k.getString("FunType"))) {
                int t = "1".equals(k.getString("ObjectType")) ? 1 : 0;
                counts[t]++;
                mine[t] |= k.getString("UserCode").equals(user);
            }
        }
        v.put("Collects", String.valueOf(counts[1]));
        v.put("Votes", String.valueOf(counts[0]));
        v.put("IsCollect", mine[1] ? "1" : "0");
        v.put("IsVote", mine[0] ? "1" : "0");
        int sum = 0;
        List<JSONObject> ms = s.find("comments", "CommentObjectID", id);
        for (JSONObject m : ms) {
            sum += StubServer.toInt(m.getString("Grade"), 0);
        }
        v.put("Grade", ms.isEmpty() ? "0" : String.valueOf(sum / ms.size()));
        return v;
    }

    /** The user's record on a courseware, or on a library file (FunType 5500), whose ids are another series. */
    private static JSONObject record(StubServer s, String user, String course, String funType, boolean create) {
        for (JSONObject r : s.find("study_records", "UserCode", user)) {
            if (r.getString("CourseID").equals(course) && "5500".equals(funType) == "5500".equals(r.getString("FunType"))) {
                return r;
            }
        }
        if (!create) {
            return null;
        }
        JSONObject c = "5500".equals(funType) ? null : s.first("courses", "CourseID", course);
        JSONObject r = new JSONObject(true).fluentPut("UserCode", user).fluentPut("CourseID", course)
                .fluentPut("LessonID", c == null ? "" : c.getString("LessonID")).fluentPut("FunType", funType).fluentPut("TimeCount", 0)
                .fluentPut("IsComplete", "0").fluentPut("Points", 0).fluentPut("StartTime", now());
        s.table("study_records").add(r);
        return r;
    }

    /** Whether the user has completed every courseware of the lesson. */
    static boolean lessonDone(StubServer s, JSONObject l, String user) {
        List<JSONObject> cs = s.find("courses", "LessonID", l.getString("ID"));
        for (JSONObject c : cs) {
            JSONObject r = record(s, user, c.getString("CourseID"), "", false);
            if (r == null || !"1".equals(r.getString("IsComplete"))) {
                return false;
            }
        }
        return !cs.isEmpty();
    }

    /** Free lessons count as paid; others need a paid order of the user. */
    static boolean paid(StubServer s, JSONObject l, String user) {
        if (StubServer.toInt(l.getString("LessonPrice"), 0) == 0) {
            return true;
        }
        for (JSONObject o : s.find("orders", "TargetID", l.getString("ID"))) {
            if ("1".equals(o.getString("PayStatus")) && o.getString("UserCode").equals(user)) {
                return true;
            }
        }
        return false;
    }

    /** A filter value: absent, empty, 0 or negative matches everything. */
    private static boolean match(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || StubServer.toInt(wanted, 1) <= 0 || wanted.equals(value);
    }

    private static boolean named(String wanted, JSONObject l) {
        return UserApi.empty(wanted) || l.getString("LessonName").contains(wanted);
    }
}
