/*
 * Sets up process-wide state in static fields at application start. The native library loads with
 * the class, and onCreate then initializes Firebase, Joda time, MMKV and the plugin before
 * building the shared chart view, stock loader and report API. The class also tracks resumed
 * activities in a synchronized list, so getCurrentActivity can return one from anywhere.
 */
package com.sytenia.stock3a;

import android.app.Activity;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;
import com.sytenia.stock3a.object.down.Down50ListItem;
import com.talrevex.base.view.application.BaseAppApplication;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.client.OwlRealTimeApi;
import com.talrevex.basechart.client.OwlReportApi;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.tools.ResizeTools;
import com.tencent.mmkv.MMKV;

import app.rx.ErrorConsumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.danlew.android.joda.JodaTimeAndroid;


public class AppApplication extends BaseAppApplication {
    static {
        // Runs when the class is loaded, before onCreate; if the library is not found,
        // UnsatisfiedLinkError propagates and the application class fails to initialize.
        System.loadLibrary("marboapp");
    }

    /**
     * Holds activities between their resume and pause callbacks; in this class every access
     * synchronizes on the list itself.
     */
    public static final ArrayList activityStack = new ArrayList<>();
    public static StockInfoLoader stockInfoLoader;
    public static final ConcurrentHashMap pendingRequests = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Down50ListItem> sharedCache = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Down50ListItem> listeners = new ConcurrentHashMap<>();
    public static final HashMap configMap = new HashMap<>();
    public static String lastMessage = "";
    public static OwlReportApi reportApi;
    public static ResizeTools resizeTools;
    public static KChartView chartView;

    /**
     * False for a null symbol; otherwise an equals() comparison of exchangeNo with the string "2".
     */
    public static boolean isExchangeTwo(ProductSymbol productSymbol) {
        return productSymbol != null && productSymbol.exchangeNo.equals("2");
    }

    /**
     * Returns index 0, the earliest added of the activities now listed, or null when the list is
     * empty.
     */
    public static Activity getCurrentActivity() {
        synchronized (activityStack) {
            if (!AppUtil.isEmpty(activityStack)) {
                return (Activity) activityStack.get(0);
            }
        }
        return null;
    }

    @Override
    public final void initGalaxySetting() {
        GalaxySetting.init(false, false, new MyGalaxyResourceFactory(getApplicationContext()));
    }

    @Override
    public final void initStockModel() {
        ModelSetting.init(false, false, new MyResourceFactory(getApplicationContext()));
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        super.onActivityPaused(activity);
        synchronized (activityStack) {
            activityStack.remove(activity);
        }
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        super.onActivityResumed(activity);
        ArrayList arrayList = activityStack;
        synchronized (arrayList) {
            // Skipping duplicates means the single remove() in onActivityPaused, which drops only
            // the first match, always clears the activity.
            if (!arrayList.contains(activity)) {
                arrayList.add(activity);
            }
        }
    }

    @Override
    public final void onCreate(){
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // Joda time setup: zone data from resources, and the time-zone change receiver on the
        // application context. It runs at most once per process.
        JodaTimeAndroid.init(this);

        // Written to the shared TechIndexData config before the chart view is built two lines
        // below.
        TechIndexData.config.rsi = 2;
        AppApplication.resizeTools = new ResizeTools(this);
        // Built on the application context and kept in a static field, so this one view lives as
        // long as the process.
        AppApplication.chartView = new KChartView(this);
        // The token handlers of both HTTP clients keep their tokens in MMKV's default store.
        MMKV.initialize(this);
        MetaPlugin.init(this, new ErrorConsumer(0));
        AppApplication.stockInfoLoader = StockInfoLoader.getInstance();
        AppApplication.reportApi = new OwlReportApi();
        new OwlRealTimeApi();
    }
}
