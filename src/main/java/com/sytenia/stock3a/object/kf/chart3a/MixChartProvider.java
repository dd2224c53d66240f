/*
 * Binds one MixChartLayout to a MixChartExecutor and schedules its redraws. The constructor
 * connects a UniversalSurfaceHelper to the layout's chart view and starts a throttled request
 * queue. refresh loads new data and a range into the executor and submits the helper's draw task
 * through that queue. updateLimit resolves a touch index on a computation thread and applies the
 * marker update on the main thread.
 */
package com.sytenia.stock3a.object.kf.chart3a;

import com.sytenia.stock3a.object.kf.chart3a.draw.MixChartExecutor;
import com.sytenia.stock3a.object.kf.tools.RequestsReasonable;
import com.sytenia.stock3a.object.kf.tools.UniversalSurfaceHelper;
import com.talrevex.starwave_meta.params.RFOwlData;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import chart.handlers.ChartFlowMapper;
import chart.handlers.ChartTouchIndexResolver;
import chart.handlers.ChartMarkerUpdater;

public class MixChartProvider {
    public final MixChartLayout layout;
    public final MixChartConfig config;
    public final UniversalSurfaceHelper surfaceHelper;
    public final MixChartExecutor executor;

    public boolean hasLimit = false;
    public float limit = Float.MAX_VALUE;

    public MixChartProvider(MixChartLayout layout, MixChartExecutor executor) {
        this.layout = layout;
        config = executor.config;
        this.executor = executor;
        this.surfaceHelper = new UniversalSurfaceHelper(this.layout.chartView);
        this.layout.chartView.setUniversalSurfaceHelper(surfaceHelper);
        surfaceHelper.executor = executor;
        // The queue gets its mapper and rate before it starts, and must be ready before the first
        // refresh.
        RequestsReasonable requests = surfaceHelper.requests;
        requests.throttler = new ChartFlowMapper(this, 1);
        requests.ratePerSecond = 10;
        requests.startThrottling();

        // A null result clears the header, and also the first delegate if delegates are already
        // set, since null always passes the delegate check.
        this.layout.setResult(null);
    }

    public final void refresh(RFOwlData owlData, float tickMax, float tickMin) {
        // The executor's headers are reset to 0. The caller's range goes to topValue/bottomValue.
        executor.leftHeader = 0;
        executor.rightHeader = 0;
        executor.topValue = tickMin;
        executor.bottomValue = tickMax;
        executor.owlData = owlData;

        Completable drawTask = surfaceHelper.drawTask;
        RequestsReasonable requests = surfaceHelper.requests;
        // Without a queue the draw runs at once; with one, throttling is restarted and the task
        // queued, so rapid refreshes are rate limited.
        if (requests == null) {
            drawTask.subscribe();
        } else {
            requests.startThrottling();
            requests.pendingRequestSubject.get().onNext(drawTask);
        }
    }

    public final void updateLimit(float limit) {
        this.limit = limit;
        // The field keeps the given value even when hasLimit is false; only the value handed to
        // the resolver becomes Float.MAX_VALUE.
        if (hasLimit == false) {
            limit = Float.MAX_VALUE;
        }

        // Errors go to RxJava's default error consumer, not to the marker updater.
        Single.create(new ChartTouchIndexResolver(this, limit))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChartMarkerUpdater(this), Functions.ERROR_CONSUMER);
    }

}
