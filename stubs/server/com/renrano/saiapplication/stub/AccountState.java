package com.renrano.saiapplication.stub;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see TrustServer): what the account area (AccountEndpoints,
 * OnlineAccountEndpoints) remembers beside TrustState's accounts and sessions: the one-time
 * passwords it sends by SMS, the e-mail activation links it mails, failed password counts (an
 * account locks after {@link #MAX_FAILED_LOGINS}), the one-time keys of a password reset, and the
 * online-services accounts of the older backend. Every SMS and e-mail is printed to stdout, as it
 * would arrive on a phone or in a mailbox, and kept in its outbox.
 * One instance per TrustState: {@link #of(TrustState)}.
 */
public final class AccountState {

    /** Consecutive wrong passwords that lock a legacy account. */
    public static final int MAX_FAILED_LOGINS = 5;
    /** How long an OTP is valid (the app's resend timer is as long). */
    public static final Duration OTP_VALIDITY = Duration.ofMinutes(3);

    private static final Map<TrustState, AccountState> ALL = new HashMap<>();

    /** The account area's state belonging to a server state. */
    public static synchronized AccountState of(TrustState state) {
        return ALL.computeIfAbsent(state, AccountState::new);
    }

    /** An SMS or e-mail the server sent: to (mobile number or address), its text and its code or link. */
    public static final class Message {
        public final String to;
        public final String text;
        public final String code;

        Message(String to, String text, String code) {
            this.to = to;
            this.text = text;
            this.code = code;
        }
    }

    private static final class Otp {
        final String code;
        final Instant expires;

        Otp(String code, Instant expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    /** An account of the older online-services backend (passwords are kept as the MD5 hex the app sends). */
    public static final class OnlineAccount {
        public final String userId;
        public String firstname, lastname, email, mobile, passwordMd5;

        OnlineAccount(String userId) {
            this.userId = userId;
        }
    }

    private final TrustState state;
    private final SecureRandom random = new SecureRandom();
    private final List<Message> outbox = new ArrayList<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, String> activationKeys = new HashMap<>();
    private final Map<String, Integer> failedLogins = new HashMap<>();
    private final Map<String, String> resetKeys = new HashMap<>();
    private final Map<String, OnlineAccount> onlineAccounts = new HashMap<>();
    private int nextOnlineId = 7001;

    private AccountState(TrustState state) {
        this.state = state;
    }

    private String word(int length) {
        String letters = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(letters.charAt(random.nextInt(letters.length())));
        return sb.toString();
    }

    private void send(String to, String text, String code) {
        outbox.add(new Message(to, text, code));
        System.out.println("[TrustServer] to " + to + ": " + text);
    }

    // region SMS one-time passwords

    /**
     * Sends a new six-digit OTP for a purpose (Registration, ForgotPassword, MobileLogin) and a
     * subject (the user id, or the mobile number for a login) to the mobile number; an earlier
     * one for the same purpose and subject is replaced.
     */
    synchronized void sendOtp(String purpose, String subject, String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        otps.put(purpose + ":" + subject, new Otp(code, Instant.now(state.clock()).plus(OTP_VALIDITY)));
        send(mobile, code + " is your one-time password (" + purpose + ") for the Shirdi devotee account."
                + " It is valid for " + OTP_VALIDITY.toMinutes() + " minutes.", code);
    }

    /** True when the code is the unexpired OTP for the purpose and subject; it is then used up. */
    synchronized boolean checkOtp(String purpose, String subject, String code) {
        Otp otp = otps.get(purpose + ":" + subject);
        if (otp == null || code == null || !otp.code.equals(code.trim())
                || Instant.now(state.clock()).isAfter(otp.expires)) {
            return false;
        }
        otps.remove(purpose + ":" + subject);
        return true;
    }

    /** The code of the latest OTP sent to a mobile number (with or without dial code), or null. */
    public synchronized String lastOtp(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            Message m = outbox.get(i);
            if (m.to.endsWith(mobile) || mobile.endsWith(m.to)) return m.code;
        }
        return null;
    }

    // endregion

    // region e-mail activation

    /** Mails the account a new activation link under the web host of this server. */
    synchronized void mailActivation(TrustState.Account account, String baseUrl) {
        String key = word(24);
        activationKeys.put(key, account.userId);
        String link = baseUrl + "web/activate/" + key;
        send(account.email, "Please open " + link + " to activate your Shirdi devotee account.", link);
    }

    /** The latest mail sent to an address: its activation link or temporary password; null when none. */
    public synchronized String lastMail(String email) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i).to.equalsIgnoreCase(email)) return outbox.get(i).code;
        }
        return null;
    }

    /** Opens an activation link (the key is its last segment): marks the account's e-mail verified. */
    public synchronized boolean activateEmail(String linkOrKey) {
        String key = linkOrKey.substring(linkOrKey.lastIndexOf('/') + 1);
        TrustState.Account account = state.account(activationKeys.remove(key));
        if (account == null) return false;
        account.emailVerified = true;
        return true;
    }

    // endregion

    // region failed logins and password resets

    /** Counts a wrong password; returns true when the account is now locked. */
    synchronized boolean failedLogin(TrustState.Account account) {
        int failures = failedLogins.merge(account.userId, 1, Integer::sum);
        if (failures >= MAX_FAILED_LOGINS) account.locked = true;
        return account.locked;
    }

    synchronized void loggedIn(TrustState.Account account) {
        failedLogins.remove(account.userId);
    }

    /** A one-time key that stands for the current password in the next password change. */
    synchronized String grantResetKey(TrustState.Account account) {
        String key = "reset" + word(20);
        resetKeys.put(account.userId, key);
        return key;
    }

    synchronized boolean useResetKey(TrustState.Account account, String key) {
        if (key == null || !key.equals(resetKeys.get(account.userId))) return false;
        resetKeys.remove(account.userId);
        return true;
    }

    // endregion

    // region online-services accounts (older backend)

    synchronized OnlineAccount createOnlineAccount(String email, String mobile, String passwordMd5) {
        OnlineAccount account = new OnlineAccount(Integer.toString(nextOnlineId++));
        account.email = email;
        account.mobile = mobile;
        account.passwordMd5 = passwordMd5;
        onlineAccounts.put(account.userId, account);
        return account;
    }

    public synchronized OnlineAccount onlineAccount(String userId) {
        return userId == null ? null : onlineAccounts.get(userId);
    }

    public synchronized OnlineAccount onlineAccountByEmail(String email) {
        for (OnlineAccount a : onlineAccounts.values()) if (a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    /** Mails a temporary password (its MD5 replaces the account's password). */
    synchronized void mailTemporaryPassword(OnlineAccount account) {
        String password = "Sai@" + String.format("%06d", random.nextInt(1_000_000));
        account.passwordMd5 = OnlineAccountEndpoints.md5(password);
        send(account.email, "Your temporary password for the trust's online services is " + password
                + ". Please change it after you log in.", password);
    }

    // endregion
}
