// Stand-in for the app's bill server (test use only): answers the app's ApiService paths on
// 127.0.0.1, reading requests the way the app sends them (RSA-encrypted AES key, AES body, signed
// headers). The SMS service is stood in for by the log: codes are "sent" by printing them.
package com.ixdelin.billserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One server per JVM: {@link #shared()} starts it on a free port of 127.0.0.1 and sets the
 * system properties hjbill.baseUrl and hjbill.rsaPublicKey that point the app at it.
 */
public class BillServer {

    public static final String OK = "000000";
    public static final String TOKEN_INVALID = "100001";
    public static final String BAD_PARAM = "200001";
    public static final String BAD_SIGN = "400001";
    public static final String BAD_CIPHER = "400002";

    /** Headers the app signs, in its order (CryptoUtils.buildSignedHeaders). */
    private static final String[] SIGNED_HEADERS = {"x-c-cid", "x-c-dbd", "x-c-did", "x-c-dml",
            "x-c-from", "x-c-ip", "x-c-lat", "x-c-lng", "x-c-platform", "x-c-shadow",
            "x-c-timestamp", "x-c-version"};
    private static final byte[] AES_IV = "0392039203920300".getBytes(StandardCharsets.UTF_8);

    private static BillServer shared;

    /** A logged-in user, as loginByMobile answers it. */
    public static class Session {
        public final String token;
        public final String openid;
        public final String mobile;

        Session(String token, String openid, String mobile) {
            this.token = token;
            this.openid = openid;
            this.mobile = mobile;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger payCounter = new AtomicInteger();
    private final KeyPair keyPair;
    private final HttpServer server;
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private BillState state;

    public static synchronized BillServer shared() {
        if (shared == null) {
            try {
                shared = new BillServer();
            } catch (Exception e) {
                throw new IllegalStateException("bill server did not start", e);
            }
        }
        return shared;
    }

    public static void main(String[] args) throws InterruptedException {
        BillServer server = shared();
        System.out.println("hjbill.baseUrl=" + server.baseUrl());
        System.out.println("hjbill.rsaPublicKey=" + server.publicKey());
        Thread.currentThread().join();
    }

    private BillServer() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        state = BillState.load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        // Started from a daemon thread so that the dispatcher thread, which inherits that, does
        // not keep the test JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        System.setProperty("hjbill.baseUrl", baseUrl());
        System.setProperty("hjbill.rsaPublicKey", publicKey());
        log("started at " + baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Base64 of the X.509-encoded RSA public key. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** Reloads the seed and forgets codes and sessions. */
    public synchronized void reset() {
        state = BillState.load();
        smsCodes.clear();
        sessions.clear();
    }

    /** The agent's data; tests may change its fields. */
    public synchronized BillState state() {
        return state;
    }

    /** The last SMS code "sent" to this number, or null. */
    public synchronized String lastCodeFor(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Logs in the seed agent as loginByMobile would. */
    public synchronized Session loginSeedUser() {
        return login(state.mobile);
    }

    private Session login(String mobile) {
        Session session = new Session(randomHex(16), "openid-" + mobile, mobile);
        sessions.put(session.token, session);
        return session;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        try {
            answer = answer(exchange, path);
        } catch (Exception e) {
            e.printStackTrace();
            answer = reply(BAD_PARAM, "bad request: " + e.getMessage(), null);
        }
        int status = answer == null ? 404 : 200;
        byte[] bytes = (answer == null ? "not found" : gson.toJson(answer))
                .getBytes(StandardCharsets.UTF_8);
        log(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> "
                + (answer == null ? "404" : answer.get("code").getAsString()));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(HttpExchange exchange, String path) throws Exception {
        Headers headers = exchange.getRequestHeaders();
        String aesKey;
        JsonObject params = new JsonObject();
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            aesKey = new String(rsa.doFinal(Base64.getMimeDecoder().decode(
                    header(headers, "x-encrypted-aeskey"))), StandardCharsets.UTF_8);
            String body = new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8).trim();
            if (!body.isEmpty()) {
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(
                        StandardCharsets.UTF_8), "AES"), new IvParameterSpec(AES_IV));
                String json = new String(aes.doFinal(Base64.getMimeDecoder().decode(body)),
                        StandardCharsets.UTF_8);
                params = gson.fromJson(json, JsonObject.class);
            }
        } catch (Exception e) {
            return reply(BAD_CIPHER, "decrypt error", null);
        }
        if (!signOk(headers, aesKey)) {
            return reply(BAD_SIGN, "sign error", null);
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.addProperty(URLDecoder.decode(kv[0], "UTF-8"),
                        kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        synchronized (this) {
            Session session = null;
            if (path.contains("/private/")) {
                String auth = header(headers, "Authorization");
                session = auth == null ? null : sessions.get(auth.replaceFirst("^Bearer ", ""));
                if (session == null) {
                    return reply(TOKEN_INVALID, "token invalid", null);
                }
            }
            return route(path, params, session);
        }
    }

    /** x-c-sign = hex(HmacSHA256(aesKey, signStr)), signStr as CryptoUtils.buildSignedHeaders. */
    private boolean signOk(Headers headers, String aesKey) throws Exception {
        StringBuilder signStr = new StringBuilder();
        // The app adds "authorization=" when its user has an openid, which it also sends
        // (after signing) as x-c-uid.
        if (header(headers, "x-c-uid") != null) {
            signStr.append("authorization=").append(header(headers, "Authorization"));
        }
        for (String key : SIGNED_HEADERS) {
            String value = header(headers, key);
            if (value != null) {
                signStr.append(signStr.length() > 0 ? "&" : "").append(key).append('=').append(value);
            }
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String hex = hex(mac.doFinal(signStr.toString().replace(" ", "")
                .getBytes(StandardCharsets.UTF_8)));
        String sign = header(headers, "x-c-sign");
        return sign != null && MessageDigest.isEqual(hex.getBytes(StandardCharsets.UTF_8),
                sign.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject route(String path, JsonObject params, Session session) {
        JsonObject content = new JsonObject();
        switch (path) {
            case "/financiallake/api/public/account/login/get/authenticationCode": {
                String mobile = string(params, "mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return reply(BAD_PARAM, "请输入正确的手机号", null);
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                log("SMS to " + mobile + ": code " + code);
                return reply(OK, "验证码已发送", null);
            }
            case "/financiallake/api/public/account/login/mobile": {
                String mobile = string(params, "mobile");
                String code = string(params, "code");
                if (mobile == null || code == null || !code.equals(smsCodes.get(mobile))) {
                    return reply(BAD_PARAM, "验证码错误", null);
                }
                smsCodes.remove(mobile);
                return reply(OK, "success", gson.toJsonTree(login(mobile)));
            }
            case "/financiallake/api/private/account/login/logout":
                sessions.remove(session.token);
                return reply(OK, "success", null);
            case "/seattle/api/private/grabOrderConfig/getOrderConfigStatus":
                content.addProperty("configured", !state.orderType.isEmpty());
                break;
            case "/seattle/api/private/grabOrderConfig/submitOrderType": {
                List<String> types = new ArrayList<>();
                if (params.has("orderType")) {
                    for (JsonElement type : params.getAsJsonArray("orderType")) {
                        types.add(type.getAsString());
                    }
                }
                if (types.isEmpty() || types.size() > 6) {
                    return reply(BAD_PARAM, "请选择1到6项产品", null);
                }
                state.orderType = types;
                return reply(OK, "success", null);
            }
            case "/seattle/api/private/pay/getAmount":
                content.addProperty("amount", state.price);
                break;
            case "/seattle/api/private/pay/ifBalanceEnoughIndex":
                content.addProperty("ifBalanceEnoughIndex", state.balance >= state.price);
                break;
            case "/seattle/api/private/pay/payAmountList":
                content.add("amountList", gson.toJsonTree(state.amountList));
                break;
            case "/seattle/api/private/certification/search/status":
                content.addProperty("isManager", state.isManager);
                content.addProperty("identityStatus", state.identityStatus);
                break;
            case "/seattle/api/private/order/orderList": {
                String day = string(params, "sendTime");
                List<BillState.Order> rows = new ArrayList<>();
                for (BillState.Order order : state.orders) {
                    if (LocalDate.now().plusDays(order.day).toString().equals(day)) {
                        rows.add(order);
                    }
                }
                rows.sort((a, b) -> b.time.compareTo(a.time));
                JsonArray list = new JsonArray();
                for (BillState.Order order : page(rows, params)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", order.id);
                    row.addProperty("userName", order.userName);
                    row.addProperty("loanAmount", order.loanAmount);
                    row.addProperty("cycleTime", order.cycleTime);
                    row.addProperty("orderTime", order.orderTime());
                    row.addProperty("status", order.status);
                    list.add(row);
                }
                return reply(OK, "success", list);
            }
            case "/seattle/api/private/order/getGivingOrderStatus":
                content.addProperty("status", state.freeOrderSent ? "HASSENT"
                        : state.balance < state.price ? "RECHARGE" : "INSUFFICIENT");
                break;
            case "/seattle/api/private/order/getSendStatus": {
                boolean low = state.balance < state.price;
                content.addProperty("sendStatus", low ? "INSUFFICIENT" : "NORMAL");
                content.addProperty("message", low ? state.sendStatusMessage : "");
                break;
            }
            case "/seattle/api/private/order/getMarqueeMessage":
                content.addProperty("message", state.marqueeMessage);
                break;
            case "/seattle/api/private/msg/msgIndex":
                for (String type : new String[]{"NOTICE", "SYSTEM"}) {
                    String prefix = type.toLowerCase();
                    List<BillState.Message> list = messages(type);
                    int unread = 0;
                    for (BillState.Message message : list) {
                        unread += message.read ? 0 : 1;
                    }
                    content.addProperty(prefix + "Content", list.isEmpty() ? "" : list.get(0).content);
                    content.addProperty(prefix + "CreateTime",
                            list.isEmpty() ? "" : list.get(0).createTime());
                    content.addProperty(prefix + "Count", unread);
                }
                break;
            case "/seattle/api/private/msg/list": {
                JsonArray list = new JsonArray();
                for (BillState.Message message : page(messages(string(params, "msgType")), params)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", message.id);
                    row.addProperty("content", message.content);
                    row.addProperty("createTime", message.createTime());
                    row.addProperty("linkType", message.linkType);
                    row.addProperty("linkUrl", message.linkUrl);
                    row.addProperty("read", message.read);
                    list.add(row);
                }
                return reply(OK, "success", list);
            }
            case "/seattle/api/private/msg/read": {
                for (BillState.Message message : messages(string(params, "msgType"))) {
                    if (message.id == params.get("id").getAsInt()) {
                        message.read = true;
                        return reply(OK, "success", null);
                    }
                }
                return reply(BAD_PARAM, "消息不存在", null);
            }
            case "/seattle/api/private/banner/list":
                return reply(OK, "success", gson.toJsonTree(state.banners));
            case "/seattle/api/private/screenAds/list":
                // No ad: an ad without picture and link, which the app skips.
                return reply(OK, "success", gson.toJsonTree(
                        state.screenAd == null ? new BillState.Banner() : state.screenAd));
            case "/seattle/api/private/user/personal/page":
                content.addProperty("mobile", session.mobile);
                content.addProperty("balance", state.balance);
                content.add("orderType", gson.toJsonTree(state.orderType));
                break;
            case "/seattle/api/private/pay/createPayInfo": {
                int amount = params.has("amount") ? params.get("amount").getAsInt() : 0;
                if (amount <= 0 || !"ALIPAY".equals(string(params, "payChannelCode"))) {
                    return reply(BAD_PARAM, "充值金额或支付方式有误", null);
                }
                BillState.Payment payment = new BillState.Payment();
                payment.amount = amount;
                String payTxId = "PAY" + System.currentTimeMillis() + payCounter.incrementAndGet();
                state.payments.put(payTxId, payment);
                JsonObject payData = new JsonObject();
                payData.addProperty("payTxId", payTxId);
                payData.addProperty("payParams", "app_id=billserver-stand-in&out_trade_no="
                        + payTxId + "&total_amount=" + amount + "&subject=coins");
                content.add("payData", payData);
                break;
            }
            case "/seattle/api/private/pay/verifyPayResult": {
                BillState.Payment payment = state.payments.get(string(params, "payTxId"));
                if (payment == null) {
                    return reply(BAD_PARAM, "充值订单不存在", null);
                }
                if (!payment.credited) {
                    payment.credited = true;
                    state.balance += payment.amount;
                }
                content.addProperty("payAmount", String.valueOf(payment.amount));
                content.addProperty("showMsg", "充值成功，" + payment.amount + "金币已到账");
                break;
            }
            default:
                return null;
        }
        return reply(OK, "success", content);
    }

    /** Messages of one type, newest first. */
    private List<BillState.Message> messages(String type) {
        List<BillState.Message> list = new ArrayList<>();
        for (BillState.Message message : state.messages) {
            if (message.msgType.equals(type)) {
                list.add(message);
            }
        }
        list.sort((a, b) -> b.createTime().compareTo(a.createTime()));
        return list;
    }

    /** The rows of page currentPage (from 0) of size pageSize. */
    private static <T> List<T> page(List<T> rows, JsonObject params) {
        int pageSize = params.has("pageSize") ? params.get("pageSize").getAsInt() : 10;
        int from = (params.has("currentPage") ? params.get("currentPage").getAsInt() : 0) * pageSize;
        return from >= rows.size() || from < 0 ? new ArrayList<>()
                : rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    private static JsonObject reply(String code, String message, JsonElement content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        if (content != null && !content.isJsonNull()) {
            reply.add("content", content);
        }
        return reply;
    }

    private static String string(JsonObject params, String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The last value of a header, as OkHttp's Headers.get reads it. */
    private static String header(Headers headers, String name) {
        List<String> values = headers.get(name);
        return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
    }

    private String randomHex(int bytes) {
        byte[] buffer = new byte[bytes];
        random.nextBytes(buffer);
        return hex(buffer);
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    private static void log(String line) {
        System.out.println("[billserver] " + line);
    }
}
