/*
 * Registers one handler per content route on the router, all sharing a single instance that holds
 * the TrustState and ContentStore; some routes pass a data file or book key through a lambda, so
 * one method serves two screens, and the media file routes are added last through
 * MediaFiles.register. Each handler reads its records from the content store, copies the needed
 * fields into new JSON maps, and pages them through the shared page helper by the request's page
 * number. An id that matches nothing gives 404 only for news and press details; every other lookup
 * falls through to an empty list. Only festivals uses the server's date, taking it from the state
 * to choose each festival's date range.
 */
package com.renrano.saiapplication.stub;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in server (see TrustServer): the content screens of the app's
 * Retrofit content API (notes/server.md section 4; calls arrive as /api/en/api/&lt;name&gt;):
 * news and press details, press list, events, photo gallery, videos, audio and aartis, Sai
 * Satcharitra and Sai Leela, downloads, invitations, festivals and FAQ. Lists come from the data
 * files under data/media/ (and data/news.json, data/festivals.json), paged by the 0-based
 * {@code page} parameter with the page size each screen counts on (the lists stop at an empty
 * page). The media files the replies point to (audio, PDF documents, aarti lyrics pages) are made
 * by {@link MediaFiles}, served under /app/media/.
 */
final class MediaEndpoints {

    private static final String BASE = ContentEndpoints.BASE;
    private static final String SITE = "https://www.devotee-portal.example/";

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter LONG_DAY = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter WEEK_DAY = DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter MONTH_KEY = DateTimeFormatter.ofPattern("MM/yyyy", Locale.ENGLISH);

    private final TrustState state;
    private final ContentStore content;

    private MediaEndpoints(TrustState state, ContentStore content) {
        this.state = state;
        this.content = content;
    }

    static void register(Router router, TrustState state, ContentStore content) {
        MediaEndpoints e = new MediaEndpoints(state, content);
        router.get(BASE + "webservice-news-details", req -> e.newsDetails(req, "news.json", "news/"));
        router.get(BASE + "webservice-press-details", req -> e.newsDetails(req, "media/press.json", "press-media/"));
        router.get(BASE + "webservice-press-listing", e::pressListing);
        router.get(BASE + "webservice-events-listing", e::eventsListing);
        router.get(BASE + "webservice-event-details", e::eventDetails);
        router.get(BASE + "webservice-photo-by-year", e::photoYears);
        router.get(BASE + "wheservice-gallery-by-year-festival", e::photos);
        router.get(BASE + "GetVideosListing", e::videos);
        router.get(BASE + "webservice-audio-listing", e::audioListing);
        router.get(BASE + "webservice-audio-details", e::audioDetails);
        router.get(BASE + "webservice-aarti", e::aartis);
        router.get(BASE + "webservice-sai-satcharitra", req -> e.books(req, "satcharitra"));
        router.get(BASE + "satcharitra-details", req -> e.bookDetails(req, "satcharitra", "chapters"));
        router.get(BASE + "webservice-saileela", req -> e.books(req, "saileela"));
        router.get(BASE + "saileela-details", req -> e.bookDetails(req, "saileela", "articles"));
        router.get(BASE + "webservice-download-day", e::downloadDays);
        router.get(BASE + "webservice-download-by-id", e::downloadDay);
        router.get(BASE + "webservice-invitation-year-festival", e::invitations);
        router.get(BASE + "festivals", e::festivals);
        router.get(BASE + "GetFaqListing", e::faq);
        MediaFiles.register(router, content);
    }

    // region helpers

    /** {"total_rows":"N","data":[one page]}. */
    private static Reply page(Req req, List<Map<String, Object>> all, int size) {
        return Reply.json(Json.obj("total_rows", Integer.toString(all.size()),
                "data", ContentStore.page(all, req.queryInt("page", 0), size)));
    }

    private static String image(Req req, Map<String, Object> item, String key) {
        return ContentEndpoints.imageUrl(req, Json.str(item, key), req.header("image_style"));
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
        for (Map<String, Object> item : items) {
            if (value != null && value.equals(Json.str(item, key))) {
                return item;
            }
        }
        return null;
    }

    private List<Map<String, Object>> newestFirst(String file) {
        List<Map<String, Object>> items = new ArrayList<>(content.list(file));
        items.sort(Comparator.comparing((Map<String, Object> item) -> Json.str(item, "date")).reversed());
        return items;
    }

    // endregion

    /**
     * getNewsDetails / getPressDetials (?id=): {"data":{title,image_url,body,post_date,id,name_date,
     * share_url,image_array}}; 404 for an unknown id.
     */
    private Reply newsDetails(Req req, String file, String pagePath) {
        Map<String, Object> item = find(content.list(file), "id", req.query("id"));
        if (item == null) {
            return Reply.notFound(req.path());
        }
        LocalDate date = LocalDate.parse(Json.str(item, "date"));
        String image = image(req, item, "image");
        List<String> images = new ArrayList<>();
        if (!image.isEmpty()) {
            images.add(image);
        }
        return Reply.json(Json.obj("data", Json.obj(
                "title", Json.str(item, "title"),
                "image_url", image,
                "body", Json.str(item, "body"),
                "post_date", date.format(LONG_DAY),
                "id", Json.str(item, "id"),
                "name_date", date.format(WEEK_DAY),
                "share_url", SITE + pagePath + Json.str(item, "id"),
                "image_array", images)));
    }

    /** getPressMediaList (?page=, header image_style): press releases, newest first, ten a page. */
    private Reply pressListing(Req req) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> item : newestFirst("media/press.json")) {
            data.add(Json.obj(
                    "id", Json.str(item, "id"),
                    "title", Json.str(item, "title"),
                    "body", Json.str(item, "body"),
                    "press_date", LocalDate.parse(Json.str(item, "date")).format(DAY),
                    "image_url", image(req, item, "image"),
                    "details_url", SITE + "press-media/" + Json.str(item, "id")));
        }
        return page(req, data, ContentEndpoints.PAGE_SIZE);
    }

    /** The events of data/media/events.json as days ({eventDay, Events:[...]}) by month, in date order. */
    private Map<YearMonth, List<Map<String, Object>>> eventDaysByMonth() {
        Map<LocalDate, List<Map<String, Object>>> byDay = new TreeMap<>();
        for (Map<String, Object> event : content.list("media/events.json")) {
            LocalDate date = LocalDate.parse(Json.str(event, "date"));
            byDay.computeIfAbsent(date, d -> new ArrayList<>()).add(Json.obj(
                    "venue", Json.str(event, "venue"),
                    "time", Json.str(event, "time"),
                    "program_details", Json.str(event, "details"),
                    "event_full_date", date.format(LONG_DAY) + " " + Json.str(event, "time"),
                    "title", Json.str(event, "title")));
        }
        Map<YearMonth, List<Map<String, Object>>> byMonth = new TreeMap<>();
        for (Map.Entry<LocalDate, List<Map<String, Object>>> day : byDay.entrySet()) {
            byMonth.computeIfAbsent(YearMonth.from(day.getKey()), m -> new ArrayList<>())
                    .add(Json.obj("eventDay", day.getKey().format(WEEK_DAY), "Events", day.getValue()));
        }
        return byMonth;
    }

    /**
     * getEvents (?page=): the months with events, twenty a page: {name:"March 2026",
     * eventDetailResponse:{data:[first page of that month's days]}}.
     */
    private Reply eventsListing(Req req) {
        List<Map<String, Object>> months = new ArrayList<>();
        for (Map.Entry<YearMonth, List<Map<String, Object>>> month : eventDaysByMonth().entrySet()) {
            List<Map<String, Object>> days = month.getValue();
            months.add(Json.obj("name", month.getKey().format(MONTH), "eventDetailResponse", Json.obj(
                    "total_rows", Integer.toString(days.size()),
                    "data", ContentStore.page(days, 0, ContentEndpoints.PAGE_SIZE))));
        }
        return page(req, months, 20);
    }

    /** getEventDetails (?date[value][date]=MM/yyyy&page=): that month's days, ten a page. */
    private Reply eventDetails(Req req) {
        List<Map<String, Object>> days = new ArrayList<>();
        try {
            days = eventDaysByMonth().getOrDefault(YearMonth.parse(req.query("date[value][date]"), MONTH_KEY), days);
        } catch (RuntimeException badMonth) {
            // an unknown month key has no events
        }
        return page(req, days, ContentEndpoints.PAGE_SIZE);
    }

    /**
     * getPhotos (header image_style): the gallery years, newest first: {id,name:year,image_url,
     * festivals:[{id,event,gallery_year}]}.
     */
    private Reply photoYears(Req req) {
        List<Map<String, Object>> years = new ArrayList<>();
        for (Map<String, Object> year : content.list("media/photos.json")) {
            List<Map<String, Object>> festivals = new ArrayList<>();
            for (Map<String, Object> festival : Json.objects(year.get("festivals"))) {
                festivals.add(Json.obj("id", Json.str(festival, "id"), "event", Json.str(festival, "event"),
                        "gallery_year", Json.str(year, "year")));
            }
            years.add(Json.obj("id", Json.integer(year, "id"), "name", Json.integer(year, "year"),
                    "image_url", image(req, year, "image"), "festivals", festivals));
        }
        years.sort(Comparator.comparing((Map<String, Object> y) -> (Long) y.get("name")).reversed());
        return Reply.json(Json.obj("total_rows", Integer.toString(years.size()), "data", years));
    }

    /** getPhotoDetails (header image_style, ?year=&id=&page=): one festival's photos, ten a page. */
    private Reply photos(Req req) {
        List<Map<String, Object>> photos = new ArrayList<>();
        Map<String, Object> year = find(content.list("media/photos.json"), "year", req.query("year"));
        Map<String, Object> festival = year == null ? null : find(Json.objects(year.get("festivals")), "id", req.query("id"));
        if (festival != null) {
            for (Object path : (List<?>) festival.get("photos")) {
                photos.add(Json.obj("image_url", ContentEndpoints.imageUrl(req, (String) path, req.header("image_style"))));
            }
        }
        return page(req, photos, ContentEndpoints.PAGE_SIZE);
    }

    /** getVideo (?page=): {title,Body,video:{input,video_id}}, ten a page. */
    private Reply videos(Req req) {
        List<Map<String, Object>> videos = new ArrayList<>();
        for (Map<String, Object> video : content.list("media/videos.json")) {
            String id = Json.str(video, "video_id");
            videos.add(Json.obj("title", Json.str(video, "title"), "Body", Json.str(video, "body"),
                    "video", Json.obj("input", "https://www.youtube.com/watch?v=" + id, "video_id", id)));
        }
        return page(req, videos, ContentEndpoints.PAGE_SIZE);
    }

    private Map<String, Object> audio() {
        return content.object("media/audio.json");
    }

    /** getAudio (?page=): the audio albums {id,name}, twenty a page. */
    private Reply audioListing(Req req) {
        List<Map<String, Object>> albums = new ArrayList<>();
        for (Map<String, Object> album : Json.objects(audio().get("albums"))) {
            albums.add(Json.obj("id", Json.str(album, "id"), "name", Json.str(album, "name")));
        }
        return page(req, albums, 20);
    }

    /**
     * getMediaAudio / getAartiDetail (?id=&page=): the tracks of an album, or of an aarti's media
     * page, twenty a page: {name,aarti_file_url,time,audio_lyrics (a page's address, when the
     * track has lyrics)}.
     */
    private Reply audioDetails(Req req) {
        String id = req.query("id");
        Map<String, Object> page = find(Json.objects(audio().get("albums")), "id", id);
        if (page == null) {
            page = find(Json.objects(audio().get("aartis")), "media_page_id", id);
        }
        List<Map<String, Object>> tracks = new ArrayList<>();
        for (Map<String, Object> track : Json.objects(page == null ? null : page.get("tracks"))) {
            String file = Json.str(track, "file");
            Map<String, Object> item = Json.obj("name", Json.str(track, "name"),
                    "aarti_file_url", MediaFiles.url(req, "audio/" + file), "time", Json.str(track, "time"));
            if (Json.str(track, "lyrics") != null) {
                item.put("audio_lyrics", MediaFiles.url(req, "lyrics/" + MediaFiles.lyricsPage(file)));
            }
            tracks.add(item);
        }
        return page(req, tracks, 20);
    }

    /** getAarti (?page=): the daily aartis {name,term_description:time,media_page_id}, twenty a page. */
    private Reply aartis(Req req) {
        List<Map<String, Object>> aartis = new ArrayList<>();
        for (Map<String, Object> aarti : Json.objects(audio().get("aartis"))) {
            aartis.add(Json.obj("name", Json.str(aarti, "name"), "term_description", Json.str(aarti, "time"),
                    "media_page_id", Json.str(aarti, "media_page_id")));
        }
        return page(req, aartis, 20);
    }

    /**
     * getSaiSatcharitra / getSaiLeela (?page=): the languages of the Satcharitra or the issues of
     * Sai Leela {id,title[,sai_leela_document]}, twenty a page.
     */
    private Reply books(Req req, String book) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> item : Json.objects(content.object("media/texts.json").get(book))) {
            Map<String, Object> row = Json.obj("id", Json.str(item, "id"), "title", Json.str(item, "title"));
            if (Json.str(item, "file") != null) {
                row.put("sai_leela_document", MediaFiles.url(req, "docs/" + Json.str(item, "file")));
            }
            items.add(row);
        }
        return page(req, items, 20);
    }

    /**
     * getSaiSatchartiryaDetail / getSaiLeelaDetail (?nid=&page=): the documents of one language or
     * issue {title,sub_title,sai_leela_document:PDF address}, twenty a page.
     */
    private Reply bookDetails(Req req, String book, String parts) {
        Map<String, Object> item = find(Json.objects(content.object("media/texts.json").get(book)), "id", req.query("nid"));
        List<Map<String, Object>> documents = new ArrayList<>();
        for (Map<String, Object> doc : Json.objects(item == null ? null : item.get(parts))) {
            documents.add(Json.obj("title", Json.str(doc, "title"), "sub_title", Json.str(doc, "sub_title"),
                    "sai_leela_document", MediaFiles.url(req, "docs/" + Json.str(doc, "file"))));
        }
        return page(req, documents, 20);
    }

    /** getDownloads (?page=): the download days {id,date,description,image_url}, ten a page. */
    private Reply downloadDays(Req req) {
        List<Map<String, Object>> days = new ArrayList<>();
        for (Map<String, Object> day : content.list("media/downloads.json")) {
            days.add(Json.obj("id", Json.str(day, "id"), "date", Json.str(day, "date"),
                    "description", Json.str(day, "description"), "image_url", image(req, day, "image")));
        }
        return page(req, days, ContentEndpoints.PAGE_SIZE);
    }

    /** getDownloadDetail (?id=): the images of one day {title,image_url,id}; none for an unknown day. */
    private Reply downloadDay(Req req) {
        Map<String, Object> day = find(content.list("media/downloads.json"), "id", req.query("id"));
        List<Map<String, Object>> images = new ArrayList<>();
        for (Map<String, Object> item : Json.objects(day == null ? null : day.get("items"))) {
            images.add(Json.obj("title", Json.str(item, "title"), "image_url", image(req, item, "image"),
                    "id", Json.str(item, "id")));
        }
        return Reply.json(Json.obj("total_rows", Integer.toString(images.size()), "data", images));
    }

    /**
     * getInvitation (header image_style): the invitation years, newest first {name:year,id,image_url,
     * festivals:[{title,id,name,festival_id,download_url:PDF,custom_date,invitation_date,image_url}]}.
     */
    private Reply invitations(Req req) {
        List<Map<String, Object>> years = new ArrayList<>();
        for (Map<String, Object> year : content.list("media/invitations.json")) {
            List<Map<String, Object>> festivals = new ArrayList<>();
            for (Map<String, Object> f : Json.objects(year.get("festivals"))) {
                festivals.add(Json.obj("title", Json.str(f, "title"), "id", Json.str(f, "id"),
                        "name", Json.str(f, "title"), "festival_id", Json.str(f, "festival_id"),
                        "download_url", MediaFiles.url(req, "docs/" + Json.str(f, "file")),
                        "custom_date", Json.str(f, "date"), "invitation_date", Json.str(f, "invitation_date"),
                        "image_url", image(req, f, "image")));
            }
            years.add(Json.obj("name", Json.integer(year, "year"), "id", Json.integer(year, "id"),
                    "image_url", image(req, year, "image"), "festivals", festivals));
        }
        years.sort(Comparator.comparing((Map<String, Object> y) -> (Long) y.get("name")).reversed());
        return Reply.json(Json.obj("total_rows", Integer.toString(years.size()), "data", years));
    }

    /**
     * getFestival: {desc, festival_data:[{title,image,duration,details:[{day_name,day_info,date}]}]},
     * each festival at its running or next celebration (by the server's today, else its last one),
     * soonest first; the programme's days fall on the celebration's days.
     */
    private Reply festivals(Req req) {
        Map<String, Object> file = content.object("festivals.json");
        LocalDate today = state.today();
        List<Object[]> rows = new ArrayList<>();
        for (Map<String, Object> festival : Json.objects(file.get("festivals"))) {
            LocalDate[] next = null;
            LocalDate[] last = null;
            for (Object range : (List<?>) festival.get("dates")) {
                LocalDate[] r = {LocalDate.parse(String.valueOf(((List<?>) range).get(0))),
                        LocalDate.parse(String.valueOf(((List<?>) range).get(1)))};
                if (!r[1].isBefore(today) && (next == null || r[0].isBefore(next[0]))) {
                    next = r;
                }
                if (last == null || r[0].isAfter(last[0])) {
                    last = r;
                }
            }
            LocalDate[] when = next != null ? next : last;
            List<Map<String, Object>> details = new ArrayList<>();
            List<Map<String, Object>> programme = Json.objects(festival.get("programme"));
            for (int i = 0; i < programme.size(); i++) {
                LocalDate day = when[0].plusDays(i).isAfter(when[1]) ? when[1] : when[0].plusDays(i);
                details.add(Json.obj("day_name", Json.str(programme.get(i), "day_name"),
                        "day_info", Json.str(programme.get(i), "day_info"), "date", day.format(WEEK_DAY)));
            }
            rows.add(new Object[]{next == null, when[0], Json.obj("title", Json.str(festival, "title"),
                    "image", ContentEndpoints.imageUrl(req, Json.str(festival, "image"), null),
                    "duration", ContentEndpoints.dateRange(when[0], when[1]), "details", details)});
        }
        rows.sort(Comparator.comparing((Object[] r) -> (Boolean) r[0]).thenComparing(r -> (LocalDate) r[1]));
        List<Object> data = new ArrayList<>();
        for (Object[] row : rows) {
            data.add(row[2]);
        }
        return Reply.json(Json.obj("desc", Json.str(file, "description"), "festival_data", data));
    }

    /** getFaqListing (?page=): {question,answer}, twenty a page. */
    private Reply faq(Req req) {
        return page(req, content.list("media/faq.json"), 20);
    }
}
