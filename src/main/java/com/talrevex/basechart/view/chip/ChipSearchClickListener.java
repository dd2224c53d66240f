/*
 * Routes a click to a search-screen handler or to a default-list row handler. The kind chosen at
 * construction decides both the handler and the type that the stored target is cast to.
 */
package com.talrevex.basechart.view.chip;

import android.view.View;

public final class ChipSearchClickListener implements View.OnClickListener {
    // Selects which handler this listener forwards to; also decides the type of target
    public final int kind;
    /**
     * Held as Object because its type depends on kind. The cast happens only on click, so a kind
     * paired with the wrong target fails with ClassCastException at that time, not at
     * construction.
     */
    public final Object target;

    public ChipSearchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChipSearchFragment.onCancelClick((ChipSearchFragment) this.target, view);
                break;
            case 1:
                ChipSearchFragment.onClearClick((ChipSearchFragment) this.target, view);
                break;
            case 2:
                ChipSearchFragment.onSubmitClick((ChipSearchFragment) this.target, view);
                break;
            // Any kind other than 0 to 2 expects a DefaultChipFragment.DefaultViewHolder target.
            default:
                DefaultChipFragment.DefaultViewHolder.onDefaultItemClick((DefaultChipFragment.DefaultViewHolder) this.target, view);
                break;
        }
    }
}
