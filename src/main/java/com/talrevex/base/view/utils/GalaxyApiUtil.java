/*
 * Wraps the app's server API calls (member accounts, articles, points, purchases, groups,
 * notifications and mail) so that each call builds a typed request, encrypts it and posts it. Most
 * public methods first read the member token through AppUtil.checkMemberToken and return without
 * any request or listener callback when it is empty. Each one then fills the request with the
 * product code, push token and device UUID, adds a checksum, turns the request into JSON with
 * Gson, encrypts it with that call's txid, and posts it as the "data" and "txid" parameters to the
 * one server URL read from resources. A matching private on...Response handler decrypts the reply
 * with the same txid through AnalyzeJson and hands the text to the caller's listener. The group
 * calls go further: saving checks the group and stock limits first and can chain into a full
 * reload, whose reply is sorted and stored in the shared FavoriteUtil.groupList.
 */
package com.talrevex.base.view.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevex.base.view.R;
import com.talrevex.basechart.base.Utils;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Email;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.http.HttpApiUtil;
import com.talrevex.base.view.utils.http.HttpApiUtil.OnHttpApiFinishListener;
import com.talrevex.base.view.utils.http.RequestParams;
import com.talrevex.base.view.utils.request.AdRequest;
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

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.talrevex.basechart.base.SetResolution;

/**
 * APP API 通用類別
 *
 */
public class GalaxyApiUtil {

	/**
	 * The only state the class keeps. Every request method reads its resources and device data
	 * through it, and every response handler builds its AnalyzeJson with it when the reply
	 * arrives, so one Context serves both the request and its reply.
	 */
	private Context context;

    /**
     * Instantiates a new GalaxyApiUtil
     *
     * @param context the context
     */
    public GalaxyApiUtil(Context context) {
		// The Context is stored as given. Nothing is read from it until a request method runs.
		this.context = context;
	}

	/**
	 * Each request that sets productId reads it from this string resource, so those calls identify
	 * the same product. Every caller passes the stored field, not some other Context.
	 */
	private String getProductId(Context context) {
		return context.getString(R.string.galaxy_product_code);
	}

	/**
	 * Every call in the class posts to this one URL. Calls differ only by the txid resource they
	 * read and by the payload, never by the endpoint.
	 */
	private String getServerUrl(Context context) {
		return context.getString(R.string.api_galaxy_url);
	}

    /**
     * Validate member token
     *
     * @param listener the listener
     */
	public void validateMemberToken(OnHttpApiFinishListener listener){

        // getString returns the empty default when no member_token is stored, so a missing token
        // and an empty one both reach the logout branch below.
        SharedPreferences settings = context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        String memberToken = settings.getString("member_token", "");
        // Unlike the other calls, this one reads the token straight from the UserData preferences
        // instead of through AppUtil.checkMemberToken. An empty stored token triggers
        // AppUtil.AppLogout and sends nothing.
        if("".equals(memberToken)){AppUtil.AppLogout(context);return;}

        // The txid from this resource has three uses: it is the second argument to Encrypt, it is
        // sent as a plain parameter, and the lambda below captures it so the reply is decrypted
        // with the same value.
        String txid = context.getString(R.string.api_validate_membertoken);
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        SecurityUtil encrypt = new SecurityUtil();

        MemberRequest request = new MemberRequest();
        request.memberToken = memberToken;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        // The checksum is assigned last, after every field it is passed with is filled in. It is
        // then serialized into the same JSON as those fields.
        request.checksum = encrypt.getCheckMemberCheckSum(request, txid);

        RequestParams params = new RequestParams();
        // Gson writes the request's fields as JSON, and by default it skips fields that are null.
        // The server receives that JSON only in encrypted form under "data", beside the plain
        // "txid".
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        // The finish listener is registered before httpRequestParams starts the request. The
        // lambda carries txid and the caller's listener into the private handler, which keeps the
        // handler free of instance state apart from the Context.
        httpUtil.setOnHttpApiFinishListener((response, client) -> onValidateMemberTokenResponse(txid, listener, response, client));
        // This call passes false as the third flag. getRenewProjectList, getAppVersion,
        // getAdBanner, switchNotify, getMemberSubscribeStatus and unRegisterAccount do the same,
        // and the remaining calls pass true or a caller-supplied value.
        httpUtil.httpRequestParams(getServerUrl(context), params, false, false);
    }

    /**
     * 會員 token 驗證回應，解密後交給 listener
     *
     * @param txid     the txid
     * @param listener the listener
     * @param response the response
     * @param client   the client
     */
    private void onValidateMemberTokenResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {

        // AnalyzeJson is built around this reply's client and returns the decrypted text. The
        // listener receives that text and the same client, not the raw response.
        String decryptResponse = new AnalyzeJson(context, client).getDecryptResponse(response, txid);
        listener.onFinish(decryptResponse, client);
    }

    /**
     * 依手機號碼判定是否有註冊過
     *
     * @param mobile   the mobile
     * @param listener the listener
     */
    public void validatePhone(String mobile, OnHttpApiFinishListener listener) { // 檢查手機號碼是否有註冊過

        // No member token is read or sent. The request carries only the mobile number plus the
        // product and device fields, so this check runs whether or not anyone is logged in.
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_validate_phone);
        SecurityUtil encrypt = new SecurityUtil();

        PhoneValidateRequest request = new PhoneValidateRequest();
        request.mobile = mobile;
        request.productId =getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getPhoneValidateCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onValidatePhoneResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

    /**
     * Decrypts with the txid captured in validatePhone and passes the text on without reading it.
     */
    private void onValidatePhoneResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
        listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
    }

	/**
	 * Needs a stored token; an empty one ends the call before any request, and the listener is
	 * never called. The checksum comes from getReNewProductList, the same method
	 * getRenewProjectList applies to its MemberRequest of the same shape.
	 */
	public void unRegisterAccount(final OnHttpApiFinishListener listener) {
		String txid = context.getString(R.string.api_unregister_account);
		HttpApiUtil httpUtil = new HttpApiUtil(context);
		SecurityUtil encrypt = new SecurityUtil();
		String memberToken = AppUtil.checkMemberToken(context);
		if("".equals(memberToken)) return;
		MemberRequest request = new MemberRequest();
		request.productId = getProductId(context);
		request.memberToken = memberToken;
		request.deviceToken = AppUtil.getPushToken();
		request.deviceUUID = Utils.getMacUUID(context);
		request.checksum = encrypt.getReNewProductList(request, txid);

		RequestParams params = new RequestParams();
		params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
		params.put("txid", txid);

		httpUtil.setOnHttpApiFinishListener((response, client) -> onUnRegisterAccountResponse(txid, listener, response, client));
		httpUtil.httpRequestParams(getServerUrl(context), params, false, false);
	}

	/**
	 * Decrypts with the captured txid and forwards the text; nothing from the reply is parsed or
	 * stored here.
	 */
	private void onUnRegisterAccountResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		String decryptResponse = new AnalyzeJson(context, client).getDecryptResponse(response, txid);
		listener.onFinish(decryptResponse, client);
	}

    /**
     * 註冊
     *
     * @param account  the account
     * @param pwd1     the pwd 1
     * @param pwd2     the pwd 2
     * @param mobile   the mobile
     * @param code     the code
     * @param listener the listener
     */
    public void register(String account, String pwd1, String pwd2, String mobile, String code, OnHttpApiFinishListener listener) {

        // pwd1, pwd2, mobile and code are copied into the request as given. No comparison of the
        // two passwords and no format check happens on this side, and no member token is needed.
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_register_member);
        SecurityUtil encrypt = new SecurityUtil();

        RegisterRequest request = new RegisterRequest();
        request.account = account;
        request.mobile = mobile;
        request.pwd1 = pwd1;
        request.pwd2 = pwd2;
        request.code = code;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getRegisterCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onRegisterResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

    /**
     * 註冊結束
     *
     * @param txid     the txid
     * @param listener the listener
     * @param response the response
     * @param client   the client
     */
    private void onRegisterResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
        // Hands the decrypted registration reply straight to the listener; nothing from it is
        // parsed or stored here.
        listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
    }

    /**
     * 登入
     *
     * @param account  the account
     * @param pwd      the pwd
     * @param listener the listener
     */
    public void login(String account, String pwd, OnHttpApiFinishListener listener) {

        // Account and password travel only inside the encrypted payload. No stored token is read,
        // since this call is what produces one.
        String txid = context.getString(R.string.api_login_member);
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        SecurityUtil encrypt = new SecurityUtil();

        LoginRequest request = new LoginRequest();
        request.account = account;
        request.pwd = pwd;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getLoginCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onLoginResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

    /**
     * 登入結束
     *
     * @param txid     the txid
     * @param listener the listener
     * @param response the response
     * @param client   the client
     */
    private void onLoginResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
        // The decrypted login reply goes to the listener unparsed, so the listener is responsible
        // for reading and keeping anything the reply carries.
        listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
    }

    /**
     * 檢查會員帳號是否已存在
     *
     * @param account  the account
     * @param listener the listener
     */
    public void validateAccount(String account, OnHttpApiFinishListener listener) {

        // Sends only the account plus the product and device fields. No token is required, and the
        // reply is forwarded unparsed.
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_register_validate);
        SecurityUtil encrypt = new SecurityUtil();
        ValidateRequest request = new ValidateRequest();
        request.account = account;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getAccountValidateCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onValidateAccountResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

	/**
	 * Forwards the decrypted reply with the same client the request used.
	 */
	private void onValidateAccountResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * 變更帳號密碼
     *
     * @param pwd1     the pwd 1
     * @param pwd2     the pwd 2
     * @param listener the listener
     */
    public void changePwd(String pwd1, String pwd2, OnHttpApiFinishListener listener) {

        // Reuses RegisterRequest but fills only the token, both passwords and the common fields.
        // Account, mobile and code are left unassigned, so Gson leaves them out of the JSON if
        // they are null.
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken)) {return;}
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_change_pwd);
        SecurityUtil encrypt = new SecurityUtil();

        RegisterRequest request = new RegisterRequest();
        request.memberToken = memberToken;
        request.pwd1 = pwd1;
        request.pwd2 = pwd2;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getChangePwdCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onChangePwdResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

	/**
	 * Forwards the decrypted password-change reply to the listener unchanged.
	 */
	private void onChangePwdResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client){
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * 忘記密碼
     *
     * @param account  the account
     * @param listener the listener
     */
    public void forgetPassword(String account, OnHttpApiFinishListener listener) {

        // Reuses RegisterRequest again, this time with only the account set. No token is needed,
        // and forgetPassword's own checksum method is used.
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_reset_pwd);
        SecurityUtil encrypt = new SecurityUtil();
        RegisterRequest request = new RegisterRequest();
        request.account = account;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getForgetPwdCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onForgetPasswordResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

	/**
	 * Decrypts with the reset txid captured in forgetPassword and forwards the text.
	 */
	private void onForgetPasswordResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client){
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Fb login.
     *
     * @param facebookId the facebook id
     * @param name       the name
     * @param email      the email
     * @param listener   the listener
     */
    public void fbLogin(String facebookId, String name, String email, OnHttpApiFinishListener listener) {

        // Sends the Facebook id, name and email as given, without a member token. The response
        // handler only decrypts and forwards.
        String txid = context.getString(R.string.api_login_fb);
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        SecurityUtil encrypt = new SecurityUtil();

        FBLoginRequest request = new FBLoginRequest();
        request.facebookId = facebookId;
        request.name = name;
        request.email = email;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getFBLoginCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onFbLoginResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

    /**
     * Fb login finish.
     *
     * @param txid     the txid
     * @param listener the listener
     * @param response the response
     * @param client   the client
     */
    private void onFbLoginResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
        listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
    }

    /**
     * Purchasing list.
     *
     * @param listener the listener
     */
    public void getPurchasingList(OnHttpApiFinishListener listener) {
        // When the token is empty the method returns before any request is built, so a caller
        // waiting on the listener gets no callback at all. The same silent return appears in every
        // token-gated call below.
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken)) return;

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_get_purchasing_list);
        SecurityUtil encrypt = new SecurityUtil();

        // PurchasingListRequest carries only the token and the common fields; no paging or filter
        // values are sent.
        PurchasingListRequest request = new PurchasingListRequest();
        request.memberToken = memberToken;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getPurchasingListCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetPurchasingListResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

	/**
	 * Forwards the decrypted purchasing list; parsing it is left to the listener.
	 */
	private void onGetPurchasingListResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Media list.
     *
     * @param categoryId    the category id
     * @param searchKeyword the search keyword
     * @param page          the page
     * @param pageSize      the page size
     * @param listener      the listener
     */
    public void getMediaList(String categoryId, String searchKeyword, String page, String pageSize, OnHttpApiFinishListener listener) {

        // Paging values stay strings and are not checked here. For example, page 1 with pageSize
        // 20 is sent as "1" and "20". A null categoryId or searchKeyword is left out of the JSON
        // by Gson's default null handling.
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken)) {
            return;
        }

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_get_article_list);
        SecurityUtil encrypt = new SecurityUtil();
        ArticleRequest request = new ArticleRequest();
        request.memberToken = memberToken;
        request.categoryId = categoryId;
        request.searchKeyword = searchKeyword;
        request.page = page;
        request.pageSize = pageSize;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getArticleListCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetMediaListResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

	/**
	 * Decrypts the article-list reply and forwards it unparsed.
	 */
	private void onGetMediaListResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Get Category list.
     *
     * @param listener the listener
     */
    public void getCategoryList(OnHttpApiFinishListener listener){
        // One of the few calls that neither reads nor sends a member token. BaseRequest holds only
        // the product and device fields.
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_get_article_type);
        SecurityUtil encrypt = new SecurityUtil();
        BaseRequest request = new BaseRequest();
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getArticleTypeListCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetCategoryListResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

	/**
	 * Forwards the decrypted category list to the listener.
	 */
	private void onGetCategoryListResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Get MemberCoin.
     *
     * @param listener the listener
     */
    public void getMemberCoin(OnHttpApiFinishListener listener){
        // Shares its txid, request class and checksum method with getMemberPoint. The two calls
        // differ only in the type string set below.
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken)) return;

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_get_member_point);
        SecurityUtil encrypt = new SecurityUtil();

        MemberCoinRequest request = new MemberCoinRequest();
        request.memberToken = memberToken;
        request.type = "2"; // type 1 => point, 2 => coin
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getCoinListCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetMemberCoinResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

    /**
     * On get member coin response.
     *
     * @param txid     the txid
     * @param listener the listener
     * @param response the response
     * @param client   the client
     */
    private void onGetMemberCoinResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
        // Decrypts with the member-point txid that the coin request also uses, then forwards the
        // text.
        listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
    }

    /**
     * Get MemberPoint.
     *
     * @param listener the listener
     */
    public void getMemberPoint(OnHttpApiFinishListener listener) {
        // Same request as getMemberCoin except for the type value, so both replies come from the
        // same server call.
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken)) return;

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_get_member_point);
        SecurityUtil encrypt = new SecurityUtil();

        MemberCoinRequest request = new MemberCoinRequest();
        request.memberToken = memberToken;
        request.type = "1"; // type 1 => point, 2 => coin
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getCoinListCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetMemberPointResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

	/**
	 * Forwards the decrypted point reply; nothing in it is parsed here.
	 */
	private void onGetMemberPointResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Use point.
     *
     * @param type     the type
     * @param id       the id
     * @param listener the listener
     */
    public void usePoint(String type, String id, OnHttpApiFinishListener listener) {
        // type and id are passed through unchecked into UsePointRequest, which is sent under the
        // buy-article txid.
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken)) return;

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_buy_article);
        SecurityUtil encrypt = new SecurityUtil();

        UsePointRequest request = new UsePointRequest();
        request.memberToken = memberToken;
        request.type = type;
        request.id = id;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getUsePointCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onUsePointResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

	/**
	 * Forwards the decrypted reply of the spend request without inspecting its result.
	 */
	private void onUsePointResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Use code.
     *
     * @param serialNumber the serial number
     * @param listener     the listener
     */
    public void useRedemptionCode(String serialNumber, OnHttpApiFinishListener listener) {
        // The serial number is sent as entered; trimming or format checks, if any, happen outside
        // this method.
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken)) return;

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_get_free_code);
        SecurityUtil encrypt = new SecurityUtil();

        UseCodeRequest request = new UseCodeRequest();
        request.memberToken = memberToken;
        request.serialNumber = serialNumber;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getUseCodeCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil. setOnHttpApiFinishListener((response, client) -> onUseRedemptionCodeResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

	/**
	 * Forwards the decrypted redemption reply unchanged.
	 */
	private void onUseRedemptionCodeResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Get member info.
     *
     * @param listener the listener
     */
    public void getMemberInfo(OnHttpApiFinishListener listener) {
        // MemberRequest here carries only the token and the common fields, and the member-info
        // checksum is computed from them.
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken)) return;

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_get_member_info);
        SecurityUtil encrypt = new SecurityUtil();

        MemberRequest request = new MemberRequest();
        request.memberToken = memberToken;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getMemberInfoCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetMemberInfoResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

	/**
	 * Forwards the decrypted member info; nothing in it is cached.
	 */
	private void onGetMemberInfoResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client){
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Video list.
     *
     * @param listener the listener
     */
    public void getVideoList(OnHttpApiFinishListener listener) {

        // Builds a TeachingFileRequest under the teaching-file txid. Its reply goes to
        // onGetVideoListResponse, which sits further down the class with the other handlers.
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken)) {
            return;
        }
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_get_teaching_file);
        SecurityUtil encrypt = new SecurityUtil();
        TeachingFileRequest request = new TeachingFileRequest();
        request.memberToken = memberToken;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getTeachingFileListCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetVideoListResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context),params, true, false);

    }

    /**
     * Delete article.
     *
     * @param id       the id
     * @param listener the listener
     */
    public void deleteArticle(String id, OnHttpApiFinishListener listener){

        // The id is sent in a DeleteArticleRequest under the txid named api_delete_video, and
        // deleteArticle's own checksum method is used.
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken)) return;

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_delete_video);
        SecurityUtil encrypt = new SecurityUtil();

        DeleteArticleRequest request = new DeleteArticleRequest();
        request.memberToken = memberToken;
        request.id = id;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getDeleteArticleCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onDeleteArticleResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

	/**
	 * Forwards the decrypted delete reply to the listener.
	 */
	private void onDeleteArticleResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Gets renew project list.
     *
     * @param listener the listener
     */
    public void getRenewProjectList(OnHttpApiFinishListener listener) {

        // Token check, MemberRequest and checksum method all match unRegisterAccount; only the
        // txid and the response handler differ.
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken)) return;
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_get_renew_project);
        SecurityUtil encrypt = new SecurityUtil();
        MemberRequest request = new MemberRequest();
        request.memberToken = memberToken;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getReNewProductList(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetRenewProjectListResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, false, false);
    }

	/**
	 * Forwards the decrypted renew list unparsed.
	 */
	private void onGetRenewProjectListResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Gets app version.
     *
     * @param listener the listener
     */
    public void getAppVersion(OnHttpApiFinishListener listener) {
        // A fixed debug line is logged under the BaseModel tag on every version check.
        Log.d("BaseModel", "call 強制更新");
        String txid = context.getString(R.string.api_force_update);
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        SecurityUtil encrypt = new SecurityUtil();
        // No token is read, so the version check runs whether or not a member is logged in.
        BaseRequest request = new BaseRequest();
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getAppVersionCheckSum(request, txid);
        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetAppVersionResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, false, false);

    }

	/**
	 * Forwards the decrypted version reply; reading it is up to the listener.
	 */
	private void onGetAppVersionResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Update group list.
     *
     * @param jsonData the json data
     * @param showProgress 是否顯示進度
     * @param listener the listener
     */
    public void updateGroupList(String jsonData, boolean showProgress, OnHttpApiFinishListener listener) {
		// Fixes refresh to true, so a successful save is always followed by a full reload of
		// groups and stocks, and the listener receives that reload's reply.
		updateGroupList(true, jsonData, showProgress, listener);
	}

    /**
     * 更新群組與股票清單
     *
     * @param refresh  執行完存取動作後是否重新抓取群組清單
     * @param jsonData 送出的資料
     * @param showProgress 是否顯示進度
     * @param listener the listener
     */
    public void updateGroupList(boolean refresh, final String jsonData, boolean showProgress, final OnHttpApiFinishListener listener) {

        // Three early returns come before any request: an empty token, a null jsonData, or a
        // failed validateGroup. Each one skips the listener. Only the validateGroup failure shows
        // the user anything, through its error alert.
        String memberToken = AppUtil.checkMemberToken(context);
        if (AppUtil.isEmpty(memberToken)) return;
        if (jsonData == null) return;
        // The limits are enforced before sending. For example, 21 groups, or one group with 41
        // stocks, stops the save here and the server is never called.
        if (!validateGroup(jsonData)) {
            return;
        }

        String txid = context.getString(R.string.api_save_group);
        GroupRequest request  = new GroupRequest();
        SecurityUtil encrypt = new SecurityUtil();
        request.productId = getProductId(context);
        request.jsonData = jsonData;
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.memberToken = memberToken;
        // jsonData goes to the server exactly as the caller built it. validateGroup only reads it
        // and does not change what is sent.
        request.checksum = encrypt.saveGroupListCheckSum(request, txid);
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        // refresh and showProgress are captured for the response handler, which uses them to
        // choose between reloading and finishing at once.
        httpUtil.setOnHttpApiFinishListener((response, client) -> onUpdateGroupListResponse(txid, refresh, showProgress, listener, response, client));
        // showProgress is given as the fourth flag here, while the third stays true.
        httpUtil.httpRequestParams(getServerUrl(context), params, true, showProgress);
    }


    /**
     * 擷取自己的群組清單，並依排序整理
     *
     * @param showProg 是否顯示進度
     * @param listener the listener
     */
    public void getGroupAndStockList(boolean showProg, OnHttpApiFinishListener listener) {
        // Passes a null memberId. That makes a stored token mandatory and lets the reply replace
        // FavoriteUtil.groupList.
        getGroupAndStockList(null, showProg, listener);
    }

    /**
     * Gets group and stock list.
     *
     * @param memberId 如果有帶入指定會員編號時，由會員資料取得群組清單，未帶入表示自已的會員資料
     * @param showProg 是否顯示進度
     * @param listener the listener
     */
    private void getGroupAndStockList(String memberId, boolean showProg, OnHttpApiFinishListener listener) {
        String memberToken = AppUtil.checkMemberToken(context);
        // Only when both token and memberId are empty does the call stop. With a memberId, the
        // request goes out even with an empty token.
        if (AppUtil.isEmpty(memberToken) && AppUtil.isEmpty(memberId)) return;

        String txid = context.getString(R.string.api_get_group_all);
        SecurityUtil encrypt = new SecurityUtil();
        MemberRequest request = new MemberRequest();
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.memberToken = memberToken;
        request.memberId = memberId;
        // The checksum method is shared with getArticlePermission. memberToken and memberId are
        // both set before it runs.
        request.checksum = encrypt.getMemberTokenCheckSum(request, txid);

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        // memberId is captured so the reply handler can tell another member's list, which it does
        // not store, from the member's own list, which it stores.
        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetGroupAndStockListResponse(txid, listener, memberId, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, showProg);
    }

    /**
     * Gets group list.
     *
     * @param memberId the member id
     * @param listener the listener
     */
    public void getMemberGroupList(String memberId, OnHttpApiFinishListener listener) {
        // A stored token is required but is not put in the request. The groups are looked up by
        // memberId alone, with getMemberIdCheckSum.
        if(AppUtil.isEmpty(AppUtil.checkMemberToken(context))) return;

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_get_group_list);
        SecurityUtil encrypt = new SecurityUtil();
        MemberRequest request = new MemberRequest();
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.memberId = memberId;
        request.checksum = encrypt.getMemberIdCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetMemberGroupListResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

    /**
     * Get Ad Banner.
     *
     * @param listener the listener
     */
    public void getAdBanner(OnHttpApiFinishListener listener) {
        // A token must be stored, yet the AdRequest carries no memberToken; only the product and
        // device fields are sent.
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken)) {
        	return;
        }
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_get_ad_banner);
        SecurityUtil encrypt = new SecurityUtil();

        AdRequest request = new AdRequest();
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getAdBanner(request, txid);

        RequestParams params = new RequestParams();

        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);
        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetAdBannerResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, false, false);

    }

	/**
	 * Forwards the decrypted banner reply to the listener.
	 */
	private void onGetAdBannerResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Validate group boolean.
     *
     * @param groupJson the jsonArray
     * @return the boolean
     */
    public boolean validateGroup (String groupJson) {
        // 檢查自選群組是否超過上限
        Gson gson = new Gson();
        // The JSON must be an array of Group objects. TypeToken keeps the List<Group> element
        // type, which erasure would otherwise drop.
        List<Group> groupList = gson.fromJson(groupJson, new TypeToken<List<Group>>(){}.getType());
        // The group count is checked first, so a list that breaks both limits shows only the
        // group-full alert. Exactly 20 groups passes, 21 fails.
        if (groupList.size() > 20) { // 群組上限20
            AlertDialogUtil.showErrorAlert(context, context.getString(R.string.alert_add_group_fulled_error), true, null);
            return false;
        }

        // 檢查群組內的股票是否超過上限
        for (Group group : groupList) {
            // Groups with a null stockList are skipped. The loop returns at the first group over
            // the limit, so at most one alert is shown. 40 stocks pass, 41 fail.
            if (group.stockList != null && group.stockList.size() > 40) { // 群組內上限為40檔
                AlertDialogUtil.showErrorAlert(context, context.getString(R.string.alert_add_stock_fulled_error), true, null);
                return false;
            }
        }
        return true;
    }

    /**
     * Get stock list of a group.
     *
     * @param group    the group
     * @param listener the listener
     */
    public void getStockList(Group group, OnHttpApiFinishListener listener) {
        // Only group.id is read from the Group; its stock entries are not sent. The token goes
        // into the request as memberToken.
        String token = AppUtil.checkMemberToken(context);
        if (AppUtil.isEmpty(token)) return;
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_get_stock_list);
        SecurityUtil encrypt = new SecurityUtil();
        GroupRequest request = new GroupRequest();
        request.groupId = group.id;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.memberToken = token;
        request.checksum = encrypt.getStockListCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetStockListResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

	/**
	 * Forwards the decrypted stock list; unlike the full group reload, nothing is stored in
	 * FavoriteUtil.
	 */
	private void onGetStockListResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * 指定註冊類型獲取驗證碼
     *
     * @param mobile   the mobile
     * @param type     the type
     * @param listener the listener
     */
    public void sendOTP(final String mobile, final String type, OnHttpApiFinishListener listener) {

        // Neither a member token nor productId is set on this request. The mobile number and type
        // are sent as given, with the push token and device UUID.
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_send_otp);
        SecurityUtil encrypt = new SecurityUtil();
        PhoneCertRequest request = new PhoneCertRequest();
        request.mobile = mobile;
        request.type = type;
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getPhoneCertCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onSendOtpResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

	/**
	 * Forwards the decrypted OTP reply unchanged.
	 */
	private void onSendOtpResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client){
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Purchase url.
     *
     * @param saleType the sale type
     * @param saleId   the sale id
     * @param listener the listener
     */
    public void getBuyUrl(String saleType, String saleId, OnHttpApiFinishListener listener) {
        // saleType and saleId are sent unchecked. The reply is handed to the listener as decrypted
        // text, with no parsing here.
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken)) return;

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_get_buy_url);
        SecurityUtil encrypt = new SecurityUtil();
        PurchasingRequest request = new PurchasingRequest();
        request.memberToken = memberToken;
        request.saleType = saleType;
        request.saleId = saleId;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getBuyUrlCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetBuyUrlResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

	/**
	 * Forwards the decrypted buy-URL reply.
	 */
	private void onGetBuyUrlResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Notify switch.
     *
     * @param enabled  是否開啟通知
     * @param listener the listener
     */
    public void switchNotify(boolean enabled, OnHttpApiFinishListener listener) {
        // 訊息推播開/關
        String memberToken = AppUtil.checkMemberToken(context);
        // An empty token returns before the switch value is sent, so the server-side setting is
        // left as it was.
        if ("".equals(memberToken)) return;

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_notify);
        SecurityUtil encrypt = new SecurityUtil();
        NotifyRequest request = new NotifyRequest();
        request.memberToken = memberToken;
        // The boolean is sent as a string: true becomes "1" and false becomes "0".
        request.pushStatus = enabled ? "1" : "0";
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getNotifyCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onSwitchNotifyResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, false, false);
    }

	/**
	 * Forwards the decrypted reply of the push switch.
	 */
	private void onSwitchNotifyResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Get stratery notify list.
     *
     * @param showProgress the show progress
     * @param listener     the listener
     */
    public void getStrategyNotifyList(boolean showProgress, OnHttpApiFinishListener listener) {
        // 會員取得其旗下所有策略提示類別列表
        String memberToken = AppUtil.checkMemberToken(context);
        // Sends only the token and the common fields; the reply is forwarded unparsed by its
        // handler.
        if ("".equals(memberToken)) {return;}

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_get_strategy_notify_setting);
        SecurityUtil encrypt = new SecurityUtil();
        StrategyNotifySettingRequest request = new StrategyNotifySettingRequest();
        request.memberToken = memberToken;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getStrategyNotifySettingCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetStrategyNotifyListResponse(txid, listener, response, client));
        // The caller's showProgress goes into the third flag here, and the fourth stays false.
        httpUtil.httpRequestParams(getServerUrl(context), params, showProgress, false);

    }

    /**
     * Update stratery notify list.
     *
     * @param showProgress  the show progress
     * @param checkStrategy the check strategy
     * @param listener      the listener
     */
    public void updateStrategyNotifyList(List<String> checkStrategy, boolean showProgress, final OnHttpApiFinishListener listener) {
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken)) {return;}

        // 將多個選擇的 strategy id 串連起來，strategy id用半形逗號隔開，例如0,1,2,3
        String strategyId = "";
        // When AppUtil.isEmpty reports the list as null or empty, strategyId stays "" and is still
        // sent. So an empty selection goes out as an empty string, not as a skipped call.
        if (!AppUtil.isEmpty(checkStrategy)) {
            for (String id : checkStrategy) {
                // While strategyId is still empty, the next id is appended bare; after that each
                // id follows a comma. For ids "3", "7", "9" the value becomes "3", then "3,7",
                // then "3,7,9".
                if (AppUtil.isEmpty(strategyId)) {
                    strategyId = strategyId + id;
                } else {
                    strategyId = String.format("%s,%s", strategyId, id);
                }
            }
        }
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_update_strategy_notify_setting);
        SecurityUtil encrypt = new SecurityUtil();
        StrategyNotifySettingRequest request = new StrategyNotifySettingRequest();
        request.memberToken = memberToken;
        request.strategyId = strategyId;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        // The update uses its own checksum method, distinct from the one getStrategyNotifyList
        // uses with the same request class.
        request.checksum = encrypt.updateStrategyNotifySettingCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onUpdateStrategyNotifyListResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, showProgress, false);

    }

    /**
     * Get member subscribe status.
     *
     * @param listener     the listener
     */
    public void getMemberSubscribeStatus(OnHttpApiFinishListener listener){

        // Same MemberRequest shape as getMemberInfo, with getSubscribeStatus as the checksum
        // method.
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken)) return;

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_member_subscribe_check);
        SecurityUtil encrypt = new SecurityUtil();
        MemberRequest request = new MemberRequest();
        request.memberToken = memberToken;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getSubscribeStatus(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetMemberSubscribeStatusResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, false, false);
    }

	/**
	 * Forwards the decrypted subscription status.
	 */
	private void onGetMemberSubscribeStatusResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Cancel subscribe.
     *
     * @param email    the email
     * @param listener the listener
     */
    public void cancelSubscribe(Email email, OnHttpApiFinishListener listener){

        // purchaseId, content, model, currentVersion and os are copied from the Email. productId
        // is not set on this request.
        String memberToken = AppUtil.checkMemberToken(context);
        if("".equals(memberToken)) return;

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_member_subscribe_cancel);
        SecurityUtil encrypt = new SecurityUtil();
        CancelSubscribeRequest request = new CancelSubscribeRequest();
        request.memberToken = memberToken;
        request.purchaseId = email.purchaseId;
        request.content = email.content;
        request.model = email.model;
        request.currentVersion = email.currentVersion;
        request.os = email.os;
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getCancelSubscribeCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onCancelSubscribeResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);

    }

	/**
	 * Forwards the decrypted cancellation reply.
	 */
	private void onCancelSubscribeResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client){
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Send email.
     *
     * @param email           the email
     * @param needLogin       the need login
     * @param listener        the listener
     */
    public void sendEmail(Email email, boolean needLogin, OnHttpApiFinishListener listener) {

        SendEmailRequest request = new SendEmailRequest();
        // With needLogin false no token is read and memberToken stays unassigned, so mail can be
        // sent without a login. With it true, an empty token ends the call before any request.
        if (needLogin) {
            String memberToken = AppUtil.checkMemberToken(context);
            if ("".equals(memberToken)) return;
            request.memberToken = memberToken;
        }
        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_send_email);
        SecurityUtil encrypt = new SecurityUtil();
        request.type = email.type;
        request.content = email.content;
        request.model = email.model;
        request.os = email.os;
        request.currentVersion = email.currentVersion;
        request.subject = email.subject;
        request.receiver = email.receiver;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        // The checksum is computed after the email fields, the token (when needed) and the common
        // fields are all set.
        request.checksum = encrypt.getSendEmailCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onSendEmailResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);
    }

	/**
	 * Forwards the decrypted mail reply.
	 */
	private void onSendEmailResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * Gets article permission.
     *
     * @param listener the listener
     */
    public void getArticlePermission(OnHttpApiFinishListener listener){
        // An empty token returns silently. Otherwise the token goes out with
        // getMemberTokenCheckSum, the checksum the group reload also uses.
        String memberToken = AppUtil.checkMemberToken(context);
        if ("".equals(memberToken))
            return;

        HttpApiUtil httpUtil = new HttpApiUtil(context);
        String txid = context.getString(R.string.api_get_edit_article_permission);
        SecurityUtil encrypt = new SecurityUtil();
        // 共用 MemberRequest
        MemberRequest request = new MemberRequest();
        request.memberToken = memberToken;
        request.productId = getProductId(context);
        request.deviceToken = AppUtil.getPushToken();
        request.deviceUUID = Utils.getMacUUID(context);
        request.checksum = encrypt.getMemberTokenCheckSum(request, txid);

        RequestParams params = new RequestParams();
        params.put("data", SecurityUtil.Encrypt(new Gson().toJson(request), txid));
        params.put("txid", txid);

        httpUtil.setOnHttpApiFinishListener((response, client) -> onGetArticlePermissionResponse(txid, listener, response, client));
        httpUtil.httpRequestParams(getServerUrl(context), params, true, false);

    }

	/**
	 * Forwards the decrypted permission reply; nothing from it is stored.
	 */
	private void onGetArticlePermissionResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client){
		listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
	}

    /**
     * 取得群組與股票清單後的排序處理
     *
     * @param txid  API 功能代碼
     * @param listener the listener
     * @param memberId 會員編號
     * @param response API 回傳值
     * @param client API httpClient
     */
    // Invoked by ApiFinishCallback kind 2 with the group and stock list response.
    public static void handleGetGroupAndStockList(GalaxyApiUtil util, String txid, OnHttpApiFinishListener listener, String memberId, String response, ApiHttpClient client) {
        // A static entry point that forwards to the given instance's private reply handler, so
        // code holding a GalaxyApiUtil can pass it a group-and-stock reply.
        util.onGetGroupAndStockListResponse(txid, listener, memberId, response, client);
    }

    private void onGetGroupAndStockListResponse(final String txid, final OnHttpApiFinishListener listener, final String memberId, String response, final ApiHttpClient client) {
        // The listener gets the decrypted text first, before the progress stop and before the
        // global update. So during onFinish, FavoriteUtil.groupList still holds the previous
        // lists.
        String json = new AnalyzeJson(context, client).getDecryptResponse(response, txid);

        // 回傳解密後的結果
        listener.onFinish(json, client);

        // 停止進度條
        if (client != null) {
            // The null check allows a reply handled without a client; progress is then simply not
            // stopped here.
            client.progressStop();
        }

        // A non-empty memberId means another member's groups were fetched. Those reach the
        // listener only and never replace the member's own lists.
        if (!AppUtil.isEmpty(memberId)) {
            return;
        }
        // 把目前的自選群組清單儲存到全域變數
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws JSONException when result is absent. The catch below only prints
            // it, and the listener has already been called by then.
            String resultCode = jsonObject.getString("result");
            if ("0".equals(resultCode)) {
                // clear empties the old list object before the field is reassigned, so any other
                // holder of that earlier list also sees it emptied.
                FavoriteUtil.groupList.clear();
                // 自選群組清單放到全域變數
                Gson gson = new Gson();
                // The field now points to a new list parsed from the reply's groupList string.
                // That list is then sorted ascending by sort: groups with sort 3, 1, 2 end up as
                // 1, 2, 3, because the comparator returns the difference of the two values.
                FavoriteUtil.groupList = gson.fromJson(jsonObject.getString("groupList"), new TypeToken<List<Group>>(){}.getType());


                // 按照 sort 欄位執行群組排序
                Collections.sort(FavoriteUtil.groupList, (Group group1, Group group2) -> group1.sort - group2.sort);

                // 每個群組內的股票也排序
                for (Group group : FavoriteUtil.groupList) {
                    // Stocks inside each group are ordered the same way by their own sort field. A
                    // group with a null stockList is left as it is.
                    if (group.stockList != null) {
                        Collections.sort(group.stockList, (BaseStockData stock1, BaseStockData stock2) -> stock1.sort - stock2.sort);
                    }
                }
            }
        } catch (JSONException e) {
            // A parse failure leaves FavoriteUtil.groupList as it was before, or emptied if clear
            // had already run.
            e.printStackTrace();
        }
    }

    /**
     * 更新群組清單的回應處理
     *
     * @param txid     API 功能代碼
     * @param refresh  成功後是否重新抓取群組清單
     * @param showProg 是否顯示進度
     * @param listener the listener
     * @param response API 回傳值
     * @param client   API httpClient
     */
    private void onUpdateGroupListResponse(String txid, boolean refresh, boolean showProg, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
        // The save reply is decrypted once, then either used to decide on a reload or passed on
        // directly.
        String json = new AnalyzeJson(context, client).getDecryptResponse(response, txid);

        // With refresh, the save reply decides what happens next. On result "0" the listener gets
        // the reply of the following group reload instead of the save reply; on any other result
        // it gets the save reply itself.
        if (refresh) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // If result is missing or the reply is not JSON, the exception is printed and the
                // listener is not called on this path.
                String result = jsonObject.getString("result");
                if ("0".equals(result)) {
                    // 成功繼續撈回群組與股票清單
                    getGroupAndStockList(showProg, listener);
                } else {
                    // 失敗時直接回傳結果
                    listener.onFinish(json, client);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without refresh, the listener gets the save reply and the progress is stopped here.
            // After a successful refresh, the reload's own handler stops it instead.
            listener.onFinish(json, client);
            // 停止進度條
            if (client != null) {
                client.progressStop();
            }
        }
    }

    /**
     * 取得會員群組
     *
     * @param txid     the txid
     * @param listener the listener
     * @param response the response
     * @param client   the client
     */
    private void onGetMemberGroupListResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
        // Decrypts and forwards another member's group list. Unlike the full reload, nothing from
        // this reply is stored in FavoriteUtil.
        listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
    }

    /**
     * Video list response.
     *
     * @param txid     API 功能代碼
     * @param listener the listener
     * @param response the response
     * @param client   the client
     */
    private void onGetVideoListResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
        // Decrypts the teaching-file reply requested by getVideoList and forwards it unparsed.
        listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
    }


    /**
     * Strategy notify list response.
     *
     * @param txid     API 功能代碼
     * @param listener the listener
     * @param response the response
     * @param client   API httpClient
     */
    private void onGetStrategyNotifyListResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
        // Forwards the decrypted strategy settings list. The listener must parse it, since nothing
        // is cached here.
        listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
    }

    /**
     * Update strategy notify list response.
     *
     * @param txid     API 功能代碼
     * @param listener the listener
     * @param response the response
     * @param client   API httpClient
     */
    private void onUpdateStrategyNotifyListResponse(String txid, OnHttpApiFinishListener listener, String response, ApiHttpClient client) {
        // Forwards the decrypted reply to the strategy update; the submitted strategyId string is
        // not echoed or checked here.
        listener.onFinish(new AnalyzeJson(context, client).getDecryptResponse(response, txid), client);
    }

}
