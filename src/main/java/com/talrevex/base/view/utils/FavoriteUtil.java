/*
 * Keeps the member's favorite-stock groups in one static list and keeps that list in step with a
 * remote API. Each request is built from the member token, push token, device UUID and product
 * code. A checksum over those fields is added, the request is serialized with Gson and then
 * encrypted with its txid in sendHTTPRequest. Replies go through AnalyzeJson to be decrypted.
 * getGroupList rebuilds the list and, once per account, creates and saves a default group when the
 * server returns none. getStockList fills one group's stocks, deleteGroup saves the list without
 * the removed group, and updateGroupList renumbers stock order before saving. Most entry points
 * return without calling the listener when there is no member token.
 */
package com.talrevex.base.view.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevex.base.view.R;
import com.talrevex.basechart.base.Utils;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.http.HttpApiUtil;
import com.talrevex.base.view.utils.http.RequestParams;
import com.talrevex.base.view.utils.request.GroupRequest;
import com.talrevex.base.view.utils.request.MemberRequest;
import com.talrevex.base.view.utils.response.BaseResponse;
import com.talrevex.base.view.utils.response.UpdateResponse;

import app.network.StarwaveNetworkHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.talrevex.basechart.base.SetResolution;

// 自選股
public class FavoriteUtil {
    /**
     * Shared by every instance. getGroupList and getGroupAndStockList replace this reference with
     * a Gson-built list, so code that holds the old reference does not see later contents.
     */
    public static List<Group> groupList = new CopyOnWriteArrayList<>();

    Context mContext;

    public FavoriteUtil(Context context) {
        mContext = context;
    }

    private String getProductId(Context context) {
        return context.getString(R.string.galaxy_product_code);
    }

    private String getServerUrl(Context context) {
        return context.getString(R.string.api_galaxy_url);
    }

    public static void clearGroupList() {
        groupList.clear();
    }

    /**
     * Linear search by name; the first match wins, and null is returned when no group has that
     * name.
     */
    public static Group getGroup(String name) {
        for (Group group : FavoriteUtil.groupList) {
            if (group.name.equals(name)) {
                return group;
            }
        }

        return null;
    }

    /**
     * Returns null when this account's flag is already set or when anything throws. Otherwise it
     * builds an unsaved group with an empty id, filled from the default_stock_list resource and
     * numbered from 1 in resource order.
     */
    private Group createDefaultGroup() {
        try {
            SharedPreferences prefs = mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
            String accountId = prefs.getString(Constant.MEMBER_ACCOUNT, "");
            if (prefs.getBoolean(String.format(Constant.DEFAULTGROUP_CREATED, accountId), false)) {
                return null;
            }

            String title = mContext.getString(R.string.default_group_name);
            ArrayList<String> stockNos = new ArrayList<>(Arrays.asList(mContext.getResources().getStringArray(R.array.default_stock_list)));

            Group group = new Group();
            group.id = "";
            group.name = title;

            group.stockList = new ArrayList<>();

            int order = 1;
            for (String stockNo : stockNos) {
                BaseStockData stock = new BaseStockData();
                stock.sort = order++;
                stock.stock_no = stockNo;
                group.stockList.add(stock);
            }

            // The flag is committed synchronously before the group is sent, so a later failed save
            // does not make this method return a group again.
            prefs.edit().putBoolean(String.format(Constant.DEFAULTGROUP_CREATED, accountId), true).commit();
            return group;
        } catch (Exception e) {
        }

        return null;
    }

    // 取自選股群組
    public void getGroupList(final GetGroupListener listener) {
        // Without a token this returns at once, and the listener is never called.
        String memberToken = AppUtil.checkMemberToken(mContext);

        if (AppUtil.isEmpty(memberToken)) return;

        String data;
        String txid;

        String api_url;
        SecurityUtil securityUtil = new SecurityUtil();
        api_url = mContext.getString(R.string.api_get_group_list);
        txid = api_url;

        MemberRequest galaxyRequest = new MemberRequest();
        galaxyRequest.productId = getProductId(mContext);
        galaxyRequest.deviceToken = AppUtil.getPushToken();
        galaxyRequest.deviceUUID = Utils.getMacUUID(mContext);
        galaxyRequest.memberToken = memberToken;
        // The checksum is computed over the request after every field is set, so it must stay the
        // last assignment before serialization.
        galaxyRequest.checksum = securityUtil.getGroupListCheckSum(galaxyRequest, txid);

        data = new Gson().toJson(galaxyRequest);

        sendHTTPRequest(txid, data, (result, client) -> {
            runGetGroupList(result, listener, txid, client);
        }, true);
    }

    private void runGetGroupList(String body, final GetGroupListener listener, String txid, ApiHttpClient client) {
        if (groupList == null)
            groupList = new CopyOnWriteArrayList<>();

        // Clearing first means any failure below leaves the list empty; the error paths return
        // before the default-group branch.
        groupList.clear();
        // AnalyzeJson decrypts the body with the same txid that encrypted the request.
        AnalyzeJson analyzeJson = new AnalyzeJson(mContext, client);
        String data = analyzeJson.getDecryptResponse(body, txid);
        try {
            final JSONObject json = new JSONObject(data);
            final String result = json.getString("result");
            final String message = json.getString("message");

            // "0" means success. 943 and 912 end silently: no alert, no listener call and no
            // progressStop. Any other code shows the server message with a retry.
            if ("0".equals(result)) {
                groupList.clear();

                Gson gson = new Gson();
                Type listType = new TypeToken<List<Group>>() {}.getType();
                groupList = gson.fromJson(json.getString("groupList"), listType);

                // Groups are ordered by ascending sort through subtraction, e.g. sorts 3 and 1
                // give 1 then 3.
                Collections.sort(groupList, (group1, group2) -> group1.sort - group2.sort);
            } else if (FavoriteUtil.ERROR_943.equals(result) || FavoriteUtil.ERROR_912.equals(result))
            {
                return;
            }
            else {
                // 顯示錯誤訊息，查詢失敗
                AlertDialogUtil.showMessageAlert(mContext, message, true, (view) -> {
                    getGroupList(listener);
                });
                if (client != null) {
                    client.progressStop();
                }
                return;
            }

        } catch (Exception e) {
            // 顯示錯誤訊息，查詢失敗
            AlertDialogUtil.showMessageAlert(
                    mContext,
                    "取得群組失敗",
                    true,
                    (view) -> {
                        getGroupList(listener);
                    }
            );
            if (client != null) {
                client.progressStop();
            }
            return;
        }

        // Reached only after a successful fetch; an empty result creates the default group.
        if (groupList == null || groupList.size() == 0) {
            // A null here means the default was already created for this account or could not be
            // built, so the listener receives the empty list.
            Group defaultGroup = createDefaultGroup();
            if (defaultGroup == null) {
                if (listener != null) {
                    listener.onResult(FavoriteUtil.groupList);
                }

                if (client != null) {
                    client.progressStop();
                }

                return;
            }

            List<Group> groups = new ArrayList<>();
            groups.add(defaultGroup);
            // Saves the new default group first, and publishes it locally only once the server
            // accepts it.
            updateGroupList(true, groups, new UpdateGroupListener() {
                @Override
                public void onUpdateSuccess() {
                    // runUpdateGroupList has already cleared the list on success; this puts the
                    // saved default group into it.
                    groupList.clear();
                    groupList.addAll(groups);

                    if (listener != null) {
                        listener.onResult(groups);
                    }

                    if (client != null) {
                        client.progressStop();
                    }
                }

                @Override
                public void onUpdateFailed(String message) {
                    AlertDialogUtil.showMessageAlert(
                            mContext,
                            "更新失敗",
                            true,
                            (view) -> {
                                // The retry reuses this same listener, so a later success still
                                // fills groupList and notifies the caller.
                                updateGroupList(true, groups, this);
                            }
                                                    );
                }
            });
        } else {
            if (listener != null) {
                listener.onResult(groupList);
            }

            if (client != null) {
                client.progressStop();
            }
        }
    }

    // 更新自選股群組
    public void updateGroupList(final boolean showProgress, final List<Group> groups, final UpdateGroupListener listener) {
        String memberToken = AppUtil.checkMemberToken(mContext);
        if (AppUtil.isEmpty(memberToken) || groups == null) {
            return;
        }

        // Renumbers each group's stocks from 0 in list order, which changes the caller's objects.
        // Stocks numbered 1, 2, 3 by createDefaultGroup are sent as 0, 1, 2. The groups' own sort
        // values are left as they are.
        for (Group group : groups) {
            int sort = 0;
            // 更新自選股順序
            if (group.stockList != null) {
                for (BaseStockData stock : group.stockList) {
                    stock.sort = sort++;
                }
            }
        }

        new GalaxyApiUtil(mContext).updateGroupList(
                false,
                getJsonData(groups),
                showProgress,
                (body, client) -> runUpdateGroupList(listener, body, client)
        );
    }

    /**
     * Static, so it can run without an instance; it parses the body directly as an UpdateResponse.
     */
    public static void runUpdateGroupList(final UpdateGroupListener listener, String body, ApiHttpClient client) {
        UpdateResponse response = (UpdateResponse) StarwaveNetworkHelper.fromJson2(body, UpdateResponse.class);

        if ("0".equals(response.result)) {
            // Success empties the shared list, so the success callback is expected to refill it,
            // as getGroupList's default-group path does.
            groupList.clear();

            if (listener != null) listener.onUpdateSuccess();
        } else if(FavoriteUtil.ERROR_943.equals(response.result) || FavoriteUtil.ERROR_912.equals(response.result))
        {
            return;
        }
        else {
            // Other error codes reach the listener only here, and this call has no null check, so
            // listener must be set for this path.
            listener.onUpdateFailed(response.message);
        }
    }

    /**
     * Builds the JSON array the save call sends. The id is left out when empty, which is how
     * createDefaultGroup's new group is sent. On a JSON error this returns an empty string.
     */
    private String getJsonData(final List<Group> groups) {
        try {
            JSONArray groupArray = new JSONArray();
            for (Group group : groups) {
                JSONObject json = new JSONObject();
                json.put("name", group.name);
                if (!AppUtil.isEmpty(group.id))
                    json.put("id", group.id);

                JSONArray stockArray = new JSONArray();
                List<BaseStockData> stocks = group.stockList;
                if (stocks != null) {
                    for (BaseStockData stock : stocks) {
                        JSONObject stockJson = new JSONObject();
                        stockJson.put("stock_no", stock.stock_no);
                        stockJson.put("sort", stock.sort);
                        stockArray.put(stockJson);
                    }
                }

                json.put("stockList", stockArray);
                json.put("sort", group.sort);
                groupArray.put(json);
            }

            return groupArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    // 刪除自選股群組
    public void deleteGroup(Group group, final UpdateGroupListener listener) {
        String memberToken = AppUtil.checkMemberToken(mContext);
        if (AppUtil.isEmpty(memberToken) || groupList == null) {
            return;
        }

        if (group == null)
            return;

        // The group is removed locally before the request, using Group's equals, and it is not put
        // back if the save fails.
        groupList.remove(group);

        String data;
        String txid;

        String api_url;
        api_url = mContext.getString(R.string.api_save_group);
        txid = api_url;

        GroupRequest galaxyRequest = new GroupRequest();
        SecurityUtil securityUtil = new SecurityUtil();
        galaxyRequest.productId = getProductId(mContext);
        // Sends the whole remaining list through the save-group API instead of naming the deleted
        // group.
        galaxyRequest.jsonData = getJsonData(groupList);
        galaxyRequest.deviceToken = AppUtil.getPushToken();
        galaxyRequest.deviceUUID = Utils.getMacUUID(mContext);
        galaxyRequest.memberToken = memberToken;
        galaxyRequest.checksum = securityUtil.saveGroupListCheckSum(galaxyRequest, txid);

        data = new Gson().toJson(galaxyRequest);

        sendHTTPRequest(txid, data, (result, client) -> {
            runDeleteGroup(result, listener, txid, client);
        }, true);
    }

    private void runDeleteGroup(String body, final UpdateGroupListener listener, String txid, ApiHttpClient client) {
        AnalyzeJson analyzeJson = new AnalyzeJson(mContext, client);
        // The decrypted text is discarded; success is decided by analyzeJsonSend on the raw body.
        analyzeJson.getDecryptResponse(body, txid);
        if (analyzeJson.analyzeJsonSend(body, txid)) {
            // The listener hears only about success; a failed save produces no callback from here.
            if (listener != null) listener.onUpdateSuccess();
        }
        client.progressStop();
    }

    // 取個股資訊
    public void getStockList(Group group, GetStockListener listener) {
        String memberToken = AppUtil.checkMemberToken(mContext);
        if (AppUtil.isEmpty(memberToken)) {
            return;
        }

        String data;
        String txid;

        String api_url;
        SecurityUtil securityUtil = new SecurityUtil();
        api_url = mContext.getString(R.string.api_get_stock_list);
        txid = api_url;

        GroupRequest galaxyRequest = new GroupRequest();
        // group must be non-null; its id picks the server-side group.
        galaxyRequest.groupId = group.id;
        galaxyRequest.productId = getProductId(mContext);
        galaxyRequest.deviceToken = AppUtil.getPushToken();
        galaxyRequest.deviceUUID = Utils.getMacUUID(mContext);
        galaxyRequest.memberToken = memberToken;
        galaxyRequest.checksum = securityUtil.getStockListCheckSum(galaxyRequest, txid);

        data = new Gson().toJson(galaxyRequest);

        sendHTTPRequest(txid, data, (result, client) -> {
            runGetStockList(result, group, listener, txid, client);
        }, true);
    }

    // Invoked by ApiFinishCallback kind 1 with the stock list response of a group.
    public static void runGetStockList(FavoriteUtil util, String txid, Group group, GetStockListener listener, String body, ApiHttpClient client) {
        util.runGetStockList(body, group, listener, txid, client);
    }

    private void runGetStockList(String body, Group group, final GetStockListener listener, String txid, ApiHttpClient client) {
        AnalyzeJson analyzeJson = new AnalyzeJson(mContext, client);
        String data = analyzeJson.getDecryptResponse(body, txid);

        // Filled as the array is read, so a parse error part way through leaves the stocks read so
        // far.
        List<BaseStockData> stocks = new ArrayList<>();

        try {
            JSONObject json = new JSONObject(data);
            JSONArray stockArray = json.getJSONArray("stockList");

            int index = -1;
            for (int i = 0; i < stockArray.length(); i++) {
                JSONObject stockObj = stockArray.getJSONObject(i);
                BaseStockData stock = new BaseStockData();
                stock.stock_no = stockObj.getString("stock_no");
                stock.sort = stockObj.getInt("sort");
                stocks.add(stock);
            }

            // Stocks are ordered by ascending sort before they are stored or passed on.
            Collections.sort(stocks, (stock1, stock2) -> stock1.sort - stock2.sort);

            // Matches by id or name, and the first hit wins. Without a match no group is changed;
            // the listener still receives the parsed stocks.
            for (int i = 0; i < groupList.size(); i++) {
                if (groupList.get(i).id.equals(group.id) || groupList.get(i).name.equals(group.name)) {
                    index = i;
                    break;
                }
            }

            // only the matching group receives the list
            if (index >= 0) {
                groupList.get(index).stockList = stocks;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after a parse error, so the listener may receive a partial or empty list.
        if (listener != null) {
            listener.onResult(stocks);
        }

        if (client != null) {
            client.progressStop();
        }
    }

    // 新增自選股群組
    public void addGroup(final Group group, final AddGroupListener listener) {
        // Unlike the other calls, this one sends the request even when the token is empty.
        String memberToken = AppUtil.checkMemberToken(mContext);

        String data;
        String txid;

        String api_url;
        api_url = mContext.getString(R.string.api_update_group);
        txid = api_url;

        GroupRequest galaxyRequest = new GroupRequest();
        SecurityUtil securityUtil = new SecurityUtil();
        galaxyRequest.productId = getProductId(mContext);
        galaxyRequest.deviceToken = AppUtil.getPushToken();
        galaxyRequest.deviceUUID = Utils.getMacUUID(mContext);
        galaxyRequest.memberToken = memberToken;
        // An empty groupId together with the name marks this as a new group; the stock list is not
        // sent.
        galaxyRequest.groupId = "";
        galaxyRequest.name = group.name;
        galaxyRequest.checksum = securityUtil.addGroupCheckSum(galaxyRequest, txid);

        data = new Gson().toJson(galaxyRequest);

        sendHTTPRequest(txid, data, (result, client) -> {
            runAddGroup(result, listener, txid, client);
        }, true);
    }

    private void runAddGroup(String body, final AddGroupListener listener, String txid, ApiHttpClient client) {
        AnalyzeJson analyzeJson = new AnalyzeJson(mContext, client);
        String data = analyzeJson.getDecryptResponse(body, txid);
        BaseResponse response = (BaseResponse) StarwaveNetworkHelper.fromJson2(data, BaseResponse.class);

        if (listener != null) {
            // Passes the raw result code and message through; groupList is not updated here.
            listener.onFinish(response.result, response.message);
        }

        client.progressStop();
    }

    public void getGroupAndStockList(final GetGroupListener listener) {
        String memberToken = AppUtil.checkMemberToken(mContext);

        if (AppUtil.isEmpty(memberToken))
            return;

        // GalaxyApiUtil sends the request, and the result string is parsed as JSON directly in the
        // callback.
        new GalaxyApiUtil(mContext).getGroupAndStockList(
                true,
                (result, client) -> {
                    try {
                        final JSONObject json = new JSONObject(result);

                        // Only "0" notifies the listener, which must be non-null. Other codes and
                        // JSON errors end with no callback.
                        if ("0".equals(json.getString("result"))) {
                            groupList.clear();
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<Group>>() {}.getType();
                            groupList = gson.fromJson(json.getString("groupList"), listType);

                            Collections.sort(groupList, (group1, group2) -> group1.sort - group2.sort);
                            for (Group group : groupList) {
                                if (group.stockList == null)
                                    continue;

                                // Each group's stocks are sorted in place by ascending sort;
                                // groups without a stock list are skipped.
                                Collections.sort(group.stockList, (stock1, stock2) -> stock1.sort - stock2.sort);
                            }

                            listener.onResult(groupList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                                                   );
    }

    private void sendHTTPRequest(String txid, String data, HttpApiUtil.OnHttpApiFinishListener listener, boolean showProgress) {
        String api_url = mContext.getString(R.string.api_galaxy_url);
        HttpApiUtil httpApiUtil = new HttpApiUtil(mContext);
        RequestParams rp = new RequestParams();
        // The payload is encrypted with txid, and txid is also sent unencrypted as its own
        // parameter.
        rp.put("data", SecurityUtil.Encrypt(data, txid));
        rp.put("txid", txid);
        httpApiUtil.setOnHttpApiFinishListener(listener);
        httpApiUtil.httpRequestParams(api_url, rp, showProgress, false, showProgress);
    }

    public interface GetGroupListener {
        void onResult(List<Group> groupes);
    }

    public interface GetStockListener {
        void onResult(List<BaseStockData> stockList);
    }

    public interface AddGroupListener {
        void onFinish(String result, String message);
    }

    public interface UpdateGroupListener {
        void onUpdateSuccess();
        void onUpdateFailed(String message);
    }

    /**
     * Result codes that getGroupList and runUpdateGroupList end on silently, without an alert or a
     * listener call.
     */
    private static String ERROR_943 = "943";
    private static String ERROR_912 = "912";
}
