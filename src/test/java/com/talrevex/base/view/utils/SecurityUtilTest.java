/*
 * Checks SecurityUtil's txid-keyed body encryption round trip. It also checks that
 * getLoginCheckSum changes with the txid, the password and the device id.
 */
package com.talrevex.base.view.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.talrevex.base.view.utils.request.LoginRequest;
import org.junit.Test;

/** The Galaxy member API's body encryption and request checksums. */
public class SecurityUtilTest {
    @Test
    public void bodiesDecryptOnlyUnderTheirTxid() {
        // The body mixes digits with non-ASCII text, so the round trip must keep multibyte
        // characters intact.
        String body = "{\"account\":\"0912345678\",\"pwd\":\"密碼123\"}";
        String sent = SecurityUtil.Encrypt(body, "login_member");
        assertNotEquals(body, sent);
        assertEquals(body, SecurityUtil.Decrypt(sent, "login_member"));
        // Decrypting under a different txid yields an empty string, not the body and not an
        // exception.
        assertEquals("", SecurityUtil.Decrypt(sent, "register_member"));
        assertEquals("", SecurityUtil.Decrypt("", "member_password"));
    }

    @Test
    public void loginChecksumCoversTheCredentialsAndTheDevice() {
        SecurityUtil util = new SecurityUtil();
        LoginRequest request = new LoginRequest();
        request.account = "0912345678";
        request.pwd = "secret";
        request.productId = "stock3a";
        String sum = util.getLoginCheckSum(request, "login_member");
        assertEquals(64, sum.length());
        // Same request under another txid: the txid is part of what the checksum covers.
        assertNotEquals(sum, util.getLoginCheckSum(request, "register_member"));
        request.pwd = "other";
        assertNotEquals(sum, util.getLoginCheckSum(request, "login_member"));
        // The password is restored so the device id is the only change.
        request.pwd = "secret";
        request.deviceUUID = "another-phone";
        assertNotEquals(sum, util.getLoginCheckSum(request, "login_member"));
    }
}
