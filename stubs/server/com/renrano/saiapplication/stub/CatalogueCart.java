package com.renrano.saiapplication.stub;

import static com.renrano.saiapplication.stub.CatalogueEndpoints.find;
import static com.renrano.saiapplication.stub.CatalogueEndpoints.list;
import static com.renrano.saiapplication.stub.CatalogueEndpoints.orZero;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in server (see TrustServer): accommodation, donation, membership and publication
 * bookings put into (or changed in) a devotee's cart (notes/server.md 3.2, the cart add/edit bodies). Each body is
 * checked against the catalogues in data/catalogue/ (amounts are worked out here, not taken from the app) and kept
 * as a cart item with the keys CartDetailshandler reads for its service (serviceTypeId 100002 Accommodation, 100003
 * Donation, 100004 Membership, 100005 Books). An item's booking id (accomBookingId, offeringId, msBookingId,
 * publicationsBookingId) is its cartItemId. The reply is the one DarshanAddToWishListhandler reads: bookingId and
 * errMsg null on success, errMsg the reason otherwise.
 */
final class CatalogueCart {

    private static final String PAN = "[A-Za-z]{5}[0-9]{4}[A-Za-z]";
    private static final String[] ID_PROOF_KEYS = {"userPanNumber", "userRationcardNumber", "userPassportNumber",
            "userDrivinglicenseNumber", "userAadharNumber", "userVoterIdNumber"};

    private final TrustState.Account account;
    private final TrustState state;
    private final ContentStore content;

    CatalogueCart(TrustState.Account account, TrustState state, ContentStore content) {
        this.account = account;
        this.state = state;
        this.content = content;
    }

    /** The reply to a cart add whose body holds one of this area's models, else null. */
    Reply add(Map<String, Object> body) {
        try {
            if (model(body, "donationOfferingModel") != null) return save(null, List.of(donation(model(body, "donationOfferingModel"))));
            if (model(body, "membershipBookingModel") != null) return save(null, List.of(membership(model(body, "membershipBookingModel"))));
            if (model(body, "publicationsBookingModel") != null) return save(null, List.of(books(model(body, "publicationsBookingModel"), null)));
            if (model(body, "accommodationBookingModel") != null) return save(null, stays(List.of(model(body, "accommodationBookingModel")), false));
            if (model(body, "accomBookingModelList") != null) {
                return save(null, stays(Json.objects(model(body, "accomBookingModelList").get("accomBookingList")), false));
            }
        } catch (Refused e) {
            return refuse(e.getMessage());
        }
        return null;
    }

    /** The reply to a cart edit whose body holds one of this area's models, else null. */
    Reply edit(Map<String, Object> body) {
        try {
            Map<String, Object> m;
            if ((m = model(body, "updatedDonationDetails")) != null) return save(ids(m, "offeringId"), List.of(donation(m)));
            if ((m = model(body, "updateMembershipDetails")) != null) {
                return save(ids(m, "membershipBookingId"), List.of(membership(membershipFields(m))));
            }
            if ((m = model(body, "updatedBooksDetails")) != null) {
                return save(ids(m, "publicationBookingID"), List.of(books(m, Json.str(m, "publicationBookingID"))));
            }
            if ((m = model(body, "updatedAccomDetails")) != null) return save(ids(m, "accomBookingId"), stays(List.of(m), true));
            if ((m = model(body, "editAccomList")) != null) {
                List<Map<String, Object>> stays = Json.objects(m.get("editAccomList"));
                List<String> ids = new ArrayList<>();
                for (Map<String, Object> s : stays) ids.addAll(ids(s, "accomBookingId"));
                return save(ids, stays(stays, true));
            }
        } catch (Refused e) {
            return refuse(e.getMessage());
        }
        return null;
    }

    /** A refusal: the reason shown to the devotee. */
    private static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    private static void check(boolean ok, String reason) {
        if (!ok) throw new Refused(reason);
    }

    private static Reply refuse(String reason) {
        return Reply.json(Json.obj("bookingId", null, "status", "Failed", "errMsg", reason));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> model(Map<String, Object> body, String key) {
        Object m = body == null ? null : body.get(key);
        return m instanceof Map ? (Map<String, Object>) m : null;
    }

    private static List<String> ids(Map<String, Object> model, String key) {
        List<String> ids = new ArrayList<>();
        if (Json.str(model, key) != null) ids.add(Json.str(model, key));
        return ids;
    }

    /**
     * Adds the items (editIds null) or puts them in place of the cart items with those booking ids; the first
     * item's booking id is the reply's bookingId.
     */
    private Reply save(List<String> editIds, List<Map<String, Object>> items) {
        String first;
        synchronized (state) {
            if (editIds != null) {
                check(!editIds.isEmpty() && editIds.size() == items.size(), "Change the booking from your cart.");
                for (String id : editIds) check(state.cartItem(account.userId, id) != null, "This booking is no longer in your cart.");
                for (int i = 0; i < items.size(); i++) {
                    Map<String, Object> item = state.cartItem(account.userId, editIds.get(i));
                    item.keySet().retainAll(List.of("cartItemId"));
                    item.putAll(items.get(i));
                    bookingIds(item);
                }
                first = editIds.get(0);
            } else {
                first = null;
                for (Map<String, Object> item : items) {
                    state.addCartItem(account.userId, item);
                    bookingIds(item);
                    if (first == null) first = Json.str(item, "cartItemId");
                }
            }
        }
        return Reply.json(Json.obj("bookingId", first, "status", editIds == null ? "Added" : "Updated", "errMsg", null));
    }

    /** Gives the item (and its lines) its booking ids: its cartItemId. */
    private static void bookingIds(Map<String, Object> item) {
        String id = Json.str(item, "cartItemId");
        String idKey = Json.str(item, "bookingIdKey");
        item.remove("bookingIdKey");
        item.put(idKey, id);
        int n = 1;
        for (Map<String, Object> line : Json.objects(item.get("publicationsBookingDTLSOutputModel"))) {
            line.put("publicationsBookingDtlId", id + "-" + n++);
            line.put("bookingId", id);
        }
        for (Map<String, Object> line : Json.objects(item.get("donationOfferingPrasadDTLS"))) {
            line.put("donationOfferingPrasadDtlId", id + "-" + n++);
        }
    }

    private Map<String, Object> data(String name) {
        return content.object(CatalogueEndpoints.DATA + name + ".json");
    }

    private static String text(Map<String, Object> m, String key) {
        String s = Json.str(m, key);
        return s == null || s.equalsIgnoreCase("null") ? "" : s.trim();
    }

    private String profile(String key) {
        return text(account.profile, key);
    }

    private static boolean india(String countryId, String code) {
        return "1001".equals(countryId) || "IN".equalsIgnoreCase(code) || "India".equalsIgnoreCase(code);
    }

    /** The recipient and the shipping address of a membership or an order, with names for the ids it can name. */
    private Map<String, Object> address(String first, String last, String mobile, String line1, String line2,
                                        String country, String code, String stateId, String district, String city,
                                        String zip) {
        check(!first.isEmpty() && !last.isEmpty(), "Enter the first and the last name.");
        check(mobile.replaceAll("[^0-9]", "").length() >= 10, "Enter a valid mobile number.");
        check(!line1.isEmpty() && !country.isEmpty() && !stateId.isEmpty() && !district.isEmpty() && !city.isEmpty(),
                "Enter the complete shipping address.");
        boolean india = india(country, code);
        check(india ? zip.matches("[0-9]{6}") : zip.matches("[A-Za-z0-9]{3,10}"), "Enter a valid pin code.");
        String[] names = placeNames(country, stateId);
        boolean own = stateId.equals(profile("userState"));
        return Json.obj("firstName", first, "lastName", last, "mobileNo", mobile, "shippingAddress1", line1,
                "shippingAddress2", line2, "country", country,
                "countryName", names[0] != null ? names[0] : india ? "India" : code, "dialCode", code,
                "state", stateId, "stateName", names[1] != null ? names[1] : own ? profile("stateName") : stateId,
                "district", district, "city", city, "postcode", zip);
    }

    /** The names of a country and of its state in the country list (data/account/countries.json) where it has them. */
    private String[] placeNames(String countryId, String stateId) {
        String[] names = new String[2];
        try {
            Map<String, Object> country = find(content.list("account/countries.json"), "id", countryId);
            Map<String, Object> state = country == null ? null : find(Json.objects(country.get("states")), "id", stateId);
            names[0] = country == null ? null : Json.str(country, "country_name");
            names[1] = state == null ? null : Json.str(state, "state_name");
        } catch (RuntimeException e) {
            // no country list: the ids stand
        }
        return names;
    }

    // region donation

    private Map<String, Object> donation(Map<String, Object> m) {
        Map<String, Object> data = data("donation");
        Map<String, Object> category = find(list(data, "categories"), "donationCategoryId", text(m, "donationCategoryId"));
        check(category != null, "Select the donation category.");
        String categoryId = text(category, "donationCategoryId");
        Map<String, Object> fund = find(list(data, "fundTypes"), "fundtypeId", text(m, "fundtypeId"));
        check(fund != null && text(fund, "donationCategoryId").equals(categoryId), "Select the fund type.");
        String prasadFund = text(data, "prasadFundTypeId");
        List<Map<String, Object>> dates = Json.objects(m.get("donationOfferingPrasadDTLS"));
        long amount;
        List<Object> lines = new ArrayList<>();
        if (text(fund, "fundtypeId").equals(prasadFund)) {
            check(!dates.isEmpty() && dates.size() <= Json.integer(data, "prasadMaxDates"), "Add the dates of your offering.");
            amount = 0;
            Set<LocalDate> seen = new HashSet<>();
            LocalDate today = state.today();
            for (Map<String, Object> d : dates) {
                LocalDate day = CatalogueEndpoints.date(text(d, "donationOptedDate"));
                check(day != null && day.isAfter(today) && !day.isAfter(today.plusYears(5).plusDays(1)) && seen.add(day),
                        "Each date of the offering must be a different day from tomorrow on.");
                long each = orZero(Json.integer(d, "donationOptedAmount"));
                check(each >= Json.integer(data, "prasadMinAmount"), "The amount for a date must be at least "
                        + Json.str(data, "prasadMinAmount") + ".");
                amount += each;
                lines.add(Json.obj("donationOfferingPrasadDtlId", null, "donationOptedDate", day.format(CatalogueEndpoints.ISO),
                        "donationOptedAmount", each, "offeringOnBehalf", text(d, "offeringOnBehalf"), "validFlag", "true"));
            }
        } else {
            check(dates.isEmpty(), "Dates can be given only for a prasad offering.");
            amount = orZero(Json.integer(m, "offeringAmount"));
            check(amount >= Json.integer(fund, "olnMinAmount") && amount <= Json.integer(fund, "olnMaxAmount"),
                    "The amount for " + text(fund, "fundtypeName") + " must be from " + Json.str(fund, "olnMinAmount")
                            + " to " + Json.str(fund, "olnMaxAmount") + ".");
        }
        String pan = text(m, "panNumber").toUpperCase();
        boolean institution = "Institution".equalsIgnoreCase(text(m, "donationType"));
        Map<String, Object> item = Json.obj("bookingIdKey", "offeringId", "serviceTypeId", "100003",
                "channelTypeId", text(m, "channelTypeId"), "donationCategoryId", categoryId,
                "donationCategoryName", text(category, "donationCategoryName"), "fundtypeId", text(fund, "fundtypeId"),
                "fundtypeName", text(fund, "fundtypeName"), "offeringAmount", amount, "currencyId", "4",
                "panNumber", pan, "onBehalfOf", text(m, "onBehalfOf"), "validFlag", "true",
                "donationType", institution ? "Institution" : "Individual", "donationOfferingPrasadDTLS", lines);
        if (institution) {
            Map<String, Object> type = find(list(data, "institutionTypes"), "insID", text(m, "institutionTypeId"));
            check(type != null, "Select the type of institution.");
            check(!text(m, "userName").isEmpty(), "Enter the name of the institution.");
            check(pan.matches(PAN), "Enter the institution's PAN.");
            check(text(m, "companyEmail").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "Enter the institution's e-mail.");
            check(text(m, "userMobile").replaceAll("[^0-9]", "").length() >= 10, "Enter a valid mobile number.");
            check(!text(m, "userAddressLine1").isEmpty() && !text(m, "userCountry").isEmpty()
                    && !text(m, "userState").isEmpty() && !text(m, "userCity").isEmpty() && !text(m, "userZipCode").isEmpty(),
                    "Enter the institution's complete address.");
            for (String key : new String[]{"userName", "companyEmail", "userMobile", "userAddressLine1", "userAddressLine2",
                    "userCountry", "userState", "userDistrict", "userTal", "userCity", "userZipCode"}) {
                item.put(key, text(m, key));
            }
            item.put("institutionTypeId", text(type, "insID"));
            item.put("insTypeName", text(type, "insType"));
        } else {
            check(pan.isEmpty() || pan.matches(PAN), "Enter a valid PAN.");
            check(!profile("userAddressLine1").isEmpty(), "Save your address in My Profile first.");
            // the receipt and the prasad go to the devotee's registered name and address
            item.putAll(Json.obj("userName", (profile("userFirstName") + " " + profile("userLastName")).trim(),
                    "companyEmail", account.email, "userMobile", account.mobile,
                    "userAddressLine1", profile("userAddressLine1"), "userAddressLine2", profile("userAddressLine2"),
                    "userCountry", profile("userCountry"), "userState", profile("userState"),
                    "userDistrict", profile("userDistrict"), "userTal", profile("userTal"),
                    "userCity", profile("userCity"), "userZipCode", profile("userZipCode"),
                    "institutionTypeId", "", "insTypeName", ""));
        }
        return item;
    }

    // endregion

    // region membership

    /** An edit body in the names of an add body (its own names for type, amount, years, sub-type and gift). */
    private static Map<String, Object> membershipFields(Map<String, Object> m) {
        Map<String, Object> add = new LinkedHashMap<>(m);
        add.put("membershipTypeId", m.get("membershipType"));
        add.put("magazineEnrollmentType", m.get("subscriptionYrs"));
        add.put("validityLifeInYrs", m.get("subscriptionYrs"));
        add.put("membershipSubTypeId", m.get("memSubType"));
        add.put("giftedToFriend", m.get("giftToFrnd"));
        return add;
    }

    private Map<String, Object> membership(Map<String, Object> m) {
        Map<String, Object> data = data("membership");
        Map<String, Object> type = find(list(data, "types"), "msTypeId", text(m, "membershipTypeId"));
        check(type != null, "Select the membership type.");
        @SuppressWarnings("unchecked")
        Map<String, Object> user = m.get("userRegistrationDetails") instanceof Map
                ? (Map<String, Object>) m.get("userRegistrationDetails") : new LinkedHashMap<>();
        Map<String, Object> item = address(text(user, "userFirstName"), text(user, "userLastName"),
                text(user, "userPhoneMobile"), text(user, "userAddressLine1"), text(user, "userAddressLine2"),
                text(user, "userCountry"), text(user, "countryCode"), text(user, "userState"), text(user, "district"),
                text(user, "userCity"), text(user, "userZipCode"));
        boolean gift = "Y".equalsIgnoreCase(text(m, "giftedToFriend"));
        check(!gift || text(user, "userEmail").contains("@"), "Enter the e-mail of the person the gift is for.");
        List<Map<String, Object>> magazineSubTypes = list(data, "magazineSubTypes");
        Map<String, Object> subType;
        long years;
        long amount;
        Map<String, Object> magazine = null;
        if (find(magazineSubTypes, "msTypeId", text(type, "msTypeId")) != null) {
            magazine = find(list(data, "magazines"), "magazineId", text(m, "magazineId"));
            check(magazine != null, "Select the magazine.");
            years = orZero(Json.integer(m, "magazineEnrollmentType"));
            Map<String, Object> yearly = magazineSubTypes.get(0);
            Map<String, Object> life = magazineSubTypes.get(1);
            boolean lifelong = years == Json.integer(life, "maxValidityYears");
            check(lifelong || (years >= 1 && years <= Json.integer(yearly, "maxValidityYears")), "Select the enrollment years.");
            check(years == 1 || india(text(user, "userCountry"), text(user, "countryCode")),
                    "For an address outside India the magazine can be subscribed for one year only.");
            subType = lifelong ? life : yearly;
            amount = lifelong ? Json.integer(life, "msPrice") : Json.integer(yearly, "msPrice") * years;
        } else {
            subType = find(list(data, "lifeSubTypes"), "msSubTypeId", text(m, "membershipSubTypeId"));
            check(subType != null && text(subType, "msTypeId").equals(text(type, "msTypeId")), "Select the subscription type.");
            years = Json.integer(subType, "maxValidityYears");
            amount = Json.integer(subType, "msPrice");
        }
        LocalDate start = state.today().withDayOfMonth(1).plusMonths(1);
        item.putAll(Json.obj("bookingIdKey", "msBookingId", "serviceTypeId", "100004",
                "channelTypeId", text(m, "channelTypeId"), "msTypeId", text(type, "msTypeId"), "msName", text(type, "msName"),
                "msSubTypeId", text(subType, "msSubTypeId"), "msSubTypeName", text(subType, "msSubTypeName"),
                "startDate", start.format(CatalogueEndpoints.ISO),
                "endDate", start.plusYears(years).minusDays(1).format(CatalogueEndpoints.ISO),
                "validityLifeYears", String.valueOf(years), "totalAmount", amount, "bookingStatus", "In cart",
                "magazineId", magazine == null ? "" : text(magazine, "magazineId"),
                "magazineName", magazine == null ? "" : text(magazine, "magazineName"),
                "magazineLanguage", magazine == null ? "" : text(magazine, "magazineLanguage"),
                "languageId", magazine == null ? "" : text(magazine, "magazineLanguage"),
                "giftedToFriend", gift ? "Y" : "N", "bookingSelfOther", text(m, "bookingSelfOther"),
                "emailId", text(user, "userEmail"), "gender", text(user, "gender"), "dob", text(user, "userDob"),
                "userImage", gift ? "" : profile("userImageLocation")));
        // the screen names the proof by the keys of the user's own record (userPannumber ...), a minor's by the
        // cart's (userRationcardNumber ...)
        for (String key : new String[]{"userPannumber", "userVoteridNumber", "userAadharNumber", "userDrivinglicenseNumber",
                "userRationcardNumber", "userPassportNumber"}) {
            if (!text(user, key).isEmpty()) item.putAll(Json.obj("userIdentityType", key, "userIdentityNo", text(user, key)));
        }
        return item;
    }

    // endregion

    // region publications

    /** Quantities of each publication (pscmId) in the user's cart, leaving out one order. */
    static Map<String, Long> booksInCart(TrustState state, String userId, String exceptBookingId) {
        Map<String, Long> counts = new LinkedHashMap<>();
        synchronized (state) {
            for (Map<String, Object> item : state.cart(userId)) {
                if (!"100005".equals(Json.str(item, "serviceTypeId"))
                        || (exceptBookingId != null && exceptBookingId.equals(Json.str(item, "publicationsBookingId")))) {
                    continue;
                }
                for (Map<String, Object> line : Json.objects(item.get("publicationsBookingDTLSOutputModel"))) {
                    counts.merge(Json.str(line, "pscmId"), orZero(Json.integer(line, "bookingQuantity")), Long::sum);
                }
            }
        }
        return counts;
    }

    private Map<String, Object> books(Map<String, Object> m, String editedId) {
        List<Map<String, Object>> wanted = Json.objects(m.containsKey("bookingDetails")
                ? m.get("bookingDetails") : m.get("editPublicationsBookingDtls"));
        check(!wanted.isEmpty() && wanted.size() <= 3, "Select up to three publications.");
        Map<String, Object> item = address(text(m, "firstName"), text(m, "lastName"), text(m, "mobileNo"),
                text(m, "shippingAddress1"), text(m, "shippingAddress2"), text(m, "country"), text(m, "countryIsdCode"),
                text(m, "state"), text(m, "district"), text(m, "city"), text(m, "pincode"));
        boolean india = india(text(m, "country"), text(m, "countryIsdCode"));
        Map<String, Long> availed = booksInCart(state, account.userId, editedId);
        List<Object> lines = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        long total = 0;
        long postal = 0;
        long quantity = 0;
        for (Map<String, Object> w : wanted) {
            Map<String, Object> category = find(list(data("publications"), "categories"), "pcmId", text(w, "categoryId"));
            String bookId = text(w, w.containsKey("subCategoryId") ? "subCategoryId" : "subcategoryId");
            Map<String, Object> book = category == null ? null : find(list(category, "books"), "pscmId", bookId);
            check(book != null && seen.add(bookId), "Select each publication once.");
            long qty = orZero(Json.integer(w, w.containsKey("quantity") ? "quantity" : "bookingQuantity"));
            long most = Math.min(Json.integer(book, "availabilityQty"),
                    Json.integer(book, "maxPerorderQty") - availed.getOrDefault(bookId, 0L));
            check(qty >= 1 && qty <= most, most < 1 ? text(book, "pscmName") + " cannot be ordered now."
                    : "At most " + most + " of " + text(book, "pscmName") + " can be ordered.");
            long amount = qty * Json.integer(book, "unitPrice");
            long charges = qty * Json.integer(book, india ? "postalChargesIndia" : "postalChargesAbroad");
            lines.add(Json.obj("publicationsBookingDtlId", null, "bookingId", null, "bookingQuantity", String.valueOf(qty),
                    "bookingAmount", amount, "pcmId", text(category, "pcmId"), "pcmName", text(category, "pcmName"),
                    "pscmId", bookId, "pscmName", text(book, "pscmName"), "pricePerUnit", Json.integer(book, "unitPrice"),
                    "postalCharges", charges, "languageId", ""));
            total += amount;
            postal += charges;
            quantity += qty;
        }
        item.putAll(Json.obj("bookingIdKey", "publicationsBookingId", "serviceTypeId", "100005",
                "channelTypeId", text(m, "channelTypeId"), "totalBookingAmount", total, "postalChargesTotal", postal,
                "totalBookingQuantity", String.valueOf(quantity), "totalQuantity", String.valueOf(quantity),
                "bookingForSelf", text(m, "bookForSelfOrOthers"), "bookingStatus", "In cart",
                "publicationsBookingDTLSOutputModel", lines));
        return item;
    }

    // endregion

    // region accommodation

    /**
     * Rooms (one item a room) or dormitory beds (one item) for a stay; the units must be free for every night.
     * An edit keeps the pilgrims given when the stay was added.
     */
    private List<Map<String, Object>> stays(List<Map<String, Object>> wanted, boolean edit) {
        check(!wanted.isEmpty(), "Select the accommodation.");
        Map<String, Object> data = data("accommodation");
        Map<String, Long> units = new LinkedHashMap<>();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> w : wanted) {
            String type = text(w, "accomTypeId");
            LocalDate from = CatalogueEndpoints.date(text(w, edit ? "accomFromDate" : "accomDate"));
            Long days = Json.integer(w, "noOfDays");
            String slot = text(w, edit ? "checkinTimeSlot" : "checkInTimeSlot");
            String error = CatalogueEndpoints.stayError(data, type, from, days, slot, state.today());
            check(error == null, error);
            Map<String, Object> accom = find(list(data, "accommodations"), "accomId", text(w, "accomId"));
            check(accom != null && text(accom, "accomTypeId").equals(type), "Select the accommodation.");
            boolean dormitory = CatalogueEndpoints.DORMITORY.equals(type);
            long persons = orZero(Json.integer(w, edit ? "totalNoOfPersons" : "noOfPersons"));
            long most = dormitory ? Json.integer(data, "maxCotsPerBooking")
                    : Json.integer(accom, "maxPersons") + Json.integer(accom, "maxExtraMattressCount");
            check(persons >= Json.integer(accom, "minPersons") && persons <= most, "A " + (dormitory ? "dormitory booking"
                    : "room") + " takes " + Json.str(accom, "minPersons") + " to " + most + " persons.");
            long extra = dormitory ? 0 : Math.max(0, persons - Json.integer(accom, "maxPersons"));
            List<Map<String, Object>> pilgrims = Json.objects(w.get("accomPilgrimsList"));
            if (!edit) {
                check(pilgrims.size() == persons, "Give the details of every person.");
                for (Map<String, Object> p : pilgrims) {
                    boolean proof = false;
                    for (String key : ID_PROOF_KEYS) proof |= !text(p, key).isEmpty();
                    check(!text(p, "userFirstName").isEmpty() && proof, "Give the name and the photo ID of every person.");
                }
            } else {
                Map<String, Object> old = state.cartItem(account.userId, text(w, "accomBookingId"));
                pilgrims = old == null ? pilgrims : Json.objects(old.get("accomPilgrimsList"));
            }
            long roomCotCount = dormitory ? persons : 1;
            units.merge(text(accom, "accomId"), roomCotCount, Long::sum);
            check(CatalogueEndpoints.free(state, accom, from, days, edit ? text(w, "accomBookingId") : null)
                    >= units.get(text(accom, "accomId")), dormitory
                    ? "No dormitory beds are free for " + persons + (persons == 1 ? " person" : " persons") + " on the dates you chose."
                    : "The room you chose is no longer free for these dates.");
            long rent = Json.integer(accom, "accomPrice");
            long price = dormitory ? rent * persons * days : (rent + Json.integer(accom, "extraMattressCharge") * extra) * days;
            Map<String, Object> house = find(list(data, "guesthouses"), "guesthouseId", text(accom, "guesthouseId"));
            Map<String, Object> lead = pilgrims.isEmpty() ? new LinkedHashMap<>() : pilgrims.get(0);
            String proofType = "";
            for (String key : ID_PROOF_KEYS) if (!text(lead, key).isEmpty() && proofType.isEmpty()) proofType = key;
            String[] counts = edit ? new String[]{"noOfMalePersons", "noOfFemalePersons", "noOfChildrens"}
                    : new String[]{"noOfMale", "noOfFemale", "noOfChildren"};
            items.add(Json.obj("bookingIdKey", "accomBookingId", "serviceTypeId", CatalogueEndpoints.ACCOMMODATION_SERVICE,
                    "channelTypeId", text(w, "channelTypeId"), "accomTypeId", type, "accomId", text(accom, "accomId"),
                    "accomCode", text(accom, "accomCode"), "accommodationType", text(accom, "accomName"),
                    "location", text(house, "guesthouseName"), "acStatus", text(accom, "acStatus"),
                    "accomFromDate", from.format(CatalogueEndpoints.ISO),
                    "accomToDate", from.plusDays(days).format(CatalogueEndpoints.ISO),
                    "cartToDate", from.plusDays(days).format(CatalogueEndpoints.ISO), "noOfDays", String.valueOf(days),
                    "checkInTimeSlot", slot, "checkoutTimeSlot", CatalogueEndpoints.slotStart(slot).plusHours(1).toString(),
                    "noOfPersons", String.valueOf(persons), "noOfMale", text(w, counts[0]), "noOfFemale", text(w, counts[1]),
                    "noOfChilderns", text(w, counts[2]), "roomCotCount", String.valueOf(roomCotCount),
                    "extraMattressCount", String.valueOf(extra), "ticketTotalPrice", price, "roomRent", rent,
                    "minPersons", Json.str(accom, "minPersons"), "accomAmenitiesDescr", text(accom, "accomDesc"),
                    "bookingSelfOther", "Self", "bookingStatus", "In cart",
                    "userName", (text(lead, "userFirstName") + " " + text(lead, "userLastName")).trim(),
                    "email", account.email, "mobileNumber", account.mobile,
                    "idProofType", proofType, "idProofNumber", text(lead, proofType), "accomPilgrimsList", pilgrims));
        }
        CatalogueEndpoints.addGuest(state, account.userId);
        return items;
    }

    // endregion
}
