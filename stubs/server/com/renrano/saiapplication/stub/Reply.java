package com.renrano.saiapplication.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server (see TrustServer): one reply, with factories for the formats the
 * app's two channels read (notes/server.md section 2):
 * <ul>
 * <li>the legacy channel reads a body only on 200 (or 400, the error stream); any other status
 *     is an error to it;</li>
 * <li>its "raw string" parser hands the body text to the screen unless it contains "errors",
 *     then reads {"errors":["field,message",...]};</li>
 * <li>a login reply carries the session token in the header ssst-auth-token; the app appends it
 *     to the body as a JSON string, so the body must end exactly in "}";</li>
 * <li>an expired or unknown session is answered with the sign-in HTML page (it contains
 *     &lt;!DOCTYPE html&gt;), as a server redirecting to its login page would;</li>
 * <li>success in several replies is errMsg/errorMessage sent as JSON null (Json writes a Java
 *     null as null).</li>
 * </ul>
 */
public final class Reply {

    /** Header in which the login replies carry the session token. */
    public static final String TOKEN_HEADER = "ssst-auth-token";

    /** What a token must look like so the app's unquoted append still parses as a JSON literal. */
    private static final Pattern TOKEN_SHAPE = Pattern.compile("[A-Za-z][A-Za-z0-9_.-]*");

    private final int status;
    private final String contentType;
    private final byte[] body;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body == null ? new byte[0] : body;
    }

    private static Reply utf8(int status, String contentType, String text) {
        return new Reply(status, contentType + "; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** 200 with the value written as JSON. */
    public static Reply json(Object value) {
        return json(200, value);
    }

    /** The status with the value written as JSON. */
    public static Reply json(int status, Object value) {
        return utf8(status, "application/json", Json.write(value));
    }

    /** 200 with a plain text body (the legacy channel's raw-string replies). */
    public static Reply text(String text) {
        return utf8(200, "text/plain", text);
    }

    /** The status with an HTML body. */
    public static Reply html(int status, String html) {
        return utf8(status, "text/html", html);
    }

    /**
     * 400 with the legacy error list {"errors":["field,message",...]}; the app shows the text after
     * the first comma of each entry.
     */
    public static Reply errors(String... fieldCommaMessage) {
        return json(400, Json.obj("errors", Arrays.asList(fieldCommaMessage)));
    }

    /** The sign-in page a request with a missing, unknown or expired session token gets. */
    public static Reply expiredSession() {
        return html(200, "<!DOCTYPE html>\n<html lang=\"en\">\n<head><meta charset=\"utf-8\">"
                + "<title>Sign in</title></head>\n<body>\n<h1>Your session has expired</h1>\n"
                + "<p>Please sign in again to continue.</p>\n<form method=\"post\" action=\"/app/v1/authenticate\">"
                + "<input name=\"username\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Sign in</button></form>\n</body>\n</html>\n");
    }

    /**
     * 200 login reply: the JSON object as body (ending exactly in "}") and the token in the
     * ssst-auth-token header. The token is a bare word (letters, digits, _ . -, starting with
     * a letter).
     */
    public static Reply login(Map<String, Object> body, String token) {
        if (token == null || !TOKEN_SHAPE.matcher(token).matches()
                || token.equals("true") || token.equals("false") || token.equals("null")) {
            throw new IllegalArgumentException("token must be a bare word: " + token);
        }
        return json(body).header(TOKEN_HEADER, token);
    }

    /** 404 with a small JSON body. */
    public static Reply notFound(String path) {
        return json(404, Json.obj("status", 404, "message", "Not found: " + path));
    }

    /** 405 with a small JSON body. */
    public static Reply methodNotAllowed(String method, String path) {
        return json(405, Json.obj("status", 405, "message", method + " is not allowed on " + path));
    }

    /** Adds a reply header. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public int status() {
        return status;
    }

    /** The body as text (for logging and checks). */
    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    void send(HttpExchange exchange, boolean head) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (head) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
