package com.renrano.saiapplication.stub;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in server (see TrustServer): the trust's content API, which the app reaches
 * with Retrofit (Api/ApiClient, base {@code https://www.shrine.example/en/api/}). That host is
 * served under /api/, so its calls arrive as /api/en/api/&lt;name&gt;. Replies are the JSON the
 * app's Gson beans read (notes/server.md section 4); lists come from the data files and are paged
 * by the 0-based {@code page} parameter, ten items a page (the list screens ask for the next page
 * while the list length is a multiple of ten, and stop at an empty page).
 * <p>
 * Images in the replies are absolute URLs of files this server serves under /app/
 * (data/www/); the {@code image_style} header the app sends ("medium", "thumbnail") becomes the
 * style segment of the image path, as the content site's image styles do.
 */
final class ContentEndpoints {

    /** Path prefix of host www.shrine.example plus the Retrofit base path. */
    static final String BASE = "/api/en/api/";

    /** Items per page of the paged lists. */
    static final int PAGE_SIZE = 10;

    /** Public page of a news item on the trust's website (the app's own website address). */
    private static final String NEWS_PAGE = "https://www.devotee-portal.example/news/";

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter DAY_MONTH = DateTimeFormatter.ofPattern("d MMMM", Locale.ENGLISH);
    private static final DateTimeFormatter DAY_MONTH_YEAR = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH);

    private final TrustState state;
    private final ContentStore content;

    private ContentEndpoints(TrustState state, ContentStore content) {
        this.state = state;
        this.content = content;
    }

    static void register(Router router, TrustState state, ContentStore content) {
        ContentEndpoints endpoints = new ContentEndpoints(state, content);
        router.get(BASE + "main-menu", endpoints::mainMenu);
        router.get(BASE + "banner", endpoints::banner);
        router.get(BASE + "festival-news", endpoints::festivalNews);
        router.get(BASE + "webservice-news-listing", endpoints::newsListing);
    }

    // region helpers

    /** Absolute URL of a file under data/www/ ("images/x.png"), in the requested image style. */
    static String imageUrl(Req req, String path, String style) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (style != null && style.matches("[a-z_]+") && p.startsWith("images/")) {
            p = "images/styles/" + style + "/" + p.substring("images/".length());
        }
        return req.baseUrl() + PortalEndpoints.APP.substring(1) + p;
    }

    /** The news items, newest first. */
    private List<Map<String, Object>> newsNewestFirst() {
        List<Map<String, Object>> news = new ArrayList<>(content.list("news.json"));
        news.sort(Comparator.comparing((Map<String, Object> item) -> String.valueOf(item.get("date"))).reversed());
        return news;
    }

    // endregion

    /**
     * getMainMenu (header service_version: v1): the drawer menu, a JSON array of
     * {id,title,link,sub_menu:[{id,title,link}]} with the ids MainActivity handles (entry "0" is the
     * login/profile entry the app retitles).
     */
    private Reply mainMenu(Req req) {
        return Reply.json(content.list("main_menu.json"));
    }

    /** getHomeBanner: {"banner":[image URL,...]}, in the order of data/banners.json. */
    private Reply banner(Req req) {
        List<String> urls = new ArrayList<>();
        for (Map<String, Object> banner : content.list("banners.json")) {
            urls.add(imageUrl(req, Json.str(banner, "image"), null));
        }
        return Reply.json(Json.obj("banner", urls));
    }

    /**
     * getNewsFestival: {"news":{"title"},"festival":{"title","date","description","image_url"}}.
     * The news is the newest news item's headline; the festival is the one running or next to come
     * (by the server's today), else the last one held.
     */
    private Reply festivalNews(Req req) {
        Map<String, Object> reply = Json.obj();
        List<Map<String, Object>> news = newsNewestFirst();
        if (!news.isEmpty()) {
            reply.put("news", Json.obj("title", Json.str(news.get(0), "title")));
        }
        Map<String, Object> festival = currentFestival(req);
        if (festival != null) {
            reply.put("festival", festival);
        }
        return Reply.json(reply);
    }

    private Map<String, Object> currentFestival(Req req) {
        LocalDate today = state.today();
        Map<String, Object> best = null;
        LocalDate bestStart = null;
        LocalDate bestEnd = null;
        Map<String, Object> last = null;
        LocalDate lastStart = null;
        LocalDate lastEnd = null;
        for (Map<String, Object> festival : Json.objects(content.object("festivals.json").get("festivals"))) {
            Object dates = festival.get("dates");
            if (!(dates instanceof List)) {
                continue;
            }
            for (Object range : (List<?>) dates) {
                if (!(range instanceof List) || ((List<?>) range).size() != 2) {
                    continue;
                }
                LocalDate start = LocalDate.parse(String.valueOf(((List<?>) range).get(0)));
                LocalDate end = LocalDate.parse(String.valueOf(((List<?>) range).get(1)));
                if (!end.isBefore(today) && (bestStart == null || start.isBefore(bestStart))) {
                    best = festival;
                    bestStart = start;
                    bestEnd = end;
                }
                if (lastStart == null || start.isAfter(lastStart)) {
                    last = festival;
                    lastStart = start;
                    lastEnd = end;
                }
            }
        }
        if (best == null) {
            best = last;
            bestStart = lastStart;
            bestEnd = lastEnd;
        }
        if (best == null) {
            return null;
        }
        return Json.obj(
                "title", Json.str(best, "title"),
                "date", dateRange(bestStart, bestEnd),
                "description", Json.str(best, "description"),
                "image_url", imageUrl(req, Json.str(best, "image"), null));
    }

    /** "26 March - 28 March 2026", or "26 March 2026" for one day. */
    static String dateRange(LocalDate start, LocalDate end) {
        if (start.equals(end)) {
            return start.format(DAY_MONTH_YEAR);
        }
        if (start.getYear() == end.getYear()) {
            return start.format(DAY_MONTH) + " - " + end.format(DAY_MONTH_YEAR);
        }
        return start.format(DAY_MONTH_YEAR) + " - " + end.format(DAY_MONTH_YEAR);
    }

    /**
     * getNewsList (?page=N, header image_style): {"total_rows":"N","data":[{id,title,body,event_date,
     * image_url,details_url}]}, newest first, ten a page.
     */
    private Reply newsListing(Req req) {
        List<Map<String, Object>> all = newsNewestFirst();
        String style = req.header("image_style");
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> item : ContentStore.page(all, req.queryInt("page", 0), PAGE_SIZE)) {
            String id = Json.str(item, "id");
            data.add(Json.obj(
                    "id", id,
                    "title", Json.str(item, "title"),
                    "body", Json.str(item, "body"),
                    "event_date", LocalDate.parse(Json.str(item, "date")).format(DAY),
                    "image_url", imageUrl(req, Json.str(item, "image"), style),
                    "details_url", NEWS_PAGE + id));
        }
        return Reply.json(Json.obj("total_rows", Integer.toString(all.size()), "data", data));
    }
}
