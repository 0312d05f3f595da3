// Part of the stand-in server (see StubServer): the user's own section — counts, head photo, archive and training
// records, certificates, messages, training plans, feedback, company columns and the study guide.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static server.StubServer.now;
import static server.UserApi.empty;

class MineApi {
    static void register(StubServer s) {
        s.on("api/User/UserManage/get_TrainTime", MineApi::basic);
        s.on("api/Doc/Upload/UserPost", MineApi::upload);
        s.on("api/User/UserManage/edit_UserPhoto", MineApi::photo);
        s.on("api/User/UserManage/get_UserFiles", MineApi::archive);
        s.on("api/User/UserManage/set_UserFiles", MineApi::editArchive);
        s.on("api/User/UserManage/get_UserTrainFiles", MineApi::offline);
        s.on("api/Train/DataStatistics/get_UserOnlineTrainList", MineApi::online);
        s.on("api/OnlineExam/OnlineExam/GetUserPassRecord", MineApi::certificates);
        s.on("api/OnlineExam/OnlineExam/SetAddress", MineApi::address);
        s.on("api/Msg/MsgCenter/get_MessageInfo", MineApi::messages);
        s.on("api/Plan/PlanManage/get_PlanList", MineApi::plans);
        s.on("api/Plan/PlanManage/set_PlanRecordInfo", MineApi::planRecord);
        s.on("api/FeedBack/FeedBackManage/get_FeedBackList", MineApi::feedback);
        s.on("api/FeedBack/FeedBackManage/set_FeedBack", MineApi::addFeedback);
        s.on("api/Column/ColumnManage/get_ColumnList", MineApi::columns);
        s.on("api/Column/ColumnList", MineApi::columnPage);
        s.on("api/Column/CommentList", MineApi::columnComments);
        s.on("api/Column/DoComment", MineApi::columnComment);
        s.on("api/Column/CollectAndGood", MineApi::columnCollect);
        s.on("api/Column/CommentTag", MineApi::columnTags);
        s.on("api/Notice/UserNoticeRecord", MineApi::columnRecord);
        s.on("api/Help/StudyHelp", MineApi::studyHelp);
    }

    /** Collects, study time (minutes), lessons studied, exams taken and points, counted from the user's records. */
    static JSONObject basic(Req req) {
        StubServer s = req.server;
        String user = req.s("UserCode");
        if (s.first("users", "UserCode", user) == null) {
            return StubServer.fail("用户不存在");
        }
        int seconds = 0;
        int points = 0;
        List<String> lessons = new ArrayList<>();
        for (JSONObject r : s.find("study_records", "UserCode", user)) {
            seconds += StubServer.toInt(StubServer.str(r, "TimeCount"), 0);
            points += StubServer.toInt(StubServer.str(r, "Points"), 0);
            String lesson = lessonOf(s, r);
            if (lesson != null && !lessons.contains(lesson)) {
                lessons.add(lesson);
            }
        }
        int collects = 0;
        for (JSONObject c : s.find("collects", "UserCode", user)) {
            collects += "1".equals(StubServer.str(c, "ObjectType")) ? 1 : 0;
        }
        JSONObject o = new JSONObject(true);
        o.put("collectCount", String.valueOf(collects));
        o.put("timeCount", String.valueOf(seconds / 60));
        o.put("trainCount", String.valueOf(lessons.size()));
        o.put("examCount", String.valueOf(s.find("exam_records", "UserCode", user).size()));
        o.put("Integral", String.valueOf(points));
        return StubServer.ok(o);
    }

    /** .../UserPost/{UserCode}/0/{OrgID}/0/1 with the file as "mFile": stores it and answers {Status, Message, URL}. */
    static JSONObject upload(Req req) {
        StubServer s = req.server;
        String[] args = req.args(4);
        JSONObject o = new JSONObject(true).fluentPut("Status", false).fluentPut("URL", "");
        if (args.length < 1 || s.first("users", "UserCode", args[0]) == null) {
            return o.fluentPut("Message", "用户不存在");
        }
        if (req.fileName == null) {
            return o.fluentPut("Message", "请选择要上传的照片");
        }
        String ext = req.fileName.contains(".") ? req.fileName.substring(req.fileName.lastIndexOf('.')) : ".jpg";
        String name = "head_" + args[0] + "_" + (s.files.size() + 1) + ext;
        s.files.put(name, req.file);
        return o.fluentPut("Status", true).fluentPut("Message", "上传成功").fluentPut("URL", s.fileUrl(name));
    }

    /** Stores the uploaded photo's URL on the user's row, where the login and the face check read it. */
    static JSONObject photo(Req req) {
        JSONObject user = req.server.first("users", "UserCode", req.s("UserCode"));
        if (user == null) {
            return StubServer.fail("用户不存在");
        }
        if (empty(req.s("UserPhoto"))) {
            return StubServer.fail("请先上传头像");
        }
        user.put("UserPhoto", req.s("UserPhoto"));
        return StubServer.ok(new JSONObject(), "头像修改成功");
    }

    /** The archive: the user's row with the age from the ID card, and the stored role, address and summary. */
    static JSONObject archive(Req req) {
        StubServer s = req.server;
        JSONObject user = s.first("users", "UserCode", req.s("UserCode"));
        if (user == null) {
            return StubServer.fail("用户不存在");
        }
        JSONObject a = archiveOf(s, str(user, "UserCode"));
        JSONObject o = new JSONObject(true);
        for (String f : new String[]{"UserCode", "UserPhoto", "UserName", "IDCard", "OrganizationName"}) {
            o.put(f, str(user, f));
        }
        o.put("Age", age(str(user, "IDCard")));
        o.put("RoleName", str(a, "RoleName"));
        o.put("HomeAddress", str(a, "HomeAddress"));
        o.put("Summary", str(a, "Summary"));
        return StubServer.ok(new JSONObject().fluentPut("rows", new JSONArray().fluentAdd(o)));
    }

    /** flag "edit": JsonUserFiles holds the archive as shown; the address and the summary are stored. */
    static JSONObject editArchive(Req req) {
        StubServer s = req.server;
        JSONObject files = req.s("JsonUserFiles") == null ? null : JSON.parseObject(req.s("JsonUserFiles"));
        if (!"edit".equals(req.s("flag")) || files == null || s.first("users", "UserCode", str(files, "UserCode")) == null) {
            return StubServer.fail("档案不存在");
        }
        JSONObject a = archiveOf(s, str(files, "UserCode"));
        a.put("HomeAddress", str(files, "HomeAddress"));
        a.put("Summary", str(files, "Summary"));
        return StubServer.ok(new JSONObject(), "保存成功");
    }

    private static JSONObject archiveOf(StubServer s, String user) {
        JSONObject a = s.first("archives", "UserCode", user);
        if (a == null) {
            a = new JSONObject(true).fluentPut("UserCode", user).fluentPut("RoleName", "学员")
                    .fluentPut("HomeAddress", "").fluentPut("Summary", "");
            s.table("archives").add(a);
        }
        return a;
    }

    /** Offline training records, newest first. */
    static JSONObject offline(Req req) {
        return StubServer.ok(StubServer.rows(select(req.server, "offline_trains", "StartTime",
                r -> same(r, "UserCode", req.s("UserCode"))), req));
    }

    /** One row per training lesson the user studied: done ("培训完成") when every courseware of it is complete. */
    static JSONObject online(Req req) {
        StubServer s = req.server;
        JSONObject user = s.first("users", "UserCode", req.s("UserCode"));
        Map<String, List<JSONObject>> byLesson = new LinkedHashMap<>();
        for (JSONObject r : s.find("study_records", "UserCode", req.s("UserCode"))) {
            String lesson = lessonOf(s, r);
            if ("5200".equals(str(s.first("lessons", "ID", lesson), "FunType"))) {
                byLesson.computeIfAbsent(lesson, k -> new ArrayList<>()).add(r);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JSONObject>> e : byLesson.entrySet()) {
            JSONObject lesson = s.first("lessons", "ID", e.getKey());
            int count = s.find("courses", "LessonID", e.getKey()).size();
            int done = 0;
            String completed = "";
            for (JSONObject r : e.getValue()) {
                if ("1".equals(str(r, "IsComplete"))) {
                    done++;
                    completed = str(r, "CompleteTime").compareTo(completed) > 0 ? str(r, "CompleteTime") : completed;
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("UserCode", str(user, "UserCode"));
            o.put("UserName", str(user, "UserName"));
            o.put("IDCard", str(user, "IDCard"));
            o.put("OrganizationID", StubServer.toInt(str(user, "OrganizationID"), 0));
            o.put("OrganizationName", str(user, "OrganizationName"));
            o.put("LessonName", str(lesson, "LessonName"));
            o.put("StageName", str(lesson, "StageName"));
            o.put("StartTime", str(lesson, "StartTime"));
            o.put("EndTime", str(lesson, "EndTime"));
            o.put("LessonCourseCount", count);
            o.put("CompleteNum", done);
            o.put("CompleteTime", completed);
            o.put("zonghepingjia", LearnApi.lessonDone(s, lesson, req.s("UserCode")) ? "培训完成" : "未完成");
            out.add(o);
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** The lesson of a courseware's study record (library files, FunType 5500, have none). */
    private static String lessonOf(StubServer s, JSONObject record) {
        return "5500".equals(str(record, "FunType")) ? null
                : StubServer.str(s.first("courses", "CourseID", str(record, "CourseID")), "LessonID");
    }

    /** A certificate for each submitted exam record of the user that reached the exam's pass mark. */
    static JSONObject certificates(Req req) {
        StubServer s = req.server;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : s.find("exam_records", "UserCode", req.s("UserCode"))) {
            JSONObject exam = s.first("exams", "ID", str(r, "ExamID"));
            if (exam == null || !"1".equals(str(r, "IsSubmit"))
                    || StubServer.toInt(str(r, "Score"), 0) < StubServer.toInt(str(exam, "PassMark"), 0)) {
                continue;
            }
            JSONObject o = new JSONObject(true);
            o.put("ID", str(r, "ID"));
            o.put("LessonName", str(s.first("lessons", "ID", str(exam, "LessonID")), "LessonName"));
            o.put("CourseTitle", str(exam, "ExamName"));
            o.put("Address", str(s.first("certificate_mails", "RecordID", str(r, "ID")), "Address"));
            o.put("PassCertificate", s.fileUrl("certificate" + str(r, "ID") + ".png"));
            out.add(o);
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** Applies for mailing a certificate to an address. */
    static JSONObject address(Req req) {
        StubServer s = req.server;
        if (s.first("exam_records", "ID", req.s("ID")) == null) {
            return StubServer.fail("证书不存在");
        }
        if (empty(req.s("Address") == null ? null : req.s("Address").trim())) {
            return StubServer.fail("请填写邮寄地址");
        }
        if (s.first("certificate_mails", "RecordID", req.s("ID")) != null) {
            return StubServer.fail("已申请邮寄");
        }
        s.table("certificate_mails").add(new JSONObject(true).fluentPut("RecordID", req.s("ID"))
                .fluentPut("Address", req.s("Address").trim()).fluentPut("CreationTime", now()));
        return StubServer.ok("", "申请成功");
    }

    /** Messages to the user and to everyone ("") of the user's organisation or all ("0"), newest first. */
    static JSONObject messages(Req req) {
        StubServer s = req.server;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : select(s, "messages", "PushTime", m -> (empty(str(m, "UserCode")) || same(m, "UserCode", req.s("UserCode")))
                && ("0".equals(str(m, "OrganizationID")) || same(m, "OrganizationID", req.s("OrganizationID"))))) {
            JSONObject ext = m.getJSONObject("Ext") == null ? new JSONObject() : (JSONObject) m.getJSONObject("Ext").clone();
            if (ext.containsKey("Url")) {
                ext.put("Url", s.fileUrl(ext.getString("Url")));
            }
            JSONObject o = new JSONObject(true);
            for (String f : new String[]{"ID", "Title", "Content", "PushTime", "FunType"}) {
                o.put(f, str(m, f));
            }
            o.put("ExtJson", ext.toJSONString());
            out.add(o);
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** Plans of the organisation running in the asked period, newest first; IsVisit "1": the user opened it. */
    static JSONObject plans(Req req) {
        StubServer s = req.server;
        String type = req.s("PlanType");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : select(s, "plans", "WarnTime", p -> same(p, "OrganizationID", req.s("OrganizationID"))
                && (type == null || "-1".equals(type) || same(p, "PlanType", type)) && has(p, "PlanTitle", req.s("PlanTitle"))
                && during(p, req))) {
            List<JSONObject> visits = s.find("plan_records", "PlanID", str(p, "ID"));
            boolean visited = false;
            for (JSONObject v : visits) {
                visited |= same(v, "UserCode", req.s("UserCode"));
            }
            JSONObject o = (JSONObject) p.clone();
            o.put("WebUrl", s.fileUrl(str(p, "WebUrl")));
            o.put("Visitors", String.valueOf(visits.size()));
            o.put("IsVisit", visited ? "1" : "0");
            out.add(o);
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** Records that the user opened (joined) the plan. */
    static JSONObject planRecord(Req req) {
        StubServer s = req.server;
        if (s.first("plans", "ID", req.s("ID")) == null) {
            return StubServer.fail("培训计划不存在");
        }
        if (s.first("users", "UserCode", req.s("UserCode")) == null) {
            return StubServer.fail("用户不存在");
        }
        for (JSONObject v : s.find("plan_records", "PlanID", req.s("ID"))) {
            if (same(v, "UserCode", req.s("UserCode"))) {
                return StubServer.ok("", "已记录");
            }
        }
        s.table("plan_records").add(new JSONObject(true).fluentPut("PlanID", req.s("ID"))
                .fluentPut("UserCode", req.s("UserCode")).fluentPut("CreationTime", now()));
        return StubServer.ok("", "记录成功");
    }

    /** The user's questions, newest first; IsReply 1: answered only, 0: unanswered only, -1: all. */
    static JSONObject feedback(Req req) {
        String reply = req.s("IsReply");
        return StubServer.ok(StubServer.rows(select(req.server, "feedback", "CreationTime",
                f -> same(f, "UserCode", req.s("UserCode")) && within(str(f, "CreationTime"), req)
                        && (reply == null || "-1".equals(reply) || same(f, "TargetId", reply))), req));
    }

    static JSONObject addFeedback(Req req) {
        StubServer s = req.server;
        if (s.first("users", "UserCode", req.s("UserCode")) == null) {
            return StubServer.fail("用户不存在");
        }
        if (empty(req.s("Content")) || empty(req.s("Phone"))) {
            return StubServer.fail("请填写手机号和问题");
        }
        s.table("feedback").add(new JSONObject(true).fluentPut("ID", s.nextId("feedback", "ID"))
                .fluentPut("UserCode", req.s("UserCode")).fluentPut("Phone", req.s("Phone"))
                .fluentPut("Content", req.s("Content")).fluentPut("CreationTime", now())
                .fluentPut("Remark", "").fluentPut("TargetId", "0"));
        return StubServer.ok("", "提交成功，我们会尽快回复");
    }

    /** Column entries of the organisation by FileType (1 video, 2 file), newest first. */
    static JSONObject columns(Req req) {
        return StubServer.ok(StubServer.rows(columnRows(req, req.s("OrganizationID")), req));
    }

    /** HttpClient (plain), Flag "pagelist": the same entries of the user's organisation, {total, data}, every field the screen reads. */
    static JSONObject columnPage(Req req) {
        StubServer s = req.server;
        JSONObject user = s.first("users", "UserCode", req.s("UserCode"));
        if (user == null) {
            return StubServer.fail("用户不存在");
        }
        List<JSONObject> out = columnRows(req, str(user, "OrganizationID"));
        for (JSONObject o : out) {
            o.put("CompanyID", str(o, "OrganizationID"));
            o.put("CompanyName", str(s.first("companies", "ID", str(o, "OrganizationID")), "OrganizationName"));
            for (String f : new String[]{"Describe", "Teacher", "ColumnType", "VideoID", "VideoUrl", "VideoLength", "ImgUrl", "Target",
                    "Content", "Points", "IsWarn", "WarnTime", "StartTime", "EndTime", "Grade", "Remark", "IsVisit", "IsShow"}) {
                o.put(f, str(o, f));
            }
        }
        return StubServer.dataRows(out, req);
    }

    /** The entries of an organisation; a video's likes, collects and comments (and the user's own, if named) from the video screen's records. */
    private static List<JSONObject> columnRows(Req req, String organization) {
        StubServer s = req.server;
        String user = req.s("UserCode");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : select(s, "columns", "CreationTime", c -> same(c, "OrganizationID", organization)
                && same(c, "FileType", req.s("FileType")) && has(c, "ColumnTitle", req.s("ColumnTitle"))
                && within(str(c, "CreationTime"), req))) {
            JSONObject o = (JSONObject) c.clone();
            for (String f : new String[]{"ImgUrl", "VideoUrl", "Remark"}) {
                if (!empty(str(c, f))) {
                    o.put(f, s.fileUrl(str(c, f)));
                }
            }
            o.put("Visitors", String.valueOf(s.find("column_records", "ColumnId", str(c, "ID")).size()));
            if ("1".equals(str(c, "FileType"))) {
                o.put("Votes", String.valueOf(columnMarks(s, str(c, "ID"), "0", null).size()));
                o.put("Collects", String.valueOf(columnMarks(s, str(c, "ID"), "1", null).size()));
                o.put("IsVote", user == null || columnMarks(s, str(c, "ID"), "0", user).isEmpty() ? "0" : "1");
                o.put("IsCollect", user == null || columnMarks(s, str(c, "ID"), "1", user).isEmpty() ? "0" : "1");
                o.put("IsComment", s.find("column_comments", "CourseID", str(c, "ID")).stream().anyMatch(m -> same(m, "UserCode", user)) ? "1" : "0");
            }
            out.add(o);
        }
        return out;
    }

    /** A column video's likes (CourseType "0") or collects ("1"), of one user or all. */
    private static List<JSONObject> columnMarks(StubServer s, String column, String type, String user) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : s.find("column_collects", "CourseID", column)) {
            if (same(m, "CourseType", type) && (user == null || same(m, "UserCode", user))) {
                out.add(m);
            }
        }
        return out;
    }

    /** HttpClient (plain): the comments on a column video, newest first, {total, data} with the commenter's name and company. */
    static JSONObject columnComments(Req req) {
        StubServer s = req.server;
        if (s.first("columns", "ID", req.s("CourseId")) == null) {
            return StubServer.fail("栏目不存在");
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : select(s, "column_comments", "CreationTime", m -> same(m, "CourseID", req.s("CourseId")))) {
            JSONObject user = s.first("users", "UserCode", str(m, "UserCode"));
            JSONObject o = (JSONObject) m.clone();
            o.put("CompanyID", str(user, "OrganizationID"));
            o.put("CompanyName", str(user, "OrganizationName"));
            o.put("NickName", str(user, "UserName"));
            o.put("HeadImg", str(user, "UserPhoto"));
            o.put("CreatorId", str(user, "UserID"));
            o.put("IsSecret", "0");
            o.put("IsValid", "1");
            o.put("TargetTable", "columns");
            o.put("TargetId", str(m, "CourseID"));
            o.put("TargetCode", str(m, "UserCode"));
            out.add(o);
        }
        return StubServer.dataRows(out, req);
    }

    /** HttpClient (plain): stores the user's comment (a tag) and rating on a column video. */
    static JSONObject columnComment(Req req) {
        StubServer s = req.server;
        if (s.first("users", "UserCode", req.s("UserCode")) == null || s.first("columns", "ID", req.s("CourseId")) == null) {
            return StubServer.fail("参数错误");
        }
        if (empty(req.s("Content"))) {
            return StubServer.fail("请输入评论内容");
        }
        s.table("column_comments").add(new JSONObject(true).fluentPut("ID", s.nextId("column_comments", "ID"))
                .fluentPut("CourseID", req.s("CourseId")).fluentPut("UserCode", req.s("UserCode")).fluentPut("FunType", req.s("FunType"))
                .fluentPut("Content", req.s("Content")).fluentPut("Grade", req.s("Grade")).fluentPut("CreationTime", now()));
        return StubServer.ok("", "评论成功");
    }

    /** HttpClient (plain): IsStudy "1" adds, "0" removes the user's like (CourseType "0") or collect ("1") of a column video. */
    static JSONObject columnCollect(Req req) {
        StubServer s = req.server;
        String type = req.s("CourseType");
        if (s.first("users", "UserCode", req.s("UserCode")) == null || s.first("columns", "ID", req.s("CourseId")) == null
                || !("0".equals(type) || "1".equals(type))) {
            return StubServer.fail("参数错误");
        }
        String what = "1".equals(type) ? "收藏" : "点赞";
        List<JSONObject> mine = columnMarks(s, req.s("CourseId"), type, req.s("UserCode"));
        if (!"1".equals(req.s("IsStudy"))) {
            s.table("column_collects").removeAll(mine);
            return StubServer.ok("", "取消" + what + "成功");
        }
        if (mine.isEmpty()) {
            s.table("column_collects").add(new JSONObject(true).fluentPut("CourseID", req.s("CourseId")).fluentPut("UserCode", req.s("UserCode"))
                    .fluentPut("CourseType", type).fluentPut("FunType", req.s("FunType")).fluentPut("CreationTime", now()));
        }
        return StubServer.ok("", what + "成功");
    }

    /** HttpClient (plain): the comment tags of a kind (FunType), {total, data}. */
    static JSONObject columnTags(Req req) {
        List<JSONObject> out = req.server.find("comment_tags", "FunType", req.s("FunType"));
        return StubServer.dataRows(out, req);
    }

    /** HttpClient (plain): the user read a column entry. */
    static JSONObject columnRecord(Req req) {
        StubServer s = req.server;
        if (s.first("columns", "ID", req.s("ColumnId")) == null) {
            return StubServer.fail("栏目不存在");
        }
        s.table("column_records").add(new JSONObject(true).fluentPut("ColumnId", req.s("ColumnId"))
                .fluentPut("UserCode", req.s("UserCode")).fluentPut("CreationTime", now()));
        return StubServer.ok("", "记录成功");
    }

    /** HttpClient (plain): the study guide, {total, data}. */
    static JSONObject studyHelp(Req req) {
        StubServer s = req.server;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : select(s, "study_help", "CreationTime", h -> true)) {
            out.add(((JSONObject) h.clone()).fluentPut("WebUrl", s.fileUrl(str(h, "WebUrl"))));
        }
        return StubServer.dataRows(out, req);
    }

    /** The table's rows that match, sorted by a time field, newest first (of equal times, the later stored first). */
    private static List<JSONObject> select(StubServer s, String table, String time, Predicate<JSONObject> keep) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table(table)) {
            if (keep.test((JSONObject) o)) {
                out.add((JSONObject) o);
            }
        }
        Collections.reverse(out);
        out.sort(Comparator.comparing((JSONObject o) -> String.valueOf(str(o, time))).reversed());
        return out;
    }

    /** Whether the date part of a time lies within the request's StartTime..EndTime (yyyy-MM-dd; empty = open). */
    private static boolean within(String time, Req req) {
        String from = req.s("StartTime");
        String to = req.s("EndTime");
        return (empty(from) || day(time).compareTo(from) >= 0) && (empty(to) || day(time).compareTo(to) <= 0);
    }

    /** The yyyy-MM-dd part of a time. */
    private static String day(String time) {
        return time == null ? "" : time.substring(0, Math.min(10, time.length()));
    }

    /** Whether a plan's StartTime..EndTime meets the request's StartTime..EndTime (empty = open). */
    private static boolean during(JSONObject plan, Req req) {
        String from = req.s("StartTime");
        String to = req.s("EndTime");
        return (empty(from) || day(str(plan, "EndTime")).compareTo(from) >= 0)
                && (empty(to) || day(str(plan, "StartTime")).compareTo(to) <= 0);
    }

    /** Age in whole years from the birth date of an 18-digit ID card, else "". */
    private static String age(String idCard) {
        try {
            Date birth = new SimpleDateFormat("yyyyMMdd").parse(idCard.substring(6, 14));
            Calendar b = Calendar.getInstance();
            b.setTime(birth);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return String.valueOf(age);
        } catch (Exception e) {
            return "";
        }
    }

    private static String str(JSONObject o, String field) {
        String v = StubServer.str(o, field);
        return v == null ? "" : v;
    }

    private static boolean same(JSONObject o, String field, String value) {
        return value != null && value.equals(StubServer.str(o, field));
    }

    private static boolean has(JSONObject o, String field, String part) {
        return empty(part) || str(o, field).contains(part);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
