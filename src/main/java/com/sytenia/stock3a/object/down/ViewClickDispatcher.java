package com.sytenia.stock3a.object.down;

import android.app.Activity;
import android.view.View;

import com.talrevex.base.view.activity.ActivityCustomer;
import com.talrevex.base.view.activity.ActivityDescription;
import com.talrevex.base.view.activity.ActivityDiscount;
import com.talrevex.base.view.activity.ActivityDuty;
import com.talrevex.base.view.activity.ActivityLoading;
import com.talrevex.base.view.activity.ActivityPhoneCert;
import com.talrevex.base.view.activity.ActivityStockAdd;
import com.talrevex.base.view.object.addstock.AddStockLayout;
import com.talrevex.base.view.object.base.BaseEditText;
import com.talrevex.base.view.object.base.RadioTextItemView;
import com.talrevex.base.view.object.homepage.BaseHomePage;
import com.talrevex.base.view.object.login.LoginPresenter;
import com.talrevex.base.view.object.main.MainPresenter;
import com.talrevex.base.view.object.phonecert.PhoneCertLayout;
import com.talrevex.base.view.object.setting.SettingPresenter;
import com.talrevex.base.view.utils.http.HttpClientManager;
import com.talrevex.basechart.activity.ModelStockActivity;
import com.talrevex.basechart.activity.ModelStockIndustryActivity;
import com.talrevex.base.view.object.dialog.BaseDialog;
import com.talrevex.basechart.view.MultiTabTitleView;
import com.talrevex.basechart.view.immediate.ImmediateView;
import com.talrevex.basechart.view.investors.InvestorsView;
import com.talrevex.basechart.view.stockchip.BrokerageDialog;
import com.talrevex.basechart.view.stockchip.StockInfoDialog;
import com.talrevex.basechart.view.taiex.UpDownView;

/**
 * Routes a click to one of many handlers with a single listener class. kind picks the handler and
 * target must be of the type that kind casts to. A mismatch throws ClassCastException only when
 * the view is clicked, not when the listener is built.
 */
public final class ViewClickDispatcher implements android.view.View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Each case hands both the owning object and the clicked view to a static handler on that
     * object's class, so one handler can tell several views apart.
     */
    @Override
    public final void onClick(final android.view.View view) {
        switch (this.kind) {
            case 0: {
                // Reads the listener at click time, so a listener assigned after this dispatcher
                // was attached is still used.
                View.OnClickListener clickListener = ((Down50ListView) this.target).onClickListener;
                // A Down50ListView with no listener set swallows the click silently.
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                return;
            }
            case 1:
                ActivityCustomer.onInitListenerClick((ActivityCustomer) this.target, view);
                return;
            case 2:
                ActivityDescription.onInitListenerClick((ActivityDescription) this.target, view);
                return;
            case 3:
                ActivityDiscount.onInitListenerClick((ActivityDiscount) this.target, view);
                return;
            case 4:
                ActivityDuty.onInitListenerClick((ActivityDuty) this.target, view);
                return;
            case 5:
                ActivityLoading.onCheckAppVersionClick((ActivityLoading) this.target, view);
                return;
            case 6:
                ActivityPhoneCert.onInitListenerClick((ActivityPhoneCert) this.target, view);
                return;
            case 7:
                ActivityStockAdd.onInitUiClick((ActivityStockAdd) this.target, view);
                return;
            case 8:
                AddStockLayout.onInitListenerClick((AddStockLayout) this.target, view);
                return;
            case 9:
                BaseEditText.onInitClick((BaseEditText) this.target, view);
                return;
            case 10:
                RadioTextItemView.onItemClick((RadioTextItemView) this.target, view);
                return;
            case 11:
                BaseHomePage.onPageClick((BaseHomePage) this.target, view);
                return;
            case 12:
                LoginPresenter.onSetListenerClick((LoginPresenter) this.target, view);
                return;
            case 13:
                MainPresenter.onButtonClick((MainPresenter) this.target, view);
                return;
            case 14:
                PhoneCertLayout.onMoreActionClick((PhoneCertLayout) this.target, view);
                return;
            case 15:
                SettingPresenter.onSetListenerClick((SettingPresenter) this.target, view);
                return;
            case 16:
                HttpClientManager.onRetryClick((HttpClientManager) this.target, view);
                return;
            case 18:
                ModelStockActivity.onInstanceClick((ModelStockActivity) this.target, view);
                return;
            case 19:
                ModelStockIndustryActivity.onRemindClick((ModelStockIndustryActivity) this.target, view);
                return;
            case 20:
                ((BaseDialog) this.target).onInitListenerClick(view);
                return;
            case 21:
                // Unlike the other kinds, this one needs only an Activity as target, not a
                // MultiTabTitleView.
                MultiTabTitleView.onMobileHelpMenuClick((Activity) this.target, view);
                return;
            case 22:
                ImmediateView.onViewClick((ImmediateView) this.target, view);
                return;
            case 23:
                InvestorsView.handleDayTagClick((InvestorsView) this.target, view);
                return;
            case 24:
                BrokerageDialog.onListenerClick((BrokerageDialog) this.target, view);
                return;
            case 25:
                StockInfoDialog.onOkClick((StockInfoDialog) this.target, view);
                return;
            // Every kind not listed above lands here, including 26, negative values and typos, and
            // its target must then be an UpDownView.
            default:
                UpDownView.onRefreshUpDownClick((UpDownView) this.target, view);
                return;
        }
    }
}
