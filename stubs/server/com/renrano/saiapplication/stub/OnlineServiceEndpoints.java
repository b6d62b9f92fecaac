package com.renrano.saiapplication.stub;

import java.util.Map;

/**
 * Part of the stand-in server (see TrustServer): the online-services API, which the app reaches
 * with Retrofit through absolute URLs ({@code https://api.example/online_services/services/<name>}
 * in Interface/ApiInterface). That host is served under /os/. Replies carry the API's common
 * {"status":1 (ok) or 0,"message":...} (notes/server.md section 5).
 */
final class OnlineServiceEndpoints {

    /** Path prefix of host api.example plus the services path. */
    static final String BASE = "/os/online_services/services/";

    private final TrustState state;
    private final ContentStore content;

    private OnlineServiceEndpoints(TrustState state, ContentStore content) {
        this.state = state;
        this.content = content;
    }

    static void register(Router router, TrustState state, ContentStore content) {
        OnlineServiceEndpoints endpoints = new OnlineServiceEndpoints(state, content);
        router.post(BASE + "register_device", endpoints::registerDevice);
        router.get(BASE + "get_video_url", endpoints::videoUrl);
    }

    /**
     * getNotification: body {"UserId","DeviceToken","PlatformType"} (Gson names of
     * NotificationRequest). Registers the token for push messages.
     */
    private Reply registerDevice(Req req) {
        Map<String, Object> body = req.json();
        if (body == null) {
            return Reply.json(Json.obj("status", 0, "message", "The request is not a JSON object."));
        }
        String deviceToken = Json.str(body, "DeviceToken");
        if (deviceToken == null || deviceToken.trim().isEmpty()) {
            return Reply.json(Json.obj("status", 0, "message", "DeviceToken is required."));
        }
        String userId = Json.str(body, "UserId");
        String platform = Json.str(body, "PlatformType");
        state.registerPush(userId == null ? "" : userId, deviceToken.trim(), platform == null ? "" : platform);
        return Reply.json(Json.obj("status", 1, "message", "Device registered."));
    }

    /**
     * getLiveDarshanUrl (GET): {"status":1,"message","videoUrl"}; the app keeps videoUrl as the live
     * darshan stream. The address comes from data/live_darshan.json (a relative one is on this
     * server).
     */
    private Reply videoUrl(Req req) {
        Map<String, Object> live = content.object("live_darshan.json");
        String url = Json.str(live, "videoUrl");
        if (url == null || url.trim().isEmpty()) {
            return Reply.json(Json.obj("status", 0, "message", "Live darshan is not available now.", "videoUrl", null));
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = req.baseUrl() + (url.startsWith("/") ? url.substring(1) : url);
        }
        return Reply.json(Json.obj("status", 1, "message", "Success", "videoUrl", url));
    }
}
