/*
 * Checks the customer-service mail form in two ways. One test reaches it from the login choice,
 * sends a valid mail and expects the screen to finish once the alert is confirmed. The other gives
 * an address with no @ and expects a format alert with the screen left open.
 */
package com.talrevex.base.view.activity;

import static com.talrevex.base.view.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import com.sytenia.stock3a.StandIn;
import com.talrevex.base.view.R;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Customer service: the login choice's service button opens the mail form; the server takes the mail. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCustomerTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Before
    public void permissions() {
        grantPermissions();
    }

    @Test
    public void mailIsSentFromTheLoginChoice() throws Exception {
        Activity main = open(ActivityMain.class);
        // Screens.find gives the first ImageView under the decor view, which this test takes as
        // the service button; the listener check fails early if that view is not clickable.
        View service = Screens.find(main.getWindow().getDecorView(), ImageView.class);
        assertTrue(service.hasOnClickListeners());
        service.performClick();
        Activity customer = follow();
        assertEquals(ActivityCustomer.class, customer.getClass());
        type(customer, "someone@test.tw", "登入問題", "無法登入，請協助");
        Screens.tap(customer, "送出");
        assertEquals(customer.getString(R.string.alert_email_send), Screens.alert());
        Screens.confirmAlert();
        assertTrue(customer.isFinishing());
    }

    @Test
    public void addressWithoutAtIsRefused() throws Exception {
        Activity customer = open(ActivityCustomer.class);
        // The subject is left empty, yet the alert asserted is the address-format one.
        type(customer, "someone.test.tw", "", "內容");
        Screens.tap(customer, "送出");
        assertEquals(customer.getString(R.string.alert_email_format_error), Screens.alert());
        Screens.confirmAlert();
        assertFalse(customer.isFinishing());
    }
}
