/*
 * Builds the Owl2 tables this stub server returns, computing many of their figures from the
 * Market's bars, quarters, revenue, dividends, directors and funds. The constructor registers each
 * table by name with its column titles, a per-symbol row builder or a whole-market supplier, and a
 * date column; it also maps the app's numeric ids 1 to 33 onto the first 33 names. query resolves
 * an id through those aliases and then takes one of three paths. For an index symbol asked for
 * 三大法人相關, it answers with per-institution market totals. Multi-stock rows are filtered by a symbol
 * found in their first or last column. A per-symbol table asked for without a symbol gathers each
 * stock's latest row. byDate runs a query for all rows and keeps those whose date column starts
 * with the given date, or with the largest date when none is given. Every request rebuilds its
 * rows from the Market, since nothing is cached here.
 */
package stubserver;

import stubserver.Market.Bar;
import stubserver.Market.Sym;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import static stubserver.Market.num;
import static stubserver.Market.pct;

/**
 * The Owl2 data tables (RFOwlData: "Title" = column titles, "Data" = rows of strings, oldest row
 * first; 個股日K, 台指期籌碼日報_TXF and 籌碼集中渙散_主力買賣超_個股多期 newest first), computed from
 * the market data by table, symbol, date and count.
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

    /** The app reads K rows by title and, in a few screens, by position (收盤價 at 6, 成交量 at 9). */
    static final List<String> K_TITLE = Arrays.asList("日期", "股票代號", "股票名稱", "開盤價", "最高價", "最低價",
            "收盤價", "漲跌", "漲幅(%)", "成交量", "成交金額(千)", "融資買進(張)");

    static final List<String> LEGAL_TITLE = Arrays.asList("代號", "名稱", "日期", "買進金額(百萬)", "賣出金額(百萬)",
            "買賣超金額(百萬)");

    static final List<String> MARKET_TITLE = Arrays.asList("日期", "代號", "名稱", "收盤價", "漲跌", "漲幅(%)", "成交量",
            "外資買進金額(百萬)", "外資賣出金額(百萬)", "外資買賣超金額(百萬)", "投信買進金額(百萬)", "投信賣出金額(百萬)",
            "投信買賣超金額(百萬)", "自營商買進金額(百萬)", "自營商賣出金額(百萬)", "自營商買賣超金額(百萬)",
            "外資買賣超(張)", "投信買賣超(張)", "自營商買賣超(張)", "外資買賣超(億)", "投信買賣超(億)", "自營商買賣超(億)",
            "三大法人買進金額(億)", "三大法人賣出金額(億)", "三大法人買賣超(張)", "三大法人累三日買賣超(億)",
            "三大法人買賣超(億)", "融資餘額(張)", "融資餘額(千元)", "融資增減(張)", "融券餘額(張)", "融券餘額(千元)",
            "融券增減(張)", "融資增減(千元)", "融券增減(千元)", "資券相抵(張)", "融資限額(張)", "融券限額(張)",
            "融資前日餘額(張)", "融券前日餘額(張)", "融資五日增減(張)", "融券五日增減(張)", "融資五日增減(千元)",
            "融資使用率(%)", "券資比(%)");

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
        k("個股日K", (s, n) -> newestFirst(kRows(s, s.history()), n));
        k("個股週K", (s, n) -> Market.last(kRows(s, Market.aggregate(s.history(), Market::weekKey)), n));
        k("個股月K", (s, n) -> Market.last(kRows(s, Market.aggregate(s.history(), Market::monthKey)), n));
        k("還原K線_個股_ETF_大盤", (s, n) -> Market.last(kRows(s, s.history()), n));
        k("還原周K_個股_ETF_大盤", (s, n) -> Market.last(kRows(s, Market.aggregate(s.history(), Market::weekKey)), n));
        k("還原月K_個股_ETF_大盤", (s, n) -> Market.last(kRows(s, Market.aggregate(s.history(), Market::monthKey)), n));
        k("台指期日K", (s, n) -> Market.last(kRows(futures(s), futures(s).history()), n));
        k("台指期週K", (s, n) -> Market.last(kRows(futures(s), Market.aggregate(futures(s).history(), Market::weekKey)), n));
        k("台指期月K", (s, n) -> Market.last(kRows(futures(s), Market.aggregate(futures(s).history(), Market::monthKey)), n));
        k("台指期日K_夜盤", (s, n) -> Market.last(kRows(futures(s), night(futures(s))), n));
        k("台指期周K_夜盤", (s, n) -> Market.last(kRows(futures(s), Market.aggregate(night(futures(s)), Market::weekKey)), n));
        k("台指期月K_夜盤", (s, n) -> Market.last(kRows(futures(s), Market.aggregate(night(futures(s)), Market::monthKey)), n));

        // the 籌碼 tab reads 外資, 投信 and 自營商買賣超金額(千) at 8, 15 and 22, 三大法人買賣超(張) at 26 and the last
        // row's 融券餘額 and 融資餘額 at 32 and 37; the K-line joins the rest by title
        per("三大法人相關", Arrays.asList("日期", "外資買賣超(千股)", "投信買賣超(千股)", "自營買賣超(千股)",
                "自營避險買賣超(千股)", "主力買賣超(千股)", "外資買進張數", "投信買進張數", "外資買賣超金額(千)",
                "外資持股成本", "投信持股成本", "主力成本線", "現股當沖量(千股)", "外資買賣超(張)",
                "投信買賣超(張)", "投信買賣超金額(千)", "融資增減(張)", "融券增減(張)", "借券賣出(張)",
                "外資賣出張數", "投信賣出張數", "借券賣出餘額(張)", "自營商買賣超金額(千)", "融資成本(推估)",
                "主力買張(張數)", "自營商買賣超(張)", "三大法人買賣超(張)", "借券賣還券(張)", "主力賣張(張數)",
                "自營商買進張數", "自營商賣出張數", "資券相抵(張)", "融券餘額(張)", "券資比(%)", "融資增減金額(千)",
                "融券增減金額(千)", "借券賣出金額(千)", "融資餘額(張)"), 0, this::legalRows);
        per("個股資餘資券相抵", Arrays.asList("日期", "融資餘額(張)", "融資增減(張)", "融券餘額(張)", "融券增減(張)",
                "資券相抵(張)", "券資比(%)"), 0, this::marginRows);
        // the 籌碼 tab reads the 2 to 100 day figures from column 11 on
        per("籌碼集中渙散_主力買賣超_個股多期", Arrays.asList("日期", "收盤價", "漲跌", "成交量", "主力買張(張數)",
                "主力買賣超", "買賣家數差", "1日籌碼集中度(%)", "5日籌碼集中度(%)", "10日籌碼集中度(%)",
                "20日籌碼集中度(%)", "2日籌碼集中度(%)", "3日籌碼集中度(%)", "4日籌碼集中度(%)", "60日籌碼集中度(%)",
                "2日買賣家數差", "3日買賣家數差", "4日買賣家數差", "5日買賣家數差", "10日買賣家數差", "20日買賣家數差",
                "60日買賣家數差", "2日主力買賣超", "3日主力買賣超", "4日主力買賣超", "5日主力買賣超", "10日主力買賣超",
                "20日主力買賣超", "60日主力買賣超", "100日籌碼集中度(%)", "100日買賣家數差", "100日主力買賣超"), 0,
                this::chipRows);
        per("台指期籌碼日報_TXF", Arrays.asList("日期", "外資台指淨未平倉(口)", "外資台指淨未平倉增減(口)",
                "外資買權淨未平倉(口)", "外資買權淨未平倉增減(口)", "外資賣權淨未平倉(口)", "外資賣權淨未平倉增減(口)",
                "散戶小台多空比", "散戶小台多單", "散戶小台空單"), 0, this::txfChipRows);
        // the app reads 年季 (yyyy0q), 每股盈餘 and 每股淨值 at 0, 10 and 12, and 本益比 at 24
        per("個股季財報資訊", Arrays.asList("年季", "股票代號", "股票名稱", "營業收入(億)", "營業毛利(億)", "毛利率(%)",
                "稅後淨利(億)", "淨利率(%)", "ROE(%)", "ROA(%)", "每股盈餘(元)", "近四季每股盈餘(元)", "每股淨值(元)",
                "股東權益(億)", "資產總額(億)", "負債比率(%)", "營收季增率(%)", "營收年增率(%)", "EPS年增率(%)",
                "季底收盤價", "季均價", "季成交量(張)", "股價淨值比", "近四季營業收入(億)", "本益比"), 0, this::quarterRows);
        per("大盤_ETF_本益_淨值比_單股多期", Arrays.asList("日期", "收盤價", "本益比", "股價淨值比"), 0, this::valuationRows);
        per("個股營收資訊_飆股基因", Arrays.asList("年月", "營業收入(億)", "月增率(%)", "年增率(%)"), 0, this::revenueRows);
        per("個股股利資訊", Arrays.asList("年度", "現金股利(元)", "股票股利(元)", "合計股利(元)"), 0, this::dividendRows);
        per("個股_每季股利資訊_含填息天數", Arrays.asList("年度", "現金股利(元)", "除息日", "除息前收盤價", "填息天數"), 0,
                this::exDividendRows);
        // the 基本 tab reads the profile by the titles from 公司名稱 on
        per("公司基本資料_個股多期", Arrays.asList("日期", "股票代號", "股票名稱", "產業類別", "股本(億)", "發行張數",
                "市值(億)", "集團", "概念股", "公司名稱", "產業別", "資本額", "成立日期", "上市日期", "上櫃日期", "業務",
                "地址", "營收比重", "董事長", "總經理", "商品服務", "員工人數", "主要競爭對手", "主要供應商", "主要客戶"), 0,
                this::companyRows);
        // the 董監 tab reads row 0: the 持股張數 columns by title, 發行張數 at 5 (外資, 投信 and 自營 taken from it give
        // 其他) and 融資餘額(張)
        per("個股董監資訊", Arrays.asList("日期", "外資持股張數", "投信持股張數", "自營商持股張數", "董監持股張數", "發行張數",
                "融資餘額(張)"), 0, this::directorRows);
        per("大_小股東持股變化_單股多期", Arrays.asList("日期", "大股東持股比例(%)", "小股東持股比例(%)", "收盤價"), 0,
                this::holderRows);
        // the 大股東 chart pairs the year and month rows by position and reads columns 0 to 6
        per("十大股東_單股單期_年比較", Arrays.asList("日期", "股東名稱", "排名", "持股張數", "增減張數", "持股比例(%)",
                "比例增減(%)"), 0, (s, n) -> topHolders(s, 240));
        per("十大股東_單股單期_月比較", Arrays.asList("日期", "股東名稱", "排名", "持股張數", "增減張數", "持股比例(%)",
                "比例增減(%)"), 0, (s, n) -> topHolders(s, 20));
        per("BU1-10035a", Arrays.asList("年月", "董監持股張數", "董監持股比例(%)", "董監質押張數", "董監質押比例(%)", "收盤價"),
                0, this::directorMonthRows);
        per("股票基金持股查詢_單股多期", Arrays.asList("日期", "基金名稱", "持股張數", "增減張數", "持股比例(%)",
                "比例增減(%)"), 0, this::fundRows);

        multi("EPS_本益比_殖利率_多股單期", Arrays.asList("股票代號", "股票名稱", "日期", "昨日收盤價", "近四季EPS(元)",
                "本益比", "殖利率", "股價淨值比"), 2, this::epsRows);
        multi("多股ROE與ROA", Arrays.asList("股票代號", "股票名稱", "年季", "ROE(%)", "ROA(%)"), 2, this::roeRows);
        multi("OWLS-10025b", Arrays.asList("日期", "股票代號", "股票名稱", "投信買賣超張數", "投本比", "投信持股比",
                "資增減", "券增減"), 0, () -> ratioRows(false));
        multi("OWLS-10024b", Arrays.asList("日期", "股票代號", "股票名稱", "外資買賣超張數", "外本比", "外資持股比",
                "資增減", "券增減"), 0, () -> ratioRows(true));
        multi("股市行事曆", Arrays.asList("股票代號", "股票名稱", "日期", "事件", "說明", "網址"), 2, this::calendarRows);
        multi("今日暫停交易", Arrays.asList("股票代號", "股票名稱", "日期", "原因"), 2, ArrayList::new);
        multi("累三日_法人動向買賣超Top30清單", Arrays.asList("股票代號", "股票名稱", "日期", "買賣超張數", "買賣超",
                "天數", "法人"), 2, this::investorRows);
        // one row a market, TWSE first; the 大盤 tab reads 日期 at 0, 三大法人買賣超(億) at 26, 融券增減(張) at 32,
        // 融資增減(千元) at 33, 融資使用率 at 43 and 券資比 at 44
        multi("大盤_法人買賣資料_多股單期", MARKET_TITLE, 0, this::marketRows);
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
        // for a market index the 大盤 tab reads the institutions' rows (Y999F, X9999, Z9999) from this table
        if ("三大法人相關".equals(name) && symbol != null && market.find(symbol) != null && market.find(symbol).isIndex())
            return new Table(LEGAL_TITLE, Market.last(marketLegalRows(market.find(symbol)), count <= 0 ? 0 : count * 3));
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

    /**
     * Night-session bars: from each day's close to the next day's open, dated as the session's quote is, by the next
     * day, on which it closes (OwlRoutes.nightMinutes).
     */
    static List<Bar> night(Sym s) {
        List<Bar> h = s.history();
        List<Bar> out = new ArrayList<>();
        for (int i = 0; i + 1 < s.bars.size() && i < h.size(); i++) {
            Bar d = h.get(i), next = s.bars.get(i + 1);
            Bar b = new Bar();
            b.date = next.date;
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

    /**
     * The data file's TXF chip rows up to the last closed day, with the retail mini-TXF long and short lots: half
     * the day's TXF volume as the retail open interest, split so that (long - short) / it is the row's ratio.
     */
    private List<List<String>> txfChipRows(Sym s, int n) {
        Sym f = futures(s);
        Map<String, Bar> days = new LinkedHashMap<>();
        for (Bar b : f.history()) days.put(b.date, b);
        List<List<String>> rows = new ArrayList<>();
        for (List<String> c : f.chips) {
            Bar b = days.get(c.get(0));
            if (b == null) continue;
            long open = b.volume / 2;
            long longLots = Math.round(open * (100 + Double.parseDouble(c.get(c.size() - 1))) / 200);
            List<String> row = new ArrayList<>(c);
            row.add(num(longLots));
            row.add(num(open - longLots));
            rows.add(row);
        }
        return newestFirst(rows, n);
    }

    /** The last n rows (all for n <= 0), newest first: the app reads row 0 of these tables as the last closed day. */
    private static List<List<String>> newestFirst(List<List<String>> rows, int n) {
        List<List<String>> last = Market.last(rows, n);
        Collections.reverse(last);
        return last;
    }

    private static List<List<String>> kRows(Sym s, List<Bar> bars) {
        List<List<String>> rows = new ArrayList<>();
        Bar prev = null;
        for (Bar b : bars) {
            double ref = prev == null ? b.open : prev.close;
            long marginBuy = prev == null ? 0 : Math.max(0, b.margin - prev.margin) + b.volume / 25;
            rows.add(Arrays.asList(b.date, s.no, s.name, num(b.open), num(b.high), num(b.low), num(b.close),
                    num(Market.round(b.close - ref, 0.01)), pct((b.close - ref) / ref * 100), num(b.volume),
                    num(Math.round(b.volume * (b.high + b.low + b.close) / 3)), num(marginBuy)));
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
            long dBuy = Math.max(b.dealer, 0) + b.volume / 40;
            rows.add(Arrays.asList(b.date, num(b.foreign), num(b.trust), num(b.dealer), num(b.dealer / 3), num(main),
                    num(fBuy), num(tBuy), num(Math.round(b.foreign * avg)), pct(fCost), pct(tCost), pct(mCost),
                    num(b.volume / 7), num(b.foreign), num(b.trust), num(Math.round(b.trust * avg)),
                    num(b.margin - p.margin), num(b.shortBal - p.shortBal), num(lend), num(fBuy - b.foreign),
                    num(tBuy - b.trust), num(lendBal), num(Math.round(b.dealer * avg)), pct(mCost * 1.02), num(mBuy),
                    num(b.dealer), num(b.foreign + b.trust + b.dealer), num(lendBack), num(mBuy - main),
                    num(dBuy), num(dBuy - b.dealer), num(Math.min(b.margin, b.shortBal) / 10), num(b.shortBal),
                    pct(b.margin == 0 ? 0 : 100.0 * b.shortBal / b.margin), num(Math.round((b.margin - p.margin) * avg)),
                    num(Math.round((b.shortBal - p.shortBal) * avg)), num(Math.round(lend * avg)), num(b.margin)));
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
            List<String> row = new ArrayList<>(Arrays.asList(b.date, num(b.close), num(Market.round(b.close - p.close, 0.01)),
                    num(b.volume), num(Math.max(main[i], 0) + b.volume / 4), num(main[i]), num(Math.round(main[i] / 50.0)),
                    pct(concentration(h, main, i, 1)), pct(concentration(h, main, i, 5)),
                    pct(concentration(h, main, i, 10)), pct(concentration(h, main, i, 20))));
            for (int days : new int[]{2, 3, 4, 60}) row.add(pct(concentration(h, main, i, days)));
            for (int days : new int[]{2, 3, 4, 5, 10, 20, 60}) row.add(num(mainSum(main, i, days, 50)));
            for (int days : new int[]{2, 3, 4, 5, 10, 20, 60}) row.add(num(mainSum(main, i, days, 1)));
            row.addAll(Arrays.asList(pct(concentration(h, main, i, 100)), num(mainSum(main, i, 100, 50)),
                    num(mainSum(main, i, 100, 1))));
            rows.add(row);
        }
        return newestFirst(rows, n);
    }

    /** The main force's net buying over the last days up to i, each day divided by per (rounded). */
    private static long mainSum(long[] main, int i, int days, int per) {
        long sum = 0;
        for (int j = Math.max(0, i - days + 1); j <= i; j++) sum += Math.round(main[j] / (double) per);
        return sum;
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
        Map<String, String> profile = market.companyProfiles.getOrDefault(s.no, Map.of());
        String chairman = profile.getOrDefault("董事長", "");
        for (List<String> d : market.directors.getOrDefault(s.no, List.of())) if ("董事長".equals(d.get(0))) chairman = d.get(1);
        // competitors: the other stocks of the same industry
        List<String> rivals = new ArrayList<>();
        for (Sym o : market.stocks()) if (o != s && o.industry.equals(s.industry)) rivals.add(o.no);
        List<String> row = new ArrayList<>(Arrays.asList(market.today(), s.no, s.name, s.industry,
                pct(s.shares * 10 / 1e8), num(lots), pct(s.shares * close / 1e8), s.group,
                String.join(",", s.concepts), s.name, s.industry, pct(s.shares * 10 / 1e8) + "億"));
        for (String k : Arrays.asList("成立日期", "上市日期", "上櫃日期", "業務", "地址", "營收比重")) row.add(profile.getOrDefault(k, ""));
        row.add(chairman);
        for (String k : Arrays.asList("總經理", "商品服務", "員工人數")) row.add(profile.getOrDefault(k, ""));
        row.add(String.join(",", rivals));
        row.add(profile.getOrDefault("主要供應商", ""));
        row.add(profile.getOrDefault("主要客戶", ""));
        return Market.last(List.of(row), n);
    }

    /**
     * Per day: what the foreign investors, the trusts and the dealers hold, their net buys since the data's first
     * day (none when they sold on balance); the directors' lots (bigFactor); the issued lots; the margin balance.
     */
    private List<List<String>> directorRows(Sym s, int n) {
        long held = 0, foreign = 0, trust = 0, dealer = 0;
        for (List<String> d : market.directors.getOrDefault(s.no, List.of())) held += Long.parseLong(d.get(2));
        List<List<String>> rows = new ArrayList<>();
        for (Bar b : s.history()) {
            foreign += b.foreign;
            trust += b.trust;
            dealer += b.dealer;
            rows.add(Arrays.asList(b.date, num(Math.max(foreign, 0)), num(Math.max(trust, 0)), num(Math.max(dealer, 0)),
                    num(Math.round(held * bigFactor(s, b.date))), num(s.shares / 1000), num(b.margin)));
        }
        return Market.last(rows, n);
    }

    /**
     * A big holder's lots on a day ("": before the data's first day) over its lots on the last closed day: the big
     * holders' share then over their share now (holderRows: it moves with the foreign and trust net buys).
     */
    private static double bigFactor(Sym s, String date) {
        double big = 70, then = 70;
        for (Bar b : s.history()) {
            big += (b.foreign + b.trust) * 1000.0 / Math.max(1, s.shares) * 100;
            if (b.date.compareTo(date) <= 0) then = big;
        }
        return then / big;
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
        String before = h.size() > days ? h.get(h.size() - days - 1).date : "";
        long foreignChange = 0;
        for (Bar b : Market.last(h, days)) foreignChange += b.foreign;
        List<List<String>> holders = new ArrayList<>(market.directors.getOrDefault(s.no, List.of()));
        for (List<String> f : market.funds.getOrDefault(s.no, List.of()))
            holders.add(Arrays.asList("基金", f.get(0), f.get(1)));
        for (List<String> d : holders) {
            long lots = Long.parseLong(d.get(2)), change = lots - Math.round(lots * bigFactor(s, before));
            rows.add(new ArrayList<>(Arrays.asList(market.today(), d.get(1), "", num(lots), num(change), pct(100.0 * lots / total),
                    pct(100.0 * change / total))));
        }
        rows.sort(Comparator.comparingLong((List<String> r) -> -Long.parseLong(r.get(3))));
        rows.add(0, new ArrayList<>(Arrays.asList(market.today(), "外資", "", num(Math.abs(foreignChange) * 5), num(foreignChange),
                pct(100.0 * Math.abs(foreignChange) * 5 / total), pct(100.0 * foreignChange / total))));
        for (int i = 0; i < rows.size(); i++) rows.get(i).set(2, String.valueOf(i + 1));
        return rows;
    }

    /** The directors' holding at each month's end (bigFactor), with the month's close. */
    private List<List<String>> directorMonthRows(Sym s, int n) {
        long total = Math.max(1, s.shares / 1000);
        long held = 0;
        for (List<String> d : market.directors.getOrDefault(s.no, List.of())) held += Long.parseLong(d.get(2));
        List<List<String>> rows = new ArrayList<>();
        for (Bar b : Market.aggregate(s.history(), Market::monthKey)) {
            long lots = Math.round(held * bigFactor(s, b.date));
            rows.add(Arrays.asList(b.date.substring(0, 6), num(lots), pct(100.0 * lots / total), "0", "0.00", num(b.close)));
        }
        return Market.last(rows, n);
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

    /** Each stock's quarters, latest first: the app reads a stock's row 0 as its ROE and ROA. */
    private List<List<String>> roeRows() {
        List<List<String>> rows = new ArrayList<>();
        for (Sym s : market.stocks()) {
            int first = rows.size();
            for (List<String> q : s.quarters)
                rows.add(first, new ArrayList<>(Arrays.asList(s.no, s.name, q.get(0), q.get(4), q.get(5))));
        }
        return rows;
    }

    /** The events as many days from the server's date as the data file has them from its last day. */
    private List<List<String>> calendarRows() {
        List<List<String>> rows = new ArrayList<>();
        java.time.LocalDate now = java.time.LocalDate.now();
        for (List<String> e : market.events) {
            Sym s = market.find(e.get(1));
            long days = java.time.temporal.ChronoUnit.DAYS.between(Market.date(market.today()), Market.date(e.get(0)));
            String date = now.plusDays(days).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            rows.add(new ArrayList<>(Arrays.asList(e.get(1), s == null ? "" : s.name, date, e.get(2),
                    (s == null ? e.get(1) : s.name) + " " + e.get(2), "")));
        }
        rows.sort(Comparator.comparing((List<String> r) -> r.get(2)));
        return rows;
    }

    /**
     * Each institution's (q foreign, f trust, d dealer, t all) net buy or sell per stock over 1 to 60 days, in rank
     * order: the app shows the rows of a day count, institution and side in the order they come, largest first.
     */
    private List<List<String>> investorRows() {
        List<List<String>> rows = new ArrayList<>();
        String[] types = {"q", "f", "d", "t"};
        int[] days = {1, 2, 3, 5, 10, 20, 60};
        for (String type : types) {
            for (int d : days) {
                int first = rows.size();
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
                rows.subList(first, rows.size()).sort(Comparator.comparingLong((List<String> r) -> -Long.parseLong(r.get(3))));
            }
        }
        return rows;
    }

    /** The stocks that trade on an index's market. */
    private List<Sym> listed(Sym index) {
        List<Sym> list = new ArrayList<>();
        for (Sym s : market.stocks()) if (s.exchange.equals(index.exchange)) list.add(s);
        return list;
    }

    /** {buy, sell} in millions of an institution's day in a stock: its net plus a share of the volume each way. */
    private static double[] grossMillions(Bar b, long net, int volumeShare) {
        double avg = (b.high + b.low + b.close) / 3;
        long buy = Math.max(net, 0) + b.volume / volumeShare;
        return new double[]{buy * avg / 1000, (buy - net) * avg / 1000};
    }

    /** Per day of a market, the foreign (Y999F), trust (X9999) and dealer (Z9999) totals of its stocks. */
    private List<List<String>> marketLegalRows(Sym index) {
        List<Sym> stocks = listed(index);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < index.history().size(); i++) {
            String date = index.history().get(i).date;
            double[][] sum = new double[3][2];
            for (Sym s : stocks) {
                if (i >= s.history().size() || !s.history().get(i).date.equals(date)) continue;
                Bar b = s.history().get(i);
                long[] net = {b.foreign, b.trust, b.dealer};
                int[] share = {6, 50, 20};
                for (int k = 0; k < 3; k++) {
                    double[] g = grossMillions(b, net[k], share[k]);
                    sum[k][0] += g[0];
                    sum[k][1] += g[1];
                }
            }
            String[][] who = {{"Y999F", "外資"}, {"X9999", "投信"}, {"Z9999", "自營商"}};
            for (int k = 0; k < 3; k++)
                rows.add(new ArrayList<>(Arrays.asList(who[k][0], who[k][1], date, pct(sum[k][0]), pct(sum[k][1]),
                        pct(sum[k][0] - sum[k][1]))));
        }
        return rows;
    }

    /** Each market's last closed day: institutions, margin and short figures summed over its stocks. */
    private List<List<String>> marketRows() {
        List<List<String>> rows = new ArrayList<>();
        for (Sym index : market.symbols.values()) {
            if (!index.isIndex() || listed(index).isEmpty()) continue;
            List<List<String>> legal = Market.last(marketLegalRows(index), 9);
            double[] buy = new double[3], sell = new double[3], net = new double[3], net3 = new double[3];
            for (int k = 0; k < legal.size(); k++) {
                net3[k % 3] += Double.parseDouble(legal.get(k).get(5));
                if (k >= legal.size() - 3) {
                    buy[k % 3] = Double.parseDouble(legal.get(k).get(3));
                    sell[k % 3] = Double.parseDouble(legal.get(k).get(4));
                    net[k % 3] = Double.parseDouble(legal.get(k).get(5));
                }
            }
            List<Bar> h = index.history();
            Bar day = h.get(h.size() - 1), prevDay = h.get(h.size() - 2);
            long fLots = 0, tLots = 0, dLots = 0, margin = 0, marginPrev = 0, margin5 = 0, shortBal = 0, shortPrev = 0,
                    short5 = 0, offset = 0, marginLimit = 0;
            double marginAmt = 0, marginChangeAmt = 0, margin5Amt = 0, shortAmt = 0, shortChangeAmt = 0;
            for (Sym s : listed(index)) {
                List<Bar> sh = s.history();
                Bar b = sh.get(sh.size() - 1), p = sh.get(sh.size() - 2), p5 = sh.get(Math.max(0, sh.size() - 6));
                fLots += b.foreign;
                tLots += b.trust;
                dLots += b.dealer;
                margin += b.margin;
                marginPrev += p.margin;
                margin5 += b.margin - p5.margin;
                shortBal += b.shortBal;
                shortPrev += p.shortBal;
                short5 += b.shortBal - p5.shortBal;
                offset += Math.min(b.margin, b.shortBal) / 10;
                marginLimit += s.shares / 1000 / 4;
                marginAmt += b.margin * b.close;
                marginChangeAmt += (b.margin - p.margin) * b.close;
                margin5Amt += (b.margin - p5.margin) * b.close;
                shortAmt += b.shortBal * b.close;
                shortChangeAmt += (b.shortBal - p.shortBal) * b.close;
            }
            double sumNet = net[0] + net[1] + net[2];
            rows.add(new ArrayList<>(Arrays.asList(day.date, index.no, index.name, num(day.close),
                    num(Market.round(day.close - prevDay.close, 0.01)), pct((day.close / prevDay.close - 1) * 100),
                    num(day.volume),
                    pct(buy[0]), pct(sell[0]), pct(net[0]), pct(buy[1]), pct(sell[1]), pct(net[1]),
                    pct(buy[2]), pct(sell[2]), pct(net[2]),
                    num(fLots), num(tLots), num(dLots), pct(net[0] / 100), pct(net[1] / 100), pct(net[2] / 100),
                    pct((buy[0] + buy[1] + buy[2]) / 100), pct((sell[0] + sell[1] + sell[2]) / 100),
                    num(fLots + tLots + dLots), pct((net3[0] + net3[1] + net3[2]) / 100), pct(sumNet / 100),
                    num(margin), num(Math.round(marginAmt)), num(margin - marginPrev), num(shortBal),
                    num(Math.round(shortAmt)), num(shortBal - shortPrev), num(Math.round(marginChangeAmt)),
                    num(Math.round(shortChangeAmt)), num(offset), num(marginLimit), num(marginLimit),
                    num(marginPrev), num(shortPrev), num(margin5), num(short5), num(Math.round(margin5Amt)),
                    pct(marginLimit == 0 ? 0 : 100.0 * margin / marginLimit), pct(margin == 0 ? 0 : 100.0 * shortBal / margin))));
        }
        return rows;
    }

    /** The quarters of a stock with what follows from them, the shares and the bars. */
    private List<List<String>> quarterRows(Sym s, int n) {
        List<List<String>> rows = new ArrayList<>();
        List<List<String>> q = s.quarters;
        List<Bar> h = s.history();
        for (int i = 0; i < q.size(); i++) {
            List<String> r = q.get(i);
            String year = r.get(0).substring(0, 4), quarter = r.get(0).substring(5);
            double revenue = Double.parseDouble(r.get(1)), margin = Double.parseDouble(r.get(2));
            double eps = Double.parseDouble(r.get(3)), roe = Double.parseDouble(r.get(4)), roa = Double.parseDouble(r.get(5));
            double bps = Double.parseDouble(r.get(6));
            double income = eps * s.shares / 1e8, equity = bps * s.shares / 1e8;
            double assets = roa == 0 ? 0 : income / (roa / 100);
            double eps4 = 0, revenue4 = 0;
            for (int j = Math.max(0, i - 3); j <= i; j++) {
                eps4 += Double.parseDouble(q.get(j).get(3));
                revenue4 += Double.parseDouble(q.get(j).get(1));
            }
            boolean four = i >= 3;
            String qoq = i == 0 ? "" : pct((revenue / Double.parseDouble(q.get(i - 1).get(1)) - 1) * 100);
            String yoy = i < 4 ? "" : pct((revenue / Double.parseDouble(q.get(i - 4).get(1)) - 1) * 100);
            String epsYoy = i < 4 ? "" : pct((eps / Double.parseDouble(q.get(i - 4).get(3)) - 1) * 100);
            // the quarter's bars: months 3q-2 to 3q of the year
            int last = Integer.parseInt(quarter) * 3;
            List<Bar> in = new ArrayList<>();
            for (Bar b : h) {
                int month = Integer.parseInt(b.date.substring(4, 6));
                if (b.date.startsWith(year) && month > last - 3 && month <= last) in.add(b);
            }
            double close = in.isEmpty() ? 0 : in.get(in.size() - 1).close, avg = 0;
            long volume = 0;
            for (Bar b : in) {
                avg += b.close / in.size();
                volume += b.volume;
            }
            rows.add(Arrays.asList(year + "0" + quarter, s.no, s.name, num(revenue), pct(revenue * margin / 100), pct(margin),
                    pct(income), pct(revenue == 0 ? 0 : income / revenue * 100), pct(roe), pct(roa), pct(eps),
                    four ? pct(eps4) : "", pct(bps), pct(equity), pct(assets),
                    pct(assets == 0 ? 0 : (1 - equity / assets) * 100), qoq, yoy, epsYoy,
                    in.isEmpty() ? "" : num(close), in.isEmpty() ? "" : pct(avg), in.isEmpty() ? "" : num(volume),
                    in.isEmpty() ? "" : pct(close / bps), four ? pct(revenue4) : "",
                    in.isEmpty() || !four || eps4 <= 0 ? "" : pct(close / eps4)));
        }
        return Market.last(rows, n);
    }

    /** 法人佈局: each stock's last-day net buy of the foreign investors or the trusts against its shares. */
    private List<List<String>> ratioRows(boolean foreign) {
        List<List<String>> rows = new ArrayList<>();
        for (Sym s : market.stocks()) {
            List<Bar> h = s.history();
            Bar b = h.get(h.size() - 1), p = h.get(h.size() - 2);
            long held = 0;
            for (Bar x : h) held += foreign ? x.foreign : x.trust;
            long lots = Math.max(1, s.shares / 1000), net = foreign ? b.foreign : b.trust;
            rows.add(new ArrayList<>(Arrays.asList(b.date, s.no, s.name, num(net), String.format(java.util.Locale.ROOT, "%.4f",
                    100.0 * net / lots), pct(100.0 * Math.max(held, 0) / lots), num(b.margin - p.margin),
                    num(b.shortBal - p.shortBal))));
        }
        return rows;
    }

    private List<List<String>> newsRows() {
        List<List<String>> rows = new ArrayList<>();
        for (List<String> n : market.news)
            rows.add(new ArrayList<>(Arrays.asList(n.get(0), n.get(1), baseUrl.get() + "/web/news/" + n.get(0), n.get(3), n.get(4), n.get(2))));
        return rows;
    }
}
