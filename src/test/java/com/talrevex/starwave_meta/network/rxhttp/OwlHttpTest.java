package com.talrevex.starwave_meta.network.rxhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.sytenia.stock3a.Home;
import com.sytenia.stock3a.StandIn;
import com.sytenia.stock3a.logic.client.RxLogicHttpClient;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.tencent.mmkv.MMKV;
import java.util.concurrent.TimeUnit;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The two REST back ends through the app's clients: the bearer token each one keeps (restored from
 * MMKV when the client is built, refreshed when expired, dropped and fetched again on a 401), and the
 * Owl2 tables that the views read by symbol and row count.
 */
@RunWith(RobolectricTestRunner.class)
public class OwlHttpTest {
    /** A well-formed token the server did not issue (e.g. one kept from before the server's key changed). */
    private static final String FOREIGN_TOKEN =
            "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9.eyJzdWIiOiJ4IiwiZXhwIjo0MTAyNDQ0ODAwfQ.c2lnbmF0dXJl";
    private static final long IN_A_DAY = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1);

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    /** A fresh Owl2 client, as at the app's next start, restoring the token and expiry kept in MMKV. */
    private static RxOwlHttpClient owlClientWithKept(String token, long expireTime) {
        MMKV.defaultMMKV().encode("MetaApi_getCacheToken", token);
        MMKV.defaultMMKV().encode("MetaApi_getCacheTokenExTime", expireTime);
        RxOwlHttpClient.instance = null;
        return RxOwlHttpClient.getInstance();
    }

    @Test
    public void aRejectedOwlTokenIsReplacedAndTheCallSucceeds() throws Exception {
        RxOwlHttpClient client = owlClientWithKept(FOREIGN_TOKEN, IN_A_DAY);
        RFOwlData table = Home.get(client.metaApi.getTable(CEOwlTable.個股日K.tableId, "2330", 3));
        assertEquals(3, table.getCount());
        assertNotEquals(FOREIGN_TOKEN, client.tokenHandler.token);
        assertEquals(client.tokenHandler.token, MMKV.defaultMMKV().decodeString("MetaApi_getCacheToken"));
        assertTrue(client.tokenHandler.expireTime > System.currentTimeMillis());
    }

    @Test
    public void anExpiredOwlTokenIsRefreshedBeforeTheCall() throws Exception {
        String issued = owlClientWithKept(null, 0).tokenHandler.getToken();
        RxOwlHttpClient client = owlClientWithKept(issued, System.currentTimeMillis() - 1000);
        assertEquals(1, Home.get(client.metaApi.getTable(CEOwlTable.個股日K.tableId, "2330", 1)).getCount());
        assertTrue(client.tokenHandler.expireTime > System.currentTimeMillis());
    }

    @Test
    public void aRejectedLogicTokenIsReplacedAndTheCallSucceeds() {
        MMKV.defaultMMKV().encode("/stock3a/logic-client/token", FOREIGN_TOKEN);
        MMKV.defaultMMKV().encode("/stock3a/logic-client/token-expire", IN_A_DAY);
        RxLogicHttpClient.instance = null;
        JsonArray dow50 = RxLogicHttpClient.getApi().getDow50List().blockingGet();
        assertTrue(dow50.size() > 0);
        assertNotEquals(FOREIGN_TOKEN, MMKV.defaultMMKV().decodeString("/stock3a/logic-client/token"));
    }
}
