/*
 * Encrypt and Decrypt share one private cipher builder, and every checksum method hands its named
 * fields to one private checkSum builder, so the key derivation and the digest format each live in
 * a single place. The checksum methods hold no state, so an instance is needed only to call them.
 * Encrypt and Decrypt catch every failure and return "", so callers read "" as failure. Encrypting
 * even an empty string yields padded cipher text, so "" can never be a real result of Encrypt.
 */
package com.talrevex.base.view.utils;

import com.talrevex.base.view.utils.request.ArticleRequest;
import com.talrevex.base.view.utils.request.BaseRequest;
import com.talrevex.base.view.utils.request.CancelSubscribeRequest;
import com.talrevex.base.view.utils.request.DeleteArticleRequest;
import com.talrevex.base.view.utils.request.FBLoginRequest;
import com.talrevex.base.view.utils.request.GroupRequest;
import com.talrevex.base.view.utils.request.LoginRequest;
import com.talrevex.base.view.utils.request.MemberCoinRequest;
import com.talrevex.base.view.utils.request.MemberRequest;
import com.talrevex.base.view.utils.request.NotifyRequest;
import com.talrevex.base.view.utils.request.PhoneCertRequest;
import com.talrevex.base.view.utils.request.PhoneValidateRequest;
import com.talrevex.base.view.utils.request.PurchasingListRequest;
import com.talrevex.base.view.utils.request.PurchasingRequest;
import com.talrevex.base.view.utils.request.RegisterRequest;
import com.talrevex.base.view.utils.request.SendEmailRequest;
import com.talrevex.base.view.utils.request.StrategyNotifySettingRequest;
import com.talrevex.base.view.utils.request.TeachingFileRequest;
import com.talrevex.base.view.utils.request.UseCodeRequest;
import com.talrevex.base.view.utils.request.UsePointRequest;
import com.talrevex.base.view.utils.request.ValidateRequest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption and checksums of the Galaxy member API.
 *
 * <p>Body encryption. Encrypt(plain, key) and Decrypt(cipher, key) use AES/CBC/PKCS5Padding. The
 * key string is hashed with SHA-256 over its UTF-8 bytes; of the 32 bytes, the first 16 are the
 * AES-128 key and the last 16 the IV. The cipher text travels as standard Base64
 * (java.util.Base64, no line breaks). Requests are encrypted with key = txid, and the server
 * encrypts its reply with the same txid (read back by AnalyzeJson.getDecryptResponse). The stored
 * fingerprint password uses key = "member_password".
 *
 * <p>Checksums. Each get...CheckSum(request, txid) returns the lowercase hex SHA-256 of one UTF-8
 * string: the request fields the method names, joined with no separator in the order written in
 * the method, then productId, deviceToken and deviceUUID, then the txid. A null field counts as
 * the empty string. For example getLoginCheckSum covers account + pwd + productId + deviceToken +
 * deviceUUID + txid. The checksum field itself is never covered.
 */
public class SecurityUtil {

    /**
     * A new MessageDigest is taken on each call, so concurrent callers share no digest state.
     */
    private static byte[] sha256(String text) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A fresh Cipher is built on each call, so Encrypt and Decrypt can run on any thread without
     * sharing one. Because the IV is derived from the key string, both sides only have to agree on
     * that string.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] hash = sha256(key);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The two ranges split the 32-byte digest with no overlap; a 16-byte key makes this
        // AES-128.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOfRange(hash, 0, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32)));
        return cipher;
    }

    /**
     * Returns "" when encryption fails.
     */
    public static String Encrypt(String plain, String key) {
        // A null plain text or key throws inside the try and ends as "".
        try {
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // The basic encoder writes 4 characters per 3 bytes, rounded up. PKCS5 padding always
            // adds at least one byte, so a 5-byte plain text becomes 16 cipher bytes and 24
            // characters, and a 16-byte plain text becomes 32 cipher bytes and 44 characters.
            return Base64.getEncoder().encodeToString(encrypted);
        } catch (Exception e) {
            // The trace is only logged; the caller sees just the "".
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns "" when the text is not Base64 or does not decrypt under the key, e.g. an empty
     * stored value.
     */
    public static String Decrypt(String encrypted, String key) {
        try {
            // trim drops surrounding whitespace before decoding. The basic decoder rejects line
            // breaks or other characters inside the text, which throw and give "". A wrong key is
            // normally caught by the padding check at doFinal, and a null input throws and also
            // gives "".
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(encrypted.trim()));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The varargs order is the hash order, so swapping two arguments in a caller changes the
     * checksum.
     */
    private static String checkSum(BaseRequest request, String txid, String... fields) {
        StringBuilder builder = new StringBuilder();
        for (String field : fields) {
            builder.append(field == null ? "" : field);
        }
        // These three device fields and the txid follow the named fields in every checksum, so a
        // method that passes no fields still hashes productId + deviceToken + deviceUUID + txid.
        builder.append(request.productId == null ? "" : request.productId);
        builder.append(request.deviceToken == null ? "" : request.deviceToken);
        builder.append(request.deviceUUID == null ? "" : request.deviceUUID);
        builder.append(txid == null ? "" : txid);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : sha256(builder.toString())) {
                // Masking with 0xff keeps each byte at two lowercase hex digits: byte -1 becomes
                // "ff" and 10 becomes "0a". The result is always 64 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // The exception is rethrown unchecked, so the public methods declare no checked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * This method and the next four hash exactly the same string for one request; they differ only
     * through the txid the caller passes.
     */
    public String getCheckMemberCheckSum(MemberRequest request, String txid) {
        return checkSum(request, txid, request.memberToken);
    }

    public String getMemberInfoCheckSum(MemberRequest request, String txid) {
        return checkSum(request, txid, request.memberToken);
    }

    public String getReNewProductList(MemberRequest request, String txid) {
        return checkSum(request, txid, request.memberToken);
    }

    public String getSubscribeStatus(MemberRequest request, String txid) {
        return checkSum(request, txid, request.memberToken);
    }

    public String getGroupListCheckSum(MemberRequest request, String txid) {
        return checkSum(request, txid, request.memberToken);
    }

    /**
     * memberToken comes before memberId here; getMemberIdCheckSum covers memberId alone.
     */
    public String getMemberTokenCheckSum(MemberRequest request, String txid) {
        return checkSum(request, txid, request.memberToken, request.memberId);
    }

    public String getMemberIdCheckSum(MemberRequest request, String txid) {
        return checkSum(request, txid, request.memberId);
    }

    public String getPhoneValidateCheckSum(PhoneValidateRequest request, String txid) {
        return checkSum(request, txid, request.mobile);
    }

    public String getPhoneCertCheckSum(PhoneCertRequest request, String txid) {
        return checkSum(request, txid, request.mobile, request.type);
    }

    /**
     * Five fields in this order: account, mobile, pwd1, pwd2, code.
     */
    public String getRegisterCheckSum(RegisterRequest request, String txid) {
        return checkSum(request, txid, request.account, request.mobile, request.pwd1, request.pwd2, request.code);
    }

    /**
     * This uses the same RegisterRequest type as registration but covers only memberToken, pwd1
     * and pwd2.
     */
    public String getChangePwdCheckSum(RegisterRequest request, String txid) {
        return checkSum(request, txid, request.memberToken, request.pwd1, request.pwd2);
    }

    public String getForgetPwdCheckSum(RegisterRequest request, String txid) {
        return checkSum(request, txid, request.account);
    }

    public String getLoginCheckSum(LoginRequest request, String txid) {
        return checkSum(request, txid, request.account, request.pwd);
    }

    public String getAccountValidateCheckSum(ValidateRequest request, String txid) {
        return checkSum(request, txid, request.account);
    }

    public String getFBLoginCheckSum(FBLoginRequest request, String txid) {
        return checkSum(request, txid, request.facebookId, request.name, request.email);
    }

    public String getPurchasingListCheckSum(PurchasingListRequest request, String txid) {
        return checkSum(request, txid, request.memberToken);
    }

    public String getBuyUrlCheckSum(PurchasingRequest request, String txid) {
        return checkSum(request, txid, request.memberToken, request.saleType, request.saleId);
    }

    /**
     * page and pageSize enter as the strings held in the request, so the hash changes with their
     * exact text.
     */
    public String getArticleListCheckSum(ArticleRequest request, String txid) {
        return checkSum(request, txid, request.memberToken, request.categoryId, request.searchKeyword, request.page, request.pageSize);
    }

    /**
     * No named fields: only the device fields and the txid are hashed.
     */
    public String getArticleTypeListCheckSum(BaseRequest request, String txid) {
        return checkSum(request, txid);
    }

    public String getAppVersionCheckSum(BaseRequest request, String txid) {
        return checkSum(request, txid);
    }

    public String getAdBanner(BaseRequest request, String txid) {
        return checkSum(request, txid);
    }

    public String getCoinListCheckSum(MemberCoinRequest request, String txid) {
        return checkSum(request, txid, request.memberToken, request.type);
    }

    public String getUsePointCheckSum(UsePointRequest request, String txid) {
        return checkSum(request, txid, request.memberToken, request.type, request.id);
    }

    public String getUseCodeCheckSum(UseCodeRequest request, String txid) {
        return checkSum(request, txid, request.memberToken, request.serialNumber);
    }

    public String getTeachingFileListCheckSum(TeachingFileRequest request, String txid) {
        return checkSum(request, txid, request.memberToken);
    }

    public String getDeleteArticleCheckSum(DeleteArticleRequest request, String txid) {
        return checkSum(request, txid, request.memberToken, request.id);
    }

    /**
     * jsonData is hashed as the exact text in the request, so it has to be the same string that is
     * sent.
     */
    public String saveGroupListCheckSum(GroupRequest request, String txid) {
        return checkSum(request, txid, request.memberToken, request.jsonData);
    }

    public String addGroupCheckSum(GroupRequest request, String txid) {
        return checkSum(request, txid, request.memberToken, request.groupId, request.name);
    }

    public String getStockListCheckSum(GroupRequest request, String txid) {
        return checkSum(request, txid, request.memberToken, request.groupId);
    }

    public String getNotifyCheckSum(NotifyRequest request, String txid) {
        return checkSum(request, txid, request.memberToken, request.pushStatus);
    }

    public String getStrategyNotifySettingCheckSum(StrategyNotifySettingRequest request, String txid) {
        return checkSum(request, txid, request.memberToken);
    }

    public String updateStrategyNotifySettingCheckSum(StrategyNotifySettingRequest request, String txid) {
        return checkSum(request, txid, request.memberToken, request.strategyId);
    }

    /**
     * currentVersion comes before os here, while getSendEmailCheckSum puts os before
     * currentVersion.
     */
    public String getCancelSubscribeCheckSum(CancelSubscribeRequest request, String txid) {
        return checkSum(request, txid, request.memberToken, request.purchaseId, request.content, request.model, request.currentVersion, request.os);
    }

    public String getSendEmailCheckSum(SendEmailRequest request, String txid) {
        return checkSum(request, txid, request.memberToken, request.type, request.subject, request.receiver, request.content, request.model, request.os, request.currentVersion);
    }
}
