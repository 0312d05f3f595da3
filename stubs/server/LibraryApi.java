// Part of the stand-in server (see StubServer): the material library — its class tree, files, visits, exam records and submit page.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static server.StubServer.now;

class LibraryApi {
    static void register(StubServer s) {
        s.on("api/DataBase/DataBaseDir/get_TreeDataBaseDir", LibraryApi::tree);
        s.on("api/DataBase/DataBaseInfo/get_DataInfoGiveOut", LibraryApi::files);
        s.on("api/DataBase/DataBaseInfo/add_DataInfoVisitors", LibraryApi::visit);
        s.on("api/DataBase/DataBaseInfo/EditDataInfoExamRecord", LibraryApi::examRecord);
        s.onPage("ManageCenter/WapVisit/SubmitWapRecord", LibraryApi::submitPage);
    }

    /** The dirs of an OrgID under PID, each with its sub-dirs as children. */
    static JSONObject tree(Req req) {
        StubServer s = req.server;
        JSONArray out = new JSONArray();
        for (JSONObject dir : s.find("library_dirs", "PID", req.i("PID", -1))) {
            if (!String.valueOf(req.i("OrgID", 0)).equals(StubServer.str(dir, "OrgID"))) {
                continue;
            }
            JSONArray children = new JSONArray();
            for (JSONObject child : s.find("library_dirs", "PID", dir.get("id"))) {
                children.add(new JSONObject(true).fluentPut("id", child.get("id")).fluentPut("pId", dir.get("id"))
                        .fluentPut("name", child.get("name")));
            }
            out.add(new JSONObject(true).fluentPut("id", dir.get("id")).fluentPut("name", dir.get("name"))
                    .fluentPut("children", children));
        }
        return StubServer.ok(out);
    }

    /** The files given out to the user's company, filtered by OrgID, dir (with its sub-dirs), file and name; -1 = any. */
    static JSONObject files(Req req) {
        StubServer s = req.server;
        int dirId = req.i("DirID", -1);
        int orgId = req.i("OrgID", -1);
        int fileId = req.i("FileID", -1);
        String name = req.s("Name");
        if (s.first("users", "UserCode", req.s("UserCode")) == null) {
            return StubServer.fail("学员不存在");
        }
        if (dirId >= 0 && s.first("library_dirs", "id", dirId) == null) {
            return StubServer.fail("目录不存在");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : s.find("library_files", "OrganizationID", req.s("OrganizationID"))) {
            JSONObject dir = s.first("library_dirs", "id", f.get("DirID"));
            if ((dirId < 0 || dirId == f.getIntValue("DirID") || dirId == dir.getIntValue("PID"))
                    && (orgId < 0 || String.valueOf(orgId).equals(dir.getString("OrgID")))
                    && (fileId < 0 || String.valueOf(fileId).equals(f.getString("FileID")))
                    && (UserApi.empty(name) || f.getString("Title").contains(name))) {
                rows.add(fileRow(s, f, dir, req.s("UserCode")));
            }
        }
        return StubServer.ok(StubServer.rows(rows, req));
    }

    /** A file as the lists show it, with its counts and the user's own state taken from the records. */
    private static JSONObject fileRow(StubServer s, JSONObject f, JSONObject dir, String userCode) {
        String id = f.getString("FileID");
        JSONObject row = new JSONObject(true);
        row.putAll(f);
        for (String k : new String[]{"Picture", "AttachUrl", "AttachImg", "Remark"}) {
            row.put(k, UserApi.empty(f.getString(k)) ? "" : s.fileUrl(f.getString(k)));
        }
        row.put("DirName", dir.get("name"));
        row.put("Visitors", s.find("library_visits", "FileID", id).size());
        List<JSONObject> comments = reactions(s, id, "3", null);
        double grade = 0;
        for (JSONObject c : comments) {
            grade += Double.parseDouble(StubServer.str(c, "Grade"));
        }
        row.put("Comments", comments.size());
        row.put("Grade", comments.isEmpty() ? 0 : Math.round(grade / comments.size() * 10) / 10.0);
        row.put("Collects", reactions(s, id, "1", null).size());
        row.put("Votes", reactions(s, id, "0", null).size());
        row.put("IsCollect", reactions(s, id, "1", userCode).isEmpty() ? 0 : 1);
        row.put("IsVote", reactions(s, id, "0", userCode).isEmpty() ? 0 : 1);
        JSONObject record = record(s, id, userCode);
        row.put("ExamState", record != null && "1".equals(record.getString("State")) ? "1" : "0");
        return row;
    }

    /** The comments ("3", in learning's table "comments"), collects ("1") or likes ("0") on a library file (FunType 5500), of one user or all. */
    private static List<JSONObject> reactions(StubServer s, String fileId, String objectType, String userCode) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.find("3".equals(objectType) ? "comments" : "collects", "CommentObjectID", fileId)) {
            if ("5500".equals(StubServer.str(c, "FunType")) && ("3".equals(objectType) || objectType.equals(StubServer.str(c, "ObjectType")))
                    && (userCode == null || userCode.equals(StubServer.str(c, "UserCode")))) {
                out.add(c);
            }
        }
        return out;
    }

    static JSONObject visit(Req req) {
        StubServer s = req.server;
        if (s.first("library_files", "FileID", req.s("FileID")) == null) {
            return StubServer.fail("文件不存在");
        }
        s.table("library_visits").add(new JSONObject().fluentPut("FileID", req.s("FileID")).fluentPut("Device", req.s("devicenumber")));
        return StubServer.ok("");
    }

    /** flag "add": the user has studied the file and may submit; one record per user and file. */
    static JSONObject examRecord(Req req) {
        StubServer s = req.server;
        if (!"add".equals(req.s("flag"))) {
            return StubServer.fail("不支持的操作");
        }
        if (s.first("users", "UserCode", req.s("UserCode")) == null || s.first("library_files", "FileID", req.s("dataID")) == null) {
            return StubServer.fail("学员或文件不存在");
        }
        JSONObject record = record(s, req.s("dataID"), req.s("UserCode"));
        if (record == null) {
            record = newRecord(s, req.s("dataID"), req.s("UserCode"));
        }
        return StubServer.ok(record.get("ID"));
    }

    private static JSONObject record(StubServer s, String fileId, String userCode) {
        for (JSONObject r : s.find("library_records", "DataID", fileId)) {
            if (r.getString("UserCode").equals(userCode)) {
                return r;
            }
        }
        return null;
    }

    private static JSONObject newRecord(StubServer s, String fileId, String userCode) {
        JSONObject r = new JSONObject(true).fluentPut("ID", s.nextId("library_records", "ID")).fluentPut("DataID", fileId)
                .fluentPut("UserCode", userCode).fluentPut("State", "0").fluentPut("CreateTime", now());
        s.table("library_records").add(r);
        return r;
    }

    /** COMMIT_PAGE: the form for a file's study record; its post stores the record and closes the app's page. */
    static String submitPage(Req req) {
        StubServer s = req.server;
        JSONObject file = s.first("library_files", "FileID", req.s("id"));
        JSONObject user = s.first("users", "UserCode", req.s("usercode"));
        if (file == null || user == null || !"1".equals(file.getString("IsSubmit"))) {
            return page("提交学习记录", "<p>记录不存在</p>");
        }
        String content = req.s("Content");
        String face = req.s("faceDistinguishImg");
        if (content != null && !content.trim().isEmpty()) {
            JSONObject record = record(s, file.getString("FileID"), user.getString("UserCode"));
            if (record == null) {
                record = newRecord(s, file.getString("FileID"), user.getString("UserCode"));
            }
            record.fluentPut("State", "1").fluentPut("Content", content.trim()).fluentPut("SubmitTime", now())
                    .put("FaceImg", UserApi.empty(face) ? "" : new String(Base64.getDecoder().decode(face), StandardCharsets.UTF_8));
            return page("提交成功", "<p>提交成功</p><script>window.android.LoginOut();</script>");
        }
        return page("提交学习记录", "<h3>" + esc(file.getString("Title")) + "</h3><p>学员：" + esc(user.getString("UserName")) + "</p>"
                + (content == null ? "" : "<p>请填写学习心得</p>")
                + "<form method=\"post\" action=\"SubmitWapRecord\">" + hidden("id", req.s("id")) + hidden("recordid", req.s("recordid"))
                + hidden("usercode", req.s("usercode")) + hidden("faceDistinguishImg", face)
                + "<textarea name=\"Content\" placeholder=\"学习心得\"></textarea><button type=\"submit\">提交</button></form>");
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    private static String hidden(String name, String value) {
        return "<input type=\"hidden\" name=\"" + name + "\" value=\"" + esc(value == null ? "" : value) + "\">";
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
