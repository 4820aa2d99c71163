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

/**
 * Pay stubs, which the app only reads: table "paystub", one record per employee and month
 * (yyyyMM) in PayStubResp's shape. They come from the data file {@link #PAYSTUBS}, whose entries
 * name their employee by account mobile and company name, and from {@link #addPayStub}.
 */
public class PayStubModule implements JobServer.Module {

    /** The shipped pay stubs, read from the working directory (the project root). */
    public static final Path PAYSTUBS = Paths.get("stubs", "server", "paystubs.json");

    /** The parts PayStubResp reads as objects; the app dereferences each. */
    private static final String[] PARTS = {"payList", "addsubItems", "cmpPaymentInfo", "perPaymentInfo", "taxInfo"};

    // ---- seeding for tests ----

    /** Gives the employee a stub for the month (yyyyMM); the stub holds PayStubResp's fields. */
    public static JSONObject addPayStub(Db db, String employeeId, String month, JSONObject stub) {
        JSONObject record = (JSONObject) stub.clone();
        record.put("empId", employeeId);
        record.put("month", month);
        return db.put("paystub", record);
    }

    /** Reads the pay stubs file: [{mobile, company (its name), month, ...PayStubResp fields}]. */
    public static void loadPayStubs(Db db, Path file) throws IOException {
        if (!Files.exists(file)) {
            return;
        }
        JSONArray list = JSON.parseArray(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        for (int i = 0; i < list.size(); i++) {
            db.put("paystub", list.getJSONObject(i));
        }
    }

    private static boolean belongs(Db db, JSONObject stub, JSONObject emp) {
        if (stub.getString("empId") != null) {
            return stub.getString("empId").equals(emp.getString("id_"));
        }
        JSONObject account = db.get("account", emp.getString("accountId"));
        JSONObject company = db.get("company", emp.getString("companyId"));
        return account != null && company != null && account.getString("mobile").equals(stub.getString("mobile"))
                && company.getString("name").equals(stub.getString("company"));
    }

    // ---- endpoints ----

    @Override
    public void register(JobServer server) {
        Db db = server.db;
        try {
            loadPayStubs(db, PAYSTUBS);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        server.route("GET", "/employee/emppayment/{empId}/{month}", req -> {
            JSONObject emp = AttendanceModule.ownOrHr(db, req, req.param("empId"));
            if (emp == null) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            JSONArray out = new JSONArray();
            for (JSONObject stub : db.find("paystub", "month", req.param("month"))) {
                if (belongs(db, stub, emp)) {
                    JSONObject view = (JSONObject) stub.clone();
                    view.remove("mobile");
                    view.remove("company");
                    view.put("empId", emp.getString("id_"));
                    view.put("empName", emp.getString("empName"));
                    view.put("cmpCode", emp.getString("cmpCode"));
                    for (String part : PARTS) {
                        if (view.getJSONObject(part) == null) {
                            view.put(part, new JSONObject());
                        }
                    }
                    out.add(view);
                }
            }
            return AttendanceModule.json(out);
        });
    }
}
