/*
 * Pairs a user id with a device token and a platform type, all plain strings given at construction
 * and changeable through setters; nothing here validates the token or limits the platform value to
 * a known set.
 */
package com.renrano.saiapplication.APIRequest;

public class NotificationRequest {

    private String UserId;
    private String DeviceToken;
    private String PlatformType;

    public NotificationRequest(String userId, String deviceToken, String platformType) {
        UserId = userId;
        DeviceToken = deviceToken;
        PlatformType = platformType;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String DeviceToken) {
        this.DeviceToken = DeviceToken;
    }

    public String getPlatformType() {
        return PlatformType;
    }

    public void setPlatformType(String PlatformType) {
        this.PlatformType = PlatformType;
    }
}
