// Part of the stand-in server (see StubServer): home — banners, notices, safety articles, adverts, app versions,
// special-topic types, experts and activities.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static server.StubServer.now;

class HomeApi {
    static void register(StubServer s) {
        s.on("api/Banner/BannerManage/get_BannerInfo", HomeApi::banners);
        s.on("api/Notice/NoticeManage/get_NoticeInfo", HomeApi::notices);
        s.on("api/APPUpgrade/UpgradeManage/renew", HomeApi::renew);
        s.on("api/Advert/AdvertManage/get_AdvertInfo", HomeApi::adverts);
        s.on("api/SafetyInfos/SafetyInfos/get_safetyList", HomeApi::safetyAll);
        s.on("api/SafetyInfos/SafetyInfos/get_safetyInfosList", HomeApi::safetyList);
        s.on("api/Expert/ExpertManage/GetThematicTypeList", HomeApi::specialTypes);
        s.on("api/Expert/ExpertManage/GetExpertList", HomeApi::experts);
        s.on("api/Activity/ActivityManage/GetActivityList", HomeApi::activities);
    }

    /** Banners of one function (5200 home, 5201 special topics, 5202 experts), in their order. */
    static JSONObject banners(Req req) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : select(req.server, "banners", "Sort", false,
                b -> same(b, "FunCode", req.s("FunCode")) && same(b, "Platform", req.s("Platform"))
                        && anyId(req.s("ID"), b) && has(b, "Name", req.s("Name")))) {
            out.add(copy(b).fluentPut("ImgUrl", url(req.server, b, "ImgUrl")).fluentPut("LinkUrl", url(req.server, b, "LinkUrl")));
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** Notices for the user's organisation and for all ("0"), newest first; NoticeType -1 is any type. */
    static JSONObject notices(Req req) {
        String type = req.s("NoticeType");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject n : select(req.server, "notices", "CreationTime", true,
                n -> ("0".equals(str(n, "OrganizationID")) || same(n, "OrganizationID", req.s("OrganizationID")))
                        && ("-1".equals(type) || same(n, "NoticeType", type)) && anyId(req.s("ID"), n)
                        && has(n, "NoticeTitle", req.s("NoticeTitle")))) {
            out.add(copy(n).fluentPut("WebUrl", url(req.server, n, "WebUrl")));
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /**
     * The app sends its version code; isnew "0" offers the newest version's apk, forced when any version
     * after the sent one is forced. "1": the app is up to date.
     */
    static JSONObject renew(Req req) {
        int current = StubServer.toInt(req.data, -1);
        if (current < 0) {
            return StubServer.fail("版本号错误");
        }
        JSONObject newest = null;
        boolean force = false;
        for (JSONObject v : rows(req.server, "app_versions")) {
            if (v.getIntValue("VersionCode") > current) {
                force |= "1".equals(str(v, "IsForce"));
                if (newest == null || v.getIntValue("VersionCode") > newest.getIntValue("VersionCode")) {
                    newest = v;
                }
            }
        }
        JSONObject o = new JSONObject(true).fluentPut("isnew", newest == null ? "1" : "0");
        o.put("summarry", newest == null ? "" : str(newest, "Summary"));
        o.put("downloadurl", newest == null ? "" : req.server.fileUrl(str(newest, "FileName")));
        o.put("isforce", force ? "1" : "0");
        return StubServer.ok(o);
    }

    /** Adverts running now, newest first. */
    static JSONObject adverts(Req req) {
        String now = now();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : select(req.server, "adverts", "ID", true,
                a -> str(a, "StartTime").compareTo(now) <= 0 && str(a, "EndTime").compareTo(now) >= 0
                        && anyId(req.s("ID"), a) && has(a, "AdvertName", req.s("AdvName")))) {
            out.add(copy(a).fluentPut("AdvertImg", url(req.server, a, "AdvertImg")).fluentPut("Remark", url(req.server, a, "Remark")));
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** The safety types and, in the same order, the first page (20) of each type's articles. */
    static JSONObject safetyAll(Req req) {
        JSONArray types = new JSONArray();
        JSONArray contents = new JSONArray();
        for (JSONObject t : select(req.server, "safety_types", "Sort", false, t -> true)) {
            types.add(copy(t));
            List<JSONObject> list = articles(req, a -> same(a, "TypeID", str(t, "ID")));
            contents.add(new JSONObject().fluentPut("SafetyList", list.subList(0, Math.min(20, list.size()))));
        }
        return StubServer.ok(new JSONObject(true).fluentPut("ListZong", types).fluentPut("ListContent", contents));
    }

    /** A page of a type's articles (TypeID -1 or 0: all); with a SafetyId only that article, counted as read. */
    static JSONObject safetyList(Req req) {
        int safetyId = req.i("SafetyId", 0);
        int type = req.i("TypeID", 0);
        if (safetyId > 0 && req.server.first("safety_articles", "ID", safetyId) != null) {
            req.server.table("safety_reads").add(new JSONObject().fluentPut("SafetyID", String.valueOf(safetyId))
                    .fluentPut("UserCode", nz(req.s("UserCode"))));
        }
        return StubServer.ok(StubServer.rows(articles(req, a -> safetyId > 0 ? same(a, "ID", String.valueOf(safetyId))
                : type <= 0 || same(a, "TypeID", String.valueOf(type))), req));
    }

    /** Articles newest first, with reads, likes and shares counted from the records and IsVote for the user. */
    private static List<JSONObject> articles(Req req, Predicate<JSONObject> filter) {
        StubServer s = req.server;
        String user = nz(req.s("UserCode"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : select(s, "safety_articles", "StartTime", true, filter)) {
            String id = str(a, "ID");
            List<String> pictures = new ArrayList<>();
            for (String p : nz(str(a, "Picture")).split(",")) {
                if (!p.isEmpty()) {
                    pictures.add(s.fileUrl(p));
                }
            }
            JSONObject o = copy(a);
            o.put("Picture", String.join(",", pictures));
            o.put("Remark", url(s, a, "Remark"));
            o.put("Visitors", String.valueOf(s.find("safety_reads", "SafetyID", id).size()));
            o.put("Votes", String.valueOf(reactions(s, id, "0", null)));
            o.put("Shares", String.valueOf(reactions(s, id, "2", null)));
            o.put("IsVote", !user.isEmpty() && reactions(s, id, "0", user) > 0 ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    /** Likes (ObjectType 0) or shares (2) of a safety article (FunType 5300), of one user when given. */
    private static int reactions(StubServer s, String articleId, String objectType, String user) {
        int n = 0;
        for (JSONObject r : s.find("collects", "CommentObjectID", articleId)) {
            if ("5300".equals(str(r, "FunType")) && objectType.equals(str(r, "ObjectType"))
                    && (user == null || user.equals(str(r, "UserCode")))) {
                n++;
            }
        }
        return n;
    }

    /** Special-topic types; ThematicTypeID 0 is all. */
    static JSONObject specialTypes(Req req) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : select(req.server, "special_types", "Sort", false,
                t -> anyId(req.s("ThematicTypeID"), t) && has(t, "ThematicTypeName", req.s("ThematicTypeName")))) {
            out.add(copy(t).fluentPut("Img", url(req.server, t, "Img")));
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** Experts (IsRecommend 1: the recommended ones), with their lessons and distinct students counted. */
    static JSONObject experts(Req req) {
        StubServer s = req.server;
        String recommend = req.s("IsRecommend");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : select(s, "experts", "ID", false,
                e -> ("1".equals(recommend) ? same(e, "IsRecommend", "1") : true) && anyId(req.s("ExpertID"), e)
                        && has(e, "ExpertName", req.s("ExpertName")))) {
            List<JSONObject> lessons = s.find("lessons", "ExpertID", str(e, "ID"));
            List<String> students = new ArrayList<>();
            for (JSONObject l : lessons) {
                for (JSONObject c : s.find("courses", "LessonID", str(l, "ID"))) {
                    for (JSONObject r : s.find("study_records", "CourseID", str(c, "CourseID"))) {
                        if (!"5500".equals(str(r, "FunType")) && !students.contains(str(r, "UserCode"))) {
                            students.add(str(r, "UserCode"));
                        }
                    }
                }
            }
            out.add(copy(e).fluentPut("ExpertHeadImg", url(s, e, "ExpertHeadImg"))
                    .fluentPut("LessonNum", String.valueOf(lessons.size())).fluentPut("StudyNum", String.valueOf(students.size())));
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    /** Activities, newest first, 10 a page; ActivityID 0 is all; a start / end time keeps those overlapping it. */
    static JSONObject activities(Req req) {
        String from = nz(req.s("StartTime"));
        String to = nz(req.s("EndTime"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : select(req.server, "activities", "StartTime", true,
                a -> anyId(req.s("ActivityID"), a) && has(a, "ActivityName", req.s("ActivityName"))
                        && (from.isEmpty() || str(a, "EndTime").compareTo(from) >= 0)
                        && (to.isEmpty() || str(a, "StartTime").compareTo(to) <= 0))) {
            out.add(copy(a).fluentPut("ActivityImg", url(req.server, a, "ActivityImg"))
                    .fluentPut("ActivityUrl", url(req.server, a, "ActivityUrl")));
        }
        if (req.s("PageSize") == null && req.json != null) {
            req.json.put("PageSize", 10);
        }
        return StubServer.ok(StubServer.rows(out, req));
    }

    private static List<JSONObject> rows(StubServer s, String table) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table(table)) {
            out.add((JSONObject) o);
        }
        return out;
    }

    /** The rows that pass, sorted by a field (as text, or as numbers when both are numbers). */
    private static List<JSONObject> select(StubServer s, String table, String sort, boolean descending, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows(s, table)) {
            if (filter.test(o)) {
                out.add(o);
            }
        }
        out.sort((a, b) -> {
            String x = nz(str(a, sort));
            String y = nz(str(b, sort));
            int c = x.matches("-?\\d+") && y.matches("-?\\d+") ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
            return descending ? -c : c;
        });
        return out;
    }

    /** An empty, absent or "0" id asks for all rows. */
    private static boolean anyId(String id, JSONObject row) {
        return id == null || id.isEmpty() || "0".equals(id) || id.equals(str(row, "ID"));
    }

    private static boolean same(JSONObject row, String field, String value) {
        return value == null || str(row, field) == null || value.equals(str(row, field));
    }

    private static boolean has(JSONObject row, String field, String part) {
        return part == null || nz(str(row, field)).contains(part);
    }

    /** A file name of the data as the URL the server serves it at; "" stays "". */
    private static String url(StubServer s, JSONObject row, String field) {
        String name = nz(str(row, field));
        return name.isEmpty() ? "" : s.fileUrl(name);
    }

    private static JSONObject copy(JSONObject row) {
        return new JSONObject(true).fluentPutAll(row);
    }

    private static String str(JSONObject o, String field) {
        return StubServer.str(o, field);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
