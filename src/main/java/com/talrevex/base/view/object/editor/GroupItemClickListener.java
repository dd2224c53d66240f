/*
 * Routes a click on a group row to one of two static handlers on GroupEditView.GroupAdapter. It
 * passes along the clicked view and the adapter, row holder and Group captured at construction.
 * kind 0 calls restoreNameAfterEmptyError, and any other value calls restoreNameAfterRepeatError.
 */
package com.talrevex.base.view.object.editor;

import android.view.View;

import com.talrevex.base.view.domain.Group;

public final class GroupItemClickListener implements View.OnClickListener {
    public final GroupEditView.GroupAdapter adapter;
    public final Group group;
    public final int kind;
    public final GroupEditView.GroupAdapter.GroupViewHolder holder;

    public GroupItemClickListener(GroupEditView.GroupAdapter adapter, GroupEditView.GroupAdapter.GroupViewHolder holder, Group group, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            default:
                GroupEditView.GroupAdapter.restoreNameAfterRepeatError(adapter, holder, group, v);
                return;
            case 0:
                GroupEditView.GroupAdapter.restoreNameAfterEmptyError(adapter, holder, group, v);
        }
    }
}
