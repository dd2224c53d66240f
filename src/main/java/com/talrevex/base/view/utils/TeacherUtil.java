/*
 * Loads the teacher account's favorite groups and, when asked, one group's stocks, sorting both by
 * their sort field and keeping the groups in a static list shared by every instance. getGroupList
 * sends the reply to onGroupList, which either replaces that list and calls the listener or opens
 * a dialog whose button actions return to the static on...ActionClick methods. getStockList
 * replies through ApiFinishCallback into runGetStockList, which puts the new stocks into the
 * matching group of the shared list.
 */
package com.talrevex.base.view.utils;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevex.base.view.R;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.object.dialog.TwoButtonDialog;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.basechart.base.ResourceProvider;

import app.api.callback.ApiFinishCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The teacher's view (老師視角) of the favorites: the groups of the teacher account whose member
 * id is the string resource teacher_member_id, read through GalaxyApiUtil.getMemberGroupList and
 * kept apart from the member's own FavoriteUtil.groupList. A failed load offers retry (first
 * button), keep the current list (second button) or close.
 */
public class TeacherUtil {
    /**
     * Static, so every TeacherUtil instance sees one list. onGroupList replaces it as a whole;
     * until the first successful load it is empty.
     */
    public static List<Group> groupList = new CopyOnWriteArrayList<>();

    private final Context mContext;
    private TwoButtonDialog errorDialog;

    public TeacherUtil(Context context) {
        mContext = context;
    }

    /**
     * Ascending by sort: for sorts 2 and 5 the result is -3, so the left group comes first.
     */
    public static int compareGroupOrder(Group left, Group right) {
        return left.sort - right.sort;
    }

    public static int compareStockOrder(BaseStockData left, BaseStockData right) {
        return left.sort - right.sort;
    }

    /**
     * Without a teacher id configured the listener gets an empty list at once.
     */
    public void getGroupList(FavoriteUtil.GetGroupListener listener) {
        // The teacher id is read from the string resource on each call.
        String teacherId = ResourceProvider.getString("teacher_member_id", mContext);
        if (AppUtil.isEmpty(teacherId)) {
            listener.onResult(new ArrayList<>());
            return;
        }
        new GalaxyApiUtil(mContext).getMemberGroupList(teacherId, (json, client) -> onGroupList(json, listener, client));
    }

    private void onGroupList(String json, FavoriteUtil.GetGroupListener listener, ApiHttpClient client) {
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if ("0".equals(jsonObject.getString("result"))) {
                // A reply without groupList, or one that Gson cannot read, throws and ends in the
                // retry dialog with an empty message.
                List<Group> groups = new Gson().fromJson(jsonObject.getString("groupList"), new TypeToken<List<Group>>() {}.getType());
                Collections.sort(groups, TeacherUtil::compareGroupOrder);
                for (Group group : groups) {
                    if (group.stockList != null) {
                        Collections.sort(group.stockList, TeacherUtil::compareStockOrder);
                    }
                }
                // A new list is assigned rather than the old one being changed, so lists handed to
                // earlier listeners keep their contents.
                groupList = new CopyOnWriteArrayList<>(groups);
                listener.onResult(groupList);
                return;
            }
            // For a result other than "0" the server's message, or "", is shown in the dialog.
            message = jsonObject.optString("message", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        showRetry(message, listener);
    }

    private void showRetry(String message, FavoriteUtil.GetGroupListener listener) {
        errorDialog = new TwoButtonDialog(mContext);
        errorDialog.setMessage(message);
        // Each button gets this util and the same listener, so a retry reports to the original
        // caller.
        errorDialog.setButton1(ApiHttpClient.RETRY, new TeacherClickListener(this, listener, 0));
        errorDialog.setButton2(mContext.getString(R.string.dialog_button_ok), new TeacherClickListener(this, listener, 1));
        errorDialog.setCloseButtonListener(new TeacherClickListener(this, listener, 2));
        errorDialog.showCloseButton();
        errorDialog.show();
    }

    public static void onFirstActionClick(TeacherUtil util, FavoriteUtil.GetGroupListener listener, View view) {
        // Retrying runs the whole load again, so a repeated failure opens a new dialog.
        util.getGroupList(listener);
    }

    public static void onSecondActionClick(TeacherUtil util, FavoriteUtil.GetGroupListener listener, View view) {
        // This hands back whatever the last successful load left, which is empty if none has
        // succeeded.
        listener.onResult(groupList);
    }

    public static void onDefaultActionClick(TeacherUtil util, FavoriteUtil.GetGroupListener listener, View view) {
        if (util.errorDialog != null) {
            util.errorDialog.dismiss();
        }
        listener.onResult(groupList);
    }

    /**
     * Reloads the stocks of one teacher group; the reply is read by runGetStockList.
     */
    public void getStockList(Group group, FavoriteUtil.GetStockListener listener) {
        // The txid is the api_get_stock_list resource string; it is passed to the callback, which
        // hands it on to runGetStockList.
        String txid = mContext.getString(R.string.api_get_stock_list);
        new GalaxyApiUtil(mContext).getStockList(group, new ApiFinishCallback(3, this, group, listener, txid));
    }

    /**
     * body is the decrypted reply {"result":"0","stockList":[{"stock_no":..,"sort":..},..]}. The
     * stocks, sorted, replace those of the matching teacher group and go to the listener; a reply
     * that does not parse gives the stocks read so far.
     */
    public static void runGetStockList(TeacherUtil util, String txid, Group group, FavoriteUtil.GetStockListener listener, String body, ApiHttpClient client) {
        List<BaseStockData> stocks = new ArrayList<>();
        try {
            JSONArray stockArray = new JSONObject(body).getJSONArray("stockList");
            for (int i = 0; i < stockArray.length(); i++) {
                JSONObject stockObj = stockArray.getJSONObject(i);
                BaseStockData stock = new BaseStockData(stockObj.getString("stock_no"));
                stock.sort = stockObj.getInt("sort");
                stocks.add(stock);
            }
            Collections.sort(stocks, TeacherUtil::compareStockOrder);
            // Groups are matched by id. When none matches, groupList stays unchanged but the
            // listener still receives the stocks.
            for (Group teacherGroup : groupList) {
                if (teacherGroup.id.equals(group.id)) {
                    teacherGroup.stockList = stocks;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onResult(stocks);
        }
        // The progress indicator stops only after the listener has run.
        if (client != null) {
            client.progressStop();
        }
    }
}
