package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the POS server, the maker's back end that the app talks to over HTTP and that
 * can't be had here. It serves only the endpoints the app calls, each working on data the server
 * keeps in memory, seeded from pos-server-data.json beside this file: a cashier logs in with the
 * passwords of the data, a gate ticket passes for its number of people and is then used up (an
 * "unlimited" annual card is not), a ticket it doesn't know is refused, a face bound to a ticket
 * lets the face pass, a payment takes the amount from the payment code's balance or is refused,
 * logs are stored, and so on. There is no face matcher: a face is recognised when its
 * image is, byte for byte, one of the faces the server holds.
 *
 * Requests are POSTs of JSON (the face binding a multipart form; the offline face model's download
 * a GET). Replies are
 * {"status": "success", "result": ...} or {"status": "error", "messages": [...], "errorCode": n};
 * an unknown path gets 404.
 *
 * Start: PosServer.start(port) (port 0 picks a free one) on 127.0.0.1, or
 * main([port [data file]]), which serves on 8080 by default.
 */
public class PosServer {

    public static final String DATA_FILE = "stubs/standin/server/pos-server-data.json";

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private int serial = 1000;

    private interface Endpoint {
        JsonElement handle(Call call) throws Refusal;
    }

    /** A request the server refuses, with the message and code it answers. */
    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its params, its file parts, and its headers. */
    private static class Call {
        final JsonObject params;
        final Map<String, byte[]> files;
        final HttpExchange exchange;

        Call(JsonObject params, Map<String, byte[]> files, HttpExchange exchange) {
            this.params = params;
            this.files = files;
            this.exchange = exchange;
        }

        String text(String key) {
            JsonElement value = params.get(key);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        BigDecimal number(String key) {
            String value = text(key);
            return value == null || value.isEmpty() ? null : new BigDecimal(value);
        }
    }

    private PosServer(int port, JsonObject data) throws IOException {
        this.data = data;
        endpoints.put("/pos/v1/cashier/login", this::cashierLogin);
        endpoints.put("/pos/v1/scenicspot/gateTicketingVerification", this::verifyGateTicket);
        endpoints.put("/pos/v1/scenicspot/bindTicketFace", this::bindTicketFace);
        endpoints.put("/pos/v1/scenicspot/queryTicketFaceBindInfo", this::queryTicketFaceBindInfo);
        endpoints.put("/pos/v1/scenicspot/saveGatePassLog", this::saveGatePassLog);
        endpoints.put("/pos/v1/scenicspot/queryTicketingDevice", this::queryTicketingDevice);
        endpoints.put("/pos/v1_02/crmapi/RecordCustomerOpenGatewayLog", this::recordOpenGatewayLog);
        endpoints.put("/pos/v1/passproduct/attendance", this::attendPassProduct);
        endpoints.put("/pos/v1/prepaidCard/queryNoActiveCardsByNumberRange", this::queryNoActiveCards);
        endpoints.put("/pos/v1/prepaidCard/queryPrepaidCard", this::queryPrepaidCard);
        endpoints.put("/pos/v1/prepaidCard/queryPrepaidCardUsedLogs", this::queryPrepaidCardUsedLogs);
        endpoints.put("/pos/v1/version/get/", this::getVersion);
        endpoints.put("/pos/v1/product/queryProductSnVOs", this::queryProductSns);
        endpoints.put("/pos/v1/iot/products/list", this::listIotProducts);
        endpoints.put("/pos/v1/pay/generalCodeCheck", this::generalCodeCheck);
        endpoints.put("/pos/v1/pay/cancelOnlinePay", this::cancelOnlinePay);
        endpoints.put("/pos/v1/pay/cancelGeneralCodePay", this::cancelGeneralCodePay);
        endpoints.put("/pos/v1/stocktaking/queryStocktakingTaskDetail", this::queryStocktakingTaskDetail);
        endpoints.put("/pos/v1/ticket/queryTicketSimpleInfoForStockTaking", this::queryTicketsForStockTaking);
        endpoints.put("/pos/v1/stocktaking/commitStockTaking", call -> commitStockTaking(call, false));
        endpoints.put("/pos/v1/stocktaking/commitAreaStockTaking", call -> commitStockTaking(call, true));
        endpoints.put("/pos/v1/stocktaking/saveStocktakingTask", this::saveStocktakingTask);
        endpoints.put("/pos/v1/groupBuyCoupon/calculateConsume", this::calculateCouponConsume);
        endpoints.put("/pos/v1/customer/searchCustomers", this::searchCustomers);
        endpoints.put("/pos/v1/customer/queryCustomerByFace", this::queryCustomerByFace);
        endpoints.put("/pos/v1/customer/queryDiscountTimes", this::queryDiscountTimes);
        endpoints.put("/pos/v1/customer/queryCustomerAttachedInfo", this::queryCustomerAttachedInfo);
        endpoints.put("/pos/v1/pay/onlinePay", this::onlinePay);
        endpoints.put("/pos/v1/ticket/uploadTicket", this::uploadTicket);
        endpoints.put("/pos/v1/face/searchFaces", this::searchFaces);
        endpoints.put("/pos/v1/face/queryAllFaceInfo", call -> list("faces").deepCopy());
        endpoints.put("/pos/v1/face/addCustomerImageRecognition", this::addCustomerImageRecognition);
        endpoints.put("/pos/v1/face/queryFaceConfig", call -> data.get("faceConfig"));
        endpoints.put("/pos/v1/venue/apptOpenDoor", this::openDoorByBooking);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Serves on 127.0.0.1:port (0: a free port) with the data of DATA_FILE. */
    public static PosServer start(int port) throws IOException {
        return start(port, new File(DATA_FILE));
    }

    public static PosServer start(int port, File dataFile) throws IOException {
        String json = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        return new PosServer(port, JsonParser.parseString(json).getAsJsonObject());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFile = new File(args.length > 1 ? args[1] : DATA_FILE);
        PosServer server = start(port, dataFile);
        System.out.println("POS stand-in server on " + server.getUrl());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The root address to give the app, e.g. "http://127.0.0.1:8080". */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of one of the server's lists (what it was seeded with and what it has stored). */
    public synchronized JsonArray records(String name) {
        return list(name).deepCopy();
    }

    // ── dispatch ──

    private void serve(HttpExchange exchange) throws IOException {
        if ("/pos/v1/face/downloadModel".equals(exchange.getRequestURI().getPath())) {
            // The offline face model (the vendor's library, not to be had here): a placeholder
            // file, which the face SDK stand-in takes as the installed model.
            byte[] model = "offline face model placeholder".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, model.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(model);
            }
            return;
        }
        Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
        if (endpoint == null || !"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 404, "{\"status\":\"error\",\"messages\":[\"no such interface\"]}");
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        JsonObject params = new JsonObject();
        Map<String, byte[]> files = new HashMap<>();
        if (type != null && type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else if (body.length > 0) {
            params = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        JsonObject reply = new JsonObject();
        synchronized (this) {
            try {
                JsonElement result = endpoint.handle(new Call(params, files, exchange));
                reply.addProperty("status", "success");
                reply.add("result", result == null ? JsonNull.INSTANCE : result);
            } catch (Refusal refusal) {
                reply.addProperty("status", "error");
                JsonArray messages = new JsonArray();
                messages.add(refusal.getMessage());
                reply.add("messages", messages);
                reply.addProperty("errorCode", refusal.code);
            }
        }
        answer(exchange, 200, GSON.toJson(reply));
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Text parts go into params, parts with a file name into files. */
    private static void readMultipart(byte[] body, String boundary, JsonObject params, Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attribute(head, "filename") != null) {
                files.put(name, bytes);
            } else {
                params.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String key) {
        String marker = " " + key + "=\"";
        int start = head.indexOf(marker);
        if (start < 0) {
            marker = ";" + key + "=\"";
            start = head.indexOf(marker);
        }
        if (start < 0) {
            return null;
        }
        start += marker.length();
        return head.substring(start, head.indexOf('"', start));
    }

    // ── data helpers ──

    private JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private JsonObject find(String list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : list(list)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && value.equals(item.get(key).getAsString())) {
                return item;
            }
        }
        return null;
    }

    private static String string(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int page(Call call, String key, int def) {
        String value = call.text(key);
        return value == null ? def : Integer.parseInt(value);
    }

    private static JsonArray slice(List<JsonElement> items, int pageIndex, int pageSize) {
        JsonArray page = new JsonArray();
        int from = (pageIndex - 1) * pageSize;
        for (int i = Math.max(from, 0); i < items.size() && i < from + pageSize; i++) {
            page.add(items.get(i).deepCopy());
        }
        return page;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                copy.add(key, from.get(key).deepCopy());
            }
        }
        return copy;
    }

    // ── login ──

    /**
     * A cashier's login at a store: the store account with its password, then one of its cashiers
     * by job number and password. Answers the cashier (without the password) and the store's
     * guiders and pass products.
     */
    private JsonElement cashierLogin(Call call) throws Refusal {
        JsonObject account = find("accounts", "account", call.text("account"));
        if (account == null || !string(account, "password").equals(call.text("password"))) {
            throw new Refusal(1001, "账号或密码错误");
        }
        JsonObject cashier = null;
        for (JsonElement element : account.getAsJsonArray("cashiers")) {
            if (element.getAsJsonObject().get("jobNumber").getAsString().equals(call.text("jobNumber"))) {
                cashier = element.getAsJsonObject();
            }
        }
        if (cashier == null || !string(cashier, "password").equals(call.text("cashierPassword"))) {
            throw new Refusal(1002, "收银员工号或密码错误");
        }
        JsonObject result = new JsonObject();
        result.add("cashier", pick(cashier, "uid", "name", "jobNumber", "authUids"));
        result.add("guiders", list("guiders").deepCopy());
        result.add("passProducts", list("passProducts").deepCopy());
        return result;
    }

    // ── scenic-spot gate ──

    private JsonObject gateTicket(Call call) throws Refusal {
        JsonObject ticket = find("gateTickets", "verificationCode", call.text("verificationCode"));
        if (ticket == null) {
            throw new Refusal(2001, "门票不存在");
        }
        return ticket;
    }

    /** A ticket named by its code, by its holder's ID number, or by a face bound to it. */
    private JsonElement verifyGateTicket(Call call) throws Refusal {
        JsonObject ticket = find("gateTickets", "verificationCode", call.text("verificationCode"));
        if (ticket == null) {
            ticket = find("gateTickets", "idNumber", call.text("number"));
        }
        if (ticket == null && call.params.has("faceCodes")) {
            for (JsonElement faceCode : call.params.getAsJsonArray("faceCodes")) {
                for (JsonElement element : list("gateTickets")) {
                    for (JsonElement face : element.getAsJsonObject().getAsJsonArray("boundFaces")) {
                        JsonObject bound = face.getAsJsonObject();
                        if (faceCode.getAsString().equals(string(bound, "faceId"))
                                || faceCode.getAsString().equals(string(bound, "faceCode"))) {
                            ticket = element.getAsJsonObject();
                        }
                    }
                }
            }
        }
        if (ticket == null) {
            throw new Refusal(2001, "门票不存在");
        }
        int left = ticket.get("persons").getAsInt() - ticket.get("used").getAsInt();
        if (left <= 0) {
            throw new Refusal(2002, "门票已使用");
        }
        if (!ticket.has("unlimited")) { // an annual card is never used up
            ticket.addProperty("used", ticket.get("persons").getAsInt());
        }
        JsonObject result = new JsonObject();
        result.addProperty("passNumber", left);
        result.add("broadcastingContent", ticket.get("broadcastingContent"));
        return result;
    }

    private JsonElement queryTicketFaceBindInfo(Call call) throws Refusal {
        JsonObject ticket = gateTicket(call);
        JsonObject info = pick(ticket, "useTicketAndFace", "checkingWay", "boundFaces", "bindableInfos");
        info.addProperty("bindableCount", ticket.getAsJsonArray("bindableInfos").size());
        return info;
    }

    /** Moves the matching bindable entry (by ID card uid or face code, else the first) to the bound faces. */
    private JsonElement bindTicketFace(Call call) throws Refusal {
        JsonObject ticket = gateTicket(call);
        byte[] photo = call.files.get("faceImageFile");
        if (photo == null || photo.length == 0) {
            throw new Refusal(2003, "缺少人脸照片");
        }
        JsonArray bindable = ticket.getAsJsonArray("bindableInfos");
        JsonObject entry = null;
        for (JsonElement element : bindable) {
            JsonObject candidate = element.getAsJsonObject();
            String idCardUid = call.text("idCardUid");
            String faceCode = call.text("faceCode");
            boolean named = idCardUid != null || faceCode != null;
            if (!named || (idCardUid != null && idCardUid.equals(string(candidate, "idCardUid")))
                    || (faceCode != null && faceCode.equals(string(candidate, "faceCode")))) {
                entry = candidate;
                break;
            }
        }
        if (entry == null) {
            throw new Refusal(2004, "该门票没有可绑定的人脸");
        }
        bindable.remove(entry);
        int id = ++serial;
        JsonObject bound = pick(entry, "idCardUid", "realName", "faceCode");
        bound.addProperty("faceId", "FACE" + id);
        ticket.getAsJsonArray("boundFaces").add(bound);
        JsonObject result = pick(bound, "idCardUid", "faceCode", "faceId");
        result.addProperty("photoId", "PHOTO" + id);
        JsonObject stored = result.deepCopy();
        stored.addProperty("verificationCode", call.text("verificationCode"));
        stored.addProperty("account", call.exchange.getRequestHeaders().getFirst("account"));
        stored.addProperty("photoSize", photo.length);
        list("faceBindings").add(stored);
        addFace(bound.get("faceId").getAsString(), Base64.getEncoder().encodeToString(photo));
        return result;
    }

    private JsonElement saveGatePassLog(Call call) throws Refusal {
        if (call.text("deviceUid") == null) {
            throw new Refusal(2005, "缺少设备");
        }
        list("gatePassLogs").add(call.params.deepCopy());
        return null;
    }

    /** The ticketing device (gate) registered under the asking device's id. */
    private JsonElement queryTicketingDevice(Call call) throws Refusal {
        JsonObject device = find("ticketingDevices", "deviceId", call.text("deviceId"));
        if (device == null) {
            throw new Refusal(2007, "该设备未登记为检票设备：" + call.text("deviceId"));
        }
        return pick(device, "uid", "pointUid", "name", "gateType");
    }

    private JsonElement recordOpenGatewayLog(Call call) throws Refusal {
        String account = call.text("account");
        if (account == null || account.isEmpty()) {
            throw new Refusal(2006, "设备账号不能为空");
        }
        list("openGatewayLogs").add(call.params.deepCopy());
        return null;
    }

    // ── pass products ──

    /**
     * One attendance of a course, taken from each customer pass product of attendanceItems: it
     * must be that customer's, and a time-limited one (timeLimitable null or 1) must have useTimes
     * left. The reply holds each pass product as it was before the uses were taken off (the
     * success page shows it less the uses); the request is kept.
     */
    private JsonElement attendPassProduct(Call call) throws Refusal {
        JsonArray items = call.params.getAsJsonArray("attendanceItems");
        if (items == null || items.size() == 0) {
            throw new Refusal(4001, "缺少核销项目");
        }
        int useTimes = call.number("useTimes") == null ? 1 : call.number("useTimes").intValue();
        List<JsonObject> owned = new ArrayList<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject passProduct = find("customerPassProducts", "customerPassProductUid",
                    string(item, "customerPassProductUid"));
            if (passProduct == null || !string(passProduct, "customerUid").equals(string(item, "customerUid"))) {
                throw new Refusal(4002, "顾客次卡不存在");
            }
            if (isTimeLimited(passProduct) && passProduct.get("availableTimes").getAsInt() < useTimes) {
                throw new Refusal(4003, "次卡剩余次数不足");
            }
            owned.add(passProduct);
        }
        JsonArray attended = new JsonArray();
        for (JsonObject passProduct : owned) {
            JsonObject attendance = new JsonObject();
            attendance.add("costCustomerPassProduct", passProduct.deepCopy());
            attended.add(attendance);
            if (isTimeLimited(passProduct)) {
                passProduct.addProperty("availableTimes", passProduct.get("availableTimes").getAsInt() - useTimes);
            }
        }
        list("passProductAttendances").add(call.params.deepCopy());
        JsonObject result = new JsonObject();
        result.add("attendanceItems", attended);
        return result;
    }

    private static boolean isTimeLimited(JsonObject customerPassProduct) {
        String limit = string(customerPassProduct.getAsJsonObject("passProduct"), "timeLimitable");
        return limit == null || "1".equals(limit);
    }

    // ── bookings ──

    /** A booking (its venueApptItemId) opens the door once; an unknown or used one is refused. */
    private JsonElement openDoorByBooking(Call call) throws Refusal {
        JsonObject booking = find("venueAppts", "venueApptItemId", call.text("venueApptItemId"));
        if (booking == null) {
            throw new Refusal(4101, "预约不存在");
        }
        if (booking.get("used").getAsBoolean()) {
            throw new Refusal(4102, "预约已核销");
        }
        booking.addProperty("used", true);
        return null;
    }

    // ── prepaid cards ──

    private JsonElement queryNoActiveCards(Call call) throws Refusal {
        BigInteger start;
        BigInteger end;
        try {
            start = new BigInteger(call.text("startNumber"));
            end = new BigInteger(call.text("endNumber"));
        } catch (NumberFormatException | NullPointerException e) {
            throw new Refusal(3002, "卡号格式错误");
        }
        if (start.compareTo(end) > 0) {
            throw new Refusal(3003, "起始卡号不能大于结束卡号");
        }
        JsonArray cards = new JsonArray();
        for (JsonElement element : list("prepaidCards")) {
            JsonObject card = element.getAsJsonObject();
            BigInteger number = new BigInteger(string(card, "cardNumber"));
            if (!card.get("active").getAsBoolean() && number.compareTo(start) >= 0 && number.compareTo(end) <= 0) {
                cards.add(pick(card, "cardNumber", "sdkPrepaidCardRule"));
            }
        }
        return cards;
    }

    private JsonObject prepaidCard(Call call) throws Refusal {
        JsonObject card = find("prepaidCards", "cardNumber", call.text("number"));
        if (card == null) {
            throw new Refusal(3001, "预付卡不存在");
        }
        return card;
    }

    private JsonElement queryPrepaidCard(Call call) throws Refusal {
        return pick(prepaidCard(call), "cardNumber", "sdkPrepaidCardRule");
    }

    private JsonElement queryPrepaidCardUsedLogs(Call call) throws Refusal {
        String number = string(prepaidCard(call), "cardNumber");
        JsonArray logs = new JsonArray();
        for (JsonElement log : list("prepaidCardUseLogs")) {
            if (number.equals(string(log.getAsJsonObject(), "cardNumber"))) {
                logs.add(log.deepCopy());
            }
        }
        return logs;
    }

    // ── app versions, products, IoT gateways ──

    private JsonElement getVersion(Call call) throws Refusal {
        JsonObject version = find("versions", "edition", call.text("edition"));
        if (version == null) {
            throw new Refusal(4001, "未找到该版本的更新信息");
        }
        return pick(version, "number", "url", "choosableNumber");
    }

    /** The serial numbers asked for, or all of them when none is named. */
    private JsonElement queryProductSns(Call call) {
        JsonArray wanted = call.params.has("productSns") ? call.params.getAsJsonArray("productSns") : null;
        JsonArray sns = new JsonArray();
        for (JsonElement sn : list("productSns")) {
            if (wanted == null || wanted.contains(sn.getAsJsonObject().get("sn"))) {
                sns.add(sn.deepCopy());
            }
        }
        return sns;
    }

    private JsonElement listIotProducts(Call call) {
        String protocol = call.text("codeProtocol");
        List<JsonElement> products = new ArrayList<>();
        for (JsonElement product : list("iotProducts")) {
            if (protocol == null || protocol.equals(string(product.getAsJsonObject(), "codeProtocol"))) {
                products.add(product);
            }
        }
        int curPage = page(call, "curPage", 1);
        int pageSize = page(call, "pageSize", 20);
        JsonObject result = new JsonObject();
        result.addProperty("curPage", curPage);
        result.addProperty("pageSize", pageSize);
        result.addProperty("totalSize", products.size());
        result.add("result", slice(products, curPage, pageSize));
        return result;
    }

    // ── payments ──

    private JsonObject paidPayment(Call call) {
        for (JsonElement element : list("payments")) {
            JsonObject payment = element.getAsJsonObject();
            String localOrderNo = call.text("localOrderNo");
            String ticketUid = call.text("ticketUid");
            boolean same = localOrderNo != null
                    ? localOrderNo.equals(string(payment, "localOrderNo"))
                    : ticketUid != null && ticketUid.equals(string(payment, "ticketUid"));
            if (same && payment.get("payStatus").getAsInt() == 3) {
                return payment;
            }
        }
        return null;
    }

    /** Takes the call's amount from its payment code's balance, or refuses; gives the wallet. */
    private JsonObject charge(Call call) throws Refusal {
        JsonObject wallet = find("payCodes", "payCode", call.text("payCode"));
        if (wallet == null) {
            throw new Refusal(5001, "付款码无效");
        }
        BigDecimal amount = call.number("amount");
        BigDecimal balance = wallet.get("balance").getAsBigDecimal();
        if (amount == null || amount.signum() <= 0) {
            throw new Refusal(5004, "支付金额错误");
        }
        if (balance.compareTo(amount) < 0) {
            throw new Refusal(5002, "余额不足");
        }
        wallet.addProperty("balance", balance.subtract(amount));
        return wallet;
    }

    /** Takes amount from the payment code's balance, once per ticket. */
    private JsonElement generalCodeCheck(Call call) throws Refusal {
        if (find("payCodes", "payCode", call.text("payCode")) != null && paidPayment(call) != null) {
            throw new Refusal(5003, "该单据已支付");
        }
        charge(call);
        BigDecimal amount = call.number("amount");
        JsonObject payment = new JsonObject();
        payment.addProperty("ticketUid", call.text("ticketUid"));
        payment.addProperty("payCode", call.text("payCode"));
        payment.addProperty("payMethod", call.text("payMethod"));
        payment.addProperty("amount", amount);
        payment.addProperty("localOrderNo", "LO" + call.text("ticketUid"));
        payment.addProperty("externalOrderNo", "EX" + (++serial));
        payment.addProperty("payStatus", 3);
        list("payments").add(payment);
        return pick(payment, "payStatus", "localOrderNo", "externalOrderNo");
    }

    /**
     * Pays amount for the ticket from the payment code's balance (the new flow). Asked again for
     * the same ticket, it answers that payment's status: a wallet marked "confirm" first answers
     * 2 (the customer is confirming on the phone) and is paid (3) when asked again.
     */
    private JsonElement onlinePay(Call call) throws Refusal {
        JsonObject payment = find("payments", "ticketUid", call.text("ticketUid"));
        if (payment != null) {
            if (payment.get("payStatus").getAsInt() == 2) {
                payment.addProperty("payStatus", 3);
                payment.addProperty("userPaying", false);
            }
            return pick(payment, "payStatus", "userPaying", "localOrderNo", "externalOrderNo");
        }
        JsonObject wallet = charge(call);
        BigDecimal amount = call.number("amount");
        boolean confirm = wallet.has("confirm") && wallet.get("confirm").getAsBoolean();
        payment = new JsonObject();
        payment.addProperty("ticketUid", call.text("ticketUid"));
        payment.addProperty("payCode", call.text("payCode"));
        payment.addProperty("payMethodCode", call.text("payMethodCode"));
        payment.addProperty("amount", amount);
        payment.addProperty("localOrderNo", "LO" + call.text("ticketUid"));
        payment.addProperty("externalOrderNo", "EX" + (++serial));
        payment.addProperty("payStatus", confirm ? 2 : 3);
        payment.addProperty("userPaying", confirm);
        list("payments").add(payment);
        return pick(payment, "payStatus", "userPaying", "localOrderNo", "externalOrderNo");
    }

    /** A paid order stays paid (status 3); one never paid is cancelled (status 5). */
    private JsonElement cancelOnlinePay(Call call) {
        JsonObject payment = paidPayment(call);
        if (payment != null) {
            return pick(payment, "payStatus", "localOrderNo", "externalOrderNo");
        }
        list("cancelledPayments").add(call.params.deepCopy());
        JsonObject result = new JsonObject();
        result.addProperty("payStatus", 5);
        return result;
    }

    /** payed when the payment had gone through; otherwise it is cancelled. */
    private JsonElement cancelGeneralCodePay(Call call) {
        JsonObject result = new JsonObject();
        boolean payed = paidPayment(call) != null;
        if (!payed) {
            list("cancelledPayments").add(call.params.deepCopy());
        }
        result.addProperty("payed", payed);
        return result;
    }

    // ── stock-taking ──

    private JsonElement queryStocktakingTaskDetail(Call call) throws Refusal {
        JsonObject task = find("stocktakingTasks", "planUid", call.text("planUid"));
        if (task == null) {
            throw new Refusal(6001, "盘点任务不存在");
        }
        return pick(task, "items");
    }

    /** The sale tickets made between the two date-times, one page of them. */
    private JsonElement queryTicketsForStockTaking(Call call) throws Refusal {
        String start = call.text("startDatetime");
        String end = call.text("endDatetime");
        if (start == null || end == null || start.compareTo(end) > 0) {
            throw new Refusal(6002, "查询时间段错误");
        }
        List<JsonElement> tickets = new ArrayList<>();
        for (JsonElement element : list("saleTickets")) {
            String datetime = string(element.getAsJsonObject(), "datetime");
            if (datetime.compareTo(start) >= 0 && datetime.compareTo(end) <= 0) {
                tickets.add(pick(element.getAsJsonObject(), "uid", "sn", "cashierUid", "datetime", "reverseTime", "refund", "reversed", "items"));
            }
        }
        JsonObject result = new JsonObject();
        result.add("result", slice(tickets, page(call, "pageIndex", 1), page(call, "pageSize", 100)));
        result.addProperty("totalSize", tickets.size());
        return result;
    }

    /**
     * Stores a plan's stock-taking (with its operateType and whether it came as an area plan's);
     * a plan is committed once, and an area plan's taking must name its area.
     */
    private JsonElement commitStockTaking(Call call, boolean area) throws Refusal {
        JsonElement taking = call.params.get("stockTaking");
        if (taking == null || !taking.isJsonObject() || !taking.getAsJsonObject().has("uid")) {
            throw new Refusal(6003, "缺少盘点数据");
        }
        JsonObject stockTaking = taking.getAsJsonObject().deepCopy();
        String planUid = stockTaking.get("uid").getAsString();
        if (find("stockTakings", "uid", planUid) != null) {
            throw new Refusal(6004, "该盘点计划已提交");
        }
        if (area && (!stockTaking.has("areaUid") || stockTaking.get("areaUid").isJsonNull())) {
            throw new Refusal(6005, "缺少盘点区域");
        }
        stockTaking.addProperty("operateType", call.text("operateType"));
        stockTaking.addProperty("area", area);
        list("stockTakings").add(stockTaking);
        return null;
    }

    /** Stores the counts of a stall check task; a finished task takes none. */
    private JsonElement saveStocktakingTask(Call call) throws Refusal {
        JsonObject task = find("stocktakingTasks", "planUid", call.text("planUid"));
        if (task == null) {
            throw new Refusal(6001, "盘点任务不存在");
        }
        if (task.has("finished") && task.get("finished").getAsBoolean()) {
            throw new Refusal(6006, "盘点任务已完成");
        }
        task.add("savedItems", call.params.has("items") ? call.params.get("items").deepCopy() : new JsonArray());
        task.addProperty("finished", "true".equals(call.text("finish")));
        return null;
    }

    // ── faces ──

    private void addFace(String faceId, String image) {
        JsonObject face = new JsonObject();
        face.addProperty("faceId", faceId);
        face.addProperty("image", image);
        list("faces").add(face);
    }

    /**
     * The faces held (bound to tickets, members' faces) whose image is the uploaded one, byte for
     * byte, as candidates of full score: there is no face matcher here.
     */
    private JsonElement searchFaces(Call call) {
        JsonArray candidates = new JsonArray();
        for (JsonElement element : list("faces")) {
            if (element.getAsJsonObject().get("image").getAsString().equals(call.text("image"))) {
                JsonObject candidate = new JsonObject();
                candidate.add("PersonId", element.getAsJsonObject().get("faceId"));
                candidate.addProperty("Score", 100);
                candidates.add(candidate);
            }
        }
        return GSON.toJsonTree(Map.of("Response", Map.of("Results", List.of(Map.of("Candidates", candidates)),
                "RequestId", "REQ" + ++serial)));
    }

    /** Stores a face captured at the gate for the member it was recognised as. */
    private JsonElement addCustomerImageRecognition(Call call) throws Refusal {
        if (find("customers", "faceId", call.text("faceId")) == null) {
            throw new Refusal(8002, "未找到人脸对应的会员");
        }
        addFace(call.text("faceId"), call.text("image"));
        return null;
    }

    // ── members ──

    private JsonObject customer(Call call) throws Refusal {
        JsonObject customer = find("customers", "uid", call.text("customerUid"));
        if (customer == null) {
            throw new Refusal(8001, "会员不存在");
        }
        return customer;
    }

    private static JsonObject customerRecord(JsonObject customer) {
        return pick(customer, "uid", "name", "money", "discount", "enable", "expiryDate", "photoPath");
    }

    /** The members whose card number or phone is the keyword (none is an empty list). */
    private JsonElement searchCustomers(Call call) {
        String keyword = call.text("keyword");
        JsonArray found = new JsonArray();
        for (JsonElement element : list("customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (keyword != null && (keyword.equals(string(customer, "number")) || keyword.equals(string(customer, "phone")))) {
                found.add(customerRecord(customer));
            }
        }
        JsonObject result = new JsonObject();
        result.add("sdkCustomers", found);
        return result;
    }

    private JsonElement queryCustomerByFace(Call call) throws Refusal {
        JsonObject customer = find("customers", "faceId", call.text("faceId"));
        if (customer == null) {
            throw new Refusal(8002, "未找到人脸对应的会员");
        }
        return customerRecord(customer);
    }

    /** How many more purchases today get the member's discount. */
    private JsonElement queryDiscountTimes(Call call) throws Refusal {
        return customer(call).get("discountTimes");
    }

    /**
     * The member's pass products and what is left of each subsidy rule's grant (with the total of
     * them all); subsidyAmountStatitis is null for a member without subsidy.
     */
    private JsonElement queryCustomerAttachedInfo(Call call) throws Refusal {
        JsonObject customer = customer(call);
        JsonObject info = new JsonObject();
        info.add("passProducts", customer.has("passProducts") ? customer.get("passProducts").deepCopy() : new JsonArray());
        JsonArray subsidies = customer.has("subsidies") ? customer.getAsJsonArray("subsidies") : new JsonArray();
        if (subsidies.size() == 0) {
            info.add("subsidyAmountStatitis", JsonNull.INSTANCE);
            return info;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement subsidy : subsidies) {
            total = total.add(subsidy.getAsJsonObject().get("remainsSubsidyAmount").getAsBigDecimal());
        }
        JsonArray statistics = new JsonArray();
        for (JsonElement subsidy : subsidies) {
            JsonObject entry = subsidy.getAsJsonObject().deepCopy();
            entry.addProperty("totalRemainsSubsidyAmount", total);
            statistics.add(entry);
        }
        JsonObject statitis = new JsonObject();
        statitis.add("subsidyAmountStatitis", statistics);
        statitis.add("subsidyDateTime", customer.get("subsidyDateTime"));
        info.add("subsidyAmountStatitis", statitis);
        return info;
    }

    // ── sale tickets ──

    /**
     * Stores a sale ticket and takes its member payments: the stored-balance payments (method 2)
     * from the member's money and each subsidy amount from its rule's grant; a ticket using the
     * member's discount uses up one of the member's discount times. A ticket the server has is
     * answered again without taking anything twice; a ticket the member can't pay is refused.
     */
    private JsonElement uploadTicket(Call call) throws Refusal {
        JsonElement element = call.params.get("ticket");
        if (element == null || !element.isJsonObject() || !element.getAsJsonObject().has("uid")) {
            throw new Refusal(9001, "缺少单据数据");
        }
        JsonObject ticket = element.getAsJsonObject().deepCopy();
        String uid = ticket.get("uid").getAsString();
        JsonObject result = new JsonObject();
        result.addProperty("uid", uid);
        if (find("tickets", "uid", uid) != null) {
            return result;
        }
        BigDecimal balancePaid = BigDecimal.ZERO;
        for (JsonElement payment : ticket.getAsJsonArray("payments")) {
            JsonObject pay = payment.getAsJsonObject();
            if (pay.get("payMethodCode").getAsInt() == 2) {
                balancePaid = balancePaid.add(pay.get("amount").getAsBigDecimal());
            }
        }
        JsonArray subsidyAmounts = ticket.has("subsidyAmounts") ? ticket.getAsJsonArray("subsidyAmounts") : new JsonArray();
        JsonObject customer = null;
        String customerUid = string(ticket, "customerUid");
        if (customerUid != null) {
            customer = find("customers", "uid", customerUid);
        }
        if (customer == null && (balancePaid.signum() > 0 || subsidyAmounts.size() > 0)) {
            throw new Refusal(8001, "会员不存在");
        }
        if (customer != null) {
            BigDecimal money = customer.get("money").getAsBigDecimal();
            if (money.compareTo(balancePaid) < 0) {
                throw new Refusal(9002, "会员余额不足");
            }
            List<JsonObject> rules = new ArrayList<>();
            for (JsonElement subsidyAmount : subsidyAmounts) {
                JsonObject used = subsidyAmount.getAsJsonObject();
                JsonObject rule = null;
                for (JsonElement subsidy : customer.getAsJsonArray("subsidies")) {
                    if (string(subsidy.getAsJsonObject(), "subsidyRuleUid").equals(string(used, "subsidyRuleUid"))) {
                        rule = subsidy.getAsJsonObject();
                    }
                }
                if (rule == null || rule.get("remainsSubsidyAmount").getAsBigDecimal()
                        .compareTo(used.get("subsidyAmount").getAsBigDecimal()) < 0) {
                    throw new Refusal(9003, "补贴余额不足");
                }
                rules.add(rule);
            }
            customer.addProperty("money", money.subtract(balancePaid));
            for (int i = 0; i < rules.size(); i++) {
                JsonObject rule = rules.get(i);
                BigDecimal used = subsidyAmounts.get(i).getAsJsonObject().get("subsidyAmount").getAsBigDecimal();
                rule.addProperty("remainsSubsidyAmount", rule.get("remainsSubsidyAmount").getAsBigDecimal().subtract(used));
            }
            int times = customer.get("discountTimes").getAsInt();
            if (ticket.has("customerDiscount") && ticket.get("customerDiscount").getAsBigDecimal().compareTo(BigDecimal.valueOf(100)) < 0 && times > 0) {
                customer.addProperty("discountTimes", times - 1);
            }
        }
        list("tickets").add(ticket);
        return result;
    }

    // ── group-buy coupons ──

    /**
     * What consuming each code comes to: its per-unit book amount and discount times the units
     * asked; the use amount is the book amount less the discount. Codes the server doesn't know,
     * or of another pay method, are left out; too many units of a code, or no known code at all,
     * is refused.
     */
    private JsonElement calculateCouponConsume(Call call) throws Refusal {
        JsonArray consumeInfo = new JsonArray();
        JsonArray codeInfos = call.params.has("codeInfos") ? call.params.getAsJsonArray("codeInfos") : new JsonArray();
        for (JsonElement element : codeInfos) {
            JsonObject codeInfo = element.getAsJsonObject();
            JsonObject coupon = find("groupBuyCoupons", "couponCode", string(codeInfo, "code"));
            if (coupon == null || !coupon.get("payMethodCode").getAsString().equals(call.text("payMethodCode"))) {
                continue;
            }
            int count = codeInfo.get("consumeCount").getAsInt();
            if (count > coupon.get("remaining").getAsInt()) {
                throw new Refusal(7002, "团购券可用次数不足");
            }
            BigDecimal units = BigDecimal.valueOf(count);
            BigDecimal book = coupon.get("bookAmount").getAsBigDecimal().multiply(units);
            BigDecimal discount = coupon.get("discountAmount").getAsBigDecimal().multiply(units);
            JsonObject info = new JsonObject();
            info.add("couponCode", coupon.get("couponCode"));
            info.addProperty("bookAmount", book);
            info.addProperty("discountAmount", discount);
            info.addProperty("couponUseAmount", book.subtract(discount));
            info.addProperty("couponCanUseAmount", book.subtract(discount));
            consumeInfo.add(info);
        }
        if (consumeInfo.size() == 0) {
            throw new Refusal(7001, "团购券不存在");
        }
        JsonObject result = new JsonObject();
        result.add("consumeInfo", consumeInfo);
        return result;
    }
}
