package app.ui;

import android.view.View;

import com.talrevex.basechart.view.chip.ChipFragment;
import com.talrevex.basechart.view.chip.adapter.ChipSearchAdapter;
import com.talrevex.starwave_meta.tools.methods.Method1;

/**
 * Click listener whose kind picks the handler. Kind 13 toggles the broker grid of a ChipFragment
 * (argument is the Method1 that sets the list visibility); any other kind reports a search item
 * of a ChipSearchAdapter (argument is the bound title).
 */
public final class ClickAdapter implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object argument;

    public ClickAdapter(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 13:
                ChipFragment.toggleGridVisibility((ChipFragment) this.owner, (Method1) this.argument, view);
                break;
            default:
                ChipSearchAdapter.handleItemClick((ChipSearchAdapter) this.owner, (String) this.argument, view);
                break;
        }
    }
}
