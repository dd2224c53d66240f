/*
 * An RxJava Action that, when run, passes the stored TechnicalIndexData and StrongReference to
 * either runMacdLoop or runCostLoop on the stored TechIndexData. The kind fixed at construction
 * chooses the loop, and because every field is final, running the action twice repeats the same
 * call on the same objects.
 */
package com.talrevex.starwave_meta.common.stock;

import com.talrevex.starwave_meta.common.StrongReference;

import io.reactivex.functions.Action;

public final class TechIndexCacheAction implements Action {
    public final int kind;
    public final TechIndexData indexData;
    public final TechIndexData.TechnicalIndexData technicalIndex;
    /**
     * Handed straight to whichever loop runs; this action never reads or replaces it.
     */
    public final StrongReference reference;

    public TechIndexCacheAction(TechIndexData indexData,
                                TechIndexData.TechnicalIndexData technicalIndex,
                                StrongReference reference, int kind) {
        this.kind = kind;
        this.indexData = indexData;
        this.technicalIndex = technicalIndex;
        this.reference = reference;
    }

    @Override
    public final void run() throws Exception {
        // Only 0 is checked, so every other kind runs runCostLoop. The offset argument is always 0.
        switch (kind) {
            case 0:
                indexData.runMacdLoop(0, technicalIndex, reference);
                break;
            default:
                indexData.runCostLoop(0, technicalIndex, reference);
                break;
        }

    }
}
