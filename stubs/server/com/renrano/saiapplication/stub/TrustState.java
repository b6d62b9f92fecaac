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
}
