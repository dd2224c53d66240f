/*
 * Robolectric tests of ActivityStockIndustry, the list of an industry's, concept's or group's
 * member stocks. Each test builds the screen from an Intent through open(), which waits until the
 * screen's adapter holds rows, then reads the rows' symbols with symbols(). The first test also
 * resolves the screen's action and taps a row. The second opens the list three ways (from a stock
 * screen's industry label, with isConcept, with isGroup) and then shows the add-to-favourites
 * dialog.
 */
package com.sytenia.stock3a.activity;

import static com.sytenia.stock3a.StockUi.idleUntil;
import static com.sytenia.stock3a.StockUi.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.StockUi;
import com.talrevex.base.view.object.addfavorite.AddFavoriteDialog;
import com.talrevex.basechart.activity.ModelStockIndustryActivity;
import com.talrevex.starwave_meta.params.RFConceptSymbol;
import com.talrevex.starwave_meta.params.RFMainSectorStock;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Industry / concept members (ActivityStockIndustry) and the kinds of list it opens on. */
@RunWith(RobolectricTestRunner.class)
public class StockIndustryTest {
    /**
     * Runs once before any test of the class, so all tests share one StandIn.start().
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * Takes the screen through create, start, resume and visible, then idles until the industry
     * adapter's list is non-empty, so callers can read rows at once.
     */
    static ActivityStockIndustry open(Intent intent) {
        ActivityStockIndustry screen = Robolectric.buildActivity(ActivityStockIndustry.class, intent).setup().visible().get();
        idleUntil(() -> !screen.industryView.adapter.getList().isEmpty());
        return screen;
    }

    static List<String> symbols(ActivityStockIndustry screen) {
        List<String> out = new ArrayList<>();
        for (Object item : screen.industryView.adapter.getList()) {
            // A row is either an RFMainSectorStock or an RFConceptSymbol; any other row type would
            // throw ClassCastException on the cast.
            out.add(item instanceof RFMainSectorStock ? ((RFMainSectorStock) item).symbol : ((RFConceptSymbol) item).symbol);
        }
        return out;
    }

    /** The market's industry list opens the industry ("<package>.stock_industry"); a row opens its stock. */
    @Test
    public void industryListsItsMembersAndARowOpensTheStock() throws Exception {
        StockUi.member(true);
        // Resolving the implicit action through the package manager checks that the manifest maps
        // it to ActivityStockIndustry before the screen is built.
        Intent intent = new Intent("com.sytenia.stock3a.stock_industry").putExtra("industryName", "半導體業").putExtra("isMain", true);
        assertEquals(ActivityStockIndustry.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ActivityStockIndustry screen = open(intent);
        // Sorted, so only the set of members is checked, not their order on screen.
        assertEquals(List.of("2303", "2330", "2454", "3105", "4966", "5347", "5483", "6488", "8299"),
                symbols(screen).stream().sorted().toList());

        screen.industryView.onViewClick("2454");
        Intent stock = StockUi.nextStarted();
        assertEquals("com.sytenia.stock3a.stock", stock.getAction());
        assertEquals("2454", stock.getStringExtra("model_symbol"));
        // The category extra carries more than the tapped symbol, here 2330 alongside 2454.
        assertTrue(stock.getStringExtra("model_category").contains("2330"));
    }

    @Test
    public void extrasPickTheKindOfListAndAddAllOffersEveryMember() throws Exception {
        StockUi.member(true);
        // the stock screen header's industry: the stock's own fine industry, with a tab for its coarse one
        ActivityStock stock = StockDetailTest.open("2317", "2317");
        StockUi.find(stock.contentView, "其他電子業").performClick();
        // The Intent the header's label started is opened directly, so its extras are the ones
        // under test.
        ActivityStockIndustry own = open(StockUi.nextStarted());
        assertEquals(List.of("2317"), symbols(own));
        assertTrue(texts(own.industryView).toString(), texts(own.industryView).contains("(粗產業)其他電子業"));
        // a concept
        ActivityStockIndustry concept = open(new Intent(RuntimeEnvironment.getApplication(), ActivityStockIndustry.class)
                .putExtra("isConcept", true).putExtra("industryName", "AI概念"));
        assertEquals(List.of("2317", "2330", "2454"), symbols(concept).stream().sorted().toList());
        // a group
        assertEquals(List.of("2330"), symbols(open(new Intent(RuntimeEnvironment.getApplication(), ActivityStockIndustry.class)
                .putExtra("isGroup", true).putExtra("industryName", "台積電集團"))));

        // Called with the concept screen and a null second argument; the check is only that an
        // AddFavoriteDialog is shown.
        ModelStockIndustryActivity.onRemindClick(concept, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AddFavoriteDialog);
    }
}
