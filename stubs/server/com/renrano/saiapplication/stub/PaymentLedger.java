package com.renrano.saiapplication.stub;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server (see TrustServer): each devotee's cart payments and the transactions they
 * made. A payment holds copies of the cart items it was for (the items the booking areas put in the cart, with the
 * keys CartDetailshandler reads); each copy carries its own status ("Success", "Failed", "Cancelled",
 * "Deactivated"). The histories, receipts and cancellations are read off these copies. The transaction id of a
 * payment is the cart id the app paid for (the order id the gateways are given).
 */
final class PaymentLedger {

    static final String PENDING = "Pending", SUCCESS = "Success", FAILED = "Failed", CANCELLED = "Cancelled";
    static final String DARSHAN = "100001", ACCOMMODATION = "100002", DONATION = "100003", MEMBERSHIP = "100004",
            BOOKS = "100005", POOJA = "100006", FREE_DARSHAN_TYPE = "200002";
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
    static final DateTimeFormatter DMY_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm", Locale.ENGLISH);
    private static final Pattern TIME = Pattern.compile("(\\d{1,2})[:.](\\d{2})\\s*([AaPp][Mm])?");
    private static final Map<TrustState, PaymentLedger> LEDGERS = Collections.synchronizedMap(new WeakHashMap<>());

    /** One payment of a cart. */
    static final class Payment {
        final String id, userId, pgId, ref;
        final long amount;
        final LocalDateTime created;
        final List<Map<String, Object>> items;
        String status = PENDING, pgStatus = "", pgResponse = "";

        Payment(String id, String userId, String pgId, String ref, long amount, LocalDateTime created,
                List<Map<String, Object>> items) {
            this.id = id;
            this.userId = userId;
            this.pgId = pgId;
            this.ref = ref;
            this.amount = amount;
            this.created = created;
            this.items = items;
        }
    }

    private final List<Payment> payments = new ArrayList<>();

    static PaymentLedger of(TrustState state) {
        return LEDGERS.computeIfAbsent(state, s -> new PaymentLedger());
    }

    /**
     * Starts the payment of the cart (copies of its items) under the cart id. An unpaid earlier attempt for the same
     * cart gives way to it; a cart paid already cannot be paid again (null).
     */
    synchronized Payment start(TrustState state, String userId, String cartId, String pgId, long amount, String ref) {
        Payment old = payment(userId, cartId);
        if (old != null && old.status.equals(SUCCESS)) return null;
        payments.remove(old);
        List<Map<String, Object>> items = new ArrayList<>();
        synchronized (state) {
            for (Map<String, Object> item : state.cart(userId)) items.add(new LinkedHashMap<>(item));
        }
        Payment p = new Payment(cartId, userId, pgId, ref, amount, LocalDateTime.now(state.clock()), items);
        payments.add(p);
        return p;
    }

    /** Settles a payment: paid turns its items into transactions and takes them out of the cart; unpaid keeps the cart. */
    synchronized void settle(TrustState state, Payment p, boolean paid, String pgStatus, String pgResponse) {
        if (!p.status.equals(PENDING) && !p.status.equals(FAILED)) return;
        p.status = paid ? SUCCESS : FAILED;
        p.pgStatus = pgStatus;
        p.pgResponse = pgResponse;
        for (Map<String, Object> item : p.items) {
            item.put("txnStatus", p.status);
            if (paid) state.removeCartItem(p.userId, Json.str(item, "cartItemId"));
        }
    }

    synchronized Payment payment(String userId, String id) {
        for (Payment p : payments) if (p.userId.equals(userId) && p.id.equals(id)) return p;
        return null;
    }

    synchronized Payment byRef(String ref) {
        for (Payment p : payments) if (p.ref != null && p.ref.equals(ref)) return p;
        return null;
    }

    /** The user's settled payment items of a service (null: every service), newest payment first, with their payment. */
    synchronized List<Map.Entry<Payment, Map<String, Object>>> items(String userId, String serviceTypeId) {
        List<Map.Entry<Payment, Map<String, Object>>> result = new ArrayList<>();
        for (int i = payments.size() - 1; i >= 0; i--) {
            Payment p = payments.get(i);
            if (!p.userId.equals(userId) || p.status.equals(PENDING)) continue;
            for (Map<String, Object> item : p.items) {
                if (serviceTypeId == null || serviceTypeId.equals(Json.str(item, "serviceTypeId"))) {
                    result.add(Map.entry(p, item));
                }
            }
        }
        return result;
    }

    // region the user's recent services (WS_RecentTransDetails)

    /** The recent-transaction flags: "false" where a paid service of that kind is still to be availed. */
    synchronized Map<String, Object> recentFlags(String userId, LocalDate today) {
        Map<String, Object> flags = Json.obj("darshanFlag", "true", "aartiFlag", "true", "roomFlag", "true",
                "cotFlag", "true", "abhishekamFlag", "true", "satyanarayanaFlag", "true");
        for (Map.Entry<Payment, Map<String, Object>> e : items(userId, null)) {
            Map<String, Object> item = e.getValue();
            if (!SUCCESS.equals(item.get("txnStatus"))) continue;
            String service = Json.str(item, "serviceTypeId");
            String flag = null;
            LocalDate until = null;
            if (DARSHAN.equals(service)) {
                String type = Json.str(item, "darshanTypeId");
                flag = "100001".equals(type) ? "darshanFlag" : "100002".equals(type) ? "aartiFlag" : null;
                until = date(Json.str(item, "darshanDate"));
            } else if (ACCOMMODATION.equals(service)) {
                flag = "10002".equals(Json.str(item, "accomTypeId")) ? "cotFlag" : "roomFlag";
                until = date(Json.str(item, "accomToDate"));
            } else if (POOJA.equals(service)) {
                flag = "1000002".equals(Json.str(item, "poojaTypeId")) ? "satyanarayanaFlag" : "abhishekamFlag";
                until = date(Json.str(item, "poojaDate"));
            }
            if (flag != null && until != null && !until.isBefore(today)) flags.put(flag, "false");
        }
        return flags;
    }

    // endregion

    // region history records (the shapes TransHistoryhandler, DonationTranshandler, MembershipTranshandler and
    // BooksTranshandler read)

    /** A darshan, aarti, free darshan, accommodation or pooja item as a transactionHistoryList entry. */
    static Map<String, Object> history(Payment p, Map<String, Object> item) {
        String service = Json.str(item, "serviceTypeId");
        Map<String, Object> r = Json.obj("transactionId", p.id, "bookingDate", p.created.format(DMY_TIME),
                "message", item.get("txnStatus"), "noOfPersons", text(item, "noOfPersons"),
                "refundDate", text(item, "refundDate"), "refundStatus", text(item, "refundStatus"),
                "receiptName", "Receipt_" + p.id + ".pdf", "noOfRoomsOrCots", "", "darshanTypeId", "");
        if (ACCOMMODATION.equals(service)) {
            boolean cot = "10002".equals(Json.str(item, "accomTypeId"));
            LocalTime in = time(text(item, "checkInTimeSlot"));
            r.putAll(Json.obj("serviceType", cot ? "Dormitory Accommodation" : "Room Accommodation",
                    "serviceDate", dmy(item, "accomFromDate") + (in == null ? "" : " " + in),
                    "slotName", (text(item, "location") + " " + text(item, "accomCode")).trim(),
                    "transactionAmount", amount(item), "bookingNo", text(item, "accomBookingId"),
                    "noOfRoomsOrCots", text(item, "roomCotCount")));
        } else if (POOJA.equals(service)) {
            String batch = text(item, "batchName");
            r.putAll(Json.obj("serviceType", "1000002".equals(Json.str(item, "poojaTypeId"))
                            ? "Satyanarayan Pooja" : "Abhishek Pooja", "serviceDate", dmy(item, "poojaDate"),
                    "slotName", batch.matches(".*\\(.+") ? batch : batch + " (" + text(item, "reportingTime") + ")",
                    "transactionAmount", amount(item), "bookingNo", text(item, "poojaBookingId")));
        } else {
            String type = text(item, "darshanTypeId");
            String slot = text(item, "slotName");
            LocalTime at = time(slot) != null ? time(slot) : time(text(item, "reportingTime"));
            String hhmm = at == null ? "" : at.toString();
            // The history screen reads a darshan's slot time from the start of slotName (h:mm) and an aarti's name
            // from between brackets, with its time after them.
            String shown = "100002".equals(type) ? "(" + slot + ") " + hhmm : slot.startsWith(hhmm) ? slot : (hhmm + " " + slot).trim();
            r.putAll(Json.obj("serviceType", FREE_DARSHAN_TYPE.equals(type) ? "Free Darshan" : "100002".equals(type)
                            ? "Aarti" : "Darshan", "serviceDate", dmy(item, "darshanDate"), "slotName", shown,
                    "transactionAmount", amount(item), "bookingNo", text(item, "darshanBookingId"), "darshanTypeId", type));
        }
        return r;
    }

    static Map<String, Object> donation(Payment p, Map<String, Object> item) {
        long amount = amount(item);
        return Json.obj("transactionId", p.id, "transactionStatus", item.get("txnStatus"),
                "transactionDate", p.created.format(DMY), "transactionDateTime", p.created.format(DMY_TIME),
                "offeringId", text(item, "offeringId"), "donationCategoryId", text(item, "donationCategoryId"),
                "donationCategoryName", text(item, "donationCategoryName"), "fundtypeId", text(item, "fundtypeId"),
                "fundtypeName", text(item, "fundtypeName"), "offeringAmount", amount,
                "numberInWords", words(amount) + " Rupees Only", "onBehalfOf", text(item, "onBehalfOf"),
                "serviceTypeId", DONATION, "panNumber", text(item, "panNumber"),
                "receiptName", "Donation_Receipt_" + p.id + ".pdf",
                "receiptStatus", SUCCESS.equals(item.get("txnStatus")) ? "Generated" : "",
                "donationOfferingPrasadDTLS", item.getOrDefault("donationOfferingPrasadDTLS", List.of()));
    }

    static Map<String, Object> membership(Payment p, Map<String, Object> item) {
        String deactivated = "Deactivated".equals(item.get("txnStatus")) ? "Y" : "N";
        return Json.obj("cartId", p.id, "msBookingId", text(item, "msBookingId"), "transactionDate", p.created.format(DMY),
                "msTypeName", text(item, "msName"), "msSubTypename", text(item, "msSubTypeName"),
                "startDate", dmy(item, "startDate"), "endDate", dmy(item, "endDate"), "totalAmount", amount(item),
                "bookingStatus", item.get("txnStatus"), "validityLifeYears", text(item, "validityLifeYears"),
                "language", text(item, "magazineLanguage"), "magazineName", text(item, "magazineName"),
                "message", "Amount \u20B9 " + amount(item), "userId", p.userId, "renewalFlag", "N",
                "addressLine1", text(item, "shippingAddress1"), "addressLine2", text(item, "shippingAddress2"),
                "city", text(item, "city"), "state", text(item, "stateName"), "stateId", text(item, "state"),
                "countryId", text(item, "country"), "countryCode", text(item, "dialCode"),
                "country", text(item, "countryName"), "zipcode", text(item, "postcode"), "dob", text(item, "dob"),
                "gender", text(item, "gender"), "idProofType", text(item, "userIdentityType"),
                "idProofNo", text(item, "userIdentityNo"), "serviceTypeId", MEMBERSHIP,
                "bookingSelfOther", text(item, "bookingSelfOther"), "userImage", text(item, "userImage"),
                "firstName", text(item, "firstName"), "lastName", text(item, "lastName"),
                "mobileNo", text(item, "mobileNo"), "giftTOFrriend", text(item, "giftedToFriend"),
                "membershipSubtypeId", text(item, "msSubTypeId"), "membershipTypeId", text(item, "msTypeId"),
                "magzineId", text(item, "magazineId"), "emailId", text(item, "emailId"), "msName", text(item, "msName"),
                "deactivateFlag", deactivated, "receiptName", "Membership_Receipt_" + p.id + ".pdf",
                "receiptStatus", "Generated", "oldMembershipNumber", "");
    }

    static Map<String, Object> books(Payment p, Map<String, Object> item) {
        List<Object> lines = new ArrayList<>();
        for (Map<String, Object> l : Json.objects(item.get("publicationsBookingDTLSOutputModel"))) {
            lines.add(Json.obj("pcmName", text(l, "pcmName"), "pscmName", text(l, "pscmName"),
                    "bookingQuantity", text(l, "bookingQuantity"), "bookingAmount", l.get("bookingAmount"),
                    "publicationBookingDtlId", text(l, "publicationsBookingDtlId"), "postalCharges", l.get("postalCharges")));
        }
        return Json.obj("cartId", p.id, "publicationsBookingId", text(item, "publicationsBookingId"),
                "totalBookingQuantity", text(item, "totalBookingQuantity"), "bookingStatus", item.get("txnStatus"),
                "totalBookingAmount", amount(item), "transactionDate", p.created.format(DMY), "packingPrice", "0",
                "shippingPrice", text(item, "postalChargesTotal"), "receiptName", "Books_Receipt_" + p.id + ".pdf",
                "booksItems", lines);
    }

    // endregion

    // region cancellation

    /**
     * Why the item cannot be cancelled now, or null when it can: the app's rules (TransactionsAdapter) are that an
     * accommodation, pooja or aarti is cancelled at least a day before its date, a darshan at least 3 hours before
     * its slot.
     */
    static String cancelRefusal(Map<String, Object> item, LocalDateTime now) {
        if (!SUCCESS.equals(item.get("txnStatus"))) return "Only a booking that was paid for and not cancelled can be cancelled.";
        String service = Json.str(item, "serviceTypeId");
        boolean darshan = DARSHAN.equals(service) && !"100002".equals(Json.str(item, "darshanTypeId"));
        LocalDate day = date(Json.str(item, ACCOMMODATION.equals(service) ? "accomFromDate"
                : POOJA.equals(service) ? "poojaDate" : "darshanDate"));
        if (day == null) return "This booking cannot be cancelled.";
        if (darshan) {
            LocalTime at = time(text(item, "slotName"));
            LocalDateTime start = day.atTime(at == null ? LocalTime.MIDNIGHT : at);
            return Duration.between(now, start).toHours() >= 3 ? null
                    : "A darshan can be cancelled only up to 3 hours before its slot.";
        }
        return Duration.between(now, day.atStartOfDay()).toDays() >= 1 ? null
                : "This booking can be cancelled only up to one day before its date.";
    }

    // endregion

    // region helpers

    /** The amount an item costs (its own price key in CartDetailshandler's shape). */
    static long amount(Map<String, Object> item) {
        for (String key : new String[]{"ticketTotalPrice", "ticketPriceTotal", "offeringAmount", "totalAmount",
                "totalBookingAmount"}) {
            Long value = Json.integer(item, key);
            if (value != null) return value;
        }
        return 0;
    }

    static String text(Map<String, Object> m, String key) {
        String s = Json.str(m, key);
        return s == null || s.equalsIgnoreCase("null") ? "" : s.trim();
    }

    /** A date written yyyy-MM-dd or dd-MM-yyyy (a time after it is left out), or null. */
    static LocalDate date(String s) {
        if (s == null || s.length() < 10) return null;
        try {
            String d = s.trim().substring(0, 10);
            return d.charAt(4) == '-' ? LocalDate.parse(d) : LocalDate.parse(d, DMY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String dmy(Map<String, Object> item, String key) {
        LocalDate d = date(Json.str(item, key));
        return d == null ? text(item, key) : d.format(DMY);
    }

    /** The first time of day written in the text (10:00, 4:30 PM), or null. */
    static LocalTime time(String s) {
        Matcher m = TIME.matcher(s == null ? "" : s);
        if (!m.find()) return null;
        int h = Integer.parseInt(m.group(1)) % 24, min = Integer.parseInt(m.group(2));
        if (m.group(3) != null) h = h % 12 + (m.group(3).equalsIgnoreCase("pm") ? 12 : 0);
        return min < 60 ? LocalTime.of(h, min) : null;
    }

    private static final String[] ONES = {"Zero", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight",
            "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen", "Seventeen", "Eighteen",
            "Nineteen"};
    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety"};

    /** The amount in words, Indian style (lakh, crore). */
    static String words(long n) {
        if (n < 20) return ONES[(int) n];
        if (n < 100) return TENS[(int) n / 10] + (n % 10 > 0 ? " " + ONES[(int) n % 10] : "");
        long[] units = {10000000, 100000, 1000, 100};
        String[] names = {"Crore", "Lakh", "Thousand", "Hundred"};
        for (int i = 0; ; i++) {
            if (n >= units[i]) return words(n / units[i]) + " " + names[i] + (n % units[i] > 0 ? " " + words(n % units[i]) : "");
        }
    }

    // endregion
}
