/*
 * Keeps company notices in "placard" and per-account system messages in "sysmessage", both in the
 * shared Db. Registration first loads the notices file, skipping it when absent; its entries name
 * their company by name, while addNotice stores a companyId, and the notice listing matches either
 * form against the employee's company. Both listings sort by sendTime text and then by id, newest
 * first. They page with page (default 0) and size (default 20, at least 1), so for example 45
 * messages at size 20 give totalPages 3. Only the receiver may delete a system message.
 */
package com.rentavo.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.server.JobServer.Resp;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Company notices and system messages, which the app only reads. Notices ("placard") come from the
 * data file {@link #NOTICES} (each names its company by name) and from {@link #addNotice}; system
 * messages ("sysmessage", per account) are written when an application is approved or rejected
 * and by {@link #addSysMessage}.
 */
public class MessageModule implements JobServer.Module {

    /** The shipped notices, read from the working directory (the project root). */
    public static final Path NOTICES = Paths.get("stubs", "server", "notices.json");

    // ---- seeding for tests and other modules ----

    /** Publishes a notice to the company's employees. */
    public static JSONObject addNotice(Db db, String companyId, String title, String content) {
        JSONObject notice = new JSONObject();
        notice.put("companyId", companyId);
        notice.put("title", title);
        notice.put("content", content);
        notice.put("sendTime", AccountModule.now());
        return db.put("placard", notice);
    }

    /** Leaves a system message for the account. */
    public static JSONObject addSysMessage(Db db, String accountId, String content) {
        JSONObject message = new JSONObject();
        message.put("receiverId", accountId);
        message.put("title", "系统消息");
        message.put("content", content);
        message.put("sendTime", AccountModule.now());
        return db.put("sysmessage", message);
    }

    /** Reads the notices file: [{company (its name), title, content, sendTime}]. */
    public static void loadNotices(Db db, Path file) throws IOException {
        if (!Files.exists(file)) {
            return;
        }
        JSONArray list = JSON.parseArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        for (int i = 0; i < list.size(); i++) {
            JSONObject n = list.getJSONObject(i);
            JSONObject notice = new JSONObject();
            notice.put("companyName", n.getString("company"));
            notice.put("title", n.getString("title"));
            notice.put("content", n.getString("content"));
            notice.put("sendTime", n.getString("sendTime"));
            db.put("placard", notice);
        }
    }

    /** Newest first: by time, then by id. */
    private static void newestFirst(List<JSONObject> list) {
        list.sort(Comparator.comparing((JSONObject o) -> String.valueOf(o.getString("sendTime")))
                .thenComparingLong(o -> o.getLongValue("id_")).reversed());
    }

    private static int query(JobServer.Req req, String key, int fallback) {
        try {
            return Math.max(0, Integer.parseInt(req.query.get(key)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- endpoints ----

    @Override
    public void register(JobServer server) {
        Db db = server.db;
        try {
            loadNotices(db, NOTICES);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        server.route("GET", "/employee/cmpplacard/{empId}", req -> {
            JSONObject emp = AttendanceModule.own(db, req, req.param("empId"));
            if (emp == null) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            JSONObject company = db.get("company", emp.getString("companyId"));
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject n : db.table("placard").values()) {
                if (company.getString("id_").equals(n.getString("companyId"))
                        || n.getString("companyId") == null && company.getString("name").equals(n.getString("companyName"))) {
                    all.add(n);
                }
            }
            newestFirst(all);
            int page = query(req, "page", 0);
            int size = Math.max(1, query(req, "size", 20));
            JSONArray items = new JSONArray();
            for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
                JSONObject n = all.get(i);
                JSONObject view = new JSONObject();
                view.put("id_", n.getString("id_"));
                view.put("id", n.getString("id_"));
                view.put("title", n.getString("title"));
                view.put("content", n.getString("content"));
                view.put("sendTime", n.getString("sendTime"));
                view.put("cmpName", company.getString("name"));
                items.add(view);
            }
            JSONObject embedded = new JSONObject();
            embedded.put("cmpPlacard", items);
            JSONObject self = new JSONObject();
            self.put("href", server.baseUrl() + req.path + "?page=" + page + "&size=" + size);
            JSONObject links = new JSONObject();
            links.put("self", self);
            JSONObject paging = new JSONObject();
            paging.put("size", size);
            paging.put("number", page);
            paging.put("totalElements", all.size());
            paging.put("totalPages", (all.size() + size - 1) / size);
            JSONObject out = new JSONObject();
            out.put("_embedded", embedded);
            out.put("_links", links);
            out.put("page", paging);
            return AttendanceModule.json(out);
        });

        server.route("GET", "/api/sysmessage", req -> {
            if (AccountModule.me(server, req) == null) {
                return Resp.unauthorized();
            }
            List<JSONObject> all = db.find("sysmessage", "receiverId", req.accountId);
            newestFirst(all);
            int page = query(req, "page", 0);
            int size = Math.max(1, query(req, "size", 20));
            JSONArray content = new JSONArray();
            for (int i = page * size; i < all.size() && i < (page + 1) * size; i++) {
                content.add(all.get(i));
            }
            JSONObject out = new JSONObject();
            out.put("content", content);
            out.put("number", page);
            out.put("size", size);
            out.put("totalElements", all.size());
            out.put("totalPages", (all.size() + size - 1) / size);
            return AttendanceModule.json(out);
        });

        server.route("DELETE", "/api/sysmessage/{id}/delete", req -> {
            if (req.accountId == null) {
                return Resp.unauthorized();
            }
            JSONObject message = db.get("sysmessage", req.param("id"));
            if (message == null || !req.accountId.equals(message.getString("receiverId"))) {
                return Resp.error("消息不存在");
            }
            db.table("sysmessage").remove(message.getString("id_"));
            return Resp.ok(200, "删除成功");
        });
    }
}
