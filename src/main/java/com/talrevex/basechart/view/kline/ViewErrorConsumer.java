/*
 * An RxJava Consumer that holds no view reference. Each kind routes the item to a static handler
 * on StockMarboView, TaiexTrendView or StockVolumeView, or handles it in place. Several kinds
 * receive a Throwable from an error path and only print its stack trace or log it. The others
 * receive a data item.
 */
package com.talrevex.basechart.view.kline;

import android.app.Application;
import android.util.Log;

import com.talrevex.basechart.view.taiex.TaiexTrendView;
import com.talrevex.basechart.view.volume.StockVolumeView;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.common.stock.ExtendsMatchData;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Consumer;

public final class ViewErrorConsumer implements Consumer {

    // Selects which handler receives the event.
    public final int kind;

    public ViewErrorConsumer(final int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(final Object o) {
        switch (kind) {
            // Kinds 0 and 2 hand TechnicalIndexData to a StockMarboView handler, and kinds 1 and 3
            // hand over a Throwable.
            case 0:
                StockMarboView.dismissOtherProgressWithData((TechIndexData.TechnicalIndexData) o);
                break;
            case 1:
                StockMarboView.ignoreOtherError((Throwable) o);
                break;
            case 2:
                StockMarboView.dismissMarginProgressWithData((TechIndexData.TechnicalIndexData) o);
                break;
            case 3:
                StockMarboView.ignoreMarginError((Throwable) o);
                break;
            case 4:
                ((Throwable) o).printStackTrace();
                break;
            case 5:
                ((Throwable) o).printStackTrace();
                break;
            case 6:
                TaiexTrendView.dismissProgressOnNext((ExtendsMatchData) o);
                break;
            case 7:
                ((Throwable) o).printStackTrace();
                break;
            case 8:
                ((Throwable) o).printStackTrace();
                break;
            case 9:
                ((Throwable) o).printStackTrace();
                break;
            case 10:
                ((Throwable) o).printStackTrace();
                break;
            case 11:
                StockVolumeView.dismissMatchProgress((ExtendsMatchData) o);
                break;
            case 12:
                ((Throwable) o).printStackTrace();
                break;
            case 13: {
                final Throwable error = (Throwable) o;
                final Application app = MetaPlugin.application;
                error.printStackTrace();
                break;
            }
            // Besides 0, 2, 6 and 11, this is the only kind whose item is data, an RFStock0Data,
            // rather than a Throwable.
            case 14:
                ((RFStock0Data) o).refresh清盤And試撮();
                break;
            case 15:
                Log.e("RxTransferClient", "Disconnect error", (Throwable) o);
                break;
            // Kind 15 and every unmatched value, including negatives, log under the same
            // RxTransferClient tag. Only the message text tells a disconnect error from a parse
            // error.
            default:
                Log.e("RxTransferClient", "Error parsing message", (Throwable) o);
                break;
        }
    }
}
