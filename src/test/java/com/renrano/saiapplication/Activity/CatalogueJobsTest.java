/*
 * Tests that drive the booking screens under Robolectric against the test server reached through
 * `server.state()`, checking what each screen puts into the devotee's cart on that server. Before
 * each test, `logIn` creates a fresh account on the server and writes a matching token and profile
 * into `SharedPreferenceClass`, which the screens read. Each test opens a screen, works its
 * pickers and lists through the helpers at the end, and then reads the server cart back with
 * `cartItem` or the server state. Every helper that taps something waits afterwards until no
 * loader dialog shows, so the next step starts only after the request the tap sent. The static
 * `Constants.isSessionExpired` is shared with the app and is reset both before and after each
 * test.
 */
package com.renrano.saiapplication.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.Model.CartDetails;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.ServerTestBase;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.parsers.CartDetailshandler;
import com.renrano.saiapplication.stub.Json;
import com.renrano.saiapplication.stub.TrustState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Accommodation, donation, membership and publication bookings into the cart, from their screens. */
public class CatalogueJobsTest extends ServerTestBase {

    /**
     * Account created anew for each test; `cartItem` and the tests that seed cart items on the
     * server read its `userId`.
     */
    private TrustState.Account devotee;

    @Before
    public void logIn() {
        // The flag is static, so a value left from an earlier test would still hold here; it is
        // cleared before anything opens.
        Constants.isSessionExpired = false;
        // `System.nanoTime()` gives each run its own address, so `createAccount` is never handed
        // an address used by an earlier test.
        devotee = server.state().createAccount("ravi" + System.nanoTime() + "@mail.example", "9876543210", "Sai@12345");
        devotee.profile.putAll(Json.obj("userFirstName", "Ravi", "userLastName", "Patil", "userPannumber", "ABCDE1234F",
                "userAddressLine1", "12 Temple Road", "userCity", "Shirdi", "userState", "21", "stateName", "Maharashtra",
                "userZipCode", "423109"));
        SharedPreferenceClass prefs = new SharedPreferenceClass(RuntimeEnvironment.getApplication());
        prefs.setLogin(true);
        // The screens send the token returned by `openSession`;
        // `anExpiredSessionSendsTheDevoteeToTheLogin` later overwrites it with another value.
        prefs.setUserToken(server.state().openSession(devotee));
        prefs.setUserId(devotee.userId);
        // Flat key/value pairs, written into preferences two at a time by the loop below; single
        // tests blank out `address1` or `age` afterwards to reach other paths.
        String[] profile = {"firstName", "Ravi", "lastName", "Patil", "age", "34", "gender", "Male", "dob", "1990-05-01",
                "email", devotee.email, "mobile", "9876543210", "address1", "12 Temple Road", "address2", "",
                "city", "Shirdi", "country", "1001", "countryName", "India", "countryCode", "IN", "state", "21",
                "stateName", "Maharashtra", "districtName", "Ahmednagar", "zipcode", "423109", "imageLoc", "",
                "panNumber", "ABCDE1234F", "voterId", "null", "aadharNumber", "null", "drivingLicense", "null",
                "rationCard", "null", "passport", "null"};
        // Steps by two, reading a key and then its value, so the array must have an even length or
        // `profile[i + 1]` runs past its end.
        for (int i = 0; i < profile.length; i += 2) prefs.setPrefValue(profile[i], profile[i + 1]);
    }

    @After
    public void forgetTheExpiredSession() {
        // Cleared again after the test, so a session left expired here does not carry into the
        // next test.
        Constants.isSessionExpired = false;
    }

    @Test
    public void aRoomFoundForTheStayGoesIntoTheCart() {
        AccommadationActivity screen = open(AccommadationActivity.class);
        choose(screen, R.id.tvType, "Room");
        // Choosing the type brings up a dialog of its own; the test waits until no non-loader
        // dialog shows before it opens the next picker.
        idleUntil(() -> topDialog() == null);
        pickNumber(screen, R.id.tvNumDays, 2);
        LocalDate day = pickDate(screen, R.id.tvDate);
        choose(screen, R.id.tvSlot, "12:00 PM - 06:00 PM");
        // Picking the slot opens a dialog that must be accepted before the form goes on.
        click(topDialog().findViewById(R.id.tvAccept));
        pickNumber(screen, R.id.tvNoRooms, 1);
        // One female companion; her details go into the first row of `rvPilgrims`, and the stored
        // pilgrim list is later expected to hold two entries.
        pickNumber(screen, R.id.tvFemaleCount1, 1);

        RecyclerView pilgrims = screen.findViewById(R.id.rvPilgrims);
        ((TextView) pilgrims.getChildAt(0).findViewById(R.id.etName1)).setText("Sunita");
        ((TextView) pilgrims.getChildAt(0).findViewById(R.id.etAge1)).setText("32");
        choose(pilgrims.getChildAt(0).findViewById(R.id.tvGender1), "Female");
        choose(pilgrims.getChildAt(0).findViewById(R.id.tvPhotoIDProof1), "Aadhaar Card");
        ((TextView) pilgrims.getChildAt(0).findViewById(R.id.etIDCardNumber1)).setText("234567890123");
        choose(pilgrims.getChildAt(0).findViewById(R.id.tvRelation), "WIFE");

        click(screen.findViewById(R.id.btnSearch));
        RecyclerView found = screen.findViewById(R.id.availability_recycler_view);
        // The search answer arrives asynchronously, so the test waits for the first result row
        // before reading it.
        idleUntil(() -> found.getChildCount() > 0);
        View room = found.getChildAt(0);
        assertEquals("Sai Ashram Bhaktaniwas", ((TextView) room.findViewById(R.id.tvName)).getText().toString());
        assertEquals("1800", ((TextView) room.findViewById(R.id.tvTotalAmount)).getText().toString());
        // Tapping the row selects the room; the add button is then read from the first row again
        // rather than from `room`.
        click(room.findViewById(R.id.llMain));
        click(found.getChildAt(0).findViewById(R.id.btnAddToWishlist));

        assertMessage(R.string.addedToWish);
        // "100002" is the service type of accommodation items, the same id the other stay tests
        // use when they seed the cart.
        Map<String, Object> stay = cartItem("100002");
        assertEquals("7001", stay.get("accomId"));
        assertEquals(day.toString(), stay.get("accomFromDate"));
        // The expected values are written as `long` literals because the stored amounts are
        // `Long`; an `int` literal would box to `Integer` and fail `equals`.
        assertEquals(1800L, stay.get("ticketTotalPrice"));
        assertEquals(2, Json.objects(stay.get("accomPilgrimsList")).size());
    }

    @Test
    public void aDonationToAFundGoesIntoTheCart() {
        DonationActivityNew screen = open(DonationActivityNew.class);
        // The PAN field is filled on opening from the `panNumber` stored by `logIn`.
        assertEquals("ABCDE1234F", ((TextView) screen.findViewById(R.id.etPanCard)).getText().toString());
        choose(screen, R.id.tvFundCategory, "General Donation");
        // Choosing a fund category opens a dialog that has to be accepted before the fund type
        // list can be used.
        click(topDialog().findViewById(R.id.tvAccept));
        choose(screen, R.id.tvFundType, "Hospital Fund");
        ((TextView) screen.findViewById(R.id.etTotalAmount)).setText("501");
        click(screen.findViewById(R.id.btnAddToWishlist));

        assertMessage(R.string.addedToWish);
        Map<String, Object> offering = cartItem("100003");
        assertEquals("10002", offering.get("fundtypeId"));
        assertEquals(501L, offering.get("offeringAmount"));
        assertEquals("12 Temple Road", offering.get("userAddressLine1"));
    }

    @Test
    public void prasadOfferingsOnTwoDatesAddUpInTheCart() {
        DonationActivityNew screen = open(DonationActivityNew.class);
        choose(screen, R.id.tvFundCategory, "Prasad Meal on a Chosen Date");
        click(topDialog().findViewById(R.id.tvAccept));
        // The first date is seven days ahead at 60000. The second, eight days ahead at 4000, is
        // refused with the contribution hint, and the editor stays on top. Raising that amount to
        // 51000 lets it in, so the total is 60000 + 51000 = 111000.
        addPrasadDate(screen, 7, "60000");
        TextView error = addPrasadDate(screen, 8, "4000");
        assertEquals(screen.getString(R.string.ContributionHint), error.getText().toString());
        ((TextView) topDialog().findViewById(R.id.tvAmount)).setText("51000");
        click(topDialog().findViewById(R.id.tvAdd));
        assertEquals("111000", ((TextView) screen.findViewById(R.id.etTotalAmount)).getText().toString());
        click(screen.findViewById(R.id.btnAddToWishlist));

        assertMessage(R.string.addedToWish);
        Map<String, Object> offering = cartItem("100003");
        assertEquals("10012", offering.get("fundtypeId"));
        assertEquals(111000L, offering.get("offeringAmount"));
        // Each accepted date becomes one entry of `donationOfferingPrasadDTLS`, two in all; the
        // refused 4000 attempt adds none.
        assertEquals(2, Json.objects(offering.get("donationOfferingPrasadDTLS")).size());
    }

    @Test
    public void aMagazineSubscriptionGoesIntoTheCart() {
        MembershipActivity screen = open(MembershipActivity.class);
        choose(screen, R.id.tvMSType, "Shri Sai Leela Magazine");
        choose(screen, R.id.tvMsSubType, "Shri Sai Leela (English)");
        choose(screen, R.id.tvYears, "2");
        // Two years of the English edition show a total of 300.
        assertEquals("300", ((TextView) screen.findViewById(R.id.tvTotalAmount)).getText().toString());
        click(screen.findViewById(R.id.checkbox));
        click(screen.findViewById(R.id.btnAddToWishlist));

        assertMessage(R.string.addedToWish);
        Map<String, Object> membership = cartItem("100004");
        assertEquals("1", membership.get("magazineId"));
        assertEquals(300L, membership.get("totalAmount"));
        // No gift was set up, so the item is stored with "N" and the shipping address taken from
        // the devotee's profile.
        assertEquals("N", membership.get("giftedToFriend"));
        assertEquals("12 Temple Road", membership.get("shippingAddress1"));
    }

    @Test
    public void anOrderOfBooksGoesIntoTheCartWithItsPostageAndIsChangedFromThere() throws Exception {
        PublicationActivity screen = open(PublicationActivity.class);
        choose(screen, R.id.tvCategory, "Sai Satcharitra");
        choose(screen, R.id.tvItemName, "Sai Satcharitra (English)");
        pickNumber(screen, R.id.tvQuentity, 2);
        // Quantity 2 shows 240, which is 120 a copy; postage is stored apart as 80 and is not
        // included in this total.
        assertEquals("240", ((TextView) screen.findViewById(R.id.tvTotalAmount)).getText().toString());
        click(screen.findViewById(R.id.checkbox));
        click(screen.findViewById(R.id.btnAddToWishlist));

        assertMessage(R.string.addedToWish);
        Map<String, Object> order = cartItem("100005");
        assertEquals(240L, order.get("totalBookingAmount"));
        assertEquals(80L, order.get("postalChargesTotal"));

        // the cart's edit opens the screen with the order as the cart details reply gives it
        CartDetailshandler cart = new CartDetailshandler();
        // The item read back from the server is wrapped as a cart-details reply under "Books" and
        // parsed. The screen therefore receives the same `CartDetails` book object that the cart's
        // edit passes.
        cart.parse(new ByteArrayInputStream(Json.write(Json.obj("cartId", "1", "items",
                Json.obj("Books", List.of(order)))).getBytes(StandardCharsets.UTF_8)));
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), PublicationActivity.class)
                .putExtra("data", ((CartDetails) cart.getData()).getBooks().get(0));
        PublicationActivity editing = launch(PublicationActivity.class, edit);
        // The editor loads its lists on opening; the item name is checked only after those
        // requests finish.
        idleUntil(() -> !anyLoading());
        assertEquals("Sai Satcharitra (English)", ((TextView) editing.findViewById(R.id.tvItemName)).getText().toString());
        pickNumber(editing, R.id.tvQuentity, 3);
        click(editing.findViewById(R.id.btnAddToWishlist));

        // An edit shows `editedToWish` instead of `addedToWish`. `cartItem` still finds exactly
        // one 100005 item, so the edit replaced the order rather than adding a second one. Three
        // copies give 3 × 120 = 360.
        assertMessage(R.string.editedToWish);
        assertEquals(360L, cartItem("100005").get("totalBookingAmount"));
    }

    @Test
    public void withoutAnAddressTheDonationTileLeadsToTheProfile() {
        // An empty stored `address1` makes the donation tile show the address alert instead of
        // opening the donation screen.
        new SharedPreferenceClass(RuntimeEnvironment.getApplication()).setPrefValue("address1", "");
        MainActivity main = open(MainActivity.class);
        click(main.findViewById(R.id.tvDonation));
        assertMessage(R.string.addressUpdateAlert);
        click(((androidx.appcompat.app.AlertDialog) topDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming the alert is expected to start `MyProfileActivity`.
        assertEquals(MyProfileActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDormitoryWithoutBedsForEveryNightIsReported() {
        AccommadationActivity screen = open(AccommadationActivity.class);
        choose(screen, R.id.tvType, "Dormitory");
        idleUntil(() -> topDialog() == null);
        pickNumber(screen, R.id.tvNumDays, 2);
        // With two days chosen, the stay covers `day` and `day + 1`, and the held items below
        // cover only the second of those nights.
        LocalDate day = pickDate(screen, R.id.tvDate);
        choose(screen, R.id.tvSlot, "06:00 AM - 12:00 PM");
        click(topDialog().findViewById(R.id.tvAccept));
        // every bed of both halls is taken on the second night
        for (String[] hall : new String[][]{{"7101", "20"}, {"7102", "12"}}) {
            // Each seeded item holds a hall's beds from `day + 1` to `day + 2`: 20 beds of 7101
            // and 12 beds of 7102.
            server.state().addCartItem(devotee.userId, Json.obj("serviceTypeId", "100002", "accomId", hall[0],
                    "accomBookingId", "held-" + hall[0], "accomFromDate", day.plusDays(1).toString(),
                    "accomToDate", day.plusDays(2).toString(), "roomCotCount", hall[1]));
        }
        click(screen.findViewById(R.id.btnSearch));
        // The search is expected to report the shortage by message for the single person.
        assertMessage("No dormitory beds are free for 1 person on the dates you chose.");
        // Only the two seeded items are in the cart, so nothing was added by the failed search.
        assertEquals(2, server.state().cart(devotee.userId).size());
    }

    @Test
    public void aStayEditedFromTheCartIsSearchedForItsOwnNights() {
        // The date is taken from the server's own `today()` rather than the device clock, because
        // the item is stored directly on the server.
        LocalDate day = server.state().today().plusDays(1);
        // Stored as a two-night stay, from `day` to `day + 2`, in room 7001 for two persons.
        Map<String, Object> stay = server.state().addCartItem(devotee.userId, Json.obj("serviceTypeId", "100002",
                "accomTypeId", "10001", "accomId", "7001", "accomBookingId", "stay-7001", "accomFromDate", day.toString(),
                "accomToDate", day.plusDays(2).toString(), "noOfDays", "2", "checkInTimeSlot", "12:00 PM - 06:00 PM",
                "noOfPersons", "2", "noOfMale", "1", "noOfFemale", "1", "noOfChilderns", "0", "roomCotCount", "1",
                "extraMattressCount", "0", "ticketTotalPrice", 1800));
        // the stay holds one deluxe room; every other room is taken on its second night only
        for (String[] room : new String[][]{{"7001", "19"}, {"7002", "30"}, {"7003", "12"}, {"7004", "25"}}) {
            // Each room's count is held from `day + 1` to `day + 2`, so only the stay's second
            // night is short.
            server.state().addCartItem(devotee.userId, Json.obj("serviceTypeId", "100002", "accomId", room[0],
                    "accomBookingId", "held-" + room[0], "accomFromDate", day.plusDays(1).toString(),
                    "accomToDate", day.plusDays(2).toString(), "roomCotCount", room[1]));
        }
        // the cart's edit opens the screen with the stay as the cart details reply gives it
        CartDetailshandler cart = new CartDetailshandler();
        cart.parse(new ByteArrayInputStream(Json.write(Json.obj("cartId", "1", "items",
                Json.obj("Accommodation", List.of(stay)))).getBytes(StandardCharsets.UTF_8)));
        // The screen receives the whole accommodation list from the parsed reply, not a single
        // item.
        launch(AccommadationActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccommadationActivity.class)
                .putExtra("data", ((CartDetails) cart.getData()).getAccommodations()));
        // Nothing is tapped after launch: the message is expected from opening the edit alone.
        assertMessage("No rooms are free for the dates and persons you chose.");
    }

    @Test
    public void withoutAStoredAgeTheAccommodationFormOpensForTheDevotee() {
        // An empty stored age must not close the screen; the name and photo ID fields are still
        // filled for the devotee.
        new SharedPreferenceClass(RuntimeEnvironment.getApplication()).setPrefValue("age", "");
        AccommadationActivity screen = open(AccommadationActivity.class);
        assertFalse(screen.isFinishing());
        assertEquals("Ravi", ((TextView) screen.findViewById(R.id.etName)).getText().toString());
        assertEquals("PAN Card", ((TextView) screen.findViewById(R.id.tvPhotoIDProof)).getText().toString());
    }

    @Test
    public void anExpiredSessionSendsTheDevoteeToTheLogin() {
        // Replaces the token stored by `logIn`. The screen is expected to finish and start
        // `LoginActivityNew`, and the `@After` method clears the static flag afterwards.
        new SharedPreferenceClass(RuntimeEnvironment.getApplication()).setUserToken("tokExpired");
        PublicationActivity screen = open(PublicationActivity.class);
        // Finishing happens after the screen's request is answered, so the test waits for it
        // before asserting.
        idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivityNew.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    // region helpers

    private <T extends Activity> T open(Class<T> type) {
        // Waits out the loaders of the screen's first requests, so every test starts from a screen
        // whose lists have loaded.
        T screen = launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
        idleUntil(() -> !anyLoading());
        return screen;
    }

    /** A request is on its way while a loader (a plain Dialog) shows. */
    private static boolean anyLoading() {
        // Loaders are recognised by their exact class, so `AlertDialog`, `DatePickerDialog` and
        // other subclasses never count. The shown list can still hold dialogs already dismissed,
        // so `isShowing` is checked.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.getClass() == Dialog.class) return true;
        return false;
    }

    /** The dialog on top, loaders left out; null when none shows. */
    private static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the end because the most recently shown dialog comes last in the list.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getClass() != Dialog.class) return d;
        }
        return null;
    }

    private static void click(View view) {
        // A missing view fails here as an assertion, instead of as a `NullPointerException` from
        // `performClick`.
        assertNotNull(view);
        view.performClick();
        // Every tap waits for any request it started, so callers can read results right after
        // `click`.
        idleUntil(() -> !anyLoading());
    }

    /** Taps the field and chooses the entry of the list that opens. */
    private static void choose(Activity screen, int field, String entry) {
        choose(screen.findViewById(field), entry);
    }

    private static void choose(View field, String entry) {
        click(field);
        // Waits for a list dialog; any other dialog makes `list` return null, so the wait
        // continues.
        idleUntil(() -> list(topDialog()) != null);
        ListView list = list(topDialog());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries are compared by their `String.valueOf` form, so adapters holding model
            // objects match on their `toString` text.
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // A null view is passed with position and id both set to `i`.
                list.performItemClick(null, i, i);
                idleUntil(() -> !anyLoading());
                return;
            }
        }
        // Fails when no entry matches, rather than leaving the dialog open for the next step.
        throw new AssertionError("no " + entry + " in the list");
    }

    private static ListView list(Dialog dialog) {
        // Both the AndroidX and the framework `AlertDialog` are handled; any other dialog gives
        // null.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) return ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        if (dialog instanceof android.app.AlertDialog) return ((android.app.AlertDialog) dialog).getListView();
        return null;
    }

    /** Taps the field and sets the number picker that opens. */
    private static void pickNumber(Activity screen, int field, int value) {
        click(screen.findViewById(field));
        // The picker dialog is assumed to be the top dialog right after the tap;
        // `android.R.id.button1` is its positive button.
        Dialog dialog = topDialog();
        ((NumberPicker) dialog.findViewById(R.id.dialog_number_picker)).setValue(value);
        click(dialog.findViewById(android.R.id.button1));
    }

    /** Taps the date field and picks the first day the calendar offers after today. */
    private static LocalDate pickDate(Activity screen, int field) {
        click(screen.findViewById(field));
        Dialog calendar = topDialog();
        // The comparison uses the device clock, unlike the server's `today()` used in the
        // cart-edit test.
        LocalDate today = LocalDate.now();
        // Only the shown month and the one after it are scanned. For example, when today is the
        // last day of a month, the first later day is found on the second page.
        for (int month = 0; month < 2; month++) {
            ViewGroup grid = calendar.findViewById(R.id.calendar_grid);
            for (int w = 0; w < grid.getChildCount(); w++) {
                ViewGroup week = (ViewGroup) grid.getChildAt(w);
                for (int d = 0; d < week.getChildCount(); d++) {
                    View cell = week.getChildAt(d);
                    // Only cells tagged with a `Date` and enabled are selectable days; blanks and
                    // disabled days are skipped.
                    if (cell.getTag() instanceof Date && cell.isEnabled()) {
                        LocalDate day = ((Date) cell.getTag()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
                        // Today itself is passed over even when enabled; the first day strictly
                        // later is taken.
                        if (day.isAfter(today)) {
                            click(cell);
                            click(calendar.findViewById(R.id.tvOk));
                            return day;
                        }
                    }
                }
            }
            // Moves to the next month only when the shown month has no later enabled day.
            click(calendar.findViewById(R.id.calendar_next_button));
        }
        throw new AssertionError("no day to pick");
    }

    /** Opens the editor of a prasad offering, picks the date that many days ahead and tries to add it. */
    private static TextView addPrasadDate(Activity screen, int daysAhead, String amount) {
        click(screen.findViewById(R.id.tvAddDonation));
        Dialog editor = topDialog();
        // Days are counted from the device date; the caller's 7 and 8 give two different
        // consecutive days.
        LocalDate day = LocalDate.now().plusDays(daysAhead);
        click(editor.findViewById(R.id.tvDate));
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) topDialog();
        // `DatePickerDialog` takes months from zero, hence `getMonthValue() - 1`.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        ((TextView) editor.findViewById(R.id.tvAmount)).setText(amount);
        click(editor.findViewById(R.id.tvAdd));
        // The error view is returned whether or not the date was accepted; the caller decides
        // whether to read it.
        return editor.findViewById(R.id.tvError);
    }

    private static void assertMessage(int message) {
        assertMessage(RuntimeEnvironment.getApplication().getString(message));
    }

    /** The dialog on top shows the message. */
    private static void assertMessage(String message) {
        // Waits until the top dialog's view tree holds a view with the exact text.
        idleUntil(() -> topDialog() != null && findText(topDialog().getWindow().getDecorView(), message) != null);
        // Repeats the lookup so that a failure reports the expected message.
        assertNotNull(message, topDialog() == null ? null : findText(topDialog().getWindow().getDecorView(), message));
    }

    /** The one item of the service in the devotee's cart on the server. */
    private Map<String, Object> cartItem(String serviceTypeId) {
        Map<String, Object> found = null;
        for (Map<String, Object> item : server.state().cart(devotee.userId)) {
            if (serviceTypeId.equals(item.get("serviceTypeId"))) {
                // A second item of the same service fails here, so each caller also proves there
                // is only one.
                assertEquals(null, found);
                found = item;
            }
        }
        // Fails with the service id when the cart holds no item of that service.
        assertNotNull("nothing of service " + serviceTypeId + " in the cart", found);
        return found;
    }

    // endregion
}
