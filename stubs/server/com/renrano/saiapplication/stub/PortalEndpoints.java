package com.renrano.saiapplication.stub;

import java.util.Map;

/**
 * Part of the stand-in server (see TrustServer): the legacy JSON service, which the app reaches
 * over HttpURLConnection (webaccess/ServiceURLs, UrlConnHelper). Its host
 * {@code app.devotee-portal.example} is served under /app/ (with {@code mob/v1/...} below it),
 * its web host {@code web.devotee-portal.example} under /web/.
 * <p>
 * Replies follow notes/server.md section 2: the calls answered here use the "raw string" parser,
 * which hands the body text to the screen, or a list of messages when the body holds
 * {"errors":["field,message",...]}.
 */
final class PortalEndpoints {

    /** Path prefix of host app.devotee-portal.example (ServiceURLs.HOST_URL_IP). */
    static final String APP = "/app/";
    /** Path prefix of host web.devotee-portal.example (ServiceURLs.HOST_URL_IP_Web). */
    static final String WEB = "/web/";
    /** ServiceURLs.HOST_URL1. */
    static final String MOB = APP + "mob/v1/";

    private final TrustState state;

    private PortalEndpoints(TrustState state) {
        this.state = state;
    }

    static void register(Router router, TrustState state) {
        PortalEndpoints endpoints = new PortalEndpoints(state);
        router.post(WEB + "mob/v1/versionCheck", endpoints::versionCheck);
        router.post(MOB + "tofcommon/saveDeviceInfo", endpoints::saveDeviceInfo);
    }

    /**
     * WS_VersionCheck: body {"versionCode":int,"osType":packageName}. Answers the text "true" when
     * a newer version than versionCode is released (the app offers the update), else "false".
     */
    private Reply versionCheck(Req req) {
        Map<String, Object> body = req.json();
        Long versionCode = Json.integer(body, "versionCode");
        if (versionCode == null) {
            return Reply.errors("versionCode,The app's version code is missing.");
        }
        String osType = Json.str(body, "osType");
        if (osType == null || osType.trim().isEmpty()) {
            return Reply.errors("osType,The app's package name is missing.");
        }
        boolean updateAvailable = versionCode < TrustState.latestVersionCode();
        return Reply.text(Boolean.toString(updateAvailable));
    }

    /**
     * WS_SaveDeviceInfo: body {"deviceId":ANDROID_ID,"channelType":"1","token":pushToken}. Saves
     * the device's push token; the app counts the save done when the reply contains "Success".
     */
    private Reply saveDeviceInfo(Req req) {
        Map<String, Object> body = req.json();
        String deviceId = Json.str(body, "deviceId");
        String channelType = Json.str(body, "channelType");
        String token = Json.str(body, "token");
        if (deviceId == null || deviceId.trim().isEmpty()) {
            return Reply.errors("deviceId,The device id is missing.");
        }
        if (token == null || token.trim().isEmpty()) {
            return Reply.errors("token,The push token is missing.");
        }
        state.saveDevice(deviceId.trim(), channelType, token.trim());
        return Reply.json(Json.obj("status", "Success", "message", "Device info saved."));
    }
}
