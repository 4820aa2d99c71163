/*
 * Registers the older screens' routes over the shared Db, reusing access checks and helpers from
 * AttendanceModule, CompanyModule, ApplyModule and AccountModule. Leave tasks are "approvaltask"
 * rows joined to their LEAVE "apply" record, skipping DELIVER results. They are reshaped with
 * digit-only ids turned into BigInteger and "yyyy-MM-dd HH:mm[:ss]" dates into epoch milliseconds
 * (null when neither pattern parses), and deciding one goes through ApplyModule.decide.
 * Work-circle posts in "dynamic" are listed in reverse insertion order under _embedded.dynamic,
 * each with its author's current name and avatar, and only staff of a post's company see, create
 * or reply to it. A reply is appended in place to the stored post's "replys" array. Sign-in
 * delegates to AttendanceModule.officePunch and answers 201 unless that returns an error string.
 */
package com.rentavo.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.server.JobServer.Req;
import com.rentavo.server.JobServer.Resp;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The older screens' endpoints: leave tasks (the approval tasks of leave applications, see
 * {@link ApplyModule}), the work circle (table "dynamic": posts with their images and replies) and
 * the older sign-in, which answers HTTP 201 when the punch is taken.
 */
public class LegacyModule implements JobServer.Module {

    /** TaskEntity and ApprovalEntity read ids as numbers and dates as Date (milliseconds). */
    private static Object number(String id) {
        return id != null && id.matches("\\d+") ? new BigInteger(id) : id;
    }

    private static Long millis(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern).parse(text).getTime();
            } catch (ParseException | NullPointerException e) {
                // next pattern
            }
        }
        return null;
    }

    /** A leave task as TaskEntity. */
    private static JSONObject taskView(Db db, JSONObject task, JSONObject apply) {
        JSONObject applicant = db.get("employee", apply.getString("employeeId"));
        JSONObject out = new JSONObject();
        out.put("id_", task.getString("id_"));
        out.put("leaveId", apply.getString("id_"));
        out.put("leaveType", JSON.toJSONString(apply.getJSONObject("applySubType")));
        out.put("content", apply.getString("content"));
        out.put("startDate", millis(apply.getString("startDate")));
        out.put("endDate", millis(apply.getString("endDate")));
        out.put("task", !"APPROVAL".equals(task.getJSONObject("result").getString("name")));
        out.put("employeeId", number(apply.getString("employeeId")));
        out.put("companyId", number(apply.getString("companyId")));
        if (applicant != null) {
            out.put("accountId", number(applicant.getString("accountId")));
            out.put("name", applicant.getString("empName"));
            out.put("avatar", applicant.getString("avatar"));
            out.put("department", applicant.getString("department"));
            out.put("officePhone", applicant.getString("officePhone"));
        }
        return out;
    }

    /** A post as DynamicEntity, with its author's current name and avatar. */
    private static JSONObject postView(Db db, JSONObject post) {
        JSONObject out = (JSONObject) post.clone();
        JSONObject author = db.get("account", post.getString("accountId"));
        out.put("accountName", author == null ? null : name(author));
        out.put("accountAvatar", author == null ? null : author.getString("avatar"));
        return out;
    }

    private static String name(JSONObject account) {
        for (String key : new String[]{"cname", "name", "username"}) {
            if (account.getString(key) != null && !account.getString(key).isEmpty()) {
                return account.getString(key);
            }
        }
        return account.getString("mobile");
    }

    private static boolean staffOf(Db db, Req req, String companyId) {
        JSONObject emp = CompanyModule.employeeOf(db, req.accountId, companyId);
        return emp != null && CompanyModule.isStaff(emp);
    }

    private static JSONObject embedded(Db db, List<JSONObject> posts) {
        JSONArray list = new JSONArray();
        for (int i = posts.size() - 1; i >= 0; i--) {
            list.add(postView(db, posts.get(i)));
        }
        JSONObject inner = new JSONObject();
        inner.put("dynamic", list);
        JSONObject out = new JSONObject();
        out.put("_embedded", inner);
        return out;
    }

    // ---- endpoints ----

    @Override
    public void register(JobServer server) {
        Db db = server.db;

        server.route("GET", "/api/task/list/{employeeId}", req -> {
            JSONObject emp = AttendanceModule.own(db, req, req.param("employeeId"));
            if (emp == null) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            JSONArray out = new JSONArray();
            for (JSONObject t : db.find("approvaltask", "approverId", emp.getString("id_"))) {
                JSONObject apply = db.get("apply", t.getString("applyId"));
                if (apply != null && "LEAVE".equals(apply.getJSONObject("applyType").getString("name"))
                        && !"DELIVER".equals(t.getJSONObject("result").getString("name"))) {
                    out.add(0, taskView(db, t, apply));
                }
            }
            return AttendanceModule.json(out);
        });

        server.route("GET", "/api/task/approval/{leaveId}", req -> {
            JSONObject apply = db.get("apply", req.param("leaveId"));
            if (apply == null || !staffOf(db, req, apply.getString("companyId"))) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            JSONArray out = new JSONArray();
            for (JSONObject t : ApplyModule.tasks(db, apply)) {
                JSONObject approver = db.get("employee", t.getString("approverId"));
                if (approver == null || "DELIVER".equals(t.getJSONObject("result").getString("name"))) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("accountId", number(approver.getString("accountId")));
                row.put("employeeId", number(approver.getString("id_")));
                row.put("name", approver.getString("empName"));
                row.put("avatar", approver.getString("avatar"));
                row.put("createDate", millis(t.getString("createDate")));
                row.put("task", "APPROVE".equals(t.getJSONObject("result").getString("name")));
                out.add(row);
            }
            return AttendanceModule.json(out);
        });

        server.route("POST", "/api/task/leavetask", req -> {
            JSONObject body = req.json();
            JSONObject task = db.get("approvaltask", body.getString("id"));
            if (task == null || AttendanceModule.own(db, req, task.getString("approverId")) == null) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            boolean accept = !body.containsKey("task") || body.getBooleanValue("task");
            String error = ApplyModule.decide(db, task, accept, body.getString("opinion"));
            return error != null ? Resp.error(error) : Resp.ok(200, "提交成功");
        });

        server.route("GET", "/api/dynamic/search/company", req -> {
            String companyId = req.query.get("companyId");
            if (!staffOf(db, req, companyId)) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            return AttendanceModule.json(embedded(db, db.find("dynamic", "companyId", companyId)));
        });

        server.route("GET", "/api/dynamic", req -> {
            if (AccountModule.me(server, req) == null) {
                return Resp.unauthorized();
            }
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject p : db.table("dynamic").values()) {
                if (staffOf(db, req, p.getString("companyId"))) {
                    posts.add(p);
                }
            }
            return AttendanceModule.json(embedded(db, posts));
        });

        server.route("POST", "/api/dynamic", req -> {
            JSONObject body = req.json();
            String companyId = body.getString("companyId");
            if (!staffOf(db, req, companyId)) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("您不是该公司的员工");
            }
            String content = body.getString("content");
            if (content == null || content.trim().isEmpty()) {
                return Resp.error("内容不能为空");
            }
            JSONArray paths = new JSONArray();
            JSONArray attachments = ApplyModule.attachments(db, body.getJSONArray("attachments"));
            for (int i = 0; i < attachments.size(); i++) {
                paths.add(attachments.getJSONObject(i).getString("downPath"));
            }
            JSONObject post = new JSONObject();
            post.put("accountId", req.accountId);
            post.put("companyId", companyId);
            post.put("content", content);
            post.put("createDate", AccountModule.now());
            post.put("filePath", paths);
            post.put("replys", new JSONArray());
            db.put("dynamic", post);
            return AttendanceModule.json(postView(db, post));
        });

        server.route("POST", "/api/dynamic/{id}/reply", req -> {
            JSONObject post = db.get("dynamic", req.param("id"));
            if (post == null || !staffOf(db, req, post.getString("companyId"))) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            String content = req.json().getString("content");
            if (content == null || content.trim().isEmpty()) {
                return Resp.error("输入内容不能为空");
            }
            JSONObject account = db.get("account", req.accountId);
            JSONObject reply = new JSONObject();
            reply.put("accountId", req.accountId);
            reply.put("accountName", name(account));
            reply.put("accountAvatar", account.getString("avatar"));
            reply.put("content", content);
            reply.put("peplyDate", AccountModule.now());
            post.getJSONArray("replys").add(reply);
            return Resp.ok(200, "回复成功");
        });

        server.route("GET", "/api/company/{companyId}/signin", req -> {
            if (req.accountId == null) {
                return Resp.unauthorized();
            }
            Double x = AttendanceModule.number(req.query.get("x"));
            Double y = AttendanceModule.number(req.query.get("y"));
            Object result = AttendanceModule.officePunch(db, req, req.param("companyId"),
                    x == null || y == null ? null : new double[]{x, y}, null);
            return result instanceof String ? Resp.error((String) result) : AttendanceModule.json(201, result);
        });
    }
}
