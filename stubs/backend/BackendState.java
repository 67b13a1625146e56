// Stand-in for the app maker's backend web services (not reachable here): the in-memory state of the
// server in NorrotorBackend, loaded from seed.json, and the work of each service method on it.
// Reply field names are the Java field names of the app's beans (Gson) and the element names its
// XML parsers and SimpleXML beans read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.w3c.dom.Element;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import backend.NorrotorBackend.Req;

final class BackendState {
    /** An ASMX reply: the outer success and error, and the method's XML (structured: it is the result itself). */
    record XmlReply(boolean success, String error, String inner, boolean structured) {
    }

    /** An HTTP status with a JSON body (the Uber API). */
    record Status(int code, JsonObject body) {
    }

    private static final DateTimeFormatter APP = fmt("MMM-dd-yyyy hh:mm a");
    private static final DateTimeFormatter WIDGET = fmt("yyyy-MM-dd h:mm a");
    private static final DateTimeFormatter WEAR_DATE = fmt("MMM-dd-yyyy");
    private static final DateTimeFormatter WEAR_TIME = fmt("h:mm a");
    private static final DateTimeFormatter WEAR_DATE_TIME = fmt("MMM-dd-yyyy h:mm a");
    private static final DateTimeFormatter GC_DATE = fmt("MMM dd,yyyy");
    private static final DateTimeFormatter ISO = fmt("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter ZONE = fmt("zzz");

    private final SecureRandom random = new SecureRandom();
    private JsonObject seed;
    private List<JsonObject> users;
    private List<JsonObject> businesses;
    private List<JsonObject> providers;
    private List<JsonObject> appointments;
    private List<JsonObject> giftCertificates;
    private List<JsonObject> promotions;
    private List<JsonObject> notifications;
    private List<JsonObject> prompts;
    private List<JsonObject> reviews;
    private final Map<String, long[]> sessions = new HashMap<>();
    private final Set<String> uberTokens = new HashSet<>();
    private final List<JsonObject> outbox = new ArrayList<>();
    private long nextReviewID;
    private LocalDateTime loadedAt;

    /** Where this server hosts the seed's pictures (NorrotorBackend sets it: .../images/). */
    String imageBase = "";

    /** A seed picture address (https://images.example.com/...) as hosted by this server. */
    private String hosted(String url) {
        String seedHost = "https://images.example.com/";
        return url.startsWith(seedHost) && !imageBase.isEmpty() ? imageBase + url.substring(seedHost.length()) : url;
    }

    /**
     * The picture at a seed path (e.g. business/101.jpg), drawn here as a 240x150 PNG: a card in a
     * colour of its own (from the path) with a lighter band, since the seed holds no picture files.
     */
    static byte[] image(String path) throws java.io.IOException {
        int w = 240, h = 150;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        int band = rgb | 0x606060;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, y > h / 3 && y < h / 2 ? band : rgb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static DateTimeFormatter fmt(String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.US);
    }

    synchronized void reset() {
        try (InputStream in = NorrotorBackend.resource("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend/seed.json is not on the class path");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("backend/seed.json could not be read", e);
        }
        users = list("users");
        businesses = list("businesses");
        providers = list("providers");
        appointments = list("appointments");
        giftCertificates = list("giftCertificates");
        promotions = list("promotions");
        notifications = list("notifications");
        prompts = list("reviewPrompts");
        reviews = list("reviews");
        sessions.clear();
        uberTokens.clear();
        outbox.clear();
        loadedAt = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        LocalDate today = loadedAt.toLocalDate();
        for (JsonObject a : appointments) {
            LocalDateTime start = a.has("startInMinutes") ? loadedAt.plusMinutes(l(a, "startInMinutes"))
                    : LocalDateTime.of(today.plusDays(l(a, "dayOffset")), LocalTime.parse(s(a, "time")));
            a.addProperty("_start", start.toString());
            a.addProperty("appGID", l(a, "businessID") + "-" + l(a, "appointmentID"));
        }
        for (JsonObject pr : prompts) {
            JsonObject review = find(reviews, o -> l(o, "appointmentID") == l(pr, "appointmentID") && l(o, "providerID") == l(pr, "providerID"));
            pr.addProperty("reviewID", review == null ? 0 : l(review, "reviewID"));
        }
        nextReviewID = reviews.stream().mapToLong(o -> l(o, "reviewID")).max().orElse(8800) + 1;
    }

    private List<JsonObject> list(String name) {
        List<JsonObject> list = new ArrayList<>();
        if (seed.has(name)) {
            for (JsonElement e : seed.getAsJsonArray(name)) {
                list.add(e.getAsJsonObject().deepCopy());
            }
        }
        return list;
    }

    // ---- WCF REST methods ----

    /** GetGroupCookieByBusinessandUser: a session cookie for the user (type 1: one business, 2: all). */
    JsonObject groupCookie(Req r) {
        long user = r.user();
        long business = r.lng("businessID");
        if (user > 0 && user(user) == null) {
            return result(false, "Invalid user.");
        }
        if (business > 0 && business(business) == null) {
            return result(false, "Invalid business.");
        }
        String token = token(16);
        sessions.put(token, new long[]{user, r.integer("type") == 1 ? business : 0});
        JsonObject o = result(true, "");
        o.addProperty("strObject", NorrotorBackend.COOKIE_NAME + "=" + token);
        return o;
    }

    /** GetMyAppintmentData: the user's upcoming (or past) appointments, one page. */
    JsonObject myAppointments(Req r) {
        long user = r.user();
        if (user(user) == null) {
            return result(false, "Please log in to see your appointments.");
        }
        boolean past = r.bool("isPastApp");
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> mine = appointments.stream()
                .filter(a -> l(a, "userID") == user && i(a, "status") != 12 && end(a).isBefore(now) == past)
                .sorted(past ? Comparator.comparing(BackendState::start).reversed() : Comparator.comparing(BackendState::start))
                .collect(Collectors.toList());
        JsonArray array = new JsonArray();
        for (JsonObject a : page(mine, r)) {
            array.add(wearAppointment(a, mine.size()));
        }
        return listResult(array, mine.size());
    }

    /** GetGCAndPackageList: the user's gift certificates or (isPackagesField) packages, one page. */
    JsonObject giftCertificates(Req r) {
        long user = r.user();
        JsonObject u = user(user);
        if (u == null) {
            return result(false, "Please log in to see your gift cards.");
        }
        boolean packages = r.bool("isPackagesField");
        List<JsonObject> mine = giftCertificates.stream()
                .filter(g -> l(g, "userID") == user && b(g, "isPackage") == packages)
                .sorted(Comparator.comparingLong(g -> l(g, "gcId")))
                .collect(Collectors.toList());
        JsonArray array = new JsonArray();
        for (JsonObject g : page(mine, r)) {
            JsonObject bus = business(l(g, "busId"));
            JsonObject o = new JsonObject();
            o.addProperty("gcId", l(g, "gcId"));
            o.addProperty("gcNo", s(g, "gcNo"));
            o.addProperty("gcAmt", d(g, "gcAmt"));
            o.addProperty("gcImg", hosted(s(bus, "businessImage")));
            o.addProperty("gcSmImg", hosted(s(bus, "businessImage")));
            o.addProperty("assTo", user);
            o.addProperty("assToName", fullName(u));
            o.addProperty("voDt", "");
            o.addProperty("voRea", "");
            o.addProperty("curBal", d(g, "curBal"));
            o.addProperty("busId", l(g, "busId"));
            o.addProperty("busName", s(bus, "businessName"));
            o.addProperty("sndName", s(g, "sndName"));
            LocalDateTime expires = g.has("expiresInDays") ? loadedAt.plusDays(l(g, "expiresInDays")) : null;
            o.addProperty("expOn", expires == null ? "" : GC_DATE.format(expires));
            o.addProperty("expdt", expires == null ? "" : ISO.format(expires));
            o.addProperty("serID", l(g, "serID"));
            o.addProperty("qty", i(g, "qty"));
            o.addProperty("iniQty", i(g, "iniQty"));
            o.addProperty("curSbol", s(bus, "currencySymbol"));
            o.addProperty("serName", s(g, "serName"));
            o.addProperty("busCdUrl", s(bus, "norrotorURL"));
            o.addProperty("uPayId", 0);
            o.addProperty("totRec", mine.size());
            o.addProperty("busConName", s(bus, "phone"));
            o.addProperty("purchAt", s(g, "purchAt"));
            array.add(o);
        }
        return listResult(array, mine.size());
    }

    /** GetUserFavoriteBusinesses: the businesses the user bookmarked, one page. */
    JsonObject favoriteBusinesses(Req r) {
        JsonObject u = user(r.user());
        if (u == null) {
            return result(false, "Please log in to see your favorites.");
        }
        List<JsonObject> favorites = new ArrayList<>();
        for (JsonElement id : u.getAsJsonArray("favoriteBusinessIDs")) {
            JsonObject bus = business(id.getAsLong());
            if (bus != null) {
                favorites.add(bus);
            }
        }
        JsonArray array = new JsonArray();
        List<JsonObject> shown = page(favorites, r);
        for (JsonObject bus : shown) {
            JsonObject o = new JsonObject();
            o.addProperty("sGroup", s(u, "groupID"));
            o.addProperty("sPagingDetails", shown.size() + " of " + favorites.size());
            o.addProperty("businessID", l(bus, "businessID"));
            o.addProperty("businessName", s(bus, "businessName"));
            o.addProperty("city", s(bus, "city"));
            o.addProperty("stateName", s(bus, "stateName"));
            o.addProperty("street", (s(bus, "streetNo") + " " + s(bus, "street")).trim());
            o.addProperty("zip", s(bus, "zip"));
            o.addProperty("businessImage", hosted(s(bus, "businessImage")));
            o.addProperty("isFavorite", true);
            o.addProperty("reviewTotal", i(bus, "reviewTotal"));
            o.addProperty("averageRank", d(bus, "averageRank"));
            o.addProperty("description", s(bus, "description"));
            o.addProperty("latitude", d(bus, "latitude"));
            o.addProperty("longitude", d(bus, "longitude"));
            o.addProperty("isPromotion", promotions.stream().anyMatch(p -> l(p, "businessID") == l(bus, "businessID") && promotionActive(p)));
            o.addProperty("currencySymbol", s(bus, "currencySymbol"));
            o.addProperty("facilityValue", s(bus, "facilityValue"));
            o.addProperty("norrotorURL", s(bus, "norrotorURL"));
            array.add(o);
        }
        return listResult(array, favorites.size());
    }

    /** GetSignUpUrlForApp: where new customers sign up. */
    JsonObject signUpUrl(Req r) {
        JsonObject o = result(true, "");
        o.addProperty("strObject", s(seed, "signUpUrl"));
        return o;
    }

    /** GetNextAppointmentForCustomerAppWidget: the user's appointments on the day of the next one. */
    JsonObject nextAppointments(Req r) {
        long user = r.lng("customerID") > 0 ? r.lng("customerID") : r.user();
        if (user(user) == null) {
            return result(false, "Please log in to see your appointments.");
        }
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> upcoming = appointments.stream()
                .filter(a -> l(a, "userID") == user && !end(a).isBefore(now) && !Set.of(3, 5, 6, 8, 12).contains(i(a, "status")))
                .sorted(Comparator.comparing(BackendState::start))
                .collect(Collectors.toList());
        JsonArray array = new JsonArray();
        for (JsonObject a : upcoming) {
            if (!start(a).toLocalDate().equals(start(upcoming.get(0)).toLocalDate())) {
                break;
            }
            JsonObject bus = business(l(a, "businessID"));
            JsonObject o = new JsonObject();
            o.addProperty("businessID", l(a, "businessID"));
            o.addProperty("appointmentID", l(a, "appointmentID"));
            o.addProperty("businessName", s(bus, "businessName"));
            o.addProperty("status", i(a, "status"));
            o.addProperty("serviceProviderName", fullName(provider(l(a, "providerID"))));
            o.addProperty("serviceTitle", s(a, "serviceName"));
            o.addProperty("startTime", ISO.format(start(a)));
            o.addProperty("endTime", ISO.format(end(a)));
            o.addProperty("zoomURL", s(a, "zoomURL"));
            o.addProperty("isPaid", b(a, "isPaid"));
            o.addProperty("paidType", i(a, "paidType"));
            o.addProperty("eventType", i(a, "eventType"));
            o.addProperty("sharedAppUserName", s(a, "sharedAppUserName"));
            o.addProperty("countryId", i(bus, "countryID"));
            o.addProperty("isZoomIntegrated", b(a, "isZoomIntegrated"));
            o.addProperty("isZoomMeetingStarted", meetingStarted(a));
            addCustomerTimes(o, a, WIDGET);
            o.addProperty("strStartTime", WIDGET.format(start(a)));
            o.addProperty("strEndTime", WIDGET.format(end(a)));
            o.addProperty("isNow", !start(a).isAfter(now));
            o.addProperty("AddOnText", s(a, "addOnText"));
            o.addProperty("AddOnCount", i(a, "addOnCount"));
            array.add(o);
        }
        JsonObject o = result(true, "");
        o.add("objectList", array);
        return o;
    }

    /** GetRecommendationLink: type "1" the meeting link of an appointment (by AppGID), "2" the house-call provider. */
    JsonObject recommendationLink(Req r) {
        JsonObject a = appointment(r.str("appConfirmUniqueID"));
        if (a == null || l(a, "userID") != r.user()) {
            return result(false, "Appointment not found.");
        }
        JsonObject o;
        if ("2".equals(r.str("type"))) {
            o = result(true, "");
            o.addProperty("strObject", fullName(provider(l(a, "providerID"))));
        } else if (s(a, "zoomURL").isEmpty()) {
            o = result(false, "No meeting found for this appointment.");
        } else {
            o = result(true, "");
            o.addProperty("strObject", s(a, "zoomURL"));
        }
        return o;
    }

    /** PromotionListForCustomerAppWidget: running promotions near the point, nearest first, one page. */
    JsonObject promotions(Req r) {
        double lat = r.dbl("latitude");
        double lng = r.dbl("longitude");
        int radius = r.integer("radius");
        int country = r.integer("countryID");
        List<JsonObject> near = promotions.stream()
                .filter(p -> promotionActive(p) && (country <= 0 || i(p, "countryID") == country))
                .filter(p -> radius <= 0 || miles(lat, lng, business(l(p, "businessID"))) <= radius)
                .sorted(r.integer("sortingValue") == 5 ? Comparator.comparingDouble(p -> miles(lat, lng, business(l(p, "businessID"))))
                        : Comparator.comparingLong(p -> l(p, "promotionID")))
                .collect(Collectors.toList());
        JsonArray array = new JsonArray();
        for (JsonObject p : page(near, r)) {
            JsonObject bus = business(l(p, "businessID"));
            JsonObject o = new JsonObject();
            o.addProperty("promotionID", l(p, "promotionID"));
            o.addProperty("promotionTitle", s(p, "promotionTitle"));
            o.addProperty("businessID", l(bus, "businessID"));
            o.addProperty("businessName", s(bus, "businessName"));
            o.addProperty("strImage", hosted(s(p, "strImage")));
            o.addProperty("strDistance", String.format(Locale.US, "%.1f mi", miles(lat, lng, bus)));
            o.addProperty("strStartDate", WEAR_DATE.format(loadedAt.plusDays(l(p, "startOffsetDays"))));
            o.addProperty("strEndDate", WEAR_DATE.format(loadedAt.plusDays(l(p, "endOffsetDays"))));
            o.addProperty("isForNewCustomer", b(p, "isForNewCustomer"));
            o.addProperty("remainingCount", i(p, "remainingCount"));
            o.addProperty("dealDiscountAmtType", i(p, "dealDiscountAmtType"));
            o.addProperty("countryID", i(p, "countryID"));
            o.addProperty("promotionDiscount", d(p, "promotionDiscount"));
            o.addProperty("serviceOldPrice", d(p, "serviceOldPrice"));
            o.addProperty("promotionUrl", s(p, "promotionUrl"));
            array.add(o);
        }
        JsonObject o = listResult(array, near.size());
        if (near.isEmpty()) {
            o.addProperty("errorMessage", "No promotions found near you.");
        }
        return o;
    }

    /** GetAppForReviewPopup: what can be reviewed for the given appointments (reviewID 0 = not yet). */
    JsonObject reviewPopup(Req r) {
        long user = r.user();
        if (user(user) == null) {
            return result(false, "Please log in to review your appointments.");
        }
        Set<Long> ids = new LinkedHashSet<>();
        for (JsonObject a : appointmentsIn(r.str("appointments"), user)) {
            ids.add(l(a, "appointmentID"));
        }
        List<JsonObject> items = prompts.stream()
                .filter(p -> l(appointment(l(p, "appointmentID")), "userID") == user)
                .filter(p -> r.str("appointments").isEmpty() || ids.contains(l(p, "appointmentID")))
                .collect(Collectors.toList());
        JsonArray array = new JsonArray();
        for (JsonObject p : page(items, r)) {
            JsonObject a = appointment(l(p, "appointmentID"));
            JsonObject bus = business(l(a, "businessID"));
            JsonObject pro = provider(l(p, "providerID"));
            JsonObject review = find(reviews, o -> l(o, "reviewID") == l(p, "reviewID"));
            JsonObject o = new JsonObject();
            o.addProperty("reviewID", l(p, "reviewID"));
            o.addProperty("businessID", l(a, "businessID"));
            o.addProperty("providerID", l(p, "providerID"));
            o.addProperty("appointmentID", l(a, "appointmentID"));
            o.addProperty("businessName", s(bus, "businessName"));
            o.addProperty("businessImage", hosted(s(bus, "businessImage")));
            o.addProperty("providerName", fullName(pro));
            o.addProperty("providerPhoto", hosted(s(pro, "photo")));
            o.addProperty("currencySign", s(bus, "currencySymbol"));
            o.addProperty("price", d(a, "price"));
            o.addProperty("reviewPoint", review == null ? 0 : i(review, "reviewPoint"));
            o.addProperty("sGroup", s(a, "sGroup"));
            o.addProperty("appStatus", statusTitle(i(a, "status")));
            array.add(o);
        }
        return listResult(array, items.size());
    }

    /** GetAppointmentForPopup: today's finished appointments of the user that still wait for a review. */
    JsonObject appointmentsForPopup(Req r) {
        long user = r.user();
        if (user(user) == null) {
            return result(false, "Please log in.");
        }
        LocalDate today = LocalDate.now();
        JsonArray array = new JsonArray();
        for (JsonObject a : appointments) {
            long id = l(a, "appointmentID");
            if (l(a, "userID") == user && i(a, "status") == 5 && start(a).toLocalDate().equals(today)
                    && prompts.stream().anyMatch(p -> l(p, "appointmentID") == id && l(p, "reviewID") == 0)) {
                JsonObject o = new JsonObject();
                o.addProperty("businessID", l(a, "businessID"));
                o.addProperty("appointmentID", id);
                o.addProperty("isProcessed", false);
                array.add(o);
            }
        }
        JsonObject o = result(true, "");
        o.add("objectList", array);
        return o;
    }

    /** GetAppDetailPerRequest: the appointments asked for; mode 1 also gives the calendar entry of the first. */
    JsonObject appointmentDetail(Req r) {
        List<JsonObject> found = appointmentsIn(r.str("appointments"), r.user());
        if (found.isEmpty()) {
            return result(false, "Appointment not found.");
        }
        double lat = r.dbl("dLatitude");
        double lng = r.dbl("dLongitude");
        JsonObject entity = new JsonObject();
        JsonArray array = new JsonArray();
        for (JsonObject a : found) {
            array.add(myAppointment(a, lat, lng));
        }
        entity.add("myAccountAppointment", array);
        if (r.integer("mode") == 1) {
            JsonObject a = found.get(0);
            JsonObject bus = business(l(a, "businessID"));
            JsonObject cal = new JsonObject();
            cal.addProperty("appointmentID", l(a, "appointmentID"));
            cal.addProperty("businessID", l(a, "businessID"));
            cal.addProperty("strStartTime", APP.format(start(a)));
            cal.addProperty("strEndTime", APP.format(end(a)));
            cal.addProperty("serviceName", s(a, "serviceName"));
            cal.addProperty("serviceProviderName", fullName(provider(l(a, "providerID"))));
            cal.addProperty("shopName", s(bus, "businessName"));
            cal.addProperty("appStatusTitle", statusTitle(i(a, "status")));
            addAddress(cal, bus);
            entity.add("addToCalendar", cal);
        }
        JsonObject o = result(true, "");
        o.add("classObject", entity);
        return o;
    }

    /** GetUberToken: a ride-API access token (IsRefreshToken drops the ones handed out before). */
    JsonObject uberToken(Req r) {
        if (r.bool("IsRefreshToken")) {
            uberTokens.clear();
        }
        String token = "uber-" + token(20);
        uberTokens.add(token);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", token);
        data.addProperty("tokenType", "Bearer");
        data.addProperty("expiresIn", 2592000);
        data.addProperty("access_token", token);
        data.addProperty("token_type", "Bearer");
        data.addProperty("expires_in", 2592000);
        data.addProperty("scope", "ride_request.estimate");
        JsonObject o = result(true, "");
        o.add("classObject", data);
        o.add("data", data.deepCopy());
        return o;
    }

    /** ChangeAppointmentStatusAndSendEmail: status 6 cancels, status 2 checks in; the business gets an e-mail. */
    JsonObject changeStatus(Req r) {
        JsonObject a = appointment(r.lng("appointmentId"));
        if (a == null || l(a, "userID") != r.user()) {
            return result(false, "Appointment not found.");
        }
        JsonObject bus = business(l(a, "businessID"));
        LocalDateTime now = LocalDateTime.now();
        int status = i(a, "status");
        String message;
        if (r.integer("status") == 6) {
            if (Set.of(3, 5, 6, 8, 12).contains(status)) {
                return result(false, "This appointment can no longer be cancelled.");
            }
            if (start(a).isBefore(now)) {
                return result(false, "Past appointments cannot be cancelled.");
            }
            if (r.bool("isCancelledByCustomer") && (!b(bus, "allowCustomerCancel")
                    || Duration.between(now, start(a)).toHours() < l(bus, "cancelHours"))) {
                return result(false, "This appointment can no longer be cancelled online. Please call "
                        + s(bus, "businessName") + " at " + s(bus, "phone") + ".");
            }
            a.addProperty("status", 6);
            mail(s(bus, "email"), "Appointment cancelled", fullName(user(r.user())) + " cancelled " + describe(a)
                    + (r.str("denyComments").isEmpty() ? "." : ": " + r.str("denyComments")));
            message = "Status changed successfully.";
        } else if (r.integer("status") == 2) {
            if (!Set.of(1, 7, 10, 11).contains(status)) {
                return result(false, "This appointment cannot be checked in.");
            }
            if (Duration.between(now, start(a)).toMinutes() > 60 || end(a).isBefore(now)) {
                return result(false, "Check-in opens 60 minutes before your appointment.");
            }
            a.addProperty("status", 2);
            mail(s(bus, "email"), "Customer checked in", fullName(user(r.user())) + " checked in for " + describe(a) + ".");
            message = checkInMessage(bus);
        } else {
            return result(false, "This status change is not allowed.");
        }
        JsonObject o = result(true, "");
        o.addProperty("strObject", message);
        return o;
    }

    /**
     * The business's check-in message in the form the app shows, "heading|~|body" (its name, then
     * the message); "" when it has none, so the app shows its own.
     */
    private static String checkInMessage(JsonObject bus) {
        return s(bus, "checkInMessage").isEmpty() ? "" : s(bus, "businessName") + "|~|" + s(bus, "checkInMessage");
    }

    /**
     * ConfirmApp: "I'll be there" - an accepted or awaiting appointment becomes confirmed (11). A
     * given sGroup must be the appointment's own.
     */
    JsonObject confirmAppointment(Req r) {
        JsonObject a = r.lng("appointmentID") > 0 ? appointment(r.lng("appointmentID")) : appointment(r.str("AppGID"));
        if (a == null || l(a, "userID") != r.user() || (!r.str("sGroup").isEmpty() && !r.str("sGroup").equals(s(a, "sGroup")))) {
            return result(false, "Appointment not found.");
        }
        String kind = i(a, "eventType") == 2 ? "class" : "appointment";
        JsonObject o = result(true, "");
        if (i(a, "status") == 11) {
            o.addProperty("strObject", "Your " + kind + " is already confirmed.");
            return o;
        }
        if (!Set.of(1, 7, 10).contains(i(a, "status")) || end(a).isBefore(LocalDateTime.now())) {
            return result(false, "This " + kind + " can no longer be confirmed.");
        }
        a.addProperty("status", 11);
        JsonObject bus = business(l(a, "businessID"));
        mail(s(bus, "email"), "Appointment confirmed", fullName(user(r.user())) + " confirmed " + describe(a) + ".");
        o.addProperty("strObject", "Thank you for confirming your " + kind + ".");
        return o;
    }

    /** GetLiveStreamToken: a viewer token for the user's live-stream appointment at the business. */
    JsonObject liveStreamToken(Req r) {
        LocalDateTime now = LocalDateTime.now();
        JsonObject a = find(appointments, o -> l(o, "userID") == r.user() && l(o, "businessID") == r.lng("businessID")
                && b(o, "isZoomIntegrated") && !end(o).isBefore(now) && !Set.of(6, 8, 12).contains(i(o, "status")));
        if (a == null) {
            return result(false, "No live stream found for this business.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("Token", token(12));
        JsonObject o = result(true, "");
        o.add("classObject", data);
        return o;
    }

    /** GetPromotionURL: the page of a running promotion. */
    JsonObject promotionUrl(Req r) {
        JsonObject p = find(promotions, o -> l(o, "promotionID") == r.lng("promotionId"));
        if (p == null || !promotionActive(p)) {
            return result(false, "This promotion has ended.");
        }
        JsonObject o = result(true, "");
        o.addProperty("strObject", s(p, "promotionUrl"));
        return o;
    }

    /** GetAppointmentDetailsForCancel: the business's policy and whether this appointment may be cancelled now. */
    JsonObject cancelDetails(Req r) {
        JsonObject a = appointment(r.lng("appointmentID"));
        if (a == null || l(a, "userID") != r.user()) {
            return result(false, "Appointment not found.");
        }
        JsonObject bus = business(l(a, "businessID"));
        long hours = Duration.between(LocalDateTime.now(), start(a)).toHours();
        boolean late = hours < l(bus, "cancelHours");
        boolean can = b(bus, "allowCustomerCancel") && !late && Set.of(1, 7, 10, 11, 13).contains(i(a, "status"));
        int fee = late || b(a, "isStartDepositNoshow") ? (int) Math.round(d(a, "price") * l(bus, "noShowFeePercentage") / 100) : 0;
        JsonObject c = new JsonObject();
        c.addProperty("AppointmentCancellationPolicy", s(bus, "cancellationPolicy"));
        c.addProperty("CancelHours", i(bus, "cancelHours"));
        c.addProperty("CutOffHours", i(bus, "cancelHours"));
        c.addProperty("CanCancel", b(bus, "allowCustomerCancel"));
        c.addProperty("CanCancelAppt", can);
        c.addProperty("ChargeFeeAmt", fee);
        c.addProperty("AppStatus", i(a, "status"));
        c.addProperty("AllowCustCancelApp", b(bus, "allowCustomerCancel"));
        c.addProperty("MerchantTokenID", "");
        c.addProperty("CurrencySymbol", s(bus, "currencySymbol"));
        c.addProperty("NoShowCancelFeePercentage", i(bus, "noShowFeePercentage"));
        c.addProperty("NoShowCancelFeeAmount", fee);
        c.addProperty("Amount", (int) Math.round(d(a, "price")));
        c.add("lstCCDetails", new JsonArray());
        JsonObject o = result(true, "");
        o.add("classObject", c);
        return o;
    }

    /** GetCountryDateFormatsLst: the date patterns of every country. */
    JsonObject dateFormats(Req r) {
        JsonObject o = result(true, "");
        o.addProperty("Message", "");
        o.add("objectList", seed.getAsJsonArray("dateFormats").deepCopy());
        return o;
    }

    /** EmployeeExistsInGustoMain: whether the user also has payroll (Gusto) access. */
    JsonObject gusto(Req r) {
        JsonObject u = user(r.user());
        if (u == null) {
            return result(false, "Invalid user.");
        }
        JsonObject c = new JsonObject();
        c.addProperty("IsGustoEnable", i(u, "isGustoEnable"));
        JsonObject o = result(true, "");
        o.add("classObject", c);
        return o;
    }

    /** ClearPushNotificationsForApp: hides the user's notification(s) (ids or group ids, comma separated). */
    JsonObject clearNotifications(Req r) {
        int count = 0;
        for (JsonObject n : userNotifications(r.user(), r.str("pNHistoryID"))) {
            n.addProperty("cleared", true);
            count++;
        }
        return result(count > 0, count > 0 ? "" : "Notification not found.");
    }

    /** SaveReview: stores (or with iReviewID updates) the user's review of a finished appointment. */
    JsonObject saveReview(Req r) {
        String error = storeReview(r.user(), r.lng("iReviewID"), r.lng("iAppID"), r.lng("businessID"), r.lng("iSPID"),
                r.dbl("rnkService"), r.dbl("rnkVenue"), r.dbl("rnkPunctuality"), r.dbl("rnkValue"),
                r.integer("reviewPoint"), r.str("VenueReview"), r.str("SPReview"));
        if (error != null) {
            return result(false, error);
        }
        JsonObject c = new JsonObject();
        c.addProperty("sCustomMessage", "Thank you for your review!");
        c.addProperty("sCustomerExist", true);
        JsonObject o = result(true, "");
        o.add("classObject", c);
        return o;
    }

    /** GetReviewDetails: one of the user's reviews, to edit it. */
    JsonObject reviewDetails(Req r) {
        JsonObject review = find(reviews, o -> l(o, "reviewID") == r.lng("reviewID"));
        if (review == null || (r.user() > 0 && l(review, "userID") != r.user())) {
            return result(false, "Review not found.");
        }
        JsonObject a = appointment(l(review, "appointmentID"));
        JsonObject c = new JsonObject();
        c.addProperty("serviceProviderName", fullName(provider(l(review, "providerID"))));
        c.addProperty("reviewTitle", (a == null ? "" : s(a, "serviceName") + " at ") + s(business(l(review, "businessID")), "businessName"));
        c.addProperty("reviewID", l(review, "reviewID"));
        c.addProperty("serviceProviderRank", Math.round(d(review, "rnkService")));
        c.addProperty("venueRank", Math.round(d(review, "rnkVenue")));
        c.addProperty("punctualityRank", Math.round(d(review, "rnkPunctuality")));
        c.addProperty("valueRank", Math.round(d(review, "rnkValue")));
        c.addProperty("serviceProviderReview", s(review, "spReview"));
        c.addProperty("venueReview", s(review, "venueReview"));
        JsonObject o = result(true, "");
        o.add("classObject", c);
        return o;
    }

    // ---- ASMX methods ----

    /** UserLogin: checks the credentials (password, SSO id or social account); "failed" on a mismatch. */
    XmlReply userLogin(Req r) {
        int loginType = r.integer("LoginType");
        JsonObject u;
        if (!r.str("ssoId").isEmpty()) {
            u = find(users, o -> s(o, "ssoId").equals(r.str("ssoId")));
        } else if (loginType == 3 || loginType == 4 || loginType == 5) {
            boolean proof = !r.str("AccessToken").isEmpty() || (loginType == 5 && !r.str("SocialUserID").isEmpty());
            u = !proof ? null : find(users, o -> (!r.str("Email").isEmpty() && s(o, "email").equalsIgnoreCase(r.str("Email")))
                    || (!r.str("SocialUserID").isEmpty() && s(o, "socialUserID").equals(r.str("SocialUserID"))));
        } else {
            String name = r.str("UserName");
            u = find(users, o -> (s(o, "username").equalsIgnoreCase(name) || s(o, "email").equalsIgnoreCase(name))
                    && s(o, "password").equals(r.p.getOrDefault("Password", "")));
        }
        Xml x = new Xml();
        boolean noLogin = r.integer("OperationType") == 1;
        if (u == null && !noLogin) {
            return new XmlReply(false, "failed", x.el("Success", false).el("ErrorMessage", "failed").toString(), true);
        }
        int[] version = compareVersion(r.str("Version"));
        x.el("Success", true).el("ErrorMessage", "").open("Object").open("VersionData")
                .el("IsShowAddBusiness", false)
                .el("VersionMessage", version[0] == 2 ? "This version is no longer supported. Please update the app."
                        : version[0] == 1 ? "A new version of the app is available." : "")
                .el("VersionClosedType", version[0]).el("VersionUrl", s(seed.getAsJsonObject("appVersion"), "storeUrl"))
                .el("MustDownload", version[0]).el("ShowGoogleLogin", true).el("IsDevice", 1).close("VersionData");
        if (u != null) {
            long id = l(u, "userID");
            u.addProperty("deviceID", r.str("DeviceID"));
            u.addProperty("pushToken", r.str("TokenID"));
            List<JsonObject> mine = appointments.stream().filter(a -> l(a, "userID") == id).collect(Collectors.toList());
            JsonObject last = mine.stream().filter(a -> i(a, "status") == 5).max(Comparator.comparing(BackendState::start)).orElse(null);
            x.open("UserData")
                    .el("FullName", fullName(u)).el("UserID", id).el("FirstName", s(u, "firstName")).el("LastName", s(u, "lastName"))
                    .el("EmailId", s(u, "email")).el("Username", s(u, "username")).el("Password", s(u, "password"))
                    .el("Cell", s(u, "cell")).el("DayPhone", "").el("NightPhone", "")
                    .el("StreetNo", s(u, "streetNo")).el("Street", s(u, "street")).el("City", s(u, "city")).el("Zip", s(u, "zip"))
                    .el("StateID", i(u, "stateID")).el("StateCode", s(u, "stateCode")).el("StateName", s(u, "stateName"))
                    .el("CountryID", i(u, "countryID")).el("UserType", i(u, "userType")).el("Gender", "M".equals(s(u, "gender")))
                    .el("BirthDate", s(u, "birthDate")).el("Photo", hosted(s(u, "photo"))).el("CustomerSince", s(u, "customerSince"))
                    .el("LastAppointment", last == null ? "" : ISO.format(start(last)))
                    .el("BalancePoints", l(u, "balancePoints"))
                    .el("TotalAmtPaid", (int) mine.stream().filter(a -> b(a, "isPaid")).mapToDouble(a -> d(a, "price")).sum())
                    .el("TotalNoOfBooking", mine.size())
                    .el("IsNotifyByPushNotification", true).el("IsNotifyByEmail", true).el("IsNotifyBySMS", false)
                    .el("IsActive", true).el("IsFirstTimeCustomer", false).el("IsNewCustomer", false)
                    .el("IsZenSwipeEnabled", b(u, "zenSwipe")).el("GroupID", s(u, "groupID")).el("ShowPaymentMethod", true)
                    .el("RequestBookText", "Request to Book").el("RequestBookTextForClass", "Request to Book Class")
                    .el("IsCellNoRequired", false).el("sCustomMessage", "").el("Device", r.str("Device"))
                    .close("UserData");
            x.el("UnreadNotificationCount", notifications.stream()
                    .filter(n -> l(n, "userID") == id && !b(n, "isRead") && !b(n, "cleared")).count());
        }
        return new XmlReply(true, "", x.close("Object").toString(), true);
    }

    /** GetNotifications: the user's push-notification history (not cleared), newest first. */
    XmlReply notifications(Req r) {
        long user = r.user();
        if (user(user) == null) {
            return new XmlReply(false, "Please log in to see your notifications.", "<ArrayOfPushNotificationHistory/>", false);
        }
        List<JsonObject> mine = notifications.stream().filter(n -> l(n, "userID") == user && !b(n, "cleared"))
                .sorted(Comparator.comparingLong(n -> l(n, "minutesAgo"))).collect(Collectors.toList());
        Xml x = new Xml().open("ArrayOfPushNotificationHistory");
        for (JsonObject n : page(mine, r)) {
            JsonObject a = appointment(l(n, "appointmentID"));
            JsonObject bus = business(l(n, "businessID"));
            x.open("PushNotificationHistory")
                    .el("PushNotificationHistoryID", s(n, "id")).el("PNHGroupID", s(n, "groupID"))
                    .el("DeviceID", s(user(user), "deviceID")).el("MessageBody", s(n, "message"))
                    .el("IsRead", b(n, "isRead")).el("EmailType", i(n, "emailType")).el("eT", i(n, "eventType"))
                    .el("AppointmentID", l(n, "appointmentID")).el("AppGID", s(a, "appGID")).el("sGroup", s(a, "sGroup"))
                    .el("CreatedDate", ISO.format(loadedAt.minusMinutes(l(n, "minutesAgo"))))
                    .el("BusinessDateTime", ISO.format(LocalDateTime.now()))
                    .el("BusinessID", l(n, "businessID")).el("BusinessName", s(bus, "businessName"))
                    .el("BusinessImage", hosted(s(bus, "businessImage"))).el("RedirectionURL", s(n, "redirectionURL"))
                    .el("RedirectUrl", s(n, "redirectUrl")).el("InvoiceLink", s(n, "invoiceLink"))
                    .el("fAcceptLink", s(n, "acceptLink")).el("fDenyLink", s(n, "denyLink"))
                    .el("StreamStatus", i(n, "streamStatus"))
                    .close("PushNotificationHistory");
        }
        return new XmlReply(true, "", x.close("ArrayOfPushNotificationHistory").toString(), false);
    }

    /** MarkAsReadPushNotification: marks one (or, with IsMarkAllAsRead, every) notification of the user read. */
    XmlReply markAsRead(Req r) {
        long user = r.user();
        if (user(user) == null) {
            return refused(r.method, "Please log in.");
        }
        List<JsonObject> hit = r.bool("IsMarkAllAsRead") ? userNotifications(user, null)
                : userNotifications(user, r.str("PushNotificationHistoryID", "PNHID", "PushNotificationHistoryIDs"));
        hit.forEach(n -> n.addProperty("isRead", true));
        return new XmlReply(true, "", webResponse(!hit.isEmpty(), hit.isEmpty() ? "Notification not found." : "", null), false);
    }

    /** SubmitReview: the ASMX form of SaveReview (parameter names of the form post / SOAP call). */
    XmlReply submitReview(Req r) {
        long user = r.user();
        if (user(user) == null) {
            return refused(r.method, "Please log in.");
        }
        String error = storeReview(user, r.lng("iReviewID", "reviewID", "ReviewID"),
                r.lng("iAppointmentID", "iAppID", "appointmentID", "AppointmentID"),
                r.lng("iBusinessID", "businessID", "BusinessID"), r.lng("iSPID", "iServiceProviderID", "serviceProviderID", "spID", "SPID"),
                r.dbl("fService", "rnkService", "service", "serviceRank"), r.dbl("fVenue", "rnkVenue", "venue", "venueRank"),
                r.dbl("fPunctuality", "rnkPunctuality", "punctuality", "punctualityRank"),
                r.dbl("fValue", "rnkValue", "value", "valueRank"), r.integer("reviewPoint", "iReviewPoint", "ReviewPoint"),
                r.str("strVenueReview", "VenueReview", "venueReview", "sVenueReview"),
                r.str("strSPReview", "SPReview", "spReview", "sSPReview"));
        return new XmlReply(true, "", webResponse(error == null, error == null ? "Thank you for your review!" : error, true), false);
    }

    /** GetVideo: the app's demo video. */
    XmlReply video(Req r) {
        return new XmlReply(true, "", new Xml().open("ArrayOfIPhoneVideo").open("iPhoneVideo")
                .el("VideoLink", s(seed, "demoVideoUrl")).close("iPhoneVideo").close("ArrayOfIPhoneVideo").toString(), false);
    }

    /** GetAdminServices: the service categories. */
    XmlReply adminServices(Req r) {
        Xml x = new Xml().open("ArrayOfWSAdminServices");
        for (JsonElement e : seed.getAsJsonArray("adminServices")) {
            JsonObject s = e.getAsJsonObject();
            x.open("WSAdminServices").el("ServiceID", l(s, "serviceID")).el("ParentServiceID", l(s, "parentServiceID"))
                    .el("ServiceTitle", s(s, "title")).el("ServiceLevel", i(s, "level")).close("WSAdminServices");
        }
        return new XmlReply(true, "", x.close("ArrayOfWSAdminServices").toString(), false);
    }

    /** GetSearchFacilities: the facilities businesses offer (comma separated in sCustomMessage). */
    XmlReply searchFacilities(Req r) {
        Set<String> all = new LinkedHashSet<>();
        for (JsonObject bus : businesses) {
            for (String f : s(bus, "facilityValue").split(",")) {
                if (!f.trim().isEmpty()) {
                    all.add(f.trim());
                }
            }
        }
        return new XmlReply(true, "", webResponse(true, String.join(",", all), null), false);
    }

    /** The reply of an ASMX method refused before it ran. */
    XmlReply refused(String method, String message) {
        return new XmlReply(false, message, webResponse(false, message, null), false);
    }

    // ---- Uber API ----

    /** GET estimates/time: pick-up times of the products serving the start point (needs a GetUberToken token). */
    synchronized Status uberEstimates(String authorization, Req r) {
        String auth = authorization == null ? "" : authorization.trim();
        if (!auth.startsWith("Bearer ") || !uberTokens.contains(auth.substring(7).trim())) {
            JsonObject o = new JsonObject();
            o.addProperty("message", "Invalid OAuth 2.0 credentials provided.");
            o.addProperty("code", "unauthorized");
            return new Status(401, o);
        }
        if (r.str("start_latitude").isEmpty() || r.str("start_longitude").isEmpty()) {
            JsonObject o = new JsonObject();
            o.addProperty("message", "Invalid request: start_latitude and start_longitude are required.");
            o.addProperty("code", "validation_failed");
            return new Status(422, o);
        }
        double lat = r.dbl("start_latitude");
        double lng = r.dbl("start_longitude");
        JsonArray times = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("uberProducts")) {
            JsonObject p = e.getAsJsonObject();
            double km = km(lat, lng, d(p, "hubLatitude"), d(p, "hubLongitude"));
            if ((r.str("product_id").isEmpty() || r.str("product_id").equals(s(p, "product_id"))) && km <= d(p, "radiusKm")) {
                long seconds = l(p, "pickupSeconds") + Math.round(km / d(p, "speedKmh") * 3600);
                JsonObject t = new JsonObject();
                t.addProperty("product_id", s(p, "product_id"));
                t.addProperty("display_name", s(p, "display_name"));
                t.addProperty("localized_display_name", s(p, "display_name"));
                t.addProperty("estimate", (seconds + 59) / 60 * 60);
                times.add(t);
            }
        }
        JsonObject o = new JsonObject();
        o.add("times", times);
        return new Status(200, o);
    }

    // ---- test accessors ----

    /** Test set-up: the appointment now starts the given minutes from now (its length kept). */
    synchronized void startAppointmentIn(long id, long minutes) {
        JsonObject a = appointment(id);
        if (a != null) {
            a.addProperty("_start", LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).plusMinutes(minutes).toString());
        }
    }

    /** Test set-up: the appointment's stream link (e.g. one of the site's own live-stream pages). */
    synchronized void setStreamUrl(long id, String url) {
        JsonObject a = appointment(id);
        if (a != null) {
            a.addProperty("zoomURL", url);
        }
    }

    synchronized Integer appointmentStatus(long id) {
        JsonObject a = appointment(id);
        return a == null ? null : i(a, "status");
    }

    synchronized Boolean notificationFlag(String id, String flag) {
        JsonObject n = find(notifications, o -> s(o, "id").equals(id));
        return n == null ? null : b(n, flag);
    }

    synchronized List<JsonObject> reviews() {
        return reviews.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    /** {userID, businessID (0: all)} of a cookie token, or null. */
    long[] session(String token) {
        return sessions.get(token);
    }

    // ---- shared work ----

    /**
     * Saves a review; null when done, else the message why not. Without an appointment it is a
     * review of the business (and of providerID when one of its providers is given).
     */
    private String storeReview(long user, long reviewID, long appointmentID, long businessID, long providerID, double service, double venue,
                               double punctuality, double value, int point, String venueText, String providerText) {
        if (point <= 0 && service <= 0 && venue <= 0 && punctuality <= 0 && value <= 0) {
            return "Please give a rating.";
        }
        JsonObject review;
        if (reviewID > 0) {
            review = find(reviews, o -> l(o, "reviewID") == reviewID && l(o, "userID") == user);
            if (review == null) {
                return "Review not found.";
            }
        } else if (appointmentID <= 0) {
            if (user(user) == null) {
                return "Please log in.";
            }
            JsonObject p = provider(providerID);
            if (business(businessID) == null || (providerID > 0 && l(p, "businessID") != businessID)) {
                return "Business not found.";
            }
            review = newReview(user, 0, businessID, providerID);
        } else {
            JsonObject a = appointment(appointmentID);
            if (a == null || l(a, "userID") != user) {
                return "Appointment not found.";
            }
            if (i(a, "status") != 5) {
                return "Only completed appointments can be reviewed.";
            }
            List<JsonObject> open = prompts.stream().filter(p -> l(p, "appointmentID") == appointmentID
                    && (providerID <= 0 || l(p, "providerID") == providerID)).collect(Collectors.toList());
            if (open.isEmpty()) {
                return "There is nothing to review for this appointment.";
            }
            if (open.stream().allMatch(p -> l(p, "reviewID") > 0)) {
                return "You have already reviewed this appointment.";
            }
            review = newReview(user, appointmentID, l(a, "businessID"), l(open.get(0), "providerID"));
            for (JsonObject p : open) {
                p.addProperty("reviewID", l(review, "reviewID"));
            }
        }
        review.addProperty("rnkService", service);
        review.addProperty("rnkVenue", venue);
        review.addProperty("rnkPunctuality", punctuality);
        review.addProperty("rnkValue", value);
        review.addProperty("reviewPoint", point > 0 ? point : (int) Math.round((service + venue + punctuality + value) / 4));
        review.addProperty("venueReview", venueText);
        review.addProperty("spReview", providerText);
        return null;
    }

    /** A new, not yet rated review of the user, added to the list. */
    private JsonObject newReview(long user, long appointmentID, long businessID, long providerID) {
        JsonObject review = new JsonObject();
        review.addProperty("reviewID", nextReviewID++);
        review.addProperty("userID", user);
        review.addProperty("appointmentID", appointmentID);
        review.addProperty("businessID", businessID);
        review.addProperty("providerID", providerID);
        reviews.add(review);
        return review;
    }

    /** The appointment as the phone screens read it (beans.MyAppointment). */
    private JsonObject myAppointment(JsonObject a, double lat, double lng) {
        JsonObject bus = business(l(a, "businessID"));
        JsonObject o = new JsonObject();
        o.addProperty("appointmentID", l(a, "appointmentID"));
        o.addProperty("businessID", l(a, "businessID"));
        o.addProperty("appGID", s(a, "appGID"));
        o.addProperty("eventType", i(a, "eventType"));
        o.addProperty("status", i(a, "status"));
        o.addProperty("appStatusTitle", statusTitle(i(a, "status")));
        o.addProperty("serviceName", s(a, "serviceName"));
        o.addProperty("serviceProviderName", fullName(provider(l(a, "providerID"))));
        o.addProperty("shopName", s(bus, "businessName"));
        o.addProperty("strStartTime", APP.format(start(a)));
        o.addProperty("strEndTime", APP.format(end(a)));
        addCustomerTimes(o, a, APP);
        o.addProperty("hoursDiff", Duration.between(LocalDateTime.now(), start(a)).toMinutes());
        o.addProperty("zoomURL", s(a, "zoomURL"));
        o.addProperty("AddOnCount", i(a, "addOnCount"));
        o.addProperty("AddOnText", s(a, "addOnText"));
        o.addProperty("sGroup", s(a, "sGroup"));
        o.addProperty("price", d(a, "price"));
        o.addProperty("isPaid", b(a, "isPaid"));
        o.addProperty("paidType", i(a, "paidType"));
        o.addProperty("phone", s(bus, "phone"));
        o.addProperty("norrotorURL", s(bus, "norrotorURL"));
        o.addProperty("isActive", b(bus, "isActive"));
        o.addProperty("displayCovidCheckInStatus", i(bus, "covidCheckIn"));
        o.addProperty("covidCustomMessage", checkInMessage(bus));
        o.addProperty("isShowCheckIn", i(a, "status") == 2);
        o.addProperty("distance", lat == 0 && lng == 0 ? "" : String.format(Locale.US, "%.1f mi", miles(lat, lng, bus)));
        addAddress(o, bus);
        return o;
    }

    /** The appointment as the watch list reads it (beans.MyAccountAppointment_Result). */
    private JsonObject wearAppointment(JsonObject a, int total) {
        JsonObject bus = business(l(a, "businessID"));
        JsonObject pro = provider(l(a, "providerID"));
        JsonObject o = new JsonObject();
        o.addProperty("appId", l(a, "appointmentID"));
        o.addProperty("bId", l(a, "businessID"));
        o.addProperty("bPId", l(a, "packageID"));
        o.addProperty("sId", l(a, "serviceID"));
        o.addProperty("sPId", l(a, "providerID"));
        o.addProperty("aCustCancelApp", b(bus, "allowCustomerCancel"));
        o.addProperty("aCustRecApp", b(bus, "allowCustomerReschedule"));
        o.addProperty("isActive", b(bus, "isActive"));
        o.addProperty("isPaid", b(a, "isPaid"));
        o.addProperty("isWorkShop", i(a, "eventType") == 3);
        o.addProperty("isZoomIntegrated", b(a, "isZoomIntegrated"));
        o.addProperty("isZoomMeetingStarted", meetingStarted(a));
        o.addProperty("isStartDepositNoshow", b(a, "isStartDepositNoshow"));
        o.addProperty("isAllowtoBookApp", b(bus, "isActive"));
        o.addProperty("canHrs", i(bus, "cancelHours"));
        o.addProperty("recHrs", i(bus, "rescheduleHours"));
        o.addProperty("hrsDiff", Duration.between(LocalDateTime.now(), start(a)).toHours());
        o.addProperty("tPage", total);
        o.addProperty("eType", i(a, "eventType"));
        o.addProperty("countryId", i(bus, "countryID"));
        o.addProperty("paidType", i(a, "paidType"));
        o.addProperty("AddOnCount", i(a, "addOnCount"));
        o.addProperty("AddOnText", s(a, "addOnText"));
        o.addProperty("status", i(a, "status"));
        o.addProperty("appStatusTitle", statusTitle(i(a, "status")));
        o.addProperty("bName", s(bus, "businessName"));
        o.addProperty("sPFName", s(pro, "firstName"));
        o.addProperty("sPLName", s(pro, "lastName"));
        o.addProperty("sTitle", s(a, "serviceName"));
        o.addProperty("startTime", ISO.format(start(a)));
        o.addProperty("strAppDt", WEAR_DATE.format(start(a)));
        o.addProperty("strAppTm", WEAR_TIME.format(start(a)));
        o.addProperty("tel", s(bus, "phone"));
        o.addProperty("vUrl", s(bus, "norrotorURL"));
        o.addProperty("sGroup", s(a, "sGroup"));
        o.addProperty("sharedAppUserName", s(a, "sharedAppUserName"));
        o.addProperty("zoomURL", s(a, "zoomURL"));
        addCustomerTimes(o, a, WEAR_DATE_TIME);
        return o;
    }

    /** Start and end in the customer's own time zone, for live-stream (Zoom) appointments. */
    private static void addCustomerTimes(JsonObject o, JsonObject a, DateTimeFormatter f) {
        boolean zoom = b(a, "isZoomIntegrated") && !s(a, "customerTimeZone").isEmpty();
        ZoneId zone = zoom ? ZoneId.of(s(a, "customerTimeZone")) : null;
        o.addProperty("strCustomerStartTime", zoom ? f.format(start(a).atZone(ZoneId.systemDefault()).withZoneSameInstant(zone)) : "");
        o.addProperty("strCustomerEndTime", zoom ? f.format(end(a).atZone(ZoneId.systemDefault()).withZoneSameInstant(zone)) : "");
        o.addProperty("strCustomerTimeZone", zoom ? ZONE.format(start(a).atZone(ZoneId.systemDefault()).withZoneSameInstant(zone)) : "");
    }

    private static void addAddress(JsonObject o, JsonObject bus) {
        o.addProperty("streetNo", s(bus, "streetNo"));
        o.addProperty("street", s(bus, "street"));
        o.addProperty("city", s(bus, "city"));
        o.addProperty("stateName", s(bus, "stateName"));
        o.addProperty("statecode", s(bus, "stateCode"));
        o.addProperty("zip", s(bus, "zip"));
        o.addProperty("latitude", d(bus, "latitude"));
        o.addProperty("longitude", d(bus, "longitude"));
    }

    /** The user's appointments named in an "appointments" XML (numeric ids or AppGIDs). */
    private List<JsonObject> appointmentsIn(String xml, long user) {
        List<JsonObject> found = new ArrayList<>();
        if (xml.isEmpty()) {
            return found;
        }
        for (Element item : Xml.children(Xml.parse(xml))) {
            JsonObject a = appointment(Xml.leaves(item).getOrDefault("AppointmentID", ""));
            if (a != null && l(a, "userID") == user && !found.contains(a)) {
                found.add(a);
            }
        }
        return found;
    }

    /** The user's notifications with these ids or group ids (comma separated); null: all of them. */
    private List<JsonObject> userNotifications(long user, String ids) {
        Set<String> wanted = ids == null ? null : new HashSet<>(Arrays.asList(ids.split("\\s*,\\s*")));
        return notifications.stream().filter(n -> l(n, "userID") == user && !b(n, "cleared")
                && (wanted == null || wanted.contains(s(n, "id")) || wanted.contains(s(n, "groupID"))))
                .collect(Collectors.toList());
    }

    private static String webResponse(boolean success, String message, Boolean customerExists) {
        Xml x = new Xml().open("clsWebserviceResponse").el("IsSuccess", success).el("sCustomMessage", message);
        if (customerExists != null) {
            x.el("sCustomerExist", customerExists);
        }
        return x.close("clsWebserviceResponse").toString();
    }

    private void mail(String to, String subject, String body) {
        JsonObject m = new JsonObject();
        m.addProperty("to", to);
        m.addProperty("subject", subject);
        m.addProperty("body", body);
        outbox.add(m);
    }

    private String describe(JsonObject a) {
        return s(a, "serviceName") + " on " + APP.format(start(a));
    }

    /** A new app release in the store: the latest version and the oldest one still supported. */
    synchronized void releaseAppVersion(String latest, String minimum) {
        JsonObject v = seed.getAsJsonObject("appVersion");
        v.addProperty("latest", latest);
        v.addProperty("minimum", minimum);
    }

    /** [0]: 2 when the version is below the minimum, 1 below the latest, else 0. */
    private int[] compareVersion(String version) {
        JsonObject v = seed.getAsJsonObject("appVersion");
        String given = version.isEmpty() ? s(v, "latest") : version;
        return new int[]{versionLess(given, s(v, "minimum")) ? 2 : versionLess(given, s(v, "latest")) ? 1 : 0};
    }

    private static boolean versionLess(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? Integer.parseInt(x[k].replaceAll("\\D", "0")) : 0;
            int q = k < y.length ? Integer.parseInt(y[k].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    private boolean promotionActive(JsonObject p) {
        LocalDate today = LocalDate.now();
        return !today.isBefore(loadedAt.toLocalDate().plusDays(l(p, "startOffsetDays")))
                && !today.isAfter(loadedAt.toLocalDate().plusDays(l(p, "endOffsetDays")));
    }

    private static boolean meetingStarted(JsonObject a) {
        LocalDateTime now = LocalDateTime.now();
        return b(a, "isZoomIntegrated") && !now.isBefore(start(a).minusMinutes(10)) && now.isBefore(end(a));
    }

    private static String statusTitle(int status) {
        switch (status) {
            case 1: return "Accepted";
            case 2: return "Checked In";
            case 3: return "No Show";
            case 4: return "In Progress";
            case 5: return "Completed";
            case 6: return "Cancelled";
            case 7: return "Pending";
            case 8: return "Denied";
            case 10: return "Awaiting Confirmation";
            case 11: return "Confirmed";
            case 12: return "Deleted";
            case 13: return "Waitlisted";
            default: return "";
        }
    }

    private <T> List<T> page(List<T> all, Req r) {
        int size = r.integer("pageSize");
        int index = Math.max(1, r.integer("pageIndex", "currentPageIndex"));
        if (size <= 0) {
            return all;
        }
        int from = Math.min(all.size(), (index - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static JsonObject result(boolean success, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("errorMessage", error == null ? "" : error);
        return o;
    }

    private static JsonObject listResult(JsonArray list, int total) {
        JsonObject o = result(true, "");
        o.add("objectList", list);
        o.addProperty("totalRecords", total);
        return o;
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static double miles(double lat, double lng, JsonObject bus) {
        return km(lat, lng, d(bus, "latitude"), d(bus, "longitude")) / 1.609344;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static LocalDateTime start(JsonObject a) {
        return LocalDateTime.parse(s(a, "_start"));
    }

    private static LocalDateTime end(JsonObject a) {
        return start(a).plusMinutes(l(a, "durationMin"));
    }

    private JsonObject user(long id) {
        return id <= 0 ? null : find(users, o -> l(o, "userID") == id);
    }

    private JsonObject business(long id) {
        return find(businesses, o -> l(o, "businessID") == id);
    }

    private JsonObject provider(long id) {
        return find(providers, o -> l(o, "providerID") == id);
    }

    private JsonObject appointment(long id) {
        return find(appointments, o -> l(o, "appointmentID") == id);
    }

    /** By numeric id or by AppGID ("<businessID>-<appointmentID>"). */
    private JsonObject appointment(String idOrGid) {
        String key = idOrGid.trim();
        if (key.matches("\\d+")) {
            return appointment(Long.parseLong(key));
        }
        return key.isEmpty() ? null : find(appointments, o -> s(o, "appGID").equalsIgnoreCase(key));
    }

    private static JsonObject find(List<JsonObject> list, java.util.function.Predicate<JsonObject> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    private static String fullName(JsonObject person) {
        return (s(person, "firstName") + " " + s(person, "lastName")).trim();
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static long l(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0 : o.get(k).getAsLong();
    }

    private static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    private static double d(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0 : o.get(k).getAsDouble();
    }

    private static boolean b(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() && o.get(k).getAsBoolean();
    }
}
