package com.renrano.saiapplication.stub;

import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * Part of the stand-in server (see TrustServer): trust information lists (board resolutions, work tenure,
 * reports, regulations, appeals, tenders, RTI, recruitment) on the content API (notes/server.md section 4), the
 * legacy first page of tenders (section 3.7), and the documents they link to.
 * <p>
 * The lists come from data/trust/*.json, twenty items a page (the 0-based {@code page} parameter); the list screens
 * ask for the next page when they show the last item and stop at an empty page. Each document named in a list
 * ("file") is served at {@code /api/sites/default/files/trust/<file>} as the one small PDF data/trust/document.pdf;
 * the replies carry its absolute URL on this server.
 */
final class TrustInfoEndpoints {

    /** Items per page: the trust screens' page size. */
    static final int PAGE_SIZE = 20;

    private static final String DATA = "trust/";
    private static final String FILES = "/api/sites/default/files/trust/";
    private static final String[] LISTS = {"reports.json", "regulations.json", "appeals.json", "tenders.json",
            "rti.json", "recruitment.json"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH);

    private final ContentStore content;

    private TrustInfoEndpoints(ContentStore content) {
        this.content = content;
    }

    static void register(Router router, TrustState state, ContentStore content) {
        TrustInfoEndpoints e = new TrustInfoEndpoints(content);
        String api = ContentEndpoints.BASE;
        router.get(api + "webservice-board-of-resolutions", e::boardResolutions);
        router.get(api + "webservice-board-of-resolutions-details", e::boardResolutionDetails);
        router.get(api + "webservice-work-tenure", req -> Reply.json(Json.obj("data", e.list("work_tenure.json"))));
        router.get(api + "webservice-reports", req -> e.page(req, "reports.json", r -> Json.obj(
                "title", Json.str(r, "title"),
                "download_annual_report_url", e.fileUrl(req, r))));
        router.get(api + "GetSansthanRegulations", req -> e.page(req, "regulations.json", r -> Json.obj(
                "regulation_title", Json.str(r, "title"),
                "regulation_body", r.get("body"),
                "regulations_download", e.fileUrl(req, r),
                "regulation_year", Json.str(r, "year"))));
        router.get(api + "webservice-appeal", req -> e.page(req, "appeals.json", r -> Json.obj(
                "title", Json.str(r, "title"),
                "download", e.fileUrl(req, r))));
        router.get(api + "webservice-tenders", req -> e.page(req, "tenders.json", r -> Json.obj(
                "title", Json.str(r, "title"),
                "tender_date", day(r),
                "document", e.fileUrl(req, r),
                "tender_ref_no", Json.str(r, "ref"),
                "tender_type", Json.str(r, "type"))));
        router.get(api + "webservice-rti-listing", req -> e.page(req, "rti.json", r -> Json.obj(
                "title", Json.str(r, "title"),
                "revised_date", Json.str(r, "revised"),
                "revised_on", Json.str(r, "revised"),
                "rti_document", e.fileUrl(req, r))));
        // the recruitment list is asked for without a page: all of it
        router.get(api + "webservice-recuitments-listing", req -> e.page(req, "recruitment.json", r -> Json.obj(
                "title", Json.str(r, "title"),
                "notificationNumber", Json.str(r, "notification"),
                "lastDateOfRegistration", Json.str(r, "last_date"),
                "recruitment_PDF", e.fileUrl(req, r)), Integer.MAX_VALUE));
        router.get(PortalEndpoints.APP + "shirdiContent/shirdiContent/TendersNdQuotatons", e::legacyTenders);
        router.get(FILES + "{file}", e::document);
    }

    private List<Map<String, Object>> list(String name) {
        return content.list(DATA + name);
    }

    private String fileUrl(Req req, Map<String, Object> item) {
        return req.baseUrl() + FILES.substring(1) + Json.str(item, "file");
    }

    private static String day(Map<String, Object> tender) {
        return LocalDate.parse(Json.str(tender, "date")).format(DAY);
    }

    private Reply page(Req req, String name, Function<Map<String, Object>, Map<String, Object>> shape) {
        return page(req, name, shape, PAGE_SIZE);
    }

    /** {"total_rows":"N","data":[...]}: one page of the data file's items, in the file's order. */
    private Reply page(Req req, String name, Function<Map<String, Object>, Map<String, Object>> shape, int size) {
        List<Map<String, Object>> all = list(name);
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> item : ContentStore.page(all, req.queryInt("page", 0), size)) {
            data.add(shape.apply(item));
        }
        return Reply.json(Json.obj("total_rows", Integer.toString(all.size()), "data", data));
    }

    /** getBoardofResolutions: {"data":[{id,title}]}, one entry a year, newest first. */
    private Reply boardResolutions(Req req) {
        return page(req, "board_resolutions.json", r -> Json.obj("id", Json.str(r, "id"), "title", Json.str(r, "title")));
    }

    /**
     * getBORDetail (?nid=id): {"data":{"&lt;kind of meeting&gt;":[{date,download}],...}}, the meetings of that year
     * (the app reads the object by hand, key by key). An unknown id is 404.
     */
    private Reply boardResolutionDetails(Req req) {
        for (Map<String, Object> year : list("board_resolutions.json")) {
            if (!Json.str(year, "id").equals(req.query("nid"))) {
                continue;
            }
            Map<String, Object> data = Json.obj();
            @SuppressWarnings("unchecked")
            Map<String, Object> meetings = (Map<String, Object>) year.get("meetings");
            for (Map.Entry<String, Object> kind : meetings.entrySet()) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> m : Json.objects(kind.getValue())) {
                    rows.add(Json.obj("date", Json.str(m, "date"), "download", fileUrl(req, m)));
                }
                data.put(kind.getKey(), rows);
            }
            return Reply.json(Json.obj("data", data));
        }
        return Reply.notFound(req.path());
    }

    /** Legacy WS_TendersNdQuotatons: a JSON array, the first page of tenders (the API serves the pages after it). */
    private Reply legacyTenders(Req req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : ContentStore.page(list("tenders.json"), 0, PAGE_SIZE)) {
            rows.add(Json.obj("title", Json.str(t, "title"), "type", Json.str(t, "type"),
                    "tenderRefNo", Json.str(t, "ref"), "dateofIssue", day(t), "downloadLink", fileUrl(req, t)));
        }
        return Reply.json(rows);
    }

    /** A document some list names: the trust's small PDF. Any other name is 404. */
    private Reply document(Req req) throws Exception {
        String file = req.pathVar("file");
        List<Map<String, Object>> named = new ArrayList<>();
        for (String name : LISTS) {
            named.addAll(list(name));
        }
        for (Map<String, Object> year : list("board_resolutions.json")) {
            for (Object kind : ((Map<?, ?>) year.get("meetings")).values()) {
                named.addAll(Json.objects(kind));
            }
        }
        for (Map<String, Object> item : named) {
            if (Json.str(item, "file").equals(file)) {
                return new Reply(200, "application/pdf", Files.readAllBytes(content.dir().resolve(DATA + "document.pdf")));
            }
        }
        return Reply.notFound(req.path());
    }
}
