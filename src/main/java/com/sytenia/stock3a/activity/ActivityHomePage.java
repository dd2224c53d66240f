/*
 * Home screen activity. While building its home page it starts background loads of three stock
 * lists, one data table and the member's saved stock list, then returns a HomePage view. Each
 * subscription runs on the shared schedulers, is tied to the activity through autoDispose and is
 * also added to disposables, which onDestroy clears. The activity also asks for confirmation
 * before exiting on Back and copies stored member details into Crashlytics once member info
 * arrives.
 */
package com.sytenia.stock3a.activity;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.sytenia.stock3a.R;
import com.sytenia.stock3a.logic.client.LogicApi;
import com.sytenia.stock3a.logic.client.ResponseMapper;
import com.sytenia.stock3a.logic.client.RxLogicHttpClient;
import com.sytenia.stock3a.object.homepage.HomePage;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talrevex.base.view.activity.ActivityHomePageBase;
import com.talrevex.base.view.object.homepage.BaseHomePage;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.basechart.base.SetResolution;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.TransformerHolder;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.talrevex.starwave_meta.tools.WhenDispose;
import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.disposables.CompositeDisposable;

public class ActivityHomePage extends ActivityHomePageBase
{

  /**
   * Holds the five subscriptions started in createHomePage so onDestroy can cancel any that are
   * still running.
   */
  public final CompositeDisposable disposables = new CompositeDisposable();

  public static final int DEFAULT_VALUE = 0;

  @Override
  public final BaseHomePage createHomePage() {
    // 此方法決定該APP首頁呈現介面，必須要返回 BaseHomePage 的子類別
    this.disposables.add(RxLogicHttpClient.getApi().getDow50List()
      .compose(TransformerHolder.applySchedulers())
      .as(WhenDispose.autoDispose(this))
      .subscribe(new StockListConsumer(this, 1)));

    // StockListConsumer gets this activity and a different number for each list: 1 for the Dow50
    // list, 2 for the TSE list and 0 for the OTC list.
    this.disposables.add(RxLogicHttpClient.getApi().getTseList()
      .compose(TransformerHolder.applySchedulers())
      .as(WhenDispose.autoDispose(this))
      .subscribe(new StockListConsumer(this, 2)));

    this.disposables.add(RxLogicHttpClient.getApi().getOtcList()
      .compose(TransformerHolder.applySchedulers())
      .as(WhenDispose.autoDispose(this))
      .subscribe(new StockListConsumer(this, 0)));

    // The meta table request is handled by an OwlTableConsumer built with 1, separate from the
    // stock list consumers.
    this.disposables.add(RxOwlHttpClient.getInstance().metaApi
      .getTable(CEOwlTable.EPS_本益比_殖利率_多股單期.tableId)
      .compose(TransformerHolder.applySchedulers())
      .as(WhenDispose.autoDispose(this))
      .subscribe(new OwlSubscribers.OwlTableConsumer(1)));

    LogicApi api = RxLogicHttpClient.getApi();
    // The member stock list goes through ResponseMapper and the API cache consumer. subscribe() is
    // given no handlers, so the result is used only through the doOnSuccess cache write.
    this.disposables.add(((SingleSubscribeProxy) api.service.getMemberStockList(BaseUtil.getMemberId(this))
      .map(new ResponseMapper(api, 0))
      .doOnSuccess(api.cacheConsumer)
      .compose(TransformerHolder.applySchedulers())
      .as(WhenDispose.autoDispose(this)))
      .subscribe());
    // The page object is returned at once, and the requests above finish later.
    return new HomePage(this);
  }

  @Override
  public final void onDestroy() {
    // clear() disposes every added subscription but leaves the container usable, and it runs
    // before super.onDestroy.
    if (this.disposables != null) {
      this.disposables.clear();
    }
    super.onDestroy();
  }

  @Override
  public final boolean onKeyUp(int keyCode, KeyEvent event) {
    switch (keyCode) {
      // Back asks for confirmation through an alert, and HomeBackClickListener gets this activity
      // so it can act on the answer.
      case KeyEvent.KEYCODE_BACK: {
        // Show Alert message Dialog and Exit.
        AlertDialogUtil.showMessageAlert(this, getString(R.string.alert_exit), true,
          new HomeBackClickListener(this));
        break;
      }
      default: {
        break;
      }
    }
    // Returns false for every key, Back included.
    return false;
  }

  @Override
  public final void onReceivedMemberInfo() {
    super.onReceivedMemberInfo();
    // Each stored member value is copied to Crashlytics. A missing string becomes "" and a missing
    // subscribe flag becomes "false".
    SharedPreferences setting = this.getSharedPreferences(SetResolution.UserData, MODE_PRIVATE);
    FirebaseCrashlytics.getInstance()
      .setUserId(setting.getString("member_account", ""));
    FirebaseCrashlytics.getInstance()
      .setCustomKey("member_mail", setting.getString("member_mail", ""));
    FirebaseCrashlytics.getInstance()
      .setCustomKey("member_status", setting.getString("member_status", ""));
    FirebaseCrashlytics.getInstance()
      .setCustomKey("member_type", setting.getString("member_type", ""));
    FirebaseCrashlytics.getInstance()
      .setCustomKey("member_subscribe", Boolean.toString(setting.getBoolean("member_subscribe", false)));
    FirebaseCrashlytics.getInstance()
      .setCustomKey("member_expire_time", setting.getString("member_expire_time", ""));
  }
}
