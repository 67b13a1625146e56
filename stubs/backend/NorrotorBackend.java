// Stand-in for the app maker's backend web services (not reachable here): a JDK HttpServer on
// 127.0.0.1 that serves every call the app makes - the WCF REST/JSON methods (CustomerApp.svc), the
// ASMX form posts and SOAP calls (PublicWS.asmx, NorrotorPublicWS.asmx?op=UserLogin), the Uber
// time estimates, and a Teams webhook that records what is posted. The state lives in BackendState,
// seeded from seed.json (read from the class path next to this class).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Function;

import backend.BackendState.XmlReply;

public final class NorrotorBackend {
    /** Cookie name of the sessions handed out by GetGroupCookieByBusinessandUser. */
    static final String COOKIE_NAME = "NorrotorSession";

    /** Methods that only answer with a valid session cookie (the app's CommonFunctions.cookieWebServices). */
    private static final TreeSet<String> COOKIE_METHODS = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);

    static {
        COOKIE_METHODS.addAll(Arrays.asList("ChangeAppointmentStatusAndSendEmail", "ConfirmApp",
                "GetAppDetailPerRequest", "GetAppForReviewPopup", "GetAppointmentDetailsForCancel",
                "GetAppointmentForPopup", "GetGCAndPackageList", "GetMyAppintmentData", "GetPromotionURL",
                "GetUserFavoriteBusinesses", "PromotionListForCustomerAppWidget", "SaveReview"));
    }

    private static final String WCF_PATH = "/CustomerApp.svc";
    private static final String ASMX_PATH = "/PublicWS.asmx";
    private static final String UBER_PATH = "/uber/v1.2/";
    private static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

    private static NorrotorBackend instance;

    private final HttpServer server;
    private final BackendState state = new BackendState();
    private final Map<String, Function<Req, JsonObject>> jsonMethods = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, Function<Req, XmlReply>> xmlMethods = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final List<String> teamsPosts = new CopyOnWriteArrayList<>();
    private final Set<String> oauthCodes = ConcurrentHashMap.newKeySet();
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private NorrotorBackend() throws IOException {
        // WCF REST methods (JSON in, JSON out)
        jsonMethods.put("GetGroupCookieByBusinessandUser", state::groupCookie);
        jsonMethods.put("GetMyAppintmentData", state::myAppointments);
        jsonMethods.put("GetGCAndPackageList", state::giftCertificates);
        jsonMethods.put("GetUserFavoriteBusinesses", state::favoriteBusinesses);
        jsonMethods.put("GetSignUpUrlForApp", state::signUpUrl);
        jsonMethods.put("GetNextAppointmentForCustomerAppWidget", state::nextAppointments);
        jsonMethods.put("GetRecommendationLink", state::recommendationLink);
        jsonMethods.put("PromotionListForCustomerAppWidget", state::promotions);
        jsonMethods.put("GetAppForReviewPopup", state::reviewPopup);
        jsonMethods.put("GetAppointmentForPopup", state::appointmentsForPopup);
        jsonMethods.put("GetAppDetailPerRequest", state::appointmentDetail);
        jsonMethods.put("GetUberToken", state::uberToken);
        jsonMethods.put("ChangeAppointmentStatusAndSendEmail", state::changeStatus);
        jsonMethods.put("ConfirmApp", state::confirmAppointment);
        jsonMethods.put("GetLiveStreamToken", state::liveStreamToken);
        jsonMethods.put("GetPromotionURL", state::promotionUrl);
        jsonMethods.put("GetAppointmentDetailsForCancel", state::cancelDetails);
        jsonMethods.put("GetCountryDateFormatsLst", state::dateFormats);
        jsonMethods.put("EmployeeExistsInGustoMain", state::gusto);
        jsonMethods.put("ClearPushNotificationsForApp", state::clearNotifications);
        jsonMethods.put("SaveReview", state::saveReview);
        jsonMethods.put("GetReviewDetails", state::reviewDetails);
        // ASMX methods (form post or SOAP in, XML out)
        xmlMethods.put("UserLogin", state::userLogin);
        xmlMethods.put("GetNotifications", state::notifications);
        xmlMethods.put("MarkAsReadPushNotification", state::markAsRead);
        xmlMethods.put("SubmitReview", state::submitReview);
        xmlMethods.put("GetVideo", state::video);
        xmlMethods.put("GetAdminServices", state::adminServices);
        xmlMethods.put("GetSearchFacilities", state::searchFacilities);

        state.reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "norrotor-backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        state.imageBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/images/";
        // The dispatcher thread takes the daemon flag of the thread that starts it, so a JVM whose
        // work is done is not kept alive by the server.
        Thread starter = new Thread(server::start, "norrotor-backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the server on a free port of 127.0.0.1, once per JVM, and returns it. */
    public static synchronized NorrotorBackend start() {
        if (instance == null) {
            try {
                instance = new NorrotorBackend();
            } catch (IOException e) {
                throw new IllegalStateException("Backend stand-in could not start", e);
            }
        }
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Value for NorrotorPrefs pref_WCFUrl. */
    public String wcfUrl() {
        return baseUrl() + WCF_PATH;
    }

    /** Value for NorrotorPrefs pref_ASMXUrl. */
    public String asmxUrl() {
        return baseUrl() + ASMX_PATH;
    }

    /** Value for NorrotorPrefs pref_UberUrl (the ride-estimate API base). */
    public String uberUrl() {
        return baseUrl() + UBER_PATH;
    }

    /** Google's OAuth endpoints: the consent page (issues a code) and the token exchange. */
    public String oauthUrl() {
        return baseUrl() + "/oauth2";
    }

    /** Webhook address that records Teams MessageCard posts. */
    public String teamsUrl() {
        return baseUrl() + "/teams";
    }

    /** Reloads the seed state and forgets sessions, tokens, Teams posts and the call log. */
    public void reset() {
        state.reset();
        teamsPosts.clear();
        oauthCodes.clear();
        calls.clear();
    }

    /** Publishes a new app release: logins from older versions get an optional or a forced update (until reset). */
    public void releaseAppVersion(String latest, String minimum) {
        state.releaseAppVersion(latest, minimum);
    }

    // ---- read accessors for tests ----

    /** Status code of an appointment (1 accepted, 2 checked in, 6 cancelled, 10 awaiting confirmation, 11 confirmed ...), or null. */
    public Integer appointmentStatus(long appointmentID) {
        return state.appointmentStatus(appointmentID);
    }

    /** Test set-up: moves an appointment so that it starts the given minutes from now (e.g. into the check-in hour). */
    public void startAppointmentIn(long appointmentID, long minutes) {
        state.startAppointmentIn(appointmentID, minutes);
    }

    /** Test set-up: gives an appointment another stream link (e.g. a live-stream page that needs a viewer token). */
    public void setStreamUrl(long appointmentID, String url) {
        state.setStreamUrl(appointmentID, url);
    }

    /** Read flag of a push notification history entry, or null if there is none. */
    public Boolean notificationRead(String pushNotificationHistoryID) {
        return state.notificationFlag(pushNotificationHistoryID, "isRead");
    }

    /** True when the entry was cleared (hidden) by ClearPushNotificationsForApp, or null if there is none. */
    public Boolean notificationCleared(String pushNotificationHistoryID) {
        return state.notificationFlag(pushNotificationHistoryID, "cleared");
    }

    /** All reviews (seeded and saved), as JSON objects. */
    public List<JsonObject> savedReviews() {
        return state.reviews();
    }

    /** Bodies posted to the Teams webhook, in order. */
    public List<String> teamsPosts() {
        return new ArrayList<>(teamsPosts);
    }

    /** "METHOD path" of every request served since the last reset, with the SOAP operation. */
    public List<String> calls() {
        return new ArrayList<>(calls);
    }

    // ---- routing ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if (path.startsWith(WCF_PATH + "/")) {
                serveWcf(ex, path.substring(WCF_PATH.length() + 1), query, body);
            } else if (path.toLowerCase().endsWith(".asmx")) {
                serveSoap(ex, query, body);
            } else if (path.toLowerCase().contains(".asmx/")) {
                serveForm(ex, path.substring(path.toLowerCase().indexOf(".asmx/") + 6), query, body);
            } else if (path.equals(UBER_PATH + "estimates/time") && "GET".equals(ex.getRequestMethod())) {
                calls.add("GET " + path);
                Req r = new Req("estimates/time", ex, query);
                BackendState.Status out = state.uberEstimates(ex.getRequestHeaders().getFirst("Authorization"), r);
                send(ex, out.code(), "application/json", out.body().toString());
            } else if (path.equals("/oauth2/auth")) {
                calls.add("GET " + path);
                // the user's consent: a one-time code handed back on the redirect address
                String code = "code-" + UUID.randomUUID();
                oauthCodes.add(code);
                ex.getResponseHeaders().set("Location", query.get("redirect_uri") + "/?code=" + code);
                send(ex, 302, "text/plain", "");
            } else if (path.equals("/oauth2/token") && "POST".equals(ex.getRequestMethod())) {
                calls.add("POST " + path);
                Map<String, String> form = parseForm(body);
                JsonObject out = new JsonObject();
                if ("authorization_code".equals(form.get("grant_type")) && oauthCodes.remove(form.get("code"))) {
                    out.addProperty("access_token", "ya29." + UUID.randomUUID());
                    out.addProperty("expires_in", 3600);
                    out.addProperty("token_type", "Bearer");
                    send(ex, 200, "application/json", out.toString());
                } else {
                    out.addProperty("error", "invalid_grant");
                    send(ex, 400, "application/json", out.toString());
                }
            } else if (path.startsWith("/images/") && "GET".equals(ex.getRequestMethod())) {
                // The pictures of the seed (images.example.com), hosted here: see BackendState.image.
                calls.add("GET " + path);
                byte[] png = BackendState.image(path.substring("/images/".length()));
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(png);
                }
            } else if (path.equals("/teams") && "POST".equals(ex.getRequestMethod())) {
                calls.add("POST " + path);
                teamsPosts.add(body);
                send(ex, 200, "text/plain", "1");
            } else {
                send(ex, 404, "text/plain", "No such endpoint: " + ex.getRequestMethod() + " " + path);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", "Backend stand-in error: " + e);
        }
    }

    private void serveWcf(HttpExchange ex, String method, Map<String, String> query, String body) throws IOException {
        calls.add(ex.getRequestMethod() + " " + WCF_PATH + "/" + method);
        Req r = new Req(method, ex, query);
        if (body.trim().startsWith("{")) {
            r.putJson(JsonParser.parseString(body).getAsJsonObject());
        }
        JsonObject out;
        if (jsonMethods.containsKey(method)) {
            out = callJson(r);
        } else if (xmlMethods.containsKey(method)) {
            XmlReply x = callXml(r);
            out = BackendState.result(x.success(), x.error());
            out.addProperty("strObject", x.inner());
        } else {
            send(ex, 404, "text/plain", "No such method: " + method);
            return;
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(out));
    }

    /** ASMX HTTP POST: form fields in, the method's XML document out. */
    private void serveForm(HttpExchange ex, String method, Map<String, String> query, String body) throws IOException {
        calls.add(ex.getRequestMethod() + " " + ASMX_PATH + "/" + method);
        Req r = new Req(method, ex, query);
        r.p.putAll(parseForm(body));
        if (xmlMethods.containsKey(method)) {
            send(ex, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + callXml(r).inner());
        } else if (jsonMethods.containsKey(method)) {
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(callJson(r)));
        } else {
            send(ex, 404, "text/plain", "No such method: " + method);
        }
    }

    /** SOAP 1.1/1.2: the operation comes from ?op=, the SOAPAction header or the body's element. */
    private void serveSoap(HttpExchange ex, Map<String, String> query, String body) throws IOException {
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String env = contentType.contains("soap+xml") || body.contains(SOAP12) ? SOAP12 : SOAP11;
        String method = null;
        try {
            Element bodyEl = Xml.child(Xml.parse(body), "Body");
            Element op = bodyEl == null || Xml.children(bodyEl).isEmpty() ? null : Xml.children(bodyEl).get(0);
            method = query.get("op");
            String action = ex.getRequestHeaders().getFirst("SOAPAction");
            if ((method == null || method.isEmpty()) && action != null && !action.replace("\"", "").isEmpty()) {
                method = action.replace("\"", "").replace(Xml.TEMPURI, "");
            }
            if ((method == null || method.isEmpty()) && op != null) {
                method = Xml.local(op);
            }
            calls.add("POST " + ex.getRequestURI().getPath() + "?op=" + method);
            Req r = new Req(method, ex, query);
            if (op != null) {
                r.p.putAll(Xml.leaves(op));
            }
            Xml result = new Xml().open(method + "Result");
            if (xmlMethods.containsKey(method)) {
                XmlReply x = callXml(r);
                if (x.structured()) {
                    result.raw(x.inner());
                } else {
                    result.el("Success", x.success()).el("ErrorMessage", x.error()).el("strObject", x.inner());
                }
            } else if (jsonMethods.containsKey(method)) {
                Xml.fromJson(result, callJson(r));
            } else {
                sendSoap(ex, 500, env, fault(env, "No such operation: " + method));
                return;
            }
            result.close(method + "Result");
            sendSoap(ex, 200, env, new Xml().openNs(method + "Response").raw(result.toString())
                    .close(method + "Response").toString());
        } catch (IllegalArgumentException e) {
            calls.add("POST " + ex.getRequestURI().getPath() + "?op=" + method);
            sendSoap(ex, 500, env, fault(env, e.getMessage()));
        }
    }

    private JsonObject callJson(Req r) {
        synchronized (state) {
            String refused = checkCookie(r);
            return refused != null ? BackendState.result(false, refused) : jsonMethods.get(r.method).apply(r);
        }
    }

    private XmlReply callXml(Req r) {
        synchronized (state) {
            String refused = checkCookie(r);
            return refused != null ? state.refused(r.method, refused) : xmlMethods.get(r.method).apply(r);
        }
    }

    /** Null when the call may go on; else the message. Methods outside the cookie list always go on. */
    private String checkCookie(Req r) {
        if (!COOKIE_METHODS.contains(r.method)) {
            return null;
        }
        for (String token : r.cookies) {
            long[] session = state.session(token);
            if (session != null) {
                long requestUser = r.user();
                long business = r.lng("businessID");
                if (requestUser > 0 && session[0] != requestUser) {
                    return "Your session belongs to another user. Please log in again.";
                }
                if (session[1] > 0 && business > 0 && session[1] != business) {
                    return "Your session is for another business. Please try again.";
                }
                r.sessionUser = session[0];
                return null;
            }
        }
        return "Your session has expired. Please try again.";
    }

    private static String fault(String env, String message) {
        String code = SOAP12.equals(env) ? "<soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code>"
                + "<soap:Reason><soap:Text>" + Xml.esc(message) + "</soap:Text></soap:Reason>"
                : "<faultcode>soap:Client</faultcode><faultstring>" + Xml.esc(message) + "</faultstring>";
        return "<soap:Fault>" + code + "</soap:Fault>";
    }

    private static void sendSoap(HttpExchange ex, int status, String env, String bodyContent) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + env
                + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + bodyContent + "</soap:Body></soap:Envelope>";
        send(ex, status, (SOAP12.equals(env) ? "application/soap+xml" : "text/xml") + "; charset=utf-8", xml);
    }

    private static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** One call's input: its parameters by name (any case), whatever the transport, and its cookies. */
    static final class Req {
        final String method;
        final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        final List<String> cookies = new ArrayList<>();
        long sessionUser;

        Req(String method, HttpExchange ex, Map<String, String> query) {
            this.method = method;
            p.putAll(query);
            for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
                for (String part : header.split(";")) {
                    String c = part.trim();
                    if (c.startsWith(COOKIE_NAME + "=")) {
                        cookies.add(c.substring(COOKIE_NAME.length() + 1));
                    }
                }
            }
        }

        void putJson(JsonObject o) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive()) {
                    p.putIfAbsent(e.getKey(), v.getAsString());
                } else if (v.isJsonObject()) {
                    putJson(v.getAsJsonObject());
                }
            }
        }

        /** The first non-empty parameter of these names, or "". */
        String str(String... names) {
            for (String n : names) {
                String v = p.get(n);
                if (v != null && !v.trim().isEmpty()) {
                    return v.trim();
                }
            }
            return "";
        }

        long lng(String... names) {
            try {
                String v = str(names);
                return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int integer(String... names) {
            return (int) lng(names);
        }

        double dbl(String... names) {
            try {
                String v = str(names);
                return v.isEmpty() ? 0 : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        boolean bool(String... names) {
            String v = str(names);
            return "true".equalsIgnoreCase(v) || "1".equals(v);
        }

        /** The calling user: the request's user id, else the session cookie's user. */
        long user() {
            long u = lng("loggedInUserID", "iLoggedInUserID", "iUserID", "UserID", "customerID", "iCustomerID");
            return u > 0 ? u : sessionUser;
        }
    }

    /** Reads a class-path resource next to this class (the seed file). */
    static InputStream resource(String name) {
        return NorrotorBackend.class.getResourceAsStream(name);
    }
}
