package com.renrano.saiapplication.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Part of the stand-in server (see TrustServer): the accounts of the online-services API (the
 * older backend; host api.example under /os/), which LoginActivity, SignUpActivity,
 * ForgetPasswordActivity, UpdateProfileActivity and ChangePasswordActivity use with Retrofit
 * (notes/server.md section 5). Passwords arrive as the MD5 hex the app computes. Every reply is
 * {"status":1|0,"message":…}; the login adds the account. The accounts are kept in AccountState,
 * apart from the legacy service's.
 */
final class OnlineAccountEndpoints {

    private static final String BASE = OnlineServiceEndpoints.BASE;

    private final AccountState accounts;

    private OnlineAccountEndpoints(TrustState state) {
        this.accounts = AccountState.of(state);
    }

    static void register(Router router, TrustState state) {
        OnlineAccountEndpoints e = new OnlineAccountEndpoints(state);
        router.post(BASE + "login", e::login);
        router.post(BASE + "sign_up", e::signUp);
        router.post(BASE + "forget_password", e::forgetPassword);
        router.post(BASE + "update_profile", e::updateProfile);
        router.post(BASE + "change_password", e::changePassword);
    }

    /** The MD5 hex of a text, as the app's Util.encryptPassword writes it. */
    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply answer(int status, String message) {
        return Reply.json(Json.obj("status", status, "message", message));
    }

    private static String field(Map<String, Object> body, String name) {
        String value = Json.str(body, name);
        return value == null ? "" : value.trim();
    }

    /** login: {"UserName","Password","DeviceToken","RequestId"}. */
    private Reply login(Req req) {
        Map<String, Object> body = req.json();
        AccountState.OnlineAccount account = accounts.onlineAccountByEmail(field(body, "UserName"));
        if (account == null || !account.passwordMd5.equalsIgnoreCase(field(body, "Password"))) {
            return answer(0, "The email or password is not correct.");
        }
        return Reply.json(Json.obj("status", 1, "message", "Logged in successfully.", "UserId", account.userId,
                "mobilenumber", account.mobile, "email", account.email, "firstname", account.firstname,
                "lastname", account.lastname));
    }

    /** sign_up: {"firstname","lastname","email","mobilenumber","password"}. */
    private Reply signUp(Req req) {
        Map<String, Object> body = req.json();
        String email = field(body, "email");
        if (field(body, "firstname").isEmpty() || field(body, "lastname").isEmpty() || !email.contains("@")
                || field(body, "mobilenumber").length() < 10 || field(body, "password").isEmpty()) {
            return answer(0, "Please fill in all the details.");
        }
        if (accounts.onlineAccountByEmail(email) != null) {
            return answer(0, "This email address is already registered. Please log in.");
        }
        AccountState.OnlineAccount account = accounts.createOnlineAccount(email, field(body, "mobilenumber"),
                field(body, "password"));
        account.firstname = field(body, "firstname");
        account.lastname = field(body, "lastname");
        return answer(1, "Your account is created. Please log in.");
    }

    /** forget_password: {"email"}; mails a temporary password. */
    private Reply forgetPassword(Req req) {
        AccountState.OnlineAccount account = accounts.onlineAccountByEmail(field(req.json(), "email"));
        if (account == null) {
            return answer(0, "No account is registered with this email address.");
        }
        accounts.mailTemporaryPassword(account);
        return answer(1, "A temporary password has been sent to your email address.");
    }

    /** update_profile: {"UserId","firstname","lastname","email","mobilenumber"}. */
    private Reply updateProfile(Req req) {
        Map<String, Object> body = req.json();
        AccountState.OnlineAccount account = accounts.onlineAccount(field(body, "UserId"));
        if (account == null) {
            return answer(0, "Please log in again.");
        }
        String email = field(body, "email");
        AccountState.OnlineAccount owner = accounts.onlineAccountByEmail(email);
        if (owner != null && owner != account) {
            return answer(0, "This email address is used by another account.");
        }
        if (field(body, "firstname").isEmpty() || field(body, "lastname").isEmpty() || !email.contains("@")) {
            return answer(0, "Please fill in all the details.");
        }
        account.firstname = field(body, "firstname");
        account.lastname = field(body, "lastname");
        account.email = email;
        account.mobile = field(body, "mobilenumber");
        return answer(1, "Your profile is updated.");
    }

    /** change_password: {"UserId","current_password","new_password"} (MD5 hex). */
    private Reply changePassword(Req req) {
        Map<String, Object> body = req.json();
        AccountState.OnlineAccount account = accounts.onlineAccount(field(body, "UserId"));
        if (account == null) {
            return answer(0, "Please log in again.");
        }
        if (!account.passwordMd5.equalsIgnoreCase(field(body, "current_password"))) {
            return answer(0, "The current password is not correct.");
        }
        account.passwordMd5 = field(body, "new_password");
        return answer(1, "Your password is changed.");
    }
}
