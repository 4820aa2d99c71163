/*
 * Registers routes that let staff punch in and read their attendance, and let company HR confirm
 * days and list today's staff. An office punch runs through officePunch, which needs four things:
 * the caller is staff of the company, x and y parse as numbers, the point lies within some
 * address's signinRange in haversine metres, and the day holds fewer than MAX_PUNCHES entries. It
 * then has day fetch or create the record, and punch appends an entry typed by the current count.
 * Outside punches skip the range check but need a non-blank comment. Month and single-day reads
 * pass records through dayView, which fills in defaults and copies the first approved application
 * that ApplyModule.approvedOn returns for that date.
 */
package com.rentavo.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.rentavo.server.JobServer.Req;
import com.rentavo.server.JobServer.Resp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Attendance: punches at the office (within range of the employee's punch address) and outside
 * (with a comment and photos), today's state, the month's days with their punches, approved leave
 * or overtime and the admin's confirmation, and the admin's list of today's employees. Table
 * "attendance": one record per employee and day, keyed "employeeId_yyyyMMdd".
 */
public class AttendanceModule implements JobServer.Module {

    /** Punch types by their place in the day (SignTypeEnum); outside punches are OUTSIGNIN. */
    private static final String[][] TYPES = {{"UP", "上班"}, {"DOWN", "下班"}, {"OVERTIMEUP", "加班上班"}, {"OVERTIMEDOWN", "加班下班"}};
    /** The app allows four punches a day at the office. */
    public static final int MAX_PUNCHES = 4;
    private static final double EARTH_RADIUS = 6378137.0;
    /** The confirmation's counters (AttendanceConfirmReq), echoed by the day record. */
    private static final String[] COUNTERS = {"holidayOvertime", "weekendOvertime", "usualOvertime", "annualLeave", "sickLeave",
            "personalLeave", "homeLeave", "maternityLeave", "paternityLeave", "maritalLeave", "funeralLeave",
            "hdHalfdayAbsentee", "odHalfdayAbsentee"};

    // ---- used by tests and other modules ----

    /** The employee's record of the day (yyyyMMdd), made when absent. */
    public static JSONObject day(Db db, JSONObject emp, String yyyymmdd) {
        String id = emp.getString("id_") + "_" + yyyymmdd;
        JSONObject day = db.get("attendance", id);
        if (day == null) {
            day = new JSONObject();
            day.put("id_", id);
            day.put("id", id);
            day.put("employeeId", emp.getString("id_"));
            day.put("empId", emp.getString("id_"));
            day.put("companyId", emp.getString("companyId"));
            day.put("cmpCode", emp.getString("cmpCode"));
            day.put("yyyymmdd", yyyymmdd);
            day.put("years", yyyymmdd.substring(0, 4));
            day.put("months", yyyymmdd.substring(4, 6));
            day.put("days", yyyymmdd.substring(6, 8));
            day.put("signinNum", 0);
            day.put("signinInfos", new JSONArray());
            db.put("attendance", day);
        }
        return day;
    }

    /**
     * Appends a punch to the day: the next office type (UP, DOWN, then overtime) or OUTSIGNIN when
     * comment is not null. Returns the day.
     */
    public static JSONObject punch(JSONObject day, String datetime, double x, double y, String address, Double distance,
                                   String comment, JSONArray attachment) {
        JSONArray infos = day.getJSONArray("signinInfos");
        JSONObject info = new JSONObject();
        if (comment == null) {
            String[] type = TYPES[Math.min(infos.size(), 2 + infos.size() % 2)];
            info.put("type", CompanyModule.status(type[0], type[1]));
        } else {
            info.put("type", CompanyModule.status("OUTSIGNIN", "外勤"));
            info.put("outsigncomment", comment);
            info.put("attachment", attachment == null ? new JSONArray() : attachment);
        }
        info.put("datetime", datetime);
        info.put("address", address);
        info.put("distance", distance == null ? null : String.valueOf(Math.round(distance)));
        JSONObject location = new JSONObject();
        location.put("x", x);
        location.put("y", y);
        info.put("location", location);
        infos.add(info);
        day.put("signinNum", infos.size());
        return day;
    }

    /** The employee's punch address when set, else the company's addresses (the table's, then the older one). */
    public static List<JSONObject> punchAddresses(Db db, JSONObject emp) {
        List<JSONObject> out = new ArrayList<>();
        if (emp.getJSONObject("punchAddress") != null) {
            out.add(emp.getJSONObject("punchAddress"));
            return out;
        }
        out.addAll(db.find("address", "companyId", emp.getString("companyId")));
        JSONObject company = db.get("company", emp.getString("companyId"));
        if (company != null && company.getJSONObject("address") != null) {
            out.add(company.getJSONObject("address"));
        }
        return out;
    }

    /** Metres from (x lng, y lat) to the nearest of the addresses within its signinRange, or null. */
    public static Double inRange(List<JSONObject> addresses, double x, double y) {
        Double best = null;
        for (JSONObject a : addresses) {
            JSONObject loc = a.getJSONObject("location");
            Double range = number(a.getString("signinRange"));
            if (loc == null || range == null) {
                continue;
            }
            double d = distance(x, y, loc.getDoubleValue("x"), loc.getDoubleValue("y"));
            if (d <= range && (best == null || d < best)) {
                best = d;
            }
        }
        return best;
    }

    /** Metres to the employee's punch address, or null without one. */
    public static Double toPunchAddress(JSONObject emp, double x, double y) {
        JSONObject p = emp.getJSONObject("punchAddress");
        JSONObject loc = p == null ? null : p.getJSONObject("location");
        return loc == null ? null : distance(x, y, loc.getDoubleValue("x"), loc.getDoubleValue("y"));
    }

    /** Haversine distance in metres, as the app's GeoUtils computes it (longitude first). */
    public static double distance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        return EARTH_RADIUS * 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
    }

    /** The session account's staff record with that id, or null. */
    public static JSONObject own(Db db, Req req, String employeeId) {
        JSONObject emp = db.get("employee", employeeId);
        return emp != null && req.accountId != null && req.accountId.equals(emp.getString("accountId"))
                && CompanyModule.isStaff(emp) ? emp : null;
    }

    /** The employee's record when it is the session's own or the session handles its company's staff, else null. */
    public static JSONObject ownOrHr(Db db, Req req, String employeeId) {
        JSONObject emp = db.get("employee", employeeId);
        if (emp == null) {
            return null;
        }
        return own(db, req, employeeId) != null || CompanyModule.hr(db, req, emp.getString("companyId")) != null ? emp : null;
    }

    /** A JSON reply that writes an object met twice in full, not as fastjson's "$ref" the app's beans do not expect. */
    public static Resp json(int status, Object value) {
        return Resp.status(status, JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect));
    }

    public static Resp json(Object value) {
        return json(200, value);
    }

    public static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** The finite number in the text, or null. */
    static Double number(String text) {
        try {
            Double d = text == null ? null : Double.valueOf(text.trim());
            return d == null || d.isNaN() || d.isInfinite() ? null : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The day as AttendanceInfoResp: the record with the day's approved leave or overtime. */
    private static JSONObject dayView(Db db, JSONObject emp, JSONObject day, String yyyymmdd) {
        JSONObject out = day == null ? new JSONObject() : (JSONObject) day.clone();
        if (day == null) {
            out.put("employeeId", emp.getString("id_"));
            out.put("empId", emp.getString("id_"));
            out.put("companyId", emp.getString("companyId"));
            out.put("yyyymmdd", yyyymmdd);
            out.put("years", yyyymmdd.substring(0, 4));
            out.put("months", yyyymmdd.substring(4, 6));
            out.put("days", yyyymmdd.substring(6, 8));
            out.put("signinNum", 0);
            out.put("signinInfos", new JSONArray());
        }
        out.put("empName", emp.getString("empName"));
        out.put("officePhone", emp.getString("officePhone"));
        out.put("confirmFlg", out.getBooleanValue("confirmFlg"));
        for (String key : COUNTERS) {
            out.put(key, out.getIntValue(key));
        }
        out.put("absenteeismTime", out.getIntValue("absenteeismTime"));
        String date = yyyymmdd.substring(0, 4) + "-" + yyyymmdd.substring(4, 6) + "-" + yyyymmdd.substring(6, 8);
        for (JSONObject apply : ApplyModule.approvedOn(db, emp.getString("id_"), date)) {
            JSONObject type = apply.getJSONObject("applyType");
            out.put("applyType", type);
            out.put("applySubType", apply.getJSONObject("applySubType"));
            out.put("startDate", apply.getString("startDate"));
            out.put("endDate", apply.getString("endDate"));
            out.put("hours", apply.getString("hours"));
            out.put("leaveFlg", "LEAVE".equals(type.getString("name")));
            out.put("overtimeFlg", "OVERTIME".equals(type.getString("name")));
            break;
        }
        return out;
    }

    /**
     * "0" normal, "1" abnormal (late up or early down against the work time), "2" no punch today.
     */
    private static String abnormal(JSONObject emp, JSONObject day) {
        if (day == null || day.getIntValue("signinNum") == 0) {
            return "2";
        }
        JSONObject worktime = emp.getJSONObject("worktime");
        if (worktime == null) {
            return "0";
        }
        String start = worktime.getString("startTime");
        String end = worktime.getString("endTime");
        JSONArray infos = day.getJSONArray("signinInfos");
        for (int i = 0; i < infos.size(); i++) {
            JSONObject info = infos.getJSONObject(i);
            String type = info.getJSONObject("type").getString("name");
            String clock = info.getString("datetime").substring(11, 16);
            if ("UP".equals(type) && start != null && clock.compareTo(start) > 0
                    || "DOWN".equals(type) && end != null && clock.compareTo(end) < 0) {
                return "1";
            }
        }
        return "0";
    }

    /** The parsed coordinates of a body's x and y, or null. */
    private static double[] point(JSONObject body) {
        Double x = number(body.getString("x"));
        Double y = number(body.getString("y"));
        return x == null || y == null ? null : new double[]{x, y};
    }

    /**
     * An office punch for the session's staff record in the company: refused out of range or after
     * the day's last punch. Shared with the older sign-in screen.
     */
    static Object officePunch(Db db, Req req, String companyId, double[] xy, String address) {
        JSONObject emp = CompanyModule.employeeOf(db, req.accountId, companyId);
        if (emp == null || !CompanyModule.isStaff(emp)) {
            return "您不是该公司的员工";
        }
        if (xy == null) {
            return "未获取到您的位置";
        }
        Double distance = inRange(punchAddresses(db, emp), xy[0], xy[1]);
        if (distance == null) {
            return "当前位置不在考勤范围内";
        }
        JSONObject day = day(db, emp, today());
        if (day.getIntValue("signinNum") >= MAX_PUNCHES) {
            return "打卡次数已超过上限";
        }
        return punch(day, AccountModule.now(), xy[0], xy[1], address, distance, null, null);
    }

    // ---- endpoints ----

    @Override
    public void register(JobServer server) {
        Db db = server.db;

        server.route("GET", "/company/getattendance/{employeeId}", req -> {
            JSONObject emp = own(db, req, req.param("employeeId"));
            if (emp == null) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            JSONObject day = db.get("attendance", emp.getString("id_") + "_" + today());
            JSONObject out = new JSONObject();
            out.put("lastSigninflg", "0");
            out.put("yyyymmdd", today());
            out.put("signinNum", day == null ? 0 : day.getIntValue("signinNum"));
            return json(out);
        });

        server.route("GET", "/company/presentAttendance/{employeeId}", req -> {
            JSONObject emp = own(db, req, req.param("employeeId"));
            if (emp == null) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            JSONArray out = new JSONArray();
            JSONObject day = db.get("attendance", emp.getString("id_") + "_" + today());
            if (day != null) {
                out.add(dayView(db, emp, day, today()));
            }
            return json(out);
        });

        server.route("POST", "/company/{companyId}/signin", req -> {
            if (req.accountId == null) {
                return Resp.unauthorized();
            }
            JSONObject body = req.json();
            Object result = officePunch(db, req, req.param("companyId"), point(body), body.getString("address"));
            return result instanceof String ? Resp.error((String) result) : json(result);
        });

        server.route("POST", "/company/outsigninupload", req -> {
            if (req.accountId == null) {
                return Resp.unauthorized();
            }
            byte[] data = req.part("file");
            if (data == null || data.length == 0) {
                return Resp.error("请选择图片");
            }
            return json(ApplyModule.saveAttachment(server, req.accountId, data));
        });

        server.route("POST", "/company/outsignin", req -> {
            JSONObject body = req.json();
            JSONObject emp = own(db, req, body.getString("employeeId"));
            if (emp == null) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("您不是该公司的员工");
            }
            String comment = body.getString("outsigncomment");
            if (comment == null || comment.trim().isEmpty()) {
                return Resp.error("请填写外勤描述");
            }
            double[] xy = point(body);
            if (xy == null) {
                return Resp.error("未获取到您的位置");
            }
            JSONObject day = day(db, emp, today());
            punch(day, AccountModule.now(), xy[0], xy[1], body.getString("address"), toPunchAddress(emp, xy[0], xy[1]),
                    comment, ApplyModule.attachments(db, body.getJSONArray("attachment")));
            return json(day);
        });

        server.route("GET", "/company/monthsattendance/{employeeId}", req -> {
            JSONObject emp = ownOrHr(db, req, req.param("employeeId"));
            if (emp == null) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            String years = req.query.get("years");
            String months = req.query.get("months");
            if (years == null || months == null || !(years + months).matches("\\d{6}")) {
                return Resp.error("日期无效");
            }
            String prefix = years + months;
            Map<String, JSONObject> days = new TreeMap<>();
            for (JSONObject d : db.find("attendance", "employeeId", emp.getString("id_"))) {
                if (d.getString("yyyymmdd").startsWith(prefix)) {
                    days.put(d.getString("yyyymmdd"), d);
                }
            }
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(Integer.parseInt(years), Integer.parseInt(months) - 1, 1);
            int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            JSONArray out = new JSONArray();
            for (int i = 1; i <= last; i++) {
                String yyyymmdd = prefix + String.format("%02d", i);
                JSONObject view = dayView(db, emp, days.get(yyyymmdd), yyyymmdd);
                if (days.containsKey(yyyymmdd) || view.containsKey("applyType")) {
                    out.add(view);
                }
            }
            return json(out);
        });

        server.route("POST", "/company/confirmattendance", req -> {
            JSONObject body = req.json();
            JSONObject emp = db.get("employee", body.getString("employeeId"));
            JSONObject confirmer = emp == null ? null : CompanyModule.hr(db, req, emp.getString("companyId"));
            if (confirmer == null) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            String yyyymmdd = body.getString("yyyymmdd");
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
                f.setLenient(false);
                f.parse(yyyymmdd);
            } catch (ParseException | NullPointerException e) {
                return Resp.error("日期无效");
            }
            if (yyyymmdd.compareTo(today()) > 0) {
                return Resp.error("不能确认未来的考勤");
            }
            String remarks = body.getString("remarks");
            if (remarks == null || remarks.trim().isEmpty()) {
                return Resp.error("请填写确认备注");
            }
            JSONObject day = day(db, emp, yyyymmdd);
            for (String key : COUNTERS) {
                day.put(key, Math.max(0, body.getIntValue(key)));
            }
            day.put("remarks", remarks);
            day.put("confirmFlg", true);
            day.put("confirmTime", AccountModule.now());
            day.put("confirmEmpName", confirmer.getString("empName"));
            return Resp.ok(200, "确认成功");
        });

        server.route("GET", "/company/attendanceconfirm/{companyId}", req -> {
            String companyId = req.param("companyId");
            if (CompanyModule.hr(db, req, companyId) == null) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            JSONArray out = new JSONArray();
            for (JSONObject emp : CompanyModule.employees(db, companyId, true)) {
                JSONObject day = db.get("attendance", emp.getString("id_") + "_" + today());
                JSONObject row = new JSONObject();
                row.put("employeeId", emp.getString("id_"));
                row.put("empName", emp.getString("empName"));
                row.put("empAvatar", emp.getString("avatar"));
                row.put("officePhone", emp.getString("officePhone"));
                row.put("yyyymmdd", today());
                row.put("signinNum", day == null ? 0 : day.getIntValue("signinNum"));
                row.put("confirmFlg", day != null && day.getBooleanValue("confirmFlg"));
                row.put("abnormallySignin", abnormal(emp, day));
                out.add(row);
            }
            return json(out);
        });
    }
}
