/*
 * Stand-in for the app's back-end server (not available here): the in-memory data, loaded from
 * the class path resource backend/seed.json, with the sessions, codes and uploads, and the views
 * (objects with the entity classes' field names) that the routes in Api share.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final String[] USER_INFO = {"id", "screenName", "photosrc", "name", "approveState", "brokerType",
            "disabledType", "isDisabled", "orgId", "isChannelBroker", "spOrgId", "isAgreed", "mphone", "level",
            "bankNo", "bankName", "shareCode", "recommendBrokerNum"};
    static final String[] BUILDING_ROW = {"id", "name", "address", "area", "buildingType", "cityName", "discount",
            "isRecommand", "listPic", "price", "ratio", "salePoint"};
    static final String[] BUILD_DETAIL = {"id", "name", "city", "cityName", "addressX", "addressY", "area",
            "briefIntroduction", "buildingType", "deliveryTime", "discount", "discountEndTime", "fitmentLevelName",
            "hotline", "listPic", "posterUrl", "price", "ratio", "salePoint", "saleStartAt", "summary", "trafficCfg",
            "picItems", "vrItems", "houseTypeItems"};
    /** The amounts of a commission summary. */
    static final String[] AMOUNTS = {"totalize", "waiting", "handOut", "received"};
    static final String[] STATUS_NAMES = {"10", "推荐待确认", "40", "推荐成功", "60", "已看房", "70", "已认购", "100", "已签约"};

    final JsonObject seed;
    final JsonObject config;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** token -> {"guest" | "broker" | "org", id} */
    final Map<String, String[]> sessions = new HashMap<>();
    /** "sms:phone:type" or "voice:phone:type" -> the code sent */
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    /** "phone:type" once a code for it was checked */
    final Set<String> verified = new HashSet<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 10000;

    Store(String host) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("backend/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend/seed.json is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8).replace("{host}", host);
            seed = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        config = seed.getAsJsonObject("config");
        // The system property crll.backend.is_encoding, when set, takes the place of the seed's is_encoding.
        if (System.getProperty("crll.backend.is_encoding") != null) {
            config.addProperty("is_encoding", System.getProperty("crll.backend.is_encoding"));
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonArray() && v.getAsJsonArray().size() > 0 && v.getAsJsonArray().get(0).isJsonObject()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : v.getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            }
        }
    }

    // ---- plain look-ups ----

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JsonObject byId(String table, String id) {
        return first(table, "id", id);
    }

    JsonObject first(String table, String key, String value) {
        for (JsonObject o : t(table)) {
            if (value != null && value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : t(table)) {
            if (Objects.equals(value, s(o, key))) {
                rows.add(o);
            }
        }
        return rows;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k) && !from.get(k).isJsonNull()) {
                o.add(k, from.get(k).deepCopy());
            }
        }
        return o;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---- sessions and codes ----

    String newSession(String kind, String id) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new String[]{kind, id});
        return token;
    }

    void endSessionsOf(String kind, String id) {
        sessions.values().removeIf(s -> s[0].equals(kind) && s[1].equals(id));
    }

    /** Sends (prints) a code of the given length, as the phone would show it. */
    void sendCode(String channel, String phone, String type, int digits) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            code.append(random.nextInt(10));
        }
        codes.put(channel + ":" + phone + ":" + type, code.toString());
        lastCodes.put(phone, code.toString());
        System.out.println(("sms".equals(channel) ? "SMS" : "Voice") + " code for " + phone + ": " + code);
    }

    // ---- the data model ----

    JsonObject brokerByPhone(String phone) {
        return first("brokers", "mphone", phone);
    }

    JsonObject orgByAccount(String account) {
        for (JsonObject o : t("orgs")) {
            if (account.equals(s(o, "orgCode")) || account.equals(s(o, "phone")) || account.equals(s(o, "legalPhone"))) {
                return o;
            }
        }
        return null;
    }

    /** The organisation itself or one of its sub-organisations. */
    boolean isOwnOrChild(JsonObject org, String orgId) {
        JsonObject other = byId("orgs", orgId);
        return other != null && (orgId.equals(s(org, "id")) || s(org, "id").equals(s(other, "orgParentId")));
    }

    List<JsonObject> childOrgs(String orgId) {
        return where("orgs", "orgParentId", orgId);
    }

    /** The brokers of an organisation: its own and those of its sub-organisations. */
    List<JsonObject> brokersOf(String orgId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : t("brokers")) {
            JsonObject org = byId("orgs", s(b, "orgId"));
            if (org != null && (orgId.equals(s(org, "id")) || orgId.equals(s(org, "orgParentId")))) {
                rows.add(b);
            }
        }
        return rows;
    }

    Set<String> ids(List<JsonObject> rows) {
        Set<String> ids = new HashSet<>();
        for (JsonObject o : rows) {
            ids.add(s(o, "id"));
        }
        return ids;
    }

    List<JsonObject> relationsOf(Set<String> brokerIds) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : t("relations")) {
            if (brokerIds.contains(s(r, "brokerId"))) {
                rows.add(r);
            }
        }
        rows.sort((a, b) -> String.valueOf(s(b, "recommendTime")).compareTo(String.valueOf(s(a, "recommendTime"))));
        return rows;
    }

    List<JsonObject> commissionsOf(Set<String> brokerIds) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : t("commissions")) {
            if (brokerIds.contains(s(c, "brokerId"))) {
                rows.add(c);
            }
        }
        rows.sort((a, b) -> String.valueOf(s(b, "createTime")).compareTo(String.valueOf(s(a, "createTime"))));
        return rows;
    }

    /** Relations that reached a status (40 < 60 < 70 < 100), lapsed ones left out. */
    static int reached(List<JsonObject> relations, int status) {
        int n = 0;
        for (JsonObject r : relations) {
            if (!"1".equals(s(r, "isDisabled")) && num(s(r, "status")) >= status) {
                n++;
            }
        }
        return n;
    }

    static String statusName(JsonObject relation) {
        if ("1".equals(s(relation, "isDisabled"))) {
            return "已失效";
        }
        for (int i = 0; i < STATUS_NAMES.length; i += 2) {
            if (STATUS_NAMES[i].equals(s(relation, "status"))) {
                return STATUS_NAMES[i + 1];
            }
        }
        return "";
    }

    /**
     * Commission sums: waiting (30 to apply for, 40 applied, 50 audited), handOut (60 paid, to be
     * confirmed), received (100), totalize (all).
     */
    static JsonObject summary(List<JsonObject> commissions) {
        double all = 0, waiting = 0, handOut = 0, received = 0;
        for (JsonObject c : commissions) {
            double amount = Double.parseDouble(s(c, "amount"));
            int status = num(s(c, "status"));
            all += amount;
            if (status == 100) {
                received += amount;
            } else if (status == 60) {
                handOut += amount;
            } else {
                waiting += amount;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalize", money(all));
        o.addProperty("waiting", money(waiting));
        o.addProperty("handOut", money(handOut));
        o.addProperty("received", money(received));
        return o;
    }

    // ---- views: objects with the entity classes' field names ----

    /**
     * The given keys of o as they are sent when the config's is_encoding is "1": masked, the Base64 of the value
     * between two filler characters (the app drops them and decodes the rest); as they are otherwise.
     */
    JsonObject masked(JsonObject o, String... keys) {
        if ("1".equals(s(config, "is_encoding"))) {
            for (String key : keys) {
                String v = s(o, key);
                if (v != null) {
                    o.addProperty(key, "x" + java.util.Base64.getEncoder().encodeToString(v.getBytes(StandardCharsets.UTF_8)) + "x");
                }
            }
        }
        return o;
    }

    /** UserInfo of a broker. */
    JsonObject userInfo(JsonObject broker) {
        JsonObject u = pick(broker, USER_INFO);
        u.addProperty("userId", s(broker, "id"));
        JsonObject tag = byId("brokerTags", s(broker, "brokerTagId"));
        if (tag != null) {
            u.addProperty("tag", s(tag, "tagName"));
        }
        JsonObject org = byId("orgs", s(broker, "orgId"));
        if (org != null) {
            u.addProperty("orgFullName", s(org, "orgFullName"));
        }
        int signed = reached(relationsOf(ids(java.util.Collections.singletonList(broker))), 100);
        int rank = 1;
        for (JsonObject other : t("brokers")) {
            if (reached(relationsOf(ids(java.util.Collections.singletonList(other))), 100) > signed) {
                rank++;
            }
        }
        u.addProperty("ranking", String.valueOf(rank));
        return masked(u, "mphone");
    }

    /** UserInfo / BrokerOrg of an organisation (both read the same reply). */
    JsonObject orgInfo(JsonObject org) {
        JsonObject o = org.deepCopy();
        o.remove("password");
        o.addProperty("subOrgCount", String.valueOf(childOrgs(s(org, "id")).size()));
        o.addProperty("subBrokerCount", String.valueOf(brokersOf(s(org, "id")).size()));
        return o;
    }

    /** The organisations an organisation is ranked among: all main ones, or its parent's branches. */
    List<JsonObject> rankGroup(JsonObject org) {
        if ("1".equals(s(org, "orgType"))) {
            return where("orgs", "orgType", "1");
        }
        return childOrgs(s(org, "orgParentId"));
    }

    /** SubOrgRankInfo rows of some organisations, ranked by signed customers. */
    List<JsonObject> ranked(List<JsonObject> orgs) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject org : orgs) {
            Set<String> brokers = ids(brokersOf(s(org, "id")));
            List<JsonObject> relations = relationsOf(brokers);
            JsonObject sum = summary(commissionsOf(brokers));
            JsonObject r = pick(org, "id", "orgFullName", "companyLogo", "isDisabled", "isAudit");
            r.addProperty("subOrgNum", String.valueOf(childOrgs(s(org, "id")).size()));
            r.addProperty("brokerNum", String.valueOf(brokers.size()));
            r.addProperty("saleNum", String.valueOf(reached(relations, 100)));
            r.addProperty("recommendSuccess", String.valueOf(reached(relations, 40)));
            r.addProperty("visitSuccess", String.valueOf(reached(relations, 60)));
            r.addProperty("importCount", String.valueOf(reached(relations, 70)));
            r.addProperty("saleSuccess", String.valueOf(reached(relations, 100)));
            r.addProperty("brokerageNum", s(sum, "totalize"));
            r.addProperty("amount", s(sum, "totalize"));
            r.addProperty("amount1", s(sum, "waiting"));
            r.addProperty("amount2", s(sum, "handOut"));
            r.addProperty("amount3", s(sum, "received"));
            rows.add(masked(r, "brokerageNum"));
        }
        rows.sort((a, b) -> num(s(b, "saleNum")) - num(s(a, "saleNum")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("orgRank", String.valueOf(i + 1));
        }
        return rows;
    }

    /** BuildingRespose of a building. */
    JsonObject buildingRow(JsonObject b) {
        JsonObject o = pick(b, BUILDING_ROW);
        o.addProperty("cityId", s(b, "city"));
        o.addProperty("flag", "1".equals(s(b, "isRecommand")) ? "recommend" : "");
        return o;
    }

    /** BuildDetail of a building. */
    JsonObject buildDetail(JsonObject b) {
        JsonObject o = pick(b, BUILD_DETAIL);
        JsonArray items = new JsonArray();
        for (JsonElement gw : b.getAsJsonArray("items")) {
            items.add(pick(gw.getAsJsonObject(), "name", "phone", "picUrl"));
        }
        o.add("items", items);
        o.addProperty("recommendedNum", String.valueOf(where("relations", "buildingId", s(b, "id")).size()));
        return o;
    }

    /** CommissonInfo of a commission. */
    JsonObject commissionInfo(JsonObject c) {
        JsonObject o = pick(c, "id", "amount", "status", "applyTime", "auditTime", "commissionTime", "createTime",
                "financeDate");
        o.addProperty("brokerageId", s(c, "id"));
        JsonObject relation = byId("relations", s(c, "relationId"));
        JsonObject broker = byId("brokers", s(c, "brokerId"));
        o.addProperty("brokerName", s(broker, "name"));
        o.addProperty("orgName", s(byId("orgs", s(broker, "orgId")), "orgFullName"));
        o.addProperty("clientName", s(byId("clients", s(relation, "clientId")), "name"));
        o.addProperty("buildingName", s(byId("buildings", s(relation, "buildingId")), "name"));
        o.addProperty("recommendTime", s(relation, "recommendTime"));
        return masked(o, "amount");
    }
}
