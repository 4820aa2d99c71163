package com.rentavo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.server.JobServer.Req;
import com.rentavo.server.JobServer.Resp;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Companies and the account's place in them: the company list, switching, creating, joining and
 * leaving, the company's details and logo, its attendance addresses and its work time. Tables:
 * "company", "employee", "address".
 *
 * An employee record is staff when its status is {name: "STAFF"}, a pending applicant when it has
 * no status, and gone when its status is {name: "LEAVE"}. Its punchAddress and worktime are kept
 * filled from the company's addresses and work time (see {@link #refresh}).
 */
public class CompanyModule implements JobServer.Module {

    public static final String SP = "ROLE_COMPANY_SP";
    public static final String ADMIN = "COMPANY_ADMIN";
    public static final String HR = "COMPANY_HR";
    public static final String USER = "USER";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] WEEK = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    // ---- seeding and reading for tests and other modules ----

    /** Creates a company; its creator becomes a staff employee with every company role. */
    public static JSONObject createCompany(Db db, String accountId, String name) {
        JSONObject company = new JSONObject();
        company.put("name", name);
        String code;
        do {
            code = String.format("%06d", RANDOM.nextInt(1000000));
        } while (db.first("company", "cmpCode", code) != null);
        company.put("cmpCode", code);
        company.put("code", code);
        company.put("createUserId", accountId);
        company.put("createDate", AccountModule.now());
        company.put("certificationStatus", status("UNAUTHORIZED", "未认证"));
        db.put("company", company);
        JSONObject worktime = new JSONObject();
        worktime.put("id_", db.nextId());
        worktime.put("id", worktime.getString("id_"));
        worktime.put("companyId", company.getString("id_"));
        worktime.put("cmpCode", code);
        worktime.put("groupName", "默认考勤组");
        worktime.put("opens", true);
        worktime.put("startTime", "09:00");
        worktime.put("endTime", "18:00");
        worktime.put("minutes", 0);
        worktime.put("timeType", 0);
        JSONObject works = new JSONObject();
        for (int i = 0; i < WEEK.length; i++) {
            works.put(WEEK[i], i < 5);
        }
        worktime.put("works", works);
        JSONArray set = new JSONArray();
        set.add(worktime);
        company.put("workTimeSet", set);
        addEmployee(db, accountId, company.getString("id_"), true, SP, ADMIN, HR);
        return company;
    }

    /**
     * Puts the account into the company: staff or a pending applicant, with the given roles (USER
     * when none). An existing record of that account in the company is reused.
     */
    public static JSONObject addEmployee(Db db, String accountId, String companyId, boolean staff, String... roles) {
        JSONObject account = db.get("account", accountId);
        JSONObject company = db.get("company", companyId);
        JSONObject emp = null;
        for (JSONObject e : db.find("employee", "companyId", companyId)) {
            if (accountId.equals(e.getString("accountId"))) {
                emp = e;
            }
        }
        if (emp == null) {
            emp = new JSONObject();
            emp.put("accountId", accountId);
            emp.put("companyId", companyId);
        }
        emp.put("cmpCode", company.getString("cmpCode"));
        emp.put("username", account.getString("username"));
        emp.put("empName", displayName(account));
        emp.put("name", displayName(account));
        emp.put("avatar", account.getString("avatar"));
        emp.put("createDate", AccountModule.now());
        emp.remove("punchAddressId");
        JSONArray authorities = new JSONArray();
        for (String role : roles.length == 0 ? new String[]{USER} : roles) {
            JSONObject a = new JSONObject();
            a.put("authority", role);
            authorities.add(a);
        }
        emp.put("authorities", authorities);
        if (staff) {
            emp.put("status", status("STAFF", "在职"));
        } else {
            emp.remove("status");
        }
        JSONObject leader = creatorEmployee(db, company);
        if (leader != null && !accountId.equals(leader.getString("accountId"))) {
            emp.put("directlyLeaderId", leader.getString("id_"));
            JSONObject l = new JSONObject();
            for (String key : new String[]{"id_", "id", "accountId", "companyId", "empName", "name", "avatar"}) {
                l.put(key, leader.get(key));
            }
            emp.put("directlyLeader", l);
        }
        db.put("employee", emp);
        refresh(db, companyId);
        return emp;
    }

    /** A pending applicant (or a record being re-added) becomes staff. */
    public static void admit(Db db, JSONObject emp) {
        emp.put("status", status("STAFF", "在职"));
        refresh(db, emp.getString("companyId"));
    }

    public static boolean isStaff(JSONObject emp) {
        JSONObject status = emp.getJSONObject("status");
        return status != null && "STAFF".equals(status.getString("name"));
    }

    public static boolean isPending(JSONObject emp) {
        JSONObject status = emp.getJSONObject("status");
        return status == null || status.getString("name") == null || status.getString("name").isEmpty();
    }

    /** The account's record in the company (staff or pending), or null. */
    public static JSONObject employeeOf(Db db, String accountId, String companyId) {
        if (accountId == null) {
            return null;
        }
        for (JSONObject e : db.find("employee", "companyId", companyId)) {
            if (accountId.equals(e.getString("accountId")) && (isStaff(e) || isPending(e))) {
                return e;
            }
        }
        return null;
    }

    /** Staff records of the company, or its pending applicants. */
    public static List<JSONObject> employees(Db db, String companyId, boolean staff) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : db.find("employee", "companyId", companyId)) {
            if (staff ? isStaff(e) : isPending(e)) {
                out.add(e);
            }
        }
        return out;
    }

    /** The account's staff record in the company it last switched to, else in its first company. */
    public static JSONObject currentEmployee(Db db, JSONObject account) {
        String id = account.getString("id_");
        JSONObject emp = employeeOf(db, id, account.getString("currentCompanyId"));
        if (emp != null && isStaff(emp)) {
            return emp;
        }
        for (JSONObject e : db.find("employee", "accountId", id)) {
            if (isStaff(e)) {
                return e;
            }
        }
        return null;
    }

    public static boolean hasAuthority(JSONObject emp, String... roles) {
        JSONArray authorities = emp == null ? null : emp.getJSONArray("authorities");
        if (authorities == null) {
            return false;
        }
        for (int i = 0; i < authorities.size(); i++) {
            if (Arrays.asList(roles).contains(authorities.getJSONObject(i).getString("authority"))) {
                return true;
            }
        }
        return false;
    }

    /** The session account's staff record in the company when it may manage it (admin), else null. */
    public static JSONObject admin(Db db, Req req, String companyId) {
        JSONObject emp = employeeOf(db, req.accountId, companyId);
        return emp != null && isStaff(emp) && hasAuthority(emp, SP, ADMIN) ? emp : null;
    }

    /** The session account's staff record in the company when it handles staff (HR or admin), else null. */
    public static JSONObject hr(Db db, Req req, String companyId) {
        JSONObject emp = employeeOf(db, req.accountId, companyId);
        return emp != null && isStaff(emp) && hasAuthority(emp, SP, ADMIN, HR) ? emp : null;
    }

    /** An employee as the app reads it, with its account and company. */
    public static JSONObject employeeView(Db db, JSONObject emp) {
        JSONObject out = (JSONObject) emp.clone();
        out.remove("punchAddressId");
        JSONObject account = db.get("account", emp.getString("accountId"));
        if (account != null) {
            out.put("account", AccountModule.view(account));
        }
        JSONObject company = db.get("company", emp.getString("companyId"));
        if (company != null) {
            JSONObject c = new JSONObject();
            for (String key : new String[]{"id_", "id", "name", "logo", "cmpCode", "code"}) {
                c.put(key, company.get(key));
            }
            out.put("company", c);
        }
        return out;
    }

    public static JSONArray employeeViews(Db db, List<JSONObject> emps) {
        JSONArray out = new JSONArray();
        for (JSONObject e : emps) {
            out.add(employeeView(db, e));
        }
        return out;
    }

    public static JSONObject companyView(Db db, JSONObject company) {
        JSONObject out = (JSONObject) company.clone();
        int staff = employees(db, company.getString("id_"), true).size();
        out.put("empNum", staff);
        out.put("empNumsCounter", staff);
        return out;
    }

    /** Copies the account's names and avatar into its employee records. */
    public static void syncAccount(Db db, JSONObject account) {
        for (JSONObject e : db.find("employee", "accountId", account.getString("id_"))) {
            e.put("username", account.getString("username"));
            e.put("empName", displayName(account));
            e.put("name", displayName(account));
            e.put("avatar", account.getString("avatar"));
        }
    }

    /**
     * Fills each employee's punchAddress (its own address, else the company's default one) and
     * worktime (the company's).
     */
    public static void refresh(Db db, String companyId) {
        JSONObject company = db.get("company", companyId);
        JSONObject byDefault = null;
        for (JSONObject a : db.find("address", "companyId", companyId)) {
            if (a.getBooleanValue("defaultFlg")) {
                byDefault = a;
            }
        }
        JSONArray set = company.getJSONArray("workTimeSet");
        for (JSONObject e : db.find("employee", "companyId", companyId)) {
            JSONObject own = db.get("address", e.getString("punchAddressId"));
            JSONObject addr = own != null ? own : byDefault;
            if (addr == null) {
                e.remove("punchAddress");
            } else {
                JSONObject p = new JSONObject();
                for (String key : new String[]{"province", "city", "street", "details", "location", "signinRange"}) {
                    p.put(key, addr.get(key));
                }
                e.put("punchAddress", p);
            }
            if (set != null && !set.isEmpty()) {
                e.put("worktime", set.getJSONObject(0).clone());
            }
        }
    }

    private static String displayName(JSONObject account) {
        for (String key : new String[]{"cname", "name", "username"}) {
            String v = account.getString(key);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return account.getString("mobile");
    }

    private static JSONObject creatorEmployee(Db db, JSONObject company) {
        JSONObject emp = employeeOf(db, company.getString("createUserId"), company.getString("id_"));
        return emp != null && isStaff(emp) ? emp : null;
    }

    static JSONObject status(String name, String value) {
        JSONObject kv = new JSONObject();
        kv.put("name", name);
        kv.put("value", value);
        return kv;
    }

    private static JSONObject addressView(Db db, JSONObject addr) {
        JSONObject out = (JSONObject) addr.clone();
        JSONArray empArr = new JSONArray();
        for (JSONObject e : employees(db, addr.getString("companyId"), true)) {
            if (addr.getString("id_").equals(e.getString("punchAddressId"))) {
                empArr.add(simple(e));
            }
        }
        out.put("empArr", empArr);
        return out;
    }

    private static JSONObject simple(JSONObject emp) {
        JSONObject s = new JSONObject();
        s.put("empId", emp.getString("id_"));
        s.put("empName", emp.getString("empName"));
        s.put("avatar", emp.getString("avatar"));
        return s;
    }

    /** Copies the address fields the app sends (CompanyAddressReq) onto the record. */
    private static void putAddress(JSONObject target, JSONObject body) {
        for (String key : new String[]{"province", "city", "street", "details", "signinRange"}) {
            target.put(key, body.getString(key));
        }
        JSONObject loc = body.getJSONObject("location");
        JSONObject location = new JSONObject();
        location.put("x", loc == null ? 0d : loc.getDoubleValue("x"));
        location.put("y", loc == null ? 0d : loc.getDoubleValue("y"));
        target.put("location", location);
    }

    /** Applies {key: value} edits of the company's details; returns an error text or null. */
    private static String editCompany(JSONObject company, JSONObject body) {
        for (Map.Entry<String, Object> e : body.entrySet()) {
            String value = e.getValue() == null ? null : e.getValue().toString();
            switch (e.getKey()) {
                case "name":
                    if (value == null || value.trim().isEmpty()) {
                        return "公司名称不能为空";
                    }
                    company.put("name", value.trim());
                    break;
                case "industry":
                case "license":
                case "phone":
                case "email":
                case "description":
                    company.put(e.getKey(), value);
                    break;
                case "nature": {
                    JSONObject kv = AccountModule.keyValue("nature", value);
                    if (kv == null) {
                        return "无效的选项";
                    }
                    company.put("nature", kv);
                    break;
                }
                default:
                    return "不能修改此项";
            }
        }
        return null;
    }

    private static Resp denied(Req req) {
        return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
    }

    // ---- endpoints ----

    @Override
    public void register(JobServer server) {
        Db db = server.db;

        server.route("GET", "/api/account/{accountId}/company", req -> {
            if (AccountModule.me(server, req) == null) {
                return Resp.unauthorized();
            }
            JSONArray out = new JSONArray();
            for (JSONObject e : db.find("employee", "accountId", req.param("accountId"))) {
                JSONObject company = db.get("company", e.getString("companyId"));
                if (isStaff(e) && company != null) {
                    out.add(companyView(db, company));
                }
            }
            return Resp.json(out);
        });

        server.route("POST", "/employee/switch/{companyId}", req -> {
            JSONObject account = AccountModule.me(server, req);
            if (account == null) {
                return Resp.unauthorized();
            }
            JSONObject emp = employeeOf(db, req.accountId, req.param("companyId"));
            if (emp == null || !isStaff(emp)) {
                return Resp.error("您不是该公司的员工");
            }
            account.put("currentCompanyId", req.param("companyId"));
            return Resp.json(employeeView(db, emp));
        });

        server.route("POST", "/api/company", req -> {
            if (AccountModule.me(server, req) == null) {
                return Resp.unauthorized();
            }
            JSONObject body = req.json();
            String name = body.getString("name");
            if (name == null || name.trim().isEmpty()) {
                return Resp.error("公司名称不能为空");
            }
            if (db.first("company", "name", name.trim()) != null) {
                return Resp.error("公司名称已存在");
            }
            JSONObject probe = new JSONObject();
            String error = editCompany(probe, body);
            if (error != null) {
                return Resp.error(error);
            }
            JSONObject company = createCompany(db, req.accountId, name.trim());
            editCompany(company, body);
            return Resp.json(companyView(db, company));
        });

        server.route("GET", "/api/company/{id}", req -> {
            if (AccountModule.me(server, req) == null) {
                return Resp.unauthorized();
            }
            JSONObject company = db.get("company", req.param("id"));
            return company == null ? Resp.error("公司不存在") : Resp.json(companyView(db, company));
        });

        // the invitation link the app shares (Constant.INVITATION_URL_FORMAT, the config's invitepoint)
        server.route("GET", "/api/company/{id}/invitation/{accountId}", req -> {
            JSONObject company = db.get("company", req.param("id"));
            JSONObject inviter = db.get("account", req.param("accountId"));
            if (company == null || inviter == null) {
                return Resp.error("邀请不存在");
            }
            return Resp.bytes(("<html><head><meta charset=\"utf-8\"><title>入职邀请</title></head><body><h3>"
                    + company.getString("name") + "</h3><p>" + displayName(inviter) + " 邀请您加入</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8");
        });

        server.route("PUT", "/api/company/{id}", req -> {
            JSONObject company = db.get("company", req.param("id"));
            if (company == null || admin(db, req, req.param("id")) == null) {
                return denied(req);
            }
            JSONObject body = req.json();
            String name = body.getString("name");
            JSONObject holder = name == null ? null : db.first("company", "name", name.trim());
            if (holder != null && holder != company) {
                return Resp.error("公司名称已存在");
            }
            String error = editCompany(company, body);
            return error != null ? Resp.error(error) : Resp.json(companyView(db, company));
        });

        server.route("POST", "/company/{companyId}/logo", req -> {
            JSONObject company = db.get("company", req.param("companyId"));
            if (company == null || admin(db, req, req.param("companyId")) == null) {
                return denied(req);
            }
            byte[] data = req.part("file");
            if (data == null || data.length == 0) {
                return Resp.error("请选择图片");
            }
            company.put("logo", AccountModule.saveFile(server, data));
            return Resp.ok(200, "公司标志上传成功");
        });

        server.route("POST", "/company/searchcompany/{companyCode}", req -> {
            if (AccountModule.me(server, req) == null) {
                return Resp.unauthorized();
            }
            String code = req.param("companyCode").trim();
            JSONObject company = db.first("company", "cmpCode", code);
            if (company == null) {
                company = db.first("company", "name", code);
            }
            return company == null ? Resp.error("未找到该公司") : Resp.json(companyView(db, company));
        });

        server.route("GET", "/employee/joincompany/{company}", req -> {
            if (AccountModule.me(server, req) == null) {
                return Resp.unauthorized();
            }
            JSONObject company = db.get("company", req.param("company"));
            if (company == null) {
                company = db.first("company", "cmpCode", req.param("company"));
            }
            if (company == null) {
                return Resp.error("未找到该公司");
            }
            JSONObject emp = employeeOf(db, req.accountId, company.getString("id_"));
            if (emp != null) {
                return Resp.error(isStaff(emp) ? "您已是该公司的员工" : "您已提交申请,请等待审核");
            }
            addEmployee(db, req.accountId, company.getString("id_"), false);
            return Resp.ok(200, "申请已提交,请等待审核");
        });

        server.route("POST", "/employee/leavecompany/{employeeId}", req -> {
            JSONObject emp = db.get("employee", req.param("employeeId"));
            if (req.accountId == null) {
                return Resp.unauthorized();
            }
            if (emp == null || !isStaff(emp)) {
                return Resp.error("该员工不存在");
            }
            boolean self = req.accountId.equals(emp.getString("accountId"));
            if (!self && hr(db, req, emp.getString("companyId")) == null) {
                return Resp.error("没有权限");
            }
            emp.put("status", status("LEAVE", "离职"));
            emp.remove("punchAddressId");
            return Resp.ok(200, self ? "已解除绑定" : "已将该员工移出公司");
        });

        // ---- attendance addresses and work time ----

        server.route("POST", "/company/{companyId}/address", req -> {
            JSONObject company = db.get("company", req.param("companyId"));
            if (company == null || admin(db, req, req.param("companyId")) == null) {
                return denied(req);
            }
            JSONObject address = new JSONObject();
            putAddress(address, req.json());
            company.put("address", address);
            return Resp.ok(200, "设置成功");
        });

        server.route("POST", "/company/{companyId}/addaddress", req -> {
            String companyId = req.param("companyId");
            JSONObject company = db.get("company", companyId);
            if (company == null || admin(db, req, companyId) == null) {
                return denied(req);
            }
            JSONObject addr = new JSONObject();
            putAddress(addr, req.json());
            addr.put("companyId", companyId);
            addr.put("cmpCode", company.getString("cmpCode"));
            addr.put("addDate", AccountModule.now());
            addr.put("defaultFlg", db.find("address", "companyId", companyId).isEmpty());
            db.put("address", addr);
            refresh(db, companyId);
            return Resp.json(addressView(db, addr));
        });

        server.route("GET", "/company/{companyId}/addresslist", req -> {
            if (admin(db, req, req.param("companyId")) == null) {
                return denied(req);
            }
            JSONArray out = new JSONArray();
            for (JSONObject a : db.find("address", "companyId", req.param("companyId"))) {
                out.add(addressView(db, a));
            }
            return Resp.json(out);
        });

        server.route("GET", "/company/{companyId}/blankaddress", req -> {
            if (admin(db, req, req.param("companyId")) == null) {
                return denied(req);
            }
            JSONArray empArr = new JSONArray();
            for (JSONObject e : employees(db, req.param("companyId"), true)) {
                if (db.get("address", e.getString("punchAddressId")) == null) {
                    empArr.add(simple(e));
                }
            }
            JSONObject out = new JSONObject();
            out.put("empArr", empArr);
            return Resp.json(out);
        });

        server.route("POST", "/address/{id}/setdefault", req -> {
            JSONObject addr = db.get("address", req.param("id"));
            if (addr == null || admin(db, req, addr.getString("companyId")) == null) {
                return denied(req);
            }
            for (JSONObject a : db.find("address", "companyId", addr.getString("companyId"))) {
                a.put("defaultFlg", a == addr);
            }
            refresh(db, addr.getString("companyId"));
            return Resp.ok(200, "已设为默认考勤地址");
        });

        server.route("DELETE", "/address/{id}/delete", req -> {
            JSONObject addr = db.get("address", req.param("id"));
            if (addr == null || admin(db, req, addr.getString("companyId")) == null) {
                return denied(req);
            }
            String companyId = addr.getString("companyId");
            db.table("address").remove(addr.getString("id_"));
            List<JSONObject> rest = db.find("address", "companyId", companyId);
            if (addr.getBooleanValue("defaultFlg") && !rest.isEmpty()) {
                rest.get(0).put("defaultFlg", true);
            }
            refresh(db, companyId);
            return Resp.ok(200, "删除成功");
        });

        server.route("POST", "/address/{id}/update", req -> {
            JSONObject addr = db.get("address", req.param("id"));
            if (addr == null || admin(db, req, addr.getString("companyId")) == null) {
                return denied(req);
            }
            putAddress(addr, req.json());
            refresh(db, addr.getString("companyId"));
            return Resp.json(addressView(db, addr));
        });

        server.route("POST", "/address/{id}/addemp", req -> {
            JSONObject addr = db.get("address", req.param("id"));
            if (addr == null || admin(db, req, addr.getString("companyId")) == null) {
                return denied(req);
            }
            for (JSONObject e : listedEmployees(db, req.json(), addr.getString("companyId"))) {
                e.put("punchAddressId", addr.getString("id_"));
            }
            refresh(db, addr.getString("companyId"));
            return Resp.json(addressView(db, addr));
        });

        server.route("POST", "/address/{id}/deleteemp", req -> {
            JSONObject addr = db.get("address", req.param("id"));
            if (addr == null || admin(db, req, addr.getString("companyId")) == null) {
                return denied(req);
            }
            for (JSONObject e : listedEmployees(db, req.json(), addr.getString("companyId"))) {
                if (addr.getString("id_").equals(e.getString("punchAddressId"))) {
                    e.remove("punchAddressId");
                }
            }
            refresh(db, addr.getString("companyId"));
            return Resp.json(addressView(db, addr));
        });

        server.route("POST", "/api/timework", req -> {
            JSONObject body = req.json();
            String companyId = body.getString("companyId");
            JSONObject company = db.get("company", companyId);
            if (company == null || admin(db, req, companyId) == null) {
                return denied(req);
            }
            String start = clock(body.getString("startTime"));
            String end = clock(body.getString("endTime"));
            if (start == null || end == null) {
                return Resp.error("请设置上下班时间");
            }
            JSONObject worktime = company.getJSONArray("workTimeSet").getJSONObject(0);
            worktime.put("opens", body.getBooleanValue("opens"));
            worktime.put("startTime", start);
            worktime.put("endTime", end);
            worktime.put("minutes", body.getIntValue("minutes"));
            worktime.put("timeType", body.getIntValue("timeType"));
            JSONObject works = body.getJSONObject("works");
            if (works != null) {
                JSONObject days = new JSONObject();
                for (String day : WEEK) {
                    days.put(day, works.getBooleanValue(day));
                }
                worktime.put("works", days);
            }
            refresh(db, companyId);
            return Resp.json(worktime);
        });
    }

    /** "HH:mm" of an "HH:mm" or "HH:mm:ss" time, or null. */
    private static String clock(String time) {
        return time == null || !time.matches("\\d{2}:\\d{2}(:\\d{2})?") ? null : time.substring(0, 5);
    }

    /** The company's staff named in the body's list of {empId} (AddEmpReq / DeleteEmpReq). */
    private static List<JSONObject> listedEmployees(Db db, JSONObject body, String companyId) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray list = body.getJSONArray("empArr");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject e = db.get("employee", list.getJSONObject(i).getString("empId"));
            if (e != null && companyId.equals(e.getString("companyId")) && isStaff(e)) {
                out.add(e);
            }
        }
        return out;
    }
}
