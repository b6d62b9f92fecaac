/*
 * Drives the app's online-services screens end to end under Robolectric against a test server.
 * Each test checks that what a form sends shows up in the server's recorded state and comes back
 * on the app's list and detail screens. Before each test, signIn stores a fresh signed-in user in
 * the shared preferences. Each test then launches MainActivity and moves through drawer groups or
 * the cards of the online-services screen. Helpers fill views by resource id, wait on the main
 * looper for spinner lists, recycler rows or server records, and answer the file picker with files
 * written to the cache directory.
 */
package com.renrano.saiapplication.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.APIResponse.MainMenuResponse;
import com.renrano.saiapplication.Activity.LoginActivity;
import com.renrano.saiapplication.Activity.MainActivity;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.ServerTestBase;
import com.renrano.saiapplication.Utils.PushMessagingService;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.stub.OnlineServiceState;
import com.renrano.saiapplication.stub.OnlineServiceState.Kind;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The online-services forms, driven from the drawer as a user signed in to the online services. */
public class OnlineServicesJobsTest extends ServerTestBase {

    /**
     * Static, so it outlives the test-class instance JUnit builds for each test method. Each test
     * therefore signs in under its own id (the first gets 7001, the next 7002), and records looked
     * up by userId belong only to the current test.
     */
    private static int nextUser = 7001;
    /**
     * Key for forms().records and for the push-registration checks; set by signIn before any test
     * body runs.
     */
    private String userId;
    /**
     * Assigned by startMain and by the relaunch in the guest test; drawer, current, attach and
     * devoteeService all read it, so startMain has to run before any of them.
     */
    private MainActivity main;

    /** The user LoginActivity (the online-services login) would have put in place. */
    @Before
    public void signIn() {
        userId = String.valueOf(nextUser++);
        SharedPreferenceClass pref = new SharedPreferenceClass(RuntimeEnvironment.getApplication());
        // With login set, tapping a card opens its form. The guest test clears this flag to get
        // the redirect to LoginActivity instead.
        pref.setLogin(true);
        pref.setUserId(userId);
        pref.setFirstName("Asha");
        pref.setLastName("Patil");
        pref.setEmail("asha@example.org");
        pref.setMobile("9822012345");
    }

    private OnlineServiceState forms() {
        // Wraps the server's state afresh on each call, so a check made after idling sees records
        // posted since the last read.
        return OnlineServiceState.of(server.state());
    }

    // region helpers

    private MainActivity startMain() {
        // Replaces main, so every helper that reads main acts on this newest activity.
        main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        idleUntil(() -> true);
        return main;
    }

    /** Opens a drawer group and taps one of its entries. */
    private void drawer(String group, String item) {
        RecyclerView drawer = main.findViewById(R.id.recycler_view);
        int index = 0;
        // Keeps the position of the last entry whose title matches, or 0 if none does. The drawer
        // is then scrolled there so the group's row gets bound and findText can reach it.
        for (MainMenuResponse entry : main.mainResponse) {
            if (entry.getTitle().equals(group)) index = main.mainResponse.indexOf(entry);
        }
        drawer.scrollToPosition(index);
        // The header text's grandparent is the row that expands the group, while an entry is
        // clicked one level above its text. Both clicks rely on this nesting of the drawer's row
        // layouts.
        idleUntil(() -> findText(drawer, group) != null);
        ((View) findText(drawer, group).getParent().getParent()).performClick();
        // Waits until the entry's text is bound and actually shown, which happens only after the
        // group has expanded.
        idleUntil(() -> findText(drawer, item) != null && findText(drawer, item).isShown());
        ((View) findText(drawer, item).getParent()).performClick();
        idleUntil(() -> true);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T screen(Class<T> type) {
        // Waits for the frame to hold the wanted fragment type. The assertion then names the
        // expected and actual screens on failure, and it is what makes the unchecked cast below
        // hold.
        idleUntil(() -> type.isInstance(current()));
        assertTrue("expected " + type.getSimpleName() + " but was " + current(), type.isInstance(current()));
        return (T) current();
    }

    private Fragment current() {
        // The screen on display is whatever fragment currently sits in frame_layout.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Chooses the entry with this text once the spinner has it (lists come from the server); a
     * list that arrives again resets the choice, so it is made until it holds.
     */
    private static void choose(View root, int id, String text) {
        // Server-fed lists can load or reload after the form appears, which resets a selection. A
        // single setSelection is therefore not trusted.
        Spinner spinner = root.findViewById(id);
        // At most five attempts, stopping as soon as the selected item's text equals the wanted
        // text.
        for (int i = 0; i < 5 && !text.equals(String.valueOf(spinner.getSelectedItem())); i++) {
            // Waits for the entry at a position above 0, so position 0, the hint, is never the one
            // chosen.
            idleUntil(() -> indexOf(spinner, text) > 0);
            spinner.setSelection(indexOf(spinner, text));
            // Watches up to 300 ms for the choice to be undone by a reloaded list. If the choice
            // holds, the whole 300 ms passes and the loop then ends because the condition is met.
            idleUntil(() -> !text.equals(String.valueOf(spinner.getSelectedItem())), 300);
        }
    }

    /**
     * Compares String.valueOf of each adapter item, i.e. its toString. Returns -1 when the adapter
     * is still null or lacks the text, which keeps choose waiting.
     */
    private static int indexOf(Spinner spinner, String text) {
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) return i;
        }
        return -1;
    }

    private static void place(View root) {
        // Choosing a country or state can reload the lists below it and reset what was chosen
        // there. The second pass chooses each again, and choose returns at once for a spinner that
        // already shows its text.
        for (int pass = 0; pass < 2; pass++) {
            choose(root, R.id.country_spinner, "India");
            choose(root, R.id.state_spinner, "Maharashtra");
            choose(root, R.id.city_spinner, "Shirdi");
        }
    }

    /** Idles for about ms, ending early when done holds. */
    private static void idleUntil(java.util.function.BooleanSupplier done, long ms) {
        // Bounded by wall-clock time, not looper time. Example: with ms 300 the loop keeps idling
        // the main looper in 50 ms steps until done holds or 300 real milliseconds have gone by.
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    private static void pick(View root, int groupId, String text) {
        RadioGroup group = root.findViewById(groupId);
        // Finds the radio button labelled with this text inside the group and clicks it, which
        // checks it within the group.
        findText(group, text).performClick();
    }

    private static void click(View root, int id) {
        // Clicks go through performClick, so the view's own click listener runs as if tapped.
        root.findViewById(id).performClick();
        idleUntil(() -> true);
    }

    private static void tick(View root, int id) {
        ((CheckBox) root.findViewById(id)).setChecked(true);
    }

    /** Answers the file picker the form opened with a file of this text. */
    private void attach(String name, String content) throws Exception {
        // The file lives in the app's cache directory and its Uri is returned as the picker's
        // result. The form reads the given text back as the file's content, which the upload
        // checks compare.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes());
        // Takes the next started activity off Robolectric's queue. This must be called straight
        // after the click that opened the picker, or the intent taken will be some other one and
        // the GET_CONTENT assertion fails.
        Intent picker = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idleUntil(() -> true);
    }

    /** Taps the card (id card_view) that holds this view. */
    private static void openCard(View inside) {
        // Walks up the parents until it reaches the view with id card_view. The given view must
        // sit inside such a card, or the walk reaches a non-View parent and the cast fails.
        View card = inside;
        while (card.getId() != R.id.card_view) card = (View) card.getParent();
        card.performClick();
        idleUntil(() -> true);
    }

    /** Selects an entry of a spinner whose first entry is a hint. */
    private static void select(View root, int id, int position) {
        // Position 0 is the hint, so callers pass 1 or higher to make a real choice.
        Spinner spinner = root.findViewById(id);
        spinner.setSelection(position);
        idleUntil(() -> true);
    }

    /** Opens "All Devotee Services" (the online-services screen) and taps one of its cards. */
    private void devoteeService(String title) {
        drawer("Devotee Services", "All Devotee Services");
        // Waits until the card list holds exactly as many cards as the first group of the server's
        // online-services menu lists.
        RecyclerView cards = list(screen(OnlineServiceFragment.class).getView(), R.id.media_recycler_view,
                menuSize("online-services-menu"));
        // Cards off screen are not bound, so the list is scrolled one position at a time until the
        // title can be found or every position has been tried.
        for (int i = 0; findText(cards, title) == null && i < cards.getAdapter().getItemCount(); i++) {
            cards.scrollToPosition(i);
            idleUntil(() -> true);
        }
        openCard(findText(cards, title));
    }

    @SuppressWarnings("unchecked")
    private static int menuSize(String menu) {
        // Reads menus.json from the server's content. The menu's first group's sub_menu length is
        // the card count, e.g. a first group listing nine sub-menus gives 9.
        List<Map<String, Object>> groups = (List<Map<String, Object>>) server.content().object("online_services/menus.json").get(menu);
        return ((List<Object>) groups.get(0).get("sub_menu")).size();
    }

    private static RecyclerView list(View root, int id, int size) {
        // Waits for the adapter to exist and hold exactly size rows, then asserts it, so a timeout
        // reports the count actually seen.
        RecyclerView rv = root.findViewById(id);
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == size);
        assertEquals(size, rv.getAdapter().getItemCount());
        return rv;
    }

    // endregion

    @Test
    public void medicalAidApplicationIsSubmittedAndListed() {
        // A fresh user has no applications, so the list first shows its no-data view before the
        // add button is used.
        startMain();
        drawer("Devotee Services", "Medical Aid");
        View listView = screen(MedicalAidListFragment.class).getView();
        idleUntil(() -> listView.findViewById(R.id.tv_no_data).isShown());
        click(listView, R.id.add_btn);

        View form = screen(MedicalAidFragment.class).getView();
        type(form, R.id.first_name_edit, "Asha");
        type(form, R.id.last_name_edit, "Patil");
        type(form, R.id.address1_edit, "12 Temple Road");
        place(form);
        type(form, R.id.pincode_edit, "423109");
        type(form, R.id.mobile_edit, "9822012345");
        type(form, R.id.email_edit, "asha@example.org");
        type(form, R.id.patient_first_name_edit, "Ramesh");
        type(form, R.id.patient_last_name_edit, "Patil");
        type(form, R.id.age_edit, "58");
        type(form, R.id.relation_edit, "Father");
        type(form, R.id.occupation_edit, "Farmer");
        type(form, R.id.income_edit, "90000");
        choose(form, R.id.disease_spinner, "Heart Surgery");
        type(form, R.id.operation_date_edit, "2030-02-14");
        type(form, R.id.expense_edit, "250000");
        type(form, R.id.hospital_name_edit, "Sai Nath Hospital");
        // The add-more button opens the family-member fields, and the add-member button puts one
        // row into the form's member list, checked below as one row.
        click(form, R.id.btn_add_more);
        type(form, R.id.family_name_edit, "Sunita Patil");
        type(form, R.id.family_age_edit, "54");
        type(form, R.id.family_relation_edit, "Mother");
        type(form, R.id.family_education_edit, "SSC");
        type(form, R.id.family_occupation_edit, "Home maker");
        type(form, R.id.family_income_edit, "0");
        click(form, R.id.btn_add_member);
        list(form, R.id.rv, 1);
        // The consent box has to be ticked before the agree button submits.
        tick(form, R.id.cb);
        click(form, R.id.btn_agree);
        // The toast is the failure message, so a rejected form shows its reason.
        idleUntil(() -> !forms().records(Kind.MEDICAL, userId).isEmpty());
        assertEquals(ShadowToast.getTextOfLatestToast(), 1, forms().records(Kind.MEDICAL, userId).size());

        Map<String, Object> saved = forms().records(Kind.MEDICAL, userId).get(0);
        assertEquals("Maharashtra", saved.get("state"));
        // The app reports the registration number the server assigned in a toast. The wait and
        // assertion read that number from the saved record.
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains((String) saved.get("unique_reg_number")));
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains((String) saved.get("unique_reg_number")));

        drawer("Devotee Services", "Medical Aid");
        // The card shows the patient's first and last names joined with a space.
        RecyclerView rv = list(screen(MedicalAidListFragment.class).getView(), R.id.rv, 1);
        assertNotNull(findText(rv, "Ramesh Patil"));
        openCard(findText(rv, "Ramesh Patil"));
        View detail = screen(MedialAidDetailFragment.class).getView();
        assertEquals("Sai Nath Hospital", ((TextView) detail.findViewById(R.id.hospital_name_edit)).getText().toString());
        assertNotNull(findText(list(detail, R.id.rv, 1), "Sunita Patil"));
    }

    @Test
    public void templeIsRegisteredWithAnAttachmentAndThenShown() throws Exception {
        startMain();
        drawer("Devotee Services", "Temple Registration");
        View form = screen(TempleRegFragment.class).getView();
        type(form, R.id.temple_name_edit, "Shri Sai Mandir Kothrud");
        type(form, R.id.address_edit, "Kothrud, Pune");
        type(form, R.id.pincode_edit, "411038");
        type(form, R.id.mobile_edit, "9850011223");
        type(form, R.id.email_edit, "mandir@example.org");
        // The two trustees' fields carry ids prefixed with b and c, e.g. bfirst_name_edit and
        // cfirst_name_edit, looked up by name through id().
        for (String p : new String[]{"b", "c"}) {
            type(form, id(p + "first_name_edit"), p.equals("b") ? "Vinayak" : "Meera");
            type(form, id(p + "last_name_edit"), "Joshi");
            type(form, id(p + "position_in_trust_edit"), p.equals("b") ? "President" : "Secretary");
            type(form, id(p + "mobile_edit"), "98500112" + (p.equals("b") ? "24" : "25"));
            type(form, id(p + "email_edit"), p + "@example.org");
        }
        place(form);
        pick(form, R.id.samadhi_rg, "Yes");
        pick(form, R.id.accommodation_rg, "No");
        pick(form, R.id.gender_rg, "Male");
        pick(form, R.id.cgender_rg, "Female");
        // The letter button opens the file picker, which attach answers at once. The preview image
        // is then expected to be shown.
        click(form, R.id.btn_auth_letter);
        attach("letter.jpg", "Authority letter of the Kothrud mandir trust");
        assertTrue(form.findViewById(R.id.iv_auth_letter).isShown());
        tick(form, R.id.accept_checkbox);
        click(form, R.id.agree_button);

        // Submission and the file upload are separate requests. The test waits until both the
        // record and an upload filed under its registration number are there.
        idleUntil(() -> !forms().records(Kind.TEMPLE, userId).isEmpty()
                && !forms().uploads((String) forms().records(Kind.TEMPLE, userId).get(0).get("unique_reg_number")).isEmpty());
        String reference = (String) forms().records(Kind.TEMPLE, userId).get(0).get("unique_reg_number");
        OnlineServiceState.Upload upload = forms().uploads(reference).get(0);
        assertEquals("auth_letter", upload.fieldName);
        assertEquals("Authority letter of the Kothrud mandir trust", upload.content);

        // With a temple already registered for this user, the same drawer entry opens the detail
        // screen rather than the form.
        drawer("Devotee Services", "Temple Registration");
        View detail = screen(TempleRegDetailFragment.class).getView();
        assertEquals("Shri Sai Mandir Kothrud", ((TextView) detail.findViewById(R.id.temple_name_edit)).getText().toString());
        assertEquals(reference, ((TextView) detail.findViewById(R.id.temple_reg_no_edit)).getText().toString());
        assertEquals("Shirdi", ((TextView) detail.findViewById(R.id.city_edit)).getText().toString());
    }

    private static int id(String name) {
        // Resolves a view id from its resource name. getIdentifier returns 0 for an unknown name,
        // and findViewById then finds nothing, so type would fail on a null view.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.renrano.saiapplication");
    }

    @Test
    public void vendorRegistersWithBankDetailsAndDocuments() throws Exception {
        startMain();
        drawer("Devotee Services", "Vendor Registration");
        click(screen(VendorRegListFragment.class).getView(), R.id.add_btn);
        View form = screen(VendorRegFragment.class).getView();
        type(form, R.id.name_comp_edit, "Shirdi Flowers and Garlands");
        type(form, R.id.address_office_edit, "Nagar Manmad Road, Shirdi");
        type(form, R.id.name_chief_exe_edit, "Prakash Gondkar");
        type(form, R.id.des_chief_exe_edit, "Proprietor");
        type(form, R.id.mobile_chief_exe_edit, "9822033445");
        type(form, R.id.email_chief_exe_edit, "flowers@example.org");
        type(form, R.id.name_sales_person_edit, "Nitin Kale");
        type(form, R.id.des_sales_person_edit, "Sales manager");
        type(form, R.id.mobile_sales_person_edit, "9822033446");
        type(form, R.id.email_sales_person_edit, "sales@example.org");
        type(form, R.id.name_bank_edit, "State Bank of India");
        type(form, R.id.branch_edit, "Shirdi");
        type(form, R.id.acc_no_edit, "30012345678");
        type(form, R.id.acc_type_edit, "Current");
        type(form, R.id.ifsc_edit, "SBIN0000123");
        type(form, R.id.comp_reg_no_edit, "MH-AHM-2011-0456");
        type(form, R.id.authority_com_reg_edit, "Registrar of Firms, Ahmednagar");
        type(form, R.id.gst_no_edit, "27ABCDE1234F1Z5");
        type(form, R.id.pan_no_edit, "ABCDE1234F");
        type(form, R.id.tin_no_edit, "27450011223");
        type(form, R.id.turn_over_edit, "4500000");
        type(form, R.id.details_of_products_edit, "Flowers and garlands for the aartis");
        select(form, R.id.constitution_spinner, 1);
        select(form, R.id.comp_firm_type_spinner, 1);
        select(form, R.id.deals_spinner, 1);
        // Each document button opens the picker in turn, answered right away by attach. The loop
        // index in the file name is the resource id, which keeps each file name distinct.
        int[] documents = {R.id.cheque_btn, R.id.comp_reg_no_btn, R.id.gst_no_btn, R.id.turn_over_btn, R.id.itr1_btn, R.id.itr2_btn, R.id.itr3_btn};
        for (int document : documents) {
            click(form, document);
            attach("document" + document + ".jpg", "scan " + document);
        }
        tick(form, R.id.accept_checkbox);
        click(form, R.id.agree_button);

        // After submitting, the app returns to the vendor list, which must now hold this user's
        // single registration, shown by its number.
        RecyclerView rv = list(screen(VendorRegListFragment.class).getView(), R.id.rv, 1);
        Map<String, Object> saved = forms().records(Kind.VENDOR, userId).get(0);
        assertNotNull(findText(rv, (String) saved.get("unique_reg_number")));
        assertEquals("SBIN0000123", saved.get("ifsc_code"));
        assertEquals(documents.length, forms().uploads((String) saved.get("unique_reg_number")).size());
    }

    @Test
    public void palkhiIsRegisteredWithItsLeaderAndMembersFromTheDevoteeServices() {
        startMain();
        // Palkhi registration is reached through its card on the online-services screen, not
        // through a drawer entry.
        devoteeService("Palkhi Registration");
        click(screen(PalkhiRegListFragment.class).getView(), R.id.add_btn);
        View form = screen(PalkhiRegistrationFragment.class).getView();
        type(form, R.id.mandal_name_edit, "Sai Palkhi Mandal Dadar");
        type(form, R.id.chairman_name_edit, "Sudhir Pawar");
        type(form, R.id.chairman_mobile_edit, "9820044556");
        type(form, R.id.registration_edit, "MH-PM-1987");
        type(form, R.id.registration_date_edit, "1987-04-10");
        type(form, R.id.address1_edit, "Dadar West, Mumbai");
        place(form);
        type(form, R.id.pincode_edit, "400028");
        type(form, R.id.mobile_edit, "9820044557");
        type(form, R.id.email_edit, "palkhi@example.org");
        type(form, R.id.male_count_edit, "40");
        type(form, R.id.female_count_edit, "25");
        type(form, R.id.distance_edit, "240");
        type(form, R.id.total_days_edit, "8");
        type(form, R.id.start_date_shirdi_edit, "2031-03-01");
        type(form, R.id.reach_date_shirdi_edit, "2031-03-09");
        type(form, R.id.start_date_office_edit, "2031-03-10");
        type(form, R.id.reach_date_office_edit, "2031-03-18");
        type(form, R.id.start_year_edit, "1988");
        // The leader is added through the add-more button and saved with its own button. Members
        // use a separate add and save pair, and each lands in its own list on the detail screen.
        click(form, R.id.btn_add_more);
        fillPerson(form, "leader", "Sudhir Pawar", "9820044556");
        click(form, R.id.btn_save_leader);
        click(form, R.id.btn_add_member_details);
        fillPerson(form, "member", "Kavita Shinde", "9820044558");
        click(form, R.id.btn_save_member);
        tick(form, R.id.cb);
        click(form, R.id.btn_agree);
        idleUntil(() -> !forms().records(Kind.PALKHI, userId).isEmpty());

        devoteeService("Palkhi Registration");
        RecyclerView rv = list(screen(PalkhiRegListFragment.class).getView(), R.id.rv, 1);
        openCard(findText(rv, "Sai Palkhi Mandal Dadar"));
        View detail = screen(PalkhiRegDetailFragment.class).getView();
        assertNotNull(findText(list(detail, R.id.rv, 1), "Sudhir Pawar"));
        assertNotNull(findText(list(detail, R.id.rv_member, 1), "Kavita Shinde"));
        assertEquals("40", ((TextView) detail.findViewById(R.id.male_count_edit)).getText().toString());
    }

    private static void fillPerson(View form, String who, String name, String mobile) {
        // The person fields follow the pattern who_field_edit, e.g. leader_name_edit or
        // member_mobile_edit, with age and education the same for both.
        type(form, id(who + "_name_edit"), name);
        type(form, id(who + "_age_edit"), "45");
        type(form, id(who + "_mobile_edit"), mobile);
        type(form, id(who + "_education_edit"), "Graduate");
    }

    @Test
    public void feedbackReachesTheTrust() {
        startMain();
        devoteeService("Feedback");
        View form = screen(FeedbackFragment.class).getView();
        type(form, R.id.first_name_edit, "Asha");
        type(form, R.id.last_name_edit, "Patil");
        type(form, R.id.address_edit, "12 Temple Road");
        place(form);
        type(form, R.id.phone_edit, "9822012345");
        type(form, R.id.email_edit, "asha@example.org");
        type(form, R.id.comment_edit, "The new queue complex made darshan easy for my parents.");
        click(form, R.id.feedback_button);

        // Submitting feedback returns the app to the home screen. Feedback is not filed per user,
        // so the last entry sent is the one checked.
        screen(HomeFragment.class);
        List<Map<String, Object>> feedback = forms().feedback();
        assertEquals("The new queue complex made darshan easy for my parents.", feedback.get(feedback.size() - 1).get("comments"));
        assertEquals("Shirdi", feedback.get(feedback.size() - 1).get("city"));
    }

    @Test
    public void satisfactionFormIsSent() {
        startMain();
        devoteeService("Devotee Satisfaction Form");
        View form = screen(SatisfactionFormFragment.class).getView();
        type(form, R.id.email_edit, "asha@example.org");
        type(form, R.id.phone_edit, "9822012345");
        type(form, R.id.first_name_edit, "Asha");
        type(form, R.id.last_name_edit, "Patil");
        pick(form, R.id.gender_rg, "Female");
        // Spinner positions, not labels, are chosen here. The saved record holds "7" as
        // queue_rating after the darshan spinner was set to position 7.
        select(form, R.id.age_spinner, 2);
        type(form, R.id.address_edit, "12 Temple Road, Pune");
        pick(form, R.id.rg_shirdiVisit, "No");
        pick(form, R.id.stay_rg, "Hotel");
        pick(form, R.id.booking_rg, "Online");
        int[] ratings = {R.id.arival_rate_spinner, R.id.darshan_time_slot_rate_spinner, R.id.staff_rate_spinner,
                R.id.cleanliness_rate_spinner, R.id.food_rate_spinner, R.id.overall_rate_spinner};
        for (int rating : ratings) select(form, rating, 9);
        select(form, R.id.darshan_rate_spinner, 7);
        click(form, R.id.satisfaction_form_button);

        idleUntil(() -> !forms().records(Kind.SATISFACTION, userId).isEmpty());
        Map<String, Object> saved = forms().records(Kind.SATISFACTION, userId).get(0);
        assertEquals("7", saved.get("queue_rating"));
        assertEquals("Hotel", saved.get("shirdi_stay"));
        // Questions the form left untouched must still be sent, as empty strings.
        for (String untouched : new String[]{"offline_experience", "guesthouse_rating", "prasad_rating", "donation_rating"}) {
            assertEquals(untouched, "", saved.get(untouched));
        }
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Thank you"));
    }

    @Test
    public void onlineDonationGoesToThePaymentPageAndStaysUnpaid() throws Exception {
        startMain();
        devoteeService("Donation");
        View page = screen(DonationFragment.class).getView();
        idleUntil(() -> page.findViewById(R.id.tv_no_data).isShown());
        click(page, R.id.donation_btn);
        select(page, R.id.name_spinner, 1);
        type(page, R.id.first_name_edit, "Asha");
        type(page, R.id.last_name_edit, "Patil");
        type(page, R.id.address1_edit, "12 Temple Road");
        place(page);
        type(page, R.id.pincode_edit, "423109");
        type(page, R.id.mobile_edit, "9822012345");
        type(page, R.id.email_edit, "asha@example.org");
        click(page, R.id.next_btn);
        View funds = screen(DonationPaymentFragment.class).getView();
        // The form sums the fund amounts itself, so 101 plus 500 shows 601 in the total.
        type(funds, R.id.edit_annondan, "101");
        type(funds, R.id.edit_general, "500");
        assertEquals("601", ((TextView) funds.findViewById(R.id.edit_total_amount)).getText().toString());
        click(funds, R.id.donate_button);
        click(screen(DonationCheckoutFragment.class).getView(), R.id.proceed_button);

        // The checkout opens the payment page as another activity, whose link extra is fetched
        // from the server. The page and the stored record both show the donation unpaid.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        String payment = shadowOf(main).getNextStartedActivity().getStringExtra("link");
        try (java.io.InputStream in = new java.net.URL(payment).openStream()) {
            assertTrue(new String(in.readAllBytes()).contains("not paid"));
        }
        Map<String, Object> donation = forms().records(Kind.DONATION, userId).get(0);
        assertEquals("601", donation.get("total_amount"));
        assertEquals("transactionFailure", donation.get("payment_status"));

        devoteeService("Donation");
        RecyclerView rv = list(screen(DonationFragment.class).getView(), R.id.donation_recycler, 1);
        // An unpaid donation is listed with the status Pending.
        assertNotNull(findText(rv, "Pending"));
    }

    @Test
    public void aGuestSentToTheLoginByACardComesBackToThatCardsScreen() {
        SharedPreferenceClass pref = new SharedPreferenceClass(RuntimeEnvironment.getApplication());
        Object[][] cards = {{"Palkhi Registration", PalkhiRegListFragment.class}, {"Feedback", FeedbackFragment.class},
                {"Devotee Satisfaction Form", SatisfactionFormFragment.class}};
        // Each card is tried with a fresh MainActivity while signed out, and the tap must send the
        // guest to LoginActivity.
        for (Object[] card : cards) {
            pref.setLogin(false);
            startMain();
            devoteeService((String) card[0]);
            Intent toLogin = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
            // what LoginActivity does on a good login: the user in place, MainActivity started with the card's id
            pref.setLogin(true);
            // The login intent's menuid and name extras come back as MainActivity's id and title,
            // which must open the screen of the card that was tapped.
            main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("id", toLogin.getStringExtra("menuid")).putExtra("title", toLogin.getStringExtra("name")));
            screen(((Class<?>) card[1]).asSubclass(Fragment.class));
        }
    }

    @Test
    public void theAccommodationCardOpensTheAccommodationPageFromTheServer() throws Exception {
        startMain();
        devoteeService("Accommodation");
        WebView web = screen(AccomodationBookingFragment.class).requireView().findViewById(R.id.web_view);
        assertEquals("Accommodation", main.toolbarTitle.getText().toString());
        // The accommodation screen loads a page from the server's base URL, and the test fetches
        // that same URL to confirm the page exists.
        assertEquals(server.baseUrl() + "temple/accomodations", shadowOf(web).getLastLoadedUrl());
        try (java.io.InputStream in = new java.net.URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>Accommodation</h1>"));
        }
    }

    @Test
    public void mediaAndLiteratureHaveTheirOwnScreensInTheDrawer() {
        startMain();
        drawer("Media", "All Media");
        // The media screen's card count comes from the media-menu entry of the same menus file.
        RecyclerView cards = list(screen(MediaFragment.class).getView(), R.id.media_recycler_view, menuSize("media-menu"));
        openCard(findText(cards, "Audio"));
        screen(AudioFragment.class);

        drawer("Literature", "All Literature");
        click(screen(LiteratureFragment.class).getView(), R.id.cl_aarti);
        screen(AartiesFragment.class);
    }

    @Test
    public void anIncompleteApplicationIsNotSent() {
        startMain();
        drawer("Devotee Services", "Medical Aid");
        click(screen(MedicalAidListFragment.class).getView(), R.id.add_btn);
        View form = screen(MedicalAidFragment.class).getView();
        type(form, R.id.first_name_edit, "Asha");
        // Only the first name is filled, so validation stops at the last name, and nothing reaches
        // the server.
        click(form, R.id.btn_agree);
        assertEquals("Please fill last name", ShadowToast.getTextOfLatestToast());
        assertTrue(forms().records(Kind.MEDICAL, userId).isEmpty());
    }

    /**
     * A new push token is saved with the legacy service and registered for the user with the
     * online-services API when the app starts; the topic subscription goes as far as the Firebase
     * library can without Google's cloud: it is asked for and stays pending. FirebaseApp is set up as the
     * manifest's FirebaseInitProvider does when the app's process starts.
     */
    @Test
    public void pushTokenIsSavedWithTheServerAndRegisteredForTheUser() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The device id sent with the token is fixed per user, so the server's device record can
        // be looked up by it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device" + userId);
        // Sets FirebaseApp up before the messaging service and MainActivity need it.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app.getPackageName() + ".firebaseinitprovider");
        try {
            // A new token given straight to the messaging service has to be saved with the server,
            // then registered for the signed-in user once MainActivity starts.
            Robolectric.setupService(PushMessagingService.class).onNewToken("push-token-" + userId);
            startMain();

            SharedPreferenceClass pref = new SharedPreferenceClass(app);
            // Both requests are asynchronous; the token status preference turns "true" only after
            // the save succeeds.
            idleUntil(() -> "true".equals(pref.getPrefValue("pushTokenStatus")) && !server.state().pushRegistrations().isEmpty());
            assertEquals("push-token-" + userId, server.state().device("device" + userId).pushToken);
            assertTrue(server.state().pushRegistrations().stream()
                    .anyMatch(r -> r.deviceToken.equals("push-token-" + userId) && r.userId.equals(userId)));
            // without Google Play services the library keeps the topic subscription pending
            assertNotEquals("true", pref.getPrefValue("pushTopicStatus"));
        } finally {
            // Clears the FirebaseApp instances so a later test can set the default app up again.
            FirebaseApp.clearInstancesForTest();
        }
    }
}
