package stubserver;

import stubserver.Market.Bar;
import stubserver.Market.Sym;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import static stubserver.Market.num;
import static stubserver.Market.pct;

/**
 * The Owl2 data tables (RFOwlData: "Title" = column titles, "Data" = rows of strings, oldest row
 * first), computed from the market data by table, symbol, date and count.
 *
 * Per-symbol tables answer /api/data/{table}/{symbol}[/{count}]; multi-stock tables carry the
 * stock number in column 0 and are filtered by it when a symbol is given.
 */
final class Tables {

    /**
     * One RFOwlData on the wire. The app reads a table back from its own Gson form by "Title" and
     * "Data" (SupervisorView, CalendarView) while its RFOwlData class names the fields title and
     * data, so both spellings are sent.
     */
    static final class Table {
        List<String> Title;
        List<List<String>> Data;
        List<String> title;
        List<List<String>> data;

        Table(List<String> title, List<List<String>> data) {
            this.Title = title;
            this.Data = data;
            this.title = title;
            this.data = data;
        }
    }

    private interface PerSymbol extends BiFunction<Sym, Integer, List<List<String>>> {
    }

    private static final class Def {
        final List<String> title;
        final PerSymbol perSymbol;
        final java.util.function.Supplier<List<List<String>>> multi;
        /** Column holding the date (for date queries), -1 for none. */
        final int dateColumn;

        Def(List<String> title, PerSymbol perSymbol, java.util.function.Supplier<List<List<String>>> multi, int dateColumn) {
            this.title = title;
            this.perSymbol = perSymbol;
            this.multi = multi;
            this.dateColumn = dateColumn;
        }
    }

    static final List<String> K_TITLE = Arrays.asList("日期", "開盤價", "最高價", "最低價", "收盤價", "成交量",
            "成交金額(千)", "漲跌", "漲幅(%)", "融資買進(張)");

    private final Market market;
    private final java.util.function.Supplier<String> baseUrl;
    private final Map<String, Def> defs = new LinkedHashMap<>();
    /** Table ids the app sends, mapped to the names below (filled to match the app's CEOwlTable). */
    final Map<String, String> aliases = new LinkedHashMap<>();

    Tables(Market market, java.util.function.Supplier<String> baseUrl) {
        this.market = market;
        this.baseUrl = baseUrl;
        // the app's CEOwlTable.tableId values
        String[] ids = {"個股日K", "個股週K", "個股月K", "還原K線_個股_ETF_大盤", "還原周K_個股_ETF_大盤", "還原月K_個股_ETF_大盤",
                "台指期日K", "台指期週K", "台指期月K", "台指期日K_夜盤", "台指期周K_夜盤", "台指期月K_夜盤", "三大法人相關",
                "個股資餘資券相抵", "個股季財報資訊", "個股營收資訊_飆股基因", "個股股利資訊", "個股_每季股利資訊_含填息天數",
                "個股董監資訊", "大_小股東持股變化_單股多期", "十大股東_單股單期_年比較", "十大股東_單股單期_月比較",
                "大盤_ETF_本益_淨值比_單股多期", "公司基本資料_個股多期", "EPS_本益比_殖利率_多股單期", "多股ROE與ROA",
                "籌碼集中渙散_主力買賣超_個股多期", "大盤_法人買賣資料_多股單期", "累三日_法人動向買賣超Top30清單",
                "台指期籌碼日報_TXF", "股票基金持股查詢_單股多期", "股市行事曆", "今日暫停交易"};
        for (int i = 0; i < ids.length; i++) aliases.put(String.valueOf(i + 1), ids[i]);
        k("個股日K", (s, n) -> Market.last(kRows(s.history()), n));
        k("個股週K", (s, n) -> Market.last(kRows(Market.aggregate(s.history(), Market::weekKey)), n));
        k("個股月K", (s, n) -> Market.last(kRows(Market.aggregate(s.history(), Market::monthKey)), n));
        k("還原K線_個股_ETF_大盤", (s, n) -> Market.last(kRows(s.history()), n));
        k("還原周K_個股_ETF_大盤", (s, n) -> Market.last(kRows(Market.aggregate(s.history(), Market::weekKey)), n));
        k("還原月K_個股_ETF_大盤", (s, n) -> Market.last(kRows(Market.aggregate(s.history(), Market::monthKey)), n));
        k("台指期日K", (s, n) -> Market.last(kRows(futures(s).history()), n));
        k("台指期週K", (s, n) -> Market.last(kRows(Market.aggregate(futures(s).history(), Market::weekKey)), n));
        k("台指期月K", (s, n) -> Market.last(kRows(Market.aggregate(futures(s).history(), Market::monthKey)), n));
        k("台指期日K_夜盤", (s, n) -> Market.last(kRows(night(futures(s))), n));
        k("台指期周K_夜盤", (s, n) -> Market.last(kRows(Market.aggregate(night(futures(s)), Market::weekKey)), n));
        k("台指期月K_夜盤", (s, n) -> Market.last(kRows(Market.aggregate(night(futures(s)), Market::monthKey)), n));

        per("三大法人相關", Arrays.asList("日期", "外資買賣超(千股)", "投信買賣超(千股)", "自營買賣超(千股)",
                "自營避險買賣超(千股)", "主力買賣超(千股)", "外資買進張數", "投信買進張數", "主力買張(張數)",
                "外資持股成本", "投信持股成本", "主力成本線", "現股當沖量(千股)", "外資買賣超金額(千)",
                "投信買賣超金額(千)", "自營商買賣超金額(千)", "融資增減(張)", "融券增減(張)", "借券賣出(張)",
                "融資餘額(張)", "融券餘額(張)", "借券賣出餘額(張)", "借券賣還券(張)", "融資成本(推估)"), 0, this::legalRows);
        per("個股資餘資券相抵", Arrays.asList("日期", "融資餘額(張)", "融資增減(張)", "融券餘額(張)", "融券增減(張)",
                "資券相抵(張)", "券資比(%)"), 0, this::marginRows);
        per("籌碼集中渙散_主力買賣超_個股多期", Arrays.asList("日期", "收盤價", "漲跌", "成交量", "主力買張(張數)",
                "主力買賣超", "買賣家數差", "1日籌碼集中度(%)", "5日籌碼集中度(%)", "10日籌碼集中度(%)",
                "20日籌碼集中度(%)"), 0, this::chipRows);
        per("台指期籌碼日報_TXF", Arrays.asList("日期", "外資台指淨未平倉(口)", "外資台指淨未平倉增減(口)",
                "外資買權淨未平倉(口)", "外資買權淨未平倉增減(口)", "外資賣權淨未平倉(口)", "外資賣權淨未平倉增減(口)",
                "散戶小台多空比"), 0, (s, n) -> Market.last(futures(s).chips, n));
        per("個股季財報資訊", Arrays.asList("年季", "營業收入(億)", "毛利率(%)", "每股盈餘(元)", "ROE(%)", "ROA(%)",
                "每股淨值(元)"), 0, (s, n) -> Market.last(s.quarters, n));
        per("大盤_ETF_本益_淨值比_單股多期", Arrays.asList("日期", "收盤價", "本益比", "股價淨值比"), 0, this::valuationRows);
        per("個股營收資訊_飆股基因", Arrays.asList("年月", "營業收入(億)", "月增率(%)", "年增率(%)"), 0, this::revenueRows);
        per("個股股利資訊", Arrays.asList("年度", "現金股利(元)", "股票股利(元)", "合計股利(元)"), 0, this::dividendRows);
        per("個股_每季股利資訊_含填息天數", Arrays.asList("年度", "現金股利(元)", "除息日", "除息前收盤價", "填息天數"), 0,
                this::exDividendRows);
        per("公司基本資料_個股多期", Arrays.asList("日期", "股票代號", "股票名稱", "產業類別", "股本(億)", "發行張數",
                "市值(億)", "集團", "概念股"), 0, this::companyRows);
        per("個股董監資訊", null, 0, null);
        per("大_小股東持股變化_單股多期", Arrays.asList("日期", "大股東持股比例(%)", "小股東持股比例(%)", "收盤價"), 0,
                this::holderRows);
        per("十大股東_單股單期_年比較", Arrays.asList("股東名稱", "持股張數", "持股比例(%)", "增減張數"), -1,
                (s, n) -> topHolders(s, 240));
        per("十大股東_單股單期_月比較", Arrays.asList("股東名稱", "持股張數", "持股比例(%)", "增減張數"), -1,
                (s, n) -> topHolders(s, 20));
        per("股票基金持股查詢_單股多期", Arrays.asList("日期", "基金名稱", "持股張數", "增減張數", "持股比例(%)",
                "比例增減(%)"), 0, this::fundRows);

        multi("EPS_本益比_殖利率_多股單期", Arrays.asList("股票代號", "股票名稱", "日期", "昨日收盤價", "近四季EPS(元)",
                "本益比", "殖利率", "股價淨值比"), 2, this::epsRows);
        multi("多股ROE與ROA", Arrays.asList("股票代號", "股票名稱", "年季", "ROE(%)", "ROA(%)"), 2, this::roeRows);
        multi("股市行事曆", Arrays.asList("股票代號", "股票名稱", "日期", "事件", "說明", "網址"), 2, this::calendarRows);
        multi("今日暫停交易", Arrays.asList("股票代號", "股票名稱", "日期", "原因"), 2, ArrayList::new);
        multi("累三日_法人動向買賣超Top30清單", Arrays.asList("股票代號", "股票名稱", "日期", "買賣超張數", "買賣超",
                "天數", "法人"), 2, this::investorRows);
        multi("大盤_法人買賣資料_多股單期", Arrays.asList("代號", "名稱", "日期", "買進金額(百萬)", "賣出金額(百萬)",
                "買賣超金額(百萬)"), 2, this::marketLegalRows);
        multi("新聞", Arrays.asList("編號", "標題", "網址", "來源", "時間", "股票代號"), 4, this::newsRows);
    }

    private void k(String name, PerSymbol rows) {
        defs.put(name, new Def(K_TITLE, rows, null, 0));
    }

    private void per(String name, List<String> title, int dateColumn, PerSymbol rows) {
        defs.put(name, new Def(title, rows, null, dateColumn));
    }

    private void multi(String name, List<String> title, int dateColumn, java.util.function.Supplier<List<List<String>>> rows) {
        defs.put(name, new Def(title, null, rows, dateColumn));
    }

    private Def def(String tableId) {
        String name = aliases.getOrDefault(tableId, tableId);
        Def d = defs.get(name);
        if (d == null) throw new Http.HttpError(404, "unknown table " + tableId);
        return d;
    }

    boolean known(String tableId) {
        return defs.containsKey(aliases.getOrDefault(tableId, tableId));
    }

    /** /api/data/{table}[/{symbol}[/{count}]]: count <= 0 means all rows. */
    Table query(String tableId, String symbol, int count) {
        Def d = def(tableId);
        String name = aliases.getOrDefault(tableId, tableId);
        if ("個股董監資訊".equals(name)) return directors(market.require(symbol));
        if (d.multi != null) {
            List<List<String>> rows = d.multi.get();
            if (symbol != null && !symbol.isEmpty()) {
                Sym s = market.find(symbol);
                String no = s == null ? symbol : s.no;
                rows.removeIf(r -> !r.get(0).equals(no) && !r.get(r.size() - 1).equals(no));
            }
            return new Table(d.title, Market.last(rows, count));
        }
        if (symbol == null || symbol.isEmpty()) {
            // a per-symbol table asked for without a symbol: every stock's latest row
            List<List<String>> rows = new ArrayList<>();
            for (Sym s : market.stocks()) {
                List<List<String>> r = d.perSymbol.apply(s, 1);
                if (!r.isEmpty()) rows.add(r.get(r.size() - 1));
            }
            return new Table(d.title, rows);
        }
        Sym s = market.require(symbol);
        return new Table(d.title, d.perSymbol.apply(s, count));
    }

    /** /api/data/date/{date}/{table} and /api/data/date/latest/{table}. */
    Table byDate(String tableId, String date) {
        Def d = def(tableId);
        Table all = query(tableId, null, 0);
        if (d.dateColumn < 0) return all;
        String wanted = date;
        if (wanted == null) {
            wanted = "";
            for (List<String> r : all.Data) if (r.get(d.dateColumn).compareTo(wanted) > 0) wanted = r.get(d.dateColumn);
        }
        List<List<String>> rows = new ArrayList<>();
        for (List<String> r : all.Data) if (r.get(d.dateColumn).startsWith(wanted)) rows.add(r);
        return new Table(all.Title, rows);
    }

    // ---- row builders ----

    private Sym futures(Sym s) {
        return s.isFutures() ? s : market.require("TXF");
    }

    /** Night-session bars: from each day's close to the next day's open. */
    private static List<Bar> night(Sym s) {
        List<Bar> h = s.history();
        List<Bar> out = new ArrayList<>();
        for (int i = 0; i + 1 < s.bars.size() && i < h.size(); i++) {
            Bar d = h.get(i), next = s.bars.get(i + 1);
            Bar b = new Bar();
            b.date = d.date;
            b.open = d.close;
            b.close = next.open;
            double swing = Math.abs(d.high - d.low) * 0.35;
            b.high = Market.round(Math.max(b.open, b.close) + swing / 2, 1);
            b.low = Market.round(Math.min(b.open, b.close) - swing / 2, 1);
            b.volume = d.volume * 3 / 10;
            out.add(b);
        }
        return out;
    }

    private static List<List<String>> kRows(List<Bar> bars) {
        List<List<String>> rows = new ArrayList<>();
        Bar prev = null;
        for (Bar b : bars) {
            double ref = prev == null ? b.open : prev.close;
            long marginBuy = prev == null ? 0 : Math.max(0, b.margin - prev.margin) + b.volume / 25;
            rows.add(Arrays.asList(b.date, num(b.open), num(b.high), num(b.low), num(b.close), num(b.volume),
                    num(Math.round(b.volume * (b.high + b.low + b.close) / 3)), num(Market.round(b.close - ref, 0.01)),
                    pct((b.close - ref) / ref * 100), num(marginBuy)));
            prev = b;
        }
        return rows;
    }

    private List<List<String>> legalRows(Sym s, int n) {
        List<Bar> h = s.history();
        List<List<String>> rows = new ArrayList<>();
        double fCost = h.get(0).close, tCost = h.get(0).close, mCost = h.get(0).close;
        long lendBal = s.shares / 1000 / 400;
        for (int i = 0; i < h.size(); i++) {
            Bar b = h.get(i);
            Bar p = i == 0 ? b : h.get(i - 1);
            double avg = (b.high + b.low + b.close) / 3;
            long main = b.foreign + b.trust + b.dealer / 2;
            long fBuy = Math.max(b.foreign, 0) + b.volume / 6;
            long tBuy = Math.max(b.trust, 0) + b.volume / 50;
            long mBuy = Math.max(main, 0) + b.volume / 4;
            fCost = b.foreign > 0 ? fCost * 0.9 + avg * 0.1 : fCost;
            tCost = b.trust > 0 ? tCost * 0.9 + avg * 0.1 : tCost;
            mCost = mCost * 0.95 + avg * 0.05;
            long lend = b.volume / 80;
            long lendBack = b.volume / 90;
            lendBal += lend - lendBack;
            rows.add(Arrays.asList(b.date, num(b.foreign), num(b.trust), num(b.dealer), num(b.dealer / 3), num(main),
                    num(fBuy), num(tBuy), num(mBuy), pct(fCost), pct(tCost), pct(mCost), num(b.volume / 7),
                    num(Math.round(b.foreign * avg)), num(Math.round(b.trust * avg)), num(Math.round(b.dealer * avg)),
                    num(b.margin - p.margin), num(b.shortBal - p.shortBal), num(lend), num(b.margin), num(b.shortBal),
                    num(lendBal), num(lendBack), pct(mCost * 1.02)));
        }
        return Market.last(rows, n);
    }

    private List<List<String>> marginRows(Sym s, int n) {
        List<Bar> h = s.history();
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < h.size(); i++) {
            Bar b = h.get(i), p = i == 0 ? b : h.get(i - 1);
            long offset = Math.min(b.margin, b.shortBal) / 10;
            rows.add(Arrays.asList(b.date, num(b.margin), num(b.margin - p.margin), num(b.shortBal),
                    num(b.shortBal - p.shortBal), num(offset), pct(b.margin == 0 ? 0 : 100.0 * b.shortBal / b.margin)));
        }
        return Market.last(rows, n);
    }

    private List<List<String>> chipRows(Sym s, int n) {
        List<Bar> h = s.history();
        List<List<String>> rows = new ArrayList<>();
        long[] main = new long[h.size()];
        for (int i = 0; i < h.size(); i++) {
            Bar b = h.get(i), p = i == 0 ? b : h.get(i - 1);
            main[i] = b.foreign + b.trust + b.dealer / 2;
            rows.add(Arrays.asList(b.date, num(b.close), num(Market.round(b.close - p.close, 0.01)), num(b.volume),
                    num(Math.max(main[i], 0) + b.volume / 4), num(main[i]), num(Math.round(main[i] / 50.0)),
                    pct(concentration(h, main, i, 1)), pct(concentration(h, main, i, 5)),
                    pct(concentration(h, main, i, 10)), pct(concentration(h, main, i, 20))));
        }
        return Market.last(rows, n);
    }

    private static double concentration(List<Bar> h, long[] main, int i, int days) {
        long net = 0, vol = 0;
        for (int j = Math.max(0, i - days + 1); j <= i; j++) {
            net += main[j];
            vol += h.get(j).volume;
        }
        return vol == 0 ? 0 : 100.0 * net / vol;
    }

    private List<List<String>> valuationRows(Sym s, int n) {
        double eps = eps4(s), bps = bps(s);
        List<List<String>> rows = new ArrayList<>();
        double base = s.history().get(0).close;
        for (Bar b : s.history()) {
            double pe = eps > 0 ? b.close / eps : 14 * b.close / base;
            double pb = bps > 0 ? b.close / bps : 1.6 * b.close / base;
            rows.add(Arrays.asList(b.date, num(b.close), pct(pe), pct(pb)));
        }
        return Market.last(rows, n);
    }

    private List<List<String>> revenueRows(Sym s, int n) {
        List<List<String>> rows = new ArrayList<>();
        List<List<String>> r = s.revenue;
        for (int i = 0; i < r.size(); i++) {
            double v = Double.parseDouble(r.get(i).get(1));
            double mom = i == 0 ? 0 : (v / Double.parseDouble(r.get(i - 1).get(1)) - 1) * 100;
            double yoy = i < 12 ? 0 : (v / Double.parseDouble(r.get(i - 12).get(1)) - 1) * 100;
            rows.add(Arrays.asList(r.get(i).get(0), num(v), pct(mom), pct(yoy)));
        }
        return Market.last(rows, n);
    }

    private List<List<String>> dividendRows(Sym s, int n) {
        List<List<String>> rows = new ArrayList<>();
        for (List<String> d : s.dividends) {
            double cash = Double.parseDouble(d.get(1)), stock = Double.parseDouble(d.get(2));
            rows.add(Arrays.asList(d.get(0), num(cash), num(stock), num(Market.round(cash + stock, 0.01))));
        }
        return Market.last(rows, n);
    }

    private List<List<String>> exDividendRows(Sym s, int n) {
        List<List<String>> rows = new ArrayList<>();
        for (List<String> d : s.dividends) {
            String exDate = (Integer.parseInt(d.get(0)) + 1) + "0615";
            String close = "";
            String fill = "";
            List<Bar> h = s.history();
            for (int i = 0; i < h.size(); i++) {
                if (h.get(i).date.compareTo(exDate) >= 0) {
                    double before = i == 0 ? h.get(0).open : h.get(i - 1).close;
                    close = num(before);
                    for (int j = i; j < h.size(); j++) {
                        if (h.get(j).close >= before) {
                            fill = String.valueOf(j - i + 1);
                            break;
                        }
                    }
                    break;
                }
            }
            rows.add(Arrays.asList(d.get(0), d.get(1), exDate, close, fill));
        }
        return Market.last(rows, n);
    }

    private List<List<String>> companyRows(Sym s, int n) {
        long lots = s.shares / 1000;
        double close = s.history().get(s.history().size() - 1).close;
        return Market.last(List.of(Arrays.asList(market.today(), s.no, s.name, s.industry,
                pct(s.shares * 10 / 1e8), num(lots), pct(s.shares * close / 1e8), s.group,
                String.join(",", s.concepts))), n);
    }

    private Table directors(Sym s) {
        List<String> title = new ArrayList<>(Arrays.asList("日期", "股票代號", "股票名稱", "董監持股比例(%)", "董監質押比例(%)",
                "發行張數"));
        List<String> row = new ArrayList<>();
        long total = s.shares / 1000;
        long held = 0;
        List<List<String>> list = market.directors.getOrDefault(s.no, List.of());
        for (List<String> d : list) held += Long.parseLong(d.get(2));
        row.addAll(Arrays.asList(market.today(), s.no, s.name, pct(total == 0 ? 0 : 100.0 * held / total), "0.00",
                String.valueOf(total)));
        for (List<String> d : list) {
            title.add(d.get(1) + "持股張數");
            row.add(d.get(2));
        }
        List<List<String>> data = new ArrayList<>();
        if (!list.isEmpty()) data.add(row);
        return new Table(title, data);
    }

    private List<List<String>> holderRows(Sym s, int n) {
        List<List<String>> rows = new ArrayList<>();
        double big = 70;
        for (Bar b : Market.aggregate(s.history(), Market::weekKey)) {
            big += (b.foreign + b.trust) * 1000.0 / Math.max(1, s.shares) * 100;
            rows.add(Arrays.asList(b.date, pct(big), pct(100 - big - 10), num(b.close)));
        }
        return Market.last(rows, n);
    }

    private List<List<String>> topHolders(Sym s, int days) {
        List<List<String>> rows = new ArrayList<>();
        long total = Math.max(1, s.shares / 1000);
        List<Bar> h = s.history();
        long foreignChange = 0;
        for (Bar b : Market.last(h, days)) foreignChange += b.foreign;
        List<List<String>> holders = new ArrayList<>(market.directors.getOrDefault(s.no, List.of()));
        for (List<String> f : market.funds.getOrDefault(s.no, List.of()))
            holders.add(Arrays.asList("基金", f.get(0), f.get(1)));
        for (List<String> d : holders) {
            long lots = Long.parseLong(d.get(2));
            rows.add(Arrays.asList(d.get(1), num(lots), pct(100.0 * lots / total), "0"));
        }
        rows.sort(Comparator.comparingLong((List<String> r) -> -Long.parseLong(r.get(1))));
        rows.add(0, Arrays.asList("外資", num(Math.abs(foreignChange) * 5), pct(100.0 * Math.abs(foreignChange) * 5 / total),
                num(foreignChange)));
        return rows;
    }

    private List<List<String>> fundRows(Sym s, int n) {
        List<List<String>> rows = new ArrayList<>();
        long total = Math.max(1, s.shares / 1000);
        List<Bar> h = s.history();
        List<Bar> months = Market.aggregate(h, Market::monthKey);
        for (int m = 0; m < months.size(); m++) {
            Bar b = months.get(m);
            for (List<String> f : market.funds.getOrDefault(s.no, List.of())) {
                long base = Long.parseLong(f.get(1));
                long lots = base + (m - months.size() + 1) * base / 50;
                long prev = base + (m - months.size()) * base / 50;
                rows.add(Arrays.asList(b.date.substring(0, 6), f.get(0), num(lots), num(lots - prev),
                        pct(100.0 * lots / total), pct(100.0 * (lots - prev) / total)));
            }
        }
        int per = Math.max(1, market.funds.getOrDefault(s.no, List.of()).size());
        return Market.last(rows, n <= 0 ? 0 : n * per);
    }

    double eps4(Sym s) {
        double sum = 0;
        List<List<String>> q = Market.last(s.quarters, 4);
        for (List<String> r : q) sum += Double.parseDouble(r.get(3));
        return q.size() < 4 ? 0 : sum;
    }

    double bps(Sym s) {
        return s.quarters.isEmpty() ? 0 : Double.parseDouble(s.quarters.get(s.quarters.size() - 1).get(6));
    }

    double lastDividend(Sym s) {
        return s.dividends.isEmpty() ? 0 : Double.parseDouble(s.dividends.get(s.dividends.size() - 1).get(1));
    }

    private List<List<String>> epsRows() {
        List<List<String>> rows = new ArrayList<>();
        for (Sym s : market.stocks()) {
            double close = s.previousClose();
            double eps = eps4(s), bps = bps(s);
            rows.add(new ArrayList<>(Arrays.asList(s.no, s.name, market.today(), num(close), eps == 0 ? "" : pct(eps),
                    eps <= 0 ? "" : pct(close / eps), pct(100 * lastDividend(s) / close), bps == 0 ? "" : pct(close / bps))));
        }
        return rows;
    }

    private List<List<String>> roeRows() {
        List<List<String>> rows = new ArrayList<>();
        for (Sym s : market.stocks())
            for (List<String> q : s.quarters)
                rows.add(new ArrayList<>(Arrays.asList(s.no, s.name, q.get(0), q.get(4), q.get(5))));
        return rows;
    }

    private List<List<String>> calendarRows() {
        List<List<String>> rows = new ArrayList<>();
        for (List<String> e : market.events) {
            Sym s = market.find(e.get(1));
            rows.add(new ArrayList<>(Arrays.asList(e.get(1), s == null ? "" : s.name, e.get(0), e.get(2),
                    (s == null ? e.get(1) : s.name) + " " + e.get(2), "")));
        }
        rows.sort(Comparator.comparing((List<String> r) -> r.get(2)));
        return rows;
    }

    private List<List<String>> investorRows() {
        List<List<String>> rows = new ArrayList<>();
        String[] types = {"q", "f", "d", "t"};
        int[] days = {1, 2, 3, 5, 10, 20, 60};
        for (String type : types) {
            for (int d : days) {
                for (Sym s : market.stocks()) {
                    long net = 0;
                    for (Bar b : Market.last(s.history(), d)) {
                        net += "q".equals(type) ? b.foreign : "f".equals(type) ? b.trust : "d".equals(type) ? b.dealer
                                : b.foreign + b.trust + b.dealer;
                    }
                    if (net == 0) continue;
                    rows.add(new ArrayList<>(Arrays.asList(s.no, s.name, market.lastClosedDay(), num(Math.abs(net)),
                            net > 0 ? "B" : "S", String.valueOf(d), type)));
                }
            }
        }
        return rows;
    }

    private List<List<String>> marketLegalRows() {
        long f = 0, t = 0, d = 0;
        double fAmt = 0, tAmt = 0, dAmt = 0;
        for (Sym s : market.stocks()) {
            Bar b = s.history().get(s.history().size() - 1);
            fAmt += b.foreign * b.close / 1000;
            tAmt += b.trust * b.close / 1000;
            dAmt += b.dealer * b.close / 1000;
            f += b.foreign;
            t += b.trust;
            d += b.dealer;
        }
        String date = market.lastClosedDay();
        List<List<String>> rows = new ArrayList<>();
        rows.add(legalRow("Y999F", "外資", date, fAmt));
        rows.add(legalRow("X9999", "投信", date, tAmt));
        rows.add(legalRow("Z9999", "自營商", date, dAmt));
        return rows;
    }

    private static List<String> legalRow(String code, String name, String date, double netMillions) {
        double buy = Math.abs(netMillions) * 3 + 1000;
        return new ArrayList<>(Arrays.asList(code, name, date, pct(buy + Math.max(netMillions, 0)),
                pct(buy + Math.max(-netMillions, 0)), num(Math.round(netMillions * 100))));
    }

    private List<List<String>> newsRows() {
        List<List<String>> rows = new ArrayList<>();
        for (List<String> n : market.news)
            rows.add(new ArrayList<>(Arrays.asList(n.get(0), n.get(1), baseUrl.get() + "/web/news/" + n.get(0), n.get(3), n.get(4), n.get(2))));
        return rows;
    }
}
