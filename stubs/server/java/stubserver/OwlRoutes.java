/*
 * Serves the market-data HTTP endpoints under /owl2-api and /replay-api from the Market data
 * loaded at start. A POST to /owl2-api/auth with the configured app id and secret issues a token,
 * and every other request must carry that token as its bearer before the Router dispatches it.
 * routes() binds each path pattern to a handler that reads path parameters, form fields or a JSON
 * body of symbols. handle() returns a Response as is, sends any other result as JSON, and answers
 * 404 when dispatch yields null. Live quotes, ticks and today's bars are cut at
 * Market.currentMinute, so repeated calls see the replayed day advance. Broker figures are derived
 * from each day's bar by the branch's style tag and its rank among branches of that style.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.Market.Bar;
import stubserver.Market.Sym;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Market.num;
import static stubserver.Market.pct;

/** The Owl2 market-data REST API (/owl2-api/..., /replay-api/...). */
final class OwlRoutes {

    /** The day- and night-session values of the quotes' tradingSession (the app's CETradingSession 盤中時段, 盤後時段). */
    static final int TRADING_SESSION_DAY = 1;
    static final int TRADING_SESSION_NIGHT = 2;

    private final StubServer server;
    private final Market market;
    final Tables tables;
    private final Router router = new Router();

    OwlRoutes(StubServer server) {
        this.server = server;
        this.market = server.market;
        this.tables = new Tables(market, () -> "http://127.0.0.1:" + server.getPort());
        routes();
    }

    Http.Response handle(Http.Request req) {
        if (req.path.equals("/owl2-api/auth")) return auth(req);
        if (!server.tokens.valid(req.bearer(), "owl2")) return Http.Response.text(401, "invalid or missing token");
        Object result = router.dispatch(req);
        if (result == null) throw new Http.HttpError(404, "no such endpoint " + req.path);
        if (result instanceof Http.Response) return (Http.Response) result;
        return Http.Response.json(result);
    }

    private Http.Response auth(Http.Request req) {
        if (!"POST".equals(req.method)) throw new Http.HttpError(405, "POST only");
        Map<String, String> f = req.form();
        if (!StubServer.OWL_APP_ID.equals(f.get("appId")) || !StubServer.OWL_APP_SECRET.equals(f.get("appSecret")))
            return Http.Response.text(401, "bad app credentials");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("token", server.tokens.issue("owl2", f.get("appId")));
        return Http.Response.json(body);
    }

    private void routes() {
        String a = "/owl2-api/api";
        Router r = router;
        // tables
        r.get(a + "/data/date/latest/{table}", (q, p) -> tables.byDate(p.get("table"), null));
        r.get(a + "/data/date/{date}/{table}", (q, p) -> tables.byDate(p.get("table"), p.get("date")));
        r.get(a + "/data/{table}", (q, p) -> tables.query(p.get("table"), null, 0));
        r.get(a + "/data/{table}/{symbol}", (q, p) -> tables.query(p.get("table"), p.get("symbol"), 0));
        r.get(a + "/data/{table}/{symbol}/{n}", (q, p) -> tables.query(p.get("table"), p.get("symbol"), intOf(p.get("n"))));
        r.get(a + "/stock/symbols", (q, p) -> symbolList());
        r.get(a + "/news/sourceList", (q, p) -> newsSources());
        r.get(a + "/news/{symbol}/{n}", (q, p) -> news(p.get("symbol"), intOf(p.get("n"))));
        r.get(a + "/strategy/{table}", (q, p) -> strategyTable(p.get("table")));

        // stock quotes and ticks
        r.get(a + "/stock/mk/{symbol}", (q, p) -> kbars(market.require(p.get("symbol")), 1));
        r.get(a + "/stock/mk/{m}/{symbol}", (q, p) -> kbars(market.require(p.get("symbol")), intOf(p.get("m"))));
        r.get(a + "/stock/mkHistory/{m}/{symbol}", (q, p) -> kbars(market.require(p.get("symbol")), intOf(p.get("m"))));
        r.get(a + "/stock/mkRecently/{m}/{symbol}/{days}",
                (q, p) -> recentKbars(market.require(p.get("symbol")), intOf(p.get("m")), intOf(p.get("days"))));
        r.get(a + "/stock/matchDetails/{symbol}", (q, p) -> ticks(market.require(p.get("symbol"))));
        r.get(a + "/v2/stock/matchDetails/{symbol}", (q, p) -> ticks(market.require(p.get("symbol"))));
        r.get(a + "/stock/odd/matchDetails/{symbol}", (q, p) -> oddTicks(market.require(p.get("symbol"))));
        r.get(a + "/stock/securitiesIndex/details/{id}", (q, p) -> ticks(market.require(p.get("id"))));
        r.get(a + "/stock/sellBuy/{symbol}", (q, p) -> sellBuy(market.require(p.get("symbol")), false));
        r.get(a + "/stock/odd/sellBuy/{symbol}", (q, p) -> sellBuy(market.require(p.get("symbol")), true));
        r.get(a + "/stock/sellBuyAll", (q, p) -> each(market.stocks(), s -> sellBuy(s, false)));
        r.post(a + "/stock/sellBuy", (q, p) -> each(symbols(q), s -> sellBuy(s, false)));
        r.post(a + "/stock/odd/sellBuy", (q, p) -> each(symbols(q), s -> sellBuy(s, true)));
        r.post(a + "/stock/quote", (q, p) -> each(symbols(q), this::quote));
        r.post(a + "/stock/match", (q, p) -> each(symbols(q), this::stockPrice));
        r.post(a + "/stock/highLow0930", (q, p) -> each(symbols(q), this::highLow0930));
        r.get(a + "/stock/lastAverageVolume/{symbol}", (q, p) -> lastAverageVolume(market.require(p.get("symbol"))));
        r.get(a + "/stock/mk5/ma5/{symbol}/{date}", (q, p) -> ma5(market.require(p.get("symbol")), p.get("date")));
        r.get(a + "/stock/preOpenVolumeRanking", (q, p) -> preOpen(Comparator.comparingLong((Sym s) -> -s.minutes.get(0).volume)));
        r.get(a + "/stock/preOpenUpPercentageRanking", (q, p) -> preOpen(Comparator.comparingDouble((Sym s) -> -openChange(s))));
        r.get(a + "/stock/preOpenDownPercentageRanking", (q, p) -> preOpen(Comparator.comparingDouble(this::openChange)));

        // futures
        r.get(a + "/futures/txf/details", (q, p) -> ticks(market.require("TXF")));
        r.get(a + "/futures/txf/afterHoursDetails", (q, p) -> nightTicks());
        r.get(a + "/futures/txfMkHistory/{m}", (q, p) -> kbars(market.require("TXF"), intOf(p.get("m"))));
        r.get(a + "/futures/txfMkAfterHoursHistory/{m}", (q, p) -> nightKbars(intOf(p.get("m"))));
        r.get(a + "/futures/mk5/ma5/txf/{date}", (q, p) -> ma5(market.require("TXF"), p.get("date")));
        r.post(a + "/futures/close", (q, p) -> each(symbols(q), this::symbolClose));

        // realtime
        r.get(a + "/realtime/upDownCount", (q, p) -> upDown(true));
        r.get(a + "/realtime/upDownList", (q, p) -> upDown(false));
        r.get(a + "/realtime/moneyFlow", (q, p) -> moneyFlow());
        r.get(a + "/realtime/priceVolumeSum/{symbol}", (q, p) -> priceVolume(market.require(p.get("symbol"))));
        r.get(a + "/realtime/priceVolumeSum/{symbol}/{end}/{days}",
                (q, p) -> priceVolumeRange(market.require(p.get("symbol")), p.get("end"), intOf(p.get("days"))));
        r.get(a + "/realtime/largeTradingPower/{symbol}", (q, p) -> largeTradingPower(market.require(p.get("symbol"))));
        r.get(a + "/realtime/gow/sellBuyGroup/{symbol}", (q, p) -> sellBuyGroup(market.require(p.get("symbol"))));
        for (String kind : new String[]{"sector", "concept", "groupShares", "mainSector"}) {
            r.get(a + "/realtime/" + kind + "Summary", (q, p) -> sectorSummary(kind));
            r.get(a + "/realtime/" + kind + "LongRanking", (q, p) -> sectorRanking(kind, true));
            r.get(a + "/realtime/" + kind + "ShortRanking", (q, p) -> sectorRanking(kind, false));
        }
        r.get(a + "/realtime/sectorStock/{sector}", (q, p) -> sectorStocks("sector", p.get("sector")));
        r.get(a + "/realtime/mainSectorStock/{sector}", (q, p) -> sectorStocks("mainSector", p.get("sector")));
        r.post(a + "/realtime/bias30days", (q, p) -> each(symbols(q), this::bias30));

        // sc
        r.get(a + "/sc/concept", (q, p) -> concept("concept", null));
        r.get(a + "/sc/industry", (q, p) -> concept("industry", q.queryParams().get("category")));
        r.get(a + "/sc/subIndustry", (q, p) -> concept("subIndustry", null));
        r.get(a + "/sc/groupShares", (q, p) -> concept("groupShares", null));
        r.get(a + "/sc/conceptSymbol/{name}", (q, p) -> conceptSymbols("concept", p.get("name"), null));
        r.get(a + "/sc/industrySymbol/{name}", (q, p) -> conceptSymbols("industry", p.get("name"), q.queryParams().get("category")));
        r.get(a + "/sc/subIndustrySymbol/{name}", (q, p) -> conceptSymbols("subIndustry", p.get("name"), null));
        r.get(a + "/sc/groupSharesSymbol/{name}", (q, p) -> conceptSymbols("groupShares", p.get("name"), null));
        r.get(a + "/sc/brokerIds", (q, p) -> brokerIds());
        r.get(a + "/sc/brokerTags", (q, p) -> brokerTags());
        r.get(a + "/sc/dailyHotStocks", (q, p) -> hotStocks(1));
        r.get(a + "/sc/weeklyHotStocks", (q, p) -> hotStocks(5));
        r.get(a + "/sc/optionalIndustryStocks", (q, p) -> optionalIndustryStocks());
        r.post(a + "/sc/disposalNoticeMatch", (q, p) -> new ArrayList<>());

        // strategy
        r.get(a + "/strategy/history/tableId/{table}", (q, p) -> strategyHistory(null, p.get("table")));
        r.get(a + "/strategy/history/symbol/{symbol}/{table}", (q, p) -> strategyHistory(p.get("symbol"), p.get("table")));
        r.get(a + "/strategy/broker/trend/{symbol}", (q, p) -> brokerTrend(market.require(p.get("symbol"))));
        r.get(a + "/strategy/ema23/{symbol}", (q, p) -> ema23(market.require(p.get("symbol"))));
        r.post(a + "/strategy/estimate/volume", (q, p) -> each(symbols(q), this::estimateVolume));

        // broker
        r.post(a + "/broker/buysellTop15/{symbol}", (q, p) -> buySellTop15(market.require(p.get("symbol")), q.form()));
        r.post(a + "/broker/daysTop15", (q, p) -> daysTop15(q.form()));
        r.post(a + "/broker/latestTop10", (q, p) -> latestTop10(q.form().get("brokerId")));
        r.post(a + "/broker/dailyByBroker/{symbol}", (q, p) -> dailyByBroker(market.require(p.get("symbol")), q.form().get("brokerId")));
        r.post(a + "/broker/combobox/{symbol}", (q, p) -> comboBox(market.require(p.get("symbol"))));

        // misc
        r.get(a + "/isTradingDay", (q, p) -> tradingDay());
        r.get(a + "/notTradingDays", (q, p) -> notTradingDays());
        r.post(a + "/speedyAI/sellBuyMinutes", (q, p) -> sellBuyMinutes(q));
        r.get("/replay-api/api/stock/tradingDays", (q, p) -> market.tradingDays());
        r.get("/replay-api/api/stock/ticks/{symbol}/{date}", (q, p) -> replayTicks(market.require(p.get("symbol")), p.get("date")));
    }

    // ---- helpers ----

    static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new Http.HttpError(400, "not a number: " + s);
        }
    }

    private interface Fn<T> {
        Object apply(T t);
    }

    private static <T> List<Object> each(List<T> items, Fn<T> fn) {
        List<Object> out = new ArrayList<>();
        for (T t : items) out.add(fn.apply(t));
        return out;
    }

    /** The known symbols of a {"symbols":[...]} body; unknown ones are skipped. */
    private List<Sym> symbols(Http.Request req) {
        JsonObject o = Http.GSON.fromJson(req.bodyText(), JsonObject.class);
        List<Sym> out = new ArrayList<>();
        if (o == null || !o.has("symbols")) return out;
        for (JsonElement e : o.getAsJsonArray("symbols")) {
            Sym s = market.find(e.getAsString());
            if (s != null) out.add(s);
        }
        return out;
    }

    double tick(Sym s, double price) {
        return Market.tickOf(s, price);
    }

    /**
     * The app's tick string: price,volume,total,open,yyyyMMddHHmmss,bestBuy,bestSell. A market index's volume and
     * total are its turnover in 元, as its screens read them (億元 = total / 10^8): its volume taken in
     * Market.INDEX_VOLUME_UNIT, so that the two indexes' turnovers stand as their volumes do.
     */
    String matchString(Sym s, int minute) {
        return matchString(s, s.minutes, minute);
    }

    private String matchString(Sym s, List<Bar> path, int minute) {
        Bar m = path.get(minute);
        long total = 0;
        for (int i = 0; i <= minute; i++) total += s.isIndex() ? turnover(path.get(i)) : path.get(i).volume;
        double t = tick(s, m.close);
        return String.join(",", num(m.close), num(s.isIndex() ? turnover(m) : m.volume), num(total), num(path.get(0).open),
                m.date + m.hhmm + "00", num(Market.round(m.close - t, t)), num(Market.round(m.close + t, t)));
    }

    private static long turnover(Bar m) {
        return m.volume * Market.INDEX_VOLUME_UNIT;
    }

    /**
     * The TXF night session before today's day session: 15:01 to 05:00, the minutes after midnight dated today (the
     * session's date, Tables.night), those before it the day before.
     */
    private List<Bar> nightMinutes() {
        Sym s = market.require("TXF");
        List<Bar> nights = Tables.night(s);
        List<Bar> path = Market.minutePath(s, nights.get(nights.size() - 1), 15 * 60, 14 * 60);
        for (Bar m : path) if (m.hhmm.compareTo("1500") > 0) m.date = market.lastClosedDay();
        return path;
    }

    /** The TXF night session's bars of so many minutes (nightMinutes). */
    List<Map<String, Object>> nightKbars(int minutes) {
        return kbars(market.require("TXF"), Market.every(nightMinutes(), Math.max(1, minutes)));
    }

    private List<String> nightTicks() {
        Sym s = market.require("TXF");
        List<Bar> path = nightMinutes();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < path.size(); i++) out.add(matchString(s, path, i) + "," + (i + 1));
        return out;
    }

    List<String> ticks(Sym s) {
        List<String> out = new ArrayList<>();
        int now = market.currentMinute();
        for (int i = 0; i <= now; i++) {
            Bar m = s.minutes.get(i);
            // a market index's tick also carries the minute's turnover as a ninth field (RFMatchField)
            out.add(matchString(s, i) + "," + (i + 1) + (s.isIndex() ? "," + num(turnover(m)) : ""));
        }
        return out;
    }

    private List<String> oddTicks(Sym s) {
        List<String> out = new ArrayList<>();
        int now = market.currentMinute();
        long total = 0;
        for (int i = 0; i <= now; i += 5) {
            Bar m = s.minutes.get(i);
            long v = Math.max(1, m.volume * 7);
            total += v;
            out.add(String.join(",", num(m.close), num(v), num(total), num(s.minutes.get(0).open), m.date + m.hhmm + "00",
                    num(m.close), num(m.close)) + "," + (i / 5 + 1));
        }
        return out;
    }

    /** RFStockPrice: the latest tick of a symbol with its day figures (price limits for stocks and futures). */
    Map<String, Object> stockPrice(Sym s) {
        return stockPrice(s, market.minutesSoFar(s), TRADING_SESSION_DAY);
    }

    /** The TXF quote at the close of its night session (nightMinutes), the night topic's. */
    Map<String, Object> nightPrice() {
        return stockPrice(market.require("TXF"), nightMinutes(), TRADING_SESSION_NIGHT);
    }

    /** The quote at the last minute of a session's path so far, with the session's figures. */
    private Map<String, Object> stockPrice(Sym s, List<Bar> path, int session) {
        int now = path.size() - 1;
        Bar live = Market.span(path);
        double ref = s.previousClose();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("symbol", s.no);
        m.put("stockNo", s.no);
        m.put("name", s.name);
        m.put("stockName", s.name);
        m.put("exchange", s.exchange);
        m.put("tradingSession", String.valueOf(session));
        // an index's line already ends with seq and the turnover (see ticks)
        m.put("match", s.isIndex() ? ticks(s).get(now) : matchString(s, path, now));
        if (!s.isIndex()) m.put("seq", now + 1);
        m.put("ref", ref);
        m.put("dfPrice", Market.round(live.close - ref, 0.01));
        m.put("dfRate", Market.round((live.close - ref) / ref * 100, 0.01));
        if (s.isStock() || s.isFutures()) {
            m.put("max", Market.round(ref * 1.1 - tick(s, ref) / 2, tick(s, ref)));
            m.put("min", Market.round(ref * 0.9 + tick(s, ref) / 2, tick(s, ref)));
        }
        m.put("high", live.high);
        m.put("low", live.low);
        return m;
    }

    private Map<String, Object> quote(Sym s) {
        Bar live = market.liveBar(s);
        double ref = s.previousClose();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("symbol", s.no);
        m.put("name", s.name);
        m.put("open", num(live.open));
        m.put("high", num(live.high));
        m.put("low", num(live.low));
        m.put("close", num(live.close));
        m.put("previousClose", num(ref));
        m.put("volume", num(live.volume));
        m.put("change", num(Market.round(live.close - ref, 0.01)));
        m.put("changePercent", pct((live.close - ref) / ref * 100));
        m.put("date", live.date);
        m.put("time", live.hhmm);
        return m;
    }

    private Map<String, Object> sellBuy(Sym s, boolean odd) {
        long buy = 0, sell = 0;
        for (Bar m : market.minutesSoFar(s)) {
            long v = odd ? Math.max(1, m.volume * 7) : m.volume;
            if (m.close >= m.open) buy += v;
            else sell += v;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("symbol", s.no);
        out.put("exchange", s.exchange);
        out.put("buy", buy);
        out.put("sell", sell);
        out.put("total", buy + sell);
        return out;
    }

    private Map<String, Object> highLow0930(Sym s) {
        double hi = Double.NEGATIVE_INFINITY, lo = Double.POSITIVE_INFINITY;
        List<Bar> so = market.minutesSoFar(s);
        for (int i = 0; i < Math.min(30, so.size()); i++) {
            hi = Math.max(hi, so.get(i).high);
            lo = Math.min(lo, so.get(i).low);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("symbol", s.no);
        out.put("high", num(hi));
        out.put("low", num(lo));
        return out;
    }

    private String lastAverageVolume(Sym s) {
        long sum = 0;
        List<Bar> h = Market.last(s.history(), 5);
        for (Bar b : h) sum += b.volume;
        return num(sum / Math.max(1, h.size()));
    }

    /** RFKbarField list of today's bars of the given minutes so far. */
    List<Map<String, Object>> kbars(Sym s, int minutes) {
        return kbars(s, Market.every(market.minutesSoFar(s), Math.max(1, minutes)));
    }

    /** The bars of the last days trading days, today's so far included, each day's totals from its open. */
    private List<Map<String, Object>> recentKbars(Sym s, int minutes, int days) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (days > 1) {
            for (Bar d : Market.last(s.history(), days - 1))
                out.addAll(kbars(s, Market.every(Market.minutePath(s, d, Market.OPEN_MINUTE, Market.SESSION_MINUTES), Math.max(1, minutes))));
        }
        out.addAll(kbars(s, minutes));
        return out;
    }

    /** RFKbarField list of minute bars, with running totals from the first. */
    private List<Map<String, Object>> kbars(Sym s, List<Bar> bars) {
        List<Map<String, Object>> out = new ArrayList<>();
        long total = 0;
        double amount = 0;
        for (Bar b : bars) {
            long before = total;
            total += b.volume;
            amount += b.volume * (b.high + b.low + b.close) / 3;
            out.add(kbar(s, b, before, total, amount));
        }
        return out;
    }

    Map<String, Object> kbar(Sym s, Bar b, long before, long total, double amount) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("symbol", s.no);
        m.put("date", b.date);
        m.put("hhmm", b.hhmm);
        m.put("open", num(b.open));
        m.put("high", num(b.high));
        m.put("low", num(b.low));
        m.put("close", num(b.close));
        m.put("volume", num(b.volume));
        m.put("avgPrice", num(Market.round(total == 0 ? b.close : amount / total, 0.01)));
        m.put("lastTotal", total);
        m.put("refTotal", before);
        return m;
    }

    private List<Map<String, Object>> ma5(Sym s, String date) {
        List<Bar> five = Market.every(market.minutesSoFar(s), 5);
        double[] ma = Market.sma(Market.closes(five), 5);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < five.size(); i++) {
            if (date != null && !date.isEmpty() && !five.get(i).date.equals(date)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("date", five.get(i).date);
            m.put("hhmm", five.get(i).hhmm);
            m.put("ma5", pct(ma[i]));
            out.add(m);
        }
        return out;
    }

    private double openChange(Sym s) {
        return s.minutes.get(0).close / s.previousClose() - 1;
    }

    private List<Map<String, Object>> preOpen(Comparator<Sym> order) {
        List<Sym> list = market.stocks();
        list.sort(order);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Sym s : list) {
            Bar first = s.minutes.get(0);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("symbol", s.no);
            m.put("name", s.name);
            m.put("price", num(first.close));
            m.put("change", num(Market.round(first.close - s.previousClose(), 0.01)));
            m.put("changePercent", pct(openChange(s) * 100));
            m.put("volume", num(first.volume));
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> symbolClose(Sym s) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("symbol", s.no);
        m.put("close", num(s.previousClose()));
        m.put("date", market.lastClosedDay());
        return m;
    }

    private static final String[] UP_DOWN_GROUPS = {"-8%", "-6%", "-4%", "-2%", "-1%", "-0%", "+0%", "+1%", "+2%", "+4%", "+6%", "+8%"};

    private static int upDownGroup(double changePercent) {
        double a = Math.abs(changePercent);
        int bucket = a >= 8 ? 0 : a >= 6 ? 1 : a >= 4 ? 2 : a >= 2 ? 3 : a >= 1 ? 4 : 5;
        return changePercent < 0 ? bucket : UP_DOWN_GROUPS.length - 1 - bucket;
    }

    /** RFUpDownCount {group, count} or RFUpDownList {group, list}. */
    private Map<String, Object> upDown(boolean counts) {
        List<List<Map<String, Object>>> lists = new ArrayList<>();
        for (int i = 0; i < UP_DOWN_GROUPS.length; i++) lists.add(new ArrayList<>());
        for (Sym s : market.stocks()) {
            if (!"stock".equals(s.type)) continue;
            Bar live = market.liveBar(s);
            double ch = (live.close / s.previousClose() - 1) * 100;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("symbol", s.no);
            item.put("name", s.name);
            lists.get(upDownGroup(ch)).add(item);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("group", Arrays.asList(UP_DOWN_GROUPS));
        if (counts) {
            List<Integer> c = new ArrayList<>();
            for (List<Map<String, Object>> l : lists) c.add(l.size());
            out.put("count", c);
        } else {
            out.put("list", lists);
        }
        return out;
    }

    /** Net money flow in 億: each stock's turnover signed by its move, today and summed over 3 and 10 days. */
    private Map<String, Object> moneyFlow() {
        double today = 0, three = 0, ten = 0;
        for (Sym s : market.stocks()) {
            Bar live = market.liveBar(s);
            today += Math.signum(live.close - s.previousClose()) * live.volume * live.close * 1000 / 1e8;
            List<Bar> h = s.history();
            for (int i = 1; i <= 9 && i < h.size(); i++) {
                Bar b = h.get(h.size() - i), p = h.get(h.size() - i - 1);
                double f = Math.signum(b.close - p.close) * b.volume * b.close * 1000 / 1e8;
                if (i <= 2) three += f;
                ten += f;
            }
        }
        three += today;
        ten += today;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("資金淨流", pct(today) + "億");
        out.put("資金淨流累三日", pct(three) + "億");
        out.put("資金淨流累十日", pct(ten) + "億");
        return out;
    }

    private Map<String, Object> priceVolume(Sym s) {
        TreeMap<Double, Long> dist = new TreeMap<>();
        for (Bar m : market.minutesSoFar(s)) dist.merge(m.close, m.volume, Long::sum);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Double, Long> e : dist.descendingMap().entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("price", num(e.getKey()));
            m.put("volume", num(e.getValue()));
            list.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("symbol", s.no);
        out.put("date", s.today().date);
        out.put("list", list);
        // preNSum: each close's volume over the previous N days, which the app adds to today's
        for (int days : new int[]{2, 4, 9, 19, 59, 119}) {
            TreeMap<Double, Long> sum = new TreeMap<>();
            for (Bar b : Market.last(s.history(), days)) sum.merge(b.close, b.volume, Long::sum);
            List<String> prices = new ArrayList<>(), volumes = new ArrayList<>();
            for (Map.Entry<Double, Long> e : sum.descendingMap().entrySet()) {
                prices.add(num(e.getKey()));
                volumes.add(num(e.getValue()));
            }
            out.put("pre" + days + "Sum", Map.of("price", prices, "volume", volumes));
        }
        return out;
    }

    private List<Map<String, Object>> priceVolumeRange(Sym s, String end, int days) {
        TreeMap<Double, Long> dist = new TreeMap<>();
        List<Bar> h = new ArrayList<>();
        for (Bar b : s.history()) if (b.date.compareTo(end) <= 0) h.add(b);
        for (Bar b : Market.last(h, days)) dist.merge(b.close, b.volume, Long::sum);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Double, Long> e : dist.descendingMap().entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("price", num(e.getKey()));
            m.put("volume", num(e.getValue()));
            list.add(m);
        }
        return list;
    }

    private Map<String, Object> largeTradingPower(Sym s) {
        long buy = 0, sell = 0;
        for (Bar m : market.minutesSoFar(s)) {
            long large = m.volume / 3;
            if (m.close >= m.open) buy += large;
            else sell += large;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("symbol", s.no);
        out.put("buy", num(buy));
        out.put("sell", num(sell));
        out.put("diff", num(buy - sell));
        return out;
    }

    /** RFSellBuyGroup: 特大單, 大戶, 散戶, each a list of {hhmm, buy, sell} per half hour. */
    private Map<String, Object> sellBuyGroup(Sym s) {
        double[] shares = {0.2, 0.35, 0.45};
        String[] names = {"特大單", "大戶", "散戶"};
        Map<String, Object> out = new LinkedHashMap<>();
        List<Bar> halfHours = Market.every(market.minutesSoFar(s), 30);
        for (int g = 0; g < 3; g++) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Bar b : halfHours) {
                boolean up = b.close >= b.open;
                double skew = g == 2 ? (up ? 0.45 : 0.55) : (up ? 0.6 : 0.4);
                Map<String, Object> it = new LinkedHashMap<>();
                it.put("hhmm", b.hhmm);
                it.put("buy", num(Math.round(b.volume * shares[g] * skew)));
                it.put("sell", num(Math.round(b.volume * shares[g] * (1 - skew))));
                items.add(it);
            }
            out.put(names[g], items);
        }
        return out;
    }

    /** The sector names a stock belongs to, for each kind of grouping. */
    private List<String> sectorsOf(Sym s, String kind) {
        switch (kind) {
            case "concept":
                return s.concepts;
            case "groupShares":
                return s.group.isEmpty() ? List.of() : List.of(s.group);
            default:
                return List.of(s.industry);
        }
    }

    private Map<String, List<Sym>> sectors(String kind) {
        return sectors(kind, null);
    }

    /**
     * The groups of a kind, of the stocks on the exchange a category names: the app's "1" (上市) is TWSE, "2"
     * (上櫃) OTC; no or another category takes every stock.
     */
    private Map<String, List<Sym>> sectors(String kind, String category) {
        String exchange = "1".equals(category) ? "TWSE" : "2".equals(category) ? "OTC" : null;
        Map<String, List<Sym>> map = new LinkedHashMap<>();
        for (Sym s : market.stocks()) {
            if (exchange != null && !exchange.equals(s.exchange)) continue;
            for (String name : sectorsOf(s, kind)) map.computeIfAbsent(name, k -> new ArrayList<>()).add(s);
        }
        return map;
    }

    private Map<String, Object> sectorFigures(String name, List<Sym> members) {
        double amount = 0, ref = 0, now = 0, net = 0;
        for (Sym s : members) {
            Bar live = market.liveBar(s);
            double turnover = live.volume * live.close * 1000 / 1e8;
            amount += turnover;
            ref += s.previousClose();
            now += live.close;
            net += Math.signum(live.close - s.previousClose()) * turnover;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("名稱", name);
        m.put("name", name);
        m.put("漲跌", pct(now - ref));
        m.put("漲跌幅", pct((now / ref - 1) * 100));
        m.put("淨流", pct(net) + "億");
        m.put("淨比", pct(amount == 0 ? 0 : net / amount * 100));
        m.put("成交金額", pct(amount));
        m.put("count", members.size());
        return m;
    }

    private List<Map<String, Object>> sectorSummary(String kind) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Sym>> e : sectors(kind).entrySet()) out.add(sectorFigures(e.getKey(), e.getValue()));
        return out;
    }

    private List<Map<String, Object>> sectorRanking(String kind, boolean up) {
        List<Map<String, Object>> out = sectorSummary(kind);
        out.removeIf(m -> up != Double.parseDouble((String) m.get("漲跌幅")) >= 0);
        out.sort(Comparator.comparingDouble(m -> (up ? -1 : 1) * Double.parseDouble((String) m.get("漲跌幅"))));
        return out;
    }

    private List<Map<String, Object>> sectorStocks(String kind, String sector) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Sym s : sectors(kind).getOrDefault(sector, List.of())) {
            Map<String, Object> m = quote(s);
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> bias30(Sym s) {
        double[] c = Market.closes(s.history());
        double ma = Market.sma(c, 30)[c.length - 1];
        double close = market.liveBar(s).close;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("symbol", s.no);
        m.put("ma30", pct(ma));
        m.put("bias30", pct((close / ma - 1) * 100));
        return m;
    }

    /**
     * RFConcept {datas: [RFConceptField]} of the groups on the exchange the category names (see sectors): each
     * group's move, and as mvPercentage the change of its market value in percent, as the app reads it: its
     * members' market value at their live prices against that at yesterday's closes.
     */
    private Map<String, Object> concept(String kind, String category) {
        List<Map<String, Object>> datas = new ArrayList<>();
        for (Map.Entry<String, List<Sym>> e : sectors(kind, category).entrySet()) {
            double before = 0, now = 0;
            for (Sym s : e.getValue()) {
                before += s.shares * s.previousClose();
                now += s.shares * market.liveBar(s).close;
            }
            Map<String, Object> m = sectorFigures(e.getKey(), e.getValue());
            m.put("mvPercentage", pct(before == 0 ? 0 : (now / before - 1) * 100));
            datas.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("datas", datas);
        return out;
    }

    private List<Map<String, Object>> conceptSymbols(String kind, String name, String category) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Sym s : sectors(kind, category).getOrDefault(name, List.of())) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("symbol", s.no);
            m.put("name", s.name);
            out.add(m);
        }
        return out;
    }

    /**
     * A branch's title as the 分點 tab shows it and sends it back as brokerId: its id, a space and its name
     * ("1020 合庫"). The picker's grid breaks it after its fourth character, the search matches typed text in it
     * and the top-10 page shows it as its header.
     */
    private static String brokerTitle(List<String> broker) {
        return broker.get(0) + " " + broker.get(1);
    }

    /** Every branch's title (brokerTitle), for the broker search. */
    private List<String> brokerIds() {
        List<String> out = new ArrayList<>();
        for (List<String> b : market.brokers) out.add(brokerTitle(b));
        return out;
    }

    /** The tags (the data's broker styles) with their branches' titles (brokerTitle), in the data's order. */
    private List<Map<String, Object>> brokerTags() {
        Map<String, List<String>> tags = new LinkedHashMap<>();
        for (List<String> b : market.brokers) tags.computeIfAbsent(b.get(2), k -> new ArrayList<>()).add(brokerTitle(b));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : tags.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", e.getKey());
            m.put("brokers", e.getValue());
            out.add(m);
        }
        return out;
    }

    private List<JsonObject> hotStocks(int days) {
        List<JsonObject> out = new ArrayList<>();
        for (Sym s : market.stocks()) {
            long vol = 0;
            List<Bar> h = Market.last(s.history(), days);
            for (Bar b : h) vol += b.volume;
            double first = h.get(0).open, last = h.get(h.size() - 1).close;
            JsonObject o = new JsonObject();
            o.addProperty("symbol", s.no);
            o.addProperty("name", s.name);
            o.addProperty("volume", num(vol));
            o.addProperty("close", num(last));
            o.addProperty("changePercent", pct((last / first - 1) * 100));
            out.add(o);
        }
        out.sort(Comparator.comparingLong(o -> -Long.parseLong(o.get("volume").getAsString())));
        return out;
    }

    private List<JsonObject> optionalIndustryStocks() {
        List<JsonObject> out = new ArrayList<>();
        for (Sym s : market.stocks()) {
            JsonObject o = new JsonObject();
            o.addProperty("symbol", s.no);
            o.addProperty("name", s.name);
            o.addProperty("industry", s.industry);
            out.add(o);
        }
        return out;
    }

    private Object strategyTable(String table) {
        if (!tables.known(table)) throw new Http.HttpError(404, "unknown strategy table " + table);
        return tables.query(table, null, 0);
    }

    private List<Object> strategyHistory(String symbol, String table) {
        if (!tables.known(table)) throw new Http.HttpError(404, "unknown strategy table " + table);
        return new ArrayList<>();
    }

    /** Net buy of the day's top broker branches, per day, for the last 20 days. */
    private JsonArray brokerTrend(Sym s) {
        JsonArray out = new JsonArray();
        for (Bar b : Market.last(s.history(), 20)) {
            long net = 0;
            for (List<String> br : market.brokers) {
                long[] v = brokerFlow(br.get(0), s, b);
                net += v[0] - v[1];
            }
            JsonObject o = new JsonObject();
            o.addProperty("date", b.date);
            o.addProperty("close", num(b.close));
            o.addProperty("net", num(net));
            out.add(o);
        }
        return out;
    }

    private List<JsonObject> ema23(Sym s) {
        List<Bar> h = s.history();
        double[] e = Market.ema(Market.closes(h), 23);
        List<JsonObject> out = new ArrayList<>();
        for (int i = Math.max(0, h.size() - 60); i < h.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("date", h.get(i).date);
            o.addProperty("close", num(h.get(i).close));
            o.addProperty("ema23", pct(e[i]));
            out.add(o);
        }
        return out;
    }

    private JsonObject estimateVolume(Sym s) {
        int done = market.currentMinute() + 1;
        long vol = market.liveBar(s).volume;
        JsonObject o = new JsonObject();
        o.addProperty("symbol", s.no);
        o.addProperty("volume", num(vol));
        o.addProperty("estimateVolume", num(Math.round(vol * (double) Market.SESSION_MINUTES / done)));
        return o;
    }

    // ---- brokers: each branch trades a day's bar by its style (the data's broker tag) ----

    /** A branch's place among the branches of its style: the first trades the most. */
    private int styleRank(List<String> broker) {
        int rank = 0;
        for (List<String> b : market.brokers) {
            if (b == broker) break;
            if (b.get(2).equals(broker.get(2))) rank++;
        }
        return rank;
    }

    /** A broker branch's row (id, name, style) by its id, its name or its title (brokerTitle); 404 when there is none. */
    private List<String> broker(String id) {
        for (List<String> b : market.brokers)
            if (b.get(0).equals(id) || b.get(1).equals(id) || brokerTitle(b).equals(id)) return b;
        throw new Http.HttpError(404, "unknown broker " + id);
    }

    /**
     * {buy lots, sell lots} of a broker branch in a stock on a day: foreign brokers follow the foreign
     * investors' net flow, swing traders how far the close runs from its 20-day mean, short-term
     * traders the day's move, day traders buy and sell the same lots, overnight traders buy a rising
     * day and sell it the next day.
     */
    private long[] brokerFlow(String brokerId, Sym s, Bar b) {
        List<String> broker = broker(brokerId);
        double scale = 1.0 / (1 + styleRank(broker));
        List<Bar> h = s.history();
        int i = h.indexOf(b);
        Bar p = i > 0 ? h.get(i - 1) : b;
        double v = b.volume, buy, sell;
        switch (broker.get(2)) {
            case "外資券商":
                buy = v * 0.02 + Math.max(b.foreign, 0) * 0.3;
                sell = v * 0.02 + Math.max(-b.foreign, 0) * 0.3;
                break;
            case "波段": {
                double sum = 0;
                int from = Math.max(0, i - 19);
                for (int j = from; j <= i; j++) sum += h.get(j).close;
                double trend = i < 0 ? 0 : b.close / (sum / (i - from + 1)) - 1;
                buy = v * (0.015 + Math.max(trend, 0) * 0.3);
                sell = v * (0.015 + Math.max(-trend, 0) * 0.3);
                break;
            }
            case "當沖":
                buy = v * 0.025;
                sell = v * 0.025;
                break;
            case "隔日沖":
                buy = b.close > b.open ? v * 0.02 : 0;
                sell = p != b && p.close > p.open ? p.volume * 0.02 : 0;
                break;
            default:
                buy = v * (b.close > b.open ? 0.02 : 0.01);
                sell = v * (b.close < b.open ? 0.02 : 0.01);
                break;
        }
        return new long[]{Math.round(buy * scale), Math.round(sell * scale)};
    }

    /** {buy price, sell price} of a broker branch on a day: where in the day's range its style trades. */
    private double[] brokerPrices(String brokerId, Bar b) {
        List<String> broker = broker(brokerId);
        double shift = 0.1 * styleRank(broker), buyAt, sellAt;
        switch (broker.get(2)) {
            case "隔日沖":
                return new double[]{b.close, b.open};
            case "當沖":
                buyAt = 0.2;
                sellAt = 0.8;
                break;
            case "波段":
                buyAt = 0.3;
                sellAt = 0.7;
                break;
            case "短線":
                buyAt = 0.6;
                sellAt = 0.4;
                break;
            default:
                buyAt = 0.5;
                sellAt = 0.5;
                break;
        }
        double range = b.high - b.low;
        return new double[]{b.low + range * Math.min(1, buyAt + shift), b.low + range * Math.max(0, sellAt - shift)};
    }

    private Map<String, Object> brokerItem(String id, Sym s, List<Bar> days) {
        long buy = 0, sell = 0;
        double buyAmt = 0, sellAmt = 0;
        for (Bar b : days) {
            long[] v = brokerFlow(id, s, b);
            double[] price = brokerPrices(id, b);
            buy += v[0];
            sell += v[1];
            buyAmt += v[0] * price[0];
            sellAmt += v[1] * price[1];
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("date", days.isEmpty() ? "" : days.get(days.size() - 1).date);
        List<String> branch = broker(id);
        m.put("broker_id", branch.get(0));
        m.put("broker_name", branch.get(1));
        m.put("symbol", s.no);
        m.put("symbolName", s.name);
        m.put("symbol_name", s.name);
        m.put("buy_volume", num(buy));
        m.put("sell_volume", num(sell));
        m.put("total", num(buy - sell));
        m.put("buy_avg_price", buy == 0 ? "0" : pct(buyAmt / buy));
        m.put("sell_avg_price", sell == 0 ? "0" : pct(sellAmt / sell));
        return m;
    }

    /** The symbol master list (ProductSymbol records) of every symbol in the data file. */
    private List<Map<String, Object>> symbolList() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Sym s : market.symbols.values()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("symbolNo", s.no);
            m.put("symbolName", s.name);
            m.put("exchangeNo", s.isFutures() ? "4" : "OTC".equals(s.exchange) ? "2" : "1");
            m.put("owlNo", s.no);
            m.put("industryNo", s.industryCode == null ? "" : s.industryCode);
            m.put("industryName", s.industry == null ? "" : s.industry);
            // the coarse category: the stand-in's main sectors are the industries themselves
            m.put("industryCateNo", s.industryCode == null ? "" : s.industryCode);
            m.put("industryCateName", s.industry == null ? "" : s.industry);
            if (s.isFutures()) m.put("futuresNo", s.no);
            m.put("isWeightedIndex", s.isIndex());
            m.put("isETF", "etf".equals(s.type));
            out.add(m);
        }
        return out;
    }

    private List<Bar> window(Sym s, Map<String, String> f) {
        String start = f.getOrDefault("startDate", ""), end = f.getOrDefault("endDate", "");
        List<Bar> h = new ArrayList<>();
        for (Bar b : s.history()) {
            if (!end.isEmpty() && b.date.compareTo(end.replace("-", "").replace("/", "")) > 0) continue;
            if (!start.isEmpty() && b.date.compareTo(start.replace("-", "").replace("/", "")) < 0) continue;
            h.add(b);
        }
        String days = f.get("days");
        return days == null || days.isEmpty() ? h : Market.last(h, intOf(days));
    }

    private static long total(Map<String, Object> m) {
        return Long.parseLong((String) m.get("total"));
    }

    private Map<String, Object> buySellTop15(Sym s, Map<String, String> f) {
        List<Bar> days = window(s, f);
        List<Map<String, Object>> items = new ArrayList<>();
        for (List<String> b : market.brokers) items.add(inShares(brokerItem(b.get(0), s, days)));
        return topLists(items, 15, "buyTop15", "sellTop15", days);
    }

    /** The stock's broker rows give volumes in shares; the app divides them by 1000 into lots. */
    private static Map<String, Object> inShares(Map<String, Object> m) {
        for (String k : new String[]{"buy_volume", "sell_volume", "total"}) m.put(k, num(Long.parseLong((String) m.get(k)) * 1000));
        return m;
    }

    private Map<String, Object> topLists(List<Map<String, Object>> items, int n, String buyKey, String sellKey, List<Bar> days) {
        List<Map<String, Object>> buys = new ArrayList<>(), sells = new ArrayList<>();
        for (Map<String, Object> m : items) (total(m) >= 0 ? buys : sells).add(m);
        buys.sort(Comparator.comparingLong(m -> -total(m)));
        sells.sort(Comparator.comparingLong(OwlRoutes::total));
        Map<String, Object> out = new LinkedHashMap<>();
        if (!days.isEmpty()) {
            out.put("startDate", days.get(0).date);
            out.put("endDate", days.get(days.size() - 1).date);
        }
        out.put(buyKey, buys.subList(0, Math.min(n, buys.size())));
        out.put(sellKey, sells.subList(0, Math.min(n, sells.size())));
        return out;
    }

    private Map<String, Object> daysTop15(Map<String, String> f) {
        String id = f.get("brokerId");
        broker(id); // an unknown branch answers 404
        List<Map<String, Object>> items = new ArrayList<>();
        List<Bar> days = null;
        for (Sym s : market.stocks()) {
            List<Bar> d = window(s, f);
            days = d;
            items.add(brokerItem(id, s, d));
        }
        return topLists(items, 15, "buyTop15", "sellTop15", days == null ? List.of() : days);
    }

    private Map<String, Object> latestTop10(String id) {
        broker(id); // an unknown branch answers 404
        List<Map<String, Object>> items = new ArrayList<>();
        List<Bar> days = List.of();
        for (Sym s : market.stocks()) {
            days = Market.last(s.history(), 1);
            items.add(brokerItem(id, s, days));
        }
        return topLists(items, 10, "buyTop10", "sellTop10", days);
    }

    /** The branch's trades in the stock, a row a day for the last 60 closed days, newest first as 分點明細 sums a range from them. */
    private List<Map<String, Object>> dailyByBroker(Sym s, String id) {
        broker(id); // an unknown branch answers 404
        List<Map<String, Object>> out = new ArrayList<>();
        for (Bar b : Market.last(s.history(), 60)) {
            Map<String, Object> m = brokerItem(id, s, List.of(b));
            out.add(0, inShares(m));
        }
        return out;
    }

    private List<Map<String, Object>> comboBox(Sym s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (List<String> b : market.brokers) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", b.get(0));
            m.put("name", b.get(1));
            out.add(m);
        }
        return out;
    }

    private Map<String, Object> tradingDay() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("date", market.today());
        m.put("isTradingDay", true);
        return m;
    }

    /** Weekdays within the data's range that have no bars. */
    private List<String> notTradingDays() {
        List<String> days = market.tradingDays();
        List<String> out = new ArrayList<>();
        java.time.LocalDate d = Market.date(days.get(0)), end = Market.date(days.get(days.size() - 1));
        java.util.Set<String> open = new java.util.HashSet<>(days);
        for (; !d.isAfter(end); d = d.plusDays(1)) {
            String s = d.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            if (d.getDayOfWeek().getValue() <= 5 && !open.contains(s)) out.add(s);
        }
        return out;
    }

    private List<Map<String, Object>> sellBuyMinutes(Http.Request q) {
        JsonObject body = Http.GSON.fromJson(q.bodyText(), JsonObject.class);
        Sym s = market.require(body.get("symbol").getAsString());
        String from = body.has("dateFrom") ? body.get("dateFrom").getAsString() : "";
        String to = body.has("dateTo") ? body.get("dateTo").getAsString() : "";
        List<Map<String, Object>> out = new ArrayList<>();
        for (Bar m : market.minutesSoFar(s)) {
            String t = m.date + m.hhmm;
            if (!from.isEmpty() && t.compareTo(from) < 0 && !m.date.equals(from)) continue;
            if (!to.isEmpty() && t.compareTo(to) > 0 && !m.date.equals(to)) continue;
            boolean up = m.close >= m.open;
            Map<String, Object> it = new LinkedHashMap<>();
            it.put("date", m.date);
            it.put("hhmm", m.hhmm);
            it.put("buy", num(up ? m.volume : m.volume / 3));
            it.put("sell", num(up ? m.volume / 3 : m.volume));
            out.add(it);
        }
        return out;
    }

    private Map<String, Object> replayTicks(Sym s, String date) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("symbol", s.no);
        m.put("date", date);
        m.put("ticks", date.equals(s.today().date) ? ticks(s) : new ArrayList<>());
        return m;
    }

    private Tables.Table news(String symbol, int n) {
        Tables.Table all = tables.query("新聞", null, 0);
        Sym s = market.find(symbol);
        List<List<String>> rows = new ArrayList<>();
        for (List<String> r : all.Data) if (s == null || r.get(5).equals(s.no)) rows.add(r);
        rows.sort(Comparator.comparing((List<String> r) -> r.get(4)).reversed());
        return new Tables.Table(all.Title, rows.subList(0, Math.min(Math.max(n, 0), rows.size())));
    }

    private Tables.Table newsSources() {
        java.util.LinkedHashSet<String> sources = new java.util.LinkedHashSet<>();
        for (List<String> n : market.news) sources.add(n.get(3));
        List<List<String>> rows = new ArrayList<>();
        for (String src : sources) rows.add(new ArrayList<>(List.of(src)));
        return new Tables.Table(List.of("來源"), rows);
    }
}
