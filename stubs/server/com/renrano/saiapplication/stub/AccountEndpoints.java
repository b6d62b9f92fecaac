package com.renrano.saiapplication.stub;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see TrustServer): devotee accounts of the legacy service
 * (notes/server.md 3.1): registration, e-mail activation, SMS one-time passwords, login by e-mail
 * or mobile number (password or OTP), the user context and details, the profile update, the
 * forgotten and the changed password; the country list and the pincode lookup the forms use.
 * Accounts and sessions are TrustState's; OTPs, activation links, lockouts and reset keys are
 * AccountState's. The online-services accounts of the older screens: OnlineAccountEndpoints.
 * <p>
 * Login replies: a wrong e-mail or password gets errMsg; {@link AccountState#MAX_FAILED_LOGINS}
 * wrong passwords in a row lock the account (watchListFlag "locked"). A right password opens a
 * session (token in the ssst-auth-token header) only when the mobile number (OTP) and the e-mail
 * address (activation link) are both verified; otherwise the reply names what is missing, with
 * watchListFlag "N" while neither is verified and "Y" after one of them, and a login refused for
 * the e-mail mails a new activation link. A mobile login needs only the verified mobile number,
 * and an OTP login verifies it.
 */
final class AccountEndpoints {

    private static final String MOB = PortalEndpoints.MOB;
    private static final String[] PROFILE_KEYS = {"userFirstName", "userMiddleName", "userLastName", "userDob",
            "gender", "userAddressLine1", "userAddressLine2", "userCity", "userCountry", "countryCode", "userState",
            "userDistrict", "userTal", "userZipCode", "userPannumber", "userRationcardNumber", "userPassportNumber",
            "userDrivinglicenseNumber", "userAadharNumber", "userVoteridNumber"};

    private final TrustState state;
    private final AccountState accounts;
    private final ContentStore content;

    private AccountEndpoints(TrustState state, ContentStore content) {
        this.state = state;
        this.accounts = AccountState.of(state);
        this.content = content;
    }

    static void register(Router router, TrustState state, ContentStore content) {
        AccountEndpoints e = new AccountEndpoints(state, content);
        router.post(PortalEndpoints.APP + "v1/authenticate", e::login);
        router.post(PortalEndpoints.APP + "ssst/mobileLogin", e::mobileLogin);
        router.post(PortalEndpoints.APP + "ssst/mobileLoginOtp", e::mobileLoginOtp);
        router.post(PortalEndpoints.APP + "ssst/userProfileUpdate", e::updateProfile);
        router.post(MOB + "user/context", e::userContext);
        router.post(MOB + "common/user/detail/{userId}", e::userDetails);
        router.post(MOB + "registration", e::registration);
        router.post(MOB + "registration/resendOtp", e::resendOtp);
        router.post(MOB + "registration/resendEmail", e::resendEmail);
        router.post(MOB + "registration/verifyOtp", e::verifyOtp);
        router.post(MOB + "registration/forgotpassword", e::forgotPassword);
        router.post(MOB + "common/passwordChange", e::changePassword);
        router.get(MOB + "common/getAllCountryDetails", e::countries);
        router.get(PortalEndpoints.WEB + "activate/{key}", e::activate);
        router.get("/pincode/pincode/{pincode}", e::pincode); // api.postalpincode.in/pincode/{pincode}
        OnlineAccountEndpoints.register(router, state);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The legacy error entries ("key,message") for the blank ones of the given keys (key, label pairs). */
    private static List<String> missing(Map<String, Object> body, String... keysAndLabels) {
        List<String> errors = new ArrayList<>();
        for (int i = 0; i < keysAndLabels.length; i += 2) {
            if (blank(Json.str(body, keysAndLabels[i]))) {
                errors.add(keysAndLabels[i] + ",Please enter the " + keysAndLabels[i + 1] + ".");
            }
        }
        return errors;
    }

    // region login

    /** WS_Login: form username (e-mail) and password. */
    private Reply login(Req req) {
        Map<String, String> form = req.form();
        TrustState.Account account = state.accountByEmail(form.get("username"));
        String password = form.get("password");
        return answerLogin(req, account, account != null && password != null && password.equals(account.password), false);
    }

    /** WS_MobileLogin: {"mobileNumber":"91…", "otp"|"pwd"}. */
    private Reply mobileLogin(Req req) {
        Map<String, Object> body = req.json();
        String mobile = Json.str(body, "mobileNumber");
        TrustState.Account account = blank(mobile) ? null : state.accountByMobile(mobile.trim());
        String otp = Json.str(body, "otp");
        boolean right;
        if (otp != null) {
            right = account != null && accounts.checkOtp("MobileLogin", account.userId, otp);
            if (right) account.smsVerified = true;
        } else {
            String password = Json.str(body, "pwd");
            right = account != null && password != null && password.equals(account.password);
        }
        return answerLogin(req, account, right, true);
    }

    private Reply answerLogin(Req req, TrustState.Account account, boolean rightSecret, boolean byMobile) {
        Map<String, Object> reply = Json.obj("userId", null, "watchListFlag", null, "emailVerfyFailed", null,
                "smsVerfyFailed", null, "mobileNumber", null, "userRole", "DEVOTEE", "accountStatus", null,
                "loginSuccess", "false", "errMsg", null);
        if (account != null && (account.locked || !rightSecret && accounts.failedLogin(account))) {
            reply.put("watchListFlag", "locked");
            reply.put("accountStatus", "locked");
            reply.put("errMsg", "Your account has been locked. Please reset your password.");
            return Reply.json(reply);
        }
        if (!rightSecret) {
            reply.put("errMsg", byMobile ? "The mobile number, password or OTP is not correct."
                    : "The email address or password is not correct.");
            return Reply.json(reply);
        }
        accounts.loggedIn(account);
        boolean emailOk = account.emailVerified || byMobile;
        reply.put("userId", account.userId);
        reply.put("mobileNumber", account.mobile);
        reply.put("accountStatus", "active");
        reply.put("watchListFlag", account.smsVerified || account.emailVerified ? "Y" : "N");
        reply.put("smsVerfyFailed", Boolean.toString(!account.smsVerified));
        reply.put("emailVerfyFailed", Boolean.toString(!emailOk));
        if (!emailOk) {
            accounts.mailActivation(account, req.baseUrl()); // a fresh link for the refused e-mail login
        }
        if (!account.smsVerified || !emailOk) {
            return Reply.json(reply);
        }
        reply.put("loginSuccess", "true");
        return Reply.login(reply, state.openSession(account));
    }

    /** WS_MobileOtp: {"mobileNumber"}; the raw reply is longer than two characters when an OTP went out. */
    private Reply mobileLoginOtp(Req req) {
        String mobile = Json.str(req.json(), "mobileNumber");
        TrustState.Account account = blank(mobile) ? null : state.accountByMobile(mobile.trim());
        if (account == null || account.locked) {
            return Reply.text("0");
        }
        accounts.sendOtp("MobileLogin", account.userId, account.mobile);
        return Reply.text("OTP sent to " + account.mobile);
    }

    // endregion

    // region session: context and details

    private Reply userContext(Req req) {
        TrustState.Account account = state.accountForToken(req.header(Reply.TOKEN_HEADER));
        if (account == null) return Reply.expiredSession();
        List<String> permissions = Arrays.asList("BOOK_SERVICES", "VIEW_TRANSACTIONS");
        return Reply.json(Json.obj("userId", account.userId, "userName", account.email, "username", account.email,
                "password", null, "isSmsVerified", Boolean.toString(account.smsVerified),
                "isEmailVerified", Boolean.toString(account.emailVerified), "lastLoginDate", state.today().toString(),
                "watchListFlag", "Y", "sessionStartTime", java.time.Instant.now(state.clock()).toString(),
                "timeOutPeriod", "30", "isDonor", "N", "userAvtive", "Y", "accountNonExpired", true,
                "credentialsNonExpired", true, "accountNonLocked", !account.locked, "enabled", true,
                "permissionList", permissions, "authorities", List.of(Json.obj("roleId", "2", "roleName",
                        "DEVOTEE", "authority", "ROLE_DEVOTEE", "permList", permissions))));
    }

    private Reply userDetails(Req req) {
        TrustState.Account account = state.accountForToken(req.header(Reply.TOKEN_HEADER));
        if (account == null || !account.userId.equals(req.pathVar("userId"))) return Reply.expiredSession();
        Map<String, Object> user = Json.obj("userId", account.userId, "userEmail", account.email,
                "userPhoneMobile", account.mobile);
        for (String key : PROFILE_KEYS) user.put(key, account.profile.get(key));
        user.put("countryName", account.profile.get("countryName"));
        user.put("stateName", account.profile.get("stateName"));
        user.put("age", age(Json.str(account.profile, "userDob")));
        user.put("userImage", null);
        user.put("userImageLocation", null);
        user.put("isDonor", "N");
        user.put("passwordFlag", "N");
        user.put("emailVerification", Boolean.toString(account.emailVerified));
        user.put("errMsg", null);
        return Reply.json(user);
    }

    private String age(String dob) {
        try {
            LocalDate born = LocalDate.parse(dob, DateTimeFormatter.ofPattern("dd/MM/yyyy"));
            return Integer.toString(Period.between(born, state.today()).getYears());
        } catch (RuntimeException e) {
            return null;
        }
    }

    // endregion

    // region registration and verification

    /** WS_RegisterUser: the new userId as text; "1" when the mobile number is taken; or an error list. */
    private Reply registration(Req req) {
        Map<String, Object> body = req.json();
        if (body == null) return Reply.errors("request,The registration details are missing.");
        List<String> errors = missing(body, "userFirstName", "first name", "userLastName", "last name", "userDob",
                "date of birth", "userEmail", "email address", "password", "password", "userPhoneMobile", "mobile number");
        String email = Json.str(body, "userEmail");
        if (errors.isEmpty() && state.accountByEmail(email.trim()) != null) {
            errors.add("userEmail,This email address is already registered.");
        }
        if (!errors.isEmpty()) return Reply.errors(errors.toArray(new String[0]));
        String mobile = Json.str(body, "userPhoneMobile").trim();
        if (state.accountByMobile(mobile) != null) return Reply.text("1");

        TrustState.Account account = state.createAccount(email.trim(), mobile, Json.str(body, "password"));
        saveProfile(account, body);
        accounts.mailActivation(account, req.baseUrl());
        return Reply.text(account.userId);
    }

    /** WS_RegResendOtp / WS_ForgotResendOtp: {"userId","otpType"}; answers the userId when sent. */
    private Reply resendOtp(Req req) {
        Map<String, Object> body = req.json();
        TrustState.Account account = state.account(Json.str(body, "userId"));
        String type = Json.str(body, "otpType");
        if (account == null || blank(type)) return Reply.text("0");
        accounts.sendOtp(type, account.userId, account.mobile);
        return Reply.text(account.userId);
    }

    /** WS_RegResendEmail: {"userEmailId"}; "true" when an activation mail went out. */
    private Reply resendEmail(Req req) {
        TrustState.Account account = state.accountByEmail(Json.str(req.json(), "userEmailId"));
        if (account == null || account.emailVerified) return Reply.text("false");
        accounts.mailActivation(account, req.baseUrl());
        return Reply.text("true");
    }

    /** The activation link of the mails: marks the e-mail address verified. */
    private Reply activate(Req req) {
        boolean done = accounts.activateEmail(req.pathVar("key"));
        return Reply.html(200, "<!doctype html><html><body><p>" + (done
                ? "Thank you. Your email address is verified."
                : "This activation link is not valid or was already used.") + "</p></body></html>");
    }

    /**
     * WS_RegVerifyOtp / WS_ForgotVerifyOtp: smsVerification "true" for the right OTP. A
     * registration OTP verifies the mobile number; a forgotten-password OTP grants the one-time
     * reset key (in "password") that stands for the current password in WS_ChangePassword.
     */
    private Reply verifyOtp(Req req) {
        Map<String, Object> body = req.json();
        TrustState.Account account = state.account(Json.str(body, "userId"));
        String type = Json.str(body, "otpType");
        boolean right = account != null && !blank(type) && accounts.checkOtp(type, account.userId, Json.str(body, "otp"));
        Map<String, Object> reply = Json.obj("userId", account == null ? null : account.userId, "otpType", type,
                "smsVerification", Boolean.toString(right), "password", null,
                "mobileNumber", account == null ? null : account.mobile);
        if (right && "ForgotPassword".equals(type)) {
            reply.put("password", accounts.grantResetKey(account));
        } else if (right) {
            account.smsVerified = true;
        }
        if (account != null) reply.put("emailVerification", Boolean.toString(account.emailVerified));
        return Reply.json(reply);
    }

    /** WS_ResetPassword: {"userName": e-mail or "91"+mobile}; sends the OTP and names the account. */
    private Reply forgotPassword(Req req) {
        String name = Json.str(req.json(), "userName");
        TrustState.Account account = blank(name) ? null
                : name.contains("@") ? state.accountByEmail(name.trim()) : state.accountByMobile(name.trim());
        if (account == null) {
            return Reply.json(Json.obj("userId", null, "mobileNumber", null, "otpType", "ForgotPassword"));
        }
        accounts.sendOtp("ForgotPassword", account.userId, account.mobile);
        return Reply.json(Json.obj("userId", account.userId, "mobileNumber", account.mobile, "otpType", "ForgotPassword"));
    }

    /**
     * WS_ChangePassword: {"userId","currentPassword","newPassword"}, no session; the current
     * password or a reset key. A new password unlocks a locked account.
     */
    private Reply changePassword(Req req) {
        Map<String, Object> body = req.json();
        TrustState.Account account = state.account(Json.str(body, "userId"));
        String current = Json.str(body, "currentPassword");
        String next = Json.str(body, "newPassword");
        if (account == null) return Reply.json(Json.obj("passwordStatus", "No account is registered with these details."));
        if (!accounts.useResetKey(account, current) && (account.locked || current == null || !current.equals(account.password))) {
            return Reply.json(Json.obj("passwordStatus", "The current password is not correct."));
        }
        if (next == null || next.length() < 8) {
            return Reply.json(Json.obj("passwordStatus", "The new password must have at least 8 characters."));
        }
        account.password = next;
        account.locked = false;
        accounts.loggedIn(account);
        return Reply.json(Json.obj("passwordStatus", "passwordChanged"));
    }

    // endregion

    // region profile

    /** WS_UpdateProfile (session): the profile fields of the registration; e-mail and mobile stay. */
    private Reply updateProfile(Req req) {
        TrustState.Account account = state.accountForToken(req.header(Reply.TOKEN_HEADER));
        if (account == null) return Reply.expiredSession();
        Map<String, Object> body = req.json();
        if (body == null || !account.userId.equals(Json.str(body, "userId"))) {
            return Reply.errors("userId,The profile does not belong to the signed-in devotee.");
        }
        List<String> errors = missing(body, "userFirstName", "first name", "userLastName", "last name", "userDob",
                "date of birth");
        if (!errors.isEmpty()) return Reply.errors(errors.toArray(new String[0]));
        saveProfile(account, body);
        return Reply.json(Json.obj("userId", account.userId, "status", "Success", "errMsg", null));
    }

    /** Stores the given profile keys; country, state and district ids are resolved to names. */
    private void saveProfile(TrustState.Account account, Map<String, Object> body) {
        synchronized (state) {
            for (String key : PROFILE_KEYS) {
                if (body.containsKey(key)) account.profile.put(key, body.get(key));
            }
            Map<String, Object> country = null;
            for (Map<String, Object> c : content.list("account/countries.json")) {
                if (c.get("id").equals(Json.str(account.profile, "userCountry"))) country = c;
            }
            account.profile.put("countryName", country == null ? null : country.get("country_name"));
            String stateRef = Json.str(account.profile, "userState");
            String district = Json.str(account.profile, "userDistrict");
            account.profile.put("stateName", stateRef);
            for (Map<String, Object> s : country == null ? List.<Map<String, Object>>of() : Json.objects(country.get("states"))) {
                if (s.get("id").equals(stateRef) || String.valueOf(s.get("state_name")).equalsIgnoreCase(stateRef)) {
                    account.profile.put("stateName", s.get("state_name"));
                    for (Map<String, Object> d : Json.objects(s.get("districts"))) {
                        if (d.get("id").equals(district)) account.profile.put("userDistrict", d.get("name"));
                    }
                }
            }
        }
    }

    // endregion

    // region lists

    /** WS_GetAllCountryDetails: data/account/countries.json in the reply's shape. */
    private Reply countries(Req req) {
        List<Object> countries = new ArrayList<>();
        for (Map<String, Object> c : content.list("account/countries.json")) {
            List<Object> states = new ArrayList<>();
            for (Map<String, Object> s : Json.objects(c.get("states"))) {
                List<Object> districts = new ArrayList<>();
                for (Map<String, Object> d : Json.objects(s.get("districts"))) {
                    districts.add(Json.obj("countryId", c.get("id"), "districtId", d.get("id"), "districtName",
                            d.get("name"), "stateName", s.get("state_name"), "rowStatus", "A"));
                }
                states.add(Json.obj("id", s.get("id"), "state_name", s.get("state_name"), "districtsList", districts));
            }
            countries.add(Json.obj("id", c.get("id"), "country_name", c.get("country_name"), "dialCode",
                    c.get("dialCode"), "countryCode", c.get("countryCode"), "country3DigitCode",
                    c.get("country3DigitCode"), "rowStatus", "A", "states", states));
        }
        return Reply.json(Json.obj("countries", countries));
    }

    /** The pincode lookup (api.postalpincode.in's shape), from data/account/pincodes.json. */
    private Reply pincode(Req req) {
        String pincode = req.pathVar("pincode");
        List<Map<String, Object>> offices = Json.objects(content.object("account/pincodes.json").get(pincode));
        if (offices.isEmpty()) {
            return Reply.json(List.of(Json.obj("Message", "No records found", "Status", "Error", "PostOffice", null)));
        }
        for (Map<String, Object> office : offices) {
            office.put("Description", null);
            office.put("Circle", office.get("State"));
            office.put("Country", "India");
            office.put("Pincode", pincode);
        }
        return Reply.json(List.of(Json.obj("Message", "Number of pincode(s) found:" + offices.size(),
                "Status", "Success", "PostOffice", offices)));
    }

    // endregion
}
