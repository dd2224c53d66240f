/*
 * Asks the server for version information and compares it with the installed app version,
 * reporting a single result code to the view through the static onVersionFinish entry point.
 * Versions are turned into six-digit integers, two digits per part, so they compare numerically.
 * On a server result of "0" it stores the update version under "use_service", sets "submit_status"
 * to whether the submit version equals the installed one, and reports "7" when the update version
 * is newer. Otherwise the server message is reported. The view is always called once per response,
 * even when parsing fails.
 */
package com.talrevex.base.view.object.appverion;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytenia.stock3a.adapter.CallbackRouter;
import com.google.gson.Gson;
import com.talrevex.base.view.R;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.response.AppVersionResponse;

public class CheckAppVersionPresenter implements CheckAppVersionContract.CheckAppVersionPresenter {
    private CheckAppVersionContract.CheckAppVersionView view;
    private SharedPreferences sharedPreferences;
    private GalaxyApiUtil galaxyApiUtil;
    private Context context;


    public CheckAppVersionPresenter(CheckAppVersionContract.CheckAppVersionView view, SharedPreferences sharedPreferences) {
        // Uses the view as the Context, so the view must be a Context subclass.
        this(view, (Context)view, sharedPreferences);
    }

    public CheckAppVersionPresenter(CheckAppVersionContract.CheckAppVersionView view, Context context, SharedPreferences sharedPreferences) {
        this.view = view;
        this.context = context;
        this.sharedPreferences = sharedPreferences;
        this.galaxyApiUtil = new GalaxyApiUtil(context);
    }

    // Invoked by CallbackRouter with the app version API response.
    public static void onVersionFinish(CheckAppVersionPresenter presenter, String body, ApiHttpClient client) {
        presenter.processAppVersion(body, client);
    }

    private void processAppVersion(String body, ApiHttpClient client) {
        // "0" means no action needed; it stays the result if an exception occurs before it is
        // changed.
        String errorCode = "0";
        try {
            AppVersionResponse appVersionResponse = new Gson().fromJson(body, AppVersionResponse.class);
            String versionName = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
            // split takes a regex, so "[.]" matches a literal dot; the installed version needs at
            // least three parts, or the index error is caught and "0" is reported.
            String[] version = versionName.split("[.]");
            // Each part is zero-padded to two digits, e.g. "1.2.3" becomes "010203" and then
            // 10203.
            String versionInt = String.format(
                    "%02d%02d%02d",
                    Integer.parseInt(version[0]),
                    Integer.parseInt(version[1]),
                    Integer.parseInt(version[2]));
            int currentVersion = Integer.parseInt(versionInt);
            if ("0".equals(appVersionResponse.result)) {
                // Server versions may have fewer parts; missing ones count as 0, e.g. "2.1"
                // becomes "020100", which is 20100.
                String[] currentVersionName = appVersionResponse.updateVersion.split("[.]");
                String currentVersionInt = String.format(
                        "%02d%02d%02d",
                        Integer.parseInt(currentVersionName[0]),
                        Integer.parseInt(currentVersionName.length > 1 ? currentVersionName[1] : "0"),
                        Integer.parseInt(currentVersionName.length > 2 ? currentVersionName[2] : "0"));
                int cVersion = Integer.parseInt(currentVersionInt);
                currentVersionName = appVersionResponse.submitVersion.split("[.]");
                currentVersionInt = String.format(
                        "%02d%02d%02d",
                        Integer.parseInt(currentVersionName[0]),
                        Integer.parseInt(currentVersionName.length > 1 ? currentVersionName[1] : "0"),
                        Integer.parseInt(currentVersionName.length > 2 ? currentVersionName[2] : "0"));
                int sVersion = Integer.parseInt(currentVersionInt);
                // apply writes asynchronously, whereas the submit_status writes below use commit,
                // which writes synchronously.
                this.sharedPreferences
                        .edit()
                        .putString("use_service", appVersionResponse.updateVersion)
                        .apply();
                // Only a strictly newer update version gives "7"; equal or older versions leave
                // "0".
                if (cVersion > currentVersion) {
                    errorCode = "7";
                }
                if (sVersion == currentVersion) {
                    this.sharedPreferences
                            .edit()
                            .putBoolean("submit_status", true)
                            .commit();
                } else {
                    this.sharedPreferences
                            .edit()
                            .putBoolean("submit_status", false)
                            .commit();
                }
            } else {
                // Any non-"0" server result passes the server's message on as the error code.
                errorCode = appVersionResponse.message;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.view.onCheckAppVersionFinish(errorCode);
    }

    @Override
    public void checkAppVersion() {
        boolean skipAPIVersionCheck = Boolean.parseBoolean(this.context.getString(R.string.skip_version_check));
        // The response comes back later through onVersionFinish.
        CallbackRouter callbackRouter = new CallbackRouter(this, 17);
        this.galaxyApiUtil.getAppVersion(callbackRouter);

    }
}
