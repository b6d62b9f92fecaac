package com.renrano.saiapplication.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in server (see TrustServer): one request as the endpoints see it: method,
 * path, query parameters, headers, body, and the values of the route's {name} segments.
 */
public final class Req {

    private final HttpExchange exchange;
    private final String method;
    private final String path;
    private final Map<String, String> query;
    private final String body;
    private Map<String, String> pathVars = Collections.emptyMap();
    private Map<String, Object> bodyObject;
    private boolean bodyParsed;

    Req(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase();
        this.path = exchange.getRequestURI().getRawPath();
        this.query = parseQuery(exchange.getRequestURI().getRawQuery());
        this.body = readBody(exchange.getRequestBody());
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(name), decode(value));
        }
        return map;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    void setPathVars(Map<String, String> pathVars) {
        this.pathVars = pathVars;
    }

    /** The HTTP method in upper case. */
    public String method() {
        return method;
    }

    /** The raw request path, e.g. "/api/en/api/banner". */
    public String path() {
        return path;
    }

    /** A query parameter (decoded), or null. */
    public String query(String name) {
        return query.get(name);
    }

    /** A query parameter as an int, or the fallback when it is missing or not a number. */
    public int queryInt(String name, int fallback) {
        String value = query.get(name);
        if (value == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A request header, or null. */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The value of the route's {name} path segment (decoded), or null. */
    public String pathVar(String name) {
        return pathVars.get(name);
    }

    /** The body as text ("" when there is none). */
    public String body() {
        return body;
    }

    /** The body parsed as a JSON object, or null when it is empty or not a JSON object. */
    public Map<String, Object> json() {
        if (!bodyParsed) {
            bodyObject = Json.parseObject(body);
            bodyParsed = true;
        }
        return bodyObject;
    }

    /** The body parsed as form fields (application/x-www-form-urlencoded). */
    public Map<String, String> form() {
        return parseQuery(body);
    }

    /**
     * This server's base URL as the client reached it, e.g. "http://127.0.0.1:8080/", for the
     * absolute URLs (images, streams) the replies carry.
     */
    public String baseUrl() {
        String host = header("Host");
        if (host == null || host.isEmpty()) {
            host = exchange.getLocalAddress().getHostString() + ":" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host + "/";
    }
}
