/*
 * Handles a click on a group tab by selecting the group or deleting it. The constructor overload
 * sets the kind: (adapter, group, position) gives 0 and (adapter, position, group) gives 1,
 * matching how GroupAdapter binds the row body and the delete icon. The position is the one
 * captured at bind time.
 */
package com.talrevex.base.view.object.favorite;

import android.view.View;

import com.talrevex.base.view.domain.Group;

// kind 0 selects the group, any other kind deletes it.
public final class GroupClickListener implements View.OnClickListener {

    public final int kind;
    public final GroupAdapter adapter;
    public final int position;
    public final Group group;

    public GroupClickListener(GroupAdapter groupAdapter, Group group, int i) {
            kind = 0;
            adapter = groupAdapter;
            this.group = group;
            position = i;
    }

    public GroupClickListener(GroupAdapter groupAdapter, int i, Group group) {
        kind = 1;
        adapter = groupAdapter;
        position = i;
        this.group = group;
    }

    @Override
    public final void onClick(View view) {
            switch (kind) {
                    case 0:
                            GroupAdapter.selectGroup(position, view, group, adapter);
                            return;
                    default:
                            GroupAdapter.deleteGroup(position, view, group, adapter);
                            return;
            }
    }
}
