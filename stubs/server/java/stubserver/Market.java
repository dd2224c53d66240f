package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The market data of market.json and what is computed from it: daily, weekly and monthly bars,
 * the minute path of the replayed trading day, live quotes and indicators.
 *
 * The last date in the file is "today": its minute path is replayed from 10:30 on, one market
 * minute per two seconds from the server's start (or from test code's restartReplay), and stops at
 * the close. History (the tables) runs up to the day before.
 */
final class Market {

    static final class Bar {
        String date;
        String hhmm;
        double open, high, low, close;
        long volume;
        long foreign, trust, dealer, margin, shortBal;

        Bar copy() {
            Bar b = new Bar();
            b.date = date; b.hhmm = hhmm; b.open = open; b.high = high; b.low = low; b.close = close;
            b.volume = volume; b.foreign = foreign; b.trust = trust; b.dealer = dealer; b.margin = margin;
            b.shortBal = shortBal;
            return b;
        }
    }

    static final class Sym {
        String no, name, exchange, industry, type, group, industryCode;
        long shares;
        List<String> aliases = new ArrayList<>();
        List<String> concepts = new ArrayList<>();
        final List<Bar> bars = new ArrayList<>();
        List<List<String>> quarters = new ArrayList<>();
        List<List<String>> revenue = new ArrayList<>();
        List<List<String>> dividends = new ArrayList<>();
        List<List<String>> chips = new ArrayList<>();
        List<Bar> minutes;

        boolean isIndex() { return "index".equals(type); }
        boolean isFutures() { return "futures".equals(type); }
        boolean isStock() { return "stock".equals(type) || "etf".equals(type); }

        /** Daily bars before today. */
        List<Bar> history() { return bars.subList(0, bars.size() - 1); }

        Bar today() { return bars.get(bars.size() - 1); }

        double previousClose() { return bars.get(bars.size() - 2).close; }
    }

    final Map<String, Sym> symbols = new LinkedHashMap<>();
    /** The teacher member and the groups of stocks the favourites' teacher view shows. */
    final JsonObject teacher;
    final List<List<String>> events = new ArrayList<>();
    final List<List<String>> news = new ArrayList<>();
    final Map<String, List<List<String>>> directors = new LinkedHashMap<>();
    final Map<String, List<List<String>>> funds = new LinkedHashMap<>();
    /** Company profile fields (founding and listing dates, business, address, ...) by stock number. */
    final Map<String, Map<String, String>> companyProfiles = new LinkedHashMap<>();
    /** Broker branches: id, name, tag. */
    final List<List<String>> brokers = new ArrayList<>();
    private volatile long startMillis = System.currentTimeMillis();

    static final int OPEN_MINUTE = 9 * 60;
    static final int SESSION_MINUTES = 270;
    static final int REPLAY_START = 90;
    static final long MILLIS_PER_MINUTE = 2000;
    /** A market index's volume in market.json is its turnover in units of 10萬元: 元 per unit. */
    static final long INDEX_VOLUME_UNIT = 100_000;

    static Market load() {
        try (InputStream in = Market.class.getResourceAsStream("/stubserver/market.json")) {
            if (in == null) throw new IllegalStateException("market.json not on the classpath");
            JsonObject root = Http.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            return new Market(root);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Market(JsonObject root) {
        teacher = root.getAsJsonObject("teacher");
        for (JsonElement e : root.getAsJsonArray("symbols")) {
            JsonObject o = e.getAsJsonObject();
            Sym s = new Sym();
            s.no = str(o, "no");
            s.name = str(o, "name");
            s.exchange = str(o, "exchange");
            s.industry = str(o, "industry");
            s.type = str(o, "type");
            s.group = str(o, "group");
            s.industryCode = str(o, "industryCode");
            s.shares = o.get("shares").getAsLong();
            s.aliases = strings(o.getAsJsonArray("aliases"));
            s.concepts = strings(o.getAsJsonArray("concepts"));
            for (JsonElement r : o.getAsJsonArray("bars")) {
                JsonArray a = r.getAsJsonArray();
                Bar b = new Bar();
                b.date = a.get(0).getAsString();
                b.open = a.get(1).getAsDouble();
                b.high = a.get(2).getAsDouble();
                b.low = a.get(3).getAsDouble();
                b.close = a.get(4).getAsDouble();
                b.volume = a.get(5).getAsLong();
                if (a.size() > 6) {
                    b.foreign = a.get(6).getAsLong();
                    b.trust = a.get(7).getAsLong();
                    b.dealer = a.get(8).getAsLong();
                    b.margin = a.get(9).getAsLong();
                    b.shortBal = a.get(10).getAsLong();
                }
                s.bars.add(b);
            }
            s.quarters = rows(o.getAsJsonArray("quarters"));
            s.revenue = rows(o.getAsJsonArray("revenue"));
            s.dividends = rows(o.getAsJsonArray("dividends"));
            s.chips = rows(o.getAsJsonArray("chips"));
            s.minutes = minutePath(s, s.today(), OPEN_MINUTE, SESSION_MINUTES);
            symbols.put(s.no, s);
        }
        events.addAll(rows(root.getAsJsonArray("events")));
        news.addAll(rows(root.getAsJsonArray("news")));
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("directors").entrySet())
            directors.put(e.getKey(), rows(e.getValue().getAsJsonArray()));
        brokers.addAll(rows(root.getAsJsonArray("brokers")));
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("funds").entrySet())
            funds.put(e.getKey(), rows(e.getValue().getAsJsonArray()));
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("companyProfiles").entrySet()) {
            Map<String, String> fields = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet())
                fields.put(f.getKey(), f.getValue().getAsString());
            companyProfiles.put(e.getKey(), fields);
        }
    }

    // ---- lookup ----

    /** The symbol by number or alias (TAIEX, OTC index and futures ids), or null. */
    Sym find(String no) {
        if (no == null) return null;
        Sym s = symbols.get(no);
        if (s != null) return s;
        for (Sym x : symbols.values()) {
            for (String a : x.aliases) if (a.equalsIgnoreCase(no)) return x;
        }
        if (no.toUpperCase(Locale.ROOT).startsWith("TX")) return symbols.get("TXF");
        return null;
    }

    Sym require(String no) {
        Sym s = find(no);
        if (s == null) throw new Http.HttpError(404, "unknown symbol " + no);
        return s;
    }

    List<Sym> stocks() {
        List<Sym> list = new ArrayList<>();
        for (Sym s : symbols.values()) if (s.isStock()) list.add(s);
        return list;
    }

    String today() {
        return symbols.values().iterator().next().today().date;
    }

    /** The last day before today. */
    String lastClosedDay() {
        List<Bar> b = symbols.values().iterator().next().bars;
        return b.get(b.size() - 2).date;
    }

    List<String> tradingDays() {
        List<String> days = new ArrayList<>();
        for (Bar b : symbols.values().iterator().next().bars) days.add(b.date);
        return days;
    }

    // ---- replay clock ----

    /** Starts the replay again from 10:30, as at the server's start. */
    void restartReplay() {
        startMillis = System.currentTimeMillis();
    }

    /** Index of the current market minute of today (0 = 09:01), capped at the close. */
    int currentMinute() {
        long m = REPLAY_START + (System.currentTimeMillis() - startMillis) / MILLIS_PER_MINUTE;
        return (int) Math.min(m, SESSION_MINUTES - 1);
    }

    static String hhmm(int open, int minuteIndex) {
        int t = (open + minuteIndex + 1) % (24 * 60);
        return String.format(Locale.ROOT, "%02d%02d", t / 60, t % 60);
    }

    /** Today's minute bars from the open up to the current market minute. */
    List<Bar> minutesSoFar(Sym s) {
        return s.minutes.subList(0, currentMinute() + 1);
    }

    /** Today's bar as it stands at the current market minute. */
    Bar liveBar(Sym s) {
        return span(minutesSoFar(s));
    }

    /** One bar over a run of minutes: the first open, the extremes, the volume, the last close, date and time. */
    static Bar span(List<Bar> so) {
        Bar b = new Bar();
        b.date = so.get(so.size() - 1).date;
        b.hhmm = so.get(so.size() - 1).hhmm;
        b.open = so.get(0).open;
        b.high = so.get(0).high;
        b.low = so.get(0).low;
        for (Bar m : so) {
            b.high = Math.max(b.high, m.high);
            b.low = Math.min(b.low, m.low);
            b.volume += m.volume;
        }
        b.close = so.get(so.size() - 1).close;
        return b;
    }

    /**
     * A deterministic minute path through a bar's open, high, low and close: open, then the
     * nearer extreme, the other extreme and the close, with a small wave; the bar's volume is
     * spread heavier at the open and the close. It runs length minutes from the minute open (minutes
     * after midnight, wrapping past it); every minute keeps the bar's date.
     */
    static List<Bar> minutePath(Sym s, Bar d, int open, int length) {
        double tick = tickOf(s, d.close);
        boolean highFirst = Math.abs(d.high - d.open) < Math.abs(d.open - d.low);
        double[] knots = highFirst
                ? new double[]{d.open, d.high, d.low, d.close}
                : new double[]{d.open, d.low, d.high, d.close};
        int[] at = {0, length * 7 / 27, length * 2 / 3, length - 1};
        double[] price = new double[length];
        for (int k = 0; k < 3; k++) {
            for (int i = at[k]; i <= at[k + 1]; i++) {
                double f = (i - at[k]) / (double) (at[k + 1] - at[k]);
                price[i] = knots[k] + (knots[k + 1] - knots[k]) * f;
            }
        }
        double weights = 0;
        double[] w = new double[length];
        for (int i = 0; i < length; i++) {
            double x = i / (double) (length - 1);
            w[i] = 1 + 3 * Math.pow(1 - x, 6) + 2 * Math.pow(x, 8);
            weights += w[i];
        }
        List<Bar> out = new ArrayList<>();
        double prev = d.open;
        for (int i = 0; i < length; i++) {
            double wave = (i == 0 || i == length - 1 || i == at[1] || i == at[2]) ? 0
                    : Math.sin(i * 0.7) * (d.high - d.low) * 0.04;
            double p = Math.max(d.low, Math.min(d.high, round(price[i] + wave, tick)));
            Bar m = new Bar();
            m.date = d.date;
            m.hhmm = hhmm(open, i);
            m.open = prev;
            m.close = p;
            m.high = Math.max(prev, p);
            m.low = Math.min(prev, p);
            m.volume = Math.max(1, Math.round(d.volume * w[i] / weights));
            out.add(m);
            prev = p;
        }
        return out;
    }

    /** Price step of a symbol: one point for futures, 0.01 for indexes, the exchange's steps for stocks. */
    static double tickOf(Sym s, double p) {
        return s.isFutures() ? 1 : tickSize(p, s.isIndex());
    }

    static double tickSize(double p, boolean index) {
        if (index) return 0.01;
        if (p < 10) return 0.01;
        if (p < 50) return 0.05;
        if (p < 100) return 0.1;
        if (p < 500) return 0.5;
        if (p < 1000) return 1;
        return 5;
    }

    static double round(double p, double tick) {
        return Math.round(Math.round(p / tick) * tick * 100) / 100.0;
    }

    // ---- aggregation ----

    /** Groups bars by key (week or month) into one bar per group. */
    static List<Bar> aggregate(List<Bar> bars, java.util.function.Function<Bar, String> key) {
        List<Bar> out = new ArrayList<>();
        String current = null;
        Bar agg = null;
        for (Bar b : bars) {
            String k = key.apply(b);
            if (!k.equals(current)) {
                if (agg != null) out.add(agg);
                agg = b.copy();
                current = k;
            } else {
                agg.high = Math.max(agg.high, b.high);
                agg.low = Math.min(agg.low, b.low);
                agg.close = b.close;
                agg.volume += b.volume;
                agg.foreign += b.foreign;
                agg.trust += b.trust;
                agg.dealer += b.dealer;
                agg.margin = b.margin;
                agg.shortBal = b.shortBal;
                agg.date = b.date;
                agg.hhmm = b.hhmm;
            }
        }
        if (agg != null) out.add(agg);
        return out;
    }

    /** Consecutive groups of n bars (the last group may be short). */
    static List<Bar> every(List<Bar> bars, int n) {
        if (n <= 1) return new ArrayList<>(bars);
        int[] i = {0};
        return aggregate(bars, b -> String.valueOf(i[0]++ / n));
    }

    static String weekKey(Bar b) {
        java.time.LocalDate d = date(b.date);
        java.time.temporal.WeekFields wf = java.time.temporal.WeekFields.ISO;
        return d.get(wf.weekBasedYear()) + "-" + d.get(wf.weekOfWeekBasedYear());
    }

    static String monthKey(Bar b) {
        return b.date.substring(0, 6);
    }

    static java.time.LocalDate date(String yyyyMMdd) {
        return java.time.LocalDate.parse(yyyyMMdd, java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
    }

    static <T> List<T> last(List<T> list, int n) {
        if (n <= 0 || n >= list.size()) return new ArrayList<>(list);
        return new ArrayList<>(list.subList(list.size() - n, list.size()));
    }

    // ---- indicators ----

    static double[] closes(List<Bar> bars) {
        double[] c = new double[bars.size()];
        for (int i = 0; i < c.length; i++) c[i] = bars.get(i).close;
        return c;
    }

    static double[] sma(double[] v, int n) {
        double[] out = new double[v.length];
        double sum = 0;
        for (int i = 0; i < v.length; i++) {
            sum += v[i];
            if (i >= n) sum -= v[i - n];
            out[i] = sum / Math.min(i + 1, n);
        }
        return out;
    }

    static double[] ema(double[] v, int n) {
        double[] out = new double[v.length];
        double k = 2.0 / (n + 1);
        for (int i = 0; i < v.length; i++) out[i] = i == 0 ? v[0] : v[i] * k + out[i - 1] * (1 - k);
        return out;
    }

    /** Wilder RSI, 0..100. */
    static double[] rsi(double[] v, int n) {
        double[] out = new double[v.length];
        double up = 0, down = 0;
        for (int i = 1; i < v.length; i++) {
            double ch = v[i] - v[i - 1];
            double u = Math.max(ch, 0), d = Math.max(-ch, 0);
            if (i <= n) {
                up += u / n;
                down += d / n;
            } else {
                up = (up * (n - 1) + u) / n;
                down = (down * (n - 1) + d) / n;
            }
            out[i] = up + down == 0 ? 50 : 100 * up / (up + down);
        }
        out[0] = v.length > 1 ? out[1] : 50;
        return out;
    }

    /** Stochastic K (9, 3). */
    static double[] kValues(List<Bar> bars) {
        double[] out = new double[bars.size()];
        double k = 50;
        for (int i = 0; i < bars.size(); i++) {
            double hi = Double.NEGATIVE_INFINITY, lo = Double.POSITIVE_INFINITY;
            for (int j = Math.max(0, i - 8); j <= i; j++) {
                hi = Math.max(hi, bars.get(j).high);
                lo = Math.min(lo, bars.get(j).low);
            }
            double rsv = hi == lo ? 50 : 100 * (bars.get(i).close - lo) / (hi - lo);
            k = k * 2 / 3 + rsv / 3;
            out[i] = k;
        }
        return out;
    }

    /** RSI zone: 0 再低估, 1 低估, 2 neutral, 3 過熱, 4 超過熱. */
    static String rsiCode(double r) {
        if (r < 20) return "0";
        if (r < 35) return "1";
        if (r <= 65) return "2";
        if (r <= 80) return "3";
        return "4";
    }

    // ---- formatting ----

    static String num(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) return String.valueOf((long) v);
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String pct(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }

    private static List<List<String>> rows(JsonArray a) {
        List<List<String>> out = new ArrayList<>();
        if (a == null) return out;
        for (JsonElement r : a) {
            List<String> row = new ArrayList<>();
            for (JsonElement c : r.getAsJsonArray()) row.add(c.getAsString());
            out.add(row);
        }
        return Collections.unmodifiableList(out);
    }
}
