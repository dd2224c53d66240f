package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Market.Bar;
import stubserver.Market.Sym;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubserver.Market.num;
import static stubserver.Market.pct;

/**
 * The dow-api REST API (/dow-api/...): Dow 50 lists, the member's three-cycle symbol list, the
 * three-cycle day and minute charts and the RSI strategy lists. Shapes follow the app's
 * SerializedName keys and the JsonObject keys its charts read.
 */
final class DowRoutes {

    static final int MAX_MEMBER_SYMBOLS = 39;

    private final StubServer server;
    private final Market market;
    private final Router router = new Router();
    private final Map<String, List<String>> memberSymbols = new ConcurrentHashMap<>();

    DowRoutes(StubServer server) {
        this.server = server;
        this.market = server.market;
        String a = "/dow-api/api";
        router.get(a + "/dow50/list", (q, p) -> dow50(null));
        router.get(a + "/dow50/tse", (q, p) -> dow50("TWSE"));
        router.get(a + "/dow50/otc", (q, p) -> dow50("OTC"));
        router.get(a + "/dow3a/memberStockList/{memberId}", (q, p) -> memberStockList(p.get("memberId")));
        router.post(a + "/dow3a/memberStockUpdate", (q, p) -> memberStockUpdate(q));
        router.get(a + "/dow3a/dk/{day}/{symbol}/{n}", (q, p) -> chart(market.require(p.get("symbol")),
                OwlRoutes.intOf(p.get("day")), OwlRoutes.intOf(p.get("n")), false));
        router.get(a + "/dow3a/mk/{day}/{symbol}/{n}", (q, p) -> chart(market.require(p.get("symbol")),
                OwlRoutes.intOf(p.get("day")), OwlRoutes.intOf(p.get("n")), true));
        router.get(a + "/rsiValue/history/{symbol}/{n}", (q, p) -> rsiHistory(market.require(p.get("symbol")), OwlRoutes.intOf(p.get("n"))));
        router.get(a + "/rsiValue/ohlc/{symbol}/{n}", (q, p) -> rsiOhlc(market.require(p.get("symbol")), OwlRoutes.intOf(p.get("n"))));
        router.get(a + "/rsiValue/taiex", (q, p) -> Http.Response.text(200, taiexTrend()));
        router.get(a + "/rsiValue/weekValue", (q, p) -> weekValue());
        router.get(a + "/rsiValue/longList", (q, p) -> strategyList(true));
        router.get(a + "/rsiValue/shortList", (q, p) -> strategyList(false));
    }

    Http.Response handle(Http.Request req) {
        if (req.path.equals("/dow-api/auth")) return auth(req);
        if (!server.tokens.valid(req.bearer(), "dow")) return Http.Response.text(401, "invalid or missing token");
        Object result = router.dispatch(req);
        if (result == null) throw new Http.HttpError(404, "no such endpoint " + req.path);
        if (result instanceof Http.Response) return (Http.Response) result;
        return Http.Response.json(result);
    }

    private Http.Response auth(Http.Request req) {
        if (!"POST".equals(req.method)) throw new Http.HttpError(405, "POST only");
        Map<String, String> f = req.form();
        if (!StubServer.LOGIC_APP_ID.equals(f.get("appId")) || !StubServer.LOGIC_APP_SECRET.equals(f.get("appSecret")))
            return Http.Response.text(401, "bad app credentials");
        JsonObject o = new JsonObject();
        o.addProperty("token", server.tokens.issue("dow", f.get("appId")));
        return Http.Response.json(o);
    }

    // ---- Dow 50 ----

    /** Down50ListItem rows of the stocks with financials, ranked by the mean of their six factor ranks. */
    private JsonArray dow50(String exchange) {
        Tables t = server.owl.tables;
        List<JsonObject> items = new ArrayList<>();
        for (Sym s : market.stocks()) {
            if (s.quarters.isEmpty() || exchange != null && !exchange.equals(s.exchange)) continue;
            double close = s.previousClose();
            double mv = s.shares * close;
            List<String> q = s.quarters.get(s.quarters.size() - 1);
            double revenue = 0;
            for (List<String> r : Market.last(s.quarters, 4)) revenue += Double.parseDouble(r.get(1)) * 1e8;
            double gm = Double.parseDouble(q.get(2));
            double eps = t.eps4(s);
            double net = eps * s.shares / 10;
            double equity = t.bps(s) * s.shares / 10;
            double debt = equity * 0.6;
            double cash = equity * 0.35;
            double ebit = net * 1.15;
            double ev = mv + debt - cash;
            JsonObject o = new JsonObject();
            o.addProperty("symbol", s.no);
            o.addProperty("市值", num(Math.round(mv)));
            o.addProperty("總股本", num(s.shares));
            o.addProperty("每股面額", "10");
            o.addProperty("股息殖利率", pct(100 * t.lastDividend(s) / close));
            o.addProperty("股價營收比", pct(mv / revenue));
            o.addProperty("企業價值倍數", pct(ev / ebit));
            o.addProperty("毛利率", pct(gm));
            o.addProperty("營業成本", num(Math.round(revenue * (1 - gm / 100))));
            o.addProperty("本期淨利", num(Math.round(net)));
            o.addProperty("營業收入合計", num(Math.round(revenue)));
            o.addProperty("總現金", num(Math.round(cash)));
            o.addProperty("總負債", num(Math.round(debt)));
            o.addProperty("roe", pct(100 * net / equity));
            o.addProperty("ebit", num(Math.round(ebit)));
            items.add(o);
        }
        rank(items, "rank股價營收比", "股價營收比", true);
        rank(items, "rank殖利率", "股息殖利率", false);
        rank(items, "rank毛利率", "毛利率", false);
        rank(items, "rank企業價值倍數", "企業價值倍數", true);
        rank(items, "rank股東權益", "roe", false);
        rank(items, "rank資本回報", "ebit", false);
        items.sort(Comparator.comparingDouble(DowRoutes::meanRank));
        JsonArray out = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).addProperty("rank", String.valueOf(i + 1));
            out.add(items.get(i));
        }
        return out;
    }

    private static void rank(List<JsonObject> items, String rankKey, String valueKey, boolean ascending) {
        List<JsonObject> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingDouble(o -> (ascending ? 1 : -1) * o.get(valueKey).getAsDouble()));
        for (int i = 0; i < sorted.size(); i++) sorted.get(i).addProperty(rankKey, String.valueOf(i + 1));
    }

    private static double meanRank(JsonObject o) {
        double sum = 0;
        for (String k : new String[]{"rank股價營收比", "rank殖利率", "rank毛利率", "rank企業價值倍數", "rank股東權益", "rank資本回報"})
            sum += o.get(k).getAsDouble();
        return sum / 6;
    }

    // ---- member symbols ----

    private JsonObject memberStockList(String memberId) {
        JsonObject o = new JsonObject();
        o.addProperty("memberId", memberId);
        JsonArray a = new JsonArray();
        for (String s : memberSymbols.getOrDefault(memberId, List.of())) a.add(s);
        o.add("symbols", a);
        return o;
    }

    private Integer memberStockUpdate(Http.Request q) {
        JsonObject body = Http.GSON.fromJson(q.bodyText(), JsonObject.class);
        if (body == null || !body.has("memberId") || !body.has("symbols"))
            throw new Http.HttpError(400, "memberId and symbols required");
        List<String> symbols = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("symbols")) {
            String s = e.getAsString();
            if (!symbols.contains(s)) symbols.add(s);
        }
        if (symbols.isEmpty() || symbols.size() > MAX_MEMBER_SYMBOLS)
            throw new Http.HttpError(400, "1 to " + MAX_MEMBER_SYMBOLS + " symbols");
        memberSymbols.put(body.get("memberId").getAsString(), symbols);
        return symbols.size();
    }

    // ---- three-cycle charts ----

    /**
     * ohlc, kd (K of 9,3), trend (mts = 20-bar mean, stm = 5-bar mean) and trigger (fast = EMA 12,
     * slow = EMA 26) series of the last n bars, each bar spanning `day` days (or minutes).
     */
    private JsonObject chart(Sym s, int day, int n, boolean minutes) {
        List<Bar> base;
        if (minutes) {
            base = market.minutesSoFar(s);
        } else {
            base = new ArrayList<>(s.history());
            base.add(market.liveBar(s));
        }
        List<Bar> bars = Market.every(base, Math.max(1, day));
        double[] c = Market.closes(bars);
        double[] k = Market.kValues(bars);
        double[] mts = Market.sma(c, 20), stm = Market.sma(c, 5);
        double[] fast = Market.ema(c, 12), slow = Market.ema(c, 26);
        String suffix = minutes ? "Minutes" : "Dates";
        JsonArray ohlc = new JsonArray(), kd = new JsonArray(), trend = new JsonArray(), trigger = new JsonArray();
        for (int i = Math.max(0, bars.size() - n); i < bars.size(); i++) {
            Bar b = bars.get(i);
            JsonObject o = stamp(b, minutes);
            o.addProperty("open", num(b.open));
            o.addProperty("high", num(b.high));
            o.addProperty("low", num(b.low));
            o.addProperty("close", num(b.close));
            o.addProperty("volume", num(b.volume));
            ohlc.add(o);
            JsonObject kk = stamp(b, minutes);
            kk.addProperty("k", pct(k[i]));
            kd.add(kk);
            JsonObject t = stamp(b, minutes);
            t.addProperty("mts", pct(mts[i]));
            t.addProperty("stm", pct(stm[i]));
            trend.add(t);
            JsonObject g = stamp(b, minutes);
            g.addProperty("fast", pct(fast[i]));
            g.addProperty("slow", pct(slow[i]));
            trigger.add(g);
        }
        JsonObject out = new JsonObject();
        out.addProperty("symbol", s.no);
        out.add("ohlc" + suffix, ohlc);
        out.add("kd" + suffix, kd);
        out.add("trend" + suffix, trend);
        out.add("trigger" + suffix, trigger);
        return out;
    }

    private static JsonObject stamp(Bar b, boolean minutes) {
        JsonObject o = new JsonObject();
        o.addProperty("date", b.date);
        if (minutes) o.addProperty("hhmm", b.hhmm);
        return o;
    }

    // ---- RSI ----

    private List<Bar> withToday(Sym s) {
        List<Bar> bars = new ArrayList<>(s.history());
        bars.add(market.liveBar(s));
        return bars;
    }

    /**
     * HistoryItem: the closed days on which the stock's RSI(2) entered a zone (Market.rsiCode, the zones of the
     * strategy lists), newest first, the newest marked isHead.
     */
    private JsonArray rsiHistory(Sym s, int n) {
        List<Bar> bars = s.history();
        double[] r = Market.rsi(Market.closes(bars), 2);
        List<JsonObject> items = new ArrayList<>();
        String last = null;
        for (int i = 1; i < bars.size(); i++) {
            String code = Market.rsiCode(r[i]);
            if (code.equals(last)) continue;
            last = code;
            Bar b = bars.get(i), p = bars.get(i - 1);
            JsonObject o = new JsonObject();
            o.addProperty("symbol", s.no);
            o.addProperty("value", code);
            o.addProperty("date", b.date);
            o.addProperty("close", num(b.close));
            o.addProperty("漲跌", num(Market.round(b.close - p.close, 0.01)));
            o.addProperty("漲跌幅", pct((b.close / p.close - 1) * 100));
            o.addProperty("isHead", false);
            items.add(o);
        }
        JsonArray out = new JsonArray();
        for (int i = items.size() - 1; i >= 0 && out.size() < n; i--) {
            if (out.size() == 0) items.get(i).addProperty("isHead", true);
            out.add(items.get(i));
        }
        return out;
    }

    /**
     * RSIValue rows (value = the RSI(2) zone code) of the last n days, today's so far included, newest first:
     * MediumView turns the list round to draw the newest day rightmost.
     */
    private JsonArray rsiOhlc(Sym s, int n) {
        List<Bar> bars = withToday(s);
        double[] c = Market.closes(bars);
        double[] r = Market.rsi(c, 2);
        double[] ma5 = Market.sma(c, 5), ma20 = Market.sma(c, 20), ma50 = Market.sma(c, 50);
        JsonArray out = new JsonArray();
        for (int i = bars.size() - 1; i >= Math.max(0, bars.size() - n); i--) {
            Bar b = bars.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("date", b.date);
            o.addProperty("symbol", s.no);
            o.addProperty("open", num(b.open));
            o.addProperty("close", num(b.close));
            o.addProperty("high", num(b.high));
            o.addProperty("low", num(b.low));
            o.addProperty("value", Market.rsiCode(r[i]));
            o.addProperty("ma5", pct(ma5[i]));
            o.addProperty("ma20", pct(ma20[i]));
            o.addProperty("ma50", pct(ma50[i]));
            o.addProperty("volume", num(b.volume));
            out.add(o);
        }
        return out;
    }

    /** "long" when the TAIEX is above its 20-day mean, else "short". */
    private String taiexTrend() {
        List<Bar> bars = withToday(market.require("Y9999"));
        double[] c = Market.closes(bars);
        return c[c.length - 1] >= Market.sma(c, 20)[c.length - 1] ? "long" : "short";
    }

    /**
     * The rules the app states (InfoDialog), on RSI(2) at the last close, its zones those of Market.rsiCode.
     * Long list (短線回檔, type "1"): a stock bought on a daily close below 20 and not yet sold on one above
     * 55, valued by its zone at the last close (再低估 "0", 低估 "1", else "2"). Short list (空方：過熱賣出): a
     * stock sold on a close above 65 and not yet bought back on one below 45, valued by the zone it was sold
     * at (過熱 "3", 超過熱 "4"); every such short is listed, "4" (強勢向下) when the close is below the 5-day
     * mean and that mean below the 20-day one, else "3" (一般空頭).
     */
    private JsonArray strategyList(boolean longSide) {
        JsonArray out = new JsonArray();
        for (Sym s : market.stocks()) {
            double[] c = Market.closes(s.history());
            int i = c.length - 1;
            double ma5 = Market.sma(c, 5)[i], ma20 = Market.sma(c, 20)[i];
            double[] r = Market.rsi(c, 2);
            int at = longSide ? opened(r, 20, 55) : opened(r, 65, 45);
            if (at < 0) continue;
            String type = longSide ? "1" : c[i] < ma5 && ma5 < ma20 ? "4" : "3";
            JsonObject o = new JsonObject();
            o.addProperty("symbol", s.no);
            o.addProperty("type", type);
            o.addProperty("value", Market.rsiCode(r[longSide ? i : at]));
            out.add(o);
        }
        return out;
    }

    /** The weekly list's word for each Market.rsiCode zone. */
    private static final String[] WEEK_WORDS = {"超低估", "低估", "中性", "過熱", "超過熱"};

    /**
     * 中線回檔 (type "2"): stocks bought on a weekly RSI(2) below 20 and not yet sold on one above 80,
     * valued by the word of their zone in the last week.
     */
    private JsonArray weekValue() {
        JsonArray out = new JsonArray();
        for (Sym s : market.stocks()) {
            List<Bar> weeks = Market.aggregate(s.history(), Market::weekKey);
            double[] r = Market.rsi(Market.closes(weeks), 2);
            if (opened(r, 20, 80) < 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("symbol", s.no);
            o.addProperty("type", "2");
            o.addProperty("value", WEEK_WORDS[Integer.parseInt(Market.rsiCode(r[r.length - 1]))]);
            out.add(o);
        }
        return out;
    }

    /**
     * Index of the RSI value that opened the position a rule still holds at the last one, or -1: it opens
     * past enter (below it when enter < exit, a purchase; above it otherwise, a sale) and closes past exit
     * the other way.
     */
    private static int opened(double[] r, double enter, double exit) {
        int at = -1;
        for (int i = 2; i < r.length; i++) {
            if (enter < exit ? r[i] < enter : r[i] > enter) at = at < 0 ? i : at;
            else if (enter < exit ? r[i] > exit : r[i] < exit) at = -1;
        }
        return at;
    }
}
