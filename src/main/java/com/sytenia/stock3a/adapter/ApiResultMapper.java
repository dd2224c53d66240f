/*
 * Turns values emitted by RxJava streams into the shapes their subscribers need, with one mapping
 * chosen per instance by the int given to the constructor. apply casts its input to the type that
 * mapping expects. It then either parses the input in place, as with raw STOMP frames and the
 * estimated-volume list, or hands it to a static helper or a gateway call. An instance keeps no
 * state but kind, so it can serve any number of emissions, though an input of the wrong type for
 * its kind fails with a ClassCastException.
 */
package com.sytenia.stock3a.adapter;

import com.sytenia.stock3a.util.AppUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talrevex.basechart.base.EstimateVolume;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.view.industry.IndustryView;
import com.talrevex.basechart.view.investors.InvestorsView;
import com.talrevex.basechart.view.stockchip.ChipView;
import com.talrevex.basechart.view.updown.UpDownActivityView;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.network.rxhttp.api.MetaApi;
import com.talrevex.starwave_meta.network.rxstomp.RxProxyStarwave;
import com.talrevex.starwave_meta.network.rxstomp.mapping.MPSecuritiesIndexParser;
import com.talrevex.starwave_meta.params.RFContentField;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFUpDownList;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompHeader;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;

import io.reactivex.Completable;
import io.reactivex.functions.Function;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiResultMapper implements Function {
    public final int kind;

    public ApiResultMapper(int n) {
        this.kind = n;
    }

    @Override
    public final Object apply(Object object) throws Exception {
        // Several kinds map identically. Kinds 0 and 4 select the same columns; 1 and 5, 2 and 6,
        // and 3 and 7 request the same symbol; and 21 and 22 build the same message. Any kind
        // outside 0 to 23 takes the STOMP-parsing default.
        switch (this.kind) {
            default: {
                // Parses a raw STOMP frame: command line, header lines, then the body up to the NUL terminator.
                String frame = (String) object;
                // A null or blank frame is not parsed and comes back as an UNKNOWN message whose
                // body is the frame itself.
                if (frame != null) {
                    if (!frame.trim().isEmpty()) {
                        try {
                            Scanner scanner = new Scanner(new StringReader(frame));
                            // With newline as the delimiter, the first token is the command line.
                            scanner.useDelimiter("\\n");
                            String command = scanner.next();
                            ArrayList headers = new ArrayList<>();
                            while (true) {
                                Pattern headerPattern = StompMessage.d;
                                // Headers are read while the next line matches the pattern in
                                // StompMessage.d; the first line that doesn't match ends the
                                // header block.
                                if (!scanner.hasNext(headerPattern)) {
                                    break;
                                }
                                Matcher matcher = headerPattern.matcher(scanner.next());
                                // find must run before group; each header line gives its key from
                                // group 1 and its value from group 2.
                                matcher.find();
                                headers.add(new StompHeader(matcher.group(1), matcher.group(2)));
                            }
                            // next leaves the scanner just before the newline that ends the last
                            // header (or the command), so skipping two newlines consumes that line
                            // ending and the blank line before the body; if they are not there,
                            // skip throws and the catch returns UNKNOWN.
                            scanner.skip("\n\n");
                            // Switching to the NUL delimiter makes the next token the whole body,
                            // newlines included.
                            scanner.useDelimiter("\0");
                            String payload = scanner.hasNext() ? scanner.next() : null;
                            return new StompMessage(command, payload, headers);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return new StompMessage("UNKNOWN", frame, null);
                        }
                    }
                }
                return new StompMessage("UNKNOWN", frame, null);
            }
            case 23: {
                // String.valueOf turns a null input into the text "null" instead of throwing.
                return new StompHeader("Bearer", String.valueOf(object));
            }
            case 22: {
                List list = (List) object;
                Gson gson = MetaPlugin.gson;
                // The list is serialized twice: first to a JSON string held by RFContentField,
                // then that object to JSON as the message body, which goes out with no command and
                // no headers.
                RFContentField field = new RFContentField(gson.toJson(list));
                return new StompMessage(null, gson.toJson(field), null);
            }
            case 21: {
                List list = (List) object;
                Gson gson = MetaPlugin.gson;
                RFContentField field = new RFContentField(gson.toJson(list));
                return new StompMessage(null, gson.toJson(field), null);
            }
            case 20: {
                return RxProxyStarwave.parseMessage((StompMessage)object);
            }
            case 19: {
                // Kinds 19 and 18 split one SecuritiesIndexData into its index part and its
                // securities part.
                return ((MPSecuritiesIndexParser.SecuritiesIndexData)object).indexData;
            }
            case 18: {
                return ((MPSecuritiesIndexParser.SecuritiesIndexData)object).securitiesData;
            }
            case 17: {
                return MetaApi.toFutureMatchPM((List)object);
            }
            case 16: {
                return MetaApi.toFutureMatchAM((List)object);
            }
            case 15: {
                return MetaApi.toLastPrices((List)object);
            }
            case 14: {
                return UpDownActivityView.buildUpDownMap((RFUpDownList)object);
            }
            case 13: {
                return ChipView.parseDayKData((RFOwlData)object);
            }
            case 12: {
                return InvestorsView.parseInvestors((RFOwlData)object);
            }
            case 11: {
                return IndustryView.buildShortRanking((List)object);
            }
            case 10: {
                return IndustryView.buildLongRanking((List)object);
            }
            case 9: {
                // The estimated volume, as StockInfoView polls it: the first JSON object of the
                // list. An empty list gives no estimate.
                List list = (List) object;
                if (list.size() == 0) {
                    return null;
                }
                // The first element must be a JsonObject; it is turned back into text so Gson can
                // bind it to EstimateVolume.
                return new Gson().fromJson(((JsonObject) list.get(0)).toString(), EstimateVolume.class);
            }
            case 8: {
                // Passes the Completable through unchanged; the cast only checks its type.
                return (Completable)object;
            }
            case 7: {
                // Kinds 5 to 7, like 1 to 3 below, ask the gateway for stock0 data of one fixed
                // symbol from StockInfoLoader.
                return ((RxGatewayStarwave)object).stock0(StockInfoLoader.SYMBOL_TXF);
            }
            case 6: {
                return ((RxGatewayStarwave)object).stock0(StockInfoLoader.SYMBOL_OTC);
            }
            case 5: {
                return ((RxGatewayStarwave)object).stock0(StockInfoLoader.SYMBOL_TWSE);
            }
            case 4: {
                // Selects the same eight columns as kind 0, in the same order.
                return AppUtil.selectColumns((RFOwlData)object, "\u65e5\u671f", "\u80a1\u7968\u4ee3\u865f", "\u958b\u76e4\u50f9",
                        "\u6700\u9ad8\u50f9", "\u6700\u4f4e\u50f9", "\u6536\u76e4\u50f9", "\u6210\u4ea4\u91cf",
                        "\u5e73\u5747\u50f9");
            }
            case 3: {
                return ((RxGatewayStarwave)object).stock0(StockInfoLoader.SYMBOL_TXF);
            }
            case 2: {
                return ((RxGatewayStarwave)object).stock0(StockInfoLoader.SYMBOL_OTC);
            }
            case 1: {
                return ((RxGatewayStarwave)object).stock0(StockInfoLoader.SYMBOL_TWSE);
            }
            case 0: 
        }
        // Kind 0 leaves the switch through its empty case and lands here, keeping only the eight
        // named columns of the RFOwlData, in this order.
        return AppUtil.selectColumns((RFOwlData)object, "\u65e5\u671f", "\u80a1\u7968\u4ee3\u865f", "\u958b\u76e4\u50f9",
                "\u6700\u9ad8\u50f9", "\u6700\u4f4e\u50f9", "\u6536\u76e4\u50f9", "\u6210\u4ea4\u91cf",
                "\u5e73\u5747\u50f9");
    }
}
