package com.renrano.saiapplication.stub;

import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see TrustServer): everything the server remembers, in memory, one
 * section per domain. Endpoints read and change it only through its synchronized methods.
 * <p>
 * Sections so far: the clock ("today" for calendars and festival dates), the app release the
 * version check compares with, the devices saved by the legacy channel, and the push
 * registrations of the online-services API. Accounts, OTPs, sessions and tokens, carts, bookings
 * and transactions get their own sections here as their endpoints are added.
 */
public final class TrustState {

    // region clock

    private Clock clock = Clock.system(ZoneId.of("Asia/Kolkata"));

    /** The server's clock (the trust's time zone); tests may fix it. */
    public synchronized Clock clock() {
        return clock;
    }

    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    /** Today's date at the trust. */
    public LocalDate today() {
        return LocalDate.now(clock());
    }

    // endregion

    // region app release (WS_VersionCheck)

    /**
     * System property holding the latest released version code. The setting lives in a system
     * property (not a field) so that every class loader's copy of this class sees the same value,
     * e.g. a Robolectric sandbox's copy in a test and the copy that started the server.
     */
    public static final String LATEST_VERSION_PROPERTY = "sai.server.latestVersion";

    /** The app's own versionCode (AndroidManifest.xml): by default no update is offered. */
    public static final int DEFAULT_LATEST_VERSION = 1;

    /** The latest released version code the version check compares the app's versionCode with. */
    public static int latestVersionCode() {
        return Integer.getInteger(LATEST_VERSION_PROPERTY, DEFAULT_LATEST_VERSION);
    }

    /** Sets the latest released version code (a newer one than the app's makes it offer the update). */
    public static void setLatestVersionCode(int versionCode) {
        System.setProperty(LATEST_VERSION_PROPERTY, Integer.toString(versionCode));
    }

    // endregion

    // region devices (WS_SaveDeviceInfo)

    /** A device as the legacy channel saved it. */
    public static final class Device {
        public final String deviceId;
        public final String channelType;
        public final String pushToken;
        public final Instant savedAt;

        Device(String deviceId, String channelType, String pushToken, Instant savedAt) {
            this.deviceId = deviceId;
            this.channelType = channelType;
            this.pushToken = pushToken;
            this.savedAt = savedAt;
        }
    }

    private final Map<String, Device> devices = new LinkedHashMap<>();

    /** Saves (or replaces) a device's push token. */
    public synchronized Device saveDevice(String deviceId, String channelType, String pushToken) {
        Device device = new Device(deviceId, channelType, pushToken, Instant.now(clock));
        devices.put(deviceId, device);
        return device;
    }

    /** A saved device, or null. */
    public synchronized Device device(String deviceId) {
        return devices.get(deviceId);
    }

    // endregion

    // region push registrations (online services register_device)

    /** A push registration as the online-services API received it. */
    public static final class PushRegistration {
        public final String userId;
        public final String deviceToken;
        public final String platformType;
        public final Instant registeredAt;

        PushRegistration(String userId, String deviceToken, String platformType, Instant registeredAt) {
            this.userId = userId;
            this.deviceToken = deviceToken;
            this.platformType = platformType;
            this.registeredAt = registeredAt;
        }
    }

    private final Map<String, PushRegistration> pushRegistrations = new LinkedHashMap<>();

    /** Registers (or re-registers) a device token for a user id (which may be empty: a guest). */
    public synchronized PushRegistration registerPush(String userId, String deviceToken, String platformType) {
        PushRegistration registration = new PushRegistration(userId, deviceToken, platformType, Instant.now(clock));
        pushRegistrations.put(deviceToken, registration);
        return registration;
    }

    /** All push registrations, oldest first. */
    public synchronized List<PushRegistration> pushRegistrations() {
        return new ArrayList<>(pushRegistrations.values());
    }

    // endregion

    // region accounts and sessions (shared by every area that needs a logged-in user)

    /** A devotee's account on the legacy service. Profile fields use the keys of WS_UserDetails (userFirstName, ...). */
    public static final class Account {
        public final String userId;
        public String email;
        public String mobile;
        public String password;
        public boolean smsVerified;
        public boolean emailVerified;
        public boolean locked;
        public final Map<String, Object> profile = new LinkedHashMap<>();

        Account(String userId) {
            this.userId = userId;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    private int nextUserId = 1001;

    /** Creates an account (not yet verified) and returns it. */
    public synchronized Account createAccount(String email, String mobile, String password) {
        Account account = new Account(Integer.toString(nextUserId++));
        account.email = email;
        account.mobile = mobile;
        account.password = password;
        accounts.put(account.userId, account);
        return account;
    }

    public synchronized Account account(String userId) {
        return userId == null ? null : accounts.get(userId);
    }

    public synchronized Account accountByEmail(String email) {
        for (Account a : accounts.values()) if (a.email != null && a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    /** Matches the mobile number with or without a dial-code prefix. */
    public synchronized Account accountByMobile(String mobile) {
        if (mobile == null) return null;
        for (Account a : accounts.values()) {
            if (a.mobile != null && (a.mobile.equals(mobile) || mobile.endsWith(a.mobile) || a.mobile.endsWith(mobile))) return a;
        }
        return null;
    }

    /** Starts a session for the account; the token is a bare JSON-literal-safe word (notes/server.md section 2). */
    public synchronized String openSession(Account account) {
        String token = "tok" + Long.toString(Math.abs(random.nextLong()), 36);
        sessions.put(token, account.userId);
        return token;
    }

    /** The account whose session the ssst-auth-token header names, or null (the caller answers Reply.expiredSession()). */
    public synchronized Account accountForToken(String token) {
        return token == null ? null : account(sessions.get(token));
    }

    public synchronized void closeSessions(Account account) {
        sessions.values().removeIf(account.userId::equals);
    }

    // endregion

    // region carts (every booking area adds to the same cart; payment turns it into transactions)

    private final Map<String, List<Map<String, Object>>> carts = new LinkedHashMap<>();
    private long nextCartItemId = 5001;

    /** The user's cart items, in the order added; each item is a mutable map the adding area fills. */
    public synchronized List<Map<String, Object>> cart(String userId) {
        return carts.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** Adds an item and gives it a "cartItemId"; returns the item. */
    public synchronized Map<String, Object> addCartItem(String userId, Map<String, Object> item) {
        item.put("cartItemId", Long.toString(nextCartItemId++));
        cart(userId).add(item);
        return item;
    }

    public synchronized Map<String, Object> cartItem(String userId, String cartItemId) {
        for (Map<String, Object> item : cart(userId)) if (cartItemId.equals(item.get("cartItemId"))) return item;
        return null;
    }

    public synchronized boolean removeCartItem(String userId, String cartItemId) {
        return cart(userId).removeIf(item -> cartItemId.equals(item.get("cartItemId")));
    }

    public synchronized void clearCart(String userId) {
        cart(userId).clear();
    }

    // endregion
}
