/*
 * Files leave, overtime, reimbursement and article-claim applications into the "apply" table,
 * after checking the fields each kind needs, and creates one pending "approvaltask" per approver;
 * overtime gets its approver from approverOf, while the other kinds take it from the posted list.
 * The routes in register let an approver accept, reject or hand on a task, and decide settles the
 * application: a rejection deletes the other pending tasks and marks it REJECT, and an accept that
 * leaves no pending task marks it APPROVE and adds a leave's hours to the matching addup field.
 * Both outcomes leave a system message for the applicant. The shared SEQ counter stamps tasks as
 * they are made or acted on, and tasks sorts by that stamp.
 */
package com.rentavo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.server.JobServer.Req;
import com.rentavo.server.JobServer.Resp;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Applications (leave, overtime, reimbursement, article claim) and their approval: uploads, the
 * approver rule, each approver's task with accept, reject and transfer, the lists of both sides
 * and the employees copied on a leave. Tables: "apply" (the application, its overall result),
 * "approvaltask" (one per approver, result APPROVAL pending / APPROVE / REJECT / DELIVER),
 * "attachment". An application is approved when its last pending task is accepted, rejected by
 * any one; an approved leave adds its hours to the applicant's addup* balance, and either outcome
 * leaves a system message for the applicant.
 */
public class ApplyModule implements JobServer.Module {

    private static final Map<String, String> TYPES = new LinkedHashMap<>();
    private static final Map<String, String> REIMBURSEMENT = new LinkedHashMap<>();
    /** The Employee field that adds up the approved hours of each leave kind. */
    private static final Map<String, String> ADDUP = new LinkedHashMap<>();
    private static final AtomicLong SEQ = new AtomicLong();

    static {
        TYPES.put("LEAVE", "请假");
        TYPES.put("OVERTIME", "加班");
        TYPES.put("REIMBURSEMENT", "报销");
        TYPES.put("ARTICLECLAIM", "物品申领");
        String[] r = {"PHONEBILL", "电话费", "OFFICEEXPENSES", "办公费", "ROADTAX", "养路费", "TRAININGEXPENSES", "培训费",
                "TRAVELEXPENSES", "差旅费", "FUELEXPENSES", "燃料费", "ENTERTAINMENT", "招待费", "RENT", "房租",
                "UTILITIES", "水电费", "FREIGHT", "运费", "REPAIRCOST", "修理费", "SUBSIDY", "补贴", "OTHERS", "其它"};
        for (int i = 0; i < r.length; i += 2) {
            REIMBURSEMENT.put(r[i], r[i + 1]);
        }
        ADDUP.put("YEAR_LEAVE", "addupAnnualLeave");
        ADDUP.put("SICK_LEAVE", "addupSickLeaveHours");
        ADDUP.put("PERSONAL_LEAVE", "addupPersonalLeaveHours");
        ADDUP.put("VISIT_LEAVE", "addupHomeLeaveHours");
        ADDUP.put("MARRIAGE_LEAVE", "addupMaritalLeaveHours");
        ADDUP.put("MATERNITY_LEAVE", "addupMaternityLeaveHours");
        ADDUP.put("ACCOMPANY_LEAVE", "addupPaternityLeaveHours");
        ADDUP.put("FUNERAL_LEAVE", "addupFuneralLeaveHours");
    }

    private static JSONObject kv(String name, String value) {
        return CompanyModule.status(name, value);
    }

    private static JSONObject pending() {
        return kv("APPROVAL", "待审批");
    }

    // ---- used by tests and other modules ----

    /** Stores an uploaded image and returns it as AttachmentEntity, its bytes served at downPath. */
    public static JSONObject saveAttachment(JobServer server, String accountId, byte[] data) {
        String url = AccountModule.saveFile(server, data);
        JSONObject a = new JSONObject();
        a.put("downPath", url);
        a.put("path", url);
        a.put("size", String.valueOf(data.length));
        a.put("contentType", data.length > 4 && (data[0] & 0xff) == 0x89 && data[1] == 'P' ? "image/png" : "image/jpeg");
        a.put("uploadTime", AccountModule.now());
        a.put("createId", accountId);
        a.put("id_", server.db.nextId());
        a.put("id", a.getString("id_"));
        return server.db.put("attachment", a);
    }

    /** The stored attachments named (by id_ or id) in a posted list; unknown ones are dropped. */
    public static JSONArray attachments(Db db, JSONArray posted) {
        JSONArray out = new JSONArray();
        for (int i = 0; posted != null && i < posted.size(); i++) {
            JSONObject p = posted.getJSONObject(i);
            JSONObject a = p == null ? null : db.get("attachment", p.getString("id_") != null ? p.getString("id_") : p.getString("id"));
            if (a != null) {
                out.add(a);
            }
        }
        return out;
    }

    /** The approved leave and overtime applications of the employee covering the day (yyyy-MM-dd). */
    public static List<JSONObject> approvedOn(Db db, String employeeId, String date) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : db.find("apply", "employeeId", employeeId)) {
            String type = a.getJSONObject("applyType").getString("name");
            if (("LEAVE".equals(type) || "OVERTIME".equals(type)) && "APPROVE".equals(a.getJSONObject("result").getString("name"))
                    && a.getString("startDate").substring(0, 10).compareTo(date) <= 0
                    && a.getString("endDate").substring(0, 10).compareTo(date) >= 0) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparing(a -> "LEAVE".equals(a.getJSONObject("applyType").getString("name")) ? 0 : 1));
        return out;
    }

    /**
     * The approver of the employee: the directly leader, else the company's creator, else an admin
     * or HR; never the employee himself nor the one asking (exclude, may be null). Null if none.
     */
    public static JSONObject approverOf(Db db, JSONObject emp, String exclude) {
        String companyId = emp.getString("companyId");
        List<JSONObject> candidates = new ArrayList<>();
        JSONObject leader = db.get("employee", emp.getString("directlyLeaderId"));
        if (leader != null) {
            candidates.add(leader);
        }
        JSONObject company = db.get("company", companyId);
        JSONObject creator = company == null ? null : CompanyModule.employeeOf(db, company.getString("createUserId"), companyId);
        if (creator != null) {
            candidates.add(creator);
        }
        for (String role : new String[]{CompanyModule.ADMIN, CompanyModule.HR}) {
            for (JSONObject e : CompanyModule.employees(db, companyId, true)) {
                if (CompanyModule.hasAuthority(e, role)) {
                    candidates.add(e);
                }
            }
        }
        for (JSONObject c : candidates) {
            String id = c.getString("id_");
            if (CompanyModule.isStaff(c) && companyId.equals(c.getString("companyId"))
                    && !id.equals(emp.getString("id_")) && !id.equals(exclude)) {
                return c;
            }
        }
        return null;
    }

    /** Files an application as the app's request does (body = AskForLeaveReq etc.); returns it or an error text. */
    public static Object file(Db db, JSONObject emp, String type, JSONObject body, List<JSONObject> approvers) {
        JSONObject apply = new JSONObject();
        apply.put("applyType", kv(type, TYPES.get(type)));
        apply.put("employeeId", emp.getString("id_"));
        apply.put("empId", emp.getString("id_"));
        apply.put("companyId", emp.getString("companyId"));
        apply.put("content", body.getString("content"));
        apply.put("createDate", AccountModule.now());
        apply.put("status", "0");
        apply.put("result", pending());
        apply.put("attachment", attachments(db, body.getJSONArray("attachment")));
        switch (type) {
            case "LEAVE":
            case "OVERTIME": {
                Date start = time(body.getString("startDate"));
                Date end = time(body.getString("endDate"));
                if (start == null || end == null || !end.after(start)) {
                    return "时间区间有误";
                }
                Double hours = AttendanceModule.number(body.getString("hours"));
                if (hours == null || hours <= 0) {
                    return "请填写时长";
                }
                if ("LEAVE".equals(type)) {
                    JSONObject sub = AccountModule.keyValue("applySubType", body.getString("applySubType"));
                    if (sub == null) {
                        return "请选择请假类型";
                    }
                    apply.put("applySubType", sub);
                }
                apply.put("startDate", body.getString("startDate"));
                apply.put("endDate", body.getString("endDate"));
                apply.put("hours", body.getString("hours").trim());
                break;
            }
            case "REIMBURSEMENT": {
                String code = body.getString("reimbursementType");
                if (code == null || !REIMBURSEMENT.containsKey(code)) {
                    return "请选择报销类型";
                }
                if (AttendanceModule.number(body.getString("amount")) == null) {
                    return "请填写报销金额";
                }
                apply.put("reimbursementType", kv(code, REIMBURSEMENT.get(code)));
                apply.put("amount", body.getString("amount").trim());
                break;
            }
            case "ARTICLECLAIM":
                if (blank(body.getString("application")) || blank(body.getString("articleName")) || blank(body.getString("articleNum"))) {
                    return "请填写物品申领信息";
                }
                apply.put("application", body.getString("application"));
                apply.put("articleName", body.getString("articleName"));
                apply.put("articleNum", body.getString("articleNum"));
                break;
            default:
                return "未知的申请类型";
        }
        if (blank(body.getString("content"))) {
            return "请填写申请说明";
        }
        if (approvers.isEmpty()) {
            return "请添加审批人员";
        }
        for (JSONObject a : approvers) {
            if (a.getString("id_").equals(emp.getString("id_"))) {
                return "审批人不能包含自己";
            }
        }
        if ("LEAVE".equals(type)) {
            JSONArray notices = new JSONArray();
            for (JSONObject n : staff(db, emp.getString("companyId"), body.getJSONArray("notices"))) {
                if (!notices.contains(n.getString("id_"))) {
                    notices.add(n.getString("id_"));
                }
            }
            apply.put("notices", notices);
        }
        db.put("apply", apply);
        for (JSONObject a : approvers) {
            task(db, apply, a.getString("id_"));
        }
        return apply;
    }

    /** Accepts (or rejects, with a reason) an approver's pending task; returns an error text or null. */
    public static String decide(Db db, JSONObject task, boolean accept, String content) {
        JSONObject apply = db.get("apply", task.getString("applyId"));
        if (apply == null || !"APPROVAL".equals(task.getJSONObject("result").getString("name"))
                || !"APPROVAL".equals(apply.getJSONObject("result").getString("name"))) {
            return "该申请已处理";
        }
        if (!accept && blank(content)) {
            return "请输入驳回原因";
        }
        task.put("result", accept ? kv("APPROVE", "审批通过") : kv("REJECT", "驳回"));
        task.put("content", content);
        task.put("approvalDate", AccountModule.now());
        task.put("seq", SEQ.incrementAndGet());
        String label = apply.getJSONObject("applyType").getString("value");
        if (!accept) {
            for (JSONObject t : tasks(db, apply)) {
                if ("APPROVAL".equals(t.getJSONObject("result").getString("name"))) {
                    db.table("approvaltask").remove(t.getString("id_"));
                }
            }
            apply.put("result", kv("REJECT", "驳回"));
            apply.put("reason", content);
            message(db, apply, "您的" + label + "申请已被驳回：" + content);
            return null;
        }
        for (JSONObject t : tasks(db, apply)) {
            if ("APPROVAL".equals(t.getJSONObject("result").getString("name"))) {
                return null;
            }
        }
        apply.put("result", kv("APPROVE", "审批通过"));
        JSONObject emp = db.get("employee", apply.getString("employeeId"));
        if (emp != null && apply.getJSONObject("applySubType") != null) {
            String field = ADDUP.get(apply.getJSONObject("applySubType").getString("name"));
            if (field != null) {
                BigDecimal sum = BigDecimal.valueOf(AttendanceModule.number(apply.getString("hours")));
                Double old = AttendanceModule.number(emp.getString(field));
                if (old != null) {
                    sum = sum.add(BigDecimal.valueOf(old));
                }
                emp.put(field, sum.stripTrailingZeros().toPlainString());
            }
        }
        message(db, apply, "您的" + label + "申请已审批通过");
        return null;
    }

    /** The application's tasks in the order they were made or acted on. */
    public static List<JSONObject> tasks(Db db, JSONObject apply) {
        List<JSONObject> out = db.find("approvaltask", "applyId", apply.getString("id_"));
        out.sort(Comparator.comparingLong(t -> t.getLongValue("seq")));
        return out;
    }

    /** The application as ApplyEntity, with the applicant's current name and avatar. */
    public static JSONObject applyView(Db db, JSONObject apply) {
        JSONObject out = (JSONObject) apply.clone();
        out.remove("notices");
        out.remove("reason");
        out.remove("result");
        JSONObject emp = db.get("employee", apply.getString("employeeId"));
        if (emp != null) {
            out.put("empName", emp.getString("empName"));
            out.put("avatar", emp.getString("avatar"));
            out.put("officePhone", emp.getString("officePhone"));
        }
        return out;
    }

    /** The application as the applicant's MyApplyEntity. */
    public static JSONObject applicantView(Db db, JSONObject apply) {
        JSONObject out = myApply(db, apply);
        out.put("id_", apply.getString("id_"));
        out.put("id", apply.getString("id_"));
        out.put("result", apply.getJSONObject("result"));
        out.put("task", !"APPROVAL".equals(apply.getJSONObject("result").getString("name")));
        return out;
    }

    /** An approver's task as MyApplyEntity: id_ is the task, result the task's. */
    public static JSONObject taskView(Db db, JSONObject task) {
        JSONObject out = myApply(db, db.get("apply", task.getString("applyId")));
        out.put("id_", task.getString("id_"));
        out.put("id", task.getString("id_"));
        out.put("result", task.getJSONObject("result"));
        out.put("opinion", task.getString("content"));
        out.put("task", !"APPROVAL".equals(task.getJSONObject("result").getString("name")));
        return out;
    }

    private static JSONObject myApply(Db db, JSONObject apply) {
        JSONObject view = applyView(db, apply);
        JSONObject out = new JSONObject();
        out.put("apply", view);
        out.put("empName", view.getString("empName"));
        out.put("employeeId", apply.getString("employeeId"));
        out.put("createDate", apply.getString("createDate"));
        out.put("content", apply.getString("reason"));
        JSONArray flow = new JSONArray();
        List<String> takers = new ArrayList<>();
        for (JSONObject t : tasks(db, apply)) {
            JSONObject approver = db.get("employee", t.getString("approverId"));
            String name = approver == null ? null : approver.getString("empName");
            JSONObject row = new JSONObject();
            row.put("result", t.getJSONObject("result"));
            row.put("approvalEmployeeId", t.getString("approverId"));
            row.put("empId", t.getString("approverId"));
            row.put("empName", name);
            row.put("approvalUsername", approver == null ? null : approver.getString("username"));
            row.put("content", t.getString("content"));
            row.put("approvalDate", t.getString("approvalDate"));
            flow.add(row);
            if (!"DELIVER".equals(t.getJSONObject("result").getString("name")) && name != null) {
                takers.add(name);
            }
        }
        out.put("approval", flow);
        out.put("takeEmpName", String.join("、", takers));
        return out;
    }

    private static JSONObject task(Db db, JSONObject apply, String approverId) {
        JSONObject task = new JSONObject();
        task.put("applyId", apply.getString("id_"));
        task.put("approverId", approverId);
        task.put("result", pending());
        task.put("createDate", AccountModule.now());
        task.put("seq", SEQ.incrementAndGet());
        return db.put("approvaltask", task);
    }

    private static void message(Db db, JSONObject apply, String text) {
        JSONObject emp = db.get("employee", apply.getString("employeeId"));
        if (emp != null) {
            MessageModule.addSysMessage(db, emp.getString("accountId"), text);
        }
    }

    /** The company's staff named by id_ or id in a posted list of Employee, each once (the leave form may post an approver twice). */
    private static List<JSONObject> staff(Db db, String companyId, JSONArray posted) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; posted != null && i < posted.size(); i++) {
            JSONObject p = posted.getJSONObject(i);
            JSONObject e = p == null ? null : db.get("employee", p.getString("id_") != null ? p.getString("id_") : p.getString("id"));
            if (e != null && companyId.equals(e.getString("companyId")) && CompanyModule.isStaff(e) && !out.contains(e)) {
                out.add(e);
            }
        }
        return out;
    }

    private static Date time(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern);
                f.setLenient(false);
                return f.parse(text);
            } catch (ParseException | NullPointerException e) {
                // next pattern
            }
        }
        return null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Resp denied(Req req) {
        return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
    }

    /** The session's pending task with that id, or null. */
    private static JSONObject ownTask(Db db, Req req, String taskId) {
        JSONObject task = db.get("approvaltask", taskId);
        return task != null && AttendanceModule.own(db, req, task.getString("approverId")) != null ? task : null;
    }

    private static boolean finished(JSONObject resultHolder) {
        return !"APPROVAL".equals(resultHolder.getJSONObject("result").getString("name"));
    }

    // ---- endpoints ----

    @Override
    public void register(JobServer server) {
        Db db = server.db;

        server.route("POST", "/apply/upload", req -> {
            if (req.accountId == null) {
                return Resp.unauthorized();
            }
            byte[] data = req.part("file");
            if (data == null || data.length == 0) {
                return Resp.error("请选择图片");
            }
            return AttendanceModule.json(saveAttachment(server, req.accountId, data));
        });

        server.route("GET", "/apply/approval/{employeeId}", req -> {
            JSONObject emp = db.get("employee", req.param("employeeId"));
            JSONObject me = emp == null ? null : CompanyModule.employeeOf(db, req.accountId, emp.getString("companyId"));
            if (me == null || !CompanyModule.isStaff(me)) {
                return denied(req);
            }
            JSONObject approver = approverOf(db, emp, me.getString("id_"));
            return approver == null ? Resp.error("没有可选的审批人") : AttendanceModule.json(CompanyModule.employeeView(db, approver));
        });

        String[][] filings = {{"/apply/commitapy", "LEAVE"}, {"/apply/overtimeapy", "OVERTIME"},
                {"/apply/reimbursementapy", "REIMBURSEMENT"}, {"/apply/articleclaimapy", "ARTICLECLAIM"}};
        for (String[] filing : filings) {
            String type = filing[1];
            server.route("POST", filing[0], req -> {
                JSONObject body = req.json();
                JSONObject emp = AttendanceModule.own(db, req, body.getString("employeeId"));
                if (emp == null || !emp.getString("companyId").equals(body.getString("companyId"))) {
                    return req.accountId == null ? Resp.unauthorized() : Resp.error("您不是该公司的员工");
                }
                List<JSONObject> approvers;
                if ("OVERTIME".equals(type)) {
                    JSONObject a = approverOf(db, emp, null);
                    approvers = a == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(a));
                } else {
                    approvers = staff(db, emp.getString("companyId"), body.getJSONArray("approval"));
                }
                Object result = file(db, emp, type, body, approvers);
                return result instanceof String ? Resp.error((String) result) : Resp.ok(200, "申请成功");
            });
        }

        server.route("GET", "/apply/applylist/{empId}/{type}/{status}", req -> {
            JSONObject emp = AttendanceModule.own(db, req, req.param("empId"));
            if (emp == null) {
                return denied(req);
            }
            boolean done = "APPROVE".equals(req.param("status"));
            JSONArray out = new JSONArray();
            for (JSONObject a : db.find("apply", "employeeId", emp.getString("id_"))) {
                if (req.param("type").equals(a.getJSONObject("applyType").getString("name")) && finished(a) == done) {
                    out.add(0, applicantView(db, a));
                }
            }
            return AttendanceModule.json(out);
        });

        server.route("GET", "/apply/leaveprompt/{empId}", req -> {
            JSONObject emp = AttendanceModule.own(db, req, req.param("empId"));
            if (emp == null) {
                return denied(req);
            }
            JSONArray out = new JSONArray();
            for (JSONObject a : db.find("apply", "companyId", emp.getString("companyId"))) {
                JSONArray notices = a.getJSONArray("notices");
                if (notices != null && notices.contains(emp.getString("id_"))) {
                    out.add(0, applicantView(db, a));
                }
            }
            return AttendanceModule.json(out);
        });

        // the approver's tasks: all pending, all finished, or by type and state
        String[] lists = {"/approval/myapproval/{empId}", "/approval/myendapproval/{empId}", "/approval/approvallist/{empId}/{type}/{status}"};
        for (String path : lists) {
            server.route("GET", path, req -> {
                JSONObject emp = AttendanceModule.own(db, req, req.param("empId"));
                if (emp == null) {
                    return denied(req);
                }
                String type = req.param("type");
                boolean done = path.contains("myend") || "APPROVE".equals(req.param("status"));
                JSONArray out = new JSONArray();
                for (JSONObject t : db.find("approvaltask", "approverId", emp.getString("id_"))) {
                    JSONObject a = db.get("apply", t.getString("applyId"));
                    if (a != null && finished(t) == done && (type == null || type.equals(a.getJSONObject("applyType").getString("name")))) {
                        out.add(0, taskView(db, t));
                    }
                }
                return AttendanceModule.json(out);
            });
        }

        server.route("POST", "/approval/approvalaccept/{id}", req -> {
            JSONObject task = ownTask(db, req, req.param("id"));
            if (task == null) {
                return denied(req);
            }
            String error = decide(db, task, true, null);
            return error != null ? Resp.error(error) : Resp.ok(200, "审批成功");
        });

        server.route("POST", "/approval/approvalreject/{id}", req -> {
            JSONObject task = ownTask(db, req, req.param("id"));
            if (task == null) {
                return denied(req);
            }
            String error = decide(db, task, false, req.json().getString("reason"));
            return error != null ? Resp.error(error) : Resp.ok(200, "驳回成功");
        });

        server.route("POST", "/approval/approvalprompt/{id}/{approverId}", req -> {
            JSONObject task = ownTask(db, req, req.param("id"));
            if (task == null) {
                return denied(req);
            }
            JSONObject apply = db.get("apply", task.getString("applyId"));
            if (finished(task) || finished(apply)) {
                return Resp.error("该申请已处理");
            }
            JSONObject target = db.get("employee", req.param("approverId"));
            if (target == null || !CompanyModule.isStaff(target) || !apply.getString("companyId").equals(target.getString("companyId"))) {
                return Resp.error("审批人无效");
            }
            if (target.getString("id_").equals(apply.getString("employeeId")) || target.getString("id_").equals(task.getString("approverId"))) {
                return Resp.error("不能转交给该员工");
            }
            for (JSONObject t : tasks(db, apply)) {
                if (!finished(t) && target.getString("id_").equals(t.getString("approverId"))) {
                    return Resp.error("该员工已是审批人");
                }
            }
            task.put("result", kv("DELIVER", "审批转交"));
            task.put("approvalDate", AccountModule.now());
            task.put("seq", SEQ.incrementAndGet());
            task(db, apply, target.getString("id_"));
            return Resp.ok(200, "转交成功");
        });
    }
}
