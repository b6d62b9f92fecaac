/*
 * Drives the darshan, aarti, pooja and free-darshan booking screens and the cart screen under
 * Robolectric, with the test server from ServerTestBase behind them. Each test starts with signIn,
 * which makes a fresh server account and writes the login preferences the screens read. The tests
 * then either tap through the UI with the view and dialog helpers below, or seed the cart directly
 * with post and putItem. Outcomes are checked on both sides: in the server's cart state read
 * through cart(), and in the views and dialogs the activities show.
 */
package com.renrano.saiapplication.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Model.Book;
import com.renrano.saiapplication.Model.Transaction;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.ServerTestBase;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.stub.Json;
import com.renrano.saiapplication.stub.TrustState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Darshan, aarti, pooja and free darshan bookings into the cart, and the cart itself. */
public class BookingJobsTest extends ServerTestBase {

    /**
     * Prefix of the mobile API paths. post places it after the "app/" segment, so a call resolves
     * to baseUrl + "app/mob/v1/...".
     */
    private static final String MOB = "mob/v1/";
    /**
     * Static, so it keeps counting across the tests of a run; each signIn takes the next value to
     * keep the account email and mobile unique.
     */
    private static int devotees;
    /**
     * Set by signIn; cart() and putItem read its userId, so tests must call signIn before using
     * them.
     */
    private TrustState.Account account;
    private String token;

    /** A signed-in devotee, with the preferences the login screen leaves. */
    private void signIn() {
        TrustState state = server.state();
        // The mobile number is built from the counter: the first call gives "98220" + 10001 =
        // "9822010001". The pre-increment means no run ever uses 10000.
        account = state.createAccount("ravi" + (++devotees) + "@example.org", "98220" + (10000 + devotees), "Sai@1234");
        account.profile.put("userFirstName", "Ravi");
        token = state.openSession(account);
        SharedPreferenceClass prefs = new SharedPreferenceClass(RuntimeEnvironment.getApplication());
        prefs.setLogin(true);
        prefs.setUserToken(token);
        prefs.setUserId(account.userId);
        // Flat name/value pairs; the loop below stores element i under the name at i - 1, so the
        // array length must stay even.
        String[] profile = {"firstName", "Ravi", "age", "34", "gender", "Male", "panNumber", "ABCDE1234F",
                "email", account.email, "mobile", account.mobile, "address1", "12 Temple Road"};
        for (int i = 0; i < profile.length; i += 2) prefs.setPrefValue(profile[i], profile[i + 1]);
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The latest dialog once it is showing and holds the view. */
    private static Dialog dialogWith(int id) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Opens the calendar of the screen and takes the first day that can be booked. */
    private static void pickFirstDay(Activity a) {
        click(a, R.id.tvDate);
        // The day picker is a dialog holding R.id.calendar_view. The tests also use this view id
        // for the slot picker of the darshan screen.
        Dialog calendar = dialogWith(R.id.calendar_view);
        // Takes the first enabled TextView in view order whose content description ends in "
        // available". The assert fails the test if the calendar offers no bookable day.
        assertTrue(clickFirst(calendar.findViewById(R.id.calendar_view), v -> v instanceof TextView && v.isEnabled()
                && v.getContentDescription() != null && v.getContentDescription().toString().endsWith(" available")));
        calendar.findViewById(R.id.tvOk).performClick();
    }

    /**
     * Depth-first, parent before children, stopping at the first match. Returns true only when a
     * view was clicked, so callers can assert that something matched.
     */
    private static boolean clickFirst(View v, java.util.function.Predicate<View> which) {
        if (which.test(v)) {
            v.performClick();
            return true;
        }
        if (v instanceof ViewGroup) {
            // The early return stops the walk once a child subtree has clicked; later siblings are
            // never visited.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickFirst(((ViewGroup) v).getChildAt(i), which)) return true;
        }
        return false;
    }

    /** Chooses the item of the shown list dialog. */
    private static void choose(int index) {
        // Waits for an AlertDialog that has a list. The item click then passes a null view and
        // uses the index as both position and id.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
    }

    /** Waits for the alert with the message and presses its positive button. */
    private static void answerAlert(String message) {
        // The message may sit anywhere in the dialog's decor view. Answering right after the wait
        // means the button pressed is the one on the dialog that carried the message.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void awaitText(Activity a, String text) {
        idleUntil(() -> findText(a.getWindow().getDecorView(), text) != null);
        // Repeats the lookup after the wait so that, if the wait ended without the text, the
        // failure message names the text that was missing.
        assertNotNull(text, findText(a.getWindow().getDecorView(), text));
    }

    /**
     * Reads the cart straight from the server state rather than through the app. Tests can
     * therefore check what was stored, independent of what the screen draws.
     */
    private List<Map<String, Object>> cart() {
        return server.state().cart(account.userId);
    }

    /** A call to the legacy service (path under its host) as the app makes it. */
    private static JSONObject post(String path, String token, Object body) throws Exception {
        // The path is appended after "app/", so the mobile calls pass MOB + "..." and the legacy
        // ones pass their own prefix, such as "eDarshan/".
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "app/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // The auth header is sent only when a token is given; the summary lookup in darshanBooking
        // passes null.
        if (token != null) c.setRequestProperty("ssst-auth-token", token);
        // A null body is sent as an empty string, and any other body as its toString, which for a
        // JSONObject is its JSON text.
        c.getOutputStream().write(String.valueOf(body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
        // The reply must be a JSON object. For an HTTP error status, getInputStream throws instead
        // of returning a body.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** A darshan or aarti booking of the first open day for n devotees, as DarshanActivity sends it. */
    private static JSONObject darshanBooking(String type, String slotId, int n) throws Exception {
        // Asks the server for the booking summary of the type and takes the first entry of
        // availableDatesList as the booking date.
        String day = post(MOB + "sed/darshansummary/" + type, null, null).getJSONArray("availableDatesList").getString(0);
        JSONArray pilgrims = new JSONArray();
        for (int i = 0; i < n; i++) {
            pilgrims.put(new JSONObject().put("userName", "Devotee " + i).put("piligrimAge", "40")
                    .put("piligrimGender", "Female").put("piligrimIdProofType", "5").put("userAadharNumber", "23456789012" + i));
        }
        return new JSONObject().put("darshanBookingModel", new JSONObject().put("darshanDate", day).put("darshanTypeId", type)
                .put("slotId", slotId).put("noOfPersons", n).put("noOfChildren", "0").put("bookingSelfOther", "Others")
                .put("darshanBookingPilgrimList", pilgrims));
    }

    /** Puts an item of another booking area into the cart, in the shape CartDetails shows. */
    private void putItem(String idKey, Object... namesAndValues) {
        // The server assigns cartItemId. Copying it into the area's own id key, such as offeringId
        // or publicationsBookingId, lets the cart screen find the item under the name it expects.
        Map<String, Object> item = server.state().addCartItem(account.userId, Json.obj(namesAndValues));
        item.put(idKey, item.get("cartItemId"));
    }

    @Test
    public void darshanSlotGoesIntoTheCartAndShowsThere() {
        signIn();
        DarshanActivity darshan = launch(DarshanActivity.class, new Intent(RuntimeEnvironment.getApplication(), DarshanActivity.class));
        pickFirstDay(darshan);
        click(darshan, R.id.tvSlot);
        // The slot picker is found through the same calendar_view id; the first RadioButton in it
        // is the first slot.
        assertTrue(clickFirst(dialogWith(R.id.calendar_view).findViewById(R.id.calendar_view), v -> v instanceof RadioButton));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        assertEquals("200", ((TextView) darshan.findViewById(R.id.tvTotalAmount)).getText().toString());
        click(darshan, R.id.btnAddToWishlist);
        answerAlert(getString(R.string.addedToWish));

        assertEquals(1, cart().size());
        // No pilgrims were entered on screen, yet the booking carries one named after the
        // profile's first name written by signIn.
        assertEquals("Ravi", ((List<Map<String, Object>>) cart().get(0).get("darshanBookingPilgrims")).get(0).get("userName"));
        MyWishListActivity wishList = launch(MyWishListActivity.class, new Intent());
        RecyclerView list = wishList.findViewById(R.id.darshan_recycler_view);
        idleUntil(() -> list.getChildCount() == 1);
        assertNotNull(findText(list, getString(R.string.Darshan)));
        assertEquals("200", ((TextView) wishList.findViewById(R.id.tvAmount)).getText().toString());
    }

    @Test
    public void aartiSlotGoesIntoTheCart() {
        signIn();
        AartiActivity aarti = launch(AartiActivity.class, new Intent());
        pickFirstDay(aarti);
        click(aarti, R.id.tvSlot);
        choose(0);
        click(aarti, R.id.btnAddToWishlist);
        answerAlert(getString(R.string.addedToWish));
        assertEquals("Kakad Aarti", cart().get(0).get("slotName"));
        // Prices come back from the server state as Long, so the expected value must be 600L and
        // not the int 600.
        assertEquals(600L, cart().get(0).get("ticketTotalPrice"));
    }

    @Test
    public void fullSlotCannotBeBooked() throws Exception {
        signIn();
        TrustState.Account other = server.state().createAccount("other@example.org", "9822099999", "Sai@1234");
        String otherToken = server.state().openSession(other);
        // The loop runs for 20, 16, 12, 8 and 4 remaining seats. That is five bookings of four by
        // another account, twenty seats in all, each expected to succeed with a null errMsg.
        for (int seats = 20; seats > 0; seats -= 4) {
            assertTrue(post(MOB + "cart/addToWishlist", otherToken, darshanBooking("100002", "1204", 4)).isNull("errMsg"));
        }
        // After those twenty seats a single further seat on slot 1204 is refused with this
        // message.
        assertEquals("This slot is full. Please choose another slot.",
                post(MOB + "cart/addToWishlist", otherToken, darshanBooking("100002", "1204", 1)).getString("errMsg"));

        AartiActivity aarti = launch(AartiActivity.class, new Intent());
        pickFirstDay(aarti);
        click(aarti, R.id.tvSlot);
        // Index 3 is the fourth slot in the aarti list. The availability line must read 0 for it,
        // which is the slot filled above.
        choose(3);
        assertEquals(getString(R.string.Availability) + " 0", ((TextView) aarti.findViewById(R.id.tvAvailability)).getText().toString());
        click(aarti, R.id.btnAddToWishlist);
        // Adding with no seats left shows the AvailabilityLess text, and nothing is stored for the
        // signed-in devotee.
        awaitText(aarti, getString(R.string.AvailabilityLess));
        assertEquals(0, cart().size());
    }

    private PoojaActivity bookPooja() {
        PoojaActivity pooja = launch(PoojaActivity.class, new Intent());
        // Waits until the pooja name has loaded before picking a day. The alert that follows the
        // add is left for the caller to answer, or to check for a different message.
        idleUntil(() -> ((TextView) pooja.findViewById(R.id.tvPooja)).length() > 0);
        pickFirstDay(pooja);
        click(pooja, R.id.tvSlot);
        choose(0);
        click(pooja, R.id.btnAddToWishlist);
        return pooja;
    }

    @Test
    public void poojaGoesIntoTheCart() {
        signIn();
        bookPooja();
        answerAlert(getString(R.string.addedToWish));
        Map<String, Object> item = cart().get(0);
        assertEquals("1000002", item.get("poojaTypeId"));
        assertEquals(500L, item.get("ticketPriceTotal"));
    }

    @Test
    public void samePoojaIsNotBookedAgainOnANearbyDate() {
        signIn();
        bookPooja();
        answerAlert(getString(R.string.addedToWish));
        // The second booking repeats the same pooja on the first open day, so the screen refuses
        // it with recentPoojaCond and the cart keeps its one item.
        awaitText(bookPooja(), getString(R.string.recentPoojaCond));
        assertEquals(1, cart().size());
    }

    @Test
    public void devoteeWithoutStoredIdNumbersChoosesTheIdForThePooja() {
        signIn();
        SharedPreferenceClass prefs = new SharedPreferenceClass(RuntimeEnvironment.getApplication());
        for (String id : new String[]{"panNumber", "voterId", "aadharNumber", "drivingLicense", "rationCard", "passport"}) {
            // The literal string "null" is stored for every ID field. With no usable ID on file,
            // the ID proof picker must be enabled.
            prefs.setPrefValue(id, "null");
        }
        PoojaActivity pooja = launch(PoojaActivity.class, new Intent());
        idleUntil(() -> ((TextView) pooja.findViewById(R.id.tvPooja)).length() > 0);
        assertTrue(pooja.findViewById(R.id.tvPhotoIDProof).isEnabled());
        click(pooja, R.id.tvPhotoIDProof);
        // The fifth entry of the ID type list is stored on the pilgrim as type "5", as asserted
        // below.
        choose(4);
        ((TextView) pooja.findViewById(R.id.etIDCardNumber)).setText("234567890123");
        pickFirstDay(pooja);
        click(pooja, R.id.tvSlot);
        choose(0);
        click(pooja, R.id.btnAddToWishlist);
        answerAlert(getString(R.string.addedToWish));
        Map<String, Object> devotee = ((List<Map<String, Object>>) cart().get(0).get("poojaBookingPilgrims")).get(0);
        assertEquals("5", devotee.get("pilgrimIdProofType"));
        assertEquals("234567890123", devotee.get("piligrimIdProofNumber"));
    }

    @Test
    public void freeDarshanFromTheDrawerGivesAPassToPrint() throws Exception {
        signIn();
        MainActivity main = launch(MainActivity.class, new Intent());
        // Opens the Darshan drawer entry; the dialog it shows offers the free darshan option.
        main.onSubMenuClick("Darshan", "669", "");
        dialogWith(R.id.tvFreeDarshan).findViewById(R.id.tvFreeDarshan).performClick();
        Intent free = shadowOf(main).getNextStartedActivity();
        assertEquals("200002", free.getStringExtra("id"));

        DarshanActivity darshan = launch(DarshanActivity.class, free);
        assertEquals(getString(R.string.FreeDarshan), ((TextView) darshan.findViewById(R.id.tvTitle)).getText().toString());
        pickFirstDay(darshan);
        click(darshan, R.id.tvSlot);
        assertTrue(clickFirst(dialogWith(R.id.calendar_view).findViewById(R.id.calendar_view), v -> v instanceof RadioButton));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        click(darshan, R.id.btnAddToWishlist);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(darshan).peekNextStartedActivity() != null);
        // Two activities are started and read in order. The first intent, kept as pass, carries
        // the Transaction for the PDF screen. The second getNextStartedActivity call returns the
        // later start, which must be the transaction history screen.
        Intent pass = shadowOf(darshan).getNextStartedActivity();
        assertEquals(TransactionHistoryActivity.class.getName(), shadowOf(darshan).getNextStartedActivity().getComponent().getClassName());
        String id = ((Transaction) pass.getSerializableExtra("data")).getTransactionId();
        // A free darshan is not left in the cart. Its transaction is the first entry in the legacy
        // free-darshan history.
        assertTrue(cart().isEmpty());
        assertEquals(id, post("eDarshan/freeDarshanTransactionHistory", token, null)
                .getJSONArray("transactionHistoryList").getJSONObject(0).getString("transactionId"));

        DarshanPDFActivity pdf = launch(DarshanPDFActivity.class, pass);
        idleUntil(() -> ((TextView) pdf.findViewById(R.id.tvTransId)).length() > 0);
        assertEquals(id, ((TextView) pdf.findViewById(R.id.tvTransId)).getText().toString());
        assertEquals("Ravi", ((TextView) pdf.findViewById(R.id.tvDevoteeName)).getText().toString());
        // The PDF shows the name and PAN that signIn stored in the preferences.
        assertEquals("ABCDE1234F", ((TextView) pdf.findViewById(R.id.tvDevoteeIdNum)).getText().toString());
    }

    @Test
    public void cartShowsEveryServiceAndEditsThroughItsBookingScreen() throws Exception {
        signIn();
        assertTrue(post(MOB + "cart/addToWishlist", token, darshanBooking("100001", "1101", 2)).isNull("errMsg"));
        putItem("offeringId", "serviceTypeId", "100003", "donationCategoryName", "Sai Prasadalaya", "fundtypeName",
                "Annadan", "offeringAmount", 1001, "validFlag", "true");
        putItem("accomBookingId", "serviceTypeId", "100002", "accomTypeId", "10001", "accomFromDate", "2099-01-10",
                "accomToDate", "2099-01-11", "noOfPersons", "2", "roomCotCount", "1", "ticketTotalPrice", 500);
        putItem("msBookingId", "serviceTypeId", "100004", "msTypeId", "100002", "msName", "Life Membership",
                "startDate", "2099-01-01", "endDate", "2113-12-31", "validityLifeYears", "15", "totalAmount", 5000);
        putItem("publicationsBookingId", "serviceTypeId", "100005", "totalBookingAmount", 150, "postalChargesTotal", 40,
                "publicationsBookingDTLSOutputModel", List.of(Json.obj("pcmName", "Books", "pscmName", "Shri Sai Satcharita",
                        "bookingQuantity", "1", "bookingAmount", 150)));
        putItem("poojaBookingId", "serviceTypeId", "100006", "poojaTypeId", "1000001", "poojaDate", "2099-01-10",
                "batchName", "Batch 1 (07:00 - 08:00)", "noOfPersons", "1", "ticketPriceTotal", 750);

        MyWishListActivity wishList = launch(MyWishListActivity.class, new Intent());
        // 7841 = 1001 offering + 500 accommodation + 5000 membership + 150 books + 40 postage +
        // 750 pooja, leaving 400 for the two-person darshan.
        idleUntil(() -> ((TextView) wishList.findViewById(R.id.tvAmount)).getText().toString().equals("7841"));
        for (int id : new int[]{R.id.darshan_recycler_view, R.id.donation_recycler_view, R.id.accom_recycler_view,
                R.id.membership_recycler_view, R.id.books_recycler_view, R.id.pooja_recycler_view}) {
            assertEquals(1, ((RecyclerView) wishList.findViewById(id)).getAdapter().getItemCount());
        }
        RecyclerView books = wishList.findViewById(R.id.books_recycler_view);
        idleUntil(() -> books.getChildCount() == 1);
        books.getChildAt(0).findViewById(R.id.ivEdit).performClick();
        Intent edit = shadowOf(wishList).getNextStartedActivity();
        assertEquals(PublicationActivity.class.getName(), edit.getComponent().getClassName());
        // Index 4 is the publication item, the fifth added, which assumes the server keeps cart
        // items in insertion order. The Book handed to the edit screen carries its cartItemId
        // because putItem copied it into publicationsBookingId.
        assertEquals(cart().get(4).get("cartItemId"), ((Book) edit.getSerializableExtra("data")).getPublicationsBookingId());
    }

    @Test
    public void aartiForTwoIsEditedFromTheCartWithBothDevotees() throws Exception {
        signIn();
        // Type 100002 is the aarti type used in the other tests, yet the item appears in the
        // darshan list of the cart screen.
        assertTrue(post(MOB + "cart/addToWishlist", token, darshanBooking("100002", "1201", 2)).isNull("errMsg"));
        MyWishListActivity wishList = launch(MyWishListActivity.class, new Intent());
        RecyclerView list = wishList.findViewById(R.id.darshan_recycler_view);
        idleUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.ivEdit).performClick();
        AartiActivity aarti = launch(AartiActivity.class, shadowOf(wishList).getNextStartedActivity());
        // Waiting for the second pilgrim's name shows that the edit screen loaded both devotees
        // from the cart item before saving.
        awaitText(aarti, "Devotee 1");
        click(aarti, R.id.btnAddToWishlist);
        answerAlert(getString(R.string.editedToWish));
        // Saving an edit keeps a single cart item and both pilgrims in their order.
        List<Map<String, Object>> pilgrims = (List<Map<String, Object>>) cart().get(0).get("darshanBookingPilgrims");
        assertEquals(2, pilgrims.size());
        assertEquals("Devotee 1", pilgrims.get(1).get("userName"));
    }

    @Test
    public void itemIsDeletedThenTheCartCleared() throws Exception {
        signIn();
        assertTrue(post(MOB + "cart/addToWishlist", token, darshanBooking("100002", "1202", 1)).isNull("errMsg"));
        putItem("offeringId", "serviceTypeId", "100003", "donationCategoryName", "Sai Prasadalaya", "fundtypeName",
                "Annadan", "offeringAmount", 1001, "validFlag", "true");
        MyWishListActivity wishList = launch(MyWishListActivity.class, new Intent());
        RecyclerView aarti = wishList.findViewById(R.id.darshan_recycler_view);
        idleUntil(() -> aarti.getChildCount() == 1);
        aarti.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        // Deleting takes two alerts: a confirmation, then a notice that the service was deleted.
        answerAlert(getString(R.string.DeletConfirm));
        answerAlert(getString(R.string.serviceDeleted));
        // Only the 1001 offering remains, and the aarti list's adapter is empty.
        idleUntil(() -> ((TextView) wishList.findViewById(R.id.tvAmount)).getText().toString().equals("1001"));
        assertEquals(1, cart().size());
        assertEquals(0, aarti.getAdapter().getItemCount());

        click(wishList, R.id.btnClear);
        // Clearing likewise needs a confirmation and then a notice before the cart is empty and
        // the total reads "0".
        answerAlert(getString(R.string.clearCart));
        answerAlert(getString(R.string.cartDeleted));
        assertTrue(cart().isEmpty());
        assertEquals("0", ((TextView) wishList.findViewById(R.id.tvAmount)).getText().toString());
    }

    @Test
    public void paymentWaitsTillServicesThatCanNoLongerBeBookedAreRemoved() throws Exception {
        signIn();
        assertTrue(post(MOB + "cart/addToWishlist", token, darshanBooking("100001", "1102", 1)).isNull("errMsg"));
        Clock clock = server.state().clock();
        // Moves the server clock forty days ahead so the booked darshan date becomes unbookable.
        // The finally block puts the original clock back, because the static server state is
        // shared by the tests that run after this one.
        server.state().setClock(Clock.offset(clock, Duration.ofDays(40)));
        try {
            MyWishListActivity wishList = launch(MyWishListActivity.class, new Intent());
            idleUntil(() -> findText(wishList.findViewById(R.id.darshan_recycler_view), "This date can no longer be booked.") != null);
            click(wishList, R.id.btnPayment);
            awaitText(wishList, "Remove the services that can no longer be booked, then pay.");
            // Payment is refused with the message above, and no payment screen is started.
            assertEquals(null, shadowOf(wishList).getNextStartedActivity());
        } finally {
            server.state().setClock(clock);
        }
    }

    @Test
    public void guestIsSentToLogin() {
        new SharedPreferenceClass(RuntimeEnvironment.getApplication()).setLogin(false);
        MainActivity main = launch(MainActivity.class, new Intent());
        // Waits for the news title so the home screen has finished loading before its tiles are
        // tapped.
        idleUntil(() -> ((TextView) main.findViewById(R.id.tvNewsTitle)).length() > 0);
        for (int id : new int[]{R.id.tvDarshan, R.id.tvAarti, R.id.tvPooja, R.id.tvWishList}) {
            click(main, id);
            // Each of the four tiles, tapped with login false, starts the login screen rather than
            // its booking screen.
            assertEquals(LoginActivityNew.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void expiredSessionLeadsToLogin() {
        signIn();
        // Keeps the signed-in preferences but replaces the token with one that opened no session
        // on the server.
        new SharedPreferenceClass(RuntimeEnvironment.getApplication()).setUserToken("tokExpired");
        MyWishListActivity wishList = launch(MyWishListActivity.class, new Intent());
        // The cart screen finishes itself, shows the SessionExpired toast and starts the login
        // screen.
        idleUntil(wishList::isFinishing);
        assertEquals(getString(R.string.SessionExpired), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivityNew.class.getName(), shadowOf(wishList).getNextStartedActivity().getComponent().getClassName());
    }
}
