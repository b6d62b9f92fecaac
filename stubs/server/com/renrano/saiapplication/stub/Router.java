package com.renrano.saiapplication.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in server (see TrustServer): the route table. A pattern is a full path whose
 * segments are literal or "{name}" (one segment, read back with Req.pathVar), e.g.
 * "/app/mob/v1/common/user/detail/{userId}". A trailing slash in the request is ignored.
 */
public final class Router {

    /** One endpoint: answers a request from it and the server's state. */
    public interface Endpoint {
        Reply handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Endpoint endpoint;

        Route(String method, String pattern, Endpoint endpoint) {
            this.method = method;
            this.segments = split(pattern);
            this.endpoint = endpoint;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segments.length) {
                return null;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < segments.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    vars.put(s.substring(1, s.length() - 1), Req.decode(path[i]));
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }

    /** Adds a GET route. */
    public Router get(String pattern, Endpoint endpoint) {
        return add("GET", pattern, endpoint);
    }

    /** Adds a POST route. */
    public Router post(String pattern, Endpoint endpoint) {
        return add("POST", pattern, endpoint);
    }

    /** Adds a route for a method. */
    public synchronized Router add(String method, String pattern, Endpoint endpoint) {
        routes.add(new Route(method.toUpperCase(), pattern, endpoint));
        return this;
    }

    /**
     * The reply of the matching route; null when no route has this path. A path that matches only
     * with another method gets 405.
     */
    Reply dispatch(Req req) throws Exception {
        String[] path = split(req.path());
        boolean pathKnown = false;
        List<Route> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(routes);
        }
        for (Route route : snapshot) {
            Map<String, String> vars = route.match(path);
            if (vars == null) {
                continue;
            }
            String method = req.method().equals("HEAD") ? "GET" : req.method();
            if (!route.method.equals(method)) {
                pathKnown = true;
                continue;
            }
            req.setPathVars(Collections.unmodifiableMap(vars));
            return route.endpoint.handle(req);
        }
        return pathKnown ? Reply.methodNotAllowed(req.method(), req.path()) : null;
    }
}
