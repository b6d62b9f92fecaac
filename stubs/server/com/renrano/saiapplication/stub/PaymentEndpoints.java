/*
 * Registers the payment routes on a Router and answers them from the PaymentLedger of the same
 * TrustState, from the ContentStore's gateway and country lists, and from the signed-in account.
 * Most routes go through auth, which looks up the account by the token header and answers with an
 * expired session when none matches; paymentDetails and webReceipt do that lookup themselves so
 * they can give their own error. A payment's ref, made as "{pg}-{random base-36 number}", ties
 * paymentDetails to gatewayPage and gatewayAnswer, and the part before the dash picks the result
 * page. Cart totals are read while holding the state's lock, and cancel and changeMembership edit
 * ledger items while holding the ledger's lock.
 */
package com.renrano.saiapplication.stub;

import static com.renrano.saiapplication.stub.PaymentLedger.text;

import com.renrano.saiapplication.stub.PaymentLedger.Payment;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Part of the stand-in server (see TrustServer): payment, transactions, history, cancellation and receipts
 * (notes/server.md 3.5 payment parts and 3.6).
 * <p>
 * Paying a cart: the payment-details call (SBI, pgId 10, or HDFC/PayU, pgId 1) starts a payment of the cart's items
 * and answers with a redirect to the stand-in gateway's page on this server (/gateway/{ref}); the app's connection
 * follows it and hands the page's URL to its WebView. The page goes on to the gateway's answer, which redirects back
 * to the trust's result page, .../transactionFailure or .../successResponse. The gateways are billing services, so
 * the stand-in answers unpaid: the payment is recorded as failed and the cart stays. Only a test may switch it to paid
 * ({@link #setGatewayPays}); then the cart's items become the devotee's transactions and leave the cart. The ledger
 * (PaymentLedger) keeps each user's payments; the histories, cancellation and receipts are read off it.
 */
public final class PaymentEndpoints {

    /** System property behind the gateway switch (a property, so that every class loader's copy sees one value). */
    private static final String PAYS = "sai.server.gatewayPays";
    private static final String SAVED = "PDF Generation Status : Success";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final TrustState state;
    private final ContentStore content;
    private final PaymentLedger ledger;

    private PaymentEndpoints(TrustState state, ContentStore content) {
        this.state = state;
        this.content = content;
        this.ledger = PaymentLedger.of(state);
    }

    /** For tests only: makes the stand-in gateways (and a paynimo 0300 report) take payment. Default: unpaid. */
    public static void setGatewayPays(boolean pays) {
        System.setProperty(PAYS, Boolean.toString(pays));
    }

    static boolean gatewayPays() {
        return Boolean.getBoolean(PAYS);
    }

    static void register(Router router, TrustState state, ContentStore content) {
        PaymentEndpoints e = new PaymentEndpoints(state, content);
        String mob = PortalEndpoints.MOB, app = PortalEndpoints.APP;
        router.post(mob + "cart/getRecentTransactionDetails",
                e.auth((req, a) -> Reply.json(e.ledger.recentFlags(a.userId, state.today()))));
        router.post(mob + "cart/activePgList", e.auth((req, a) -> Reply.json(e.gateways())));
        router.post(app + "sbiPayment/SBIpaymentDetails", req -> e.paymentDetails(req, "orderId", "sbiPayment"));
        router.post(app + "payUPayment/denaPaymentDetails", req -> e.paymentDetails(req, "txnId", "payUPayment"));
        router.get("/gateway/{ref}", e::gatewayPage);
        router.get("/gateway/{ref}/answer", e::gatewayAnswer);
        for (String pg : new String[]{"sbiPayment", "payUPayment"}) {
            router.get(app + pg + "/successResponse", req -> page("Payment received",
                    "Your payment for order " + esc(req.query("orderId")) + " was received. Thank you."));
            router.get(app + pg + "/transactionFailure", req -> page("Payment not completed",
                    "Your payment for order " + esc(req.query("orderId")) + " was not completed."));
        }
        router.post(mob + "cart/saveCartTransDetails", e.auth(e::saveCartTransaction));
        router.post(mob + "cart/cartTransaction", e.auth(e::createCartTransaction));

        router.post(app + "eDarshan/darshanTransactionHistory", e.history(PaymentLedger.DARSHAN, false));
        router.post(app + "eDarshan/freeDarshanTransactionHistory", e.history(PaymentLedger.DARSHAN, true));
        router.post(app + "eDarshan/accomTransactionHistory", e.history(PaymentLedger.ACCOMMODATION, false));
        router.post(mob + "pooja/poojaTransactionHistory", e.history(PaymentLedger.POOJA, false));
        router.post(mob + "eDonation/getTransactions", e.list("donationTransactions", PaymentLedger.DONATION, PaymentLedger::donation));
        router.post(mob + "membership/membershipTransactions",
                e.list("membershipTransactionsList", PaymentLedger.MEMBERSHIP, PaymentLedger::membership));
        router.post(mob + "books/booksTransactions", e.list("booksTransactionList", PaymentLedger.BOOKS, PaymentLedger::books));
        router.post(mob + "cart/cancellationOfservices/{bookingNo}/{serviceTypeId}/{transactionId}", e.auth(e::cancel));

        router.get(PortalEndpoints.WEB + "cart/getPdfFromS3/{transactionId}", e.auth(e::donationReceipt));
        router.post(mob + "membership/membershipReceipt/{cartId}", e.auth(e::membershipReceipt));
        router.post(mob + "membership/updateAddress", e.auth((req, a) -> e.changeMembership(req, a, true)));
        router.post(mob + "membership/deactivateMembership", e.auth((req, a) -> e.changeMembership(req, a, false)));
        router.get("/portal", req -> new Reply(200, "text/html; charset=UTF-8", PORTAL.getBytes(StandardCharsets.UTF_8)));
        router.get("/portal/receipt/{kind}/{id}", e::webReceipt);
    }

    /** An endpoint for a signed-in user: an unknown or missing session gets the sign-in page. */
    private Router.Endpoint auth(BiFunction<Req, TrustState.Account, Reply> endpoint) {
        return req -> {
            TrustState.Account account = state.accountForToken(req.header(Reply.TOKEN_HEADER));
            return account == null ? Reply.expiredSession() : endpoint.apply(req, account);
        };
    }

    private List<Map<String, Object>> gateways() {
        List<Map<String, Object>> active = new ArrayList<>();
        for (Map<String, Object> pg : content.list("payment/gateways.json")) {
            if (Boolean.TRUE.equals(pg.get("active"))) active.add(Json.obj("pgId", pg.get("pgId"),
                    "paymentGatewayName", pg.get("paymentGatewayName")));
        }
        return active;
    }

    // region paying

    /**
     * Ws_SBIpaymentDetails / Ws_HdfcpaymentDetails: starts the payment of the cart and redirects to the gateway page.
     * The order id is the cart id; the amount must cover the cart.
     */
    private Reply paymentDetails(Req req, String orderKey, String pg) {
        TrustState.Account account = state.accountForToken(req.header(Reply.TOKEN_HEADER));
        if (account == null) return Reply.errors("session,Your session has expired. Please sign in again.");
        Map<String, Object> body = req.json();
        String cartId = text(body, orderKey);
        Long amount = Json.integer(body, "amount");
        String pgId = text(body, "pgId");
        long due = 0;
        synchronized (state) {
            for (Map<String, Object> item : state.cart(account.userId)) due += PaymentLedger.amount(item);
        }
        if (!account.userId.equals(text(body, "userId"))) return Reply.errors("userId,The payment is not for this user.");
        if (cartId.isEmpty() || due == 0) return Reply.errors("cart,Your cart is empty.");
        if (amount == null || amount < due) return Reply.errors("amount,The amount does not match your cart.");
        if (gateways().stream().noneMatch(g -> pgId.equals(g.get("pgId")))) {
            return Reply.errors("pgId,This payment gateway is not available.");
        }
        String ref = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
        if (ledger.start(state, account.userId, cartId, pgId, amount, pg + "-" + ref) == null) {
            return Reply.errors("cart,This cart has been paid already.");
        }
        return new Reply(302, "text/plain", null).header("Location", req.baseUrl() + "gateway/" + pg + "-" + ref);
    }

    /** The stand-in gateway's page for a payment: it names the order and goes on to the gateway's answer. */
    private Reply gatewayPage(Req req) {
        Payment p = ledger.byRef(req.pathVar("ref"));
        if (p == null) return page("Payment gateway", "This payment request is not known.");
        String answer = req.baseUrl() + "gateway/" + p.ref + "/answer";
        // Unlike a real payment gateway, this page asks for no card or bank details: a meta
        // refresh goes on to the answer route after one second, and the Continue link leads to the
        // same place.
        return Reply.html(200, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta http-equiv=\"refresh\" content=\"1;url=" + answer + "\"><title>Payment gateway</title></head>"
                + "<body><h2>Payment gateway (stand-in)</h2><p>Order " + esc(p.id) + ", amount Rs. " + p.amount
                + "</p><p>This stand-in for the bank takes no payment.</p><a href=\"" + answer + "\">Continue</a></body></html>");
    }

    /** The gateway's answer: unpaid unless a test switched the stand-in to paid; back to the trust's result page. */
    private Reply gatewayAnswer(Req req) {
        Payment p = ledger.byRef(req.pathVar("ref"));
        if (p == null) return page("Payment gateway", "This payment request is not known.");
        if (p.status.equals(PaymentLedger.PENDING)) {
            boolean paid = gatewayPays();
            // No charge is attempted here, unlike SBI or PayU. The outcome comes only from the
            // gatewayPays system property: status 0300 when it is set, and 0399 otherwise. Because
            // settling happens only while the payment is pending, opening the answer URL again
            // keeps the first outcome.
            ledger.settle(state, p, paid, paid ? "0300" : "0399", paid ? "Paid at the gateway" : "Not paid at the gateway");
        }
        String pg = p.ref.substring(0, p.ref.indexOf('-'));
        String result = p.status.equals(PaymentLedger.SUCCESS) ? "successResponse" : "transactionFailure";
        return new Reply(302, "text/plain", null).header("Location",
                req.baseUrl() + "app/" + pg + "/" + result + "?orderId=" + p.id);
    }

    /**
     * WS_SaveCartTransaction: the app's record of a payment's end (in practice a cancel, pgStatus 0399). A paynimo
     * success (0300) is taken only when the stand-in gateway pays; a payment settled as paid stays paid.
     */
    private Reply saveCartTransaction(Req req, TrustState.Account account) {
        Map<String, Object> body = req.json();
        String cartId = text(body, "cartId");
        Payment p = ledger.payment(account.userId, cartId);
        if (p == null) p = ledger.start(state, account.userId, cartId, text(body, "pgId"), PaymentLedger.amount(body), null);
        if (p == null || cartId.isEmpty() || p.items.isEmpty()) return Reply.text("PDF Generation Status : Failure");
        String status = text(body, "pgStatus");
        ledger.settle(state, p, status.equals("0300") && gatewayPays(), status, text(body, "pgResponseBody"));
        return Reply.text(SAVED);
    }

    /** WS_CreateCartTransaction (the paynimo path): starts a payment of the cart; "1" when started. */
    private Reply createCartTransaction(Req req, TrustState.Account account) {
        Map<String, Object> body = req.json();
        Payment p = text(body, "cartId").isEmpty() ? null
                : ledger.start(state, account.userId, text(body, "cartId"), text(body, "pgId"), 0, null);
        return Reply.text(p != null && !p.items.isEmpty() ? "1" : "0");
    }

    // endregion

    // region history and cancellation

    /** A TransHistoryhandler list: darshan and aarti, or free darshan, of the service. */
    private Router.Endpoint history(String serviceTypeId, boolean freeDarshan) {
        return auth((req, a) -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Payment, Map<String, Object>> e : ledger.items(a.userId, serviceTypeId)) {
                boolean free = PaymentLedger.FREE_DARSHAN_TYPE.equals(Json.str(e.getValue(), "darshanTypeId"));
                if (free == freeDarshan) list.add(PaymentLedger.history(e.getKey(), e.getValue()));
            }
            return Reply.json(Json.obj("transactionHistoryList", list));
        });
    }

    private Router.Endpoint list(String name, String serviceTypeId,
                                 BiFunction<Payment, Map<String, Object>, Map<String, Object>> record) {
        return auth((req, a) -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Payment, Map<String, Object>> e : ledger.items(a.userId, serviceTypeId)) {
                list.add(record.apply(e.getKey(), e.getValue()));
            }
            return Reply.json(Json.obj(name, list));
        });
    }

    /**
     * WS_CancelService: cancels a paid booking (bookingNo "NA": the transaction's free darshan) within the time
     * rules; errorMessage null when cancelled.
     */
    private Reply cancel(Req req, TrustState.Account account) {
        Payment p = ledger.payment(account.userId, req.pathVar("transactionId"));
        String bookingNo = req.pathVar("bookingNo");
        List<Map<String, Object>> items = new ArrayList<>();
        if (p != null) {
            for (Map<String, Object> item : p.items) {
                boolean free = PaymentLedger.FREE_DARSHAN_TYPE.equals(Json.str(item, "darshanTypeId"));
                boolean match = bookingNo.equals("NA") ? free : !free && List.of("darshanBookingId", "accomBookingId",
                        "poojaBookingId").stream().anyMatch(k -> bookingNo.equals(Json.str(item, k)));
                if (match) items.add(item);
            }
        }
        String refusal = items.isEmpty() ? "No such booking was found." : null;
        LocalDateTime now = LocalDateTime.now(state.clock());
        for (Map<String, Object> item : items) {
            if (refusal == null) refusal = PaymentLedger.cancelRefusal(item, now);
        }
        if (refusal != null) return Reply.json(Json.obj("errorMessage", refusal, "status", "false"));
        synchronized (ledger) {
            for (Map<String, Object> item : items) {
                item.put("txnStatus", PaymentLedger.CANCELLED);
                item.put("refundDate", state.today().format(PaymentLedger.DMY));
                item.put("refundStatus", "Refund initiated");
            }
        }
        return Reply.json(Json.obj("errorMessage", null, "status", "true"));
    }

    // endregion

    // region receipts

    /** WS_GetDonationReceipt: the receipt of a paid transaction's donations, a PDF in base64. */
    private Reply donationReceipt(Req req, TrustState.Account account) {
        Payment p = ledger.payment(account.userId, req.pathVar("transactionId"));
        List<String> lines = new ArrayList<>(List.of("Temple Trust - Donation Receipt", "",
                "Receipt no.: " + req.pathVar("transactionId")));
        long total = 0;
        for (Map<String, Object> item : p == null ? List.<Map<String, Object>>of() : p.items) {
            if (!PaymentLedger.DONATION.equals(Json.str(item, "serviceTypeId"))
                    || !PaymentLedger.SUCCESS.equals(item.get("txnStatus"))) continue;
            if (total == 0) lines.addAll(List.of("Date: " + p.created.format(PaymentLedger.DMY_TIME),
                    "Received from: " + text(item, "userName"), "Address: " + (text(item, "userAddressLine1") + " "
                            + text(item, "userCity") + " " + text(item, "userZipCode")).trim(),
                    "PAN: " + text(item, "panNumber"), ""));
            long amount = PaymentLedger.amount(item);
            total += amount;
            lines.add(text(item, "donationCategoryName") + " - " + text(item, "fundtypeName") + ": Rs. " + amount
                    + (text(item, "onBehalfOf").isEmpty() ? "" : " (on behalf of " + text(item, "onBehalfOf") + ")"));
        }
        if (total == 0) return Reply.errors("transactionId,No donation receipt was found for this transaction.");
        lines.addAll(List.of("", "Total: Rs. " + total + " (" + PaymentLedger.words(total) + " Rupees Only)", "",
                "Thank you for your offering."));
        return Reply.json(Json.obj("fileByte", Base64.getEncoder().encodeToString(ReceiptPdf.of(lines)),
                "fileType", "application/pdf", "fileFormat", "pdf",
                "fileName", "Donation_Receipt_" + req.pathVar("transactionId") + ".pdf"));
    }

    /** Ws_MembershipReceipt: a paid transaction with its memberships (Sai Leela magazine 100001, life 100002). */
    private Reply membershipReceipt(Req req, TrustState.Account account) {
        Payment p = ledger.payment(account.userId, req.pathVar("cartId"));
        if (p == null || p.status.equals(PaymentLedger.PENDING)) return Reply.errors("cartId,No such transaction was found.");
        List<Object> life = new ArrayList<>(), magazine = new ArrayList<>();
        long total = 0;
        for (Map<String, Object> item : p.items) {
            total += PaymentLedger.amount(item);
            if (!PaymentLedger.MEMBERSHIP.equals(Json.str(item, "serviceTypeId"))) continue;
            ("100002".equals(Json.str(item, "msTypeId")) ? life : magazine).add(PaymentLedger.membership(p, item));
        }
        return Reply.json(Json.obj("transactionId", p.id, "transactionDateTime", p.created.format(PaymentLedger.DMY_TIME),
                "totalAmount", String.valueOf(p.amount), "internetCharges", String.valueOf(p.amount - total),
                "userEmailId", account.email, "userName", (text(account.profile, "userFirstName") + " "
                        + text(account.profile, "userLastName")).trim(), "mobileNo", account.mobile, "image", null,
                "itemsList", Json.obj("barcode", null, "LifeMembership", life, "SaileelaMembership", magazine)));
    }

    /** Ws_UpdateMSAddress / Ws_DeactivateMS on a paid membership that is still active; errMsg null when done. */
    private Reply changeMembership(Req req, TrustState.Account account, boolean address) {
        Map<String, Object> body = req.json();
        String id = text(body, "membershipBookingId");
        Map<String, Object> item = null;
        for (Map.Entry<Payment, Map<String, Object>> e : ledger.items(account.userId, PaymentLedger.MEMBERSHIP)) {
            if (id.equals(Json.str(e.getValue(), "msBookingId"))) item = e.getValue();
        }
        String error = item == null ? "No such membership was found."
                : "Deactivated".equals(item.get("txnStatus")) ? "This membership has been deactivated."
                : !PaymentLedger.SUCCESS.equals(item.get("txnStatus")) ? "This membership was not paid for."
                : address && (text(body, "userAddressLine1").isEmpty() || text(body, "userCity").isEmpty()
                || text(body, "userZipCode").isEmpty()) ? "Enter the complete address." : null;
        if (error != null) return Reply.json(Json.obj("errMsg", error));
        synchronized (ledger) {
            if (!address) {
                item.put("txnStatus", "Deactivated");
                return Reply.json(Json.obj("errMsg", null, "message", "Your membership has been deactivated."));
            }
            String country = text(body, "userCountry"), stateId = text(body, "userState");
            item.putAll(Json.obj("shippingAddress1", text(body, "userAddressLine1"),
                    "shippingAddress2", text(body, "userAddressLine2"), "city", text(body, "userCity"),
                    "postcode", text(body, "userZipCode"), "country", country, "state", stateId,
                    "countryName", country, "stateName", stateId));
            for (Map<String, Object> c : content.list("account/countries.json")) {
                if (!country.equals(Json.str(c, "id"))) continue;
                item.put("countryName", Json.str(c, "country_name"));
                item.put("dialCode", Json.str(c, "dialCode"));
                for (Map<String, Object> s : Json.objects(c.get("states"))) {
                    if (stateId.equals(Json.str(s, "id"))) item.put("stateName", Json.str(s, "state_name"));
                }
            }
        }
        return Reply.json(Json.obj("errMsg", null, "message", "Your address has been updated."));
    }

    /**
     * The receipts web front-end (online.portal.example, under /portal): its page reads the receipt named in its
     * address (#/onlineService/{id}, #/PoojaReceipt/{id}, #/membershipReceipt/{id}, #/booksReceipt/{id},
     * #/nonlocalreceiptFreeDarshan/{id}) with the token the app put in its local storage.
     */
    private static final String PORTAL = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>Receipt</title></head><body>"
            + "<div id=\"r\">Loading the receipt...</div><script>function show(){var h=location.hash.split('/');"
            + "if(h.length<3){document.getElementById('r').textContent='Open a receipt from the transaction history.';return;}"
            + "fetch('/portal/receipt/'+h[1]+'/'+h[2],{headers:{'ssst-auth-token':localStorage.getItem('ttd_auth_token')||''}})"
            + ".then(function(r){return r.text();}).then(function(t){document.getElementById('r').innerHTML=t;});}"
            + "window.onhashchange=show;show();</script></body></html>\n";

    private Reply webReceipt(Req req) {
        TrustState.Account account = state.accountForToken(req.header(Reply.TOKEN_HEADER));
        if (account == null) return Reply.html(401, "<p>Please sign in again to see this receipt.</p>");
        String kind = req.pathVar("kind");
        Payment p = ledger.payment(account.userId, req.pathVar("id"));
        StringBuilder rows = new StringBuilder();
        for (Map<String, Object> item : p == null || p.status.equals(PaymentLedger.FAILED) ? List.<Map<String, Object>>of() : p.items) {
            String service = Json.str(item, "serviceTypeId");
            boolean free = PaymentLedger.FREE_DARSHAN_TYPE.equals(Json.str(item, "darshanTypeId"));
            boolean shown = kind.equals("PoojaReceipt") ? PaymentLedger.POOJA.equals(service)
                    : kind.equals("membershipReceipt") ? PaymentLedger.MEMBERSHIP.equals(service)
                    : kind.equals("booksReceipt") ? PaymentLedger.BOOKS.equals(service)
                    : kind.equals("nonlocalreceiptFreeDarshan") ? free
                    : !free && (PaymentLedger.DARSHAN.equals(service) || PaymentLedger.ACCOMMODATION.equals(service));
            if (shown) rows.append("<tr><td>").append(esc(describe(p, item))).append("</td><td>")
                    .append(item.get("txnStatus")).append("</td><td>Rs. ").append(PaymentLedger.amount(item)).append("</td></tr>");
        }
        if (rows.length() == 0) return Reply.html(404, "<p>No such receipt was found.</p>");
        return Reply.html(200, "<h2>Temple Trust - Receipt</h2><p>Transaction " + esc(p.id) + ", "
                + p.created.format(PaymentLedger.DMY_TIME) + "</p><table>" + rows + "</table><p>Total paid: Rs. "
                + p.amount + "</p>");
    }

    private static String describe(Payment p, Map<String, Object> item) {
        String service = Json.str(item, "serviceTypeId");
        if (PaymentLedger.MEMBERSHIP.equals(service)) {
            return text(item, "msName") + ", " + text(item, "msSubTypeName") + ", " + text(item, "startDate") + " to "
                    + text(item, "endDate") + ", no. " + text(item, "msBookingId");
        }
        if (PaymentLedger.BOOKS.equals(service)) {
            StringBuilder s = new StringBuilder("Order " + text(item, "publicationsBookingId") + ":");
            for (Map<String, Object> l : Json.objects(item.get("publicationsBookingDTLSOutputModel"))) {
                s.append(" ").append(text(l, "pscmName")).append(" x ").append(text(l, "bookingQuantity")).append(";");
            }
            return s.toString();
        }
        Map<String, Object> r = PaymentLedger.history(p, item);
        return r.get("serviceType") + " on " + r.get("serviceDate") + ", " + r.get("slotName") + ", booking "
                + r.get("bookingNo");
    }

    // endregion

    private static Reply page(String title, String text) {
        return Reply.html(200, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2><p>" + text + "</p></body></html>");
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
