package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Matches "METHOD /path/{name}/..." patterns to handlers. */
final class Router {

    interface Handler {
        Object handle(Http.Request req, Map<String, String> p);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.substring(1).split("/", -1);
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    void get(String pattern, Handler h) {
        routes.add(new Route("GET", pattern, h));
    }

    void post(String pattern, Handler h) {
        routes.add(new Route("POST", pattern, h));
    }

    /** The handler's result, or null when no pattern matches the path. */
    Object dispatch(Http.Request req) {
        String[] segs = req.path.substring(1).split("/", -1);
        boolean pathMatched = false;
        for (Route r : routes) {
            Map<String, String> p = match(r.parts, segs);
            if (p == null) continue;
            pathMatched = true;
            if (!r.method.equals(req.method)) continue;
            return r.handler.handle(req, p);
        }
        if (pathMatched) throw new Http.HttpError(405, "method not allowed");
        return null;
    }

    private static Map<String, String> match(String[] parts, String[] segs) {
        if (parts.length != segs.length) return null;
        Map<String, String> p = new LinkedHashMap<>();
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (part.startsWith("{") && part.endsWith("}")) {
                p.put(part.substring(1, part.length() - 1), Http.decode(segs[i]));
            } else if (!part.equals(segs[i])) {
                return null;
            }
        }
        return p;
    }
}
