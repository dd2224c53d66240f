package com.talrevex.base.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.talrevex.base.view.object.title.TitleView;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.Views;
import com.sytenia.stock3a.activity.ActivityHomePage;
import com.sytenia.stock3a.fragment.FragmentTwse;
import com.talrevex.base.view.object.loading.LoadingPresenter;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A member without a subscription, on the trial a redemption code gives (experience mode): the home page opens,
 * the locked tabs and the paid features of the open ones offer the purchase instead.
 */
@RunWith(RobolectricTestRunner.class)
public class TagBarLockTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /** A logged-in member on the TRIAL7 trial whose status the app has fetched, on the home page (BaseUtil.jumpToHomePage's action). */
    static Activity trialHome() throws Exception {
        return trialHome(0);
    }

    /** As trialHome, opened by a push of this type (the home tab it names). */
    static Activity trialHome(int pushType) throws Exception {
        StandIn.addCode("TRIAL7", "A", 7);
        Members.loggedIn();
        Members.agreeDisclaimer();
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<String> code = new AtomicReference<>();
        new GalaxyApiUtil(context).useRedemptionCode("TRIAL7", (r, c) -> code.set(r));
        assertTrue(Home.idleUntil(() -> code.get() != null));
        AtomicReference<Boolean> subscribed = new AtomicReference<>();
        new GalaxyApiUtil(context).getMemberSubscribeStatus((r, c) -> subscribed.set(LoadingPresenter.storeSubscribeStatus(context, Members.prefs(), r)));
        assertTrue(Home.idleUntil(() -> subscribed.get() != null));
        assertTrue(!subscribed.get() && BaseUtil.isExperienceMode(context));
        Activity activity = Home.start(new Intent(context.getPackageName() + ".homepage").putExtra("push_type", pushType)).get();
        assertTrue(activity.toString(), activity instanceof ActivityHomePage && !activity.isFinishing());
        Home.idle(500);
        return activity;
    }

    static View clickableImage(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners() && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableImage(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void lockedTabsAndPaidFeaturesOfferThePurchase() throws Exception {
        Activity home = trialHome();
        String purchase = home.getString(com.sytenia.stock3a.R.string.alert_need_purchasing_message);
        View decor = home.getWindow().getDecorView();
        Home.tapTab(home, 5);
        assertTrue(Views.dialogTexts(), Views.dialogTexts().contains(purchase));
        assertTrue(!Home.texts(decor).contains("分點戰報"));
        Views.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                home.getString(com.sytenia.stock3a.R.string.alert_need_purchasing_ok));
        Intent next = Home.nextStarted(home);
        assertNotNull(next);
        assertEquals(home.getPackageName() + ".purchasing", next.getAction());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();

        Home.tapTab(home, 1);
        assertTrue(Home.texts(decor).contains("編輯"));
        // the favourites' search (the title's image button) is for subscribers too
        clickableImage(Views.first(decor, TitleView.class)).performClick();
        Home.idle(300);
        assertTrue(Views.dialogTexts(), Views.dialogTexts().contains(purchase));
    }

    /** A strategy push's jump to the locked 策略 tab meets the purchase dialog, as a tap does, over the first tab. */
    @Test
    public void pushJumpToALockedTabOffersThePurchase() throws Exception {
        Activity home = trialHome(2);
        String purchase = home.getString(com.sytenia.stock3a.R.string.alert_need_purchasing_message);
        // the start's loading dialogs may show after it
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d.isShowing() && Home.texts(d.getWindow().getDecorView()).contains(purchase)));
        List<Fragment> shown = ((FragmentActivity) home).getSupportFragmentManager().getFragments();
        assertTrue(shown.toString(), shown.size() == 1 && shown.get(0) instanceof FragmentTwse);
    }
}
