/*
 * Serves the darshan, aarti and pooja availability, cart and free darshan pass requests through
 * one instance that register builds and binds to every route, so the bookers set, the passes map
 * and the pass counter live as long as that instance. Endpoints wrapped by auth first look up the
 * account for the request's token and answer with the expired-session reply when there is none.
 * Places left in a slot are the slot's seats less those held by successful ledger items and cart
 * items of the recorded bookers, and by the passes that are not cancelled. Both save and bookFree
 * build and check their booking first, then count places again and store it while holding this
 * instance's lock, with the shared state locked inside it for the cart write. A free pass enters
 * the passes map before the ledger is asked to start and settle its zero payment, so it stays in
 * the map even when start gives null.
 */
package com.renrano.saiapplication.stub;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in server (see TrustServer): darshan, aarti, pooja and free darshan availability and
 * bookings; the cart (notes/server.md 3.2 and the cart parts of 3.5).
 * <p>
 * Availability comes from data/booking/services.json (slots, prices, seats) and the server's clock: a service can be
 * booked from tomorrow for its daysAhead days, except on the closedDates (MM-dd). The seats a slot has left are its
 * seats less the persons (a pooja: the poojas) held by the carts of the devotees who booked here, by their paid
 * bookings (PaymentLedger) and by the free darshan passes.
 * <p>
 * The cart (TrustState.cart) is shared with CatalogueEndpoints. Every stored cart item is the JSON object
 * CartDetailshandler reads under items.&lt;array&gt;, and carries:
 * <ul>
 * <li>serviceTypeId: "100001" Darshan array (darshan and aarti, told apart by darshanTypeId 100001 / 100002),
 *     "100002" Accommodation, "100003" Donation, "100004" Membership, "100005" Books, "100006" Pooja;</li>
 * <li>its booking id (darshanBookingId, accomBookingId, offeringId, msBookingId, publicationsBookingId,
 *     poojaBookingId) equal to its cartItemId: delete and edit find the item by it;</li>
 * <li>its price as a number under the key CartDetailshandler reads for it (ticketTotalPrice, ticketPriceTotal,
 *     offeringAmount, totalAmount, totalBookingAmount plus postalChargesTotal).</li>
 * </ul>
 * cart/addToWishlist and cart/editCartItem are answered here for darshan, aarti and pooja, and handed to
 * CatalogueEndpoints for the other models. The cart id is the cartItemId of the cart's oldest item ("0": empty), so a
 * cart emptied by a payment comes back under a new id.
 */
final class BookingEndpoints {

    static final String DARSHAN = "100001", POOJA = "100006", FREE = "200002";
    private static final String DATA = "booking/services.json";
    private static final DateTimeFormatter DMY_TEXT = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM-dd");
    /** The arrays of CartDetails, by serviceTypeId. */
    private static final Map<String, String> ARRAYS = Map.of("100001", "Darshan", "100002", "Accommodation",
            "100003", "Donation", "100004", "Membership", "100005", "Books", "100006", "Pooja");

    private final TrustState state;
    private final ContentStore content;
    /** The devotees who booked here: their carts and paid bookings hold seats. */
    private final Set<String> bookers = new LinkedHashSet<>();
    /** Free darshan passes by transaction id; each is also the paid (zero) transaction kept in PaymentLedger. */
    private final Map<String, Map<String, Object>> passes = new LinkedHashMap<>();
    private int nextPass = 1;

    private BookingEndpoints(TrustState state, ContentStore content) {
        this.state = state;
        this.content = content;
    }

    static void register(Router router, TrustState state, ContentStore content) {
        BookingEndpoints e = new BookingEndpoints(state, content);
        String mob = PortalEndpoints.MOB, app = PortalEndpoints.APP;
        router.post(mob + "sed/darshansummary/{type}", e::summary);
        router.post(mob + "sed/darshanAvailability/{date}/{type}", req -> e.slots(req, "darshanSlots"));
        router.get(mob + "pooja/getPoojaType", req -> Reply.json(e.poojaTypes()));
        router.post(mob + "pooja/poojasummary/{type}", e::summary);
        router.post(mob + "pooja/poojaAvailability/{date}/{type}", req -> e.slots(req, "poojabatches"));
        router.post(mob + "pooja/getRecentPoojaDetails", e.auth(e::recentPooja));
        router.post(mob + "cart/addToWishlist", e.auth((req, a) -> e.save(req, a, false)));
        router.post(mob + "cart/editCartItem", e.auth((req, a) -> e.save(req, a, true)));
        router.post(mob + "cart/getCartDetails", e.auth((req, a) -> Reply.json(e.cartDetails(a))));
        router.post(mob + "sed/validateItems", e.auth((req, a) -> Reply.json(e.validate(a))));
        router.post(mob + "cart/deleteCartItems", e.auth(e::delete));
        router.post(mob + "cart/clearCart", e.auth((req, a) -> {
            state.clearCart(a.userId);
            return Reply.json(Json.obj("status", "Cleared", "errMsg", null));
        }));
        router.post(app + "eDarshan/freeaddToWishlist", e.auth(e::bookFree));
        router.post(app + "eDarshan/FreeDarshanPdfSummary/{id}", e.auth(e::passSummary));
        router.get(app + "eDarshan/barcode/{id}", e::barcode);
    }

    /** An endpoint for a signed-in devotee (ssst-auth-token); a bad or missing token gets the sign-in page. */
    private Router.Endpoint auth(BiFunction<Req, TrustState.Account, Reply> endpoint) {
        return req -> {
            TrustState.Account account = state.accountForToken(req.header(Reply.TOKEN_HEADER));
            return account == null ? Reply.expiredSession() : endpoint.apply(req, account);
        };
    }

    // region services, dates and seats

    private Map<String, Object> data() {
        return content.object(DATA);
    }

    /** A darshan type (100001, 100002, 200002) or a pooja type with its "slots" (a pooja's batches), or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> service(String type) {
        Object found = ((Map<String, Object>) data().get("darshan")).get(type);
        for (Map<String, Object> p : Json.objects(data().get("pooja"))) {
            if (p.get("poojaTypeId").equals(type)) found = p;
        }
        if (!(found instanceof Map)) return null;
        Map<String, Object> service = new LinkedHashMap<>((Map<String, Object>) found);
        service.put("typeId", type);
        return service;
    }

    private static boolean isPooja(Map<String, Object> service) {
        return service.containsKey("poojaTypeId");
    }

    private static Map<String, Object> slot(Map<String, Object> service, String id) {
        for (Map<String, Object> s : Json.objects(service.get("slots"))) if (s.get("id").equals(id)) return s;
        return null;
    }

    private List<Object> poojaTypes() {
        List<Object> types = new ArrayList<>();
        for (Map<String, Object> p : Json.objects(data().get("pooja"))) {
            types.add(Json.obj("poojaTypeId", p.get("poojaTypeId"), "poojaName", p.get("poojaName")));
        }
        return types;
    }

    /** Whether the service can be booked on the day: from tomorrow for daysAhead days, not on a closed date. */
    private boolean bookable(Map<String, Object> service, LocalDate day) {
        LocalDate today = state.today();
        return day != null && day.isAfter(today) && !day.isAfter(today.plusDays(Json.integer(service, "daysAhead")))
                && !((List<?>) data().get("closedDates")).contains(day.format(MONTH_DAY));
    }

    private static long n(Long value) {
        return value == null ? 0 : value;
    }

    private static LocalDate day(String text) {
        return PaymentLedger.date(text);
    }

    /** Whether a cart or ledger item holds a place of this service's slot on the day (not the item except). */
    private static boolean holds(Map<String, Object> item, String type, boolean pooja, LocalDate day, String slotId,
                                 String except) {
        if (except != null && except.equals(Json.str(item, "cartItemId"))) return false;
        return pooja ? POOJA.equals(Json.str(item, "serviceTypeId")) && type.equals(Json.str(item, "poojaTypeId"))
                && day.equals(day(Json.str(item, "poojaDate"))) && slotId.equals(Json.str(item, "batchId"))
                : DARSHAN.equals(Json.str(item, "serviceTypeId")) && type.equals(Json.str(item, "darshanTypeId"))
                && day.equals(day(Json.str(item, "darshanDate"))) && slotId.equals(Json.str(item, "slotId"));
    }

    /** Places a booking takes: its persons (darshan) or one pooja. */
    private static long places(Map<String, Object> item, boolean pooja) {
        return pooja ? 1 : n(Json.integer(item, "noOfPersons"));
    }

    /** Places of the slot left on the day, leaving out the cart item except (the one being changed). */
    private long left(Map<String, Object> service, Map<String, Object> slot, LocalDate day, String except) {
        boolean pooja = isPooja(service);
        String type = Json.str(service, "typeId");
        String slotId = Json.str(slot, "id");
        List<String> users;
        synchronized (this) {
            users = new ArrayList<>(bookers);
        }
        long taken = 0;
        PaymentLedger ledger = PaymentLedger.of(state);
        for (String user : users) {
            for (Map.Entry<PaymentLedger.Payment, Map<String, Object>> e : ledger.items(user, pooja ? POOJA : DARSHAN)) {
                Map<String, Object> item = e.getValue();
                if (PaymentLedger.SUCCESS.equals(item.get("txnStatus")) && holds(item, type, pooja, day, slotId, null)
                        && !FREE.equals(type)) {
                    taken += places(item, pooja);
                }
            }
        }
        synchronized (state) {
            for (String user : users) {
                for (Map<String, Object> item : state.cart(user)) {
                    if (holds(item, type, pooja, day, slotId, except)) taken += places(item, pooja);
                }
            }
        }
        synchronized (this) {
            for (Map<String, Object> pass : passes.values()) {
                if (!PaymentLedger.CANCELLED.equals(pass.get("txnStatus")) && holds(pass, type, false, day, slotId, null)) {
                    taken += places(pass, false);
                }
            }
        }
        return Math.max(0, Json.integer(slot, "seats") - taken);
    }

    // endregion

    // region availability (WS_DarshaAvail, WS_DarshanAvailSlots, WS_PoojaAvail, WS_PoojaAvailSlots)

    /** The DarshanAvail summary: the days that can be booked and those closed or full, yyyy-MM-dd. */
    private Reply summary(Req req) {
        Map<String, Object> service = service(req.pathVar("type"));
        if (service == null) return Reply.notFound(req.path());
        List<String> available = new ArrayList<>(), blocked = new ArrayList<>(), booked = new ArrayList<>();
        LocalDate today = state.today();
        for (long i = 1; i <= Json.integer(service, "daysAhead"); i++) {
            LocalDate day = today.plusDays(i);
            if (!bookable(service, day)) {
                blocked.add(day.toString());
                continue;
            }
            long left = 0;
            for (Map<String, Object> slot : Json.objects(service.get("slots"))) left += left(service, slot, day, null);
            (left > 0 ? available : booked).add(day.toString());
        }
        List<Object> names = new ArrayList<>();
        Map<String, Object> ids = new LinkedHashMap<>();
        for (Map<String, Object> slot : Json.objects(service.get("slots"))) {
            names.add(slot.get("name"));
            ids.put(Json.str(slot, "id"), List.of(slot.get("name")));
        }
        List<String> range = available.isEmpty() ? List.of()
                : List.of(available.get(0), available.get(available.size() - 1));
        return Reply.json(Json.obj("availableDatesList", available, "startAndEndDates", range, "blockedDates", blocked,
                "bookedDates", booked, "slotName", names, "currentSlotName", names, "slotIds", ids,
                "frequency", "Daily", "frequencyList", "", "numberOfDays", Json.str(service, "daysAhead"),
                "numberOfCots", "", "numberOfRooms", "", "accomCheckOutTime", "",
                "maxNonLocalPersons", String.valueOf(isPooja(service) ? 2 : Json.integer(service, "maxPersons"))));
    }

    /** The slots (a pooja's batches) of a day with the places left; none when the day cannot be booked. */
    private Reply slots(Req req, String listName) {
        Map<String, Object> service = service(req.pathVar("type"));
        LocalDate day = day(req.pathVar("date"));
        List<Object> list = new ArrayList<>();
        if (service != null && bookable(service, day)) {
            boolean pooja = isPooja(service);
            String channel = Json.str(data(), "channelTypeId");
            for (Map<String, Object> s : Json.objects(service.get("slots"))) {
                long left = left(service, s, day, null);
                list.add(pooja ? Json.obj("poojaDate", day.toString(), "poojaBatchId", s.get("id"), "poojaPrice", s.get("price"),
                        "batchName", s.get("name"), "batchBeginTime", s.get("begin"), "batchEndTime", s.get("end"),
                        "maxNoOfPersons", "2", "minNoOfPersons", "1", "channelTypeId", channel,
                        "noOfPoojaAvailable", String.valueOf(left), "batchReportingTime", s.get("reportingTime"),
                        "batchReportingPlace", s.get("reportingPlace"))
                        : Json.obj("darshanDate", day.toString(), "slotId", s.get("id"), "darshanPrice", s.get("price"),
                        "slotName", s.get("name"), "slotBeginTime", s.get("begin"), "slotEndTime", s.get("end"),
                        "maxNoOfPersons", Json.str(service, "maxPersons"), "minNoOfPersons", "1", "channelTypeId", channel,
                        "noOfTicketsAvailable", String.valueOf(left), "reportingTime", s.get("reportingTime"),
                        "reportingPlace", s.get("reportingPlace"), "minNoOfChildren", "0", "maxNoOfChildren", "4",
                        "internetCharges", 0, "tatkalmaxPersons", "0"));
            }
        }
        return Reply.json(Json.obj(listName, list));
    }

    // endregion

    // region bookings into the cart (WS_DarshanAddToWishList, WS_EditDarshanWishList, WS_RecentPooja)

    /** A booking refused: the reason is shown to the devotee. */
    private static final class Refused extends RuntimeException {
        Refused(String reason) {
            super(reason);
        }
    }

    private static void check(boolean ok, String reason) {
        if (!ok) throw new Refused(reason);
    }

    private static String text(Map<String, Object> m, String key) {
        return PaymentLedger.text(m, key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> model(Map<String, Object> body, String key) {
        Object m = body == null ? null : body.get(key);
        return m instanceof Map ? (Map<String, Object>) m : null;
    }

    /** cart/addToWishlist or cart/editCartItem: darshan, aarti and pooja here, the other models in CatalogueEndpoints. */
    private Reply save(Req req, TrustState.Account account, boolean edit) {
        Map<String, Object> body = req.json();
        Map<String, Object> darshan = model(body, edit ? "updatedDarshanDetails" : "darshanBookingModel");
        Map<String, Object> pooja = model(body, edit ? "updatedPoojaDetails" : "poojaBookingModel");
        if (darshan == null && pooja == null) {
            Reply other = edit ? CatalogueEndpoints.editCartItem(body, account, state, content)
                    : CatalogueEndpoints.addToCart(body, account, state, content);
            return other != null ? other : refuse("Nothing to add to the cart was sent.");
        }
        try {
            Map<String, Object> m = darshan != null ? darshan : pooja;
            String id = edit ? text(m, darshan != null ? "darshanBookingId" : "poojaBookingId") : null;
            check(!edit || state.cartItem(account.userId, id) != null, "This booking is no longer in your cart.");
            synchronized (this) {
                bookers.add(account.userId);
            }
            Map<String, Object> item = darshan != null ? darshanItem(account, m, id) : poojaItem(account, m, id);
            // one booking at a time takes the places it checked (the ledger and the cart are read apart, so
            // that no lock is held while another is taken the other way round)
            synchronized (this) {
                Map<String, Object> slotService = service(text(item, darshan != null ? "darshanTypeId" : "poojaTypeId"));
                Map<String, Object> slot = slot(slotService, text(item, darshan != null ? "slotId" : "batchId"));
                long left = left(slotService, slot, day(text(item, darshan != null ? "darshanDate" : "poojaDate")), id);
                check(places(item, pooja != null) <= left, left == 0 ? "This slot is full. Please choose another slot."
                        : "Only " + left + (pooja != null ? " poojas are" : " tickets are") + " left in this slot.");
                synchronized (state) {
                    Map<String, Object> stored = edit ? state.cartItem(account.userId, id) : state.addCartItem(account.userId, item);
                    check(stored != null, "This booking is no longer in your cart.");
                    if (edit) {
                        stored.keySet().retainAll(List.of("cartItemId"));
                        stored.putAll(item);
                    }
                    id = text(stored, "cartItemId");
                    stored.put(darshan != null ? "darshanBookingId" : "poojaBookingId", id);
                    int n = 1;
                    for (Map<String, Object> p : Json.objects(stored.get(darshan != null ? "darshanBookingPilgrims" : "poojaBookingPilgrims"))) {
                        p.put(darshan != null ? "pilgrimId" : "poojaBookingPilgrimId", id + "-" + n++);
                    }
                }
            }
            return Reply.json(Json.obj("bookingId", id, "cartId", cartId(account), "status", edit ? "Updated" : "Added",
                    "errMsg", null));
        } catch (Refused e) {
            return refuse(e.getMessage());
        }
    }

    private static Reply refuse(String reason) {
        return Reply.json(Json.obj("bookingId", null, "status", "Failed", "errMsg", reason));
    }

    /** A darshan or aarti booking from the body, checked, priced and in the shape of CartDetails' Darshan array. */
    private Map<String, Object> darshanItem(TrustState.Account account, Map<String, Object> m, String id) {
        String type = text(m, "darshanTypeId");
        Map<String, Object> service = service(type);
        check(service != null && !isPooja(service) && !FREE.equals(type), "Choose darshan or aarti.");
        LocalDate day = day(text(m, "darshanDate"));
        check(bookable(service, day), "Bookings for this date are not open. Please choose another date.");
        Map<String, Object> slot = slot(service, text(m, "slotId"));
        check(slot != null, "Choose a slot.");
        List<Map<String, Object>> pilgrims = pilgrims(account, service, Json.objects(m.get("darshanBookingPilgrimList")), false);
        long children = n(Json.integer(m, "noOfChildren"));
        check(children <= 4, "At most 4 children can come with one booking.");
        long male = pilgrims.stream().filter(p -> "Male".equalsIgnoreCase(text(p, "pilgrimGender"))).count();
        return Json.obj("serviceTypeId", DARSHAN, "darshanTypeId", type, "darshanDate", day.toString(),
                "slotId", slot.get("id"), "slotName", slot.get("name"), "channelTypeId", Json.str(data(), "channelTypeId"),
                "noOfPersons", String.valueOf(pilgrims.size()), "noOfMale", String.valueOf(male),
                "noOfFemale", String.valueOf(pilgrims.size() - male), "noOfChilderns", String.valueOf(children),
                "ticketTotalPrice", pilgrims.size() * Json.integer(slot, "price"),
                "bookingSelfOther", text(m, "bookingSelfOther"), "cartToDate", day.toString(),
                "reportingTime", slot.get("reportingTime"), "reportingPlace", slot.get("reportingPlace"),
                "bookingStatus", "In cart", "noOfDarshans", "", "darshanBookingPilgrims", pilgrims);
    }

    /** A pooja booking (one devotee or a couple), checked, priced and in the shape of CartDetails' Pooja array. */
    private Map<String, Object> poojaItem(TrustState.Account account, Map<String, Object> m, String id) {
        String type = text(m, "poojaTypeId");
        Map<String, Object> service = service(type);
        check(service != null && isPooja(service), "Choose the pooja.");
        LocalDate day = day(text(m, "poojaDate"));
        check(bookable(service, day), "Bookings for this date are not open. Please choose another date.");
        Map<String, Object> slot = slot(service, text(m, "batchId"));
        check(slot != null, "Choose a batch.");
        check(!recentlyBooked(account, type, day, id), "A booking for this pooja already exists on a nearby date. Please choose another date");
        List<Map<String, Object>> pilgrims = pilgrims(account, service,
                Json.objects(m.get(id == null ? "poojaBookingPilgrimList" : "poojaBookingPilgrims")), true);
        long male = pilgrims.stream().filter(p -> "Male".equalsIgnoreCase(text(p, "pilgrimGender"))).count();
        return Json.obj("serviceTypeId", POOJA, "poojaTypeId", type, "poojaDate", day.toString(), "batchId", slot.get("id"),
                "batchName", slot.get("name"), "channelTypeId", Json.str(data(), "channelTypeId"),
                "noOfPersons", String.valueOf(pilgrims.size()), "noOfMale", String.valueOf(male),
                "noOfFemale", String.valueOf(pilgrims.size() - male), "ticketPriceTotal", slot.get("price"),
                "bookingSelfOther", text(m, "bookingSelfOther"), "reportingTime", slot.get("reportingTime"),
                "reportingPlace", slot.get("reportingPlace"), "bookingStatus", "In cart", "noOfPoojas", "",
                "poojaBookingPilgrims", pilgrims);
    }

    /**
     * The devotees of a booking, each with a name, an age the service allows, a gender and a valid photo ID proof
     * (its type id in piligrimIdProofType, its number under the proof's own key, e.g. userAadharNumber).
     */
    private List<Map<String, Object>> pilgrims(TrustState.Account account, Map<String, Object> service,
                                               List<Map<String, Object>> given, boolean pooja) {
        long most = pooja ? 2 : Json.integer(service, "maxPersons");
        check(!given.isEmpty() && given.size() <= most, "Give the details of 1 to " + most + " devotees.");
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> p : given) {
            Long age = Json.integer(p, "piligrimAge");
            String gender = text(p, "piligrimGender");
            check(!text(p, "userName").isEmpty(), "Enter the name of every devotee.");
            check(age != null && age >= Json.integer(service, "minAge") && age <= 100,
                    "Every devotee must be " + Json.str(service, "minAge") + " to 100 years old.");
            check(gender.equalsIgnoreCase("Male") || gender.equalsIgnoreCase("Female"), "Choose the gender of every devotee.");
            Map<String, Object> proof = idProof(text(p, "piligrimIdProofType"));
            String number = proof == null ? "" : text(p, Json.str(proof, "param"));
            check(proof != null && number.matches(Json.str(proof, "pattern")),
                    "Enter a valid " + (proof == null ? "photo ID proof" : Json.str(proof, "name") + " number") + ".");
            String email = result.isEmpty() ? account.email : text(p, "userEmail");
            String mobile = result.isEmpty() ? account.mobile : text(p, "userMobile");
            result.add(Json.obj(pooja ? "poojaBookingPilgrimId" : "pilgrimId", "", "userName", text(p, "userName"),
                    "pilgrimAge", String.valueOf(age), "pilgrimGender", gender, "pilgrimIdProofType", proof.get("id"),
                    "idProofType", proof.get("name"), "piligrimIdProofNumber", number.toUpperCase(Locale.ROOT),
                    "pilgrimEmail", email, "pilgrimMobile", mobile, "userImage", "", "userImagePath", ""));
        }
        return result;
    }

    private Map<String, Object> idProof(String id) {
        for (Map<String, Object> p : Json.objects(data().get("idProofs"))) if (p.get("id").equals(id)) return p;
        return null;
    }

    /**
     * The repeat-booking rule: a devotee may not book the same pooja again within repeatPoojaGapDays of a booking
     * held in the cart or paid for (the booking being changed, except, left out).
     */
    private boolean recentlyBooked(TrustState.Account account, String type, LocalDate day, String except) {
        long gap = Json.integer(data(), "repeatPoojaGapDays");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<PaymentLedger.Payment, Map<String, Object>> e : PaymentLedger.of(state).items(account.userId, POOJA)) {
            if (PaymentLedger.SUCCESS.equals(e.getValue().get("txnStatus"))) items.add(e.getValue());
        }
        synchronized (state) {
            items.addAll(state.cart(account.userId));
        }
        for (Map<String, Object> item : items) {
            LocalDate other = day(Json.str(item, "poojaDate"));
            if (POOJA.equals(Json.str(item, "serviceTypeId")) && type.equals(Json.str(item, "poojaTypeId"))
                    && !(except != null && except.equals(Json.str(item, "cartItemId")))
                    && other != null && Math.abs(other.toEpochDay() - day.toEpochDay()) < gap) {
                return true;
            }
        }
        return false;
    }

    /** WS_RecentPooja: {"date":"dd-MMM-yyyy","batchName","poojaBookingId"}; the text "true" when the rule blocks. */
    private Reply recentPooja(Req req, TrustState.Account account) {
        Map<String, Object> body = req.json();
        LocalDate day;
        try {
            day = LocalDate.parse(text(body, "date"), DMY_TEXT);
        } catch (RuntimeException e) {
            return Reply.errors("date,Choose the date of the pooja.");
        }
        String except = text(body, "poojaBookingId");
        for (Map<String, Object> p : Json.objects(data().get("pooja"))) {
            for (Map<String, Object> batch : Json.objects(p.get("slots"))) {
                if (batch.get("name").equals(text(body, "batchName"))) {
                    return Reply.text(String.valueOf(recentlyBooked(account, Json.str(p, "poojaTypeId"), day,
                            except.isEmpty() ? null : except)));
                }
            }
        }
        return Reply.errors("batchName,Choose a batch.");
    }

    // endregion

    // region the cart (WS_CartDetails, WS_ValidateItems, WS_DeleteDarshanCart, WS_ClearCart)

    private String cartId(TrustState.Account account) {
        synchronized (state) {
            List<Map<String, Object>> cart = state.cart(account.userId);
            return cart.isEmpty() ? "0" : Json.str(cart.get(0), "cartItemId");
        }
    }

    private static long price(Map<String, Object> item) {
        return PaymentLedger.amount(item) + n(Json.integer(item, "postalChargesTotal"));
    }

    /** The cart as CartDetailshandler reads it: each item under its service's array, with the totals. */
    private Map<String, Object> cartDetails(TrustState.Account account) {
        List<Map<String, Object>> cart;
        synchronized (state) {
            cart = new ArrayList<>();
            for (Map<String, Object> item : state.cart(account.userId)) cart.add(new LinkedHashMap<>(item));
        }
        Map<String, Object> items = new LinkedHashMap<>();
        long total = 0, darshans = 0, stays = 0;
        for (Map<String, Object> item : cart) {
            String service = Json.str(item, "serviceTypeId");
            boolean pooja = POOJA.equals(service);
            if (DARSHAN.equals(service) || pooja) {
                // places this booking could hold when changed: what is left besides it
                Map<String, Object> s = service(text(item, pooja ? "poojaTypeId" : "darshanTypeId"));
                Map<String, Object> slot = s == null ? null : slot(s, text(item, pooja ? "batchId" : "slotId"));
                LocalDate day = day(text(item, pooja ? "poojaDate" : "darshanDate"));
                item.put(pooja ? "noOfPoojas" : "noOfDarshans", slot == null || day == null ? "0"
                        : String.valueOf(left(s, slot, day, Json.str(item, "cartItemId"))));
            }
            darshans += DARSHAN.equals(service) ? 1 : 0;
            stays += "100002".equals(service) ? 1 : 0;
            total += price(item);
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) items.computeIfAbsent(ARRAYS.getOrDefault(service, "Other"), k -> new ArrayList<>());
            list.add(item);
        }
        Map<String, Object> profile = account.profile;
        return Json.obj("cartId", cartId(account), "cartTotalAmount", total, "totalInternetCharges", 0,
                "channelTypeId", Json.str(data(), "channelTypeId"), "darshanQuantity", String.valueOf(darshans),
                "accommodationQuantity", String.valueOf(stays), "userId", account.userId,
                "userName", (text(profile, "userFirstName") + " " + text(profile, "userLastName")).trim(),
                "userEmail", account.email, "userMobile", account.mobile, "cartEndDate", state.today().toString(),
                "errorMessage", cart.isEmpty() ? "Your cart is empty." : null, "items", items);
    }

    /**
     * The checks before payment: a darshan, aarti or pooja must still be bookable on its date with places left, and
     * cost what the slot costs now; a stay must not have begun; the rest stay valid. proceedToPay is "1" when all
     * items are valid.
     */
    private Map<String, Object> validate(TrustState.Account account) {
        Map<String, Object> details = cartDetails(account);
        @SuppressWarnings("unchecked")
        Map<String, List<Map<String, Object>>> items = (Map<String, List<Map<String, Object>>>) details.get("items");
        List<Object> darshan = new ArrayList<>(), pooja = new ArrayList<>(), stays = new ArrayList<>(),
                donations = new ArrayList<>(), books = new ArrayList<>(), renew = new ArrayList<>();
        boolean valid = true, mismatch = false;
        for (List<Map<String, Object>> list : items.values()) {
            for (Map<String, Object> item : list) {
                String service = Json.str(item, "serviceTypeId");
                String message = null;
                if (DARSHAN.equals(service) || POOJA.equals(service)) {
                    boolean isPooja = POOJA.equals(service);
                    Map<String, Object> s = service(text(item, isPooja ? "poojaTypeId" : "darshanTypeId"));
                    Map<String, Object> slot = s == null ? null : slot(s, text(item, isPooja ? "batchId" : "slotId"));
                    if (slot == null || !bookable(s, day(text(item, isPooja ? "poojaDate" : "darshanDate")))) {
                        message = "This date can no longer be booked.";
                    } else if (Json.integer(item, isPooja ? "noOfPoojas" : "noOfDarshans") < places(item, isPooja)) {
                        message = "Not enough places are left in this slot.";
                    }
                    if (slot != null) mismatch |= places(item, isPooja) * Json.integer(slot, "price") != PaymentLedger.amount(item);
                } else if ("100002".equals(service)) {
                    LocalDate from = day(Json.str(item, "accomFromDate"));
                    if (from == null || from.isBefore(state.today())) message = "The date of this stay has passed.";
                }
                valid &= message == null;
                String flag = message == null ? "1" : "0";
                String id = Json.str(item, "cartItemId");
                switch (service == null ? "" : service) {
                    case DARSHAN:
                        darshan.add(Json.obj("darshanBookingId", id, "darshanTypeId", item.get("darshanTypeId"),
                                "message", message, "serviceTypeId", service, "validateFlag", flag));
                        break;
                    case POOJA:
                        pooja.add(Json.obj("poojaBookingId", id, "poojaTypeId", item.get("poojaTypeId"),
                                "message", message, "serviceTypeId", service, "validateFlag", flag));
                        break;
                    case "100002":
                        stays.add(Json.obj("accommodationBookingId", Json.str(item, "accomBookingId"),
                                "accommodationTypeId", item.get("accomTypeId"), "message", message,
                                "serviceTypeId", service, "validateFlag", flag));
                        break;
                    case "100003":
                        donations.add(Json.obj("darshanBookingId", Json.str(item, "offeringId"), "darshanTypeId", "",
                                "message", message, "serviceTypeId", service, "validateFlag", flag));
                        break;
                    case "100005":
                        books.add(Json.obj("publicationBookingId", Json.str(item, "publicationsBookingId"),
                                "message", message, "validateFlag", flag, "serviceTypeId", service,
                                "validateBooksItems", List.of()));
                        break;
                    case "100004":
                        renew.add(Json.obj("membershipId", item.get("msTypeId"), "message", message,
                                "serviceTypeId", service, "validateFlag", flag));
                        break;
                    default:
                        break;
                }
            }
        }
        boolean pay = valid && !items.isEmpty();
        return Json.obj("proceedToPay", pay ? "1" : "0", "errorMessage", pay ? null : items.isEmpty()
                        ? "Your cart is empty." : "Remove the services that can no longer be booked, then pay.",
                "cartInvalidFlag", valid ? "0" : "1", "disablePayment", "0",
                "disablePaymentInAmountMismatch", mismatch ? "1" : "0", "validateCartDetailsList", darshan,
                "validateAccommodation", stays, "validateDonation", donations, "validatePooja", pooja,
                "validateBooks", books, "validateRenew", renew);
    }

    /** WS_DeleteDarshanCart: {bookingId, accomBookingId (a second night's booking), serviceTypeId}; "true" when removed. */
    private Reply delete(Req req, TrustState.Account account) {
        Map<String, Object> body = req.json();
        boolean removed = false;
        for (String key : new String[]{"bookingId", "accomBookingId"}) {
            String id = text(body, key);
            if (!id.isEmpty()) removed |= state.removeCartItem(account.userId, id);
        }
        return Reply.text(String.valueOf(removed));
    }

    // endregion

    // region free darshan (Ws_BookFreeDarshan, WS_DarshanPDF)

    /**
     * A free darshan pass: booked at once (nothing to pay), kept here and as a paid transaction of amount 0 in
     * PaymentLedger, where the free darshan history and its cancellation find it. The reply's cartId is its
     * transaction id.
     */
    private Reply bookFree(Req req, TrustState.Account account) {
        Map<String, Object> body = req.json();
        try {
            Map<String, Object> service = service(FREE);
            LocalDate day = day(text(body, "date"));
            check(bookable(service, day), "Free darshan passes for this date are not open. Please choose another date.");
            Map<String, Object> slot = slot(service, text(body, "slot"));
            check(slot != null, "Choose a slot.");
            List<Map<String, Object>> given = new ArrayList<>();
            for (Map<String, Object> p : Json.objects(body.get("freeDarshanList"))) {
                String n = p.containsKey("idproof1type") ? "1" : "2";
                String proofId = text(p, "idproof" + n + "type");
                Map<String, Object> proof = idProof(proofId);
                given.add(Json.obj("userName", text(p, "name"), "piligrimAge", text(p, "age"),
                        "piligrimGender", text(p, "gender"), "piligrimIdProofType", proofId,
                        proof == null ? "none" : Json.str(proof, "param"), text(p, "idproofnum" + n),
                        "userEmail", text(p, "userEmail"), "userMobile", text(p, "usermobile")));
            }
            List<Map<String, Object>> pilgrims = pilgrims(account, service, given, false);
            String id;
            Map<String, Object> pass;
            synchronized (this) {
                for (Map<String, Object> other : passes.values()) {
                    check(!(account.userId.equals(other.get("userId")) && day.toString().equals(other.get("darshanDate"))
                            && !PaymentLedger.CANCELLED.equals(other.get("txnStatus"))),
                            "You already have a free darshan pass for this date.");
                }
                long left = left(service, slot, day, null);
                check(pilgrims.size() <= left, left == 0 ? "This slot is full. Please choose another slot."
                        : "Only " + left + " passes are left in this slot.");
                int number = nextPass++;
                id = "FD" + (100000 + number);
                pass = Json.obj("cartItemId", id, "darshanBookingId", id, "receiptId", number, "userId", account.userId,
                        "serviceTypeId", DARSHAN, "darshanTypeId", FREE, "darshanDate", day.toString(),
                        "slotId", slot.get("id"), "slotName", slot.get("name"), "noOfPersons", String.valueOf(pilgrims.size()),
                        "ticketTotalPrice", 0, "reportingTime", slot.get("reportingTime"),
                        "reportingPlace", slot.get("reportingPlace"), "createdDate", state.today().toString(),
                        "darshanBookingPilgrims", pilgrims, "txnStatus", PaymentLedger.SUCCESS);
                passes.put(id, pass);
            }
            PaymentLedger ledger = PaymentLedger.of(state);
            PaymentLedger.Payment payment = ledger.start(state, account.userId, id, "0", 0, null);
            if (payment != null) {
                payment.items.clear();
                payment.items.add(pass);
                ledger.settle(state, payment, true, "0300", "Free darshan pass");
            }
            return Reply.json(Json.obj("bookingId", id, "cartId", id, "status", "Booked", "errMsg", null));
        } catch (Refused e) {
            return refuse(e.getMessage());
        }
    }

    /** WS_DarshanPDF: the pass with its devotees (fddList) and the path of its barcode image. */
    private Reply passSummary(Req req, TrustState.Account account) {
        Map<String, Object> pass;
        synchronized (this) {
            pass = passes.get(req.pathVar("id"));
        }
        if (pass == null || !account.userId.equals(pass.get("userId"))) {
            return Reply.errors("transactionId,No such free darshan pass was found.");
        }
        List<Object> devotees = new ArrayList<>();
        for (Map<String, Object> p : Json.objects(pass.get("darshanBookingPilgrims"))) {
            // the first devotee's photo is the one of the devotee's profile
            devotees.add(Json.obj("darshanBookingId", pass.get("darshanBookingId"), "userName", p.get("userName"),
                    "emailId", p.get("pilgrimEmail"), "mobileNumber", p.get("pilgrimMobile"), "identity1", p.get("idProofType"),
                    "identity1Id", p.get("piligrimIdProofNumber"), "userImgPath", devotees.isEmpty()
                            ? text(account.profile, "userImageLocation") : "", "userAge", p.get("pilgrimAge"),
                    "userGender", p.get("pilgrimGender")));
        }
        String status = PaymentLedger.CANCELLED.equals(pass.get("txnStatus")) ? "Cancelled" : "Booked";
        return Reply.json(Json.obj("cartId", pass.get("cartItemId"), "channelTypeId", Json.str(data(), "channelTypeId"),
                "darshanId", pass.get("darshanBookingId"), "darshanTypeId", FREE, "slotId", pass.get("slotId"),
                "slotName", pass.get("slotName"), "darshanDate", pass.get("darshanDate"), "bookingStatus", status,
                "receiptId", pass.get("receiptId"), "reqChannel", "Mobile", "createdDate", pass.get("createdDate"),
                "reportingLocation", pass.get("reportingPlace"), "barcode", "eDarshan/barcode/" + pass.get("cartItemId"),
                "fddList", devotees));
    }

    /** The pass's barcode: a PNG of bars drawn from the bits of its id's characters. */
    private Reply barcode(Req req) throws IOException {
        String id = req.pathVar("id");
        BufferedImage image = new BufferedImage(24 + id.length() * 18, 60, BufferedImage.TYPE_BYTE_GRAY);
        for (int x = 0; x < image.getWidth(); x++) {
            int bar = x / 2 - 6;
            boolean dark = bar >= 0 && bar < id.length() * 9 && (bar % 9 == 8 || ((id.charAt(bar / 9) >> (bar % 9)) & 1) == 1);
            for (int y = 0; y < image.getHeight(); y++) image.setRGB(x, y, dark ? 0 : 0xFFFFFF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    // endregion
}
