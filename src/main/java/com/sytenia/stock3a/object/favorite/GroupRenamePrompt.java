package com.sytenia.stock3a.object.favorite;

import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.object.dialog.EditTextDialog;

/**
 * Renaming a group from the group bar: asks for the new name, starting from the current one.
 * GroupRenameListener applies it to the tab.
 */
public final class GroupRenamePrompt {
    public final MyBaseFavoriteFragment outer;

    public GroupRenamePrompt(MyBaseFavoriteFragment outer) {
        this.outer = outer;
    }

    /**
     * position is the group's index in the group bar.
     */
    public final void show(Group group, int position) {
        EditTextDialog dialog = new EditTextDialog(outer.getContext());
        dialog.setTitle("修改群組名稱");
        dialog.setText(group.name);
        dialog.setOnClickListener(new GroupRenameListener(this, group, position, dialog));
        dialog.show();
    }
}
