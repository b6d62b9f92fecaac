package com.renrano.saiapplication.stub;

import com.renrano.saiapplication.stub.OnlineServiceState.Kind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see TrustServer): the online-services API, which the app reaches
 * with Retrofit through absolute URLs ({@code https://api.example/online_services/services/<name>}
 * in Interface/ApiInterface). That host is served under /os/. Replies carry the API's common
 * {"status":1 (ok) or 0,"message":...} (notes/server.md section 5).
 * <p>
 * Besides the push registration and the live darshan address: the country/state/city lookups
 * (data/online_services/locations.json), the forms (medical aid, temple, vendor and palkhi
 * registrations, satisfaction form, donation) kept per user in {@link OnlineServiceState} with a
 * reference number and a PDF receipt, the attachments of temple and vendor registrations, a
 * payment page for donations (a billing stand-in: the payment is never made, the donation stays
 * unpaid), and on the content API (/api/en/api/) the feedback form and the menus of the
 * online-services and media screens (data/online_services/menus.json).
 */
final class OnlineServiceEndpoints {

    /** Path prefix of host api.example plus the services path. */
    static final String BASE = "/os/online_services/services/";
    /** Receipts and the donation payment page. */
    private static final String FILES = "/os/online_services/";
    /** The content API (host www.shrine.example). */
    private static final String CONTENT = "/api/en/api/";

    private final TrustState state;
    private final ContentStore content;
    private final OnlineServiceState forms;

    private OnlineServiceEndpoints(TrustState state, ContentStore content) {
        this.state = state;
        this.content = content;
        this.forms = OnlineServiceState.of(state);
    }

    static void register(Router router, TrustState state, ContentStore content) {
        OnlineServiceEndpoints endpoints = new OnlineServiceEndpoints(state, content);
        router.post(BASE + "register_device", endpoints::registerDevice);
        router.get(BASE + "get_video_url", endpoints::videoUrl);
        router.get(BASE + "country_list", endpoints::countries);
        router.post(BASE + "state_city_list", endpoints::statesOrCities);
        router.post(BASE + "medical_aid", req -> endpoints.submit(req, Kind.MEDICAL, "patient_first_name", "hospital_name", "mobile_number"));
        router.post(BASE + "medical_aid_list", req -> endpoints.list(req, Kind.MEDICAL));
        router.post(BASE + "temple_reg_submit", endpoints::registerTemple);
        router.post(BASE + "temple_reg_list", endpoints::templeRegistration);
        router.post(BASE + "vendor_reg", req -> endpoints.submit(req, Kind.VENDOR, "company_name", "account_number", "ifsc_code"));
        router.post(BASE + "vendor_reg_list", req -> endpoints.list(req, Kind.VENDOR));
        router.post(BASE + "upload_attachment", endpoints::upload);
        router.post(BASE + "palkhi_reg", req -> endpoints.submit(req, Kind.PALKHI, "name_of_palkhimandal", "chairman_name", "member_details"));
        router.post(BASE + "palkhi_reg_list", req -> endpoints.list(req, Kind.PALKHI));
        router.post(BASE + "devotee_satisfaction_form", req -> endpoints.submit(req, Kind.SATISFACTION, "email_address", "mobile_number", "overall_rating"));
        router.post(BASE + "make_donation", req -> endpoints.submit(req, Kind.DONATION, "firstname", "mobile_number", "total_amount"));
        router.post(BASE + "donation_list", req -> endpoints.list(req, Kind.DONATION));
        router.get(FILES + "receipt/{reference}", endpoints::receipt);
        router.get(FILES + "payment/{reference}", endpoints::paymentPage);
        router.post(CONTENT + "feedback", endpoints::feedback);
        router.get(CONTENT + "online-services-menu", req -> Reply.json(endpoints.menus().get("online-services-menu")));
        router.get(CONTENT + "media-menu", req -> Reply.json(endpoints.menus().get("media-menu")));
    }

    private static Reply status(int status, String message) {
        return Reply.json(Json.obj("status", status, "message", message));
    }

    /**
     * getNotification: body {"UserId","DeviceToken","PlatformType"} (Gson names of
     * NotificationRequest). Registers the token for push messages.
     */
    private Reply registerDevice(Req req) {
        Map<String, Object> body = req.json();
        if (body == null) {
            return Reply.json(Json.obj("status", 0, "message", "The request is not a JSON object."));
        }
        String deviceToken = Json.str(body, "DeviceToken");
        if (deviceToken == null || deviceToken.trim().isEmpty()) {
            return Reply.json(Json.obj("status", 0, "message", "DeviceToken is required."));
        }
        String userId = Json.str(body, "UserId");
        String platform = Json.str(body, "PlatformType");
        state.registerPush(userId == null ? "" : userId, deviceToken.trim(), platform == null ? "" : platform);
        return Reply.json(Json.obj("status", 1, "message", "Device registered."));
    }

    /**
     * getLiveDarshanUrl (GET): {"status":1,"message","videoUrl"}; the app keeps videoUrl as the live
     * darshan stream. The address comes from data/live_darshan.json (a relative one is on this
     * server).
     */
    private Reply videoUrl(Req req) {
        Map<String, Object> live = content.object("live_darshan.json");
        String url = Json.str(live, "videoUrl");
        if (url == null || url.trim().isEmpty()) {
            return Reply.json(Json.obj("status", 0, "message", "Live darshan is not available now.", "videoUrl", null));
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = req.baseUrl() + (url.startsWith("/") ? url.substring(1) : url);
        }
        return Reply.json(Json.obj("status", 1, "message", "Success", "videoUrl", url));
    }

    // region locations

    private List<Map<String, Object>> countryList() {
        return content.list("online_services/locations.json");
    }

    /** country_list (GET): [{id,name}]. */
    private Reply countries(Req req) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> country : countryList()) {
            result.add(Json.obj("id", country.get("id"), "name", country.get("name")));
        }
        return Reply.json(result);
    }

    /** The states (of a country id) or cities (of a state id) as {id,name}; null when the id is unknown. */
    private List<Map<String, Object>> children(String type, String id) {
        for (Map<String, Object> country : countryList()) {
            if ("state".equals(type) && id.equals(Json.str(country, "id"))) {
                return Json.objects(country.get("states"));
            }
            for (Map<String, Object> st : Json.objects(country.get("states"))) {
                if ("city".equals(type) && id.equals(Json.str(st, "id"))) {
                    return Json.objects(st.get("cities"));
                }
            }
        }
        return null;
    }

    /** state_city_list: {RequestId, reference_type "state"|"city", refernce_id} → {status,message,result:[{id,name}]}. */
    private Reply statesOrCities(Req req) {
        Map<String, Object> body = req.json();
        String type = Json.str(body, "reference_type");
        String id = Json.str(body, "refernce_id");
        List<Map<String, Object>> found = id == null ? null : children(type, id.trim());
        if (found == null) {
            return Reply.json(Json.obj("status", 0, "message", "No " + type + " found for " + id, "result", null));
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> item : found) {
            result.add(Json.obj("id", item.get("id"), "name", item.get("name")));
        }
        return Reply.json(Json.obj("status", 1, "message", "Success", "result", result));
    }

    /** The name of a place given by id (temple and donation forms) or already by name (the other forms). */
    private String placeName(Object idOrName) {
        String value = idOrName == null ? "" : String.valueOf(idOrName);
        for (Map<String, Object> country : countryList()) {
            if (value.equals(Json.str(country, "id"))) return Json.str(country, "name");
            for (Map<String, Object> st : Json.objects(country.get("states"))) {
                if (value.equals(Json.str(st, "id"))) return Json.str(st, "name");
                for (Map<String, Object> city : Json.objects(st.get("cities"))) {
                    if (value.equals(Json.str(city, "id"))) return Json.str(city, "name");
                }
            }
        }
        return value;
    }

    // endregion

    // region forms

    /** The body's UserId, or null when the request has none (a guest). */
    private static String userId(Map<String, Object> body) {
        String userId = Json.str(body, "UserId");
        return userId == null || userId.trim().isEmpty() ? null : userId.trim();
    }

    /**
     * One form: {RequestId?, UserId, parameters:{...}}. The required parameters must be given; the
     * record is kept with its reference number and the reply is {status:1, message, reference_id}
     * (plus payment_webview_url for a donation).
     */
    private Reply submit(Req req, Kind kind, String... required) {
        Map<String, Object> body = req.json();
        String userId = userId(body);
        if (userId == null) {
            return status(0, "Please log in to the online services first.");
        }
        Object parameters = body.get("parameters");
        if (!(parameters instanceof Map)) {
            return status(0, "The form has no details.");
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> fields = new LinkedHashMap<>((Map<String, Object>) parameters);
        for (String name : required) {
            Object value = fields.get(name);
            if (value == null || String.valueOf(value).trim().isEmpty() || value instanceof List && ((List<?>) value).isEmpty()) {
                return status(0, "Please fill " + name.replace('_', ' ') + ".");
            }
        }
        for (String place : Arrays.asList("country", "state", "city")) {
            fields.put(place + "_name", placeName(fields.get(place)));
        }
        if (kind == Kind.DONATION && parseAmount(Json.str(fields, "total_amount")) < 1) {
            return status(0, "Please give an amount of at least Rs. 1.");
        }
        Map<String, Object> record = forms.add(kind, userId, fields);
        String reference = (String) record.get("unique_reg_number");
        synchronized (forms) {
            record.put("unique_number", reference);
            // a donation has its receipt once paid, which the stand-in gateway never reports
            record.put("download_receipt_url", kind == Kind.DONATION ? "" : req.baseUrl() + "os/online_services/receipt/" + reference);
        }
        String message = kind == Kind.SATISFACTION ? "Thank you for your valuable feedback." : "Your registration is submitted.";
        Map<String, Object> reply = Json.obj("status", kind == Kind.SATISFACTION ? "1" : 1,
                "message", message + " Reference number " + reference + ".",
                "reference_id", Integer.parseInt((String) record.get("id")));
        if (kind == Kind.DONATION) {
            reply.put("message", "Please complete the payment of Rs. " + fields.get("total_amount") + " for donation " + reference + ".");
            reply.put("payment_webview_url", req.baseUrl() + "os/online_services/payment/" + reference);
        }
        return Reply.json(reply);
    }

    private static long parseAmount(String amount) {
        try {
            return Long.parseLong(amount == null ? "" : amount.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A list call: {RequestId, UserId, page_number (from 1), no_of_records} → {status:1, message,
     * details:[the user's records of the page, newest first]}.
     */
    private Reply list(Req req, Kind kind) {
        Map<String, Object> body = req.json();
        String userId = userId(body);
        if (userId == null) {
            return status(0, "Please log in to the online services first.");
        }
        Long page = Json.integer(body, "page_number");
        Long size = Json.integer(body, "no_of_records");
        List<Map<String, Object>> details = new ArrayList<>();
        for (Map<String, Object> record : ContentStore.page(forms.records(kind, userId),
                (int) (page == null ? 1 : page) - 1, (int) (size == null ? 20 : size))) {
            details.add(kind == Kind.PALKHI ? palkhiRow(record) : record);
        }
        return Reply.json(Json.obj("status", 1, "message", details.isEmpty() ? "No records found." : "Success", "details", details));
    }

    /** A palkhi record as palkhi_reg_list gives it: the group leader apart from the members, counts as decimals. */
    private static Map<String, Object> palkhiRow(Map<String, Object> record) {
        Map<String, Object> row = new LinkedHashMap<>(record);
        List<Map<String, Object>> members = new ArrayList<>();
        for (Map<String, Object> member : Json.objects(record.get("member_details"))) {
            Map<String, Object> person = new LinkedHashMap<>(member);
            if ("true".equals(String.valueOf(person.remove("is_group_leader"))) && !row.containsKey("group_leader_details")) {
                row.put("group_leader_details", person);
            } else {
                members.add(person);
            }
        }
        row.put("member_details", members);
        row.put("male_count", parseAmount(Json.str(record, "male_count")) + ".00");
        row.put("female_count", parseAmount(Json.str(record, "female_count")) + ".00");
        return row;
    }

    /** temple_reg_submit: one temple registration per user; reply {status, message, reference_id}. */
    private Reply registerTemple(Req req) {
        String userId = userId(req.json());
        if (userId != null && !forms.records(Kind.TEMPLE, userId).isEmpty()) {
            return status(0, "Your temple is already registered.");
        }
        return submit(req, Kind.TEMPLE, "name_of_temple", "address_of_temple", "mobile_number");
    }

    /** temple_reg_list: {status:1, message, details: the user's temple registration or null}. */
    private Reply templeRegistration(Req req) {
        String userId = userId(req.json());
        if (userId == null) {
            return status(0, "Please log in to the online services first.");
        }
        List<Map<String, Object>> mine = forms.records(Kind.TEMPLE, userId);
        return Reply.json(Json.obj("status", 1, "message", mine.isEmpty() ? "No registration yet." : "Success",
                "details", mine.isEmpty() ? null : mine.get(0)));
    }

    /**
     * upload_attachment (multipart): file_content (the file), UserId, RequestId, file_name (the
     * document's field, e.g. auth_letter), method_type (temple_reg or vendor_reg) and
     * reference_number (the reference_id of the registration). The file is kept with the
     * registration, whose field names it.
     */
    private Reply upload(Req req) {
        Map<String, MultipartForm.Part> parts = MultipartForm.parse(req);
        if (parts == null || !parts.containsKey("file_content")) {
            return status(0, "No file was sent.");
        }
        Kind kind = "vendor_reg".equals(text(parts, "method_type")) ? Kind.VENDOR
                : "temple_reg".equals(text(parts, "method_type")) ? Kind.TEMPLE : null;
        Map<String, Object> record = kind == null ? null : forms.find(kind, text(parts, "reference_number"));
        if (record == null || !String.valueOf(record.get("submitted_by")).equals(text(parts, "UserId"))) {
            return status(0, "No registration " + text(parts, "reference_number") + " to attach the file to.");
        }
        String field = text(parts, "file_name");
        MultipartForm.Part file = parts.get("file_content");
        String reference = (String) record.get("unique_reg_number");
        forms.addUpload(reference, new OnlineServiceState.Upload(field, file.fileName, file.contentType, file.content));
        synchronized (forms) {
            record.put(field, "uploads/" + reference + "/" + file.fileName);
        }
        return status(1, file.fileName + " uploaded for " + reference + ".");
    }

    private static String text(Map<String, MultipartForm.Part> parts, String name) {
        MultipartForm.Part part = parts.get(name);
        return part == null ? "" : part.content.trim();
    }

    /** GET receipt/{reference}: the registration's receipt as a PDF. */
    private Reply receipt(Req req) {
        String reference = req.pathVar("reference");
        Kind kind = OnlineServiceState.kindOf(reference);
        Map<String, Object> record = kind == null ? null : forms.find(kind, reference);
        if (record == null || kind == Kind.DONATION) {
            return Reply.notFound(req.path());
        }
        List<String> lines = new ArrayList<>(Arrays.asList("Shri Sai Baba Temple Trust", "Receipt of " + kind.name().toLowerCase() + " registration", "",
                "Reference number: " + reference, "Submitted on: " + record.get("submitted_on"),
                "Status: " + ("1".equals(record.get("status")) ? "Approved" : "Pending")));
        for (String name : Arrays.asList("firstname", "name_of_temple", "company_name", "name_of_palkhimandal", "hospital_name")) {
            if (record.get(name) != null) lines.add(name.replace('_', ' ') + ": " + record.get(name));
        }
        return new Reply(200, "application/pdf", ReceiptPdf.of(lines));
    }

    /**
     * GET payment/{reference}: the payment page make_donation points to. The gateway is a billing
     * stand-in: it takes no payment and reports the transaction as failed, so the donation stays
     * unpaid (status "0", no receipt).
     */
    private Reply paymentPage(Req req) {
        Map<String, Object> donation = forms.find(Kind.DONATION, req.pathVar("reference"));
        if (donation == null) {
            return Reply.notFound(req.path());
        }
        synchronized (forms) {
            donation.put("payment_status", "transactionFailure");
        }
        return Reply.html(200, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + "<h2>Donation " + donation.get("unique_reg_number") + "</h2><p>Amount: Rs. " + donation.get("total_amount")
                + "</p><p id=\"transactionFailure\">The payment could not be completed. Your donation is not paid.</p></body></html>");
    }

    /** feedback (content API): {firstname,lastname,email_id,phone_number,address,country,state,city,comments} → {status:boolean,message}. */
    private Reply feedback(Req req) {
        Map<String, Object> body = Json.parseObject(req.body());
        for (String name : Arrays.asList("firstname", "email_id", "comments")) {
            if (body == null || Json.str(body, name) == null || Json.str(body, name).trim().isEmpty()) {
                return Reply.json(Json.obj("status", false, "message", "Please fill " + name.replace('_', ' ') + "."));
            }
        }
        forms.addFeedback(body);
        return Reply.json(Json.obj("status", true, "message", "Thank you, " + Json.str(body, "firstname") + ". Your feedback has reached the trust."));
    }

    private Map<String, Object> menus() {
        return content.object("online_services/menus.json");
    }

    // endregion
}
