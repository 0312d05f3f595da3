// Part of the stand-in server (see StubServer): statistics for leaders and company administrators, counted from the
// stored users, companies, lessons (their stages), study records and exam records.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static server.StubServer.str;

/**
 * Answers the statistics endpoints by recomputing every figure on each request from the stub's
 * in-memory tables. Stages group lessons of FunType 5200 by StageName. A Person gathers one user's
 * study days, completed courses and exam attempts in a stage, and the flag codes in GROUPS and
 * flat() count people through Person.is. Company scope always spreads down the FID tree through
 * subtree(), while the lessons open to a user are found upward through ancestors().
 */
class StatApi {
    /** The figures of the statistics screens: group, its Keys, then TypeName / Flag (the people behind it) / clickable. */
    private static final String[][] GROUPS = {
            {"学习情况", "StudyKey", "总人数", "zrs", "0", "已学习人数", "cxry", "1", "未学习人数", "wxry", "1", "完成人数", "wcry", "1",
                    "未完成人数", "wxwry", "1", "参学率", "cxl", "0", "完成率", "wcl", "0", "超过平均参学率公司", "cgavgcxgs", "1"},
            {"考试情况", "ExamingKey", "应考人数", "ykrs", "0", "已考试人数", "skry", "1", "未考试人数", "wkzry", "1", "合格人数", "zhgry", "1",
                    "一次及格人数", "ychgry", "1", "累计未通过人数", "lcbhgry", "1", "参考率", "ckl", "0", "合格率", "zhgl", "0",
                    "超过平均参考率公司", "cgavgcpgs", "1"}};

    static void register(StubServer s) {
        s.on("api/Train/TrainStatistics/get_LeaderStatistics", StatApi::leader);
        s.on("api/Train/TrainManage/get_StageName_list", StatApi::stageList);
        s.on("api/Train/TrainStatistics/get_IsNextOrJoinList", StatApi::subCompanies);
        s.on("api/Train/DataStatistics/get_TrainingAnalyList", StatApi::analysis);
        s.on("api/StatisticalConfig/StatisticalConfig/get_StatisticalConfigList", StatApi::configs);
        s.on("api/Train/DataStatistics/get_QueryFlagDetails", req -> people(req, false));
        s.on("api/Train/TrainStatistics/get_lesson_userDetail_list", req -> people(req, true));
        s.on("api/Train/TrainStatistics/get_TrainStatistics", StatApi::trainStatistics);
        s.on("api/Train/TrainStatistics/get_everyStudyNums", StatApi::everyDay);
        s.on("api/Train/TrainStatistics/get_everyStudy_userDetail_list", StatApi::dayPeople);
        s.on("api/Statistics/GetCompany", StatApi::legacyCompanies);
        s.on("api/Statistics/GetStatisticsList", StatApi::legacyList);
    }

    // ---- the organisation tree: companies (FID = parent company), their organisation's region and industry ----

    static boolean topLevel(JSONObject c) {
        String fid = str(c, "FID");
        return fid == null || fid.isEmpty() || "0".equals(fid);
    }

    static List<JSONObject> children(StubServer s, String id) {
        return s.find("companies", "FID", id);
    }

    /** The company and every company below it. */
    static Set<String> subtree(StubServer s, String id) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(id);
        for (JSONObject c : children(s, id)) {
            ids.addAll(subtree(s, str(c, "ID")));
        }
        return ids;
    }

    static Set<String> ancestors(StubServer s, String id) {
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject c = s.first("companies", "ID", id); c != null && ids.add(str(c, "ID")); ) {
            c = topLevel(c) ? null : s.first("companies", "ID", str(c, "FID"));
        }
        return ids;
    }

    static List<JSONObject> users(StubServer s, Collection<String> companyIds) {
        Set<String> orgs = new LinkedHashSet<>();
        for (String id : companyIds) {
            orgs.addAll(subtree(s, id));
        }
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table("users")) {
            if (orgs.contains(str((JSONObject) o, "OrganizationID"))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    static JSONObject region(StubServer s, JSONObject company) {
        return s.first("regions", "ID", str(s.first("organisations", "ID", str(company, "OrgID")), "RegionId"));
    }

    /** A region given by its id or its name (a regional leader's organisation name starts with it). */
    static boolean inRegion(StubServer s, JSONObject company, String region) {
        JSONObject r = region(s, company);
        return r != null && (region.equals(str(r, "ID")) || region.equals(str(r, "Name")));
    }

    // ---- stages: the training lessons sharing a StageName, numbered in the order they start ----

    static class Stage {
        int no;
        String name;
        List<JSONObject> lessons = new ArrayList<>();
        Set<String> courses = new LinkedHashSet<>();
        List<JSONObject> exams = new ArrayList<>();

        String lessonNames() {
            List<String> names = new ArrayList<>();
            for (JSONObject l : lessons) {
                names.add(str(l, "LessonName"));
            }
            return String.join("、", names);
        }

        String start() {
            return lessons.stream().map(l -> str(l, "StartTime")).min(String::compareTo).orElse("");
        }

        String end() {
            return lessons.stream().map(l -> str(l, "EndTime")).max(String::compareTo).orElse("");
        }
    }

    static List<Stage> stages(StubServer s) {
        Map<String, Stage> byName = new LinkedHashMap<>();
        List<JSONObject> lessons = new ArrayList<>();
        for (Object o : s.table("lessons")) {
            JSONObject l = (JSONObject) o;
            if ("5200".equals(str(l, "FunType")) && str(l, "StageName") != null && !str(l, "StageName").isEmpty()) {
                lessons.add(l);
            }
        }
        // Sorts by StartTime, then by the zero-padded ID, so stage numbers follow start order; ID
        // "7" becomes "00000007" and sorts before "00000012".
        lessons.sort((a, b) -> (str(a, "StartTime") + id(a)).compareTo(str(b, "StartTime") + id(b)));
        for (JSONObject l : lessons) {
            Stage st = byName.computeIfAbsent(str(l, "StageName"), n -> new Stage());
            if (st.name == null) {
                st.name = str(l, "StageName");
                // The number is the map size right after insertion, so the first stage seen is 1,
                // the next new name is 2, and so on.
                st.no = byName.size();
            }
            st.lessons.add(l);
            for (JSONObject c : s.find("courses", "LessonID", str(l, "ID"))) {
                st.courses.add(str(c, "CourseID"));
            }
            st.exams.addAll(s.find("exams", "LessonID", str(l, "ID")));
        }
        return new ArrayList<>(byName.values());
    }

    private static String id(JSONObject l) {
        return String.format("%08d", StubServer.toInt(str(l, "ID"), 0));
    }

    /** A stage by its number, its name or its lessons' names; null when none. */
    static Stage stage(StubServer s, String key) {
        for (Stage st : stages(s)) {
            if (key != null && (key.equals(String.valueOf(st.no)) || key.equals(st.name) || key.equals(st.lessonNames()))) {
                return st;
            }
        }
        return null;
    }

    static boolean started(Stage st) {
        // Plain text comparison against the local clock, formatted the same way; this holds only
        // while StartTime is stored in that same ISO form.
        return st.start().compareTo(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date())) <= 0;
    }

    // ---- what one person did in a stage ----

    static class Person {
        JSONObject user;
        int courses;
        List<JSONObject> exams = new ArrayList<>();
        int done;
        String completeTime;
        Set<String> days = new LinkedHashSet<>();
        List<JSONObject> attempts = new ArrayList<>();
        List<JSONObject> submitted = new ArrayList<>();
        JSONObject exam;
        JSONObject best;
        int subjects;

        boolean studied() {
            return !days.isEmpty();
        }

        boolean passed(JSONObject r) {
            // When the exam has no PassMark, 60 is used.
            return StubServer.toInt(str(r, "Score"), 0) >= StubServer.toInt(str(exam, "PassMark"), 60);
        }

        boolean pass() {
            return submitted.stream().anyMatch(this::passed);
        }

        int wrong() {
            return best == null ? -1 : subjects - StubServer.toInt(str(best, "RightCount"), 0);
        }

        /** Whether the person is one of those a figure's flag names. */
        boolean is(String flag) {
            // The "first" attempt is simply the earliest submitted record in table order, since
            // attempts() keeps the order of exam_records.
            boolean first = !submitted.isEmpty() && passed(submitted.get(0));
            switch (flag) {
                case "cxry": return studied();
                case "wxry": return !studied();
                case "wcry": return completed();
                case "wxwry": return !completed();
                case "ykry": return !exams.isEmpty();
                case "zdry": return days.size() > 1;
                case "bdry": return days.size() == 1;
                case "skry": return !attempts.isEmpty();
                case "wkzry": return !exams.isEmpty() && attempts.isEmpty();
                case "kswcry": return !submitted.isEmpty();
                case "zhgry": return pass();
                case "ychgry": return first;
                case "lchgry": return !first && submitted.size() > 1 && passed(submitted.get(1));
                case "ycbhgry": return !submitted.isEmpty() && !first;
                case "lcbhgry": return !submitted.isEmpty() && !pass();
                case "qdry": return wrong() == 0;
                case "cytry": return wrong() == 1;
                case "cltry": return wrong() == 2;
                case "cstry": return wrong() >= 3;
                default: return true;
            }
        }

        boolean completed() {
            return courses > 0 && done >= courses;
        }

        String mark() {
            return attempts.isEmpty() ? "未考试" : submitted.isEmpty() ? "正常未完成" : pass() ? "合格" : "不合格";
        }
    }

    static List<Person> persons(StubServer s, Stage st, List<JSONObject> users) {
        return persons(s, st, users, null);
    }

    /** What each user did in the stage; with an exam id ("0" is none) only that exam of the stage counts. */
    static List<Person> persons(StubServer s, Stage st, List<JSONObject> users, String examId) {
        List<Person> out = new ArrayList<>();
        for (JSONObject u : users) {
            Person p = new Person();
            p.user = u;
            String code = str(u, "UserCode");
            if (st != null) {
                Set<String> doneCourses = new LinkedHashSet<>();
                for (JSONObject r : s.find("study_records", "UserCode", code)) {
                    if (inStage(st, r)) {
                        for (String f : new String[]{"StartTime", "CompleteTime"}) {
                            if (str(r, f) != null && str(r, f).length() >= 10) {
                                p.days.add(str(r, f).substring(0, 10));
                            }
                        }
                        if ("1".equals(str(r, "IsComplete"))) {
                            doneCourses.add(str(r, "CourseID"));
                            p.completeTime = max(p.completeTime, str(r, "CompleteTime"));
                        }
                    }
                }
                p.done = doneCourses.size();
                Set<String> orgs = ancestors(s, str(u, "OrganizationID"));
                // "0" stands for lessons open to everyone, so it is added to the user's own
                // company and its parents.
                orgs.add("0");
                for (JSONObject l : st.lessons) {
                    if (orgs.contains(str(l, "OrganizationID"))) {
                        p.courses += s.find("courses", "LessonID", str(l, "ID")).size();
                        p.exams.addAll(s.find("exams", "LessonID", str(l, "ID")));
                    }
                }
                if (examId != null && !"0".equals(examId)) {
                    p.exams.removeIf(e -> !examId.equals(str(e, "ID")));
                }
                for (JSONObject exam : p.exams) {
                    List<JSONObject> all = attempts(s, str(exam, "ID"), code, false);
                    // The first exam is taken, and a later exam replaces it only when the current
                    // one has no attempts and the later one has some; with two attempted exams,
                    // the earlier one is kept.
                    if (p.exam == null || !all.isEmpty() && p.attempts.isEmpty()) {
                        p.exam = exam;
                        p.attempts = all;
                        p.submitted = attempts(s, str(exam, "ID"), code, true);
                    }
                }
                for (JSONObject r : p.submitted) {
                    if (p.best == null || StubServer.toInt(str(r, "Score"), 0) > StubServer.toInt(str(p.best, "Score"), 0)) {
                        p.best = r;
                    }
                }
                p.subjects = p.exam == null ? 0 : s.find("subjects", "ExamID", str(p.exam, "ID")).size();
            }
            out.add(p);
        }
        return out;
    }

    /** A user's attempts at an exam in the order made; only the submitted ones if asked. */
    static List<JSONObject> attempts(StubServer s, String examId, String user, boolean submitted) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : s.find("exam_records", "ExamID", examId)) {
            if (user.equals(str(r, "UserCode")) && (!submitted || "1".equals(str(r, "IsSubmit")))) {
                out.add(r);
            }
        }
        return out;
    }

    static boolean inStage(Stage st, JSONObject record) {
        String course = str(record, "CourseID");
        if (course != null && !course.isEmpty()) {
            // A record that names a course counts when the course belongs to the stage and its
            // FunType is not 5500; otherwise the record's LessonID must match one of the stage's
            // lessons.
            return st.courses.contains(course) && !"5500".equals(str(record, "FunType"));
        }
        return st.lessons.stream().anyMatch(l -> str(l, "ID").equals(str(record, "LessonID")));
    }

    static String max(String a, String b) {
        // A null is treated as lower than any text, so the first non-null CompleteTime is kept
        // until a later one comes.
        return a == null || b != null && b.compareTo(a) > 0 ? b : a;
    }

    static int count(List<Person> ps, String flag) {
        int n = 0;
        for (Person p : ps) {
            n += p.is(flag) ? 1 : 0;
        }
        return n;
    }

    static String percent(int part, int whole) {
        // Rounds to a whole percent: 1 of 3 gives "33%". A zero whole gives "0%" instead of
        // dividing.
        return whole == 0 ? "0%" : Math.round(100.0 * part / whole) + "%";
    }

    static String fraction(int part, int whole) {
        return whole == 0 ? "0" : String.valueOf(Math.round(100.0 * part / whole) / 100.0);
    }

    /** Whether anyone of the company (and the companies below it) studied or took an exam in the stage. */
    static boolean joined(StubServer s, Stage st, String companyId) {
        for (Person p : persons(s, st, users(s, Arrays.asList(companyId)))) {
            if (p.studied() || !p.attempts.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    // ---- J2: leaders' usage statistics, region → industry → company ----

    /** Whether the user ever studied or took an exam. */
    static boolean trained(StubServer s, JSONObject user) {
        String code = str(user, "UserCode");
        return s.first("study_records", "UserCode", code) != null || s.first("exam_records", "UserCode", code) != null;
    }

    static JSONObject leader(Req req) {
        StubServer s = req.server;
        String flag = req.s("Leaderflag");
        String regionId = req.s("RegionID");
        String industry = req.s("IndustryType");
        // Only the flags -1 (all regions, one row per region), -2 (one region, one row per
        // industry) and -3 (one industry in a region, one row per company) are answered.
        if (!Arrays.asList("-1", "-2", "-3").contains(flag)) {
            return StubServer.fail("没有查看统计的权限");
        }
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        Set<String> regions = new LinkedHashSet<>();
        int companies = 0;
        int people = 0;
        for (Object o : s.table("companies")) {
            JSONObject c = (JSONObject) o;
            JSONObject region = region(s, c);
            if (!topLevel(c) || region == null || !"-1".equals(flag) && !inRegion(s, c, regionId)
                    || "-3".equals(flag) && !str(c, "IndustryType").equals(industry)) {
                continue;
            }
            String key = "-1".equals(flag) ? str(region, "ID") : "-2".equals(flag) ? str(c, "IndustryType") : str(c, "ID");
            JSONObject row = rows.computeIfAbsent(key, k -> new JSONObject(true).fluentPut("RegionId", str(region, "ID"))
                    .fluentPut("IndustryType", str(c, "IndustryType")).fluentPut("qymc", "-3".equals(flag) ? str(c, "OrganizationName")
                            : str(region, "Name")).fluentPut("dcqyid", str(c, "ID")).fluentPut("cpqy", 0).fluentPut("yprs", 0));
            int trained = 0;
            for (JSONObject u : users(s, Arrays.asList(str(c, "ID")))) {
                trained += trained(s, u) ? 1 : 0;
            }
            // A company counts toward cpqy and the totals only when at least one of its people has
            // any study or exam record. Its trained people are still added to yprs.
            if (trained > 0) {
                row.put("cpqy", row.getIntValue("cpqy") + 1);
                regions.add(str(region, "ID"));
                companies++;
            }
            row.put("yprs", row.getIntValue("yprs") + trained);
            people += trained;
        }
        for (JSONObject row : rows.values()) {
            // The counts are built up as ints and only turned into text once every company has
            // been added.
            row.put("cpqy", row.getString("cpqy"));
            row.put("yprs", row.getString("yprs"));
        }
        JSONObject total = new JSONObject(true).fluentPut("sumquyu", String.valueOf(regions.size()))
                .fluentPut("sumqiye", String.valueOf(companies)).fluentPut("sumrs", String.valueOf(people));
        return StubServer.ok(new JSONObject(true).fluentPut("detail", new JSONArray(new ArrayList<Object>(rows.values())))
                .fluentPut("total", new JSONArray().fluentAdd(total)));
    }

    // ---- J3–J8: one organisation's statistics by stage ----

    /** The stages of the lessons open to the organisation (its own, its parents', everyone's), oldest first. */
    static JSONObject stageList(Req req) {
        StubServer s = req.server;
        Set<String> orgs = ancestors(s, req.s("OrganizationID"));
        orgs.add("0");
        List<JSONObject> out = new ArrayList<>();
        for (Stage st : stages(s)) {
            if (started(st) && st.lessons.stream().anyMatch(l -> orgs.contains(str(l, "OrganizationID")))) {
                out.add(new JSONObject(true).fluentPut("LessonName", st.lessonNames()).fluentPut("StageName", st.name)
                        .fluentPut("StageNameInt", st.no));
            }
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** The companies one level below, whether they took part in the stage and whether they have companies below. */
    static JSONObject subCompanies(Req req) {
        StubServer s = req.server;
        Stage st = stage(s, req.s("StageName") != null ? req.s("StageName") : req.s("LessonName"));
        JSONArray out = new JSONArray();
        for (JSONObject c : children(s, req.s("OrganizationID"))) {
            out.add(new JSONObject(true).fluentPutAll(c).fluentPut("OrganizationID", str(c, "ID"))
                    .fluentPut("IsJoinLesson", st != null && joined(s, st, str(c, "ID")) ? "1" : "0")
                    .fluentPut("IsNext", children(s, str(c, "ID")).isEmpty() ? "0" : "1"));
        }
        return StubServer.ok(out);
    }

    static List<String> ids(String commaList) {
        List<String> out = new ArrayList<>();
        for (String id : (commaList == null ? "" : commaList).split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    /** The figure groups of some people; "above average" lists the companies whose rate is above the companies' mean. */
    static JSONArray groups(StubServer s, Stage st, List<Person> ps, List<String> companies) {
        int all = ps.size();
        int exams = count(ps, "ykry");
        Map<String, String> value = new LinkedHashMap<>();
        value.put("zrs", String.valueOf(all));
        value.put("ykrs", String.valueOf(exams));
        value.put("cxl", percent(count(ps, "cxry"), all));
        value.put("wcl", percent(count(ps, "wcry"), all));
        value.put("ckl", percent(count(ps, "skry"), exams));
        value.put("zhgl", percent(count(ps, "zhgry"), count(ps, "kswcry")));
        value.put("cgavgcxgs", String.join(",", aboveAverage(s, st, companies, "cxry")));
        value.put("cgavgcpgs", String.join(",", aboveAverage(s, st, companies, "skry")));
        JSONArray groups = new JSONArray();
        for (String[] g : GROUPS) {
            JSONArray items = new JSONArray();
            // After the group name and its Keys, each figure takes three cells: TypeName, Flag and
            // IsClick.
            for (int i = 2; i < g.length; i += 3) {
                // Rates and totals come from the value map; any other flag is a plain count of the
                // people it matches.
                String v = value.containsKey(g[i + 1]) ? value.get(g[i + 1]) : String.valueOf(count(ps, g[i + 1]));
                items.add(new JSONObject(true).fluentPut("TypeName", g[i]).fluentPut("Flag", g[i + 1]).fluentPut("Value", v)
                        .fluentPut("IsClick", Integer.parseInt(g[i + 2])));
            }
            groups.add(new JSONObject(true).fluentPut("ClassName", g[0]).fluentPut("Keys", g[1]).fluentPut("data", items));
        }
        return groups;
    }

    static List<String> aboveAverage(StubServer s, Stage st, List<String> companies, String flag) {
        Map<String, Double> rates = new LinkedHashMap<>();
        for (String id : companies) {
            List<Person> ps = persons(s, st, users(s, Arrays.asList(id)));
            rates.put(str(s.first("companies", "ID", id), "OrganizationName"), ps.isEmpty() ? 0 : (double) count(ps, flag) / ps.size());
        }
        double mean = rates.values().stream().mapToDouble(Double::doubleValue).average().orElse(0);
        List<String> out = new ArrayList<>();
        rates.forEach((name, rate) -> {
            // Only companies strictly above the mean are listed, so two companies at 0.5 give
            // none. A company with no users counts as a rate of 0.
            if (rate > mean) {
                out.add(name);
            }
        });
        return out;
    }

    /** ListFen: one entry a company; ListZong: the companies together, its groups as JSON text in data[0].Value. */
    static JSONObject analysis(Req req) {
        StubServer s = req.server;
        Stage st = stage(s, req.s("StageName"));
        JSONObject result = new JSONObject(true).fluentPut("ListFen", new JSONArray()).fluentPut("ListZong", new JSONArray());
        if (st == null) {
            return StubServer.envelope(false, "该期培训不存在", result);
        }
        List<String> companies = new ArrayList<>();
        for (String id : ids(req.s("OrganizationIDs"))) {
            if (s.first("companies", "ID", id) != null) {
                companies.add(id);
            }
        }
        for (String id : companies) {
            result.getJSONArray("ListFen").add(new JSONObject(true).fluentPut("OrganizationID", Integer.parseInt(id))
                    .fluentPut("OrganizationName", str(s.first("companies", "ID", id), "OrganizationName"))
                    .fluentPut("data", groups(s, st, persons(s, st, users(s, Arrays.asList(id))), companies)));
        }
        JSONObject value = new JSONObject(true).fluentPut("TypeName", "综合统计").fluentPut("Flag", "zong").fluentPut("IsClick", 0)
                .fluentPut("Value", groups(s, st, persons(s, st, users(s, companies)), companies).toJSONString());
        result.getJSONArray("ListZong").add(new JSONObject(true).fluentPut("OrganizationID", 0).fluentPut("OrganizationName", "综合统计")
                .fluentPut("data", new JSONArray().fluentAdd(value)));
        return StubServer.ok(result);
    }

    /** The explanations of the figure groups, by Title. */
    static JSONObject configs(Req req) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : req.server.table("stat_configs")) {
            JSONObject c = (JSONObject) o;
            if (!"1".equals(req.s("IsStart")) || "1".equals(str(c, "IsStart"))) {
                out.add(c);
            }
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** The people behind a figure (Flag) of some companies (OrganizationID, a comma list) in a stage, by name, a page. */
    static JSONObject people(Req req, boolean legacy) {
        StubServer s = req.server;
        Stage st = stage(s, legacy ? req.s("LessonName") : req.s("StageName"));
        if (st == null) {
            return StubServer.fail("该期培训不存在");
        }
        String name = req.s("UserName");
        List<JSONObject> rows = new ArrayList<>();
        for (Person p : persons(s, st, users(s, ids(req.s("OrganizationID"))), req.s("ExamId"))) {
            if (p.is(req.s("Flag")) && (name == null || str(p.user, "UserName").contains(name))) {
                rows.add(row(s, st, p, legacy));
            }
        }
        return StubServer.dataRows(rows, req);
    }

    /** One person's row: their study and exam figures (legacy rows give the accuracy as a fraction, new ones in percent). */
    static JSONObject row(StubServer s, Stage st, Person p, boolean legacy) {
        JSONObject u = p.user;
        JSONObject c = s.first("companies", "ID", str(u, "OrganizationID"));
        JSONObject last = p.attempts.isEmpty() ? null : p.attempts.get(p.attempts.size() - 1);
        String examTime = last == null ? "" : str(last, "EndExamTime") == null || str(last, "EndExamTime").isEmpty()
                ? str(last, "StartExamTime") : str(last, "EndExamTime");
        int right = p.best == null ? 0 : StubServer.toInt(str(p.best, "RightCount"), 0);
        String photo = str(u, "UserPhoto");
        return new JSONObject(true).fluentPut("OrganizationID", str(u, "OrganizationID")).fluentPut("CompanyID", str(u, "OrganizationID"))
                .fluentPut("OrganizationName", str(c, "OrganizationName")).fluentPut("CompanyName", str(c, "OrganizationName"))
                .fluentPut("UserCode", str(u, "UserCode")).fluentPut("UserName", str(u, "UserName"))
                .fluentPut("UserPhoto", photo == null || photo.isEmpty() || photo.startsWith("http") ? photo : s.fileUrl(photo))
                .fluentPut("IDCard", str(u, "IDCard")).fluentPut("LessonName", st.lessonNames())
                .fluentPut("LessonID", str(st.lessons.get(0), "ID")).fluentPut("LessonCourseCount", p.courses)
                .fluentPut("CompleteNum", String.valueOf(p.done)).fluentPut("CompleteTime", p.completeTime == null ? null : p.completeTime.replace('T', ' '))
                .fluentPut("StartTime", st.start()).fluentPut("EndTime", st.end())
                .fluentPut("ExamID", p.exam == null ? "0" : str(p.exam, "ID")).fluentPut("ExamName", str(p.exam, "ExamName"))
                .fluentPut("PassMark", str(p.exam, "PassMark")).fluentPut("UserExamCount", String.valueOf(p.attempts.size()))
                .fluentPut("Score", p.best == null ? "0" : str(p.best, "Score")).fluentPut("ExamTime", examTime)
                .fluentPut("Mark", p.mark()).fluentPut("ExamState", p.mark())
                .fluentPut("Accuracy", legacy ? fraction(right, p.subjects) : String.valueOf(Math.round(100.0 * right / Math.max(p.subjects, 1))));
    }

    // ---- the older screens (reached by nothing): a company's figures as one flat row ----

    /** The figures the older screens show, as one row (all text) of some people; LessonID is the stage's number. */
    static JSONObject flat(StubServer s, Stage st, List<Person> ps, List<String> companies, String name, String code, String level) {
        String[] flags = {"cxry", "wxry", "wcry", "wxwry", "zdry", "bdry", "skry", "wkzry", "kswcry", "zhgry", "ychgry", "lchgry",
                "lcbhgry", "ycbhgry", "qdry", "cytry", "cltry", "cstry"};
        String[] keys = {"cxrs", "wxrs", "wcrs", "wxwrs", "zdrs", "bdrs", "skrs", "wkrs", "kswcrs", "zhgrs", "ychgrs", "lchgrs",
                "lcbhgrs", "ycbhgrs", "qdrs", "cytrs", "cltrs", "cstrs"};
        JSONObject r = new JSONObject(true);
        int all = ps.size();
        int exams = st == null ? 0 : count(ps, "ykry");
        Map<String, Integer> n = new TreeMap<>();
        for (int i = 0; i < flags.length; i++) {
            n.put(keys[i], st == null ? 0 : count(ps, flags[i]));
            r.put(keys[i], String.valueOf(n.get(keys[i])));
        }
        // bhgrs is a copy of lcbhgrs, so zbhgl and lcbhgl always come out equal.
        n.put("bhgrs", n.get("lcbhgrs"));
        r.put("bhgrs", String.valueOf(n.get("bhgrs")));
        String[][] rates = {{"wcl", "wcrs", "zrs"}, {"cxl", "cxrs", "zrs"}, {"zdzb", "zdrs", "zrs"}, {"bdzb", "bdrs", "zrs"},
                {"kswcl", "kswcrs", "ykrs"}, {"ckl", "skrs", "ykrs"}, {"zhgl", "zhgrs", "kswcrs"}, {"ychgl", "ychgrs", "kswcrs"},
                {"lchgl", "lchgrs", "kswcrs"}, {"zbhgl", "bhgrs", "kswcrs"}, {"ycbhgl", "ycbhgrs", "kswcrs"},
                {"lcbhgl", "lcbhgrs", "kswcrs"}, {"qdzb", "qdrs", "kswcrs"}, {"cytzb", "cytrs", "kswcrs"}, {"cltzb", "cltrs", "kswcrs"},
                {"cstzb", "cstrs", "kswcrs"}};
        n.put("zrs", all);
        n.put("ykrs", exams);
        for (String[] rate : rates) {
            r.put(rate[0], fraction(n.get(rate[1]), n.get(rate[2])));
            r.put(rate[0] + "Percent", percent(n.get(rate[1]), n.get(rate[2])));
        }
        Map<String, Double> study = new LinkedHashMap<>();
        for (String id : companies) {
            List<Person> cps = persons(s, st, users(s, Arrays.asList(id)));
            study.put(str(s.first("companies", "ID", id), "OrganizationName"), cps.isEmpty() || st == null ? 0 : (double) count(cps, "cxry") / cps.size());
        }
        double mean = study.values().stream().mapToDouble(Double::doubleValue).average().orElse(0);
        JSONObject exam = st == null || st.exams.isEmpty() ? null : st.exams.get(0);
        r.fluentPut("kcmc", st == null ? "" : st.lessonNames()).fluentPut("gsmc", name).fluentPut("gscode", code).fluentPut("gsdj", level)
                .fluentPut("zrs", String.valueOf(all)).fluentPut("ykrs", String.valueOf(exams))
                .fluentPut("cxzt", r.getString("cxlPercent")).fluentPut("avgcxzt", Math.round(100 * mean) + "%")
                .fluentPut("maxcxgs", study.entrySet().stream().max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(""))
                .fluentPut("mincxgs", study.entrySet().stream().min(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(""))
                .fluentPut("cgpjcxgs", String.join(",", st == null ? new ArrayList<>() : aboveAverage(s, st, companies, "cxry")))
                .fluentPut("startTime", st == null ? "" : st.start()).fluentPut("endTime", st == null ? "" : st.end())
                .fluentPut("ksId", exam == null ? "0" : str(exam, "ID")).fluentPut("ksmc", exam == null ? "" : str(exam, "ExamName"))
                .fluentPut("LessonID", st == null ? "0" : String.valueOf(st.no));
        return r;
    }

    /** A "合计" row of the companies together, then one row a company; their exam figures are of the stage's first exam. */
    static JSONArray flatRows(StubServer s, Stage st, List<String> companies) {
        String exam = st == null || st.exams.isEmpty() ? null : str(st.exams.get(0), "ID");
        JSONArray rows = new JSONArray();
        // The total row and the per-company rows are all limited to the stage's first exam, so the
        // other exams of the stage are ignored here.
        rows.add(flat(s, st, persons(s, st, users(s, companies), exam), companies, "合计", String.join(",", companies), ""));
        for (String id : companies) {
            JSONObject c = s.first("companies", "ID", id);
            if (c != null) {
                rows.add(flat(s, st, persons(s, st, users(s, Arrays.asList(id)), exam), companies, str(c, "OrganizationName"), id, str(c, "Level")));
            }
        }
        return rows;
    }

    static JSONObject trainStatistics(Req req) {
        StubServer s = req.server;
        return StubServer.ok(flatRows(s, stage(s, req.s("LessonName")), ids(req.s("OrganizationID"))));
    }

    /** How many people of the organisation studied on each day of the stage. */
    static JSONObject everyDay(Req req) {
        StubServer s = req.server;
        Stage st = stage(s, req.s("LessonName"));
        if (st == null) {
            return StubServer.fail("该期培训不存在");
        }
        TreeMap<String, Integer> days = new TreeMap<>();
        for (Person p : persons(s, st, users(s, ids(req.s("OrganizationID"))))) {
            for (String d : p.days) {
                days.merge(d, 1, Integer::sum);
            }
        }
        JSONArray data = new JSONArray();
        days.forEach((day, n) -> data.add(new JSONObject(true).fluentPut("TheDate", day).fluentPut("EveryCount", String.valueOf(n))
                .fluentPut("LessonName", st.lessonNames()).fluentPut("StartTime", st.start()).fluentPut("EndTime", st.end())));
        return StubServer.ok(new JSONObject().fluentPut("data", data));
    }

    /** The people who studied on one day of the stage. */
    static JSONObject dayPeople(Req req) {
        StubServer s = req.server;
        Stage st = stage(s, req.s("LessonName"));
        if (st == null) {
            return StubServer.fail("该期培训不存在");
        }
        String name = req.s("UserName");
        List<JSONObject> rows = new ArrayList<>();
        for (Person p : persons(s, st, users(s, ids(req.s("OrganizationID"))))) {
            if (p.days.contains(req.s("theDate")) && (name == null || str(p.user, "UserName").contains(name))) {
                rows.add(row(s, st, p, true));
            }
        }
        return StubServer.dataRows(rows, req);
    }

    /** The older screens' list of the companies one level below (ResultJson is JSON text). */
    static JSONObject legacyCompanies(Req req) {
        StubServer s = req.server;
        Stage st = stage(s, req.s("LessonName"));
        JSONArray out = new JSONArray();
        for (JSONObject c : children(s, req.s("CompanyCodeStr"))) {
            String id = str(c, "ID");
            out.add(new JSONObject(true).fluentPut("ID", id).fluentPut("FID", str(c, "FID")).fluentPut("CompanyName", str(c, "OrganizationName"))
                    .fluentPut("CompanyCode", id).fluentPut("Level", str(c, "Level"))
                    .fluentPut("IsJoinLesson", st != null && joined(s, st, id) ? "1" : "0"));
        }
        return StubServer.ok(out.toJSONString());
    }

    /** The older screens' figures: the given companies, or (IsNext 1) the company and those below it (ResultJson is JSON text). */
    static JSONObject legacyList(Req req) {
        StubServer s = req.server;
        List<String> companies = ids(req.s("CompanyCodeStr"));
        // Only a single given company is expanded, and only to the companies directly below it.
        if ("1".equals(req.s("IsNext")) && companies.size() == 1) {
            for (JSONObject c : children(s, companies.get(0))) {
                companies.add(str(c, "ID"));
            }
        }
        JSONObject result = new JSONObject().fluentPut("data", flatRows(s, stage(s, req.s("LessonName")), companies));
        return StubServer.ok(result.toJSONString());
    }
}
