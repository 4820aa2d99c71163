package com.rentavo.server;

import com.alibaba.fastjson.JSONObject;
import com.rentavo.server.JobServer.Resp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The company's people: its staff, its pending applicants and their admission or rejection, and
 * the older /api/employee endpoints. Records live in the "employee" table of {@link CompanyModule}.
 */
public class ContactsModule implements JobServer.Module {

    @Override
    public void register(JobServer server) {
        Db db = server.db;

        server.route("GET", "/company/{companyId}/employee", req -> {
            if (AccountModule.me(server, req) == null) {
                return Resp.unauthorized();
            }
            return Resp.json(CompanyModule.employeeViews(db, CompanyModule.employees(db, req.param("companyId"), true)));
        });

        server.route("GET", "/company/{companyId}/noentryemployee", req -> {
            if (CompanyModule.hr(db, req, req.param("companyId")) == null) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            return Resp.json(CompanyModule.employeeViews(db, CompanyModule.employees(db, req.param("companyId"), false)));
        });

        server.route("GET", "/employee/combine/{empId}", req -> {
            JSONObject emp = db.get("employee", req.param("empId"));
            Resp denied = checkApplicant(db, req, emp);
            if (denied != null) {
                return denied;
            }
            CompanyModule.admit(db, emp);
            return Resp.ok(200, "已同意该员工加入公司");
        });

        server.route("GET", "/employee/reject/{empId}", req -> {
            JSONObject emp = db.get("employee", req.param("empId"));
            Resp denied = checkApplicant(db, req, emp);
            if (denied != null) {
                return denied;
            }
            db.table("employee").remove(emp.getString("id_"));
            return Resp.ok(200, "已拒绝该申请");
        });

        // ---- older screens ----

        server.route("GET", "/api/company/{id}/employee", req -> {
            if (AccountModule.me(server, req) == null) {
                return Resp.unauthorized();
            }
            List<JSONObject> all = new ArrayList<>(CompanyModule.employees(db, req.param("id"), true));
            all.addAll(CompanyModule.employees(db, req.param("id"), false));
            return Resp.json(CompanyModule.employeeViews(db, all));
        });

        server.route("GET", "/api/employee/{id}", req -> {
            if (AccountModule.me(server, req) == null) {
                return Resp.unauthorized();
            }
            JSONObject emp = db.get("employee", req.param("id"));
            return emp == null ? Resp.error("该员工不存在") : Resp.json(CompanyModule.employeeView(db, emp));
        });

        server.route("PUT", "/api/employee/{id}", req -> {
            JSONObject emp = db.get("employee", req.param("id"));
            if (req.accountId == null) {
                return Resp.unauthorized();
            }
            if (emp == null || !(CompanyModule.isStaff(emp) || CompanyModule.isPending(emp))) {
                return Resp.error("该员工不存在");
            }
            boolean hr = CompanyModule.hr(db, req, emp.getString("companyId")) != null;
            if (!hr && !req.accountId.equals(emp.getString("accountId"))) {
                return Resp.error("没有权限");
            }
            JSONObject body = req.json();
            for (Map.Entry<String, Object> e : body.entrySet()) {
                String value = e.getValue() == null ? null : e.getValue().toString();
                switch (e.getKey()) {
                    case "name":
                        emp.put("name", value);
                        emp.put("empName", value);
                        break;
                    case "department":
                    case "post":
                    case "companyMail":
                    case "officePhone":
                        emp.put(e.getKey(), value);
                        break;
                    case "status":
                        if (!hr || !"STAFF".equals(value)) {
                            return Resp.error("没有权限");
                        }
                        break;
                    default:
                        return Resp.error("不能修改此项");
                }
            }
            if (body.containsKey("status")) {
                CompanyModule.admit(db, emp);
            }
            return Resp.json(CompanyModule.employeeView(db, emp));
        });

        server.route("DELETE", "/api/employee/{id}", req -> {
            JSONObject emp = db.get("employee", req.param("id"));
            if (req.accountId == null) {
                return Resp.unauthorized();
            }
            if (emp == null || CompanyModule.hr(db, req, emp.getString("companyId")) == null) {
                return Resp.error("没有权限");
            }
            if (CompanyModule.isPending(emp)) {
                db.table("employee").remove(emp.getString("id_"));
            } else {
                emp.put("status", CompanyModule.status("LEAVE", "离职"));
                emp.remove("punchAddressId");
            }
            return Resp.ok(200, "删除成功");
        });

        server.route("GET", "/api/employee/{companyId}/{accountId}", req -> {
            if (req.accountId == null) {
                return Resp.unauthorized();
            }
            String companyId = req.param("companyId");
            String accountId = req.param("accountId");
            if (db.get("company", companyId) == null || db.get("account", accountId) == null) {
                return Resp.error("公司或账号不存在");
            }
            // one who scans a company's code applies; the company's HR, scanning a person's code, admits
            boolean hr = CompanyModule.hr(db, req, companyId) != null;
            if (!req.accountId.equals(accountId) && !hr) {
                return Resp.error("没有权限");
            }
            JSONObject emp = CompanyModule.employeeOf(db, accountId, companyId);
            if (emp == null) {
                emp = CompanyModule.addEmployee(db, accountId, companyId, hr);
            } else if (CompanyModule.isPending(emp) && hr) {
                CompanyModule.admit(db, emp);
            }
            return Resp.json(CompanyModule.employeeView(db, emp));
        });
    }

    /** Null when the session may decide on this pending applicant, else the refusal. */
    private static Resp checkApplicant(Db db, JobServer.Req req, JSONObject emp) {
        if (req.accountId == null) {
            return Resp.unauthorized();
        }
        if (emp == null || !CompanyModule.isPending(emp)) {
            return Resp.error("该申请不存在");
        }
        if (CompanyModule.hr(db, req, emp.getString("companyId")) == null) {
            return Resp.error("没有权限");
        }
        return null;
    }
}
