/*
 * An RxJava Action that runs one of four TechIndexData loops on the stored TechnicalIndexData,
 * each with a starting argument of 0. The kind fixed at construction chooses the loop: 0 runs
 * runKdLoop, 1 runs runBollLoop and 2 runs runKeltnerLoop.
 */
package com.talrevex.starwave_meta.common.stock;

import io.reactivex.functions.Action;

public final class TechIndexSwitchAction implements Action {
    public final int kind;
    public final TechIndexData indexData;
    public final TechIndexData.TechnicalIndexData technicalIndex;

    public TechIndexSwitchAction(TechIndexData indexData,
                                 TechIndexData.TechnicalIndexData technicalIndex,
                                 int kind) {
        this.kind = kind;
        this.indexData = indexData;
        this.technicalIndex = technicalIndex;
    }

    @Override
    public final void run() throws Exception {
        switch (this.kind) {
            case 0:
                indexData.runKdLoop(0, technicalIndex);
                break;
            case 1:
                indexData.runBollLoop(0, technicalIndex);
                break;
            case 2:
                indexData.runKeltnerLoop(0, technicalIndex);
                break;
            // Every other kind, such as 3 or -1, runs runDmiLoop.
            default:
                indexData.runDmiLoop(0, technicalIndex);
                break;
        }

    }
}
