/*
 * Acts as one RxJava Consumer for many unrelated callbacks: the kind fixed at construction picks a
 * branch, and target is cast to whatever that branch needs. Kind 0 rebuilds the Down50 list from
 * its rising and falling symbols, and kind 1 fills in one row's price label. Kinds 2 through 14
 * hand the value to a view, a data source or a disposable container. Kind 15 opens the STOMP
 * transfer connection and wires its message pipeline through new instances of kind 16, which
 * republishes each frame, and kind 17, which reaches the default branch and marks the connection
 * live.
 */
package com.sytenia.stock3a.object.down;

import android.app.Application;

import app.stomp.ProviderAction;

import com.sytenia.stock3a.R;
import com.sytenia.stock3a.adapter.ApiResultMapper;
import com.talrevex.basechart.view.calendar.AllCalendarView;
import com.talrevex.basechart.view.calendar.DispatchConsumer;
import com.talrevex.basechart.view.fund.FundView;
import com.talrevex.basechart.view.immediate.FiveDaysView;
import com.talrevex.basechart.view.investors.InvestorsView;
import com.talrevex.basechart.view.kline.ViewErrorConsumer;
import com.talrevex.basechart.view.major.MajorView;
import com.talrevex.basechart.view.news.NewsView;
import com.talrevex.basechart.view.taiex.TwseNewsView;
import com.talrevex.basechart.view.taiex.UpDownView;
import com.talrevex.basechart.view.txf.TxfChartView;
import com.talrevex.basechart.view.txf.TxfDataView;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.common.data_source.DSNotTradingDay;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.network.rxstomp.RxStarWave;
import com.talrevex.starwave_meta.network.rxstomp.RxTransferClient;
import com.talrevex.starwave_meta.network.rxstomp.SafeStompClient;
import com.talrevex.starwave_meta.network.rxstomp.StompFrameAdapter;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.RFUpDownCount;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.HeartBeatTask;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompHeader;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto.StompMessage;
import com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.provider.AbstractConnectionProvider;

import app.rx.EventFilter;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class StockDataConsumer implements Consumer {
    public final int kind;
    public final Object target;

    /**
     * Arguments are target then kind; a kind that does not match the target's type fails with
     * ClassCastException on the first accept.
     */
    public StockDataConsumer(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(final Object obj) {
        switch (this.kind) {
            case 0: {
                Down50ListView down50ListView = (Down50ListView) this.target;
                Down50ListView.Down50ListAdapter adapter = down50ListView.adapter;
                ArrayList firstSymbols = down50ListView.risingSymbols;
                ArrayList secondSymbols = down50ListView.fallingSymbols;
                ArrayList items = adapter.items;
                // Clearing first means the adapter shows only this pass's symbols, and the padding
                // below grows the view's own symbol lists, so blank entries stay in them
                // afterwards.
                items.clear();
                // Pad both lists to five entries, then interleave them into the adapter
                if (firstSymbols.size() < 5) {
                    // With three rising symbols, missing is 2, and two blank ProductSymbol entries
                    // are appended.
                    int missing = 5 - firstSymbols.size();
                    for (int j = 0; j < missing; j++) {
                        firstSymbols.add(new ProductSymbol());
                    }
                }
                if (secondSymbols.size() < 5) {
                    int missing = 5 - secondSymbols.size();
                    for (int j = 0; j < missing; j++) {
                        secondSymbols.add(new ProductSymbol());
                    }
                }
                // After padding, both lists hold at least five entries, so this produces ten items
                // alternating rising, falling, rising and so on; entries past the fifth are left
                // out.
                for (int i = 0; i < 5; i++) {
                    if (firstSymbols.size() > i) {
                        items.add((ProductSymbol) firstSymbols.get(i));
                    }
                    if (secondSymbols.size() > i) {
                        items.add((ProductSymbol) secondSymbols.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            }
            case 1:
                Down50ListView.Down50ListAdapter.Down50ListViewHolder down50ListViewHolder = (Down50ListView.Down50ListAdapter.Down50ListViewHolder) this.target;
                RFStock0Data rFStock0Data = (RFStock0Data) obj;
                String text;
                // A positive change gets a plus sign and ▲; a zero or negative change lands here
                // with ▼, since a negative value already prints its own minus sign.
                if (rFStock0Data.dfPrice > 0.0f) {
                    text = String.format(Locale.getDefault(), "+%.2f (+%.2f%%)▲", rFStock0Data.dfPrice, Float.valueOf((rFStock0Data.dfPrice.floatValue() * 100.0f) / rFStock0Data.ref.floatValue()));
                } else {
                    text = String.format(Locale.getDefault(), " %.2f ( %.2f%%)▼", rFStock0Data.dfPrice, Float.valueOf((rFStock0Data.dfPrice.floatValue() * 100.0f) / rFStock0Data.ref.floatValue()));
                }
                // These overrides run in order, so a zero price beats a zero change and gives "--"
                // with no marker, which leaves the color white.
                if (rFStock0Data.dfPrice.floatValue() == 0.0f) {
                    text = "0.00 (0.00%) - ";
                }
                if (rFStock0Data.price.floatValue() == 0.0f) {
                    text = "--";
                }
                // The composed text is used only to pick the color from its marker; the label
                // itself shows price and percent.
                int color = down50ListViewHolder.owner.context.getResources().getColor(R.color.white);
                if (text.contains("▲")) {
                    color = down50ListViewHolder.owner.context.getResources().getColor(R.color.favorite_overview_rise_text);
                } else if (text.contains("▼")) {
                    color = down50ListViewHolder.owner.context.getResources().getColor(R.color.favorite_overview_fall_text);
                }
                down50ListViewHolder.pointView.setTextColor(color);
                // Percent is dfPrice * 100 / ref, so a price of 51.5 with dfPrice 1.5 and ref 50
                // shows "51.50" above "(3.00%)".
                down50ListViewHolder.pointView.setText(String.format(Locale.getDefault(), "%.2f\n(%.2f%%)", rFStock0Data.price, Float.valueOf((rFStock0Data.dfPrice.floatValue() * 100.0f) / rFStock0Data.ref.floatValue())));
                return;
            case 2:
                // Kinds 2 to 14 only cast the target and the value to the types named in each case
                // and forward the value.
                AllCalendarView.onRefreshData((AllCalendarView) this.target, (Map) obj);
                return;
            case 3:
                ((FundView) this.target).refreshList((List) obj);
                return;
            case 4:
                FiveDaysView.onTopicData((FiveDaysView) this.target, (TechIndexData.TechnicalIndexData) obj);
                return;
            case 5:
                ((InvestorsView) this.target).setInvestorList((List) obj);
                return;
            case 6:
                MajorView.onUpdateData((MajorView) this.target, (List) obj);
                return;
            case 7:
                NewsView.onNewsTopic((NewsView) this.target, (RFOwlData) obj);
                return;
            case 8:
                TwseNewsView.onInitData((TwseNewsView) this.target, (Disposable) obj);
                return;
            case 9:
                ((TwseNewsView.NewsAdapter) this.target).setList((List) obj);
                return;
            case 10:
                UpDownView.onUpDownData((UpDownView) this.target, (RFUpDownCount) obj);
                return;
            case 11:
                ((TxfChartView) this.target).refreshView((List) obj);
                return;
            case 12:
                ((TxfDataView) this.target).refreshView((List) obj);
                return;
            case 13:
                ((DSNotTradingDay) this.target).update((Set) obj);
                return;
            case 14:
                ((CompositeDisposable) this.target).add((Disposable) obj);
                return;
            case 15: {
                // Kind 15 receives one StompHeader and does nothing if the client already reports
                // itself connected.
                SafeStompClient safeStompClient = (RxStarWave) this.target;
                StompHeader stompHeader = (StompHeader) obj;
                StompHeader[] headers = {stompHeader};
                if (!safeStompClient.isConnected()) {
                    RxTransferClient transferClient = safeStompClient.transferClient;
                    // The single header is wrapped in a mutable list that the lifecycle handler
                    // receives.
                    ArrayList headerList = new ArrayList<>(Arrays.asList(headers));
                    Application application = MetaPlugin.application;
                    // Connect only when the transfer client is not connected yet
                    if (!(Boolean) transferClient.getConnectionStream().getValue()) {
                        AbstractConnectionProvider provider = transferClient.connectionProvider;
                        // The provider's lifecycle events go to DispatchConsumer kind 4 together
                        // with the client and the header list, and the subscription is kept in
                        // lifecycleDisposable.
                        transferClient.lifecycleDisposable = provider.lifecycleStream.subscribe(new DispatchConsumer(4, transferClient, headerList));
                        // startWith puts the connect Completable ahead of the message stream, so
                        // ProviderAction kind 1 runs as soon as the pipeline is subscribed, before
                        // any message arrives. The Completable emits no items, so only messages
                        // reach the mapper.
                        Observable connect = Completable.fromAction(new ProviderAction(provider, 1)).toObservable();
                        Observable messages = provider.messagesStream.startWith(connect).map(new ApiResultMapper(24));
                        HeartBeatTask heartBeatTask = transferClient.heartBeatTask;
                        // Frames then pass through StompFrameAdapter, which is given the client's
                        // heartbeat task.
                        Observable filteredMessages = messages.filter(new StompFrameAdapter(heartBeatTask, 0));
                        PublishSubject<StompMessage> messageStream;
                        // Locking on the client stops two connects from each creating a subject.
                        // An existing subject is reused unless it is null or already completed, in
                        // which case a new one replaces it.
                        synchronized (transferClient) {
                            PublishSubject<StompMessage> current = transferClient.messageStream;
                            if (current == null || current.hasComplete()) {
                                transferClient.messageStream = PublishSubject.create();
                            }
                            messageStream = transferClient.messageStream;
                        }
                        // Each frame that passes is first republished on messageStream by a kind
                        // 16 instance. EventFilter kind 22 then decides which frames reach the
                        // kind 17 instance that marks the connection live, and errors go to
                        // ViewErrorConsumer kind 16.
                        transferClient.messagesDisposable = filteredMessages.doOnNext(new StockDataConsumer(messageStream, 16)).filter(new EventFilter(22))
                                .subscribe(new StockDataConsumer(transferClient, 17), new ViewErrorConsumer(16));
                    }
                }
                return;
            }
            case 16:
                ((PublishSubject) this.target).onNext((StompMessage) obj);
                return;
            default:
                ((RxTransferClient) this.target).getConnectionStream().onNext(Boolean.TRUE);
                return;
        }
    }
}
