package com.renrano.saiapplication.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renrano.saiapplication.Constants;
import com.renrano.saiapplication.R;
import com.renrano.saiapplication.ServerTestBase;
import com.renrano.saiapplication.Utils.SharedPreferenceClass;
import com.renrano.saiapplication.stub.AccountState;
import com.renrano.saiapplication.stub.TrustState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Calendar;

/** The account jobs, through the screens as a user reaches them, against the stand-in server. */
public class AccountJobsTest extends ServerTestBase {

    /**
     * Eleven characters with letters, digits and "@", so it meets the password rules of both the
     * newer and the older forms; every account the helpers create uses it.
     */
    private static final String PWD = "Shirdi@2024";
    /**
     * Starts at a value under 90000 taken from the clock, so runs differ in their mobile numbers;
     * each nextMobile call increments it, so numbers also differ within a run.
     */
    private static int serial = (int) (System.nanoTime() % 90000);

    // region helpers

    private static String nextMobile() {
        // With serial at 41 this yields "9753100042": ten digits, the form a user types. The
        // server side stores it with "91" in front (see account).
        return "97531" + String.format("%05d", ++serial);
    }

    /** An account as registration leaves it, with a complete profile; verified when asked. */
    private static TrustState.Account account(boolean verified) {
        // The e-mail is derived from the mobile, so both are unique together; the stored mobile
        // carries the "91" country code.
        String mobile = nextMobile();
        TrustState.Account a = server.state().createAccount("devotee" + mobile + "@example.org", "91" + mobile, PWD);
        // Both verification flags follow the one argument; the OTP-and-link test needs both false.
        a.smsVerified = verified;
        a.emailVerified = verified;
        // Names, birth date, gender and Aadhaar number make the profile complete, but no address
        // keys are set, which is why a signed-in account meets the address alert on the home
        // tiles.
        a.profile.put("userFirstName", "ASHA");
        a.profile.put("userLastName", "PATIL");
        a.profile.put("userDob", "12/05/1985");
        a.profile.put("gender", "Female");
        a.profile.put("userAadharNumber", "234567890123");
        return a;
    }

    /** Puts a logged-in user in place, as a login leaves the preferences. */
    private static void signIn(TrustState.Account a) {
        // Writes what a successful login leaves: the login flag, a token from a fresh server
        // session (so the server accepts its calls until closeSessions), the user id, the password
        // and a first name.
        SharedPreferenceClass p = prefs();
        p.setLogin(true);
        p.setUserToken(server.state().openSession(a));
        p.setUserId(a.userId);
        p.setPassword(a.password);
        p.setPrefValue("firstName", "ASHA");
        // A static flag that an earlier test may have left set; cleared so screens don't treat the
        // new session as expired.
        Constants.isSessionExpired = false;
    }

    /**
     * A new wrapper each call over the Robolectric application, so reads see what the screens have
     * written.
     */
    private static SharedPreferenceClass prefs() {
        return new SharedPreferenceClass(RuntimeEnvironment.getApplication());
    }

    /**
     * Account-side view of the server state, giving the last OTP and mail sent and the
     * online-services accounts.
     */
    private static AccountState accounts() {
        return AccountState.of(server.state());
    }

    /**
     * The main looper runs only when told; this runs every task queued on it, such as handlers
     * posted by a click.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        // Idling after the click lets posted work and already-arrived answers run before the test
        // checks the screen.
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Works for EditText fields too, since EditText is a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next activity the screen starts (waiting for the server's answer), of the given class. */
    private static Intent next(Activity a, Class<?> expected) {
        // Screens start the next activity only after the server answers, so this waits for a
        // recorded start; peek leaves it, getNext consumes it, so a later call sees the following
        // start.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The registration form's date of birth set through its date picker (month from 0). */
    private static void pickBirthDate(RegisterActivityNew reg, int year, int month, int day) {
        // Tapping the field opens the date picker; the positive button then fires its listener as
        // a user's choice would. Month counts from 0, so (1985, 4, 12) is 12 May 1985.
        click(reg, R.id.tvDOB);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The older sign-up form filled in, the terms agreed. */
    private static void fillSignUp(SignUpActivity signUp, String email, String mobile, String password) {
        // The same names every time; both password fields get the same text, so only the password
        // rules decide the outcome.
        type(signUp, R.id.first_name_edit, "Ravi");
        type(signUp, R.id.last_name_edit, "Kulkarni");
        type(signUp, R.id.email_edit, email);
        type(signUp, R.id.mobile_edit, mobile);
        type(signUp, R.id.pass_edit, password);
        type(signUp, R.id.conf_pass_edit, password);
        ((CheckBox) signUp.findViewById(R.id.agree_checkbox)).setChecked(true);
    }

    /** Waits until the screen or its latest dialog shows the text (a snackbar's, an alert's). */
    private static void shows(Activity a, String text) {
        // A snackbar lands in the activity's view tree and an alert in the latest dialog, so both
        // are searched; the repeated check makes a timeout fail with the text named.
        idleUntil(() -> findText(a.getWindow().getDecorView(), text) != null || dialogShows(text));
        assertTrue("not shown: " + text, findText(a.getWindow().getDecorView(), text) != null || dialogShows(text));
    }

    private static boolean dialogShows(String text) {
        // A dismissed dialog can stay the latest one, so it counts only while it is showing.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), text) != null;
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Picks the row with the text in the single-choice list the screen just opened. */
    private static void pick(String item) {
        // Compares each row's String.valueOf, clicks it with its position as id, and fails loudly
        // when no row matches.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + item + " in the list");
    }

    private static MainActivity home() {
        // An explicit intent gives MainActivity the launch it would get from a real start.
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        idle();
        return main;
    }

    /** Taps a drawer entry: a top-level one, or a group's sub-menu entry. */
    private static void drawer(MainActivity main, String group, String item) {
        // The RecyclerView binds only rows it shows, so it scrolls one position at a time until
        // the group's text is bound or the list ends.
        RecyclerView drawer = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < drawer.getAdapter().getItemCount() && findText(drawer, group) == null; i++) {
            drawer.scrollToPosition(i);
            idle();
        }
        // A top-level entry's clickable row is its text's grandparent; a sub-menu entry's is the
        // text's parent.
        if (item == null) {
            ((View) findText(drawer, group).getParent().getParent()).performClick();
        } else {
            ((View) findText(drawer, item).getParent()).performClick();
        }
        idle();
    }

    /**
     * The user field takes an e-mail or a mobile number; the screen is returned so callers can
     * wait for the next screen or a message.
     */
    private static LoginActivityNew logIn(String user, String password) {
        LoginActivityNew login = launch(LoginActivityNew.class, null);
        type(login, R.id.etEmail, user);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnSignIn);
        return login;
    }

    private static String md5(String s) throws Exception {
        // Signum 1 keeps the digest non-negative and %032x pads it to 32 lower-case hex digits,
        // the form the server's passwordMd5 is compared against.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    // endregion

    @Test
    public void registersWithTheCountryListsPincodeLookupAndTerms() {
        LoginActivityNew login = launch(LoginActivityNew.class, null);
        click(login, R.id.tvCreateAccount);
        RegisterActivityNew reg = launch(RegisterActivityNew.class, next(login, RegisterActivityNew.class));
        // The country list loads asynchronously with India as the default.
        idleUntil(() -> text(reg, R.id.tvCountry).equals("India"));
        assertEquals("(IN) +91", text(reg, R.id.tvCountryCode));

        String mobile = nextMobile(), email = "asha" + mobile + "@example.org";
        type(reg, R.id.etFirstName, "Asha");
        type(reg, R.id.etLastName, "Patil");
        pickBirthDate(reg, 1985, 4, 12);
        click(reg, R.id.tvIdProof);
        pick("Aadhaar Card");
        type(reg, R.id.etIdNumber, "234567890123");
        type(reg, R.id.etMobile, mobile);
        type(reg, R.id.etUserName, email);
        type(reg, R.id.etCreatePWD, PWD);
        type(reg, R.id.etConfirmPWD, PWD);
        ((CheckBox) reg.findViewById(R.id.cbWish)).setChecked(true);
        // Fills the address through the pincode lookup, as in the profile tests.
        address(reg, "12 Temple Road", "Shirdi");

        click(reg, R.id.tvTermsndCondtion);
        // Opening the terms leaves the registration form in place; six clauses are expected.
        TermsConditionActivity terms = launch(TermsConditionActivity.class, next(reg, TermsConditionActivity.class));
        RecyclerView clauses = terms.findViewById(R.id.terms_recycler_view);
        assertEquals(6, clauses.getAdapter().getItemCount());
        assertNotNull(findText(clauses, "1. About these terms"));

        // Without the terms box ticked, finishing only shows the checkTerms message.
        click(reg, R.id.btnFinish);
        shows(reg, reg.getString(R.string.checkTerms));
        ((CheckBox) reg.findViewById(R.id.cbTerms)).setChecked(true);
        click(reg, R.id.btnFinish);
        // A successful registration opens the activation screen with the e-mail as its "id".
        Intent activation = next(reg, EmailActivationActivity.class);
        assertEquals(email, activation.getStringExtra("id"));

        // The server holds the mobile with "91", the first name upper-cased ("Asha" typed, "ASHA"
        // stored) and the state and district from the pincode lookup.
        TrustState.Account account = server.state().accountByEmail(email);
        assertEquals("91" + mobile, account.mobile);
        assertEquals("ASHA", account.profile.get("userFirstName"));
        assertEquals("Shirdi", account.profile.get("userCity"));
        assertEquals("Maharashtra", account.profile.get("stateName"));
        assertEquals("Ahmednagar", account.profile.get("userDistrict"));
        assertEquals("234567890123", account.profile.get("userAadharNumber"));

        // The activation screen offers a new mail after a while; the mail's link verifies the address
        EmailActivationActivity mail = launch(EmailActivationActivity.class, activation);
        assertFalse(mail.findViewById(R.id.btnResend).isEnabled());
        // Moves the main looper's clock 26 seconds ahead, past the wait before resend is enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        click(mail, R.id.btnResend);
        shows(mail, mail.getString(R.string.emailSentHint));
        assertFalse(account.emailVerified);
        // Following the link from the last mail is what flips emailVerified.
        assertTrue(accounts().activateEmail(accounts().lastMail(email)));
        assertTrue(account.emailVerified);
    }

    @Test
    public void aDateOfBirthThatMakesTheUserAMinorClearsAnAdultOnlyIdType() {
        RegisterActivityNew reg = launch(RegisterActivityNew.class, null);
        type(reg, R.id.etFirstName, "Asha");
        type(reg, R.id.etLastName, "Patil");
        pickBirthDate(reg, 1985, 0, 1);
        click(reg, R.id.tvIdProof);
        pick("Voter ID Card");
        // A birth date on 1 January twelve years back makes the user 12, a minor, after Voter ID
        // was picked as an adult.
        pickBirthDate(reg, Calendar.getInstance().get(Calendar.YEAR) - 12, 0, 1);
        click(reg, R.id.btnFinish);
        assertEquals("", text(reg, R.id.tvIdProof));
        shows(reg, reg.getString(R.string.IdTypeSel));
    }

    @Test
    public void aNewAccountVerifiesItsMobileByOtpAndItsEmailByTheLinkThenReachesTheHome() {
        TrustState.Account account = account(false);

        // An account with an unverified mobile is sent from login to OTP verification.
        OTPVerifyActivity verify = launch(OTPVerifyActivity.class, next(logIn(account.email, PWD), OTPVerifyActivity.class));
        shows(verify, verify.getString(R.string.otpSentHint));
        // The OTP is read from what the server last sent to the stored mobile.
        type(verify, R.id.etOTP, accounts().lastOtp(account.mobile));
        click(verify, R.id.btnSubmit);
        shows(verify, verify.getString(R.string.mobileVerifyDone));
        assertTrue(account.smsVerified);

        // With only the mobile verified, an e-mail login is refused and the login flag stays off.
        LoginActivityNew login = logIn(account.email, PWD);
        shows(login, "Email address is not verified. Please continue to login with Mobile Number");
        assertFalse(prefs().getLogin());
        String link = accounts().lastMail(account.email);
        assertNotNull(link); // the refused login mailed a new activation link
        assertTrue(accounts().activateEmail(link));

        // Once the link is followed the login reaches the home, and the stored token maps back to
        // this account.
        Intent main = next(logIn(account.email, PWD), MainActivity.class);
        assertTrue(prefs().getLogin());
        assertEquals(account, server.state().accountForToken(prefs().getUserToken()));
        assertEquals(account.userId, prefs().getUserId());
        MainActivity home = launch(MainActivity.class, main);
        assertNotNull(findText(home.findViewById(R.id.recycler_view), "My Profile"));
        assertEquals("ASHA", text(home, R.id.tvName));
    }

    @Test
    public void aWrongPasswordIsToldAndFiveInARowLockTheAccount() {
        TrustState.Account account = account(true);
        // The first wrong attempt comes from logIn; the loop's attempts 2 to MAX_FAILED_LOGINS
        // make that many in total, five by the test's name.
        LoginActivityNew login = logIn(account.email, "Wrong@1234");
        shows(login, "The email address or password is not correct.");
        for (int i = 2; i <= AccountState.MAX_FAILED_LOGINS; i++) {
            click(login, R.id.btnSignIn);
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // the loader, until the answer
        }
        shows(login, "Your account has been locked");
        assertTrue(account.locked);
        assertFalse(prefs().getLogin());
    }

    @Test
    public void logsInWithTheMobileNumberAndAnOtp() {
        TrustState.Account account = account(true);
        LoginActivityNew login = launch(LoginActivityNew.class, null);
        // Drops the "91" prefix, since the form takes the ten-digit number.
        String mobile = account.mobile.substring(2);
        type(login, R.id.etEmail, mobile);
        click(login, R.id.tvGetOtp);
        shows(login, login.getString(R.string.otpSentHint));
        // While an OTP is pending the timer shows and the number can't be edited.
        assertEquals(View.VISIBLE, login.findViewById(R.id.tvTimer).getVisibility());
        assertFalse(login.findViewById(R.id.etEmail).isEnabled());

        // The OTP goes into the password field, which serves both login modes.
        type(login, R.id.etPassword, accounts().lastOtp(mobile));
        click(login, R.id.btnSignIn);
        next(login, MainActivity.class);
        assertEquals(account, server.state().accountForToken(prefs().getUserToken()));
    }

    @Test
    public void aGuestContinuesAndAUserLogsOutFromTheDrawerAndTheFooter() {
        LoginActivityNew login = launch(LoginActivityNew.class, null);
        // Continuing as a guest reaches the home without setting the login flag.
        click(login, R.id.tvConGuest);
        next(login, MainActivity.class);
        assertFalse(prefs().getLogin());

        signIn(account(true));
        MainActivity main = home();
        // Logging out from the drawer restarts MainActivity and empties the token.
        drawer(main, "Logout", null);
        answer(DialogInterface.BUTTON_POSITIVE);
        next(main, MainActivity.class);
        assertFalse(prefs().getLogin());
        assertEquals("", prefs().getUserToken());

        signIn(account(true));
        MainActivity again = home();
        // Logging out from the footer keeps the same screen; the footer label and the drawer
        // switch to signing in.
        click(again, R.id.tvLogout);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs().getLogin());
        assertEquals(again.getString(R.string.SIGNIN), text(again, R.id.tvLogout));
        assertNotNull(findText(again.findViewById(R.id.recycler_view), "Login"));
    }

    @Test
    public void resetsAForgottenPasswordWithAnOtp() {
        TrustState.Account account = account(true);
        LoginActivityNew login = launch(LoginActivityNew.class, null);
        click(login, R.id.tvForgotPWD);
        ForgotPWDActivity forgot = launch(ForgotPWDActivity.class, next(login, ForgotPWDActivity.class));
        type(forgot, R.id.etEmail, account.email);
        click(forgot, R.id.btnContinue);
        idleUntil(() -> forgot.findViewById(R.id.llVerifyOtp).getVisibility() == View.VISIBLE);
        String otp = accounts().lastOtp(account.mobile);
        // A code that differs from the real one: "111111" when the real code is "000000", else
        // "000000".
        type(forgot, R.id.etOTP, otp.equals("000000") ? "111111" : "000000");
        click(forgot, R.id.btnSubmit);
        shows(forgot, forgot.getString(R.string.CodeHint));

        type(forgot, R.id.etOTP, otp);
        click(forgot, R.id.btnSubmit);
        idleUntil(() -> forgot.findViewById(R.id.llPassword).getVisibility() == View.VISIBLE);
        type(forgot, R.id.etNewPWD, "Sainath@108");
        type(forgot, R.id.etConfirmPWD, "Sainath@108");
        click(forgot, R.id.btnReset);
        shows(forgot, forgot.getString(R.string.PasswordSet));
        assertEquals("Sainath@108", account.password);
    }

    @Test
    public void changesThePasswordFromTheDrawer() {
        TrustState.Account account = account(true);
        signIn(account);
        MainActivity main = home();
        drawer(main, "Change Password", null);
        ChangePWDActivity change = launch(ChangePWDActivity.class, next(main, ChangePWDActivity.class));
        // A current password that doesn't match is refused first, then the right one succeeds.
        type(change, R.id.etCurrentPWD, "Forgot@000");
        type(change, R.id.etNewPWD, "Sainath@108");
        type(change, R.id.etConfirmPWD, "Sainath@108");
        click(change, R.id.btnSubmit);
        shows(change, change.getString(R.string.CurrentPWdNotValid));

        type(change, R.id.etCurrentPWD, PWD);
        click(change, R.id.btnSubmit);
        shows(change, change.getString(R.string.ChangePWDSucces));
        assertEquals("Sainath@108", account.password);
        // The new password is stored on the server and in the preferences.
        assertEquals("Sainath@108", prefs().getPassword());
    }

    /** Types an address line and the Shirdi pincode, whose lookup fills state and district, and picks the city. */
    private static void address(Activity a, String line1, String city) {
        type(a, R.id.etAddress1, line1);
        // This pincode's lookup fills state and district; the city list is offered after it.
        type(a, R.id.etZipCode, "423109");
        idleUntil(() -> text(a, R.id.tvDistrict).equals("Ahmednagar"));
        assertEquals("Maharashtra", text(a, R.id.tvState));
        click(a, R.id.tvCity);
        pick(city);
    }

    @Test
    public void editsTheProfileAddressFromTheDrawer() {
        TrustState.Account account = account(true);
        signIn(account);
        MainActivity main = home();
        drawer(main, "My Profile", null);
        MyProfileActivity profile = launch(MyProfileActivity.class, next(main, MyProfileActivity.class));
        // The form fills asynchronously, so it waits for both the profile name and the country
        // list.
        idleUntil(() -> text(profile, R.id.etFirstName).equals("ASHA") && text(profile, R.id.tvCountry).equals("India"));
        assertEquals("Aadhaar Card", text(profile, R.id.tvIdProof));

        address(profile, "4 Sai Nagar", "Nimgaon Korhale");
        click(profile, R.id.btnSubmit);
        shows(profile, profile.getString(R.string.ProfileUpdateSucces));
        // The address line is stored upper-cased, on the server and in the preferences.
        assertEquals("4 SAI NAGAR", account.profile.get("userAddressLine1"));
        assertEquals("Nimgaon Korhale", account.profile.get("userCity"));
        assertEquals("Ahmednagar", account.profile.get("userDistrict"));
        assertEquals("4 SAI NAGAR", prefs().getPrefValue("address1"));
        assertEquals("Maharashtra", prefs().getPrefValue("stateName"));
    }

    @Test
    public void theProfileOpensFromTheAddressAlertAndCompletesAnIncompleteLogin() {
        signIn(account(true));
        MainActivity main = home();
        // The signed-in account has no address, so the donation tile raises the alert whose
        // positive button opens the profile.
        click(main, R.id.tvDonation);
        answer(DialogInterface.BUTTON_POSITIVE);
        next(main, MyProfileActivity.class);
        prefs().setLogout();

        TrustState.Account incomplete = account(true);
        // Without an id number the profile is incomplete, so login opens the profile with its
        // note, the login flag still off.
        incomplete.profile.remove("userAadharNumber");
        MyProfileActivity profile = launch(MyProfileActivity.class, next(logIn(incomplete.email, PWD), MyProfileActivity.class));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvprofileNote).getVisibility());
        assertFalse(prefs().getLogin());
        idleUntil(() -> text(profile, R.id.tvCountry).equals("India"));
        click(profile, R.id.tvIdProof);
        pick("PAN Card");
        type(profile, R.id.etIdNumber, "ABCDE1234F");
        address(profile, "12 Temple Road", "Shirdi");
        click(profile, R.id.btnSubmit);
        // Completing the profile finishes the login and reaches the home; the PAN is stored under
        // userPannumber.
        next(profile, MainActivity.class);
        assertTrue(prefs().getLogin());
        assertEquals("ABCDE1234F", incomplete.profile.get("userPannumber"));
    }

    @Test
    public void aLoginWithoutAnAddressMeetsTheAddressAlertOnTheHomeTiles() {
        MainActivity main = launch(MainActivity.class, next(logIn(account(true).email, PWD), MainActivity.class));
        // Each tile raises the alert; next consumes each started profile so the second is checked
        // on its own.
        for (int tile : new int[]{R.id.tvAccommodation, R.id.tvDonation}) {
            click(main, tile);
            answer(DialogInterface.BUTTON_POSITIVE);
            next(main, MyProfileActivity.class);
        }
    }

    @Test
    public void anExpiredSessionSendsTheProfileToTheLogin() {
        TrustState.Account account = account(true);
        signIn(account);
        // Invalidates the token that signIn stored, so the profile's first server call fails as
        // expired.
        server.state().closeSessions(account);
        MyProfileActivity profile = launch(MyProfileActivity.class, null);
        next(profile, LoginActivityNew.class);
        assertEquals(profile.getString(R.string.SessionExpired), ShadowToast.getTextOfLatestToast());
        Constants.isSessionExpired = false; // a static flag: don't leak it
    }

    @Test
    public void theOlderSignUpRefusesAPasswordOfLettersAndDigitsOnly() {
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.signup_text);
        SignUpActivity signUp = launch(SignUpActivity.class, next(login, SignUpActivity.class));
        String mobile = nextMobile(), email = "os" + mobile + "@example.org";
        // Letters and digits only, no special character, so the form refuses it and no online
        // account is created.
        fillSignUp(signUp, email, mobile, "shirdi2024");
        click(signUp, R.id.signup_btn);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Password should be of minimum 8 char with atleast 1 char, 1 number and 1 special character!",
                ShadowToast.getTextOfLatestToast());
        assertNull(accounts().onlineAccountByEmail(email));
    }

    @Test
    public void theOnlineServicesAccountOfTheOlderScreens() throws Exception {
        MainActivity main = home();
        drawer(main, "Devotee Services", "Medical Aid");
        // A guest picking a service entry is sent to the older login with the entry's menu id.
        Intent toLogin = next(main, LoginActivity.class);
        assertEquals("678", toLogin.getStringExtra("menuid"));

        LoginActivity login = launch(LoginActivity.class, toLogin);
        click(login, R.id.signup_text);
        SignUpActivity signUp = launch(SignUpActivity.class, next(login, SignUpActivity.class));
        String mobile = nextMobile(), email = "os" + mobile + "@example.org";
        fillSignUp(signUp, email, mobile, PWD);
        click(signUp, R.id.signup_btn);
        next(signUp, LoginActivity.class);
        AccountState.OnlineAccount account = accounts().onlineAccountByEmail(email);
        // The older service stores the password as its MD5.
        assertEquals(md5(PWD), account.passwordMd5);

        click(login, R.id.forget_pass_text);
        ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class, next(login, ForgetPasswordActivity.class));
        type(forget, R.id.email_edit, email);
        click(forget, R.id.submit_btn);
        idleUntil(forget::isFinishing);
        // The forgotten-password request mails a temporary password, used as the new login
        // password.
        String temporary = accounts().lastMail(email);

        type(login, R.id.email_edit, email);
        type(login, R.id.pass_edit, temporary);
        click(login, R.id.signin_btn);
        Intent back = next(login, MainActivity.class);
        // After login the older screen returns to the home with the menu id as "id".
        assertEquals("678", back.getStringExtra("id"));
        assertEquals(account.userId, prefs().getUserId());
        assertEquals("Ravi", prefs().getFirstName());

        // Reached through MainActivity.otherMenuClick (entries 0 and 1) for a logged-in user
        UpdateProfileActivity update = launch(UpdateProfileActivity.class, null);
        type(update, R.id.first_name_edit, "Ravindra");
        click(update, R.id.update_btn);
        idleUntil(update::isFinishing);
        assertEquals("Ravindra", account.firstname);

        ChangePasswordActivity change = launch(ChangePasswordActivity.class, null);
        // PWD is no longer current after the temporary password, so the first change is refused;
        // the temporary one then works.
        type(change, R.id.current_pass_edit, PWD);
        type(change, R.id.new_pass_edit, "Sainath@108");
        type(change, R.id.conf_pass_edit, "Sainath@108");
        click(change, R.id.change_btn);
        idleUntil(() -> "The current password is not correct.".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.current_pass_edit, temporary);
        click(change, R.id.change_btn);
        idleUntil(change::isFinishing);
        assertEquals(md5("Sainath@108"), account.passwordMd5);
    }
}
