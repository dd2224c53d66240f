/*
 * Robolectric tests of the settings tab on the home page, each opened fresh as a paid member and
 * switched to the tab at index 6. They check the rows' labels and colour, that the data-source
 * alert's text ends above its OK button, and the intents that the password and fan-page rows
 * start. They also check that the push switch and the delete-account dialog change what the server
 * reports. Server state is read back through memberInfo. memberInfo issues an asynchronous
 * member-info call and waits with Home.idleUntil until the callback has stored a reply.
 */
package com.sytenia.stock3a.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.Members;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.Views;
import com.talrevex.base.view.R;
import com.talrevex.base.view.activity.ActivityChangePwd;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.zcw.togglebutton.ToggleButton;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings (設定): the rows and what they do, the data source, the fan page, the push switch as the server holds it, deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class FragmentSettingTest {
    /**
     * Runs once before any test, so every test in the class talks to the same server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    /**
     * Waits until the callback has stored a reply before parsing it, so a reply that never arrives
     * fails the assertion instead of handing null to JSONObject; the callback's second argument is
     * ignored.
     */
    static JSONObject memberInfo() throws Exception {
        // The lambda can only capture effectively final locals, so the reply is carried out
        // through an AtomicReference.
        AtomicReference<String> reply = new AtomicReference<>();
        new GalaxyApiUtil(RuntimeEnvironment.getApplication()).getMemberInfo((r, c) -> reply.set(r));
        assertTrue(Home.idleUntil(() -> reply.get() != null));
        return new JSONObject(reply.get());
    }

    @Test
    public void rowsOpenTheirPagesAndThePushSwitchReachesTheServer() throws Exception {
        Activity home = Home.openPaid().get();
        Home.tapTab(home, 6);
        View decor = home.getWindow().getDecorView();
        // containsAll checks only that each label is present, not their order.
        assertTrue(Home.texts(decor).containsAll(List.of("修改密碼", "聯絡客服", "會員中心", "推播通知", "登出", "刪除帳號", "粉絲團")));
        // The row's actual text colour is compared with the resolved setting_item colour as an
        // int.
        assertEquals(home.getColor(R.color.setting_item), ((TextView) Views.withText(decor, "修改密碼")).getCurrentTextColor());

        // the data source, all of it above the alert's button
        Views.tap(decor, "資料來源");
        // The latest shown dialog is the alert that the tap on the data-source row just opened.
        Dialog alert = ShadowDialog.getLatestDialog();
        TextView source = alert.findViewById(R.id.dialog_content_text);
        View ok = alert.findViewById(R.id.dialog_ok);
        assertEquals(home.getString(R.string.setting_bottom), source.getText().toString());
        // getLocationInWindow fills [x, y]. Text top plus height gives its bottom, which must not
        // pass the button's top: for example, text at y 100 with height 300 ends at 400, so the
        // button must start at 400 or lower.
        int[] text = new int[2], button = new int[2];
        source.getLocationInWindow(text);
        ok.getLocationInWindow(button);
        assertTrue(text[1] + source.getHeight() <= button[1]);
        ok.performClick();

        Views.tap(decor, "修改密碼");
        // assertNotNull guards the getComponent call below against a tap that started nothing.
        Intent next = Home.nextStarted(home);
        assertNotNull(next);
        assertEquals(ActivityChangePwd.class.getName(), next.getComponent().getClassName());

        Views.tap(decor, "粉絲團");
        Intent fanPage = Home.nextStarted(home);
        // The fan page opens through an implicit VIEW intent whose data is the setting_bottom_uri
        // string.
        assertEquals(Intent.ACTION_VIEW, fanPage.getAction());
        assertEquals(home.getString(R.string.setting_bottom_uri), fanPage.getDataString());

        // the switch shows the server's "on": one tap turns it off there
        ToggleButton push = Views.first((View) Views.withText(decor, "推播通知").getParent(), ToggleButton.class);
        // The toggle is searched under the label's parent, so it must sit in the same container as
        // the 推播通知 text.
        push.performClick();
        // Polls the server rather than the widget, so it passes only once the change has reached
        // it. A checked exception from memberInfo is rethrown as AssertionError because the lambda
        // cannot throw one.
        assertTrue(Home.idleUntil(() -> {
            try {
                return "0".equals(memberInfo().optString("pushStatus"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void deletingTheAccountNeedsItsName() throws Exception {
        Activity home = Home.openPaid().get();
        Home.tapTab(home, 6);
        View decor = home.getWindow().getDecorView();
        // The "" default leaves the second attempt with an empty name if no account was stored.
        String account = Members.prefs().getString("member_account", "");

        Views.tap(decor, "刪除帳號");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A mismatched account must be refused in the dialog, and member info must still answer
        // with result "0", whereas the check below treats "1" as the account being gone.
        Views.first(dialog, EditText.class).setText("someone@else.tw");
        Views.tap(dialog, "確定");
        // Passing dialogTexts as the message makes a failure print what the dialogs actually
        // showed.
        assertTrue(Views.dialogTexts(), Views.dialogTexts().contains("帳號不符，未刪除"));
        assertEquals("0", memberInfo().optString("result"));

        Views.tap(decor, "刪除帳號");
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Views.first(dialog, EditText.class).setText(account);
        Views.tap(dialog, "確定");
        // the server no longer knows the account
        assertTrue(Home.idleUntil(() -> {
            AtomicReference<String> login = new AtomicReference<>();
            new GalaxyApiUtil(home).login(account, Members.PASSWORD, (r, c) -> login.set(r));
            try {
                return Home.idleUntil(() -> login.get() != null) && "1".equals(new JSONObject(login.get()).optString("result"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void aRefusedDeletionKeepsTheMemberLoggedIn() throws Exception {
        Activity home = Home.openPaid().get();
        Home.tapTab(home, 6);
        View decor = home.getWindow().getDecorView();
        String account = Members.prefs().getString("member_account", "");
        // a login elsewhere ends this device's session, so the server refuses the deletion
        Members.call(reply -> new GalaxyApiUtil(home).login(account, Members.PASSWORD, (r, c) -> reply.set(r)));
        Views.tap(decor, "刪除帳號");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Views.first(dialog, EditText.class).setText(account);
        Views.tap(dialog, "確定");
        // The refusal arrives asynchronously, so the message is polled for rather than read once.
        assertTrue(Views.dialogTexts(), Home.idleUntil(() -> Views.dialogTexts().contains("請重新登入")));
        // The stored account is unchanged, meaning the refusal did not log the member out.
        assertEquals(account, Members.prefs().getString("member_account", ""));
    }
}
