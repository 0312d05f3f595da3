// Part of the stand-in server (see StubServer): one request, its form fields, its "data" and an uploaded file.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrorel.cultivatecommon.common.utils.XXTEA;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Req {
    public final StubServer server;
    /** The path, e.g. "api/Doc/Upload/UserPost/u1/0/1/0/1"; its parts after a registered path are args. */
    public final String path;
    public final Map<String, String> form;
    /** The "data" field as sent (decrypted for the encrypted endpoints). */
    public String data;
    /** "data" parsed as a JSON object, or null when it is a bare value. */
    public JSONObject json;
    public String fileName;
    public byte[] file;

    Req(StubServer server, String path, String query, String contentType, byte[] body) {
        this.server = server;
        this.path = path;
        if (contentType != null && contentType.startsWith("multipart/")) {
            form = StubServer.parseForm(query);
            readMultipart(contentType, body);
        } else {
            form = StubServer.parseForm(new String(body, StandardCharsets.UTF_8));
            form.putAll(StubServer.parseForm(query));
        }
        setData(form.get("data"));
    }

    void decrypt(String key) {
        setData(XXTEA.Decrypt(data, key));
    }

    private void setData(String d) {
        data = d;
        json = null;
        if (d != null && d.trim().startsWith("{")) {
            json = JSON.parseObject(d);
        }
    }

    /** A field of "data" (any case), else a form field; null if neither has it. */
    public String s(String field) {
        String v = StubServer.str(json, field);
        if (v == null) {
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (e.getKey().equalsIgnoreCase(field)) {
                    return e.getValue();
                }
            }
        }
        return v;
    }

    public int i(String field, int fallback) {
        return StubServer.toInt(s(field), fallback);
    }

    /** The path's parts after the given number of leading parts. */
    public String[] args(int skip) {
        String[] parts = path.split("/");
        String[] out = new String[Math.max(parts.length - skip, 0)];
        System.arraycopy(parts, parts.length - out.length, out, 0, out.length);
        return out;
    }

    private void readMultipart(String contentType, byte[] body) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            Matcher name = Pattern.compile("name\\s*=\\s*\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename\\s*=\\s*\"([^\"]*)\"").matcher(headers);
            if (file.find()) {
                fileName = file.group(1);
                this.file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name.find()) {
                form.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
