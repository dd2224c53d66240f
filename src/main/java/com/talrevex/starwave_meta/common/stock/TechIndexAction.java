/*
 * An RxJava Action that, when run, calls runRsiLoop on the stored TechIndexData with a starting
 * argument of 0, the stored TechnicalIndexData and two StrongReference holders. All four inputs
 * are fixed at construction, so each run repeats the same call on the same objects.
 */
package com.talrevex.starwave_meta.common.stock;

import com.talrevex.starwave_meta.common.StrongReference;

import io.reactivex.functions.Action;

public final class TechIndexAction implements Action {
    public final TechIndexData indexData;

    public final TechIndexData.TechnicalIndexData technicalIndex;

    public final StrongReference reference;

    public final StrongReference cacheReference;

    public TechIndexAction(TechIndexData indexData,
                           TechIndexData.TechnicalIndexData technicalIndex,
                           StrongReference reference,
                           StrongReference cacheReference) {
        this.indexData = indexData;
        this.technicalIndex = technicalIndex;
        this.reference = reference;
        this.cacheReference = cacheReference;
    }

    @Override
    public final void run() throws Exception {
        // Both StrongReference holders are passed through unchanged, so the caller keeps access to
        // whatever runRsiLoop stores in them.
        indexData.runRsiLoop(0, technicalIndex, reference, cacheReference);
    }
}
