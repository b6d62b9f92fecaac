/*
 * Exercises the payment flows against the server's in-memory state, as a logged-in devotee. Each
 * test creates a fresh account and either fills its cart or pays items directly through the
 * payment endpoint. It then drives the cart, payment summary, gateway page, transaction history,
 * cancellation, receipt and membership screens. pay() turns items into paid transactions without
 * the UI, while checkout() and gateway() walk the same payment through the screens. The gateway's
 * paid or unpaid switch in PaymentEndpoints is static, so each place that turns it on turns it off
 * again in a finally block.
 */
package com.renrano.saiapplication.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.ServerTestBase;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.stub.Json;
import com.renrano.saiapplication.stub.PaymentEndpoints;
import com.renrano.saiapplication.stub.TrustState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

/** Paying the cart, the transaction history, cancelling a booking and the receipts, as a devotee does them. */
public class PaymentJobsTest extends ServerTestBase {

    /**
     * The account created for the current test; its userId keys the server's cart and
     * transactions.
     */
    private TrustState.Account devotee;
    /**
     * Session token opened on the server for that account. It is stored in the app's preferences,
     * and direct HTTP calls send it as the ssst-auth-token header.
     */
    private String token;

    /**
     * Runs before each test. It resets the static session-expired flag so a value set in an
     * earlier test does not carry over. The nanoTime suffix gives each test a distinct email. The
     * preferences receive the login flag, token, user id and profile values, so screens open
     * already signed in.
     */
    @Before
    public void logIn() {
        Constants.isSessionExpired = false;
        devotee = server.state().createAccount("asha" + System.nanoTime() + "@mail.example", "9822012345", "Sai@12345");
        devotee.profile.putAll(Json.obj("userFirstName", "Asha", "userLastName", "Kulkarni"));
        token = server.state().openSession(devotee);
        SharedPreferenceClass prefs = new SharedPreferenceClass(RuntimeEnvironment.getApplication());
        prefs.setLogin(true);
        prefs.setUserToken(token);
        prefs.setUserId(devotee.userId);
        String[] profile = {"firstName", "Asha", "lastName", "Kulkarni", "email", devotee.email, "mobile", "9822012345"};
        // profile holds key and value pairs in turn, so the loop steps by two and stores profile[i
        // + 1] under profile[i].
        for (int i = 0; i < profile.length; i += 2) prefs.setPrefValue(profile[i], profile[i + 1]);
    }

    @Test
    public void theHistoryOpensFromTheDrawerAndListsEachServiceWithItsWebReceipt() throws Exception {
        // Pays a darshan three days ahead together with a publications booking of two copies, so
        // both rows carry the one transaction id pay() returns.
        String txn = pay(darshan(3, "10:00 AM - 11:00 AM"), Json.obj("serviceTypeId", "100005", "totalBookingAmount", 150,
                "publicationsBookingId", "B77", "totalBookingQuantity", "2", "publicationsBookingDTLSOutputModel",
                List.of(Json.obj("pcmName", "Books", "pscmName", "Shri Sai Satcharitra", "bookingQuantity", "2", "bookingAmount", 150))));
        MainActivity main = launch(MainActivity.class, new Intent());
        RecyclerView drawer = main.findViewById(R.id.recycler_view);
        idleUntil(() -> drawer.getChildCount() > 0);
        // Scrolls one position further each round until the My Transactions entry is bound into a
        // drawer row.
        for (int i = 0; findText(drawer, "My Transactions") == null; i++) {
            drawer.scrollToPosition(i);
            idleUntil(() -> true);
        }
        // Climbs from the entry's text up to the row card with id cv, the view that takes the
        // click and starts the history screen.
        View item = findText(drawer, "My Transactions");
        while (item.getId() != R.id.cv) item = (View) item.getParent();
        item.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TransactionHistoryActivity.class.getName(), started.getComponent().getClassName());

        TransactionHistoryActivity history = launch(TransactionHistoryActivity.class, started);
        View row = row(history, "Darshan");
        assertEquals(txn, text(row, R.id.tvTransId));
        assertEquals("Success", text(row, R.id.tvStatus));
        assertTrue(text(row, R.id.tvSlot).startsWith("10:00"));

        // The index picks an entry in the history's service list. Going by the rows each test then
        // finds, 2 is stays, 3 donations, 4 memberships and 6 publications.
        showService(history, 6);
        assertNotNull(findText(row(history, "Publications"), "Shri Sai Satcharitra"));
        row(history, "Publications").findViewById(R.id.tvReceipt).performClick();
        ReceiptWebActivity web = launch(ReceiptWebActivity.class, shadowOf(history).getNextStartedActivity());
        WebView page = web.findViewById(R.id.web_view);
        // Two page-finished events are fed to the WebViewClient by hand, a blank page and then the
        // portal root. After them the last loaded address must be the books receipt route under
        // the portal's hash path.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        shadowOf(page).getWebViewClient().onPageFinished(page, server.baseUrl() + "portal/");
        assertEquals(server.baseUrl() + "portal/#/booksReceipt/" + txn, shadowOf(page).getLastLoadedUrl());
        // Fetches the same receipt directly with the session token; the server's page must list
        // the title with the booked quantity of 2.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "portal/receipt/booksReceipt/" + txn).openConnection();
        c.setRequestProperty("ssst-auth-token", token);
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Shri Sai Satcharitra x 2"));
    }

    @Test
    public void aBookingIsCancelledOnlyWithinTheAllowedTime() {
        // One stay starts three days ahead and one starts today; only the later one may show
        // Cancel.
        pay(stay("A1", 3));
        pay(stay("A2", 0));
        TransactionHistoryActivity history = launch(TransactionHistoryActivity.class, new Intent());
        showService(history, 2);
        View later = row(history, "A1"), today = row(history, "A2");
        assertEquals(View.VISIBLE, later.findViewById(R.id.tvCancel).getVisibility());
        assertTrue(today.findViewById(R.id.tvCancel).getVisibility() != View.VISIBLE);

        later.findViewById(R.id.tvCancel).performClick();
        // The positive button of the confirmation dialog sends the cancellation.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the cancelled message dialog and then for the refreshed row to read Cancelled.
        idleUntil(() -> alert() != null && findText(alert().getWindow().getDecorView(),
                history.getString(R.string.serviceCanceled)) != null);
        idleUntil(() -> row(history, "A1") != null && "Cancelled".equals(text(row(history, "A1"), R.id.tvStatus)));
        assertEquals("Cancelled", text(row(history, "A1"), R.id.tvStatus));

        // the server keeps the rule too: a stay starting today is not cancelled
        history.showConfirmationAlert(text(today, R.id.tvTransId), "100002", "A2");
        // The confirmation is opened directly because today's row hides Cancel. Service type
        // 100002 matches the stays built by stay(). After the loader closes and the list reloads,
        // the row must still read Success.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !loading());
        showService(history, 2);
        assertEquals("Success", text(row(history, "A2"), R.id.tvStatus));
    }

    @Test
    public void theDonationReceiptPdfIsWrittenAndOpenedThroughTheFileProvider() throws Exception {
        // Service type 100003 is a donation of 1100 to the Annadan Fund; its receipt is a PDF
        // rather than a web page.
        String txn = pay(Json.obj("serviceTypeId", "100003", "offeringId", "D5", "offeringAmount", 1100,
                "donationCategoryName", "General Donation", "fundtypeName", "Annadan Fund", "userName", "Asha Kulkarni"));
        TransactionHistoryActivity history = launch(TransactionHistoryActivity.class, new Intent());
        showService(history, 3);
        row(history, "Annadan Fund").findViewById(R.id.tvReceipt).performClick();
        // The receipt is written before anything is started, so the test waits until the chooser
        // intent appears.
        idleUntil(() -> shadowOf(history).peekNextStartedActivity() != null);

        Intent chooser = shadowOf(history).getNextStartedActivity();
        // The started intent is a chooser; the view intent it offers travels in its EXTRA_INTENT
        // extra.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The content URI maps the provider's external_files path to the app's external files
        // directory, where the file is named Donation_Receipt_ followed by the transaction id and
        // .pdf.
        assertEquals("content://com.renrano.saiapplication.provider/external_files/Donation_Receipt_" + txn + ".pdf",
                view.getData().toString());
        byte[] pdf = Files.readAllBytes(new File(history.getExternalFilesDir(null), "Donation_Receipt_" + txn + ".pdf").toPath());
        // Decoding as US-ASCII is enough to find the %PDF header and the plain text line the
        // receipt carries.
        String text = new String(pdf, StandardCharsets.US_ASCII);
        assertTrue(text.startsWith("%PDF") && text.contains("Annadan Fund: Rs. 1100"));
    }

    @Test
    public void aMembershipIsViewedItsAddressUpdatedAndItIsDeactivated() {
        // Service type 100004 is a membership with a shipping address, whose state Maharashtra the
        // edit form must later show.
        pay(Json.obj("serviceTypeId", "100004", "msBookingId", "M9", "msTypeId", "100002", "msName", "Life Membership",
                "msSubTypeName", "Individual", "totalAmount", 5000, "startDate", "2025-01-01", "endDate", "2049-12-31",
                "shippingAddress1", "4 Lake View", "city", "Pune", "country", "101", "countryName", "India", "state", "22",
                "stateName", "Maharashtra", "postcode", "411001", "firstName", "Asha", "lastName", "Kulkarni"));
        TransactionHistoryActivity history = launch(TransactionHistoryActivity.class, new Intent());
        showService(history, 4);
        // For a membership row, the tvCancel view opens the membership screen rather than
        // cancelling.
        row(history, "Life Membership").findViewById(R.id.tvCancel).performClick();
        MembershipUpdateActivity screen = launch(MembershipUpdateActivity.class, shadowOf(history).getNextStartedActivity());
        idleUntil(() -> "Individual".equals(text(screen.getWindow().getDecorView(), R.id.tvMsSubType)));

        screen.findViewById(R.id.ivEdit).performClick();
        // The edit form loads the saved address first, so it is filled in only after the state
        // shows.
        idleUntil(() -> "Maharashtra".equals(text(screen.getWindow().getDecorView(), R.id.tvState)));
        ((TextView) screen.findViewById(R.id.etAddress1)).setText("9 Temple Road");
        ((TextView) screen.findViewById(R.id.etCity)).setText("Shirdi");
        ((TextView) screen.findViewById(R.id.etZipCode)).setText("423109");
        screen.findViewById(R.id.btnSubmit).performClick();
        // After saving, the first address line reads back upper-cased, while the city keeps its
        // case.
        idleUntil(() -> "9 TEMPLE ROAD".equals(text(screen.getWindow().getDecorView(), R.id.etAddress1)));
        assertEquals("Shirdi", text(screen.getWindow().getDecorView(), R.id.etCity));

        screen.findViewById(R.id.btnCancel).performClick();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Deactivated".equals(text(screen.getWindow().getDecorView(), R.id.tvStatus)));
        // A deactivated membership hides both the edit and the cancel controls.
        assertEquals(View.GONE, screen.findViewById(R.id.ivEdit).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnCancel).getVisibility());
    }

    @Test
    public void anUnpaidGatewayKeepsTheCartAndTheFailedPaymentShowsInTheHistory() throws Exception {
        // The gateway stays in its default unpaid mode here, so its page ends at a failure
        // address.
        server.state().addCartItem(devotee.userId, darshanInCart());
        PaymentDescriptionActivity summary = checkout();
        assertTrue(gateway(summary, false).contains("transactionFailure"));
        assertNotNull(findText(alert().getWindow().getDecorView(), summary.getString(R.string.transactionFailled)));
        // A failed payment leaves the one cart item in place.
        assertEquals(1, server.state().cart(devotee.userId).size());

        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The alert's positive button starts the history screen, which is launched from the
        // summary's next started intent.
        TransactionHistoryActivity history = launch(TransactionHistoryActivity.class, shadowOf(summary).getNextStartedActivity());
        assertEquals("Failed", text(row(history, "Darshan"), R.id.tvStatus));
        assertTrue(row(history, "Darshan").findViewById(R.id.tvReceipt).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aPaidCartBecomesTheDevoteesTransactions() throws Exception {
        Map<String, Object> item = server.state().addCartItem(devotee.userId, darshanInCart());
        PaymentDescriptionActivity summary = checkout();
        // Switches the gateway to paid for this one run; the finally block switches it back.
        PaymentEndpoints.setGatewayPays(true);
        try {
            assertTrue(gateway(summary, false).contains("successResponse"));
        } finally {
            PaymentEndpoints.setGatewayPays(false);
        }
        String cartId = (String) item.get("cartItemId");
        // The success message shows the cart item's id as the transaction id.
        assertNotNull(findText(alert().getWindow().getDecorView(), "Transaction ID: " + cartId
                + "\n Your transaction successful, Acknowledgement receipt can be downloaded from transaction history."));
        // A paid cart is emptied on the server.
        assertTrue(server.state().cart(devotee.userId).isEmpty());

        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TransactionHistoryActivity history = launch(TransactionHistoryActivity.class, shadowOf(summary).getNextStartedActivity());
        assertEquals(cartId, text(row(history, "Darshan"), R.id.tvTransId));
        assertEquals("Success", text(row(history, "Darshan"), R.id.tvStatus));
    }

    @Test
    public void leavingTheGatewayPageSavesTheCartTransactionAsNotPaid() throws Exception {
        server.state().addCartItem(devotee.userId, darshanInCart());
        PaymentDescriptionActivity summary = checkout();
        // leave set to true presses back on the gateway page before it reaches an answer.
        gateway(summary, true);
        assertNotNull(findText(alert().getWindow().getDecorView(), summary.getString(R.string.transactionFailled)));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TransactionHistoryActivity history = launch(TransactionHistoryActivity.class, shadowOf(summary).getNextStartedActivity());
        assertEquals("Failed", text(row(history, "Darshan"), R.id.tvStatus));
        // Leaving the gateway keeps the cart item and records a Failed transaction.
        assertEquals(1, server.state().cart(devotee.userId).size());
    }

    @Test
    public void aPaidDarshanNotYetAvailedHoldsBackPayingForAnother() {
        // A paid darshan five days ahead that has not been availed yet blocks paying for the
        // second darshan in the cart.
        pay(darshan(5, "10:00 - 12:00"));
        server.state().addCartItem(devotee.userId, darshanInCart());
        MyWishListActivity cart = launch(MyWishListActivity.class, new Intent());
        idleUntil(() -> !loading());
        cart.findViewById(R.id.btnPayment).performClick();
        idleUntil(() -> alert() != null);
        assertNotNull(findText(alert().getWindow().getDecorView(), "You couldn't proceed until you avail the last Darshan "
                + "transaction service. If you want to continue with other services you can delete Darshan service and make payment."));
        // The cart screen shows the message and starts no summary screen.
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void anExpiredSessionOnTheHistoryLeadsToTheLogin() {
        // Replaces the stored token; the history screen must then finish and start the login
        // screen.
        new SharedPreferenceClass(RuntimeEnvironment.getApplication()).setUserToken("tokExpired");
        TransactionHistoryActivity history = launch(TransactionHistoryActivity.class, new Intent());
        idleUntil(history::isFinishing);
        assertEquals(LoginActivityNew.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    // region helpers

    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_LOCAL_DATE;

    /**
     * Builds a darshan of type 100001, inDays after today in ISO date form, for two persons. The
     * nanoTime booking id keeps repeated items distinct.
     */
    private static Map<String, Object> darshan(int inDays, String slot) {
        return Json.obj("serviceTypeId", "100001", "darshanTypeId", "100001", "darshanBookingId", "DB" + System.nanoTime(),
                "darshanDate", LocalDate.now().plusDays(inDays).format(ISO), "slotName", slot, "ticketTotalPrice", 200,
                "noOfPersons", "2");
    }

    /**
     * Builds a one-night stay from inDays after today to the day after. The caller's booking id is
     * shown in the row, so tests find rows by it.
     */
    private static Map<String, Object> stay(String bookingId, int inDays) {
        LocalDate from = LocalDate.now().plusDays(inDays);
        return Json.obj("serviceTypeId", "100002", "accomTypeId", "10001", "accomBookingId", bookingId,
                "accomFromDate", from.format(ISO), "accomToDate", from.plusDays(1).format(ISO), "ticketTotalPrice", 500,
                "noOfPersons", "2", "roomCotCount", "1", "checkInTimeSlot", "12:00 PM", "location", "Bhakta Niwas");
    }

    /** Puts the items in the devotee's cart and pays it at the stand-in gateway, switched to paid; the transaction id. */
    @SafeVarargs
    private final String pay(Map<String, Object>... items) {
        // Adds the items, then posts payment details for a fresh order id to the payment endpoint
        // with the gateway set to paid. Opening the answer address completes the payment, after
        // which the cart must be empty. Any failure becomes an AssertionError, so callers declare
        // nothing.
        for (Map<String, Object> item : items) server.state().addCartItem(devotee.userId, item);
        // The order id doubles as the transaction id the method returns.
        String cartId = "C" + System.nanoTime();
        PaymentEndpoints.setGatewayPays(true);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "app/sbiPayment/SBIpaymentDetails").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("ssst-auth-token", token);
            c.getOutputStream().write(("{\"orderId\":\"" + cartId + "\",\"userId\":\"" + devotee.userId
                    + "\",\"pgId\":\"10\",\"amount\":100000}").getBytes(StandardCharsets.UTF_8));
            assertEquals(200, c.getResponseCode());
            // getURL gives the address the request ended at; the answer address is that address
            // followed by /answer.
            new URL(c.getURL() + "/answer").openStream().close();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            PaymentEndpoints.setGatewayPays(false);
        }
        assertTrue(server.state().cart(devotee.userId).isEmpty());
        return cartId;
    }

    /** A darshan the booking area lets be paid for: a slot of its data, two days ahead (not on a closed date), priced. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> darshanInCart() {
        // Takes the second slot, index 1, of darshan type 100001 from the booking content and
        // books it two days ahead. While that date falls on one of the two days the pattern lists,
        // it moves one more day forward. The price is the slot's price for two persons, so a slot
        // price of 100 gives 200.
        Map<String, Object> darshans = (Map<String, Object>) server.content().object("booking/services.json").get("darshan");
        Map<String, Object> slot = Json.objects(((Map<String, Object>) darshans.get("100001")).get("slots")).get(1);
        int days = 2;
        while (LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("MM-dd")).matches("12-31|01-01")) days++;
        Map<String, Object> item = darshan(days, (String) slot.get("name"));
        item.putAll(Json.obj("slotId", slot.get("id"), "ticketTotalPrice", 2 * Json.integer(slot, "price")));
        return item;
    }

    /** From the cart screen's Payment to the summary's Make Payment, which opens the gateway's page. */
    private static PaymentDescriptionActivity checkout() {
        // Walks from the cart's Payment button through the summary's Make Payment. It returns once
        // the summary has started the gateway page for a result.
        MyWishListActivity cart = launch(MyWishListActivity.class, new Intent());
        idleUntil(() -> !loading());
        cart.findViewById(R.id.btnPayment).performClick();
        idleUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        PaymentDescriptionActivity summary = launch(PaymentDescriptionActivity.class, shadowOf(cart).getNextStartedActivity());
        idleUntil(() -> ((RecyclerView) summary.findViewById(R.id.pg_recycler_view)).getChildCount() > 0);
        // getNextStartedActivityForResult removes each entry it returns, so the empty loop body
        // empties the queue. The peek after Make Payment then finds only the gateway's intent.
        while (shadowOf(summary).getNextStartedActivityForResult() != null) {
            // the started screens are kept for the whole app: only the gateway page is to come
        }
        summary.findViewById(R.id.btnMakePayment).performClick();
        idleUntil(() -> shadowOf(summary).peekNextStartedActivityForResult() != null);
        return summary;
    }

    /**
     * The gateway's page in SBIPaymentActivity: left with back, or let go on as the WebView would (its page moves on
     * to the gateway's answer, which redirects to the trust's result page); its result goes back to the summary.
     * The last address the page reached.
     */
    private static String gateway(PaymentDescriptionActivity summary, boolean leave) throws Exception {
        // Takes the gateway request from the summary; its intent is reused when the result is sent
        // back.
        ShadowActivity.IntentForResult request = shadowOf(summary).getNextStartedActivityForResult();
        SBIPaymentActivity web = launch(SBIPaymentActivity.class, request.intent);
        WebView page = web.findViewById(R.id.web_view);
        // The address the gateway activity loaded into its WebView.
        String url = shadowOf(page).getLastLoadedUrl();
        if (leave) {
            web.onBackPressed();
        } else {
            // Fetches that page and takes the address after url= up to the next quote; (?s) lets
            // .* run across line breaks. Opening that address follows its redirects, so the
            // connection's final URL is the result page.
            String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
            HttpURLConnection answer = (HttpURLConnection) new URL(html.replaceAll("(?s).*url=([^\"]+)\".*", "$1")).openConnection();
            answer.getResponseCode();
            url = answer.getURL().toString();
            // Reports the result page as loaded to the WebViewClient, as the WebView would, so the
            // gateway activity can set its result.
            shadowOf(page).getWebViewClient().onPageFinished(page, url);
        }
        // Hands the gateway's result code and intent to the summary as the system would. The
        // summary then shows its alert, which the method waits for.
        shadowOf(summary).receiveResult(request.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        idleUntil(() -> alert() != null);
        return url;
    }

    /** Picks a service in the history's service list and waits for its rows. */
    private static void showService(TransactionHistoryActivity history, int index) {
        // Opens the service picker and clicks the entry at index; the clicked view is passed as
        // null and the index serves as both position and id.
        history.findViewById(R.id.tvServiceType).performClick();
        alert().getListView().performItemClick(null, index, index);
        idleUntil(() -> ((RecyclerView) history.findViewById(R.id.other_recycler_view)).getChildCount() > 0);
    }

    /** The shown history row holding the text, or null. */
    private static View row(Activity screen, String text) {
        // Waits for the text to appear, then climbs from it to the enclosing card_view. The result
        // is null if the text is never found or has no such ancestor.
        idleUntil(() -> findText(screen.findViewById(R.id.other_recycler_view), text) != null);
        View v = findText(screen.findViewById(R.id.other_recycler_view), text);
        while (v != null && v.getId() != R.id.card_view) v = (View) v.getParent();
        return v;
    }

    private static String text(View root, int id) {
        // Reads the text of the view with the given id under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A request is on its way while a loader (a plain Dialog) shows. */
    private static boolean loading() {
        // Only a dialog of exactly the Dialog class counts, so a showing AlertDialog is not taken
        // for the loader.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.getClass() == Dialog.class);
    }

    /** The latest alert dialog that is showing, or null. */
    private static AlertDialog alert() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog to the oldest, so the most recent showing alert is
        // returned.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof AlertDialog && dialogs.get(i).isShowing()) return (AlertDialog) dialogs.get(i);
        }
        return null;
    }

    // endregion
}
