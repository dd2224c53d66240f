/*
 * Applies a name typed into an edit-text dialog to a favorite group and redraws that group's row
 * in the favorite view's group list.
 */
package com.sytenia.stock3a.object.favorite;

import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.object.dialog.EditTextDialog;

public final class GroupRenameListener implements EditTextDialog.OkListener {
    public final GroupRenamePrompt outer;
    public final Group group;
    public final int position;
    public final EditTextDialog dialog;

    public GroupRenameListener(GroupRenamePrompt outer, Group group, int position, EditTextDialog dialog) {
        this.outer = outer;
        this.group = group;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(String input) {
        // If the input matches the current name, nothing happens and the dialog stays open. Only a
        // changed name is stored, redrawn at position and dismissed. A null input would throw
        // here.
        if (!input.equals(group.name)) {
            group.name = input;
            outer.outer.favoriteView.mGroupAdapter.notifyItemChanged(position);
            dialog.dismiss();
        }
    }
}
