/*
 * Backend replacement for tests and the start command: the app's own backend can't be had, so this
 * small server answers every path the app posts (the repositories, models, presenters and
 * CommonApi) on 127.0.0.1 with the JDK's HttpServer. Accounts, SMS codes (written to the log as
 * an SMS gateway would send them), tokens, login/pay passwords, withdrawal, bank cards, message read
 * state and the merchant step are kept for real in memory; lists and records come from the seed
 * file /server-seed.json (stubs/server/resources), paged by pageNo where asked. Its ID card OCR is a
 * plain stand-in: no OCR engine is served. Any other path answers HTTP 404.
 */
package com.ixvaza.jhsy.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public final class MockBackend {

    public static final int PAGE_SIZE = 10;
    /** An SMS code is valid this long after it was sent. */
    public static final long SMS_VALID_MILLIS = 5 * 60 * 1000L;
    /** A second code for the same phone and type within this time answers code 5000. */
    private static final long SMS_INTERVAL_MILLIS = 60 * 1000L;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final JsonObject records;
    private final JsonObject paged;
    private final JsonObject newUser;
    private final JsonArray messages;
    private final JsonArray stock;
    private final JsonObject ocr;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();   // phone|type -> {code, sentAt}
    private final List<String[]> smsLog = new ArrayList<>();       // {phone, type, code}
    private final Map<String, Reply> failures = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1000;

    private MockBackend(int port, JsonObject seed) throws IOException {
        records = seed.getAsJsonObject("records");
        paged = seed.getAsJsonObject("paged");
        newUser = seed.getAsJsonObject("newUser");
        messages = seed.getAsJsonArray("messages");
        stock = seed.getAsJsonArray("stock");
        ocr = seed.getAsJsonObject("ocr");
        for (JsonElement u : seed.getAsJsonArray("users")) users.add(u.getAsJsonObject());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one) with the seed data /server-seed.json. */
    public static MockBackend start(int port) throws IOException {
        try (InputStream in = MockBackend.class.getResourceAsStream("/server-seed.json")) {
            if (in == null) throw new IOException("/server-seed.json not on the class path");
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new MockBackend(port, JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** "http://127.0.0.1:PORT", what NetConfig.BASE_URL is set to. */
    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    /** The last SMS code sent to this phone (any type), as the SMS gateway log shows it; null if none. */
    public synchronized String lastSmsCode(String phone) {
        for (int i = smsLog.size() - 1; i >= 0; i--) if (smsLog.get(i)[0].equals(phone)) return smsLog.get(i)[2];
        return null;
    }

    /** The seed record a path answers with (mutable: a test may change it, e.g. the app version). */
    public synchronized JsonElement record(String path) { return records.get(path); }

    public synchronized void setRecord(String path, JsonElement data) { records.add(path, data); }

    /** The next post to path answers {"code":code,"msg":msg} instead (e.g. -999 for a test of that toast). */
    public synchronized void failNext(String path, int code, String msg) { failures.put(path, new Reply(code, msg)); }

    /** The account with this phone (mutable), or null. */
    public synchronized JsonObject user(String phone) { return findUser(phone); }

    // ------------------------------------------------------------------ HTTP

    private static final class Reply extends RuntimeException {
        final int code;
        Reply(int code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    private static final class Part {
        String name, fileName; byte[] bytes;
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        JsonObject reply = new JsonObject();
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (!"POST".equals(ex.getRequestMethod()) || !isKnown(path)) {
                status = 404;
                reply.addProperty("code", 404);
                reply.addProperty("msg", "no such path: " + path);
            } else {
                List<Part> files = new ArrayList<>();
                JsonObject req = parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body, files);
                JsonElement data;
                try {
                    synchronized (this) {
                        data = handle(path, req, files, ex.getRequestHeaders().getFirst("token"));
                    }
                    reply.addProperty("code", 200);
                    reply.addProperty("msg", data instanceof JsonPrimitive ? data.getAsString() : "success");
                    reply.add("data", data instanceof JsonPrimitive ? JsonNull.INSTANCE : data);
                } catch (Reply r) {
                    reply.addProperty("code", r.code);
                    reply.addProperty("msg", r.getMessage());
                }
            }
        } catch (RuntimeException e) {
            reply.addProperty("code", 500);
            reply.addProperty("msg", "server error: " + e);
        }
        System.out.println("[server] " + ex.getRequestMethod() + " " + path + " -> " + reply.get("code"));
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** JSON body into an object; multipart/form-data: form fields into the object, files into files. */
    private static JsonObject parseBody(String type, byte[] body, List<Part> files) {
        if (type != null && type.startsWith("multipart/")) {
            JsonObject form = new JsonObject();
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String chunk : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = chunk.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = chunk.substring(0, split);
                String content = chunk.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Part p = new Part();
                p.name = headerParam(head, "name");
                p.fileName = headerParam(head, "filename");
                p.bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (p.fileName != null) files.add(p);
                else if (p.name != null) form.addProperty(p.name, new String(p.bytes, StandardCharsets.UTF_8));
            }
            return form;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty() || "null".equals(text)) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String headerParam(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    // ------------------------------------------------------------------ routing

    /** Paths answered without a login token; every other known path needs a valid `token` header. */
    private static final Set<String> PUBLIC = new HashSet<>(java.util.Arrays.asList(
            "/basics/selectSysConfig", "/basics/selectAppUpdate", "/base/queryReqAppAddr", "/base/queryAddrList",
            "/appLogin/markLogin", "/sysUser/smsLogin", "/appLogin/markRegisterWrite", "/appLogin/updateAdminPass",
            "/admin/markRegisterCode", "/appLogin/markRegisterCode", "/admin/markRegister",
            "/ocr/getOcrIDCradInfo"));

    /** Further paths with their own handling below; all other known paths answer their seed record. */
    private static final Set<String> STATEFUL = new HashSet<>(java.util.Arrays.asList(
            "/appLogin/selectMerchantInfo", "/userLogin/outLogin", "/userLogin/updateUserLogin",
            "/cashWith/updateAdminPassByOld", "/cashWith/updateAdminPass", "/cashWith/updateAdminPassByAcc",
            "/admin/updateLoginNameOne", "/admin/updateLoginNameTwo",
            "/cashWith/updatePayPwd", "/cashWith/updateValiPayPwd", "/cashWith/updateValiProofPwd",
            "/cashWith/queryDeposit",
            "/balance/queryBalanceList", "/balance/insertBalanceDefault", "/balance/removeBalance", "/balance/settingDefault",
            "/message/selectMessage", "/message/getMessage", "/message/getMessageDetails", "/message/insertIsRead",
            "/merchantInfo/selectMerchantStep", "/merchantInfo/deleteMerchantStep", "/merchantInfo/getMerBinDing",
            "/agent/setAgentImgUrl", "/base/submitTickling",
            "/cashWith/insertInvoice", "/cashWith/selectInvoice",
            "/moneySide/queryDepositApply", "/moneySide/withdrawDeposit", "/moneySide/queryWithdrawState",
            "/machinesStock/selectStockScan"));

    private synchronized boolean isKnown(String path) { return PUBLIC.contains(path) || STATEFUL.contains(path) || records.has(path); }

    private JsonElement handle(String path, JsonObject req, List<Part> files, String token) {
        Reply failure = failures.remove(path);
        if (failure != null) throw failure;
        JsonObject user = null;
        if (!PUBLIC.contains(path)) {
            user = token == null ? null : tokens.get(token);
            if (user == null) throw new Reply(401, "登录已失效，请重新登录");
        }
        switch (path) {
            // ---- accounts, codes, login
            case "/admin/markRegisterCode":
                return sendCode(str(req, "phone"), str(req, "type"));
            case "/appLogin/markRegisterCode":
                return sendCode(str(req, "linkPhone"), str(req, "type"));
            // Login replies: -999 a request without phone or password/code, -3 wrong phone or password,
            // 300 a code login for an unknown phone, -1 no valid code sent for it, -2 a wrong code.
            case "/appLogin/markLogin": {
                String phone = str(req, "phone");
                JsonObject u = findUser(phone);
                String pwd = str(req, "pwd"), code = str(req, "phoneCode");
                if (phone == null || (pwd == null && code == null)) throw new Reply(-999, "非法请求");
                if (pwd != null) {
                    if (u == null || !pwd.equals(str(u, "password"))) throw new Reply(-3, "用户名或密码错误");
                } else {
                    if (u == null) throw new Reply(300, "该手机号未注册");
                    loginCode(phone, code);
                }
                return login(u);
            }
            case "/sysUser/smsLogin": {
                String phone = str(req, "userName"), code = str(req, "code");
                if (phone == null || code == null) throw new Reply(-999, "非法请求");
                JsonObject u = findUser(phone);
                if (u == null) throw new Reply(300, "该手机号未注册");
                loginCode(phone, code);
                return login(u);
            }
            case "/admin/markRegister": {
                String phone = str(req, "phone");
                if (findUser(phone) != null) throw new Reply(300, "该手机号已注册，请直接登录");
                peekCode(phone, "1", str(req, "code"));
                return new JsonObject();
            }
            case "/appLogin/markRegisterWrite": {
                String phone = str(req, "phone"), pwd = str(req, "pwd");
                if (phone == null || phone.length() != 11) throw new Reply(400, "请输入正确的手机号");
                if (findUser(phone) != null) throw new Reply(300, "该手机号已注册，请直接登录");
                if (pwd == null) throw new Reply(400, "请输入密码");
                checkCode(phone, "1", str(req, "code"));
                JsonObject u = newUser.deepCopy();
                u.addProperty("uid", String.valueOf(nextId++));
                u.addProperty("password", pwd);
                u.addProperty("inviteCode", str(req, "inviteCode"));
                setPhone(u, phone);
                users.add(u);
                return new JsonPrimitive("注册成功");
            }
            case "/appLogin/updateAdminPass": {
                String phone = str(req, "phone");
                JsonObject u = findUser(phone);
                if (u == null) throw new Reply(300, "该手机号未注册");
                String pwd = str(req, "pwd");
                if (pwd == null) throw new Reply(400, "请输入新密码");
                checkCode(phone, "3", str(req, "code"));
                u.addProperty("password", pwd);
                return new JsonPrimitive("密码修改成功");
            }
            case "/appLogin/selectMerchantInfo":
                return loginResult(user, null);
            case "/userLogin/outLogin":
                tokens.remove(token);
                return new JsonPrimitive("退出成功");
            case "/userLogin/updateUserLogin": {
                // The accounts this one may switch to are listed by uid; userNum names one by uid.
                String num = str(req, "userNum");
                for (JsonObject other : users)
                    if (arr(user, "accounts").contains(other.get("uid")) && str(other, "uid").equals(num)) return login(other);
                throw new Reply(400, "无可切换的账号");
            }
            // ---- passwords and phone
            case "/cashWith/updateAdminPassByOld": {
                if (!str(user, "password").equals(str(req, "password"))) throw new Reply(400, "原密码错误");
                String pwd = str(req, "adminPass");
                if (pwd == null) throw new Reply(400, "请输入新密码");
                user.addProperty("password", pwd);
                return new JsonPrimitive("密码修改成功");
            }
            case "/cashWith/updateAdminPass": {
                String phone = str(req, "adminName");
                if (!phone(user).equals(phone)) throw new Reply(400, "手机号与当前账号不符");
                String pwd = str(req, "adminPass");
                if (pwd == null) throw new Reply(400, "请输入新密码");
                checkCode(phone, null, str(req, "phoneCode"));
                user.addProperty("password", pwd);
                return new JsonPrimitive("密码重置成功");
            }
            case "/cashWith/updateAdminPassByAcc": {
                String name = str(req, "loginName");
                if (name != null && !name.equals(phone(user)) && !name.equals(str(user.getAsJsonObject("agentInfo"), "merName")))
                    throw new Reply(400, "账户名不符");
                checkIdentity(user, str(req, "screenIdnum"), str(req, "screenNum"));
                String pwd = str(req, "pw");
                if (pwd == null) throw new Reply(400, "请输入新密码");
                user.addProperty("password", pwd);
                return new JsonPrimitive("密码重置成功");
            }
            case "/admin/updateLoginNameOne": // its request bean carries no fields
                return new JsonPrimitive("验证成功");
            case "/admin/updateLoginNameTwo": {
                String oldPhone = str(req, "linkPhone"), newPhone = str(req, "linkPhoneNew");
                if (oldPhone != null && !oldPhone.equals(phone(user))) throw new Reply(400, "原手机号不符");
                if (!str(user, "password").equals(str(req, "adminPass"))) throw new Reply(400, "登录密码错误");
                if (newPhone == null || newPhone.length() != 11) throw new Reply(400, "请输入正确的新手机号");
                if (findUser(newPhone) != null) throw new Reply(300, "该手机号已注册");
                checkCode(newPhone, null, str(req, "phoneCode"));
                setPhone(user, newPhone);
                return new JsonPrimitive("手机号修改成功");
            }
            // ---- pay password and money
            case "/cashWith/updatePayPwd": {
                String pwd = str(req, "pwd");
                if (pwd == null || !pwd.matches("[0-9a-f]{32}")) throw new Reply(400, "支付密码格式错误");
                user.addProperty("payPwd", pwd);
                return new JsonPrimitive("支付密码设置成功");
            }
            case "/cashWith/updateValiPayPwd":
                if (str(user, "payPwd") == null) throw new Reply(501, "未设置支付密码");
                if (!str(user, "payPwd").equals(str(req, "oldPass"))) throw new Reply(400, "支付密码错误");
                return new JsonPrimitive("验证成功");
            case "/cashWith/updateValiProofPwd":
                checkIdentity(user, str(req, "screenIdnum"), str(req, "screenNum"));
                return new JsonPrimitive("验证成功");
            case "/cashWith/queryDeposit": {
                if (str(user, "payPwd") == null) throw new Reply(501, "未设置支付密码");
                if (!str(user, "payPwd").equals(str(req, "pwd"))) throw new Reply(500, "支付密码错误");
                BigDecimal amount;
                try { amount = new BigDecimal(str(req, "amount")); } catch (RuntimeException e) { throw new Reply(400, "请输入正确的提现金额"); }
                BigDecimal balance = new BigDecimal(str(user, "balance"));
                if (amount.signum() <= 0) throw new Reply(400, "请输入正确的提现金额");
                if (amount.compareTo(balance) > 0) throw new Reply(400, "余额不足");
                if (!"0".equals(str(user, "cashFrozenStatus"))) throw new Reply(400, "账户已冻结，暂不能提现");
                user.addProperty("balance", balance.subtract(amount).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                return new JsonPrimitive("提现申请已提交");
            }
            // cashFrozenStatus: "0" withdrawal open, "2" frozen, "1" unfreezing asked for (awaiting the audit).
            case "/moneySide/queryWithdrawState": {
                JsonObject d = new JsonObject();
                d.addProperty("cashFrozenStatus", str(user, "cashFrozenStatus"));
                return d;
            }
            case "/moneySide/queryDepositApply":
                if (!"2".equals(str(user, "cashFrozenStatus"))) throw new Reply(400, "账户未冻结，无需申请");
                user.addProperty("cashFrozenStatus", "1");
                return new JsonPrimitive("解冻申请已提交，请等待审核");
            case "/moneySide/withdrawDeposit":
                if (!"1".equals(str(user, "cashFrozenStatus"))) throw new Reply(400, "没有待审核的申请");
                user.addProperty("cashFrozenStatus", "0");
                return new JsonPrimitive("审核通过");
            // ---- bank cards
            case "/balance/queryBalanceList": {
                // CardList reads no field of a card: a row a card, each empty.
                JsonArray list = new JsonArray();
                for (JsonElement c : arr(user, "cards")) list.add(new JsonObject());
                JsonObject d = new JsonObject();
                d.add("getDataList", list);
                d.addProperty("nature", str(user, "nature"));
                return d;
            }
            case "/balance/insertBalanceDefault": {
                String num = str(req, "screenNum");
                if (num == null) throw new Reply(400, "请输入银行卡号");
                for (JsonElement c : arr(user, "cards"))
                    if (num.equals(str(c.getAsJsonObject(), "screenNum"))) throw new Reply(400, "该银行卡已添加");
                JsonObject card = req.deepCopy();
                card.addProperty("id", String.valueOf(nextId++));
                card.addProperty("isDefault", arr(user, "cards").size() == 0 ? "1" : "0");
                arr(user, "cards").add(card);
                return new JsonPrimitive("添加成功");
            }
            case "/balance/removeBalance": {
                JsonObject card = card(user, str(req, "id"));
                arr(user, "cards").remove(card);
                if ("1".equals(str(card, "isDefault")) && arr(user, "cards").size() > 0)
                    arr(user, "cards").get(0).getAsJsonObject().addProperty("isDefault", "1");
                return new JsonPrimitive("删除成功");
            }
            case "/balance/settingDefault": {
                JsonObject card = card(user, str(req, "id"));
                for (JsonElement c : arr(user, "cards")) c.getAsJsonObject().addProperty("isDefault", "0");
                card.addProperty("isDefault", "1");
                return new JsonPrimitive("设置成功");
            }
            // ---- messages
            case "/message/selectMessage":
            case "/message/getMessage":
            case "/message/getMessageDetails": {
                JsonObject d = new JsonObject();
                d.add("getDataList", page(messagesFor(user), req));
                return d;
            }
            case "/message/insertIsRead": {
                String id = str(req, "id");
                boolean found = false;
                for (JsonElement m : messages) found |= str(m.getAsJsonObject(), "id").equals(id);
                if (!found) throw new Reply(400, "消息不存在");
                JsonArray read = arr(user, "readMessages");
                if (!read.contains(new JsonPrimitive(id))) read.add(id);
                return new JsonPrimitive("success");
            }
            // ---- merchant
            case "/merchantInfo/selectMerchantStep":
                return user.has("merchantStep") ? copy(user.get("merchantStep")) : JsonNull.INSTANCE;
            case "/merchantInfo/deleteMerchantStep":
                user.add("merchantStep", JsonNull.INSTANCE);
                return new JsonPrimitive("删除成功");
            case "/merchantInfo/getMerBinDing": {
                String num = str(req, "num");
                if (num == null || str(req, "name") == null || str(req, "idcard") == null) throw new Reply(400, "请填写完整的商户信息");
                JsonObject agent = user.getAsJsonObject("agentInfo");
                agent.addProperty("merName", str(req, "name"));
                user.addProperty("idcard", str(req, "idcard"));
                user.addProperty("nature", str(req, "nature"));
                JsonObject mer = user.get("merchantInfo").isJsonObject() ? user.getAsJsonObject("merchantInfo") : new JsonObject();
                mer.addProperty("merno", num);
                user.add("merchantInfo", mer);
                return new JsonPrimitive("绑定成功");
            }
            case "/agent/setAgentImgUrl": {
                if (files.isEmpty() || files.get(0).bytes.length == 0) throw new Reply(400, "请选择图片");
                Part f = files.get(0);
                String mime = f.fileName != null && f.fileName.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
                user.getAsJsonObject("agentInfo").addProperty("avatar",
                        "data:" + mime + ";base64," + Base64.getEncoder().encodeToString(f.bytes));
                return new JsonPrimitive("上传成功");
            }
            case "/base/submitTickling": {
                if (str(req, "content") == null) throw new Reply(400, "请输入反馈内容");
                System.out.println("[server] feedback from " + phone(user) + ": " + str(req, "content"));
                return new JsonPrimitive("感谢您的反馈");
            }
            // ---- invoices
            case "/cashWith/selectInvoice": {
                JsonArray list = new JsonArray();
                JsonArray own = arr(user, "invoices");
                for (int i = own.size() - 1; i >= 0; i--) list.add(own.get(i));
                JsonObject d = new JsonObject();
                d.add("getDataList", page(list, req));
                return d;
            }
            case "/cashWith/insertInvoice":
                // DrawBillRecordResult reads no field: an invoice is an empty row.
                arr(user, "invoices").add(new JsonObject());
                return new JsonPrimitive("提交成功");
            // ---- devices and OCR
            case "/machinesStock/selectStockScan": {
                String url = str(req, "url");
                if (url == null) throw new Reply(400, "请扫描设备二维码");
                for (JsonElement s : stock) {
                    JsonObject stock = s.getAsJsonObject();
                    if (url.equals(str(stock, "url")) || url.equals(str(stock, "sn"))) {
                        JsonObject d = new JsonObject();
                        d.addProperty("sn", str(stock, "sn"));
                        return d;
                    }
                }
                throw new Reply(400, "未查询到该设备");
            }
            case "/ocr/getOcrIDCradInfo": {
                // CommonApi sends the picture as the field "base64".
                if (str(req, "base64") == null) throw new Reply(400, "图片为空，识别失败");
                return copy(ocr);
            }
            default: {
                JsonElement data = copy(records.get(path));
                if (paged.has(path)) {
                    String field = paged.get(path).getAsString();
                    if (field.isEmpty()) return page(data.getAsJsonArray(), req);
                    data.getAsJsonObject().add(field, page(data.getAsJsonObject().getAsJsonArray(field), req));
                }
                return data;
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private JsonElement sendCode(String phone, String type) {
        if (phone == null || phone.length() != 11) throw new Reply(400, "请输入正确的手机号");
        if (type == null) throw new Reply(400, "缺少验证码类型");
        if ("1".equals(type) && findUser(phone) != null) throw new Reply(300, "该手机号已注册，请直接登录");
        if ("3".equals(type) && findUser(phone) == null) throw new Reply(300, "该手机号未注册");
        String[] last = codes.get(phone + "|" + type);
        long nowMs = System.currentTimeMillis();
        if (last != null && nowMs - Long.parseLong(last[1]) < SMS_INTERVAL_MILLIS) throw new Reply(5000, "验证码发送过于频繁，请稍后再试");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + type, new String[]{code, String.valueOf(nowMs)});
        smsLog.add(new String[]{phone, type, code});
        System.out.println("[sms] to " + phone + " (type " + type + "): 您的验证码是" + code + "，5分钟内有效。");
        return new JsonPrimitive("验证码发送成功");
    }

    /** Checks a code sent to phone (for type, or any type when type is null) and uses it up. */
    private void checkCode(String phone, String type, String code) {
        codes.remove(peekCode(phone, type, code));
    }

    private void loginCode(String phone, String code) {
        try {
            checkCode(phone, "2", code);
        } catch (Reply r) {
            for (Map.Entry<String, String[]> e : codes.entrySet())
                if (e.getKey().equals(phone + "|2") && System.currentTimeMillis() - Long.parseLong(e.getValue()[1]) < SMS_VALID_MILLIS)
                    throw new Reply(-2, "验证码错误，登录失败");
            throw new Reply(-1, "验证码已失效，请重新获取");
        }
    }

    private String peekCode(String phone, String type, String code) {
        if (code == null) throw new Reply(400, "请输入验证码");
        for (Map.Entry<String, String[]> e : codes.entrySet()) {
            String[] key = e.getKey().split("\\|");
            if (key[0].equals(phone) && (type == null || type.equals(key[1])) && e.getValue()[0].equals(code)
                    && System.currentTimeMillis() - Long.parseLong(e.getValue()[1]) < SMS_VALID_MILLIS) return e.getKey();
        }
        throw new Reply(400, "验证码错误或已过期");
    }

    private void checkIdentity(JsonObject user, String idnum, String cardNum) {
        if (idnum == null || !idnum.equalsIgnoreCase(str(user, "idcard"))) throw new Reply(400, "证件号码不符");
        for (JsonElement c : arr(user, "cards")) if (str(c.getAsJsonObject(), "screenNum").equals(cardNum)) return;
        throw new Reply(400, "银行卡号不符");
    }

    private JsonObject login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return loginResult(user, token);
    }

    /** LoginResult: {token, agentInfo, merchantInfo, auditdata}. */
    private JsonObject loginResult(JsonObject user, String token) {
        JsonObject d = new JsonObject();
        if (token == null) for (Map.Entry<String, JsonObject> e : tokens.entrySet()) if (e.getValue() == user) token = e.getKey();
        d.addProperty("token", token);
        d.add("agentInfo", user.get("agentInfo").deepCopy());
        d.add("merchantInfo", copy(user.get("merchantInfo")));
        d.add("auditdata", copy(user.get("auditdata")));
        return d;
    }

    private JsonObject findUser(String phone) {
        if (phone != null) for (JsonObject u : users) if (phone.equals(phone(u))) return u;
        return null;
    }

    private static String phone(JsonObject user) { return str(user.getAsJsonObject("agentInfo"), "showLinkphone"); }

    private static void setPhone(JsonObject user, String phone) {
        JsonObject agent = user.getAsJsonObject("agentInfo");
        agent.addProperty("showLinkphone", phone);
    }

    private static JsonObject card(JsonObject user, String id) {
        for (JsonElement c : arr(user, "cards")) if (str(c.getAsJsonObject(), "id").equals(id)) return c.getAsJsonObject();
        throw new Reply(400, "银行卡不存在");
    }

    private JsonArray messagesFor(JsonObject user) {
        JsonArray read = arr(user, "readMessages"), out = new JsonArray();
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("isRead", read.contains(m.get("id")) ? "1" : "0");
            out.add(m);
        }
        return out;
    }

    /** Page pageNo (from 1) of PAGE_SIZE rows; without a pageNo the whole list. */
    private static JsonArray page(JsonArray list, JsonObject req) {
        String p = str(req, "pageNo");
        if (p == null || list == null) return list;
        int pageNo = Math.max(1, Integer.parseInt(p));
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(list.size(), pageNo * PAGE_SIZE); i++) out.add(list.get(i));
        return out;
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    /** The first of the keys holding a non-empty value, as a string; null if none. */
    private static String str(JsonObject o, String... keys) {
        if (o == null) return null;
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e == null || e.isJsonNull()) continue;
            String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            if (!s.isEmpty()) return s;
        }
        return null;
    }

    private static JsonElement copy(JsonElement e) { return e == null ? JsonNull.INSTANCE : e.deepCopy(); }
}
