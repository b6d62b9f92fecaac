package com.renrano.saiapplication.stub;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Part of the stand-in server (see TrustServer): the catalogues of accommodation, donation, membership and
 * publications (notes/server.md 3.3, 3.4) and the availability of rooms and dormitory beds.
 * <p>
 * The catalogues are the files under data/catalogue/. Rooms and beds: each accommodation in
 * data/catalogue/accommodation.json has a number of units (rooms, or beds of a dormitory hall); a unit is taken for
 * every night a booking in a devotee's cart or a paid booking holds it, so what is free comes from the carts and
 * the payments themselves (a booking deleted from its cart, or cancelled, frees its units).
 * <p>
 * Bookings into the cart: the cart calls (cart/addToWishlist, cart/editCartItem) belong to BookingEndpoints, which
 * hands a body carrying one of this area's models to {@link #addToCart} / {@link #editCartItem}; CatalogueCart
 * checks it against the catalogues and keeps it in the cart as the item CartDetailshandler reads.
 */
final class CatalogueEndpoints {

    static final String DATA = "catalogue/";
    static final String ROOM = "10001";
    static final String DORMITORY = "10002";
    static final String ACCOMMODATION_SERVICE = "100002";
    static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE;
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter SLOT_TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    /** Per server: the users whose carts may hold rooms or beds (anyone who asked for them or booked them). */
    private static final Map<TrustState, Set<String>> GUESTS = Collections.synchronizedMap(new WeakHashMap<>());

    private final TrustState state;
    private final ContentStore content;

    private CatalogueEndpoints(TrustState state, ContentStore content) {
        this.state = state;
        this.content = content;
    }

    static void register(Router router, TrustState state, ContentStore content) {
        CatalogueEndpoints e = new CatalogueEndpoints(state, content);
        String mob = PortalEndpoints.MOB;
        router.get(mob + "eAccommodation/getAccomType", req -> Reply.json(e.data("accommodation").get("types")));
        router.get(mob + "eAccommodation/getGuesthouseList", req -> Reply.json(e.data("accommodation").get("guesthouses")));
        router.get(mob + "eAccommodation/relationMaster", req -> Reply.json(e.data("accommodation").get("relations")));
        router.post(mob + "eAccommodation/accommodationsummary/{accomTypeId}", e::accommodationSummary);
        router.post(mob + "eAccommodation/availability", e::availability);
        router.post(mob + "eDonation/donationCategories",
                req -> Reply.json(Json.obj("donationCategoryList", e.data("donation").get("categories"))));
        router.post(mob + "eDonation/donationCategoryFundTypes/{categoryId}", e::fundTypes);
        router.post(mob + "eDonation/getPANnumber", e::panNumber);
        router.get(PortalEndpoints.WEB + "eDonation/donationInstTypes",
                req -> Reply.json(e.data("donation").get("institutionTypes")));
        router.post(mob + "membership/membershipTypes",
                req -> Reply.json(Json.obj("membershipTypeList", e.data("membership").get("types"))));
        router.post(mob + "membership/magazineList/{msTypeId}", e::magazines);
        router.post(mob + "membership/membershipSubTypes/{msTypeId}", req -> Reply.json(Json.obj(
                "membershipSubTypeList", subTypes(e.data("membership"), req.pathVar("msTypeId")))));
        router.post(mob + "books/getPublicationsList/{userId}", e::publications);
    }

    /**
     * For BookingEndpoints' POST cart/addToWishlist: the reply when the body carries one of this area's models
     * (donationOfferingModel, accomBookingModelList, accommodationBookingModel, membershipBookingModel,
     * publicationsBookingModel), else null.
     */
    static Reply addToCart(Map<String, Object> body, TrustState.Account account, TrustState state, ContentStore content) {
        return new CatalogueCart(account, state, content).add(body);
    }

    /**
     * For BookingEndpoints' POST cart/editCartItem: the reply when the body carries one of this area's models
     * (updatedDonationDetails, editAccomList, updatedAccomDetails, updateMembershipDetails, updatedBooksDetails),
     * else null.
     */
    static Reply editCartItem(Map<String, Object> body, TrustState.Account account, TrustState state, ContentStore content) {
        return new CatalogueCart(account, state, content).edit(body);
    }

    // region catalogues

    Map<String, Object> data(String name) {
        return content.object(DATA + name + ".json");
    }

    static List<Map<String, Object>> list(Map<String, Object> data, String name) {
        return Json.objects(data.get(name));
    }

    /** The first entry of the list whose member equals the value, or null. */
    static Map<String, Object> find(List<Map<String, Object>> list, String member, String value) {
        for (Map<String, Object> m : list) {
            if (value != null && value.equals(Json.str(m, member))) return m;
        }
        return null;
    }

    private static List<Map<String, Object>> subTypes(Map<String, Object> membership, String msTypeId) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (String list : new String[]{"magazineSubTypes", "lifeSubTypes"}) {
            for (Map<String, Object> s : list(membership, list)) {
                if (Json.str(s, "msTypeId").equals(msTypeId)) result.add(s);
            }
        }
        return result;
    }

    private Reply fundTypes(Req req) {
        List<Map<String, Object>> funds = new ArrayList<>();
        for (Map<String, Object> f : list(data("donation"), "fundTypes")) {
            if (Json.str(f, "donationCategoryId").equals(req.pathVar("categoryId"))) funds.add(f);
        }
        return Reply.json(Json.obj("donationFundTypeList", funds));
    }

    /** The PAN on the devotee's profile ("" when none), which the donation screen fills in. */
    private Reply panNumber(Req req) {
        TrustState.Account account = state.accountForToken(req.header(Reply.TOKEN_HEADER));
        if (account == null) return Reply.expiredSession();
        String pan = Json.str(account.profile, "userPannumber");
        return Reply.json(Json.obj("panNumber", pan == null || pan.equalsIgnoreCase("null") ? "" : pan));
    }

    /** The magazines (magazine type only) and the subscription sub-types of a membership type. */
    private Reply magazines(Req req) {
        Map<String, Object> membership = data("membership");
        String type = req.pathVar("msTypeId");
        boolean magazine = find(list(membership, "magazineSubTypes"), "msTypeId", type) != null;
        return Reply.json(Json.obj("magazineList", magazine ? membership.get("magazines") : List.of(),
                "membershipSubTypeList", subTypes(membership, type)));
    }

    /**
     * The publications with the quantity of each that the devotee already has in the cart (availed), which the
     * screen takes off the most one order may hold.
     */
    private Reply publications(Req req) {
        TrustState.Account account = state.accountForToken(req.header(Reply.TOKEN_HEADER));
        if (account == null) return Reply.expiredSession();
        Map<String, Long> availed = CatalogueCart.booksInCart(state, account.userId, null);
        List<Object> counts = new ArrayList<>();
        availed.forEach((id, n) -> counts.add(Json.obj("subCategoryId", id, "count", n)));
        List<Object> categories = new ArrayList<>();
        for (Map<String, Object> c : list(data("publications"), "categories")) {
            long availedInCategory = 0;
            List<Object> books = new ArrayList<>();
            for (Map<String, Object> b : list(c, "books")) {
                Map<String, Object> book = new LinkedHashMap<>(b);
                book.put("pcmId", Json.str(c, "pcmId"));
                book.put("pcmName", Json.str(c, "pcmName"));
                book.put("maxQtyAllowedPerOrder", b.get("maxPerorderQty"));
                book.put("organizationId", "1");
                book.put("publicationImage", "");
                book.put("noOfDays", "0");
                books.add(book);
                availedInCategory += availed.getOrDefault(Json.str(b, "pscmId"), 0L);
            }
            categories.add(Json.obj("pcmId", Json.str(c, "pcmId"), "pcmName", Json.str(c, "pcmName"),
                    "pcmDescription", Json.str(c, "pcmDescription"), "availedBooksCount", availedInCategory,
                    "publicationsSubCategoryList", books));
        }
        return Reply.json(Json.obj("availedPublicationsCount", counts, "publicationCategoryModel", categories));
    }

    // endregion

    // region rooms and beds

    static void addGuest(TrustState state, String userId) {
        GUESTS.computeIfAbsent(state, s -> Collections.synchronizedSet(new LinkedHashSet<>())).add(userId);
    }

    /**
     * Units of an accommodation held on the night of the date, leaving out one booking: by the stays in the guests'
     * carts and by their paid stays (PaymentLedger; a cancelled one no longer holds).
     */
    static long held(TrustState state, String accomId, LocalDate night, String exceptBookingId) {
        Set<String> guests = GUESTS.getOrDefault(state, Collections.emptySet());
        List<String> users;
        synchronized (guests) {
            users = new ArrayList<>(guests);
        }
        List<Map<String, Object>> stays = new ArrayList<>();
        synchronized (state) {
            for (String userId : users) stays.addAll(state.cart(userId));
        }
        for (String userId : users) {
            for (Map.Entry<PaymentLedger.Payment, Map<String, Object>> paid
                    : PaymentLedger.of(state).items(userId, ACCOMMODATION_SERVICE)) {
                if (PaymentLedger.SUCCESS.equals(paid.getValue().get("txnStatus"))) stays.add(paid.getValue());
            }
        }
        long held = 0;
        for (Map<String, Object> item : stays) {
            if (!ACCOMMODATION_SERVICE.equals(Json.str(item, "serviceTypeId"))
                    || !accomId.equals(Json.str(item, "accomId"))
                    || (exceptBookingId != null && exceptBookingId.equals(Json.str(item, "accomBookingId")))) {
                continue;
            }
            LocalDate from = LocalDate.parse(Json.str(item, "accomFromDate"), ISO);
            LocalDate to = LocalDate.parse(Json.str(item, "accomToDate"), ISO);
            if (!night.isBefore(from) && night.isBefore(to)) held += Json.integer(item, "roomCotCount");
        }
        return held;
    }

    /** The fewest units of the accommodation free on any night of the stay. */
    static long free(TrustState state, Map<String, Object> accom, LocalDate from, long days, String exceptBookingId) {
        long free = Long.MAX_VALUE;
        for (int i = 0; i < days; i++) {
            free = Math.min(free, Json.integer(accom, "units")
                    - held(state, Json.str(accom, "accomId"), from.plusDays(i), exceptBookingId));
        }
        return free;
    }

    private TrustState.Account guest(Req req) {
        TrustState.Account account = state.accountForToken(req.header(Reply.TOKEN_HEADER));
        if (account != null) addGuest(state, account.userId);
        return account;
    }

    /**
     * The calendar of one accommodation type (DarshanAvail shape): the dates of the booking window on which some
     * accommodation of the type still has a unit free, the others as booked; the check-in slots (labels "hh:mm a -
     * hh:mm a", the ones still ahead today as currentSlotName); the longest stay and the most rooms one booking
     * may take.
     */
    private Reply accommodationSummary(Req req) {
        if (guest(req) == null) return Reply.expiredSession();
        Map<String, Object> data = data("accommodation");
        String type = req.pathVar("accomTypeId");
        LocalDate today = state.today();
        List<String> available = new ArrayList<>();
        List<String> booked = new ArrayList<>();
        long window = Json.integer(data, "bookingWindowDays");
        for (int i = 0; i < window; i++) {
            LocalDate day = today.plusDays(i);
            boolean any = false;
            for (Map<String, Object> a : list(data, "accommodations")) {
                if (Json.str(a, "accomTypeId").equals(type) && free(state, a, day, 1, null) > 0) any = true;
            }
            (any ? available : booked).add(day.format(ISO));
        }
        List<String> slotNames = new ArrayList<>();
        List<String> current = new ArrayList<>();
        Map<String, Object> slotIds = new LinkedHashMap<>();
        LocalTime now = LocalTime.now(state.clock());
        for (Map<String, Object> s : list(data, "slots")) {
            String label = Json.str(s, "label");
            slotNames.add(label);
            if (slotStart(label).isAfter(now)) current.add(label);
            slotIds.put(Json.str(s, "slotId"), Collections.singletonList(label));
        }
        return Reply.json(Json.obj(
                "availableDatesList", available,
                "startAndEndDates", List.of(today.format(ISO), today.plusDays(window - 1).format(ISO)),
                "blockedDates", new ArrayList<>(),
                "bookedDates", booked,
                "slotName", slotNames,
                "currentSlotName", current,
                "slotIds", slotIds,
                "numberOfDays", Json.str(data, "maxStayDays"),
                "numberOfRooms", Json.str(data, type.equals(DORMITORY) ? "maxCotsPerBooking" : "maxRoomsPerBooking"),
                "numberOfCots", Json.str(data, "maxCotsPerBooking"),
                "accomCheckOutTime", Json.str(data, "checkOutTime")));
    }

    static LocalTime slotStart(String label) {
        return LocalTime.parse(label.split(" - ")[0].trim(), SLOT_TIME);
    }

    /**
     * What is a reason the stay (type, first night, nights, check-in slot) cannot be booked, or null when it can.
     */
    static String stayError(Map<String, Object> data, String type, LocalDate from, Long days, String slotLabel, LocalDate today) {
        if (find(list(data, "types"), "accomTypeId", type) == null) return "Select the type of accommodation.";
        if (from == null || from.isBefore(today) || !from.isBefore(today.plusDays(Json.integer(data, "bookingWindowDays")))) {
            return "Accommodation can be booked from today up to " + Json.str(data, "bookingWindowDays") + " days ahead.";
        }
        if (days == null || days < 1 || days > Json.integer(data, "maxStayDays")) {
            return "A stay can be of 1 to " + Json.str(data, "maxStayDays") + " days.";
        }
        if (find(list(data, "slots"), "label", slotLabel) == null) return "Select a check-in time slot.";
        return null;
    }

    /** A date written yyyy-MM-dd or dd-MM-yyyy, or null. */
    static LocalDate date(String text) {
        if (text == null) return null;
        for (DateTimeFormatter f : new DateTimeFormatter[]{ISO, DMY}) {
            try {
                return LocalDate.parse(text.trim(), f);
            } catch (RuntimeException ignored) {
                // next format
            }
        }
        return null;
    }

    /**
     * The rooms (one or two, each for its persons) or dormitory beds free for every night of the stay, with their
     * rent; errMsg tells why there are none.
     */
    private Reply availability(Req req) {
        if (guest(req) == null) return Reply.expiredSession();
        Map<String, Object> body = req.json();
        Map<String, Object> data = data("accommodation");
        String type = Json.str(body, "accomTypeId");
        LocalDate from = date(Json.str(body, "accomStartDate"));
        Long days = Json.integer(body, "noOfDays");
        String error = stayError(data, type, from, days, Json.str(body, "checkInTimeslot"), state.today());
        long persons = orZero(Json.integer(body, "noOfPersons"));
        long room1 = orZero(Json.integer(body, "personsPerRoomOne"));
        long room2 = orZero(Json.integer(body, "personsPerRoomTwo"));
        boolean dormitory = DORMITORY.equals(type);
        if (error == null && (persons < 1 || (dormitory && persons > Json.integer(data, "maxCotsPerBooking")))) {
            error = "Select the number of persons.";
        }
        List<Object> found = new ArrayList<>();
        Set<String> categories = new LinkedHashSet<>();
        if (error == null) {
            long units = dormitory ? persons : (room2 > 0 ? 2 : 1);
            for (Map<String, Object> a : list(data, "accommodations")) {
                long most = Json.integer(a, "maxPersons") + Json.integer(a, "maxExtraMattressCount");
                if (!Json.str(a, "accomTypeId").equals(type) || (!dormitory && (room1 > most || room2 > most))) continue;
                long free = free(state, a, from, days, null);
                if (free < units) continue;
                Map<String, Object> house = find(list(data, "guesthouses"), "guesthouseId", Json.str(a, "guesthouseId"));
                found.add(Json.obj("accomDate", from.format(ISO), "accomId", Json.str(a, "accomId"),
                        "accomType", Json.str(find(list(data, "types"), "accomTypeId", type), "accomTypeName"),
                        "accomPrice", Json.str(a, "accomPrice"), "rent", Json.str(a, "accomPrice"),
                        "accomCode", Json.str(a, "accomCode"), "accomDesc", Json.str(a, "accomDesc"),
                        "accomName", Json.str(a, "accomName"), "guesthouseId", Json.str(a, "guesthouseId"),
                        "guesthouseName", Json.str(house, "guesthouseName"), "guesthouseImagePath", "",
                        "acStatus", Json.str(a, "acStatus"), "minPersons", Json.str(a, "minPersons"),
                        "maxPersons", Json.str(a, "maxPersons"),
                        "maxExtraMattressCount", Json.str(a, "maxExtraMattressCount"),
                        "extraMattressCharge", Json.str(a, "extraMattressCharge"), "noOfPersons", persons,
                        "maxNoOfCots", dormitory ? free : 0, "maxNoOfRooms", dormitory ? 0 : free));
                categories.add(Json.str(a, "acStatus"));
            }
            if (found.isEmpty()) {
                error = dormitory ? "No dormitory beds are free for " + persons + (persons == 1 ? " person" : " persons")
                        + " on the dates you chose."
                        : "No rooms are free for the dates and persons you chose.";
            }
        }
        return Reply.json(Json.obj("acCategory", new ArrayList<>(categories), "availableAccommodations", found,
                "errMsg", error, "activeRoomCount", "0", "activeCotCount", "0"));
    }

    static long orZero(Long value) {
        return value == null ? 0 : value;
    }

    // endregion
}
