/*
 * Runs ModelTabBar, the resource factories and StockInfoLoader under Robolectric, with StandIn
 * started once for the symbol download. Tab bar tests build a bar through shown(), press tabs with
 * real touch events and let idle() run the posted work. The loader test seeds the symbol cache and
 * holds the io scheduler with a TestScheduler. It then checks that the cached list is served first
 * and replaced by the downloaded one.
 */
package com.talrevex.basechart.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.google.gson.reflect.TypeToken;
import com.sytenia.stock3a.StandIn;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.basechart.R;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceFactory;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.view.TabBar;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.StockInfoAdapter;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.tools.mmap.RxCacheManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Rules the screens share: the tab bar's focus and handler on a tap, the resource factories' typed
 * lookups and their fallbacks, and the symbol master list that StockInfoLoader keeps in its cache.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedViewRulesTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    /**
     * Advances the main looper's fake clock by 200 ms, running layout passes and the click that
     * View posts after a touch; checks made right after a tap depend on it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** A day tab bar as the investors screen builds it, shown in an activity. */
    private static ModelTabBar shown(TabBarSetting setting, List<String> tabs, TabBar.OnItemClickListener listener) {
        // setup().visible() gives the activity a shown window, so the bar lays out its tab holders
        // and tab() can find them.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        ModelTabBar bar = new ModelTabBar(activity, setting);
        bar.setDataSource(tabs, listener, 0);
        bar.setAutoResize(false);
        bar.setShowType(2);
        FrameLayout root = new FrameLayout(activity);
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 100));
        activity.setContentView(root);
        idle();
        return bar;
    }

    private static TextView tab(ModelTabBar bar, int position) {
        // The position must be laid out, or findViewHolderForAdapterPosition gives null and this
        // line throws.
        return ((TabBar.AdapterTab.ViewHolder) bar.findViewHolderForAdapterPosition(position)).txt;
    }

    private static void tap(TextView view) {
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at (1,1), inside the view, so the view handles a whole
        // tap rather than a direct performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void aTapMovesTheFocusAndHandsTheHandlerTheTab() {
        // The named settings below belong to the investors screen's resource set, which must be
        // initialised before getObject can find them.
        ModelSetting.Factory.initResource(ResourceTag.法人動向內頁);
        TabBarSetting setting = (TabBarSetting) ModelSetting.Factory.getObject("法人動向_天數TabBar設定_o");
        List<String> days = new ArrayList<>(Arrays.asList("1日", "2日", "3日", "5日", "10日", "20日", "60日"));
        List<Object> tapped = new ArrayList<>();
        // Casting the view's parent to TabBar reads the focus at the moment the handler runs.
        ModelTabBar bar = shown(setting, days, (view, position, event, count) ->
                tapped.add(position + ":" + view.getText() + ":" + ((TabBar) view.getParent()).getFocusItem()));

        tap(tab(bar, 3));
        // The third field is already 5日, so the focus moves before the handler is called.
        assertEquals(Collections.singletonList("3:5日:5日"), tapped);
        assertEquals(3, bar.getFocusIndex());
        assertEquals(setting.選取文字色, tab(bar, 3).getCurrentTextColor());
        assertEquals(setting.未選取文字色, tab(bar, 0).getCurrentTextColor());
        assertNotNull(tab(bar, 3).getBackground());

        // New tabs keep the handler and the focus; without auto focus a tap reaches only the handler.
        bar.refreshItem(new ArrayList<>(Arrays.asList("1日", "5日", "20日", "60日", "120日")));
        idle();
        // The focus stays at index 3, which in the new list is 60日 rather than 5日.
        assertEquals("60日", bar.getFocusItem());
        bar.setAutoFocus(false);
        tap(tab(bar, 1));
        // Tapping index 1 (5日) still calls the handler, but the focus remains 60日 at index 3.
        assertEquals("1:5日:60日", tapped.get(1));
        assertEquals(3, bar.getFocusIndex());
        assertEquals(setting.選取文字色, tab(bar, 3).getCurrentTextColor());
    }

    @Test
    public void lookupsFallBackByTypeAndName() {
        ResourceFactory factory = ModelSetting.Factory;
        factory.initResource(ResourceTag.法人動向內頁);
        // A placeholder setting reads as null, and the tab bar takes its plain style.
        assertNull(factory.getObject("法人動向_買賣超TabBar設定_o"));
        // A null setting and a null listener are both accepted. The bar then colours tabs from
        // R.color.tab_focus and tab_nonFocus and gives them no background.
        ModelTabBar plain = shown((TabBarSetting) factory.getObject("法人動向_買賣超TabBar設定_o"),
                new ArrayList<>(Arrays.asList("買超", "賣超")), null);
        assertEquals(ContextCompat.getColor(plain.getContext(), R.color.tab_focus), tab(plain, 0).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(plain.getContext(), R.color.tab_nonFocus), tab(plain, 1).getCurrentTextColor());
        assertNull(tab(plain, 0).getBackground());

        // A missing name, or one holding another type, gives the getter's default.
        assertEquals(0, factory.getImageOrColor("不存在_c"));
        assertNull(factory.getObject("不存在_o"));
        // Asking for a string or a colour under a name that holds an object gives the getter's
        // default: an empty string or 0.
        assertEquals("", factory.getString("法人動向_天數TabBar設定_o"));
        assertEquals(0, factory.getImageOrColor("法人動向_天數TabBar設定_o"));
        assertTrue(factory.getBoolean("不存在_b", true));
        Drawable missing = factory.getDrawable("不存在_d");
        // A missing drawable comes back as an uncoloured GradientDrawable, not null. A colour name
        // given to getDrawable yields a GradientDrawable filled with that colour.
        assertTrue(missing instanceof GradientDrawable);
        assertNull(((GradientDrawable) missing).getColor());
        int dateColor = factory.getImageOrColor("法人動向_更新日期文字_c");
        assertEquals(ContextCompat.getColor(plain.getContext(), R.color.investor_datetime), dateColor);
        assertEquals(dateColor, ((GradientDrawable) factory.getDrawable("法人動向_更新日期文字_c")).getColor().getDefaultColor());
        assertEquals(0, GalaxySetting.Factory.getImageOrColor("不存在_c"));
        assertNull(GalaxySetting.Factory.getObject("不存在_o"));

        // A resource name is tried as a mipmap, then a drawable, then a colour; a list of names in order.
        assertEquals(R.mipmap.app_title_bg, factory.createResource_M_D_C("app_title_bg"));
        // A mipmap name returns its resource id as an Integer, a drawable name returns some other
        // object, and a colour name returns a GradientDrawable of that colour.
        assertFalse(factory.createResource_M_D_C("dialog_btn_bg") instanceof Integer);
        assertEquals(ContextCompat.getColor(plain.getContext(), R.color.tab_focus),
                ((GradientDrawable) factory.createResource_M_D_C("tab_focus")).getColor().getDefaultColor());
        // The first name that resolves wins: 不存在 is skipped and chip_head_info's id is returned.
        // createColor returns the given value when no name resolves.
        assertEquals(R.mipmap.chip_head_info, factory.createMipmap("不存在", "chip_head_info"));
        assertEquals(0x12345678, factory.createColor(0x12345678, "不存在"));
    }

    /** Until the list loaded from the server (which has 2330 and no 9999) is the loader's. */
    private static void waitForSymbols(StockInfoLoader loader) throws InterruptedException {
        // Polls at most 200 times, 50 ms apart (about 10 s), and returns without failing; the
        // assertions after the call catch a timeout.
        for (int i = 0; i < 200 && !(loader.get().containsKey("2330") && !loader.get().containsKey("9999")); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void theSymbolListIsTakenFromTheCacheAtOnceThenLoadedAndCachedAgain() throws Exception {
        // The test relies on this key and type matching the loader's, so the seeded list is the
        // one load() reads.
        RxCacheManager<List<ProductSymbol>> cache = new RxCacheManager<>("/owl2-api/stock/symbols",
                new TypeToken<List<ProductSymbol>>() {}.getType(), new StockInfoAdapter());
        ProductSymbol kept = new ProductSymbol();
        kept.no = "9999";
        kept.name = "快取";
        StockInfoLoader loader = StockInfoLoader.getInstance();
        // The loader's startup download finishes before the cache is seeded with the single 9999
        // entry.
        waitForSymbols(loader);
        cache.setCacheData(new ArrayList<>(Collections.singletonList(kept)));
        TestScheduler io = new TestScheduler();
        // With io work routed to a TestScheduler, the download queued by load() waits for
        // triggerActions. The check right after load() therefore sees only the cached list.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            new StockInfoLoader.DownloadTask.DSProductSymbol(loader).load();
            assertEquals("快取", loader.safeGet("9999").name);
            io.triggerActions();
        } finally {
            // Restores the default io scheduler even if an assertion fails, so later code gets
            // real io threads.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // The loaded list replaces the one from the cache and is cached in its place.
        for (int i = 0; i < 200 && cache.getCacheData().size() == 1; i++) Thread.sleep(50);
        assertEquals("台積電", loader.safeGet("2330").name);
        assertFalse(loader.get().containsKey("9999"));
        List<ProductSymbol> cached = cache.getCacheData();
        // Equal sizes, together with 2330's entry and the absence of 9999, show that the cache
        // took the downloaded list rather than a merge with the seeded one.
        assertEquals(loader.get().size(), cached.size());
        assertTrue(cached.stream().anyMatch(symbol -> "2330".equals(symbol.no) && "台積電".equals(symbol.name)));
    }
}
