package com.renrano.saiapplication.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the trust's servers: one local HTTP server (the JDK's com.sun.net.httpserver) that
 * answers for every host the app names, each under its own path prefix. The app is pointed at it
 * by the system property {@code sai.server} = {@link #baseUrl()} (webaccess/ServerSetting in the
 * app moves each known host's URLs under the host's prefix):
 * <pre>
 *   app.devotee-portal.example  (legacy JSON service, ServiceURLs.HOST_URL_IP)  /app/
 *   web.devotee-portal.example  (its web host, ServiceURLs.HOST_URL_IP_Web)     /web/
 *   www.shrine.example          (Retrofit content API, ApiClient base)          /api/
 *   api.example                 (online-services API, ApiInterface)             /os/
 *   api.postalpincode.in        (pincode lookup)                                /pincode/
 *   online.portal.example       (receipts web front-end)                        /portal/
 *   www.devotee-portal.example  (the trust's site, in the app's web views)      /www/
 *   www.temple-trust.example    (accommodation site, in the app's web view)     /temple/
 * </pre>
 * It answers from the request and its in-memory state ({@link TrustState}); content lists come
 * from the plain JSON files under stubs/server/data/ ({@link ContentStore}), files under
 * data/www/ are served under /app/ (images the replies point to), and the pages under
 * data/site/ under /www/, those under data/temple/ under /temple/.
 * <p>
 * Endpoints so far: the version check, the home screen (banners, festival and news, news list,
 * live darshan URL), the main menu, the device-info save and the push registration. Endpoint
 * classes register their routes on the {@link Router}; add new ones the same way.
 * <p>
 * In a test: {@code TrustServer server = TrustServer.start();
 * System.setProperty("sai.server", server.baseUrl());} before the app's classes load; alone:
 * {@code java com.renrano.saiapplication.stub.TrustServer [port]} (default 8080).
 */
public final class TrustServer {

    /**
     * Path prefixes of the sites whose pages the app's web views show, each with its folder under
     * data/: www.devotee-portal.example (the trust's site) and www.temple-trust.example (accommodation).
     */
    private static final String[][] SITES = {{"/www/", "site"}, {"/temple/", "temple"}};

    /** System property: "true" prints one line per request. */
    public static final String LOG_PROPERTY = "sai.server.log";

    private final HttpServer http;
    private final ExecutorService executor;
    private final TrustState state = new TrustState();
    private final ContentStore content;
    private final Router router = new Router();
    private final boolean log;

    private TrustServer(int port, ContentStore content, boolean log) throws IOException {
        this.content = content;
        this.log = log;
        PortalEndpoints.register(router, state);
        ContentEndpoints.register(router, state, content);
        OnlineServiceEndpoints.register(router, state, content);
        AccountEndpoints.register(router, state, content);
        BookingEndpoints.register(router, state, content);
        CatalogueEndpoints.register(router, state, content);
        PaymentEndpoints.register(router, state, content);
        MediaEndpoints.register(router, state, content);
        TrustInfoEndpoints.register(router, state, content);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AtomicInteger threads = new AtomicInteger();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "trust-server-" + threads.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static TrustServer start() {
        return start(0);
    }

    /** Starts a server on the given port of 127.0.0.1 (0: a free one). */
    public static TrustServer start(int port) {
        try {
            return new TrustServer(port, new ContentStore(ContentStore.findDataDir()),
                    Boolean.getBoolean(LOG_PROPERTY));
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server: " + e.getMessage(), e);
        }
    }

    /** The base URL, e.g. "http://127.0.0.1:PORT/": the value for the app's sai.server setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server's in-memory state. */
    public TrustState state() {
        return state;
    }

    /** The route table (to add endpoints). */
    public Router router() {
        return router;
    }

    /** The data files. */
    public ContentStore content() {
        return content;
    }

    /** Stops the server. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Sets the latest released version code the version check compares with (default: the app's
     * own, 1). A newer one makes the app offer the update. Applies to every running server.
     */
    public static void setLatestVersion(int versionCode) {
        TrustState.setLatestVersionCode(versionCode);
    }

    /** The latest released version code. */
    public static int latestVersion() {
        return TrustState.latestVersionCode();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        Req req = null;
        try {
            req = new Req(exchange);
            reply = router.dispatch(req);
            if (reply == null) {
                reply = staticFile(req);
            }
            if (reply == null) {
                reply = Reply.notFound(req.path());
            }
        } catch (Exception e) {
            System.err.println("[TrustServer] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " failed:");
            e.printStackTrace();
            reply = Reply.json(500, Json.obj("status", 500, "message", "Server error: " + e));
        }
        if (log) {
            System.out.println("[TrustServer] " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " -> " + reply.status());
        }
        try {
            reply.send(exchange, req != null && req.method().equals("HEAD"));
        } finally {
            exchange.close();
        }
    }

    /**
     * GET/HEAD /app/&lt;path&gt;: the file data/www/&lt;path&gt; (images the replies name, and the
     * relative paths the app appends to the legacy host). An image in a style
     * (images/styles/&lt;style&gt;/...) is the original image: the stand-in does not resize.
     * GET/HEAD /www/&lt;link&gt;: the site's page data/site/&lt;link&gt;.html (the query, such as
     * ?view=mobile, is not needed); GET/HEAD /temple/&lt;link&gt;: data/temple/&lt;link&gt;.html.
     */
    private Reply staticFile(Req req) throws IOException {
        if (!(req.method().equals("GET") || req.method().equals("HEAD"))) {
            return null;
        }
        for (String[] site : SITES) {
            if (req.path().startsWith(site[0])) {
                Path page = content.sitePage(site[1], Req.decode(req.path().substring(site[0].length())));
                return page == null ? null : new Reply(200, contentType(page), Files.readAllBytes(page));
            }
        }
        if (!req.path().startsWith(PortalEndpoints.APP)) {
            return null;
        }
        String relative = Req.decode(req.path().substring(PortalEndpoints.APP.length()));
        Path file = content.webFile(relative);
        if (file == null && relative.startsWith("images/styles/")) {
            String rest = relative.substring("images/styles/".length());
            int slash = rest.indexOf('/');
            if (slash > 0) {
                file = content.webFile("images/" + rest.substring(slash + 1));
            }
        }
        if (file == null) {
            return null;
        }
        return new Reply(200, contentType(file), Files.readAllBytes(file));
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) return "image/jpeg";
        if (name.endsWith(".gif")) return "image/gif";
        if (name.endsWith(".webp")) return "image/webp";
        if (name.endsWith(".pdf")) return "application/pdf";
        if (name.endsWith(".mp3")) return "audio/mpeg";
        if (name.endsWith(".mp4")) return "video/mp4";
        if (name.endsWith(".m3u8")) return "application/vnd.apple.mpegurl";
        if (name.endsWith(".json")) return "application/json; charset=UTF-8";
        if (name.endsWith(".html")) return "text/html; charset=UTF-8";
        if (name.endsWith(".txt")) return "text/plain; charset=UTF-8";
        return "application/octet-stream";
    }

    /** Runs the server alone: {@code TrustServer [port]} (default 8080); prints its base URL. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        if (System.getProperty(LOG_PROPERTY) == null) {
            System.setProperty(LOG_PROPERTY, "true");
        }
        TrustServer server = start(port);
        System.out.println("Stand-in server for the trust's services: " + server.baseUrl());
        System.out.println("Data: " + server.content().dir());
        System.out.println("Point the app at it with -Dsai.server=" + server.baseUrl());
        Thread.currentThread().join();
    }
}
