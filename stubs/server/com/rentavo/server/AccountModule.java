package com.rentavo.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.server.JobServer.Req;
import com.rentavo.server.JobServer.Resp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Accounts: registration with SMS codes, password login and the session cookie, third-party
 * sign-in, passwords, the profile and its avatar, feedback, the version check and the option
 * lists (/api/enum). Tables: "account", "captcha" (by phone), "oauth", "feedback", "file",
 * "version".
 */
public class AccountModule implements JobServer.Module {

    /** Password key of the login (the screen's and the one after registration) and the password reset. */
    public static final String KEY_LOGIN = "ENCRYPTION_KEY_PLACEHOLDER";
    /** Password key of registration, third-party registration and the password change. */
    public static final String KEY_ACCOUNT = "ENCRYPT_KEY_PLACEHOLDER";
    /** Key of the phone number in the ass-sid header of the code requests. */
    public static final String KEY_CAPTCHA = "CAPTCHA_KEY_PLACEHOLDER";

    private static final String[] INTERNAL = {"password", "currentCompanyId"};
    /** The personal data kept under the account's "details" (AccountDetails' fields the account has not). */
    private static final List<String> DETAILS = Arrays.asList("uname", "usex", "nationality",
            "mobile", "email", "familytel", "exigenceuser", "exigencemang", "exigencetel", "hklocation", "hktype",
            "domicile", "codetype", "codeno", "gjjcode");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Map<String, String>> ENUMS = new LinkedHashMap<>();

    static {
        options("sex", "MAN", "男", "WOMAN", "女");
        options("country", "CHINA", "中国", "OTHER", "其他");
        options("nation", "HAN", "汉族", "HUI", "回族", "MAN", "满族", "MONGOL", "蒙古族", "ZHUANG", "壮族", "OTHER", "其他");
        options("politics", "PARTY_MEMBER", "中共党员", "LEAGUE_MEMBER", "共青团员", "MASSES", "群众");
        options("marriage", "UNMARRIED", "未婚", "MARRIED", "已婚", "DIVORCED", "离异");
        options("birth", "UNBORN", "未育", "BORN", "已育");
        options("householdRegisterType", "CITY", "城镇户口", "RURAL", "农村户口");
        options("nature", "STATE_OWNED", "国有企业", "PRIVATE", "民营企业", "FOREIGN", "外资企业", "JOINT", "合资企业", "OTHER", "其他");
        options("employeeStatus", "STAFF", "在职", "LEAVE", "离职");
        options("signinType", "UP", "上班", "DOWN", "下班", "OVERTIMEUP", "加班上班", "OVERTIMEDOWN", "加班下班", "OUTSIGNIN", "外勤");
        // the leave kinds; AskForLeaveActivity checks the balance of six of these codes
        options("applySubType", "YEAR_LEAVE", "年假", "SICK_LEAVE", "病假", "PERSONAL_LEAVE", "事假", "VISIT_LEAVE", "探亲假",
                "MARRIAGE_LEAVE", "婚假", "MATERNITY_LEAVE", "产假", "ACCOMPANY_LEAVE", "陪产假", "FUNERAL_LEAVE", "丧假");
    }

    private static void options(String category, String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        ENUMS.put(category, map);
    }

    /** The option {name: code, value: label} of a category, or null for an unknown code. */
    public static JSONObject keyValue(String category, String code) {
        Map<String, String> map = ENUMS.get(category);
        if (map == null || code == null || !map.containsKey(code)) {
            return null;
        }
        JSONObject kv = new JSONObject();
        kv.put("name", code);
        kv.put("value", map.get(code));
        return kv;
    }

    // ---- seeding and reading for tests and other modules ----

    /** Creates an account as registration does (username = mobile) and returns it. */
    public static JSONObject createAccount(Db db, String mobile, String password) {
        JSONObject account = new JSONObject();
        account.put("mobile", mobile);
        account.put("username", mobile);
        account.put("password", hash(password));
        account.put("registerDate", now());
        account.put("accountNonExpired", true);
        account.put("accountNonLocked", true);
        account.put("credentialsNonExpired", true);
        return db.put("account", account);
    }

    /** The SMS code last sent to the phone, or null. */
    public static String captcha(Db db, String phone) {
        JSONObject c = db.get("captcha", phone);
        return c == null ? null : c.getString("code");
    }

    /** Binds a third-party sign-in ("QQ"/"WX" and its user id) to an account. */
    public static void bindPlatform(Db db, String accountId, String platform, String uid) {
        JSONObject bind = new JSONObject();
        bind.put("id_", platform + ":" + uid);
        bind.put("accountId", accountId);
        db.put("oauth", bind);
    }

    /**
     * Makes /version/check offer this version (compared by code with what Login and Register send,
     * by name with what Settings sends).
     */
    public static void setLatestVersion(Db db, int versionCode, String versionName, String description,
                                        String downloadUrl, boolean force) {
        JSONObject v = new JSONObject();
        v.put("id_", "ANDROID");
        v.put("versionCode", versionCode);
        v.put("versionName", versionName);
        v.put("description", description);
        v.put("downloadUrl", downloadUrl);
        v.put("force", force);
        db.put("version", v);
    }

    public static boolean checkPassword(JSONObject account, String plain) {
        return plain != null && hash(plain).equals(account.getString("password"));
    }

    /** The session's account, or null. */
    public static JSONObject me(JobServer server, Req req) {
        return server.db.get("account", req.accountId);
    }

    /** The account as the app reads it, without the server's own fields. */
    public static JSONObject view(JSONObject account) {
        JSONObject out = (JSONObject) account.clone();
        for (String key : INTERNAL) {
            out.remove(key);
        }
        return out;
    }

    /** Stores an uploaded file and returns the URL that serves it. */
    public static String saveFile(JobServer server, byte[] data) {
        JSONObject file = new JSONObject();
        file.put("data", data);
        server.db.put("file", file);
        return server.baseUrl() + "/files/" + file.getString("id_");
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** EncryptUtil.encrypt as the app does it: AES/ECB/PKCS5, key = MD5(token), hex. */
    public static String encrypt(String value, String token) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(token));
            byte[] out = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : out) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The inverse of {@link #encrypt}, or null when the text was not made with that token. */
    public static String decrypt(String hex, String token) {
        if (hex == null || hex.isEmpty() || hex.length() % 2 != 0) {
            return null;
        }
        try {
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(token));
            return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec aesKey(String token) throws Exception {
        return new SecretKeySpec(MessageDigest.getInstance("MD5").digest(token.getBytes(StandardCharsets.UTF_8)), "AES");
    }

    private static String hash(String plain) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(plain.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject byMobile(Db db, String mobile) {
        return mobile == null ? null : db.first("account", "mobile", mobile);
    }

    private static JSONObject byUsername(Db db, String username) {
        return username == null ? null : db.first("account", "username", username);
    }

    /** Checks the code sent to the phone; a good code is used up. */
    private static boolean takeCaptcha(Db db, String phone, String code) {
        String sent = captcha(db, phone);
        if (sent == null || !sent.equals(code)) {
            return false;
        }
        db.table("captcha").remove(phone);
        return true;
    }

    private static Resp sendCaptcha(Db db, String phone) {
        JSONObject c = new JSONObject();
        c.put("id_", phone);
        c.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
        c.put("time", now());
        db.put("captcha", c);
        // no SMS gateway here: the text message goes to the console
        System.out.println("SMS to " + phone + ": 验证码 " + c.getString("code"));
        return Resp.ok(200, "验证码已发送");
    }

    private static Resp loggedIn(JobServer server, JSONObject account, Resp resp) {
        return resp.withCookie(server.login(account.getString("id_")));
    }

    // ---- endpoints ----

    @Override
    public void register(JobServer server) {
        Db db = server.db;

        server.route("POST", "/api/login", req -> {
            JSONObject body = req.json();
            JSONObject account = "U".equals(body.getString("accountType"))
                    ? byUsername(db, body.getString("username")) : byMobile(db, body.getString("mobile"));
            String plain = decrypt(body.getString("password"), KEY_LOGIN);
            if (account == null || !checkPassword(account, plain)) {
                return Resp.error("用户名或密码错误");
            }
            account.put("pushkey", body.getString("registrationId"));
            return loggedIn(server, account, Resp.ok(200, "登录成功"));
        });

        server.route("POST", "/api/register/captch", req -> {
            String phone = decrypt(req.headers.get("ass-sid"), KEY_CAPTCHA);
            if (phone == null || phone.isEmpty()) {
                return Resp.error("手机号无效");
            }
            if (byMobile(db, phone) != null) {
                return Resp.error("该手机号已注册");
            }
            return sendCaptcha(db, phone);
        });

        server.route("POST", "/account/pwd/captch", req -> {
            String phone = decrypt(req.headers.get("ass-sid"), KEY_CAPTCHA);
            if (phone == null || phone.isEmpty()) {
                return Resp.error("手机号无效");
            }
            if (byMobile(db, phone) == null) {
                return Resp.error("该手机号未注册");
            }
            return sendCaptcha(db, phone);
        });

        server.route("POST", "/api/register", req -> {
            JSONObject body = req.json();
            String mobile = body.getString("mobile");
            String password = decrypt(body.getString("password"), KEY_ACCOUNT);
            if (mobile == null || mobile.isEmpty() || password == null) {
                return Resp.error("注册信息不完整");
            }
            if (byMobile(db, mobile) != null) {
                return Resp.error("该手机号已注册");
            }
            if (!password.equals(decrypt(body.getString("vpassword"), KEY_ACCOUNT))) {
                return Resp.error("两次输入的密码不相同");
            }
            if (!takeCaptcha(db, mobile, body.getString("captch"))) {
                return Resp.error("验证码错误");
            }
            createAccount(db, mobile, password);
            return Resp.ok(200, "注册成功");
        });

        server.route("POST", "/api/reset/pwd", req -> {
            JSONObject body = req.json();
            JSONObject account = byMobile(db, body.getString("mobile"));
            String password = decrypt(body.getString("password"), KEY_LOGIN);
            if (account == null) {
                return Resp.error("该手机号未注册");
            }
            if (password == null || !password.equals(decrypt(body.getString("vpassword"), KEY_LOGIN))) {
                return Resp.error("两次输入的密码不相同");
            }
            if (!takeCaptcha(db, account.getString("mobile"), body.getString("captch"))) {
                return Resp.error("验证码错误");
            }
            account.put("password", hash(password));
            return Resp.ok(200, "密码重置成功");
        });

        server.route("POST", "/account/{id}/pwd", req -> {
            JSONObject account = me(server, req);
            if (account == null) {
                return Resp.unauthorized();
            }
            if (!account.getString("id_").equals(req.param("id"))) {
                return Resp.error("没有权限");
            }
            JSONObject body = req.json();
            String password = decrypt(body.getString("password"), KEY_ACCOUNT);
            if (!checkPassword(account, decrypt(body.getString("opwd"), KEY_ACCOUNT))) {
                return Resp.error("旧密码错误");
            }
            if (password == null || !password.equals(decrypt(body.getString("vpassword"), KEY_ACCOUNT))) {
                return Resp.error("两次输入的密码不相同");
            }
            if (!takeCaptcha(db, account.getString("mobile"), body.getString("captch"))) {
                return Resp.error("验证码错误");
            }
            account.put("password", hash(password));
            return Resp.ok(200, "密码修改成功");
        });

        server.route("POST", "/oauthlogin", req -> {
            JSONObject body = req.json();
            JSONObject bind = db.get("oauth", body.getString("platform") + ":" + body.getString("userId"));
            JSONObject account = bind == null ? null : db.get("account", bind.getString("accountId"));
            if (account == null) {
                return Resp.status(202, Resp.message(202, "未绑定账号"));
            }
            return loggedIn(server, account, Resp.ok(200, "登录成功"));
        });

        server.route("POST", "/oauthregister", req -> {
            JSONObject body = req.json();
            String mobile = body.getString("mobile");
            String username = body.getString("username");
            String password = decrypt(body.getString("password"), KEY_ACCOUNT);
            if (mobile == null || username == null || password == null || body.getString("uid") == null
                    || byMobile(db, mobile) != null || byUsername(db, username) != null
                    || !takeCaptcha(db, mobile, body.getString("captch"))) {
                return Resp.status(203, Resp.message(203, "验证码不正确或用户名已存在"));
            }
            JSONObject account = createAccount(db, mobile, password);
            account.put("username", username);
            bindPlatform(db, account.getString("id_"), body.getString("platformType"), body.getString("uid"));
            return loggedIn(server, account, Resp.ok(200, "注册成功"));
        });

        server.route("POST", "/api/setusername", req -> {
            JSONObject account = me(server, req);
            if (account == null) {
                return Resp.unauthorized();
            }
            JSONObject body = req.json();
            String username = body.getString("username");
            if (username == null || username.isEmpty() || !account.getString("mobile").equals(body.getString("mobile"))) {
                return Resp.error("用户名无效");
            }
            JSONObject holder = byUsername(db, username);
            if (holder != null && holder != account) {
                return Resp.status(202, Resp.message(202, "此用户名已存在"));
            }
            account.put("username", username);
            CompanyModule.syncAccount(db, account);
            return Resp.ok(200, "绑定成功");
        });

        server.route("POST", "/version/check", req -> {
            JSONObject body = req.json();
            JSONObject latest = db.get("version", "ANDROID");
            String version = body.getString("version");
            boolean update = false;
            if (latest != null) {
                if (version != null && version.matches("\\d+")) {
                    update = Long.parseLong(version) < latest.getIntValue("versionCode");
                } else {
                    update = !latest.getString("versionName").equals(version);
                }
            }
            JSONObject out = new JSONObject();
            out.put("update", update);
            if (update) {
                for (String key : new String[]{"versionName", "description", "downloadUrl", "force"}) {
                    out.put(key, latest.get(key));
                }
            }
            return Resp.json(out);
        });

        // the registration protocol that the config's appprotocol names
        server.route("GET", "/protocol.html", req -> Resp.bytes(("<html><head><meta charset=\"utf-8\"><title>注册协议</title></head>"
                + "<body><h3>注册协议</h3><p>注册即表示您同意按本应用的规则使用本服务。</p></body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8"));
        server.route("GET", "/about.html", req -> Resp.bytes(("<html><head><meta charset=\"utf-8\"><title>关于</title></head>"
                + "<body><h3>JobTunes</h3><p>考勤、请假、审批与工资单。</p></body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html;charset=utf-8"));

        server.route("POST", "/logout/app", req -> {
            server.logout(req.session);
            return Resp.ok(200, "退出成功");
        });

        server.route("GET", "/api/my", req -> {
            JSONObject account = me(server, req);
            if (account == null) {
                return Resp.unauthorized();
            }
            JSONObject out = view(account);
            JSONObject employee = CompanyModule.currentEmployee(db, account);
            if (employee != null) {
                out.put("employee", CompanyModule.employeeView(db, employee));
            }
            return Resp.json(out);
        });

        server.route("GET", "/api/enum", req -> {
            JSONObject out = new JSONObject();
            for (Map.Entry<String, Map<String, String>> e : ENUMS.entrySet()) {
                JSONArray list = new JSONArray();
                for (String code : e.getValue().keySet()) {
                    list.add(keyValue(e.getKey(), code));
                }
                out.put(e.getKey(), list);
            }
            return Resp.json(out);
        });

        server.route("GET", "/api/account/{id}", req -> {
            if (me(server, req) == null) {
                return Resp.unauthorized();
            }
            JSONObject account = db.get("account", req.param("id"));
            return account == null ? Resp.error("账号不存在") : Resp.json(view(account));
        });

        server.route("PUT", "/api/account/{id}", req -> {
            JSONObject account = own(server, req);
            if (account == null) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            for (Map.Entry<String, Object> e : req.json().entrySet()) {
                String key = e.getKey();
                String value = e.getValue() == null ? null : e.getValue().toString();
                switch (key) {
                    case "name":
                    case "birthday":
                    case "householdAddress":
                    case "domicileAddress":
                        account.put(key, value);
                        break;
                    case "sex":
                    case "country":
                    case "nation":
                    case "politics":
                    case "marriage":
                    case "birth":
                    case "householdRegisterType": {
                        JSONObject kv = keyValue(key, value);
                        if (kv == null) {
                            return Resp.error("无效的选项");
                        }
                        account.put("sex".equals(key) ? "gender" : key, kv);
                        break;
                    }
                    default:
                        if (!DETAILS.contains(key)) {
                            return Resp.error("不能修改此项");
                        }
                        if (account.getJSONObject("details") == null) {
                            account.put("details", new JSONObject());
                        }
                        account.getJSONObject("details").put(key, value);
                }
            }
            CompanyModule.syncAccount(db, account);
            return Resp.json(view(account));
        });

        server.route("POST", "/api/account/{id}/avatar", req -> {
            JSONObject account = own(server, req);
            if (account == null) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            byte[] data = req.part("file");
            if (data == null || data.length == 0) {
                return Resp.error("请选择图片");
            }
            account.put("avatar", saveFile(server, data));
            CompanyModule.syncAccount(db, account);
            return Resp.ok(200, "头像上传成功");
        });

        server.route("POST", "/account/{id}/updatecname", req -> {
            JSONObject account = own(server, req);
            if (account == null) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            String cname = req.json().getString("cname");
            if (cname == null || cname.trim().isEmpty()) {
                return Resp.error("请输入姓名");
            }
            account.put("cname", cname);
            CompanyModule.syncAccount(db, account);
            return Resp.ok(200, "姓名修改成功");
        });

        server.route("POST", "/account/{id}/updatesex", req -> {
            JSONObject account = own(server, req);
            if (account == null) {
                return req.accountId == null ? Resp.unauthorized() : Resp.error("没有权限");
            }
            JSONObject gender = keyValue("sex", req.json().getString("sex"));
            if (gender == null) {
                return Resp.error("无效的性别");
            }
            account.put("gender", gender);
            return Resp.ok(200, "性别修改成功");
        });

        server.route("POST", "/feedback/submit/{accountId}", req -> {
            JSONObject account = me(server, req);
            if (account == null) {
                return Resp.unauthorized();
            }
            JSONObject body = req.json();
            String opinion = body.getString("opinion");
            if (opinion == null || opinion.trim().isEmpty()) {
                return Resp.error("请填写您宝贵的意见");
            }
            JSONObject feedback = new JSONObject();
            feedback.put("accountId", account.getString("id_"));
            feedback.put("opinion", opinion);
            feedback.put("device", body.getString("device"));
            feedback.put("createDate", now());
            db.put("feedback", feedback);
            return Resp.ok(200, "感谢您的反馈");
        });

        server.route("GET", "/files/{id}", req -> {
            JSONObject file = db.get("file", req.param("id"));
            if (file == null) {
                return Resp.status(404, Resp.message(404, "no such file"));
            }
            byte[] data = (byte[]) file.get("data");
            boolean png = data.length > 4 && (data[0] & 0xff) == 0x89 && data[1] == 'P';
            return Resp.bytes(data, png ? "image/png" : "image/jpeg");
        });
    }

    /** The session's account when the path's {id} names it, else null. */
    private static JSONObject own(JobServer server, Req req) {
        JSONObject account = me(server, req);
        return account != null && account.getString("id_").equals(req.param("id")) ? account : null;
    }
}
