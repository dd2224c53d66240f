/*
 * Adapts many single-method callback and RxJava interfaces onto one small object that holds a
 * receiver and a selector. Each callback casts target to the type it expects and forwards its
 * arguments unchanged to a method on that type, or to a static helper that takes it. Callbacks
 * with several possible receivers switch on kind; the others ignore it. A caller must pair target
 * with the kind and interface it will be used through, since a mismatch only shows as a
 * ClassCastException when the callback fires.
 */
package com.sytenia.stock3a.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId;
import com.talrevex.base.view.activity.ActivityHomePageBase;
import com.talrevex.base.view.activity.ActivityMain;
import com.talrevex.base.view.activity.ActivityMemberCenter;
import com.talrevex.base.view.activity.ActivityVideo;
import com.talrevex.base.view.domain.Media;
import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.object.addfavorite.AddFavoritePresenter;
import com.talrevex.base.view.object.addstocks.AddStocksPresenter;
import com.talrevex.base.view.object.appbuy.DiscountPresenter;
import com.talrevex.base.view.object.appverion.CheckAppVersionPresenter;
import com.talrevex.base.view.object.customer.CustomerPresenter;
import com.talrevex.base.view.object.dialog.SearchStockAdapter;
import com.talrevex.base.view.object.homepage.BaseHomePage;
import com.talrevex.base.view.object.information.InformationLayout;
import com.talrevex.base.view.object.login.LoginPresenter;
import com.talrevex.base.view.object.phonecert.PhoneCertPresenter;
import com.talrevex.base.view.object.search.SearchStockView;
import com.talrevex.basechart.StockContainer.TabListener;
import com.talrevex.base.view.utils.FavoriteUtil;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.http.HttpApiUtil;
import com.talrevex.basechart.activity.ActivityPaint;
import com.talrevex.basechart.view.TabBar;
import com.talrevex.basechart.view.calendar.AllCalendarView;
import com.talrevex.basechart.view.major.MajorLayoutHolder;
import com.talrevex.basechart.view.major.MajorView;
import com.talrevex.basechart.view.stockchip.StockInfoDialog;
import com.talrevex.basechart.view.txf.TxfChartView;
import com.talrevex.basechart.view.updown.UpDownActivityView;
import com.talrevex.marbo.MarboView;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.tools.methods.Method0;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function3;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class CallbackRouter implements Function3,
SynchronizationGuard.CriticalSection,
Continuation,
BaseHomePage.TabChangedListener,
ActivityResultCallback, TabListener, InformationLayout.UsePointListener,
FavoriteUtil.GetGroupListener, HttpApiUtil.OnHttpApiFinishListener,
SearchStockAdapter.Listener, MarboView.EditImageCompleteListener,
BiFunction, TabBar.OnItemClickListener, Method0 {
    /**
     * The single receiver for every callback; it is final, so one instance serves one receiver for
     * its whole life.
     */
    public final Object target;
    public final int kind;

    /**
     * kind matters only in the methods that switch on it, and its values are read per method. For
     * example, 8 means something only in then(Task), and 24 and 26 only in apply(Object, Object).
     */
    public CallbackRouter(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final Object apply(Object object, Object object2, Object object3) throws Exception {
        // Ignores kind. target must be StrategyAdapter and all three values RFOwlData, in the
        // order StrategyTablesList takes them.
        StrategyAdapter adapter = (StrategyAdapter)this.target;
        // Bundles the three results with the adapter into a StrategyTablesList, the type that
        // FavoriteBindAction's default branch consumes.
        return new StrategyTablesList(adapter, (RFOwlData)object, (RFOwlData)object2, (RFOwlData)object3);
    }

    @Override
    public final Object apply(Object object, Object object2) throws Exception {
        // Kind 26 combines chip data on a MajorView, kind 24 builds the owl maps on an
        // AllCalendarView, and any other kind dispatches to TxfChartView; both values must be
        // RFOwlData.
        switch (this.kind) {
            default: {
                return TxfChartView.dispatchMapping((TxfChartView)this.target, (RFOwlData)object, (RFOwlData)object2);
            }
            case 26: {
                return ((MajorView)this.target).combineChipData((RFOwlData)object, (RFOwlData)object2);
            }
            // Empty case: kind 24 falls out of the switch to the AllCalendarView call below.
            case 24: 
        }
        return ((AllCalendarView)this.target).buildOwlMaps((RFOwlData)object, (RFOwlData)object2);
    }

    @Override
    public final Object then(Task task) {
        // Kind 8 reports on a Crashlytics report task; every other kind treats target as a
        // CountDownLatch.
        switch (this.kind) {
            // Counts down whether the task succeeded or failed, so a thread waiting on the latch
            // is released either way; this branch always returns null.
            default: {
                ((CountDownLatch)this.target).countDown();
                return null;
            }
            case 8: 
        }
        // Kind 8 returns a Boolean: true when the task succeeded, false otherwise.
        boolean successful = task.isSuccessful();
        Logger logger = Logger.getLogger();
        boolean enqueued;
        if (successful) {
            // getResult is read only on success, where the task holds a report.
            CrashlyticsReportWithSessionId report = (CrashlyticsReportWithSessionId) task.getResult();
            logger.d("Crashlytics report successfully enqueued to DataTransport: " + report.getSessionId(), null);
            File file = report.getReportFile();
            // The report file is deleted only after a successful enqueue; a failed delete is
            // logged, but the result stays true.
            if (file.delete()) {
                logger.d("Deleted report file: " + file.getPath(), null);
            } else {
                logger.e("Crashlytics could not delete report file: " + file.getPath(), null);
            }
            enqueued = true;
        } else {
            // On failure no file is touched, and the task's exception goes to the log.
            logger.e("Crashlytics report could not be enqueued to DataTransport", task.getException());
            enqueued = false;
        }
        return enqueued;
    }

    @Override
    public final Object execute() {
        // Kind 1 cleans up the EventStore and 3 reads the ClientHealthMetricsStore. Kind 2
        // (Uploader) and every other kind (WorkInitializer) worked on private fields of the
        // transport runtime and are left out.
        switch (this.kind) {
            // Every kind other than 1 and 3, kind 2 included, throws with the kind named in the
            // message.
            default: {
                throw new UnsupportedOperationException("CallbackRouter.execute kind " + this.kind);
            }
            case 1: {
                // Returns cleanUp's result to the caller of the critical section.
                return ((EventStore)this.target).cleanUp();
            }
            // Empty case: kind 3 falls out to the metrics load below.
            case 3: 
        }
        return ((ClientHealthMetricsStore)this.target).loadClientMetrics();
    }

    @Override
    public final Object invoke() {
        // Ignores kind; target must be a StockInfoDialog.
        return StockInfoDialog.getTitleContentButtonViews((StockInfoDialog)this.target);
    }

    @Override
    public final void onActivityResult(Object object) {
        // Ignores kind; the result object must be a Boolean, and a null result passes the cast
        // unchanged.
        ActivityMain.onPermissionResult((ActivityMain)this.target, (Boolean)object);
    }

    @Override
    public final void onClick(View view, String string) {
        ActivityMemberCenter.onTabItemClick((ActivityMemberCenter)this.target, view, string);
    }

    @Override
    public final void onComplete(int n) {
        ActivityPaint.onEditImageComplete((ActivityPaint)this.target, n);
    }

    @Override
    public final void onFinish(String string, ApiHttpClient apiHttpClient) {
        // Kinds 16 to 20 each route the finished HTTP call to one presenter; any other kind treats
        // target as a FavoriteUtil.UpdateGroupListener.
        switch (this.kind) {
            default: {
                FavoriteUtil.runUpdateGroupList((FavoriteUtil.UpdateGroupListener)this.target, string, apiHttpClient);
                return;
            }
            case 20: {
                PhoneCertPresenter.onCheckPhoneCodeFinish((PhoneCertPresenter)this.target, string, apiHttpClient);
                return;
            }
            case 19: {
                LoginPresenter.onForgotFinish((LoginPresenter)this.target, string, apiHttpClient);
                return;
            }
            case 18: {
                CustomerPresenter.onUpDataFinish((CustomerPresenter)this.target, string, apiHttpClient);
                return;
            }
            case 17: {
                CheckAppVersionPresenter.onVersionFinish((CheckAppVersionPresenter)this.target, string, apiHttpClient);
                return;
            }
            // Empty case: kind 16 reaches the DiscountPresenter call below.
            case 16: 
        }
        DiscountPresenter.onInsertOrderFinish((DiscountPresenter)this.target, string, apiHttpClient);
    }

    @Override
    public final void onNTouch(TextView textView, int n, MotionEvent motionEvent, int n2) {
        // Kind 25 forwards the touch to a MajorLayoutHolder and any other kind to an
        // UpDownActivityView, with all four arguments unchanged.
        switch (this.kind) {
            default: {
                ((UpDownActivityView)this.target).onTabSelected(textView, n, motionEvent, n2);
                return;
            }
            case 25: 
        }
        ((MajorLayoutHolder)this.target).onTabSelected(textView, n, motionEvent, n2);
    }

    @Override
    public final void onResult(List list) {
        // Kind 14 hands the group list to AddFavoritePresenter, and any other kind to
        // AddStocksPresenter.
        switch (this.kind) {
            default: {
                AddStocksPresenter.onGroupResult((AddStocksPresenter)this.target, list);
                return;
            }
            case 14: 
        }
        AddFavoritePresenter.onFavoriteGroupResult((AddFavoritePresenter)this.target, list);
    }

    @Override
    public final void onStockSelected(SearchResult searchResult) {
        // This callback and the two below ignore kind; each needs target to be the single type it
        // casts to.
        SearchStockView.handleStockSelected((SearchStockView)this.target, searchResult);
    }

    @Override
    public final void onTabChanged(int n) {
        ActivityHomePageBase.onHomeTabChanged((ActivityHomePageBase)this.target, n);
    }

    @Override
    public final void unLock(Media media) {
        ActivityVideo.onUnlock((ActivityVideo)this.target, media);
    }
}
