/*
 * Keeps a live stream of sell, buy and total figures for each registered product symbol. The
 * figures come from a batch HTTP request polled every 30 seconds and from values pushed in
 * directly. Every field goes through one shared subject, and each symbol gets a filtered flowable
 * cached in a map by symbol number. That map's keys decide what each poll fetches. Registering
 * into an empty map starts polling, while later new symbols get one immediate fetch; pausePolling
 * and startPolling stop and resume the schedule.
 */
package com.talrevex.starwave_meta.common.stock;

import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxstomp.FlowableMidStream;
import com.talrevex.starwave_meta.params.RFSellBuyField;
import com.talrevex.starwave_meta.tools.SafeHandler;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.reactivestreams.Publisher;

final public class SellBuyLoader {
  private static SellBuyLoader INSTANCE;
  /**
   * Shared source for every field; a field reaches only the cached streams whose symbol number
   * equals its symbol.
   */
  private final PublishSubject<RFSellBuyField> messageStream = PublishSubject.create();
  /**
   * Keys are symbol numbers, and the key set is what each polling run fetches.
   */
  private final ConcurrentHashMap<String, FlowableMidStream<RFSellBuyField>> streamMap = new ConcurrentHashMap<>();
  /**
   * Holds in-flight request subscribers; each one deletes itself when it errors or completes.
   */
  private CompositeDisposable disposes = new CompositeDisposable();

  private final int REQUEST_POLLING_INTERVAL = 30000;
  /**
   * Time of the last polling response; starting at 0 makes the first scheduled poll run at once.
   */
  private long RESPONSE_LAST_TIME = 0;
  private SafeHandler safeHandler = new SafeHandler();
  /**
   * Non-null while a poll is scheduled, and safeRunTask schedules nothing while it is set.
   */
  private Runnable mRunningTask;

  private SellBuyLoader() {
  }

  public static SellBuyLoader getInstance() {
    return INSTANCE == null ? (INSTANCE = new SellBuyLoader()) : INSTANCE;
  }

  /**
   * Fetches every registered symbol, then reposts itself 30000 ms later, so polling repeats until
   * the handler is released.
   */
  private Runnable getRollingTask() {
    return new Runnable() {
      @Override
      public void run() {
        request(true, streamMap.keySet());
        safeHandler.post(this, REQUEST_POLLING_INTERVAL);
      }
    };
  }

  /**
   * toReset marks a polling request, whose termination stamps the response time and calls
   * safeRunTask; one-off fetches for new symbols pass false and leave the schedule alone.
   */
  private void request(boolean toReset, Collection<String> symbolNo) {
    if (symbolNo == null || symbolNo.size() == 0) {
      return;
    }
    DisposableSubscriber<RFSellBuyField> subscriber = new DisposableSubscriber<RFSellBuyField>() {
      @Override
      public void onNext(RFSellBuyField field) {
        messageStream.onNext(field);
      }

      @Override
      public void onError(Throwable t) {
        disposes.delete(this);
        try {
          // Errors go to RxJava's default error consumer instead of reaching the stream
          // subscribers.
          Functions.ERROR_CONSUMER.accept(t);
        } catch (Exception ignored) {
        }
      }

      @Override
      public void onComplete() {
        disposes.delete(this);
      }
    };
    disposes.add(subscriber);
    // The call runs on an io thread, and the returned list is split into single fields on the main
    // thread before entering messageStream.
    RxOwlHttpClient.getInstance().metaApi.getSellBuyBatch(symbolNo.toArray(new String[0]))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMapPublisher(SellBuyLoader::toPublisher)
        .doOnTerminate(() -> {
          if (toReset) {
            RESPONSE_LAST_TIME = Calendar.getInstance().getTimeInMillis();
            safeRunTask();
          }
        })
        .subscribe(subscriber);
  }

  public static boolean matchesSymbol(ProductSymbol ps, RFSellBuyField match) {
    return ps.no.equals(match.symbol);
  }

  public static Publisher<RFSellBuyField> toPublisher(List<RFSellBuyField> data) {
    return Flowable.fromArray(data.toArray(new RFSellBuyField[0]));
  }

  private synchronized void safeRunTask() {
    if (mRunningTask == null && streamMap.size() > 0) {
      // If the last response came 12000 ms ago the delay is 18000 ms; after 45000 ms it is 0.
      long time = Calendar.getInstance().getTimeInMillis() - RESPONSE_LAST_TIME;
      // Wait out the rest of the polling interval since the last response, or run at once if it has passed
      safeHandler.post(mRunningTask = getRollingTask(), time > REQUEST_POLLING_INTERVAL ? 0 : REQUEST_POLLING_INTERVAL - time);
    }
  }

  public Flowable<RFSellBuyField> get(ProductSymbol ps) {
    registerProductSymbols(ps);
    return streamMap.get(ps.no).flowable;
  }

  public void pausePolling() {
    safeHandler.release();
    mRunningTask = null;
  }

  public void registerProductSymbols(ProductSymbol... symbols) {
    // Read before any stream is added, so this is true only if the map was empty on entry.
    boolean emptyCache = streamMap.size() == 0;
    ArrayList<String> requests = new ArrayList<>();
    for (ProductSymbol ps : symbols) {
      FlowableMidStream<RFSellBuyField> cacher = streamMap.get(ps.no);
      if (cacher == null) {
        requests.add(ps.no);
        // LATEST keeps only the newest field when a subscriber falls behind.
        streamMap.put(ps.no, messageStream
            .filter(match -> matchesSymbol(ps, match))
            .toFlowable(BackpressureStrategy.LATEST)
            .subscribeWith(new FlowableMidStream<>()));
      }
    }
    // A scheduled run fetches every key, so the new symbols need no separate request in that case.
    if (emptyCache && mRunningTask == null) {
      safeRunTask();
    }
    else if (requests.size() > 0) {
      request(false, requests);
    }
  }

  public void remove(ProductSymbol ps) {
    FlowableMidStream<RFSellBuyField> cacher = streamMap.get(ps.no);
    if (cacher != null) {
      // Completing first ends the symbol's subscribers, and removing the key drops it from later
      // polls.
      cacher.onComplete();
      streamMap.remove(ps.no);
    }
  }

  public void setRFSellBuyField(ProductSymbol ps, ExtendsMatchData extendsMatchData) {
    if (extendsMatchData == null) {
      return;
    }
    ExtendsMatchData.FeelData feelData = extendsMatchData.getFeelData();
    setRFSellBuyField(ps, feelData.sell, feelData.buy, feelData.total);
  }

  public void startPolling() {
    // Replaces the handler that pausePolling released, so posting works again.
    safeHandler = new SafeHandler();
    safeRunTask();
  }

  public void setRFSellBuyField(ProductSymbol ps, long sell, long buy, long total) {
    // Pushed values reach subscribers the same way as fetched ones.
    RFSellBuyField msg = new RFSellBuyField(ps.no, ps.exchangeNo, sell, buy, total);
    messageStream.onNext(msg);
  }
}
