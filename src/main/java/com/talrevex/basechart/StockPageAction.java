/*
 * Maps an integer kind to one static progress-dismiss call, run as an RxJava Action with no input.
 * Kinds 0 to 3 all dismiss the shared ProgressUtil indicator. Kinds 4 to 19 each call a single
 * static dismiss or hide method on a page view class, such as CalendarView, ChipFragment,
 * StockMarboView or StockVolumeView.
 */
package com.talrevex.basechart;

import com.talrevex.basechart.view.ProgressUtil;
import com.talrevex.basechart.view.calendar.CalendarView;
import com.talrevex.basechart.view.chip.ChipFragment;
import com.talrevex.basechart.view.detail.DetailView;
import com.talrevex.basechart.view.kline.StockKLineView;
import com.talrevex.basechart.view.kline.StockMarboView;
import com.talrevex.basechart.view.supervisor.SupervisorView;
import com.talrevex.basechart.view.taiex.TaiexTrendView;
import com.talrevex.basechart.view.taiex.TwseNewsView;
import com.talrevex.basechart.view.volume.StockVolumeView;

import io.reactivex.functions.Action;

public final class StockPageAction implements Action
{
    public final int kind;

    public StockPageAction(int kind)
    {
        this.kind = kind;
    }

    @Override
    public void run()
    {
        switch (this.kind)
        {
        // Kinds outside 0 to 19 do nothing. Putting default first does not change matching,
        // because switch labels match by value, not by order.
        default: break;
        case 0:
        case 1:
        case 2:
        case 3: ProgressUtil.getInstance().dismiss(); break;
        case 4: CalendarView.dismissProgress(); break;
        case 5: ChipFragment.dismissDaysProgress(); break;
        case 6: ChipFragment.dismissLatestTop10Progress(); break;
        case 7: ChipFragment.dismissBrokerProgress(); break;
        case 8: DetailView.hideProgress(); break;
        case 9: StockKLineView.dismissProgress(); break;
        case 10: StockMarboView.dismissOtherProgress(); break;
        case 11: StockMarboView.dismissMarginProgress(); break;
        case 12: StockMarboView.dismissPeProgress(); break;
        case 13: StockMarboView.dismissFinanceProgress(); break;
        case 14: StockMarboView.dismissShareholderProgress(); break;
        case 15: SupervisorView.hideProgress(); break;
        case 16: TaiexTrendView.dismissProgressOnFinally(); break;
        case 17: TwseNewsView.hideProgress(); break;
        case 18: StockVolumeView.dismissProgress(); break;
        case 19: StockVolumeView.hideProgress(); break;
        }
    }
}
