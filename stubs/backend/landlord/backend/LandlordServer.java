/*
 * Stand-in for the landlord backend (the real server can't be had here). A small working HTTP
 * server on localhost that answers every call of the app's ApiStores from data it keeps in memory,
 * seeded at start from seed.json beside this file: users and their home stays with permission
 * codes, beds, room types with default, weekday and special prices, rooms with week and day locks,
 * orders with guests and money records, staff and door-open records. Each answer is worked out
 * from the request and that data. sendCode prints the code to this server's log in place of an SMS
 * gateway. GET /web/ serves the statistics page, computed from the orders.
 *
 * Alone: mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=landlord.backend.LandlordServer
 */
package landlord.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class LandlordServer {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    static final int RESERVED = 1, CHECKED_IN = 2, CHECKED_OUT = 3, CANCEL = 4;
    static final String[] ORDER_STATUS = {"", "预定", "入住", "退房", "取消"};
    static final String[] ROLE = {"", "管家", "保洁人员", "管理员"};

    /** Answered without the status code and message of an error: the call's own failure. */
    static class Failure extends RuntimeException {
        final int statusCode;

        Failure(int statusCode, String message) {
            super(message);
            this.statusCode = statusCode;
        }
    }

    private final HttpServer http;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final List<JsonObject> users = new ArrayList<>(), homeStays = new ArrayList<>(), beds = new ArrayList<>(),
            roomTypes = new ArrayList<>(), rooms = new ArrayList<>(), orders = new ArrayList<>(),
            members = new ArrayList<>(), openHis = new ArrayList<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> readMessages = new HashSet<>();
    private int nextId = 5000;

    public static void main(String[] args) throws IOException {
        LandlordServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Landlord backend stand-in at " + server.baseUrl());
    }

    /** Starts on the given localhost port; 0 takes a free one. */
    public static LandlordServer start(int port) throws IOException {
        return new LandlordServer(port);
    }

    private LandlordServer(int port) throws IOException {
        seed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api/", this::api);
        http.createContext("/web/", this::web);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---------------------------------------------------------------- seed

    private void seed() throws IOException {
        JsonObject seed;
        try (InputStream in = LandlordServer.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        LocalDate today = LocalDate.now();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("passwordMd5", md5Upper(u.remove("password").getAsString()));
            users.add(u);
        }
        add(homeStays, seed, "homeStays");
        add(beds, seed, "beds");
        for (JsonElement e : seed.getAsJsonArray("roomTypes")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject week = t.remove("weekPrices").getAsJsonObject();
            JsonArray weekPrices = new JsonArray();
            for (String d : week.keySet()) weekPrices.add(weekPrice(t, Integer.parseInt(d), week.get(d).getAsDouble()));
            t.add("roomWeekPrices", weekPrices);
            JsonArray specials = new JsonArray();
            for (JsonElement s : t.remove("specialPrices").getAsJsonArray()) {
                JsonObject sp = s.getAsJsonObject();
                specials.add(specialPrice(t.get("roomTypeManagementId").getAsInt(),
                        today.plusDays(sp.get("dayOffset").getAsInt()), sp.get("price").getAsDouble(), id()));
            }
            t.add("roomSpecialPrices", specials);
            roomTypes.add(t);
        }
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            JsonObject r = e.getAsJsonObject();
            Set<Integer> lockedDays = new HashSet<>();
            for (JsonElement d : r.remove("weekLocks").getAsJsonArray()) lockedDays.add(d.getAsInt());
            r.add("roomWeekLocks", weekLocks(r, lockedDays));
            JsonArray dayLocks = new JsonArray();
            for (JsonElement d : r.remove("dayLocks").getAsJsonArray()) {
                dayLocks.add(dayLock(r.get("roomId").getAsInt(), today.plusDays(d.getAsJsonObject().get("dayOffset").getAsInt()), true, id()));
            }
            r.add("roomDesignationLocks", dayLocks);
            rooms.add(r);
        }
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            LocalDate start = today.plusDays(o.remove("dayOffset").getAsInt());
            o.addProperty("startTime", start.atTime(14, 0).format(TIME));
            o.addProperty("creationTime", start.minusDays(3).atTime(10, 0).format(TIME));
            o.addProperty("sourceType", 1);
            JsonObject room = find(rooms, "roomId", o.get("roomId").getAsInt());
            o.addProperty("homeStayId", room.get("homeStayId").getAsInt());
            o.add("roomFinalPrices", nightPrices(room.get("roomTypeManagementId").getAsInt(), start, o.get("timeStep").getAsInt()));
            orders.add(complete(o));
        }
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("characterDisplay", ROLE[m.get("characterId").getAsInt()]);
            members.add(m);
        }
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement e : seed.getAsJsonArray("openHis")) {
            JsonObject h = e.getAsJsonObject();
            h.addProperty("unlockTime", now.minusMinutes(h.remove("minutesAgo").getAsInt()).format(TIME));
            openHis.add(h);
        }
    }

    private static void add(List<JsonObject> to, JsonObject seed, String key) {
        for (JsonElement e : seed.getAsJsonArray(key)) to.add(e.getAsJsonObject());
    }

    private int id() {
        return nextId++;
    }

    private JsonObject weekPrice(JsonObject type, int day, double price) {
        JsonObject w = new JsonObject();
        w.addProperty("roomWeekPriceId", id());
        w.addProperty("roomTypeManagementId", type.get("roomTypeManagementId").getAsInt());
        w.addProperty("weekDayTypeId", day);
        w.addProperty("weekDayTypeDisplay", WEEK[day]);
        w.addProperty("price", price);
        return w;
    }

    /** A room's seven weekday locks, Sunday first; the given weekdays are locked. */
    private JsonArray weekLocks(JsonObject room, Set<Integer> lockedDays) {
        JsonArray weekLocks = new JsonArray();
        for (int d = 0; d < 7; d++) {
            JsonObject w = new JsonObject();
            w.addProperty("roomWeekLockId", id());
            w.addProperty("roomId", room.get("roomId").getAsInt());
            w.addProperty("homeStayId", room.get("homeStayId").getAsInt());
            w.addProperty("weekDayTypeId", d);
            w.addProperty("weekDayTypeDisplay", WEEK[d]);
            w.addProperty("isLocked", lockedDays.contains(d));
            weekLocks.add(w);
        }
        return weekLocks;
    }

    private static JsonObject specialPrice(int typeId, LocalDate day, double price, int id) {
        JsonObject s = new JsonObject();
        s.addProperty("roomSpecialPriceId", id);
        s.addProperty("roomTypeManagementId", typeId);
        s.addProperty("specialTime", day.atStartOfDay().format(TIME));
        s.addProperty("price", price);
        return s;
    }

    private static JsonObject dayLock(int roomId, LocalDate day, boolean locked, int id) {
        JsonObject d = new JsonObject();
        d.addProperty("roomDesignationLockId", id);
        d.addProperty("roomId", roomId);
        d.addProperty("date", day.atStartOfDay().format(TIME));
        d.addProperty("isLocked", locked);
        d.addProperty("weekDayTypeId", day.getDayOfWeek().getValue() % 7);
        d.addProperty("weekDay", WEEK[day.getDayOfWeek().getValue() % 7]);
        return d;
    }

    // ---------------------------------------------------------------- http

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        java.io.ByteArrayOutputStream buffer = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        String raw = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        JsonElement body = raw.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(raw);
        JsonObject answer = new JsonObject();
        try {
            JsonElement data;
            synchronized (this) {
                Integer userId = name.equals("login") || name.equals("sendCode") ? null : user(ex.getRequestHeaders().getFirst("token"));
                data = call(name, query, body, userId);
            }
            answer.addProperty("statusCode", 200);
            answer.addProperty("success", true);
            answer.addProperty("message", "操作成功");
            answer.add("data", data);
        } catch (Failure f) {
            answer.addProperty("statusCode", f.statusCode);
            answer.addProperty("success", false);
            answer.addProperty("message", f.getMessage());
        }
        send(ex, "application/json", gson.toJson(answer));
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws java.io.UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private Integer user(String token) {
        Integer userId = token == null ? null : tokens.get(token);
        if (userId == null) throw new Failure(303, "登录已过期，请重新登录");
        return userId;
    }

    private JsonElement call(String name, Map<String, String> q, JsonElement body, Integer userId) {
        JsonObject m = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (name) {
            case "login": return login(m);
            case "sendCode": return sendCode(q.get("phoneNumber"));
            case "loginWithPhone": return loginWithPhone(userId, q.get("phone"), q.get("registrationId"));
            case "changePassword": return changePassword(userId, m);
            case "getHomeStayList": return homeStayList(q.get("userId"));
            case "getPermission": return permissions(q.get("id"), q.get("businessId"));
            case "getBedList": return list(beds, b -> b.get("homeStayId").getAsString().equals(q.get("homeStayId")));
            case "editBed": return editBed(m);
            case "deleteBed": return remove(beds, "bedId", q.get("bedId"));
            case "getRoomTypeList": return page(m, typesOf(integer(m, "homeStayId")).stream().map(this::typeSummary).collect(Collectors.toList()));
            case "getRoomTypeDetail": return typeDetail(find(roomTypes, "roomTypeManagementId", number(q.get("id"))));
            case "saveRoomType": return saveRoomType(m);
            case "deleteRoomType": return remove(roomTypes, "roomTypeManagementId", q.get("roomTypeManagementId"));
            case "editWeekPrice": return editWeekPrice(body.getAsJsonArray());
            case "editSpecialPrice": return editSpecialPrice(m);
            case "deleteSpecialPrice": return deleteSpecialPrice(number(q.get("roomSpecialPriceId")));
            case "resetSpecialPrice": return resetSpecialPrice(number(q.get("id")));
            case "getRoomList": return page(m, roomsOf(integer(m, "homeStayId")).stream().map(this::roomView).collect(Collectors.toList()));
            case "getRoomDetail": return roomView(find(rooms, "roomId", number(q.get("roomId"))));
            case "editRoom": return editRoom(m);
            case "deleteRoom": return remove(rooms, "roomId", q.get("roomId"));
            case "editWeekLock": return editWeekLock(body.getAsJsonArray());
            case "getDayLockList": return dayLocks(m);
            case "editDayLock": return editDayLock(m);
            case "getHomeRoomState": return roomState(m);
            case "getHomeRoomOrderList": return ordersInRange(m);
            case "getOrderList": return orderList(m);
            case "getOrderDetail": return find(orders, "orderId", q.get("orderId"));
            case "preMakeOrderInfo": return preMakeOrder(m);
            case "editOrder": return editOrder(m);
            case "updateOrder": return updateOrder(m);
            case "getMemberList": return page(m, list(members, x -> x.get("referenceId").getAsInt() == integer(m, "referenceId")));
            case "editMember": return editMember(m);
            case "deleteMember": return remove(members, "personnelManagementId", q.get("personnelManagementId"));
            case "getOpenKeyHis": return page(m, list(openHis, h -> h.get("orderId").getAsString().equals(string(m, "orderId"))));
            case "readMsg": return readMsg(userId, body.getAsJsonArray());
            default: throw new Failure(404, "未知接口 " + name);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            throw new Failure(400, "无效的参数");
        }
    }

    private static int integer(JsonObject m, String key) {
        return m.has(key) && !m.get(key).isJsonNull() ? m.get(key).getAsInt() : 0;
    }

    private static String string(JsonObject m, String key) {
        return m.has(key) && !m.get(key).isJsonNull() ? m.get(key).getAsString() : "";
    }

    private static JsonObject find(List<JsonObject> from, String key, Object value) {
        for (JsonObject o : from) {
            if (o.get(key).getAsString().equals(String.valueOf(value))) return o;
        }
        throw new Failure(400, "数据不存在");
    }

    private static JsonArray list(List<JsonObject> from, Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        from.stream().filter(keep).forEach(out::add);
        return out;
    }

    private static JsonElement remove(List<JsonObject> from, String key, String value) {
        from.remove(find(from, key, value));
        return ok();
    }

    private static JsonElement ok() {
        return new com.google.gson.JsonPrimitive(true);
    }

    /** One page of the items: pageIndex counts from 1. */
    private static JsonObject page(JsonObject m, Iterable<? extends JsonElement> all) {
        List<JsonElement> items = new ArrayList<>();
        all.forEach(items::add);
        int size = Math.max(1, integer(m, "pageSize")), index = Math.max(1, integer(m, "pageIndex"));
        JsonArray page = new JsonArray();
        items.stream().skip((long) (index - 1) * size).limit(size).forEach(page::add);
        JsonObject p = new JsonObject();
        p.add("items", page);
        p.addProperty("totalCount", items.size());
        return p;
    }

    static String md5Upper(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static LocalDate day(String time) {
        return LocalDateTime.parse(time, TIME).toLocalDate();
    }

    // ---------------------------------------------------------------- users

    private JsonElement login(JsonObject m) {
        JsonObject u = users.stream().filter(x -> x.get("userAccount").getAsString().equals(string(m, "account")))
                .findFirst().orElseThrow(() -> new Failure(400, "账号不存在"));
        String code = string(m, "code");
        if (!code.isEmpty()) {
            if (!code.equals(smsCodes.remove(u.get("userAccount").getAsString()))) throw new Failure(400, "验证码错误");
        } else if (!u.get("passwordMd5").getAsString().equals(string(m, "password"))) {
            throw new Failure(400, "账号或密码错误");
        }
        if (!string(m, "registrationId").isEmpty()) u.addProperty("registrationId", string(m, "registrationId"));
        String token = UUID.randomUUID().toString();
        tokens.put(token, u.get("userId").getAsInt());
        JsonObject info = new JsonObject();
        info.addProperty("userId", u.get("userId").getAsInt());
        info.addProperty("userAccount", u.get("userAccount").getAsString());
        info.addProperty("token", token);
        return info;
    }

    private JsonElement sendCode(String phone) {
        if (phone == null || phone.length() != 11) throw new Failure(400, "手机号格式不正确");
        if (users.stream().noneMatch(u -> u.get("userAccount").getAsString().equals(phone))) throw new Failure(400, "该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[landlord stand-in] SMS code for " + phone + ": " + code);
        return ok();
    }

    /** The code sendCode issued to this phone and that is not used yet. */
    public synchronized String issuedCode(String phone) {
        return smsCodes.get(phone);
    }

    private JsonElement loginWithPhone(int userId, String phone, String registrationId) {
        JsonObject u = find(users, "userId", userId);
        if (!u.get("userAccount").getAsString().equals(phone)) throw new Failure(400, "账号不匹配");
        u.addProperty("registrationId", registrationId);
        return ok();
    }

    /** The push registration id the user's device sent last, or null. */
    public synchronized String registrationId(String account) {
        JsonObject u = find(users, "userAccount", account);
        return u.has("registrationId") ? u.get("registrationId").getAsString() : null;
    }

    private JsonElement changePassword(int userId, JsonObject m) {
        JsonObject u = find(users, "userId", userId);
        if (integer(m, "userId") != userId || !u.get("userAccount").getAsString().equals(string(m, "account"))) {
            throw new Failure(400, "账号不匹配");
        }
        if (!string(m, "code").equals(smsCodes.remove(string(m, "account")))) throw new Failure(400, "验证码错误");
        u.addProperty("passwordMd5", string(m, "newPassword"));
        tokens.values().removeIf(id -> id == userId);
        return ok();
    }

    private JsonElement homeStayList(String userId) {
        JsonObject u = find(users, "userId", userId);
        JsonArray out = new JsonArray();
        for (String id : u.getAsJsonObject("homeStays").keySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("key", id);
            entry.addProperty("value", find(homeStays, "homeStayId", id).get("homeStayName").getAsString());
            out.add(entry);
        }
        return out;
    }

    private JsonElement permissions(String userId, String homeStayId) {
        JsonObject stays = find(users, "userId", userId).getAsJsonObject("homeStays");
        if (!stays.has(homeStayId)) throw new Failure(400, "无权管理该民宿");
        return stays.get(homeStayId);
    }

    private JsonElement readMsg(int userId, JsonArray ids) {
        for (JsonElement id : ids) readMessages.add(userId + "/" + id.getAsString());
        return ok();
    }

    /** Whether the user marked this message read. */
    public synchronized boolean isRead(int userId, String messageId) {
        return readMessages.contains(userId + "/" + messageId);
    }

    // ---------------------------------------------------------------- room types, beds, prices

    private List<JsonObject> typesOf(int homeStayId) {
        return roomTypes.stream().filter(t -> t.get("homeStayId").getAsInt() == homeStayId).collect(Collectors.toList());
    }

    private List<JsonObject> roomsOf(int homeStayId) {
        return rooms.stream().filter(r -> r.get("homeStayId").getAsInt() == homeStayId).collect(Collectors.toList());
    }

    private JsonObject typeSummary(JsonObject t) {
        JsonObject s = t.deepCopy();
        int typeId = t.get("roomTypeManagementId").getAsInt();
        s.addProperty("homeRoomCount", rooms.stream().filter(r -> r.get("roomTypeManagementId").getAsInt() == typeId).count());
        beds.stream().filter(b -> b.get("bedId").getAsInt() == t.get("bedId").getAsInt()).findFirst()
                .ifPresent(b -> s.addProperty("bedTypeDisplay", b.get("bedDisplay").getAsString()));
        return s;
    }

    private JsonObject typeDetail(JsonObject t) {
        JsonObject d = typeSummary(t);
        JsonArray ofType = new JsonArray();
        rooms.stream().filter(r -> r.get("roomTypeManagementId").getAsInt() == t.get("roomTypeManagementId").getAsInt())
                .map(this::roomView).forEach(ofType::add);
        d.add("homeStayRoomDetails", ofType);
        return d;
    }

    private JsonElement saveRoomType(JsonObject m) {
        if (string(m, "roomTypeDisplay").isEmpty()) throw new Failure(400, "请填写房型名称");
        find(beds, "bedId", integer(m, "bedId"));
        JsonObject t;
        if (integer(m, "roomTypeManagementId") == 0) {
            t = new JsonObject();
            t.addProperty("roomTypeManagementId", id());
            t.addProperty("homeStayId", integer(m, "homeStayId"));
            t.add("roomWeekPrices", new JsonArray());
            t.add("roomSpecialPrices", new JsonArray());
            roomTypes.add(t);
        } else {
            t = find(roomTypes, "roomTypeManagementId", integer(m, "roomTypeManagementId"));
        }
        t.addProperty("roomTypeDisplay", string(m, "roomTypeDisplay"));
        t.addProperty("bedId", integer(m, "bedId"));
        t.addProperty("checkInCount", Integer.parseInt(string(m, "checkInCount")));
        t.addProperty("price", Double.parseDouble(string(m, "price")));
        return ok();
    }

    private JsonElement editBed(JsonObject m) {
        if (string(m, "bedDisplay").isEmpty()) throw new Failure(400, "请填写床型");
        JsonObject b = new JsonObject();
        b.addProperty("bedId", id());
        b.addProperty("homeStayId", integer(m, "homeStayId"));
        b.addProperty("bedDisplay", string(m, "bedDisplay"));
        beds.add(b);
        return ok();
    }

    /** Sets each weekday's own price; weekdays without one keep the default price. */
    private JsonElement editWeekPrice(JsonArray list) {
        for (JsonElement e : list) {
            JsonObject w = e.getAsJsonObject();
            JsonObject t = find(roomTypes, "roomTypeManagementId", integer(w, "roomTypeManagementId"));
            JsonArray prices = t.getAsJsonArray("roomWeekPrices");
            for (int i = prices.size() - 1; i >= 0; i--) {
                if (prices.get(i).getAsJsonObject().get("weekDayTypeId").getAsInt() == integer(w, "weekDayTypeId")) prices.remove(i);
            }
            prices.add(weekPrice(t, integer(w, "weekDayTypeId"), w.get("price").getAsDouble()));
        }
        return ok();
    }

    private JsonElement editSpecialPrice(JsonObject m) {
        JsonObject t = find(roomTypes, "roomTypeManagementId", integer(m, "roomTypeManagementId"));
        LocalDate day = day(string(m, "specialTime"));
        JsonArray specials = t.getAsJsonArray("roomSpecialPrices");
        for (int i = specials.size() - 1; i >= 0; i--) {
            JsonObject s = specials.get(i).getAsJsonObject();
            if (s.get("roomSpecialPriceId").getAsInt() == integer(m, "roomSpecialPriceId") || day(s.get("specialTime").getAsString()).equals(day)) {
                specials.remove(i);
            }
        }
        specials.add(specialPrice(t.get("roomTypeManagementId").getAsInt(), day, m.get("price").getAsDouble(), id()));
        return ok();
    }

    private JsonElement deleteSpecialPrice(int id) {
        for (JsonObject t : roomTypes) {
            JsonArray specials = t.getAsJsonArray("roomSpecialPrices");
            for (int i = 0; i < specials.size(); i++) {
                if (specials.get(i).getAsJsonObject().get("roomSpecialPriceId").getAsInt() == id) {
                    specials.remove(i);
                    return ok();
                }
            }
        }
        throw new Failure(400, "数据不存在");
    }

    /** Removes the room type's special prices from today on. */
    private JsonElement resetSpecialPrice(int typeId) {
        JsonArray specials = find(roomTypes, "roomTypeManagementId", typeId).getAsJsonArray("roomSpecialPrices");
        for (int i = specials.size() - 1; i >= 0; i--) {
            if (!day(specials.get(i).getAsJsonObject().get("specialTime").getAsString()).isBefore(LocalDate.now())) specials.remove(i);
        }
        return ok();
    }

    /** A night's price: a special price for the day, else the weekday's own price, else the default. */
    private double price(JsonObject type, LocalDate day) {
        for (JsonElement s : type.getAsJsonArray("roomSpecialPrices")) {
            if (day(s.getAsJsonObject().get("specialTime").getAsString()).equals(day)) return s.getAsJsonObject().get("price").getAsDouble();
        }
        for (JsonElement w : type.getAsJsonArray("roomWeekPrices")) {
            JsonObject p = w.getAsJsonObject();
            if (p.get("weekDayTypeId").getAsInt() == day.getDayOfWeek().getValue() % 7) {
                return p.get("price").getAsDouble();
            }
        }
        return type.get("price").getAsDouble();
    }

    private JsonArray nightPrices(int typeId, LocalDate start, int nights) {
        JsonObject type = find(roomTypes, "roomTypeManagementId", typeId);
        JsonArray out = new JsonArray();
        for (int i = 0; i < nights; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("time", start.plusDays(i).atStartOfDay().format(TIME));
            p.addProperty("price", price(type, start.plusDays(i)));
            out.add(p);
        }
        return out;
    }

    // ---------------------------------------------------------------- rooms and locks

    private JsonObject roomView(JsonObject r) {
        JsonObject v = r.deepCopy();
        v.addProperty("isRoomLocked", locked(r, LocalDate.now()));
        homeStays.stream().filter(h -> h.get("homeStayId").getAsInt() == r.get("homeStayId").getAsInt()).findFirst()
                .ifPresent(h -> v.addProperty("homeStayName", h.get("homeStayName").getAsString()));
        return v;
    }

    /** A lock given for the day wins over the weekday's lock. */
    private static boolean locked(JsonObject room, LocalDate day) {
        for (JsonElement d : room.getAsJsonArray("roomDesignationLocks")) {
            JsonObject lock = d.getAsJsonObject();
            if (day(lock.get("date").getAsString()).equals(day)) return lock.get("isLocked").getAsBoolean();
        }
        for (JsonElement w : room.getAsJsonArray("roomWeekLocks")) {
            JsonObject lock = w.getAsJsonObject();
            if (lock.get("weekDayTypeId").getAsInt() == day.getDayOfWeek().getValue() % 7) return lock.get("isLocked").getAsBoolean();
        }
        return false;
    }

    private JsonElement editRoom(JsonObject m) {
        if (string(m, "roomNo").isEmpty()) throw new Failure(400, "请填写房间名称");
        JsonObject r;
        if (integer(m, "roomId") == 0) {
            r = new JsonObject();
            r.addProperty("roomId", id());
            r.addProperty("homeStayId", integer(m, "homeStayId"));
            r.addProperty("electricity", 1.0);
            r.addProperty("standardCheckInDate", "");
            r.addProperty("standardCheckOutDate", "");
            r.add("roomWeekLocks", weekLocks(r, new HashSet<>()));
            r.add("roomDesignationLocks", new JsonArray());
            rooms.add(r);
        } else {
            r = find(rooms, "roomId", integer(m, "roomId"));
        }
        r.addProperty("roomNo", string(m, "roomNo"));
        r.addProperty("floor", integer(m, "floor"));
        if (m.has("roomTypeManagementId")) {
            r.addProperty("roomTypeManagementId", find(roomTypes, "roomTypeManagementId", integer(m, "roomTypeManagementId")).get("roomTypeManagementId").getAsInt());
        }
        if (m.has("standardCheckInDate")) r.addProperty("standardCheckInDate", string(m, "standardCheckInDate"));
        if (m.has("standardCheckOutDate")) r.addProperty("standardCheckOutDate", string(m, "standardCheckOutDate"));
        return ok();
    }

    private JsonElement editWeekLock(JsonArray list) {
        for (JsonElement e : list) {
            JsonObject w = e.getAsJsonObject();
            for (JsonElement l : find(rooms, "roomId", integer(w, "roomId")).getAsJsonArray("roomWeekLocks")) {
                if (l.getAsJsonObject().get("weekDayTypeId").getAsInt() == integer(w, "weekDayTypeId")) {
                    l.getAsJsonObject().addProperty("isLocked", w.get("isLocked").getAsBoolean());
                }
            }
        }
        return ok();
    }

    private JsonElement dayLocks(JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonElement d : find(rooms, "roomId", integer(m, "roomId")).getAsJsonArray("roomDesignationLocks")) {
            LocalDate day = day(d.getAsJsonObject().get("date").getAsString());
            if (day.getYear() == integer(m, "year") && day.getMonthValue() == integer(m, "month")) out.add(d);
        }
        return out;
    }

    private JsonElement editDayLock(JsonObject m) {
        JsonObject room = find(rooms, "roomId", integer(m, "roomId"));
        LocalDate day = day(string(m, "designationTime"));
        JsonArray locks = room.getAsJsonArray("roomDesignationLocks");
        for (int i = locks.size() - 1; i >= 0; i--) {
            JsonObject l = locks.get(i).getAsJsonObject();
            if (l.get("roomDesignationLockId").getAsInt() == integer(m, "roomDesignationLockId") || day(l.get("date").getAsString()).equals(day)) {
                locks.remove(i);
            }
        }
        locks.add(dayLock(room.get("roomId").getAsInt(), day, m.get("isLocked").getAsBoolean(), id()));
        return ok();
    }

    // ---------------------------------------------------------------- room state

    /** The 31 days around the query date: queryDay days before it, the day itself and queryDay after. */
    private static List<LocalDate> range(JsonObject m) {
        LocalDate center = day(string(m, "queryDate"));
        int half = integer(m, "queryDay");
        List<LocalDate> days = new ArrayList<>();
        for (int i = -half; i <= half; i++) days.add(center.plusDays(i));
        return days;
    }

    private JsonElement roomState(JsonObject m) {
        List<LocalDate> days = range(m);
        JsonArray items = new JsonArray();
        for (JsonObject type : typesOf(integer(m, "homeStayId"))) {
            JsonObject item = new JsonObject();
            int typeId = type.get("roomTypeManagementId").getAsInt();
            item.addProperty("roomTypeManagementId", typeId);
            item.addProperty("roomTypeDisplay", type.get("roomTypeDisplay").getAsString());
            item.addProperty("checkInCount", type.get("checkInCount").getAsInt());
            JsonArray typeRooms = new JsonArray();
            for (JsonObject r : rooms) {
                if (r.get("roomTypeManagementId").getAsInt() != typeId) continue;
                JsonObject room = new JsonObject();
                room.addProperty("roomId", r.get("roomId").getAsInt());
                room.addProperty("roomNo", r.get("roomNo").getAsString());
                JsonArray calendar = new JsonArray();
                for (LocalDate d : days) {
                    JsonObject lock = dayLock(r.get("roomId").getAsInt(), d, locked(r, d), 0);
                    calendar.add(lock);
                }
                room.add("roomLockedCalendarList", calendar);
                typeRooms.add(room);
            }
            item.add("rooms", typeRooms);
            JsonArray money = new JsonArray();
            for (LocalDate d : days) {
                JsonObject p = new JsonObject();
                p.addProperty("date", d.atStartOfDay().format(TIME));
                p.addProperty("price", String.valueOf(price(type, d)));
                p.addProperty("roomTypeManagementId", typeId);
                p.addProperty("weekDayTypeId", d.getDayOfWeek().getValue() % 7);
                p.addProperty("weekDay", WEEK[d.getDayOfWeek().getValue() % 7]);
                money.add(p);
            }
            item.add("roomSpecialCalendarList", money);
            items.add(item);
        }
        JsonObject state = new JsonObject();
        state.add("roomStateItemList", items);
        return state;
    }

    private static boolean overlaps(JsonObject order, LocalDate from, LocalDate toInclusive) {
        LocalDate start = day(order.get("startTime").getAsString());
        LocalDate end = start.plusDays(Math.max(1, order.get("timeStep").getAsInt()) - 1);
        return !end.isBefore(from) && !start.isAfter(toInclusive);
    }

    private JsonElement ordersInRange(JsonObject m) {
        List<LocalDate> days = range(m);
        return list(orders, o -> o.get("homeStayId").getAsInt() == integer(m, "homeStayId")
                && o.get("orderStatus").getAsInt() != CANCEL && overlaps(o, days.get(0), days.get(days.size() - 1)));
    }

    // ---------------------------------------------------------------- orders

    private JsonElement orderList(JsonObject m) {
        String key = string(m, "queryField");
        List<JsonObject> found = orders.stream()
                .filter(o -> o.get("homeStayId").getAsInt() == integer(m, "homeStayId"))
                .filter(o -> key.isEmpty() || o.get("roomNo").getAsString().contains(key) || o.get("customer").getAsString().contains(key)
                        || o.get("phone").getAsString().contains(key) || o.get("orderId").getAsString().contains(key))
                .sorted(Comparator.comparing((JsonObject o) -> o.get("startTime").getAsString()).reversed())
                .collect(Collectors.toList());
        return page(m, found);
    }

    /** Refuses a stay that meets another live order of the room, or a locked day. A stay that has
     *  checked out holds the room no longer, from today on. */
    private void checkFree(int roomId, String orderId, LocalDate start, int nights) {
        JsonObject room = find(rooms, "roomId", roomId);
        for (int i = 0; i < nights; i++) {
            if (locked(room, start.plusDays(i))) throw new Failure(400, "该房间在所选日期已锁房");
        }
        LocalDate last = start.plusDays(nights - 1), yesterday = LocalDate.now().minusDays(1);
        for (JsonObject o : orders) {
            int status = o.get("orderStatus").getAsInt();
            LocalDate held = status == CHECKED_OUT && last.isAfter(yesterday) ? yesterday : last;
            if (o.get("roomId").getAsInt() == roomId && !o.get("orderId").getAsString().equals(orderId)
                    && status != CANCEL && !held.isBefore(start) && overlaps(o, start, held)) {
                throw new Failure(400, "所选时间段已有订单");
            }
        }
    }

    private JsonElement preMakeOrder(JsonObject m) {
        int nights = integer(m, "timeStep");
        if (nights <= 0) throw new Failure(400, "订单时间至少为一天");
        LocalDate start = day(string(m, "startTime"));
        JsonObject room = find(rooms, "roomId", integer(m, "roomId"));
        JsonObject type = find(roomTypes, "roomTypeManagementId", integer(m, "roomTypeManagementId"));
        checkFree(room.get("roomId").getAsInt(), string(m, "orderId"), start, nights);
        JsonObject info = typeSummary(type);
        info.addProperty("roomId", room.get("roomId").getAsInt());
        info.addProperty("roomNo", room.get("roomNo").getAsString());
        info.addProperty("startTime", string(m, "startTime"));
        info.addProperty("timeStep", nights);
        JsonArray prices = nightPrices(type.get("roomTypeManagementId").getAsInt(), start, nights);
        info.add("roomFinalPrices", prices);
        double total = 0;
        for (JsonElement p : prices) total += p.getAsJsonObject().get("price").getAsDouble();
        info.addProperty("totalPrice", total);
        return info;
    }

    /** Fills what an order shows from its room, status, nights and money records. */
    private JsonObject complete(JsonObject o) {
        JsonObject room = find(rooms, "roomId", o.get("roomId").getAsInt());
        JsonObject type = find(roomTypes, "roomTypeManagementId", room.get("roomTypeManagementId").getAsInt());
        o.addProperty("roomNo", room.get("roomNo").getAsString());
        o.addProperty("floor", room.get("floor").getAsInt());
        o.addProperty("roomTypeManagementId", type.get("roomTypeManagementId").getAsInt());
        o.addProperty("roomTypeManagementName", type.get("roomTypeDisplay").getAsString());
        o.addProperty("orderStatusDisplay", ORDER_STATUS[o.get("orderStatus").getAsInt()]);
        o.addProperty("sourceTypeDisplay", "自来客");
        LocalDate start = day(o.get("startTime").getAsString());
        o.addProperty("endTime", start.plusDays(o.get("timeStep").getAsInt()).atTime(12, 0).format(TIME));
        double deposit = 0, rate = 0, total = 0;
        for (JsonElement f : o.getAsJsonArray("financialInfoList")) {
            JsonObject fi = f.getAsJsonObject();
            double price = fi.get("price").getAsDouble();
            switch (fi.get("financialType").getAsInt()) {
                case 1: deposit += price; break;
                case 2: deposit -= price; break;
                case 3: rate += price; break;
                case 4: rate -= price; break;
                default: break;
            }
        }
        if (o.has("roomFinalPrices")) {
            for (JsonElement p : o.getAsJsonArray("roomFinalPrices")) total += p.getAsJsonObject().get("price").getAsDouble();
        }
        o.addProperty("depositPrice", deposit);
        o.addProperty("roomRatePrice", rate);
        if (!o.has("totalPrice") || o.get("totalPrice").getAsDouble() <= 0) o.addProperty("totalPrice", total);
        return o;
    }

    private JsonElement editOrder(JsonObject m) {
        int nights = integer(m, "timeStep");
        if (nights <= 0) throw new Failure(400, "至少选择一天");
        if (string(m, "customer").isEmpty() || string(m, "phone").isEmpty()) throw new Failure(400, "请填写主入住人");
        checkFree(integer(m, "roomId"), string(m, "orderId"), day(string(m, "startTime")), nights);
        JsonObject o = m.deepCopy();
        String now = LocalDateTime.now().format(TIME);
        if (string(m, "orderId").isEmpty()) {
            o.addProperty("orderId", "O" + id());
            o.addProperty("creationTime", now);
        } else {
            JsonObject old = find(orders, "orderId", string(m, "orderId"));
            o.addProperty("creationTime", old.get("creationTime").getAsString());
            orders.remove(old);
        }
        if (!o.has("financialInfoList")) o.add("financialInfoList", new JsonArray());
        if (!o.has("otherCustomerList")) o.add("otherCustomerList", new JsonArray());
        if (o.get("orderStatus").getAsInt() == CHECKED_IN && !o.has("checkInTime")) o.addProperty("checkInTime", now);
        orders.add(complete(o));
        return ok();
    }

    private JsonElement updateOrder(JsonObject m) {
        JsonObject old = find(orders, "orderId", string(m, "orderId"));
        JsonObject o = m.deepCopy();
        String now = LocalDateTime.now().format(TIME);
        if (integer(m, "orderStatus") == CHECKED_OUT && old.get("orderStatus").getAsInt() != CHECKED_OUT) o.addProperty("checkoutTime", now);
        if (integer(m, "orderStatus") == CANCEL && old.get("orderStatus").getAsInt() != CANCEL) o.addProperty("cancelTime", now);
        if (!o.has("financialInfoList")) o.add("financialInfoList", new JsonArray());
        orders.set(orders.indexOf(old), complete(o));
        return ok();
    }

    // ---------------------------------------------------------------- staff

    private JsonElement editMember(JsonObject m) {
        int role = integer(m, "characterId");
        if (role < 1 || role > 3) throw new Failure(400, "请选择角色");
        JsonObject x;
        if (integer(m, "personnelManagementId") == 0) {
            x = new JsonObject();
            x.addProperty("personnelManagementId", id());
            members.add(x);
        } else {
            x = find(members, "personnelManagementId", integer(m, "personnelManagementId"));
        }
        x.addProperty("referenceId", integer(m, "referenceId"));
        x.addProperty("characterId", role);
        x.addProperty("characterDisplay", ROLE[role]);
        x.addProperty("customer", string(m, "customer"));
        x.addProperty("phone", string(m, "phone"));
        x.addProperty("startOpeningTime", string(m, "startOpeningTime"));
        x.addProperty("endOpeningTime", string(m, "endOpeningTime"));
        return ok();
    }

    // ---------------------------------------------------------------- statistics page

    private void web(HttpExchange ex) throws IOException {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>统计</title></head><body>");
        LocalDate today = LocalDate.now();
        synchronized (this) {
            for (JsonObject h : homeStays) {
                int id = h.get("homeStayId").getAsInt();
                List<JsonObject> stayOrders = orders.stream().filter(o -> o.get("homeStayId").getAsInt() == id
                        && o.get("orderStatus").getAsInt() != CANCEL).collect(Collectors.toList());
                double revenue = stayOrders.stream().mapToDouble(o -> o.get("roomRatePrice").getAsDouble()).sum();
                long roomCount = rooms.stream().filter(r -> r.get("homeStayId").getAsInt() == id).count();
                long booked = 0;
                for (JsonObject o : stayOrders) {
                    for (int i = 0; i < o.get("timeStep").getAsInt(); i++) {
                        LocalDate d = day(o.get("startTime").getAsString()).plusDays(i);
                        if (!d.isBefore(today.minusDays(30)) && d.isBefore(today)) booked++;
                    }
                }
                String rate = roomCount == 0 ? "0" : String.format("%.1f", booked * 100.0 / (roomCount * 30));
                html.append("<section id=\"stay-").append(id).append("\" style=\"display:none\"><h2>").append(h.get("homeStayName").getAsString())
                        .append("</h2><p class=\"tab1\">经营业绩：收取房费 ¥").append(String.format("%.2f", revenue)).append("</p>")
                        .append("<p class=\"tab2\">近30天入住率：").append(rate).append("%</p>")
                        .append("<p class=\"tab3\">运营统计：订单 ").append(stayOrders.size()).append(" 个，房间 ").append(roomCount).append(" 间</p></section>");
            }
        }
        html.append("<script>var q={};(location.hash.split('?')[1]||'').split('&').forEach(function(p){var kv=p.split('=');q[kv[0]]=kv[1];});")
                .append("var s=document.getElementById('stay-'+q.homeStayId);if(s){s.style.display='block';")
                .append("['tab1','tab2','tab3'].forEach(function(t){if(q[t]!=='1'){s.querySelector('.'+t).style.display='none';}});}</script></body></html>");
        send(ex, "text/html", html.toString());
    }
}
