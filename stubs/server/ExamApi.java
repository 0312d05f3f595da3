// Part of the stand-in server (see StubServer): online exams — questions, exam records, scoring, wrong answers.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import static server.StubServer.now;

/**
 * Tables: exams, subjects (Optional = the correct codes, Options = {ID, Code, Optional}), exam_records
 * (one per attempt: IsSubmit "0" while it runs, then Score, RightCount, UseTimeCount) and exam_answers
 * (RecordID, SubjectID, AnswerCode, UserScore).
 */
class ExamApi {
    static void register(StubServer s) {
        s.on("api/Train/TrainManage/get_lesson_ExamList", ExamApi::lessonExams);
        s.on("api/OnlineExam/OnlineExam/get_OnlineExamList", ExamApi::allExams);
        s.on("api/OnlineExam/OnlineExam/get_ExamSubjectList", ExamApi::subjects);
        s.on("api/OnlineExam/OnlineExam/edit_UserExamRecord", ExamApi::start);
        s.on("api/OnlineExam/OnlineExam/edit_EditAnswerRecord", ExamApi::submit);
        s.on("api/OnlineExam/OnlineExam/get_ErrorExamSubjectList", ExamApi::errors);
    }

    /** E6: each exam of the lesson with the user's state, as {reval: "[exam]"} rows. */
    static JSONObject lessonExams(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject exam : req.server.find("exams", "LessonID", req.s("LessonID"))) {
            JSONObject row = new JSONObject();
            row.put("reval", new JSONArray().fluentAdd(state(req.server, exam, req.s("UserCode"))).toJSONString());
            rows.add(row);
        }
        return StubServer.ok(StubServer.rows(rows, req));
    }

    /** History exams (Type 1) of the user's organisation: those the user has taken and those that have ended. */
    static JSONObject allExams(Req req) {
        StubServer s = req.server;
        String user = req.s("UserCode");
        String name = req.s("ExamName") == null ? "" : req.s("ExamName");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : s.table("exams")) {
            JSONObject exam = (JSONObject) o;
            String id = exam.getString("ID");
            boolean taken = !records(s, id, user, false).isEmpty();
            if (Arrays.asList(exam.getString("OrganizationIDs").split(",")).contains(req.s("OrganizationID"))
                    && exam.getString("ExamName").contains(name)
                    && (req.i("ExamId", 0) <= 0 || id.equals(req.s("ExamId")))
                    && (req.i("Type", 1) != 1 || taken || now().compareTo(exam.getString("EndTime")) > 0)) {
                rows.add(state(s, exam, user));
            }
        }
        return StubServer.ok(StubServer.rows(rows, req));
    }

    /** E12: the exam's questions in order, each with its options as JSON text. */
    static JSONObject subjects(Req req) {
        if (req.server.first("exams", "ID", req.s("ExamId")) == null) {
            return StubServer.fail("考试不存在");
        }
        return StubServer.ok(StubServer.rows(questions(req.server, req.s("ExamId")), req));
    }

    /** E13: the start record of an attempt; an attempt still open is used again. */
    static JSONObject start(Req req) {
        StubServer s = req.server;
        JSONObject refused = refuse(req);
        if (refused != null) {
            return refused;
        }
        JSONObject record = openRecord(s, req.s("ExamId"), req.s("UserCode"), req.s("OrganizationID"));
        return StubServer.ok(StubServer.rows(new JSONArray().fluentAdd(record), req));
    }

    /** E14: scores the answers against the stored codes, stores them with the attempt and answers the score. */
    static JSONObject submit(Req req) {
        StubServer s = req.server;
        String examId = req.s("ExamId");
        JSONObject refused = refuse(req);
        if (refused != null) {
            return refused;
        }
        JSONObject record = openRecord(s, examId, req.s("UserCode"), req.s("OrganizationID"));
        JSONArray sent = req.s("SubList") == null ? new JSONArray() : JSON.parseArray(req.s("SubList"));
        double score = 0;
        int right = 0;
        for (JSONObject subject : s.find("subjects", "ExamID", examId)) {
            String code = "";
            for (Object o : sent) {
                if (subject.getString("ID").equals(StubServer.str((JSONObject) o, "ID"))) {
                    code = StubServer.str((JSONObject) o, "Optional");
                }
            }
            boolean ok = codes(code).equals(codes(subject.getString("Optional")));
            double points = ok ? Double.parseDouble(subject.getString("Score")) : 0;
            score += points;
            right += ok ? 1 : 0;
            s.table("exam_answers").add(new JSONObject(true).fluentPut("RecordID", record.getString("ID"))
                    .fluentPut("SubjectID", subject.getString("ID")).fluentPut("AnswerCode", code == null ? "" : code)
                    .fluentPut("UserScore", num(points)));
        }
        record.put("StartExamTime", req.s("StartExamTime"));
        record.put("EndExamTime", req.s("EndExamTime"));
        record.put("UseTimeCount", req.s("UseTimeCount"));
        record.put("Score", num(score));
        record.put("RightCount", String.valueOf(right));
        record.put("IsSubmit", "1");
        return StubServer.ok(num(score), "提交成功");
    }

    /** E15: the questions with the user's codes and points of the latest submitted attempt. */
    static JSONObject errors(Req req) {
        StubServer s = req.server;
        List<JSONObject> done = records(s, req.s("ExamId"), req.s("UserCode"), true);
        if (done.isEmpty()) {
            return StubServer.fail("暂无答题记录");
        }
        String recordId = done.get(done.size() - 1).getString("ID");
        List<JSONObject> rows = questions(s, req.s("ExamId"));
        for (JSONObject row : rows) {
            row.put("AnswerCode", "");
            row.put("UserScore", "0");
            for (JSONObject a : s.find("exam_answers", "RecordID", recordId)) {
                if (row.getString("ID").equals(a.getString("SubjectID"))) {
                    row.put("AnswerCode", a.getString("AnswerCode"));
                    row.put("UserScore", a.getString("UserScore"));
                }
            }
        }
        return StubServer.ok(StubServer.rows(rows, req));
    }

    /**
     * The exam with the user's state. IsStart: "1" may take it (first time or a retake while FreeCount
     * retakes are left), "0" passed or over, "2" not begun. IsExam: "0" never taken, "1" taken,
     * "2" the last attempt was never submitted. UserScore etc. are of the best attempt.
     */
    static JSONObject state(StubServer s, JSONObject exam, String user) {
        String id = exam.getString("ID");
        JSONObject o = new JSONObject(true);
        o.putAll(exam);
        double total = 0;
        List<JSONObject> subjects = s.find("subjects", "ExamID", id);
        for (JSONObject subject : subjects) {
            total += Double.parseDouble(subject.getString("Score"));
        }
        List<JSONObject> done = records(s, id, user, true);
        List<JSONObject> all = records(s, id, user, false);
        JSONObject best = null;
        for (JSONObject r : done) {
            if (best == null || Double.parseDouble(r.getString("Score")) >= Double.parseDouble(best.getString("Score"))) {
                best = r;
            }
        }
        boolean passed = best != null && Double.parseDouble(best.getString("Score")) >= Double.parseDouble(exam.getString("PassMark"));
        boolean ended = now().compareTo(exam.getString("EndTime")) > 0;
        boolean usedUp = done.size() > StubServer.toInt(exam.getString("FreeCount"), 0);
        String[] start = passed ? new String[]{"0", "您已通过本次考试"} : ended ? new String[]{"0", "考试已结束"}
                : usedUp ? new String[]{"0", "补考次数已用完"}
                : now().compareTo(exam.getString("StartTime")) < 0 ? new String[]{"2", "考试未开始"} : new String[]{"1", ""};
        o.put("TotalScore", num(total));
        o.put("TotalSubjectNum", String.valueOf(subjects.size()));
        o.put("FaceMinutes", exam.getString("TargetTable"));
        o.put("PicturesSeconds", exam.getString("PhotoSeconds"));
        o.put("UserExamCount", done.size());
        o.put("ResitExamCount", String.valueOf(done.size()));
        o.put("UserScore", best == null ? "0" : best.getString("Score"));
        o.put("UseTimeCount", best == null ? "0" : best.getString("UseTimeCount"));
        o.put("UserAccuracy", best == null || subjects.isEmpty() ? "0"
                : String.valueOf(Double.parseDouble(best.getString("RightCount")) / subjects.size()));
        o.put("IsExam", all.isEmpty() ? "0" : "1".equals(all.get(all.size() - 1).getString("IsSubmit")) ? "1" : "2");
        o.put("IsStart", start[0]);
        o.put("TipMsg", start[1]);
        o.put("IsExpire", ended || usedUp ? "1" : "0");
        o.put("IsPay", "1");
        return o;
    }

    /** The exam's questions sorted by Sort, as the app reads them (options as JSON text in getOptionalList). */
    static List<JSONObject> questions(StubServer s, String examId) {
        JSONObject exam = s.first("exams", "ID", examId);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject subject : s.find("subjects", "ExamID", examId)) {
            JSONObject row = new JSONObject(true);
            row.putAll(subject);
            row.remove("Options");
            row.put("ExamName", exam.getString("ExamName"));
            row.put("ExamTime", exam.getString("StartTime"));
            row.put("IsValid", "1");
            JSONArray options = new JSONArray();
            for (Object o : subject.getJSONArray("Options")) {
                JSONObject option = new JSONObject(true);
                option.putAll((JSONObject) o);
                option.put("SubjectID", subject.getString("ID"));
                option.put("CreatorId", "1");
                option.put("IsValid", "1");
                options.add(option);
            }
            row.put("getOptionalList", options.toJSONString());
            rows.add(row);
        }
        rows.sort((a, b) -> StubServer.toInt(a.getString("Sort"), 0) - StubServer.toInt(b.getString("Sort"), 0));
        return rows;
    }

    /** The user's attempts at the exam in the order made; only the submitted ones if asked. */
    static List<JSONObject> records(StubServer s, String examId, String user, boolean submitted) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : s.find("exam_records", "ExamID", examId)) {
            if (r.getString("UserCode").equals(user) && (!submitted || "1".equals(r.getString("IsSubmit")))) {
                out.add(r);
            }
        }
        return out;
    }

    static JSONObject refuse(Req req) {
        if (req.server.first("users", "UserCode", req.s("UserCode")) == null) {
            return StubServer.fail("用户不存在");
        }
        return req.server.first("exams", "ID", req.s("ExamId")) == null ? StubServer.fail("考试不存在") : null;
    }

    static JSONObject openRecord(StubServer s, String examId, String user, String orgId) {
        List<JSONObject> all = records(s, examId, user, false);
        if (!all.isEmpty() && "0".equals(all.get(all.size() - 1).getString("IsSubmit"))) {
            return all.get(all.size() - 1);
        }
        JSONObject record = new JSONObject(true).fluentPut("ID", String.valueOf(s.nextId("exam_records", "ID")))
                .fluentPut("ExamID", examId).fluentPut("UserCode", user).fluentPut("OrganizationID", orgId)
                .fluentPut("StartExamTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                .fluentPut("EndExamTime", "").fluentPut("UseTimeCount", "0").fluentPut("Score", "0")
                .fluentPut("RightCount", "0").fluentPut("IsSubmit", "0");
        s.table("exam_records").add(record);
        return record;
    }

    /** The set of codes of an answer, e.g. "C,A" → [A, C]: a multiple choice counts only when all codes match. */
    static TreeSet<String> codes(String answer) {
        TreeSet<String> set = new TreeSet<>();
        for (String c : (answer == null ? "" : answer).split(",")) {
            if (!c.trim().isEmpty()) {
                set.add(c.trim());
            }
        }
        return set;
    }

    static String num(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
