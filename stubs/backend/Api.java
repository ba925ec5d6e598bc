/*
 * Stand-in for the app's back-end server (not available here): the route table of the JSON API
 * that network/Client.java describes (paths relative to /broker/api/), each route doing its work on
 * the in-memory Store. Replies: {status "0" ok / other, message, paramMap, objValue}; "1000" when a
 * route needs a signed-in user and the token header names none.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Store.empty;
import static backend.Store.num;
import static backend.Store.pick;
import static backend.Store.s;

final class Api {

    private static final String PHONE = "^1[0-9]{10}$";
    private static final String MASKED_PHONE = "^[0-9]{3}((?=.*[*].+)(?=.*[0-9].*).{4})[0-9]{4}$";
    private static final String PASSWORD = "^[A-Za-z0-9]{6,16}$";
    private static final String DEFAULT_PASSWORD = "123456";
    private static final int PAGE_SIZE = 10;

    /** One request: the path's {parts}, the JSON body (or the raw bytes of a multipart one) and the token header. */
    static final class Call {
        final List<String> args = new ArrayList<>();
        JsonObject body = new JsonObject();
        byte[] raw = new byte[0];
        String contentType;
        String token;

        String p(String key) {
            return s(body, key);
        }

        String arg(int i) {
            return args.get(i);
        }
    }

    interface Handler {
        JsonObject handle(Call c);
    }

    static final class Fail extends RuntimeException {
        final String status;

        Fail(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Store db;
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    Api(Store db) {
        this.db = db;
        common();
        broker();
        buildings();
        news();
        org();
    }

    /** Answers one request to METHOD path (relative to the base URL). Null when no route matches. */
    JsonObject dispatch(String method, String path, String token, byte[] body, String contentType) {
        String[] parts = path.split("/");
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String[] pattern = route.getKey().split(" ")[1].split("/");
            if (!route.getKey().startsWith(method + " ") || pattern.length != parts.length) {
                continue;
            }
            Call c = new Call();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (pattern[i].startsWith("{")) {
                    c.args.add(parts[i]);
                } else {
                    match = pattern[i].equals(parts[i]);
                }
            }
            if (!match) {
                continue;
            }
            c.token = token;
            c.raw = body;
            c.contentType = contentType;
            synchronized (db) {
                try {
                    if (contentType == null || !contentType.startsWith("multipart/")) {
                        String text = new String(body, StandardCharsets.UTF_8).trim();
                        if (!text.isEmpty()) {
                            JsonElement json = JsonParser.parseString(text);
                            if (json.isJsonObject()) {
                                c.body = json.getAsJsonObject();
                            }
                        }
                    }
                    return route.getValue().handle(c);
                } catch (Fail f) {
                    return reply(f.status, f.getMessage());
                } catch (RuntimeException e) {
                    return reply("1", "请求有误: " + e.getMessage());
                }
            }
        }
        return null;
    }

    private void on(String methodAndPath, Handler handler) {
        routes.put(methodAndPath, handler);
    }

    // ---- replies ----

    static JsonObject reply(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        r.add("paramMap", new JsonObject());
        return r;
    }

    static JsonObject ok(String message) {
        return reply("0", message);
    }

    static JsonObject ok(String message, JsonElement objValue) {
        JsonObject r = ok(message);
        if (objValue != null) {
            r.add("objValue", objValue);
        }
        return r;
    }

    static JsonObject ok(String message, String objValue) {
        JsonObject r = ok(message);
        r.addProperty("objValue", objValue);
        return r;
    }

    static JsonObject paramMap(JsonObject reply) {
        return reply.getAsJsonObject("paramMap");
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o);
        }
        return a;
    }

    /** One page of rows, with paramMap.Page {count, pageSize, pageNo}. */
    static JsonObject page(List<JsonObject> rows, int pageNo, int pageSize) {
        pageNo = Math.max(pageNo, 1);
        pageSize = pageSize > 0 ? pageSize : PAGE_SIZE;
        int from = Math.min((pageNo - 1) * pageSize, rows.size());
        JsonObject r = ok("查询成功", array(rows.subList(from, Math.min(from + pageSize, rows.size()))));
        JsonObject page = new JsonObject();
        page.addProperty("count", rows.size());
        page.addProperty("pageSize", pageSize);
        page.addProperty("pageNo", pageNo);
        paramMap(r).add("Page", page);
        return r;
    }

    static JsonObject page(List<JsonObject> rows, Call c) {
        return page(rows, num(c.p("pageNo")), num(c.p("pageSize")));
    }

    static void need(boolean condition, String message) {
        if (!condition) {
            throw new Fail("1", message);
        }
    }

    // ---- who is calling ----

    private String[] session(Call c) {
        String[] s = c.token == null ? null : db.sessions.get(c.token);
        if (s == null || "guest".equals(s[0])) {
            throw new Fail("1000", "登录已失效，请重新登录");
        }
        return s;
    }

    /** The signed-in broker or organisation. */
    private JsonObject user(Call c) {
        String[] s = session(c);
        return db.byId("broker".equals(s[0]) ? "brokers" : "orgs", s[1]);
    }

    private JsonObject broker(Call c) {
        String[] s = session(c);
        need("broker".equals(s[0]), "请使用经纪人账号登录");
        return db.byId("brokers", s[1]);
    }

    private JsonObject org(Call c) {
        String[] s = session(c);
        need("org".equals(s[0]), "请使用机构账号登录");
        return db.byId("orgs", s[1]);
    }

    /** The organisation a body's orgId names when it is the caller or one of its branches, else the caller. */
    private JsonObject scope(JsonObject org, String orgId) {
        return orgId != null && db.isOwnOrChild(org, orgId) ? db.byId("orgs", orgId) : org;
    }

    private JsonObject guest(String androidDevice) {
        JsonObject g = new JsonObject();
        g.addProperty("id", db.newId());
        g.addProperty("androidDevice", androidDevice);
        g.addProperty("createTime", Store.now());
        db.t("guests").add(g);
        JsonObject r = ok("成功");
        paramMap(r).addProperty("token", db.newSession("guest", s(g, "id")));
        paramMap(r).addProperty("guestId", s(g, "id"));
        return r;
    }

    private static void checkPhone(String phone) {
        need(!empty(phone), "请输入手机号码");
        need(phone.matches(PHONE), "手机号码格式不正确");
    }

    private void checkPassword(String password) {
        need(!empty(password), "请输入密码");
        need(password.matches(PASSWORD), "密码格式不正确：" + s(db.config, "Password_Formate"));
    }

    // ---- commonApi ----

    private void common() {
        on("GET commonApi/getConfInfos", c -> {
            JsonObject r = ok("成功");
            r.add("paramMap", db.config.deepCopy());
            return r;
        });
        on("GET commonApi/getCitys", c -> ok("成功", cities(true)));
        on("GET commonApi/getCityList", c -> ok("成功", cities(false)));
        on("POST commonApi/queryDefaultCity", c -> {
            String name = empty(c.p("cityName")) ? "" : c.p("cityName").trim().replaceAll("市$", "");
            JsonObject city = db.first("cities", "name", name);
            if (city == null) {
                city = db.first("cities", "hot", "true");
            }
            return ok("成功", pick(city, "id", "name"));
        });
        on("POST commonApi/getSmsCode", c -> sendCode(c, "sms", 6));
        on("POST commonApi/getVoiceCode", c -> sendCode(c, "voice", 4));
        on("POST commonApi/checkSmsCode", c -> checkCode(c, "sms"));
        on("POST commonApi/checkVoiceCode", c -> checkCode(c, "voice"));
        on("GET commonApi/get/follow/type", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : db.t("followTypes")) {
                rows.add(pick(t, "id", "value"));
            }
            return ok("成功", array(rows));
        });
        on("POST commonApi/uploadPic", c -> ok("上传成功", upload(c)));
        on("POST commonApi/uploadBrokerPhotoPic", c -> {
            String path = upload(c);
            String[] s = c.token == null ? null : db.sessions.get(c.token);
            if (s != null && "broker".equals(s[0])) {
                db.byId("brokers", s[1]).addProperty("photosrc", path);
            }
            return ok("上传成功", path);
        });
    }

    /** CityClassify: hot plus the letter groups (getCitys) or the single letters (getCityList). */
    private JsonObject cities(boolean groups) {
        JsonObject o = new JsonObject();
        JsonArray hot = new JsonArray();
        o.add("hot", hot);
        String[] ranges = {"A-G", "H-N", "O-T", "U-Z"};
        if (groups) {
            for (String range : ranges) {
                o.add(range, new JsonArray());
            }
        }
        for (JsonObject city : db.t("cities")) {
            JsonObject info = pick(city, "id", "name");
            char letter = s(city, "letter").charAt(0);
            if ("true".equals(s(city, "hot"))) {
                hot.add(info.deepCopy());
            }
            String key = String.valueOf(letter);
            if (groups) {
                for (String range : ranges) {
                    if (letter >= range.charAt(0) && letter <= range.charAt(2)) {
                        key = range;
                    }
                }
            } else if (!o.has(key)) {
                o.add(key, new JsonArray());
            }
            o.getAsJsonArray(key).add(info);
        }
        return o;
    }

    /** type "0" registration (the phone must be new), "1" login / reset / role change (it must be known). */
    private JsonObject sendCode(Call c, String channel, int digits) {
        String phone = c.p("phone");
        checkPhone(phone);
        if ("0".equals(c.p("type"))) {
            need(db.brokerByPhone(phone) == null, "该手机号已注册");
        } else if ("1".equals(c.p("type"))) {
            need(db.brokerByPhone(phone) != null, "该手机号未注册");
        }
        db.sendCode(channel, phone, c.p("type"), digits);
        return ok("验证码已发送");
    }

    private JsonObject checkCode(Call c, String channel) {
        String key = channel + ":" + c.p("phone") + ":" + c.p("type");
        need(!empty(c.p("code")), "请输入验证码");
        need(db.codes.containsKey(key), "请先获取验证码");
        need(c.p("code").trim().equals(db.codes.get(key)), "验证码错误");
        db.codes.remove(key);
        db.verified.add(c.p("phone") + ":" + c.p("type"));
        return ok("验证成功");
    }

    /** Keeps the multipart part "filefield" in memory; the reply names its path under /images/. */
    private String upload(Call c) {
        need(c.contentType != null && c.contentType.contains("boundary="), "请选择图片");
        String boundary = "--" + c.contentType.substring(c.contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(c.raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0 || !part.substring(0, headerEnd).contains("name=\"filefield\"")) {
                continue;
            }
            String header = part.substring(0, headerEnd);
            String ext = ".jpg";
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"[^\"]*(\\.[A-Za-z0-9]+)\"").matcher(header);
            if (m.find()) {
                ext = m.group(1).toLowerCase();
            }
            String data = part.substring(headerEnd + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            need(!data.isEmpty(), "请选择图片");
            String path = "upload/" + db.newId() + ext;
            db.files.put(path, data.getBytes(StandardCharsets.ISO_8859_1));
            return path;
        }
        throw new Fail("1", "请选择图片");
    }

    // ---- brokerApi ----

    private void broker() {
        on("POST brokerApi/addGuest", c -> guest(c.p("androidDevice")));
        on("POST brokerApi/login", c -> {
            need(!empty(c.p("account")), "请输入账号");
            need(!empty(c.p("password")), "请输入密码");
            JsonObject b = db.brokerByPhone(c.p("account").trim());
            need(b != null, "账号不存在");
            need(c.p("password").equals(s(b, "password")), "密码错误");
            need(!"1".equals(s(b, "isDisabled")), "账号已被禁用");
            if (!empty(s(b, "pendingOrgId"))) {
                JsonObject r = reply("1001", "「" + s(db.byId("orgs", s(b, "pendingOrgId")), "orgFullName")
                        + "」邀请您加入团队，是否同意？");
                paramMap(r).addProperty("org_broker_id", s(b, "id"));
                return r;
            }
            JsonObject r = ok("登录成功", db.userInfo(b));
            paramMap(r).addProperty("token", db.newSession("broker", s(b, "id")));
            if (!empty(s(b, "newBrokerType")) && !s(b, "newBrokerType").equals(s(b, "brokerType"))) {
                paramMap(r).addProperty("status", "1003");
            }
            return r;
        });
        on("POST brokerApi/register", c -> {
            String phone = c.p("phone");
            checkPhone(phone);
            need(db.brokerByPhone(phone) == null, "该手机号已注册");
            checkPassword(c.p("password"));
            need(!empty(c.p("nickName")), "请输入昵称");
            need(db.verified.remove(phone + ":0"), "请先获取并验证验证码");
            JsonObject b = new JsonObject();
            String id = db.newId();
            b.addProperty("id", id);
            b.addProperty("mphone", phone);
            b.addProperty("password", c.p("password"));
            b.addProperty("screenName", c.p("nickName").trim());
            b.addProperty("brokerType", "0");
            b.addProperty("approveState", "0");
            b.addProperty("level", "0");
            b.addProperty("isDisabled", "0");
            b.addProperty("cityId", c.p("cityId"));
            b.addProperty("brokerTagId", c.p("brokerTagId"));
            b.addProperty("shareCode", "SC" + id);
            b.addProperty("recommendBrokerNum", "0");
            b.addProperty("guestId", c.p("guestId"));
            b.addProperty("registerTime", Store.now());
            db.t("brokers").add(b);
            JsonObject r = ok("注册成功", db.userInfo(b));
            paramMap(r).addProperty("token", db.newSession("broker", id));
            return r;
        });
        on("POST brokerApi/setPwd", c -> {
            String phone = c.p("phone");
            checkPhone(phone);
            JsonObject b = db.brokerByPhone(phone);
            need(b != null, "该手机号未注册");
            checkPassword(c.p("password"));
            need(db.verified.remove(phone + ":1"), "请先获取并验证验证码");
            b.addProperty("password", c.p("password"));
            return ok("密码设置成功");
        });
        on("POST brokerApi/modifyPwd", c -> {
            JsonObject b = broker(c);
            need(!empty(c.p("oldPassword")), "请输入原密码");
            need(c.p("oldPassword").equals(s(b, "password")), "原密码错误");
            checkPassword(c.p("newPassword"));
            b.addProperty("password", c.p("newPassword"));
            return ok("密码修改成功");
        });
        on("POST brokerApi/modify", c -> {
            JsonObject b = broker(c);
            if (c.p("screenName") != null) {
                need(!empty(c.p("screenName")), "昵称不能为空");
                b.addProperty("screenName", c.p("screenName").trim());
            }
            if (!empty(c.p("photosrc"))) {
                b.addProperty("photosrc", c.p("photosrc"));
            }
            return ok("修改成功");
        });
        on("POST brokerApi/logout", c -> logout(c));
        on("GET brokerApi/getBrokerInfo", c -> ok("成功", db.userInfo(broker(c))));
        on("GET brokerApi/getProfession", c -> ok("成功", db.seed.getAsJsonArray("professions").deepCopy()));
        on("POST brokerApi/getBrokerTag", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : db.t("brokerTags")) {
                rows.add(pick(t, "id", "tagName"));
            }
            return ok("成功", array(rows));
        });
        on("GET brokerApi/getBrokerApproveInfo", c -> {
            JsonObject b = broker(c);
            JsonObject a = pick(b, "screenName", "name", "gender", "bankNo", "bankName", "idcardImg", "idcardNegImg",
                    "approveState", "unapproveReason", "applyTime", "approveTime", "agentQQ", "agentWeixin",
                    "agentProfession", "agentEmail", "legalBirth", "bankImg", "bankNegImg");
            a.addProperty("brokerId", s(b, "id"));
            a.addProperty("idcardNum", s(b, "idcardNum"));
            a.addProperty("tagName", s(db.byId("brokerTags", s(b, "brokerTagId")), "tagName"));
            return ok("成功", db.masked(a, "bankNo", "idcardNum"));
        });
        on("POST brokerApi/brokerConfirm", c -> {
            JsonObject b = broker(c);
            String[] required = {"name", "请输入真实姓名", "idCardNum", "请输入身份证号", "gender", "请选择性别",
                    "legalBirth", "请选择出生日期", "bankName", "请输入开户银行", "bankNo", "请输入银行卡号",
                    "idcardImg", "请上传身份证正面照", "idcardNegImg", "请上传身份证反面照", "bankImg", "请上传银行卡正面照",
                    "bankNegImg", "请上传银行卡反面照"};
            for (int i = 0; i < required.length; i += 2) {
                need(!empty(c.p(required[i])), required[i + 1]);
            }
            for (String key : new String[]{"name", "gender", "legalBirth", "bankName", "bankNo", "idcardImg",
                    "idcardNegImg", "bankImg", "bankNegImg", "agentQQ", "agentEmail", "agentProfession"}) {
                b.addProperty(key, c.p(key));
            }
            b.addProperty("idcardNum", c.p("idCardNum"));
            b.addProperty("agentWeixin", c.p("agentWeiXin"));
            if (!empty(c.p("brokerTagId"))) {
                b.addProperty("brokerTagId", c.p("brokerTagId"));
            }
            b.addProperty("approveState", "1");
            b.addProperty("applyTime", Store.now());
            return ok("提交成功，请等待审核");
        });
        on("POST brokerApi/updateBrokerType/{id}", c -> {
            JsonObject b = db.byId("brokers", c.arg(0));
            need(b != null, "经纪人不存在");
            need(!empty(s(b, "newBrokerType")), "角色未发生变化");
            b.addProperty("brokerType", s(b, "newBrokerType"));
            b.remove("newBrokerType");
            return ok("角色已更新", s(b, "brokerType"));
        });
        on("POST brokerApi/collect", c -> {
            JsonObject b = broker(c);
            need(db.byId("buildings", c.p("buildingId")) != null, "楼盘不存在");
            need(collection(b, c.p("buildingId")) == null, "已收藏该楼盘");
            JsonObject row = new JsonObject();
            row.addProperty("brokerId", s(b, "id"));
            row.addProperty("buildingId", c.p("buildingId"));
            db.t("collections").add(row);
            return ok("收藏成功");
        });
        on("POST brokerApi/delCollect", c -> {
            JsonObject row = collection(broker(c), c.p("buildingId"));
            need(row != null, "未收藏该楼盘");
            db.t("collections").remove(row);
            return ok("已取消收藏");
        });
        on("POST brokerApi/isCollect", c -> ok("成功", collection(broker(c), c.p("buildingId")) != null ? "1" : "0"));
        on("POST brokerApi/checkPoster", c -> ok("成功", poster(broker(c), c.p("buildingId")) != null ? "1" : "0"));
        on("POST brokerApi/addPoster", c -> {
            JsonObject b = broker(c);
            need(db.byId("buildings", c.p("buildingId")) != null, "楼盘不存在");
            need(poster(b, c.p("buildingId")) == null, "该楼盘已在我的海报中");
            JsonObject row = new JsonObject();
            row.addProperty("brokerId", s(b, "id"));
            row.addProperty("buildingId", c.p("buildingId"));
            row.addProperty("createTime", Store.now());
            db.t("posters").add(row);
            return ok("添加成功");
        });
        on("POST brokerApi/getPosterList", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : db.where("posters", "brokerId", s(broker(c), "id"))) {
                JsonObject building = db.byId("buildings", s(p, "buildingId"));
                JsonObject row = pick(building, "name", "listPic", "ratio");
                row.addProperty("id", s(building, "id"));
                row.addProperty("buildingId", s(building, "id"));
                row.addProperty("createTime", s(p, "createTime"));
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JsonObject o) -> s(o, "createTime")).reversed());
            return page(rows, c);
        });
        on("POST brokerApi/delPoster/{id}", c -> {
            JsonObject row = poster(broker(c), c.arg(0));
            need(row != null, "海报不存在");
            db.t("posters").remove(row);
            return ok("删除成功");
        });
        on("POST brokerApi/poster/detail/{buildingId}", c -> {
            JsonObject b = broker(c);
            JsonObject building = db.byId("buildings", c.arg(0));
            need(building != null, "楼盘不存在");
            JsonObject o = pick(building, "name", "listPic", "posterUrl", "price", "ratio", "buildingType", "saleStartAt",
                    "area", "summary");
            o.addProperty("buildingId", s(building, "id"));
            o.addProperty("brokerId", s(b, "id"));
            o.addProperty("brokerName", empty(s(b, "name")) ? s(b, "screenName") : s(b, "name"));
            o.addProperty("brokerPhone", s(b, "mphone"));
            o.addProperty("photosrc", s(b, "photosrc"));
            o.addProperty("shareUrl", s(db.config, "sharePosterURL") + s(building, "id") + "&pageSource=poster&brokerId="
                    + s(b, "id"));
            return ok("成功", o);
        });
        on("POST brokerApi/brokerRecommendClient", this::recommend);
        on("POST brokerApi/brokerClientList", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : filter(db.relationsOf(Collections.singleton(s(broker(c), "id"))), c, false)) {
                JsonObject client = db.byId("clients", s(r, "clientId"));
                JsonObject row = pick(client, "id", "name", "phone");
                row.addProperty("buildingName", s(db.byId("buildings", s(r, "buildingId")), "name"));
                row.addProperty("innerBrokerName", s(r, "innerBrokerName"));
                row.addProperty("clientStatus", s(r, "status"));
                rows.add(db.masked(row, "phone"));
            }
            return page(rows, c);
        });
        on("POST brokerApi/queryClientByBrokerId", c -> {
            String key = empty(c.p("clientName")) ? "" : c.p("clientName").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : db.relationsOf(Collections.singleton(s(broker(c), "id")))) {
                JsonObject client = db.byId("clients", s(r, "clientId"));
                if (s(client, "name").contains(key) || s(client, "phone").contains(key)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("clientId", s(client, "id"));
                    row.addProperty("clientName", s(client, "name"));
                    row.addProperty("clientPhone", s(client, "phone"));
                    row.addProperty("clientStatus", s(r, "status"));
                    row.addProperty("buildingName", s(db.byId("buildings", s(r, "buildingId")), "name"));
                    row.addProperty("innerBrokerName", s(r, "innerBrokerName"));
                    rows.add(db.masked(row, "clientPhone"));
                }
            }
            return page(rows, c);
        });
        on("POST brokerApi/getBrokerClientInfo", c -> {
            JsonObject client = db.byId("clients", c.p("clientId"));
            need(client != null, "客户不存在");
            List<JsonObject> relations = new ArrayList<>();
            for (JsonObject r : visibleRelations(c)) {
                if (s(client, "id").equals(s(r, "clientId"))) {
                    relations.add(r);
                }
            }
            need(!relations.isEmpty(), "客户不存在");
            JsonObject o = pick(client, "id", "name", "phone");
            JsonArray list = new JsonArray();
            for (JsonObject r : filter(relations, c, !"broker".equals(session(c)[0]))) {
                JsonObject building = db.byId("buildings", s(r, "buildingId"));
                JsonObject row = pick(r, "buildingId", "protectTime", "historys");
                row.addProperty("buildingName", s(building, "name"));
                row.addProperty("buildingRatio", s(building, "ratio"));
                row.addProperty("clientStatus", s(r, "status"));
                row.addProperty("clientStatusName", Store.statusName(r));
                row.addProperty("isNeedShowingGuest", s(building, "needShowingGuest"));
                list.add(row);
            }
            o.add("clientBuildingRelations", list);
            return ok("成功", db.masked(o, "phone"));
        });
        on("POST brokerApi/assignCustomer", c -> {
            JsonObject org = org(c);
            Set<String> brokers = db.ids(db.brokersOf(s(org, "id")));
            JsonObject r = db.byId("relations", c.p("id"));
            need(r != null && brokers.contains(s(r, "brokerId")), "客户不存在");
            need("1".equals(s(r, "isDisabled")), "该客户未失效，无需分配");
            JsonObject to = db.byId("brokers", c.p("assignBrokerId"));
            need(to != null && brokers.contains(s(to, "id")) && !"1".equals(s(to, "isDisabled")), "请选择经纪人");
            r.addProperty("brokerId", s(to, "id"));
            r.addProperty("isDisabled", "0");
            r.addProperty("protectTime", Store.daysFromNow(30));
            history(r, s(r, "status"), "客户已分配给" + s(to, "name"));
            return ok("分配成功");
        });
        on("POST brokerApi/addClientFollowUp", c -> {
            JsonObject b = broker(c);
            boolean mine = false;
            for (JsonObject r : db.relationsOf(Collections.singleton(s(b, "id")))) {
                mine |= s(r, "clientId").equals(c.p("clientId"));
            }
            need(mine, "客户不存在");
            need(!empty(c.p("followType")), "请选择跟进方式");
            need(!empty(c.p("content")), "请输入跟进内容");
            JsonObject f = new JsonObject();
            f.addProperty("id", db.newId());
            f.addProperty("clientId", c.p("clientId"));
            f.addProperty("buildingId", c.p("buildingId"));
            f.addProperty("brokerId", s(b, "id"));
            f.addProperty("followTypeId", c.p("followType"));
            f.addProperty("followTypeValue", empty(c.p("followTypeValue"))
                    ? s(db.byId("followTypes", c.p("followType")), "value") : c.p("followTypeValue"));
            f.addProperty("bookingDate", c.p("bookingDate"));
            f.addProperty("content", c.p("content"));
            f.addProperty("createTime", Store.now());
            db.t("followUps").add(f);
            return ok("提交成功");
        });
        on("POST brokerApi/getClientFollowUpList", c -> {
            user(c);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : db.where("followUps", "clientId", c.p("clientId"))) {
                rows.add(pick(f, "createTime", "followTypeValue", "bookingDate", "content"));
            }
            rows.sort(Comparator.comparing((JsonObject o) -> s(o, "createTime")).reversed());
            return page(rows, c);
        });
        on("GET brokerApi/getPointUser", c -> {
            JsonObject b = broker(c);
            List<JsonObject> relations = db.relationsOf(Collections.singleton(s(b, "id")));
            int received = 0;
            for (JsonObject cm : db.commissionsOf(Collections.singleton(s(b, "id")))) {
                received += "100".equals(s(cm, "status")) ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("recomSucc", String.valueOf(Store.reached(relations, 40)));
            o.addProperty("isRecomSucc", String.valueOf(Store.reached(relations, 40)));
            o.addProperty("alreadyWatchRoom", String.valueOf(Store.reached(relations, 60)));
            o.addProperty("renGouAmount", String.valueOf(Store.reached(relations, 70)));
            o.addProperty("alreadyContract", String.valueOf(Store.reached(relations, 100)));
            o.addProperty("alreadySettle", String.valueOf(received));
            o.addProperty("validClient", String.valueOf(Store.reached(relations, 0)));
            o.addProperty("pointUser", String.valueOf(points(s(b, "id"))));
            return ok("成功", o);
        });
        on("GET brokerApi/getBrokerageSummary", c -> ok("成功", db.masked(
                Store.summary(db.commissionsOf(Collections.singleton(s(broker(c), "id")))), Store.AMOUNTS)));
        on("POST brokerApi/brokerageList", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject cm : db.commissionsOf(Collections.singleton(s(broker(c), "id")))) {
                if (inState(cm, c.p("state"))) {
                    rows.add(db.commissionInfo(cm));
                }
            }
            return page(rows, c);
        });
        on("GET brokerApi/applyBrokerage/{brokerageId}", c ->
                apply(db.commissionsOf(Collections.singleton(s(broker(c), "id"))), Arrays.asList(c.arg(0).split(","))));
        on("GET brokerApi/sureBrokerage/{brokerageId}", c ->
                sure(db.commissionsOf(Collections.singleton(s(broker(c), "id"))), Collections.singletonList(c.arg(0))));
        on("POST brokerApi/checkNoReadMsg", c -> {
            int unread = 0;
            for (JsonObject m : db.where("messages", "receiverId", s(user(c), "id"))) {
                unread += "1".equals(s(m, "read")) ? 0 : 1;
            }
            return ok("成功", String.valueOf(unread));
        });
        on("POST brokerApi/getMyMsg", c -> {
            List<JsonObject> mine = db.where("messages", "receiverId", s(user(c), "id"));
            mine.sort(Comparator.comparing((JsonObject o) -> s(o, "createTime")).reversed());
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : mine) {
                rows.add(pick(m, "id", "title", "content", "createTime", "smsMsg"));
            }
            JsonObject r = page(rows, c);
            for (JsonElement shown : r.getAsJsonArray("objValue")) {
                db.byId("messages", s(shown.getAsJsonObject(), "id")).addProperty("read", "1");
            }
            return r;
        });
        on("POST brokerApi/points/{brokerId}/{type}", c -> {
            need(db.byId("brokers", c.arg(0)) != null, "经纪人不存在");
            JsonObject type = db.byId("pointTypes", c.arg(1));
            need(type != null, "积分类型错误");
            JsonObject p = pick(type, "pointsMessage", "pointsModify");
            p.addProperty("id", db.newId());
            p.addProperty("brokerId", c.arg(0));
            p.addProperty("pointsSource", c.arg(1));
            p.addProperty("createDate", Store.now());
            db.t("points").add(p);
            return ok("积分+" + s(type, "pointsModify"));
        });
        on("GET brokerApi/get/points/history/{brokerId}/{pageNum}", c -> {
            broker(c);
            need(db.byId("brokers", c.arg(0)) != null, "经纪人不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : db.where("points", "brokerId", c.arg(0))) {
                rows.add(pick(p, "id", "pointsMessage", "pointsSource", "pointsModify", "createDate"));
            }
            rows.sort(Comparator.comparing((JsonObject o) -> s(o, "createDate")).reversed());
            JsonObject r = page(rows, num(c.arg(1)), PAGE_SIZE);
            JsonObject res = new JsonObject();
            res.add("list", r.get("objValue"));
            res.addProperty("pointsValue", String.valueOf(points(c.arg(0))));
            r.add("objValue", res);
            return r;
        });
    }

    private JsonObject logout(Call c) {
        if (c.token != null) {
            db.sessions.remove(c.token);
        }
        return guest(null);
    }

    private JsonObject collection(JsonObject broker, String buildingId) {
        for (JsonObject row : db.where("collections", "brokerId", s(broker, "id"))) {
            if (s(row, "buildingId").equals(buildingId)) {
                return row;
            }
        }
        return null;
    }

    private JsonObject poster(JsonObject broker, String buildingId) {
        for (JsonObject row : db.where("posters", "brokerId", s(broker, "id"))) {
            if (s(row, "buildingId").equals(buildingId)) {
                return row;
            }
        }
        return null;
    }

    private int points(String brokerId) {
        int sum = 0;
        for (JsonObject p : db.where("points", "brokerId", brokerId)) {
            sum += num(s(p, "pointsModify"));
        }
        return sum;
    }

    private static void history(JsonObject relation, String status, String remark) {
        JsonObject h = new JsonObject();
        h.addProperty("createTime", Store.now());
        h.addProperty("historyStatus", status);
        h.addProperty("remark", remark);
        JsonArray list = new JsonArray();
        list.add(h);
        if (relation.has("historys")) {
            list.addAll(relation.getAsJsonArray("historys"));
        }
        relation.add("historys", list);
    }

    /** A recommendation: the customer becomes the broker's, at the building, with status 40 (recommended). */
    private JsonObject recommend(Call c) {
        JsonObject b = broker(c);
        String name = c.p("clientName");
        String phone = empty(c.p("clientPhone")) ? "" : c.p("clientPhone").trim();
        need(!empty(name), "请输入客户姓名");
        need(!phone.isEmpty(), "请输入客户手机号码");
        if ("1".equals(c.p("phoneType"))) {
            need(!phone.contains("*"), "国际手机号码不能包含*");
        } else {
            need(phone.matches(PHONE) || "1".equals(s(b, "brokerType")) && phone.matches(MASKED_PHONE), "手机号码格式不正确");
        }
        JsonObject building = db.byId("buildings", c.p("recommendedBuilding"));
        need(!empty(c.p("recommendedBuilding")), "请选择意向楼盘");
        need(building != null, "楼盘不存在");
        JsonObject client = null;
        for (JsonObject r : db.t("relations")) {
            JsonObject other = db.byId("clients", s(r, "clientId"));
            if (phone.equals(s(other, "phone"))) {
                need(!s(r, "buildingId").equals(s(building, "id")) || "1".equals(s(r, "isDisabled")), "该客户已被推荐到该楼盘");
                if (s(b, "id").equals(s(r, "brokerId"))) {
                    client = other;
                }
            }
        }
        if (client == null) {
            client = new JsonObject();
            client.addProperty("id", db.newId());
            client.addProperty("name", name.trim());
            client.addProperty("phone", phone);
            db.t("clients").add(client);
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", db.newId());
        r.addProperty("clientId", s(client, "id"));
        r.addProperty("brokerId", s(b, "id"));
        r.addProperty("buildingId", s(building, "id"));
        r.addProperty("status", "40");
        r.addProperty("isDisabled", "0");
        r.addProperty("isVip", "0");
        r.addProperty("innerBrokerId", c.p("innerBrokerId"));
        r.addProperty("innerBrokerName", c.p("innerBrokerName"));
        r.addProperty("phoneType", empty(c.p("phoneType")) ? "0" : c.p("phoneType"));
        r.addProperty("remark", c.p("recommendMark"));
        r.addProperty("recommendTime", Store.now());
        r.addProperty("protectTime", Store.daysFromNow(30));
        history(r, "40", empty(c.p("recommendMark")) ? "客户推荐成功" : c.p("recommendMark"));
        db.t("relations").add(r);
        return ok("推荐成功，请等待客户到访");
    }

    /** The customer relations the caller sees: a broker's own, an organisation's brokers'. */
    private List<JsonObject> visibleRelations(Call c) {
        String[] s = session(c);
        return db.relationsOf("broker".equals(s[0]) ? Collections.singleton(s[1]) : db.ids(db.brokersOf(s[1])));
    }

    /**
     * The status and search filters of the customer lists. Status: a code (a broker's lists leave
     * lapsed customers to "isDisabled"; an organisation's show them, to be assigned), "isDisabled"
     * or "-10" (lapsed), "isVip"; nameOrPhone, startTime / endTime (recommendation date), projectId.
     */
    private List<JsonObject> filter(List<JsonObject> relations, Call c, boolean org) {
        String status = c.p("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : relations) {
            boolean lapsed = "1".equals(s(r, "isDisabled"));
            boolean keep;
            if (empty(status)) {
                keep = true;
            } else if ("isDisabled".equals(status) || "-10".equals(status)) {
                keep = lapsed;
            } else if ("isVip".equals(status)) {
                keep = "1".equals(s(r, "isVip"));
            } else {
                keep = status.equals(s(r, "status")) && (org || !lapsed);
            }
            JsonObject client = db.byId("clients", s(r, "clientId"));
            String date = String.valueOf(s(r, "recommendTime"));
            date = date.length() >= 10 ? date.substring(0, 10) : date;
            if (!empty(c.p("nameOrPhone"))) {
                keep &= s(client, "name").contains(c.p("nameOrPhone").trim()) || s(client, "phone").contains(c.p("nameOrPhone").trim());
            }
            if (!empty(c.p("startTime"))) {
                keep &= date.compareTo(c.p("startTime").trim()) >= 0;
            }
            if (!empty(c.p("endTime"))) {
                keep &= date.compareTo(c.p("endTime").trim()) <= 0;
            }
            if (!empty(c.p("projectId"))) {
                keep &= c.p("projectId").equals(s(r, "buildingId"));
            }
            if (keep) {
                rows.add(r);
            }
        }
        return rows;
    }

    /**
     * A commission list's state: the broker's "0" (30, to apply for), "1" (40 applied, 50 audited,
     * 60 paid out) and "2" (100 received); an organisation's, the statuses themselves ("40,50,60").
     */
    private static boolean inState(JsonObject commission, String state) {
        String status = s(commission, "status");
        if (empty(state)) {
            return true;
        }
        switch (state) {
            case "0":
                return "30".equals(status);
            case "1":
                return "40".equals(status) || "50".equals(status) || "60".equals(status);
            case "2":
                return "100".equals(status);
            default:
                return Arrays.asList(state.split(",")).contains(status);
        }
    }

    private JsonObject apply(List<JsonObject> commissions, List<String> ids) {
        List<JsonObject> chosen = chosen(commissions, ids, "30", "该佣金不可申请");
        for (JsonObject cm : chosen) {
            cm.addProperty("status", "40");
            cm.addProperty("applyTime", Store.now());
        }
        return ok("申请成功");
    }

    private JsonObject sure(List<JsonObject> commissions, List<String> ids) {
        List<JsonObject> chosen = chosen(commissions, ids, "60", "该佣金不可确认收款");
        for (JsonObject cm : chosen) {
            cm.addProperty("status", "100");
            cm.addProperty("commissionTime", Store.now());
            cm.addProperty("financeDate", Store.now());
        }
        return ok("确认收款成功");
    }

    private static List<JsonObject> chosen(List<JsonObject> commissions, List<String> ids, String status, String message) {
        List<JsonObject> chosen = new ArrayList<>();
        for (String id : new HashSet<>(ids)) {
            if (empty(id)) {
                continue;
            }
            JsonObject match = null;
            for (JsonObject cm : commissions) {
                match = id.trim().equals(s(cm, "id")) ? cm : match;
            }
            need(match != null, "佣金不存在");
            need(status.equals(s(match, "status")), message);
            chosen.add(match);
        }
        need(!chosen.isEmpty(), "请选择佣金");
        return chosen;
    }

    // ---- buildingsApi ----

    private void buildings() {
        on("GET buildingsApi/getBuildingInfo/{buildingId}", c -> {
            JsonObject b = db.byId("buildings", c.arg(0));
            need(b != null, "楼盘不存在");
            return ok("成功", db.buildDetail(b));
        });
        on("GET buildingsApi/getRealtyConsultant/{buildingId}", c -> {
            JsonObject b = db.byId("buildings", c.arg(0));
            need(b != null, "楼盘不存在");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.getAsJsonArray("items")) {
                JsonObject gw = e.getAsJsonObject();
                JsonObject a = pick(gw, "brokerId", "name");
                a.addProperty("id", s(gw, "brokerId"));
                a.addProperty("pic", s(gw, "picUrl"));
                a.addProperty("userad", s(gw, "phone"));
                rows.add(a);
            }
            return ok("成功", array(rows));
        });
        on("POST buildingsApi/getBuildingByCity", c -> {
            String cityId = c.p("cityId");
            if (empty(cityId) && !empty(c.p("currentCity"))) {
                cityId = s(db.first("cities", "name", c.p("currentCity").replaceAll("市$", "")), "id");
            }
            need(!empty(cityId), "请选择城市");
            String type = empty(c.p("type")) ? "0" : c.p("type");
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject b : db.where("buildings", "city", cityId)) {
                if ("0".equals(type) || "2".equals(type) || "1".equals(type) && "1".equals(s(b, "isRecommand"))
                        || "3".equals(type) && "1".equals(s(b, "visitor"))) {
                    in.add(b);
                }
            }
            if ("2".equals(type)) {
                need(!empty(c.p("latitude")) && !empty(c.p("longitude")), "无法获取当前位置");
                double lat = Double.parseDouble(c.p("latitude"));
                double lng = Double.parseDouble(c.p("longitude"));
                in.sort(Comparator.comparingDouble((JsonObject b) -> Math.pow(Double.parseDouble(s(b, "addressY")) - lat, 2)
                        + Math.pow(Double.parseDouble(s(b, "addressX")) - lng, 2)));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : in) {
                JsonObject row = db.buildingRow(b);
                if ("2".equals(type)) {
                    row.addProperty("flag", "surround");
                }
                rows.add(row);
            }
            return page(rows, c);
        });
        on("POST buildingsApi/queryBuilding", c -> {
            String name = empty(c.p("name")) ? "" : c.p("name").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : db.t("buildings")) {
                if ((empty(c.p("cityId")) || c.p("cityId").equals(s(b, "city")))
                        && (s(b, "name").contains(name) || s(b, "area").contains(name) || s(b, "address").contains(name))) {
                    rows.add(db.buildingRow(b));
                }
            }
            return page(rows, c);
        });
        on("POST buildingsApi/queryBuildingCollect", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : db.where("collections", "brokerId", s(broker(c), "id"))) {
                rows.add(db.buildDetail(db.byId("buildings", s(row, "buildingId"))));
            }
            return page(rows, c);
        });
        on("POST buildingsApi/queryBuildingByBrokerId", c -> {
            Map<String, JsonObject> projects = new LinkedHashMap<>();
            for (JsonObject r : visibleRelations(c)) {
                projects.put(s(r, "buildingId"), pick(db.byId("buildings", s(r, "buildingId")), "id", "name"));
            }
            return ok("成功", array(new ArrayList<>(projects.values())));
        });
    }

    // ---- newsApi ----

    private void news() {
        on("GET newsApi/queryBanners/{cityId}", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : db.t("banners")) {
                if (empty(s(b, "cityId")) || c.arg(0).equals(s(b, "cityId"))) {
                    rows.add(pick(b, "picUrl", "sourceId"));
                }
            }
            return ok("成功", array(rows));
        });
        on("POST newsApi/getNewsList", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : db.t("news")) {
                if (empty(c.p("cityId")) || empty(s(n, "cityId")) || c.p("cityId").equals(s(n, "cityId"))) {
                    rows.add(pick(n, "id", "title", "coverPic", "catagoryName", "publishTime"));
                }
            }
            rows.sort(Comparator.comparing((JsonObject o) -> s(o, "publishTime")).reversed());
            return page(rows, c);
        });
        on("GET newsApi/getNewsInfo/{newsId}", c -> {
            JsonObject n = db.byId("news", c.arg(0));
            need(n != null, "资讯不存在");
            return ok("成功", pick(n, "title", "publishTime", "coverPic", "items"));
        });
        on("POST newsApi/getNotice", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : db.t("notices")) {
                if ((empty(s(n, "cityId")) || s(n, "cityId").equals(c.p("cityId")))
                        && (empty(s(n, "receiverType")) || s(n, "receiverType").equals(c.p("receiverType")))) {
                    rows.add(pick(n, "title", "content", "createTime", "smsMsg"));
                }
            }
            rows.sort(Comparator.comparing((JsonObject o) -> s(o, "createTime")).reversed());
            return page(rows, c);
        });
    }

    // ---- orgApi ----

    private void org() {
        on("POST orgApi/login", c -> {
            need(!empty(c.p("account")), "请输入账号");
            need(!empty(c.p("password")), "请输入密码");
            JsonObject o = db.orgByAccount(c.p("account").trim());
            need(o != null, "账号不存在");
            need(c.p("password").equals(s(o, "password")), "密码错误");
            need(!"1".equals(s(o, "isDisabled")), "账号已被禁用");
            JsonObject r = ok("登录成功", db.orgInfo(o));
            paramMap(r).addProperty("token", db.newSession("org", s(o, "id")));
            return r;
        });
        on("POST orgApi/logout", c -> logout(c));
        on("GET orgApi/changeBrokerType/{brokerId}", c -> {
            JsonObject b = db.byId("brokers", c.arg(0));
            need(b != null, "经纪人不存在");
            need(!empty(s(b, "pendingOrgId")), "没有待确认的角色变更");
            need(db.verified.remove(s(b, "mphone") + ":1"), "请先获取并验证验证码");
            JsonObject org = db.byId("orgs", s(b, "pendingOrgId"));
            b.addProperty("orgId", s(org, "id"));
            b.addProperty("spOrgId", empty(s(org, "orgParentId")) ? s(org, "id") : s(org, "orgParentId"));
            b.addProperty("brokerType", "2");
            b.remove("pendingOrgId");
            return ok("已加入「" + s(org, "orgFullName") + "」，请重新登录");
        });
        on("GET orgApi/getOrgFirstDetail", c -> {
            JsonObject o = org(c);
            JsonObject info = db.orgInfo(o);
            for (JsonObject row : db.ranked(db.rankGroup(o))) {
                if (s(row, "id").equals(s(o, "id"))) {
                    info.addProperty("orgRank", s(row, "orgRank"));
                }
            }
            Set<String> brokers = db.ids(db.brokersOf(s(o, "id")));
            List<JsonObject> relations = db.relationsOf(brokers);
            int received = 0;
            for (JsonObject cm : db.commissionsOf(brokers)) {
                received += "100".equals(s(cm, "status")) ? 1 : 0;
            }
            JsonObject map = new JsonObject();
            map.addProperty("recomSucc", String.valueOf(Store.reached(relations, 40)));
            map.addProperty("alreadyWatchRoom", String.valueOf(Store.reached(relations, 60)));
            map.addProperty("renGouAmount", String.valueOf(Store.reached(relations, 70)));
            map.addProperty("alreadyContract", String.valueOf(Store.reached(relations, 100)));
            map.addProperty("alreadySettle", String.valueOf(received));
            info.add("clientStatusMap", map);
            return ok("成功", info);
        });
        on("POST orgApi/getOrgDetails/{orgId}", c -> {
            JsonObject o = org(c);
            JsonObject target = db.byId("orgs", c.arg(0));
            need(target != null, "机构不存在");
            need(db.isOwnOrChild(o, c.arg(0)), "无权查看该机构");
            return ok("成功", db.orgInfo(target));
        });
        on("POST orgApi/getSubOrgRankList", c -> {
            // A branch asks for the branches of its parent organisation.
            JsonObject o = org(c);
            JsonObject parent = c.p("orgId") != null && c.p("orgId").equals(s(o, "orgParentId"))
                    ? db.byId("orgs", c.p("orgId")) : scope(o, c.p("orgId"));
            return page(db.ranked(db.childOrgs(s(parent, "id"))), c);
        });
        on("POST orgApi/getOrgRankList", c -> page(db.ranked(db.rankGroup(org(c))), c));
        on("GET orgApi/getSubOrgDetails/{subOrgId}", c -> {
            JsonObject o = org(c);
            need(db.byId("orgs", c.arg(0)) != null, "机构不存在");
            need(db.isOwnOrChild(o, c.arg(0)), "无权查看该机构");
            return ok("成功", array(db.ranked(db.childOrgs(c.arg(0)))));
        });
        on("POST orgApi/getSubOrgTeamListByOrderOrRecommend", c -> {
            JsonObject o = scope(org(c), c.p("orgId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : db.brokersOf(s(o, "id"))) {
                Set<String> one = Collections.singleton(s(b, "id"));
                List<JsonObject> relations = db.relationsOf(one);
                JsonObject row = pick(b, "name", "wx", "qq", "email", "isDisabled");
                row.addProperty("brokerId", s(b, "id"));
                row.addProperty("mPhone", s(b, "mphone"));
                row.addProperty("recommendNum", String.valueOf(relations.size()));
                row.addProperty("orderNum", String.valueOf(Store.reached(relations, 60)));
                row.addProperty("saleNum", String.valueOf(Store.reached(relations, 100)));
                row.addProperty("amount", s(Store.summary(db.commissionsOf(one)), "totalize"));
                rows.add(row);
            }
            String key = "3".equals(c.p("status")) ? "recommendNum" : "2".equals(c.p("status")) ? "orderNum"
                    : "1".equals(c.p("status")) || "0".equals(c.p("status")) ? "saleNum" : null;
            if (key != null) {
                rows.sort((a, b) -> num(s(b, key)) - num(s(a, key)));
            }
            return page(rows, c);
        });
        on("POST orgApi/setBrokerDisabledStatus", c -> {
            JsonObject o = org(c);
            JsonObject b = db.byId("brokers", c.p("brokerId"));
            need(b != null && db.ids(db.brokersOf(s(o, "id"))).contains(s(b, "id")), "经纪人不存在");
            need("0".equals(c.p("isDisabled")) || "1".equals(c.p("isDisabled")), "状态错误");
            b.addProperty("isDisabled", c.p("isDisabled"));
            if ("1".equals(c.p("isDisabled"))) {
                db.endSessionsOf("broker", s(b, "id"));
            }
            return ok("1".equals(c.p("isDisabled")) ? "已禁用" : "已启用");
        });
        on("POST orgApi/queryCountByOrgId/{id}", c -> {
            JsonObject o = scope(org(c), c.arg(0));
            return ok("成功", String.valueOf(db.brokersOf(s(o, "id")).size()));
        });
        on("POST orgApi/addTeamMember", c -> {
            JsonObject o = org(c);
            need(!"1".equals(s(o, "orgType")), "请使用门店账号添加团队成员");
            String phone = c.p("mphone");
            checkPhone(phone);
            need(!empty(c.p("name")), "请输入真实姓名");
            need(empty(c.p("password")) || c.p("password").length() >= 6, "密码至少6位");
            JsonObject known = db.brokerByPhone(phone);
            if (known != null) {
                need(empty(s(known, "orgId")) && "0".equals(s(known, "brokerType")), "该手机号已是团队成员");
                known.addProperty("pendingOrgId", s(o, "id"));
                return ok("该手机号已注册，已邀请其加入团队");
            }
            JsonObject b = new JsonObject();
            String id = db.newId();
            b.addProperty("id", id);
            b.addProperty("name", c.p("name").trim());
            b.addProperty("screenName", c.p("name").trim());
            b.addProperty("mphone", phone);
            b.addProperty("password", empty(c.p("password")) ? DEFAULT_PASSWORD : c.p("password"));
            b.addProperty("brokerType", "2");
            b.addProperty("orgId", s(o, "id"));
            b.addProperty("spOrgId", s(o, "orgParentId"));
            b.addProperty("approveState", "0");
            b.addProperty("level", "0");
            b.addProperty("isDisabled", "0");
            b.addProperty("shareCode", "SC" + id);
            b.addProperty("recommendBrokerNum", "0");
            b.addProperty("wx", c.p("wx"));
            b.addProperty("qq", c.p("qq"));
            b.addProperty("email", c.p("email"));
            b.addProperty("registerTime", Store.now());
            db.t("brokers").add(b);
            return ok("添加成功");
        });
        on("POST orgApi/addChildOrg", c -> {
            JsonObject o = org(c);
            need("1".equals(s(o, "orgType")), "请使用机构主账号添加门店");
            String[] required = {"orgFullName", "请填写机构全称", "cityId", "请选择城市", "orgCode", "请填写用户名",
                    "businessLicense", "请填写营业执照", "bankName", "请填写开户行", "bankNo", "请填写银行账号",
                    "commissionAmount", "请填写提拥比例", "companyLogo", "请添加公司Logo", "photos", "请添加法人/代理人照片",
                    "legalName", "请填写法人姓名", "legalGender", "请填写法人性别", "legalBirth", "请填写法人生日",
                    "legalPhone", "请填写正确的法人电话", "legalIdcard", "请填写法人身份证", "legalIdcardImg",
                    "请添加法人正面身份证照", "legalIdcardNegImg", "请添加法人反面身份证照"};
            for (int i = 0; i < required.length; i += 2) {
                need(!empty(c.p(required[i])), required[i + 1]);
            }
            need(c.p("legalPhone").matches(PHONE), "请填写正确的法人电话");
            need(empty(c.p("agentPhone")) || c.p("agentPhone").matches(PHONE), "请填写正确的代理人电话");
            double commission = Double.parseDouble(c.p("commissionAmount"));
            need(commission > 0 && commission < 1, "提拥比例须大于0小于1");
            JsonObject child = empty(c.p("orgId")) ? null : db.byId("orgs", c.p("orgId"));
            need(empty(c.p("orgId")) || child != null && s(o, "id").equals(s(child, "orgParentId")), "门店不存在");
            JsonObject sameCode = db.first("orgs", "orgCode", c.p("orgCode").trim());
            need(sameCode == null || sameCode == child, "用户名已存在");
            if (child == null) {
                child = new JsonObject();
                child.addProperty("id", db.newId());
                child.addProperty("password", DEFAULT_PASSWORD);
                child.addProperty("isDisabled", "0");
                child.addProperty("applyTime", Store.now());
                db.t("orgs").add(child);
            }
            for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
                if (!"orgId".equals(e.getKey()) && e.getValue().isJsonPrimitive()) {
                    child.addProperty(e.getKey(), e.getValue().getAsString().trim());
                }
            }
            child.addProperty("orgType", "0");
            child.addProperty("orgParentId", s(o, "id"));
            child.addProperty("superiorId", s(o, "id"));
            child.addProperty("phone", c.p("legalPhone"));
            child.addProperty("isAudit", "1");
            child.addProperty("updateTime", Store.now());
            return ok("提交成功");
        });
        on("POST orgApi/updateOrgOrSubPwd", c -> {
            JsonObject o = org(c);
            JsonObject target = empty(c.p("orgId")) ? o : db.byId("orgs", c.p("orgId"));
            need(target != null && db.isOwnOrChild(o, s(target, "id")), "机构不存在");
            need(!empty(c.p("oldPassword")), "请输入原密码");
            need(c.p("oldPassword").equals(s(target, "password")), "原密码错误");
            checkPassword(c.p("newPassword"));
            target.addProperty("password", c.p("newPassword"));
            return ok("密码修改成功");
        });
        on("POST orgApi/getOrgBuildingListInfo", c -> {
            JsonObject o = scope(org(c), c.p("orgId"));
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            for (JsonObject r : db.relationsOf(db.ids(db.brokersOf(s(o, "id"))))) {
                JsonObject building = db.byId("buildings", s(r, "buildingId"));
                JsonObject row = rows.computeIfAbsent(s(building, "id"), k -> {
                    JsonObject n = pick(building, "name");
                    n.addProperty("list_pic", s(building, "listPic"));
                    n.addProperty("saleCount", "0");
                    return n;
                });
                if ("100".equals(s(r, "status")) && !"1".equals(s(r, "isDisabled"))) {
                    row.addProperty("saleCount", String.valueOf(num(s(row, "saleCount")) + 1));
                }
            }
            List<JsonObject> list = new ArrayList<>(rows.values());
            list.sort((a, b) -> num(s(b, "saleCount")) - num(s(a, "saleCount")));
            return ok("成功", array(list));
        });
        on("POST orgApi/getChildOrgBroker/{orgId}", c -> {
            JsonObject o = scope(org(c), c.arg(0));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject b : db.brokersOf(s(o, "id"))) {
                if (!"1".equals(s(b, "isDisabled"))) {
                    JsonObject row = pick(b, "name");
                    row.addProperty("brokerId", s(b, "id"));
                    row.addProperty("phone", s(b, "mphone"));
                    rows.add(row);
                }
            }
            return ok("成功", array(rows));
        });
        on("POST orgApi/queryClientStatusByOrgId", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : filter(db.relationsOf(db.ids(db.brokersOf(s(org(c), "id")))), c, true)) {
                JsonObject client = db.byId("clients", s(r, "clientId"));
                JsonObject b = db.byId("brokers", s(r, "brokerId"));
                JsonObject row = pick(r, "buildingId", "recommendTime", "visitedTime", "saleTime", "saleedTime",
                        "paymentTime", "isDisabled");
                row.addProperty("clientId", s(client, "id"));
                row.addProperty("clientName", s(client, "name"));
                row.addProperty("clientPhone", s(client, "phone"));
                row.addProperty("brokerId", s(b, "id"));
                row.addProperty("brokerName", s(b, "name"));
                row.addProperty("brokerPhone", s(b, "mphone"));
                row.addProperty("buildingName", s(db.byId("buildings", s(r, "buildingId")), "name"));
                row.addProperty("clientBuildingRelationId", s(r, "id"));
                row.addProperty("cbrId", s(r, "id"));
                String field = "100".equals(s(r, "status")) ? "saleedTime" : "70".equals(s(r, "status")) ? "saleTime"
                        : "60".equals(s(r, "status")) ? "visitedTime" : "recommendTime";
                row.addProperty("time", s(r, field));
                JsonObject cm = db.first("commissions", "relationId", s(r, "id"));
                if (cm != null) {
                    row.addProperty("amount", s(cm, "amount"));
                }
                rows.add(db.masked(row, "brokerPhone"));
            }
            return page(rows, c);
        });
        on("POST orgApi/getOrgBrokerageList", this::orgCommissions);
        on("POST orgApi/getSubOrgBrokerageList", this::orgCommissions);
        on("POST orgApi/getBrokerageSummary", c -> ok("成功", db.masked(
                Store.summary(db.commissionsOf(db.ids(db.brokersOf(s(org(c), "id"))))), Store.AMOUNTS)));
        on("POST orgApi/applyBrokerage", c -> apply(db.commissionsOf(db.ids(db.brokersOf(s(org(c), "id")))),
                Arrays.asList(String.valueOf(c.p("brokerageIds")).split(","))));
        on("POST orgApi/sureBrokerage", c -> {
            List<String> ids = new ArrayList<>();
            if (c.body.has("brokerageIdList") && c.body.get("brokerageIdList").isJsonArray()) {
                for (JsonElement e : c.body.getAsJsonArray("brokerageIdList")) {
                    ids.add(e.getAsString());
                }
            }
            return sure(db.commissionsOf(db.ids(db.brokersOf(s(org(c), "id")))), ids);
        });
    }

    private JsonObject orgCommissions(Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject cm : db.commissionsOf(db.ids(db.brokersOf(s(org(c), "id"))))) {
            if (inState(cm, c.p("state"))) {
                rows.add(db.commissionInfo(cm));
            }
        }
        return page(rows, c);
    }
}
