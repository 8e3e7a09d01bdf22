package de.meldalio.conectivity.inflight.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.meldalio.conectivity.inflight.Settings;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's back ends (sign-in and customer attributes, payment handles, flight
 * data, on-board device registration, the on-board portal with sessions, tariffs and payments,
 * and the free-voucher partner service). One HTTP server on the loopback port of
 * {@link Settings#portNumber}, working from backend-data.json and its own state. Sign-in knows
 * only the one test user; payments stay unpaid unless a test calls {@link #markPaid(String)}.
 */
public final class BackendStandIn {

    private static final String DATA_FILE = "backend-data.json";
    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static JsonObject data;
    private static final Map<String, JsonObject> sessions = new HashMap<>();
    private static final Map<String, Payment> payments = new HashMap<>();
    private static final Map<String, String> refreshTokens = new HashMap<>();
    private static final Set<String> accessTokens = new HashSet<>();
    private static final Set<String> usedDiscountCodes = new HashSet<>();
    private static final Map<String, String> voucherLogins = new HashMap<>();
    private static final Map<String, Boolean> signInCodes = new HashMap<>();
    private static String lastReferenceId;
    private static JsonObject lastNetwork;
    private static final Map<String, String> deviceStates = new HashMap<>();
    private static int nextFreeCode;
    private static final AtomicInteger counter = new AtomicInteger();

    /**
     * Starts the server once; later calls return at once.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Settings.portNumber), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Back-end stand-in cannot listen on port " + Settings.portNumber, e);
        }
        server.createContext("/", BackendStandIn::handle);
        server.start();
    }

    /**
     * Forgets all state and loads the data file again.
     */
    public static synchronized void reset() {
        data = loadData();
        sessions.clear();
        payments.clear();
        refreshTokens.clear();
        accessTokens.clear();
        usedDiscountCodes.clear();
        voucherLogins.clear();
        signInCodes.clear();
        lastReferenceId = null;
        lastNetwork = null;
        deviceStates.clear();
        nextFreeCode = 0;
    }

    /**
     * A test's own call that completes the payment of this reference.
     */
    public static synchronized void markPaid(String referenceId) {
        Payment payment = payments.get(referenceId);
        if (payment != null) {
            payment.paid = true;
        }
    }

    /** The reference of the latest tariff registration (null when none), for a test's markPaid. */
    public static synchronized String lastReferenceId() {
        return lastReferenceId;
    }

    /** How many portal sessions were opened since the last reset (each tariff load opens one). */
    public static synchronized int sessionsOpened() {
        return sessions.size();
    }

    private static JsonObject loadData() {
        try (InputStream in = openData()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + DATA_FILE, e);
        }
    }

    private static InputStream openData() throws IOException {
        InputStream in = BackendStandIn.class.getResourceAsStream(DATA_FILE);
        if (in != null) {
            return in;
        }
        return new FileInputStream(new File("stubs/de/meldalio/conectivity/inflight/backend/" + DATA_FILE));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            synchronized (BackendStandIn.class) {
                answer = route(exchange, new Request(exchange));
            }
        } catch (RuntimeException e) {
            answer = new Answer(500, error("unknown_error"));
        }
        byte[] body = answer.bytes != null ? answer.bytes
                : answer.body == null ? new byte[0] : answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        for (Map.Entry<String, String> header : answer.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(answer.code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Answer route(HttpExchange exchange, Request request) {
        String[] parts = request.path.replaceAll("^/+|/+$", "").split("/");
        String area = parts[0];
        switch (area) {
            case "ibs":
                return ibs(request, parts);
            case "ibsproxy":
                return paymentHandles(request, parts);
            case "flight":
                return flightData(request, parts.length > 1 ? parts[1] : "");
            case "aism":
                return device(exchange, request, String.join("/", java.util.Arrays.copyOfRange(parts, 1, parts.length)));
            case "freevoucher":
                return freeVoucher(request);
            case "pay":
                return paymentPage(parts.length > 1 ? parts[1] : "");
            case "documents":
                return document(parts.length > 1 ? parts[1] : "");
            case "wbs":
                // on board: /wbs/api/v1/<call>
                return portal(request, String.join("/", java.util.Arrays.copyOfRange(parts, Math.min(3, parts.length), parts.length)));
            default:
                // on the ground the app sends the same portal calls without the first three segments
                return portal(request, String.join("/", parts));
        }
    }

    // region sign-in and customer attributes

    private static Answer ibs(Request request, String[] parts) {
        if (parts.length == 2 && parts[1].equals("authorize")) {
            return signInPage(request);
        }
        if (parts.length >= 2 && parts[1].equals("oauth")) {
            return parts.length >= 3 && parts[2].equals("revoke") ? revoke(request) : token(request);
        }
        // ibs/{appId}/customers/{customerId}/...
        if (parts.length < 4 || !parts[2].equals("customers")) {
            return new Answer(404, error("resource_not_found"));
        }
        String customerId = parts[3];
        JsonObject customers = data.getAsJsonObject("customers");
        JsonObject user = data.getAsJsonObject("user");
        if (parts.length == 4 && request.method.equals("DELETE")) {
            if (customers.remove(customerId) == null) {
                return new Answer(404, error("gcpid_not_found"));
            }
            // the test user's account is gone: its sign-in is refused from now on
            if (customerId.equals(user.get("gcpid").getAsString())) {
                user.addProperty("deleted", true);
            }
            return new Answer(204, null);
        }
        if (parts.length == 5 && parts[4].equals("registrationstatus")) {
            return customerId.equals(user.get("gcpid").getAsString())
                    ? new Answer(200, user.get("registrations").toString()) : new Answer(404, error("gcpid_not_found"));
        }
        if (parts.length == 6 && parts[4].equals("registrations") && request.method.equals("DELETE")) {
            JsonArray registrations = user.getAsJsonArray("registrations");
            int registered = 0;
            for (JsonElement registration : registrations) {
                JsonObject entry = registration.getAsJsonObject();
                if (entry.get("registrationId").getAsString().equals(parts[5])) {
                    entry.addProperty("registered", false);
                }
                registered += entry.get("registered").getAsBoolean() ? 1 : 0;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("deletedAccount", registered == 0);
            return new Answer(200, answer.toString());
        }
        if (parts.length < 5 || !parts[4].equals("attributes")) {
            return new Answer(404, error("resource_not_found"));
        }
        JsonObject attributes = customers.getAsJsonObject(customerId);
        if (request.method.equals("POST")) {
            if (attributes == null) {
                attributes = new JsonObject();
                customers.add(customerId, attributes);
            }
            JsonObject added = JsonParser.parseString(request.body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : added.entrySet()) {
                if (entry.getKey().equals("vouchers") && attributes.has("vouchers")) {
                    for (Map.Entry<String, JsonElement> code : entry.getValue().getAsJsonObject().entrySet()) {
                        attributes.getAsJsonObject("vouchers").add(code.getKey(), code.getValue());
                    }
                } else {
                    attributes.add(entry.getKey(), entry.getValue());
                }
            }
            return new Answer(201, null);
        }
        if (attributes == null) {
            return new Answer(404, error("gcpid_not_found"));
        }
        if (parts.length == 5) {
            return new Answer(200, attributes.toString());
        }
        // attributes/{code}/ or attributes/vouchers/{code}/
        String code = parts[parts.length - 1];
        if (request.method.equals("DELETE")) {
            if (attributes.has("vouchers")) {
                attributes.getAsJsonObject("vouchers").remove(code);
            }
            // the list entry alone goes with attributes/vouchers/{code}/, so the app's two deletes may come in either order
            return parts.length == 7 || attributes.remove(code) != null ? new Answer(204, null) : new Answer(404, "{}");
        }
        JsonElement attribute = attributes.get(code);
        // an absent attribute is no error of the customer: an empty one (the app's VoucherChecker reads it as "not added")
        return attribute != null ? new Answer(200, attribute.toString()) : new Answer(200, "{}");
    }

    private static Answer token(Request request) {
        JsonObject user = data.getAsJsonObject("user");
        String grantType = request.form.get("grant_type");
        boolean granted;
        if ("password".equals(grantType)) {
            granted = !user.has("deleted") && user.get("username").getAsString().equals(request.form.get("username"))
                    && user.get("password").getAsString().equals(request.form.get("password"));
        } else if ("authorization_code".equals(grantType)) {
            granted = signInCodes.remove(String.valueOf(request.form.get("code"))) != null;
        } else if ("refresh_token".equals(grantType)) {
            granted = refreshTokens.remove(String.valueOf(request.form.get("refresh_token"))) != null;
        } else {
            granted = false;
        }
        if (!granted) {
            return new Answer(400, error("invalid_grant"));
        }
        JsonObject claims = new JsonObject();
        claims.addProperty("http://gcp.meldalio.de/axschema/gcpid", user.get("gcpid").getAsString());
        claims.addProperty("http://gcp.meldalio.de/axschema/email", user.get("username").getAsString());
        claims.addProperty("http://gcp.meldalio.de/axschema/firstname", user.get("firstname").getAsString());
        claims.addProperty("http://gcp.meldalio.de/axschema/lastname", user.get("lastname").getAsString());
        claims.addProperty("jti", counter.incrementAndGet());
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String accessToken = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".standin";
        String refreshToken = "refresh-" + counter.incrementAndGet();
        accessTokens.add(accessToken);
        refreshTokens.put(refreshToken, accessToken);
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", accessToken);
        answer.addProperty("refresh_token", refreshToken);
        answer.addProperty("service_id", user.get("serviceId").getAsString());
        answer.addProperty("expires_in", user.get("expiresIn").getAsInt());
        return new Answer(200, answer.toString());
    }

    /**
     * The web sign-in page (GET) and its form's target: the test user goes on to the app's callback
     * with a one-time code; anyone else gets the form again, with a refusal.
     */
    private static Answer signInPage(Request request) {
        JsonObject user = data.getAsJsonObject("user");
        if (!request.method.equals("POST") || user.has("deleted")
                || !user.get("username").getAsString().equals(request.form.get("username"))
                || !user.get("password").getAsString().equals(request.form.get("password"))) {
            Answer answer = new Answer(200, "<html><body><h1>Sign in</h1>"
                    + (request.method.equals("POST") ? "<p>Wrong user or password</p>" : "")
                    + "<form method=\"post\" action=\"authorize\"><input name=\"username\">"
                    + "<input type=\"password\" name=\"password\"><button>Sign in</button></form></body></html>");
            answer.contentType = "text/html; charset=utf-8";
            return answer;
        }
        String code = "code-" + counter.incrementAndGet();
        signInCodes.put(code, Boolean.TRUE);
        Answer answer = new Answer(302, null);
        answer.headers.put("Location", "inflightapp://callbackauth?code=" + code);
        return answer;
    }

    private static Answer revoke(Request request) {
        String accessToken = refreshTokens.remove(String.valueOf(request.form.get("token")));
        if (accessToken == null) {
            return new Answer(400, error("invalid_grant"));
        }
        accessTokens.remove(accessToken);
        return new Answer(200, null);
    }

    // endregion

    // region payment handles

    private static Answer paymentHandles(Request request, String[] parts) {
        if (!accessTokens.contains(request.header("X-API-KEY"))) {
            return new Answer(401, error("invalid_token"));
        }
        JsonArray handles = data.getAsJsonObject("user").getAsJsonArray("paymentHandles");
        if (request.method.equals("DELETE") && parts.length == 3) {
            for (int i = 0; i < handles.size(); i++) {
                if (handles.get(i).getAsJsonObject().get("id").getAsString().equals(parts[2])) {
                    handles.remove(i);
                    return new Answer(204, null);
                }
            }
            return new Answer(404, error("payment_handle_not_found"));
        }
        JsonArray items = new JsonArray();
        for (JsonElement handle : handles) {
            JsonObject item = handle.getAsJsonObject().deepCopy();
            item.addProperty("paymentMethod", PaymentMethod.valueOf(item.get("paymentMethod").getAsString()).getValue());
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        return new Answer(200, answer.toString());
    }

    // endregion

    // region flight data

    private static Answer flightData(Request request, String kind) {
        JsonObject flightData = data.getAsJsonObject("flightData");
        if (!flightData.has(kind)) {
            return new Answer(404, error("resource_not_found"));
        }
        String generatedAt = flightData.get("generatedAt").getAsString();
        Answer answer;
        Date since = parseHttpDate(request.header("if-modified-since"));
        if (since != null && !parseHttpDate(generatedAt).after(since)) {
            answer = new Answer(304, null);
        } else {
            JsonObject list = new JsonObject();
            list.add("items", flightData.get(kind));
            answer = new Answer(200, list.toString());
        }
        answer.headers.put("Last-Modified", generatedAt);
        return answer;
    }

    private static Date parseHttpDate(String value) {
        if (value == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    // endregion

    // region on-board device registration

    private static Answer device(HttpExchange exchange, Request request, String call) {
        String device = exchange.getRemoteAddress().getAddress().getHostAddress();
        JsonObject deviceData = data.getAsJsonObject("device");
        switch (call) {
            case "flightinfo": {
                JsonObject info = new JsonObject();
                info.addProperty("serviceAvailable", deviceData.get("serviceAvailable").getAsBoolean());
                JsonObject answer = new JsonObject();
                answer.add("flightInfo", info);
                return new Answer(200, answer.toString());
            }
            case "paxdevice/grant":
                deviceStates.put(device, "WAIT");
                return new Answer(200, null);
            case "paxdevice": {
                // a granted device is ready (TRANSPARENT) from the first look after the grant on
                String state = deviceStates.getOrDefault(device, "NEW");
                JsonObject answer = new JsonObject();
                answer.addProperty("status", state);
                answer.addProperty("accountingIp", deviceData.get("accountingIp").getAsString());
                if (state.equals("WAIT")) {
                    deviceStates.put(device, "TRANSPARENT");
                }
                return new Answer(200, answer.toString());
            }
            default:
                return new Answer(404, error("resource_not_found"));
        }
    }

    // endregion

    // region free voucher partner service

    private static Answer freeVoucher(Request request) {
        if (request.header("X-PARTNER-ID") == null) {
            return new Answer(401, partnerError("getCode-001", "No Matching Partner-ID found."));
        }
        JsonArray codes = data.getAsJsonArray("freeVoucherCodes");
        if (nextFreeCode >= codes.size()) {
            return new Answer(400, partnerError("getCode-005", "Number of codes exceeded."));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("code", codes.get(nextFreeCode++).getAsString());
        return new Answer(200, answer.toString());
    }

    private static String partnerError(String id, String message) {
        JsonObject partnerErrorMessage = new JsonObject();
        partnerErrorMessage.addProperty("id", id);
        partnerErrorMessage.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("partnerErrorMessage", partnerErrorMessage);
        return answer.toString();
    }

    // endregion

    // region on-board portal

    private static Answer portal(Request request, String call) {
        switch (call) {
            case "session":
                return openSession(request);
            case "tariff/register":
                return registerTariff(request);
            case "payment/status":
                return paymentStatus(request);
            case "discount":
                return discount(request);
            case "login":
                return voucherLogin(request);
            case "logout": {
                JsonObject network = session(request);
                // the session ends with the logout
                sessions.remove(value(request.form.get("authorization"), "session="));
                return network != null ? new Answer(200, null) : new Answer(401, error("login_failed"));
            }
            case "portal/captcha":
                return new Answer(200, "{\"success\":true}");
            case "portal/whitelist":
                return new Answer(200, "{\"code\":200}");
            default:
                return new Answer(404, error("resource_not_found"));
        }
    }

    private static Answer openSession(Request request) {
        String apiKey = value(request.form.get("authorization"), "api_key=");
        for (JsonElement element : data.getAsJsonArray("networks")) {
            JsonObject network = element.getAsJsonObject();
            if (network.get("apiKey").getAsString().equals(apiKey)) {
                String session = "session-" + counter.incrementAndGet();
                sessions.put(session, network);
                lastNetwork = network;
                JsonArray methods = new JsonArray();
                for (JsonElement method : network.getAsJsonArray("supportedPaymentMethods")) {
                    methods.add(PaymentMethod.valueOf(method.getAsString()).getValue());
                }
                JsonObject capabilities = new JsonObject();
                capabilities.add("supportedPaymentMethods", methods);
                JsonObject answer = new JsonObject();
                answer.addProperty("session", session);
                if ("1".equals(request.form.get("with-tariffs"))) {
                    answer.add("tariffs", network.get("tariffs"));
                }
                answer.add("capabilities", capabilities);
                return new Answer(200, answer.toString());
            }
        }
        return new Answer(400, error("invalid_location"));
    }

    private static Answer registerTariff(Request request) {
        JsonObject network = session(request);
        if (network == null) {
            return new Answer(401, error("login_failed"));
        }
        JsonObject tariff = tariff(network, request.form.get("tariff"));
        if (tariff == null) {
            return new Answer(400, error("invalid_tariff"));
        }
        String paymentType = request.form.get("registration[paymentType]");
        boolean supported = false;
        for (JsonElement method : network.getAsJsonArray("supportedPaymentMethods")) {
            supported |= PaymentMethod.valueOf(method.getAsString()).getValue().equals(paymentType);
        }
        if (!supported) {
            return new Answer(400, error("invalid_payment_type"));
        }
        String referenceId = "ref-" + counter.incrementAndGet();
        lastReferenceId = referenceId;
        payments.put(referenceId, new Payment(tariff.get("id").getAsString()));
        JsonObject answer = new JsonObject();
        answer.addProperty("referenceId", referenceId);
        answer.addProperty("url", Settings.baseUrl("pay/" + referenceId));
        return new Answer(200, answer.toString());
    }

    private static Answer paymentStatus(Request request) {
        Payment payment = payments.get(String.valueOf(request.form.get("referenceId")));
        if (payment == null || !payment.tariffId.equals(request.form.get("tariff"))) {
            return new Answer(404, error("resource_not_found"));
        }
        JsonObject answer = new JsonObject();
        JsonArray vouchers = new JsonArray();
        if (payment.paid) {
            if (payment.voucher == null) {
                payment.voucher = "PAID-" + counter.incrementAndGet();
                voucherLogins.put(payment.voucher, payment.voucher);
            }
            JsonObject voucher = new JsonObject();
            voucher.addProperty("discountCode", payment.voucher);
            voucher.addProperty("username", payment.voucher);
            voucher.addProperty("password", payment.voucher);
            vouchers.add(voucher);
        }
        answer.addProperty("tryAgain", !payment.paid);
        answer.add("vouchers", vouchers);
        return new Answer(200, answer.toString());
    }

    private static Answer discount(Request request) {
        JsonObject network = session(request);
        String code = String.valueOf(request.form.get("discount_code"));
        JsonObject discount = data.getAsJsonObject("discountCodes").getAsJsonObject(code);
        if (discount == null) {
            return new Answer(400, error("invalid_discount_code"));
        }
        if (usedDiscountCodes.contains(code)) {
            return new Answer(400, error("discount_code_already_used"));
        }
        JsonObject tariff = null;
        for (JsonElement element : data.getAsJsonArray("networks")) {
            JsonObject candidate = tariff(element.getAsJsonObject(), discount.get("tariffId").getAsString());
            tariff = tariff != null ? tariff : candidate;
        }
        if (network == null || tariff == null) {
            return new Answer(401, error("login_failed"));
        }
        usedDiscountCodes.add(code);
        JsonObject answer = new JsonObject();
        answer.add("tariff", tariff);
        if (discount.has("username")) {
            voucherLogins.put(discount.get("username").getAsString(), discount.get("password").getAsString());
            answer.add("username", discount.get("username"));
            answer.add("password", discount.get("password"));
        }
        return new Answer(200, answer.toString());
    }

    private static Answer voucherLogin(Request request) {
        if (session(request) == null) {
            return new Answer(401, error("login_failed"));
        }
        String password = voucherLogins.get(String.valueOf(request.form.get("login[username]")));
        if (password == null || !password.equals(request.form.get("login[password]"))) {
            return new Answer(400, error("login_failed"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("session", value(request.form.get("authorization"), "session="));
        return new Answer(200, answer.toString());
    }

    /** A signed-in user's portal calls carry the access token as the session: the network of the latest opened session. */
    private static JsonObject session(Request request) {
        String session = value(request.form.get("authorization"), "session=");
        return accessTokens.contains(session) ? lastNetwork : sessions.get(session);
    }

    private static JsonObject tariff(JsonObject network, String id) {
        for (JsonElement tariff : network.getAsJsonArray("tariffs")) {
            if (tariff.getAsJsonObject().get("id").getAsString().equals(id)) {
                return tariff.getAsJsonObject();
            }
        }
        return null;
    }

    private static Answer paymentPage(String referenceId) {
        Answer answer = new Answer(payments.containsKey(referenceId) ? 200 : 404,
                "<html><body><h1>Payment</h1><p>Reference " + referenceId + ": awaiting payment.</p></body></html>");
        answer.contentType = "text/html; charset=utf-8";
        return answer;
    }

    // endregion

    private static String value(String field, String prefix) {
        return field != null && field.startsWith(prefix) ? field.substring(prefix.length()) : null;
    }

    private static String error(String key) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", key);
        return GSON.toJson(answer);
    }

    private static final class Payment {
        final String tariffId;
        boolean paid;
        String voucher;

        Payment(String tariffId) {
            this.tariffId = tariffId;
        }
    }

    /** The legal documents (dataprivacy_en.pdf, termsandconditions_de.pdf, ...): the app's bundled copies. */
    private static Answer document(String name) {
        Matcher matcher = Pattern.compile("(dataprivacy|termsandconditions)_(en|de)\\.pdf").matcher(name);
        File file = new File("src/main/assets/" + (matcher.matches() ? matcher.group(1) : "-") + ".pdf");
        if (!file.isFile()) {
            return new Answer(404, error("resource_not_found"));
        }
        Answer answer = new Answer(200, null);
        try {
            answer.bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return new Answer(500, error("unknown_error"));
        }
        answer.contentType = "application/pdf";
        return answer;
    }

    private static final class Answer {
        final int code;
        final String body;
        byte[] bytes;
        final Map<String, String> headers = new HashMap<>();
        String contentType = "application/json; charset=utf-8";

        Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    private static final class Request {
        final String method;
        final String path;
        final String body;
        final Map<String, String> form = new HashMap<>();
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, read);
                }
            }
            body = bytes.toString("UTF-8");
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                for (String pair : body.split("&")) {
                    int equals = pair.indexOf('=');
                    if (equals > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                                URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                    }
                }
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }
}
