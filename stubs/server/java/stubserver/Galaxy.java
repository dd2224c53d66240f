package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Galaxy member API: one POST URL with the form fields "data" (the request JSON, encrypted
 * under the txid) and "txid" (plain), the operation chosen by the txid; the reply body is the
 * response JSON encrypted the same way. Encryption: AES/CBC/PKCS5Padding with SHA-256(txid):
 * bytes 0-15 the key, 16-31 the IV, standard Base64. Checksum: lowercase hex SHA-256 of the
 * covered request fields joined in order, then productId, deviceToken, deviceUUID and the txid.
 *
 * Members, tokens, groups and settings are kept in memory. Subscriptions stay unpaid (only
 * setPaid, called by tests, changes that); redemption codes exist only when tests register them
 * (addCode); purchase URLs lead to a page that takes no payment.
 */
final class Galaxy {

    static final String PRODUCT_ID = "stock3a";
    static final String APP_VERSION_UPDATE = "1.0";
    static final String APP_VERSION_SUBMIT = "0.9";
    static final int MAX_GROUPS = 20;
    static final int MAX_GROUP_STOCKS = 40;

    static final String OK = "0";
    static final String ERR = "1";
    static final String ERR_CHECKSUM = "901";
    static final String ERR_TOKEN = "912";
    static final String RETRY_LOGIN = "請重新登入";

    /** Redemption codes and their rules: type "A" gives a trial of `days` days, type "B" a discount page. */
    static final class Code {
        final String serial, type;
        final int days;

        Code(String serial, String type, int days) {
            this.serial = serial;
            this.type = type;
            this.days = days;
        }
    }

    /** The codes test code registered (addCode); an ordinary run has none, so every code is refused. */
    private final Map<String, Code> codes = new LinkedHashMap<>();

    static final class Stock {
        String stock_no;
        String name;
        int sort;
    }

    static final class Group {
        String id;
        String name;
        int sort;
        List<Stock> stockList = new ArrayList<>();
    }

    static final class Member {
        String id, account, password, mobile, name = "", email = "", facebookId;
        String token;
        volatile boolean paid;
        String trialExpire = "";
        // one balance: the app shows it as coins (金幣) and pays points from it
        int points;
        String pushStatus = "1";
        String strategyIds = "";
        final List<Group> groups = new ArrayList<>();
        final Set<String> usedCodes = new HashSet<>();
        final Set<String> articles = new HashSet<>();
    }

    private final StubServer server;
    private final Map<String, Member> byAccount = new LinkedHashMap<>();
    private final Map<String, Member> byToken = new LinkedHashMap<>();
    private final Map<String, Member> byId = new LinkedHashMap<>();
    private final Map<String, String> otps = new LinkedHashMap<>();
    private final AtomicInteger memberIds = new AtomicInteger(100000);
    private final AtomicInteger groupIds = new AtomicInteger(1);
    /** The teacher whose groups the favourites' teacher view shows (market.json "teacher"); never logs in. */
    private final Member teacher;
    private final SecureRandom random = new SecureRandom();

    /** Operation names by txid (the app's api_* string values). */
    final Map<String, String> operations = new LinkedHashMap<>();

    /**
     * Request fields each operation's checksum covers, in order (followed by the txid). The
     * lists match SecurityUtil's get*CheckSum methods for the requests of each txid.
     */
    final Map<String, List<String>> checksumFields = new LinkedHashMap<>();

    Galaxy(StubServer server) {
        this.server = server;
        for (String op : new String[]{"buy_article", "change_pwd", "delete_video", "force_update", "get_ad_banner",
                "get_article_list", "get_article_type", "get_buy_url", "get_edit_article_permission", "get_free_code",
                "get_group_all", "get_group_list", "get_member_info", "get_member_point", "get_purchasing_list",
                "get_renew_project", "get_stock_list", "get_strategy_notify_setting", "get_teaching_file", "login_fb",
                "login_member", "member_subscribe_cancel", "member_subscribe_check", "notify", "register_member",
                "register_validate", "reset_pwd", "save_group", "send_email", "send_otp", "unregister_account",
                "update_group", "update_strategy_notify_setting", "validate_membertoken", "validate_phone"}) {
            operations.put(op, op);
        }
        fields("validate_membertoken", "memberToken");
        fields("validate_phone", "mobile");
        fields("unregister_account", "memberToken");
        fields("register_member", "account", "mobile", "pwd1", "pwd2", "code");
        fields("login_member", "account", "pwd");
        fields("register_validate", "account");
        fields("change_pwd", "memberToken", "pwd1", "pwd2");
        fields("reset_pwd", "account");
        fields("login_fb", "facebookId", "name", "email");
        fields("get_purchasing_list", "memberToken");
        fields("get_article_list", "memberToken", "categoryId", "searchKeyword", "page", "pageSize");
        fields("get_article_type");
        fields("get_member_point", "memberToken", "type");
        fields("buy_article", "memberToken", "type", "id");
        fields("get_free_code", "memberToken", "serialNumber");
        fields("get_member_info", "memberToken");
        fields("get_teaching_file", "memberToken");
        fields("delete_video", "memberToken", "id");
        fields("get_renew_project", "memberToken");
        fields("force_update");
        fields("save_group", "memberToken", "jsonData");
        fields("get_group_all", "memberToken", "memberId");
        // sent with either a member token (own groups) or a member id (another member's), the other empty
        fields("get_group_list", "memberToken", "memberId");
        fields("get_ad_banner");
        fields("get_stock_list", "memberToken", "groupId");
        fields("send_otp", "mobile", "type");
        fields("get_buy_url", "memberToken", "saleType", "saleId");
        fields("notify", "memberToken", "pushStatus");
        fields("get_strategy_notify_setting", "memberToken");
        fields("update_strategy_notify_setting", "memberToken", "strategyId");
        fields("member_subscribe_check", "memberToken");
        fields("member_subscribe_cancel", "memberToken", "purchaseId", "content", "model", "currentVersion", "os");
        fields("send_email", "memberToken", "type", "subject", "receiver", "content", "model", "os", "currentVersion");
        fields("get_edit_article_permission", "memberToken", "memberId");
        fields("update_group", "memberToken", "groupId", "name");
        teacher = teacher(server.market.teacher);
        byId.put(teacher.id, teacher);
    }

    private void fields(String op, String... names) {
        List<String> list = new ArrayList<>(Arrays.asList(names));
        list.addAll(List.of("productId", "deviceToken", "deviceUUID"));
        checksumFields.put(op, list);
    }

    // ---- crypto (the protocol's own encoding) ----

    static byte[][] keyAndIv(String key) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            return new byte[][]{Arrays.copyOfRange(h, 0, 16), Arrays.copyOfRange(h, 16, 32)};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String encrypt(String plain, String key) {
        try {
            byte[][] k = keyAndIv(key);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k[0], "AES"), new IvParameterSpec(k[1]));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String cipherText, String key) {
        try {
            byte[][] k = keyAndIv(key);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k[0], "AES"), new IvParameterSpec(k[1]));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(cipherText.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Http.HttpError(400, "cannot decrypt data");
        }
    }

    static String sha256Hex(String s) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String checksum(JsonObject request, List<String> covered, String txid) {
        StringBuilder sb = new StringBuilder();
        for (String f : covered) sb.append(str(request, f));
        return sha256Hex(sb.append(txid).toString());
    }

    // ---- dispatch ----

    Http.Response handle(Http.Request req) {
        if (!"POST".equals(req.method)) throw new Http.HttpError(405, "POST only");
        Map<String, String> form = Http.parseForm(req.bodyText());
        if (!form.containsKey("txid")) form = req.form();
        String txid = form.get("txid");
        String data = form.get("data");
        if (txid == null || data == null) throw new Http.HttpError(400, "data and txid required");
        String op = operations.get(txid);
        if (op == null) throw new Http.HttpError(404, "unknown txid " + txid);
        JsonObject request = Http.GSON.fromJson(decrypt(data, txid), JsonObject.class);
        JsonObject response;
        List<String> covered = checksumFields.get(op);
        if (!checksum(request, covered, txid).equals(str(request, "checksum"))) {
            response = result(ERR_CHECKSUM, "checksum error");
        } else {
            synchronized (this) {
                response = operate(op, request);
            }
        }
        StubServer.log("galaxy " + op + " -> " + response.get("result").getAsString());
        return Http.Response.text(200, encrypt(response.toString(), txid));
    }

    private JsonObject operate(String op, JsonObject r) {
        switch (op) {
            case "force_update": {
                JsonObject o = result(OK, "");
                o.addProperty("updateVersion", updateVersion);
                o.addProperty("submitVersion", APP_VERSION_SUBMIT);
                return o;
            }
            case "send_otp": return sendOtp(r);
            case "validate_phone": {
                String mobile = str(r, "mobile");
                for (Member m : byAccount.values())
                    if (mobile.equals(m.mobile)) return result(ERR, "此手機號碼已註冊");
                return result(OK, "");
            }
            case "register_validate": {
                Member m = byAccount.get(str(r, "account").toLowerCase(Locale.ROOT));
                // "0" when the account exists: the forgot-password page goes on with it, registration refuses it
                JsonObject o = m != null ? result(OK, "") : result(ERR, "查無此帳號");
                o.addProperty("exist", m != null);
                return o;
            }
            case "register_member": return register(r);
            case "login_member": {
                Member m = byAccount.get(str(r, "account").toLowerCase(Locale.ROOT));
                if (m == null || !m.password.equals(str(r, "pwd"))) return result(ERR, "帳號或密碼錯誤");
                return login(m);
            }
            case "login_fb": return fbLogin(r);
            case "reset_pwd": {
                Member m = byAccount.get(str(r, "account").toLowerCase(Locale.ROOT));
                if (m == null) return result(ERR, "查無此帳號");
                m.password = String.format("%08d", random.nextInt(100000000));
                StubServer.log("new password for " + m.account + " (sent by e-mail): " + m.password);
                return result(OK, "新密碼已寄至您的電子信箱");
            }
            case "send_email": {
                StubServer.log("e-mail to " + str(r, "receiver") + " [" + str(r, "subject") + "]: " + str(r, "content"));
                return result(OK, "");
            }
            case "get_article_type": return categories();
            case "get_ad_banner": return banners();
            default:
                break;
        }
        // operations on another member's public lists, by memberId
        if (("get_group_all".equals(op) || "get_group_list".equals(op)) && !str(r, "memberId").isEmpty()) {
            Member other = byId.get(str(r, "memberId"));
            if (other == null) return result(ERR, "查無此會員");
            return groups(other, true);
        }
        Member m = byToken.get(str(r, "memberToken"));
        if (m == null) return result(ERR_TOKEN, RETRY_LOGIN);
        switch (op) {
            case "validate_membertoken": return result(OK, "");
            case "get_member_info": return memberInfo(m, result(OK, ""));
            case "member_subscribe_check": return subscription(m);
            case "member_subscribe_cancel":
                if (!m.paid) return result(ERR, "目前沒有可取消的訂閱");
                m.paid = false;
                return result(OK, "");
            case "unregister_account":
                byAccount.remove(m.account.toLowerCase(Locale.ROOT));
                byToken.remove(m.token);
                byId.remove(m.id);
                return result(OK, "");
            case "change_pwd": {
                String p1 = str(r, "pwd1"), p2 = str(r, "pwd2");
                if (!p1.equals(p2)) return result(ERR, "兩次輸入的密碼不一致");
                if (p1.length() < 8 || p1.length() > 12) return result(ERR, "密碼長度需為8~12碼");
                m.password = p1;
                return result(OK, "密碼已變更");
            }
            case "get_purchasing_list": return plans(m, true);
            // renewal plans are offered only to a member with a paid plan
            case "get_renew_project": return plans(m, m.paid);
            case "get_buy_url": {
                JsonObject o = result(OK, "");
                o.addProperty("url", base() + "/web/buy?saleType=" + str(r, "saleType") + "&saleId=" + str(r, "saleId")
                        + "&member=" + m.id);
                return o;
            }
            case "get_free_code": return redeem(m, str(r, "serialNumber").trim().toUpperCase(Locale.ROOT));
            case "get_member_point": {
                JsonObject o = result(OK, "");
                o.addProperty("balance", String.valueOf(m.points));
                // the purchase records (type "1") hold the paid plan that purchaseId names
                JsonArray records = new JsonArray();
                if (m.paid && "1".equals(str(r, "type"))) {
                    JsonObject plan = new JsonObject();
                    plan.addProperty("id", "S1");
                    plan.addProperty("itemName", "月訂閱");
                    plan.addProperty("expireTime", paidUntil());
                    records.add(plan);
                }
                o.add("purchaseRecordList", records);
                return o;
            }
            case "buy_article": {
                // the item of this type ("1" an article, "2" a video) and id; both are paid with points
                String id = str(r, "id");
                int price = priceOf(str(r, "type"), id);
                if (price < 0) return result(ERR, "查無此內容");
                if (price == 0 || m.articles.contains(id)) return result(OK, "");
                if (m.points < price) return result(ERR, "點數不足");
                m.points -= price;
                m.articles.add(id);
                return result(OK, "");
            }
            case "get_article_list": return media(m, r);
            case "get_teaching_file": return videos(m);
            case "delete_video":
                m.articles.remove(str(r, "id"));
                return result(OK, "");
            case "get_edit_article_permission": {
                JsonObject o = result(OK, "");
                o.addProperty("permission", "0");
                return o;
            }
            case "notify":
                m.pushStatus = "1".equals(str(r, "pushStatus")) ? "1" : "0";
                return result(OK, "");
            case "get_strategy_notify_setting": {
                JsonObject o = result(OK, "");
                o.addProperty("strategyId", m.strategyIds);
                // the app's strategy lists, by the type their Dow lists carry; status "1" when the member has it on
                String[][] strategies = {{"1", "短線回檔"}, {"2", "中線回檔"}, {"3", "一般空頭"}, {"4", "強勢向下"}};
                List<String> on = Arrays.asList(m.strategyIds.split(","));
                JsonArray list = new JsonArray();
                for (String[] s : strategies) {
                    JsonObject it = new JsonObject();
                    it.addProperty("strategyId", s[0]);
                    it.addProperty("name", s[1]);
                    it.addProperty("status", on.contains(s[0]) ? "1" : "0");
                    list.add(it);
                }
                o.add("strategyList", list);
                return o;
            }
            case "update_strategy_notify_setting":
                m.strategyIds = str(r, "strategyId");
                return result(OK, "");
            case "save_group": return saveGroups(m, str(r, "jsonData"));
            case "get_group_all":
            case "get_group_list": return groups(m, true);
            case "get_stock_list": {
                // the member's own groups, or the teacher's, whose stocks the teacher view reads
                List<Group> groups = new ArrayList<>(m.groups);
                groups.addAll(teacher.groups);
                for (Group g : groups) {
                    if (g.id.equals(str(r, "groupId"))) {
                        JsonObject o = result(OK, "");
                        o.add("stockList", Http.GSON.toJsonTree(g.stockList));
                        return o;
                    }
                }
                return result(ERR, "查無此群組");
            }
            case "update_group": {
                if (m.groups.size() >= MAX_GROUPS) return result(ERR, "群組已達上限");
                String name = str(r, "name").trim();
                if (name.isEmpty()) return result(ERR, "請輸入群組名稱");
                for (Group g : m.groups) if (g.name.equals(name)) return result(ERR, "群組名稱重複");
                Group g = new Group();
                g.id = String.valueOf(groupIds.getAndIncrement());
                g.name = name;
                g.sort = m.groups.size();
                m.groups.add(g);
                JsonObject o = result(OK, "");
                o.addProperty("groupId", g.id);
                return o;
            }
            default:
                return result(ERR, "unsupported");
        }
    }

    /** The newest app version this server reports; tests may raise it (see StubServer.setAppVersion). */
    private volatile String updateVersion = APP_VERSION_UPDATE;

    /** For tests only (see StubServer.setAppVersion). */
    void setAppVersion(String version) {
        updateVersion = version;
    }

    /** For tests only (see StubServer.setPaid). */
    synchronized boolean setPaid(String account, boolean paid) {
        Member m = byAccount.get(account.toLowerCase(Locale.ROOT));
        if (m == null) return false;
        m.paid = paid;
        return true;
    }

    /** For tests only (see StubServer.addCode). */
    synchronized void addCode(String serial, String type, int days) {
        String key = serial.trim().toUpperCase(Locale.ROOT);
        codes.put(key, new Code(key, type, days));
    }

    /** For tests only (see StubServer.setPoints). */
    synchronized boolean setPoints(String account, int points) {
        Member m = byAccount.get(account.toLowerCase(Locale.ROOT));
        if (m == null) return false;
        m.points = points;
        return true;
    }

    /** For tests only: the code that the SMS to this mobile number carries (null when none is pending). */
    synchronized String otpFor(String mobile) {
        return otps.get(mobile);
    }

    // ---- operations ----

    private JsonObject sendOtp(JsonObject r) {
        String mobile = str(r, "mobile");
        if (!mobile.matches("09\\d{8}")) return result(ERR, "手機號碼格式錯誤");
        String code = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, code);
        StubServer.log("OTP for " + mobile + ": " + code);
        return result(OK, "驗證碼已發送");
    }

    private JsonObject register(JsonObject r) {
        String account = str(r, "account").trim();
        String p1 = str(r, "pwd1"), p2 = str(r, "pwd2"), mobile = str(r, "mobile"), code = str(r, "code");
        if (account.isEmpty()) return result(ERR, "請輸入帳號");
        if (byAccount.containsKey(account.toLowerCase(Locale.ROOT))) return result(ERR, "此帳號已註冊");
        if (!p1.equals(p2)) return result(ERR, "兩次輸入的密碼不一致");
        if (p1.length() < 8 || p1.length() > 12) return result(ERR, "密碼長度需為8~12碼");
        if (!code.equals(otps.get(mobile))) return result(ERR, "驗證碼錯誤");
        otps.remove(mobile);
        Member m = new Member();
        m.id = String.valueOf(memberIds.getAndIncrement());
        m.account = account;
        m.email = account.contains("@") ? account : "";
        m.password = p1;
        m.mobile = mobile;
        byAccount.put(account.toLowerCase(Locale.ROOT), m);
        byId.put(m.id, m);
        StubServer.log("registered member " + m.id + " " + account);
        return login(m);
    }

    private JsonObject fbLogin(JsonObject r) {
        String fbId = str(r, "facebookId");
        if (fbId.isEmpty()) return result(ERR, "臉書登入失敗");
        Member m = null;
        for (Member x : byAccount.values()) if (fbId.equals(x.facebookId)) m = x;
        if (m == null) {
            m = new Member();
            m.id = String.valueOf(memberIds.getAndIncrement());
            m.facebookId = fbId;
            // an e-mail that is already another member's account does not take that member's place
            String email = str(r, "email");
            m.account = email.isEmpty() || byAccount.containsKey(email.toLowerCase(Locale.ROOT)) ? "fb" + fbId : email;
            m.email = str(r, "email");
            m.name = str(r, "name");
            m.password = "";
            byAccount.put(m.account.toLowerCase(Locale.ROOT), m);
            byId.put(m.id, m);
        }
        return login(m);
    }

    private JsonObject login(Member m) {
        if (m.token != null) byToken.remove(m.token);
        byte[] b = new byte[24];
        random.nextBytes(b);
        m.token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        byToken.put(m.token, m);
        return memberInfo(m, result(OK, ""));
    }

    private JsonObject memberInfo(Member m, JsonObject o) {
        o.addProperty("memberToken", m.token);
        o.addProperty("memberId", m.id);
        o.addProperty("account", m.account);
        o.addProperty("name", m.name);
        o.addProperty("email", m.email);
        o.addProperty("mobile", m.mobile == null ? "" : m.mobile);
        o.addProperty("type", m.facebookId != null ? "facebook" : "member");
        o.addProperty("status", "1");
        o.addProperty("level", "0");
        o.addProperty("subscribe", m.paid);
        o.addProperty("expireTime", expireTime(m));
        o.addProperty("trialExpireTime", m.trialExpire);
        o.addProperty("purchaseId", m.paid ? "S1" : "");
        o.addProperty("pushStatus", m.pushStatus);
        o.addProperty("point", String.valueOf(m.points));
        o.addProperty("coin", String.valueOf(m.points));
        return o;
    }

    private JsonObject subscription(Member m) {
        JsonObject o = result(OK, "");
        o.addProperty("subscribe", m.paid);
        o.addProperty("expireTime", expireTime(m));
        o.addProperty("trialExpireTime", m.trialExpire);
        o.addProperty("purchaseId", m.paid ? "S1" : "");
        return o;
    }

    /** The end of the paid period, else of a trial a redemption code gave (the app's experience mode). */
    private static String expireTime(Member m) {
        return m.paid ? paidUntil() : m.trialExpire;
    }

    private static String paidUntil() {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).format(new Date(System.currentTimeMillis() + 30L * 86400000));
    }

    private JsonObject plans(Member m, boolean offer) {
        JsonObject o = result(OK, "");
        o.addProperty("expire_time", m.paid ? paidUntil() : "");
        o.addProperty("current_title", m.paid ? "月訂閱" : "");
        JsonArray list = new JsonArray();
        // title, payment_type (the words shown under the title), sale_id
        String[][] plans = {{"月訂閱", "信用卡付款，每月扣款", "S1"}, {"季訂閱", "信用卡付款，每季扣款", "S3"},
                {"年訂閱", "信用卡付款，每年扣款", "S12"}};
        for (String[] p : offer ? plans : new String[0][]) {
            JsonObject it = new JsonObject();
            it.addProperty("title", p[0]);
            it.addProperty("payment_type", p[1]);
            it.addProperty("sale_id", p[2]);
            list.add(it);
        }
        o.add("salesplanList", list);
        return o;
    }

    private JsonObject redeem(Member m, String serial) {
        Code code = codes.get(serial);
        if (code == null) return result(ERR, "序號錯誤");
        if (!m.usedCodes.add(serial)) return result(ERR, "此序號已使用過");
        JsonObject o = result(OK, "");
        o.addProperty("type", code.type);
        if ("A".equals(code.type)) {
            m.trialExpire = new SimpleDateFormat("yyyy/MM/dd", Locale.ROOT)
                    .format(new Date(System.currentTimeMillis() + code.days * 86400000L));
            o.addProperty("expireTime", m.trialExpire);
            o.addProperty("url", "");
        } else {
            o.addProperty("expireTime", "");
            o.addProperty("url", base() + "/web/buy?saleType=S&saleId=S1&discount=" + serial + "&member=" + m.id);
        }
        return o;
    }

    private JsonObject saveGroups(Member m, String jsonData) {
        List<Group> incoming;
        try {
            incoming = Http.GSON.fromJson(jsonData, new TypeToken<List<Group>>() {
            }.getType());
        } catch (RuntimeException e) {
            return result(ERR, "資料格式錯誤");
        }
        if (incoming == null) incoming = new ArrayList<>();
        if (incoming.size() > MAX_GROUPS) return result(ERR, "群組已達上限");
        for (Group g : incoming) {
            if (g.stockList == null) g.stockList = new ArrayList<>();
            if (g.stockList.size() > MAX_GROUP_STOCKS) return result(ERR, "群組內個股已達上限");
            if (g.id == null || g.id.isEmpty()) g.id = String.valueOf(groupIds.getAndIncrement());
            for (Stock s : g.stockList) {
                Market.Sym sym = server.market.find(s.stock_no);
                s.name = sym == null ? "" : sym.name;
            }
        }
        m.groups.clear();
        m.groups.addAll(incoming);
        return result(OK, "");
    }

    private JsonObject groups(Member m, boolean withStocks) {
        JsonObject o = result(OK, "");
        JsonArray list = new JsonArray();
        for (Group g : m.groups) {
            JsonObject it = Http.GSON.toJsonTree(g).getAsJsonObject();
            if (!withStocks) it.remove("stockList");
            list.add(it);
        }
        o.add("groupList", list);
        return o;
    }

    private Member teacher(JsonObject data) {
        Member t = new Member();
        t.id = data.get("memberId").getAsString();
        t.name = data.get("name").getAsString();
        for (JsonElement e : data.getAsJsonArray("groups")) {
            Group g = new Group();
            g.id = String.valueOf(groupIds.getAndIncrement());
            g.name = e.getAsJsonObject().get("name").getAsString();
            g.sort = t.groups.size() + 1;
            for (JsonElement no : e.getAsJsonObject().getAsJsonArray("stocks")) {
                Stock s = new Stock();
                s.stock_no = no.getAsString();
                s.name = server.market.find(s.stock_no).name;
                s.sort = g.stockList.size() + 1;
                g.stockList.add(s);
            }
            t.groups.add(g);
        }
        return t;
    }

    private JsonObject categories() {
        JsonObject o = result(OK, "");
        JsonArray list = new JsonArray();
        String[][] cats = {{"1", "盤勢分析"}, {"2", "教學影音"}};
        for (String[] c : cats) {
            JsonObject it = new JsonObject();
            it.addProperty("id", c[0]);
            it.addProperty("name", c[1]);
            list.add(it);
        }
        o.add("categoryList", list);
        return o;
    }

    /** Articles and videos: id, category, title, price (0 = free). */
    private static final String[][] MEDIA = {{"101", "1", "每日盤勢重點", "0"}, {"102", "1", "三週期操作心法", "10"},
            {"201", "2", "APP功能教學", "0"}, {"202", "2", "策略選股實戰", "20"}};

    private static int priceOf(String type, String id) {
        for (String[] it : MEDIA) if (it[0].equals(id) && type.equals(typeOf(it))) return Integer.parseInt(it[3]);
        return -1;
    }

    /** The 教學影音 category holds the videos (type "2"); the others are articles (type "1"). */
    private static String typeOf(String[] it) {
        return "2".equals(it[1]) ? "2" : "1";
    }

    private JsonObject mediaItem(Member m, String[] it) {
        JsonObject x = new JsonObject();
        x.addProperty("id", it[0]);
        x.addProperty("categoryId", it[1]);
        x.addProperty("title", it[2]);
        x.addProperty("startTime", server.market.today());
        x.addProperty("originalLink", base() + "/web/media/" + it[0] + ".m3u8");
        x.addProperty("type", typeOf(it));
        // a video whose point is "0" is free or already unlocked
        x.addProperty("point", m.articles.contains(it[0]) ? "0" : it[3]);
        return x;
    }

    private JsonObject media(Member m, JsonObject r) {
        JsonObject o = result(OK, "");
        String category = str(r, "categoryId"), keyword = str(r, "searchKeyword");
        JsonArray list = new JsonArray();
        for (String[] it : MEDIA) {
            if (!category.isEmpty() && !category.equals(it[1])) continue;
            if (!keyword.isEmpty() && !it[2].contains(keyword)) continue;
            list.add(mediaItem(m, it));
        }
        o.add("mediaList", list);
        o.addProperty("totalPage", "1");
        return o;
    }

    private JsonObject videos(Member m) {
        JsonObject o = result(OK, "");
        JsonArray list = new JsonArray();
        for (String[] it : MEDIA) if ("2".equals(it[1])) list.add(mediaItem(m, it));
        o.add("videoList", list);
        return o;
    }

    private JsonObject banners() {
        JsonObject o = result(OK, "");
        JsonArray list = new JsonArray();
        JsonObject b = new JsonObject();
        b.addProperty("image", base() + "/web/banner.png");
        b.addProperty("action", "3");
        b.addProperty("link", "");
        b.addProperty("saleType", "S");
        b.addProperty("target", "1");
        list.add(b);
        o.add("bannerList", list);
        return o;
    }

    // ---- web pages the returned URLs lead to ----

    Http.Response page(Http.Request req) {
        String p = req.path;
        if (p.equals("/web/banner.png")) {
            return new Http.Response(200, "image/png", Base64.getDecoder().decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        }
        if (p.startsWith("/web/buy")) {
            return Http.Response.html("<html><head><meta charset=\"utf-8\"><title>購買</title></head><body>"
                    + "<h3>購買方案</h3><p>此環境不提供付款，訂閱狀態不會改變。</p></body></html>");
        }
        if (p.startsWith("/web/media/")) return stream(p.substring("/web/media/".length()));
        String title = p.contains("duty") ? "使用條款" : p.contains("tutorial") ? "使用說明" : p.contains("news") ? "新聞" : "說明";
        return Http.Response.html("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3></body></html>");
    }

    /**
     * A media item's stream: "<id>.m3u8" is an HLS playlist of one segment, "<id>.ts", which is a
     * placeholder of a few seconds: silence, and for a video a plain picture.
     */
    private Http.Response stream(String name) {
        String id = name.replaceFirst("\\.(m3u8|ts)$", "");
        for (String[] it : MEDIA) {
            if (!it[0].equals(id)) continue;
            if (name.endsWith(".m3u8")) {
                String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:3\n#EXT-X-MEDIA-SEQUENCE:0\n"
                        + "#EXTINF:3.0,\n" + id + ".ts\n#EXT-X-ENDLIST\n";
                return new Http.Response(200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
            }
            if (name.endsWith(".ts")) {
                String file = "/stubserver/media/" + ("2".equals(it[1]) ? "video" : "audio") + ".ts";
                try (InputStream in = Galaxy.class.getResourceAsStream(file)) {
                    return new Http.Response(200, "video/mp2t", in.readAllBytes());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return new Http.Response(404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private String base() {
        return "http://127.0.0.1:" + server.getPort();
    }

    private static JsonObject result(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        o.addProperty("message", message);
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
