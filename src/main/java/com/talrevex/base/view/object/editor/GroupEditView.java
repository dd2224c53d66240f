/*
 * Builds an editor for a list of user groups: a top row with a text field and an add icon, and
 * below it a RecyclerView whose rows let each group be renamed, deleted or dragged to a new place.
 * The adapter works directly on the list handed to setGroupList, so every rename, swap and removal
 * lands in that same list, which getGroupList returns. Typed names are first held in the shared
 * lastGroup record by each row's TextWatcher, then written into the list by updateGroupName, which
 * runs before drags, deletes and getGroupList. A row that loses focus also checks its text and
 * rejects empty or case-sensitive duplicate names through a dialog. Drags start only from a long
 * press on a row's move icon, and the whole list is rebound when a drag ends so each group's sort
 * index and row listeners match its new place.
 */
package com.talrevex.base.view.object.editor;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.base.view.R;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.dialog.MessageDialog;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.utils.ResizeUtil;
import com.talrevex.basechart.base.Utils;

import java.util.Collections;
import java.util.List;

/***** 用戶群組編輯列表元件 *****/

public class GroupEditView extends BaseLinearLayout {

    /**
     * Created in initView and used by initTouchHelper, so initView must run first.
     */
    private RecyclerView mRecyclerView;
    private GroupAdapter mGroupAdapter;
    /**
     * Exposed so the owner can read the typed name and handle the add icon; this view only builds
     * them.
     */
    public EditText addGroupEdit;
    public ImageView addGroupButton;

    public GroupEditView(Context context) {
        super(context);
        // Order matters: initTouchHelper reads mGroupAdapter and mRecyclerView, which only exist
        // after initView.
        initView();
        initTouchHelper();
    }

    // 拖曳移動
    private void initTouchHelper() {
        // The helper is stored on the adapter because the static startDragOnLongPress starts drags
        // through adapter.itemTouchHelper.
        mGroupAdapter.itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Rebinding every row after a drop rewrites group.sort and re-creates the
                // position-bound listeners. onMove only moves rows and does not rebind them, so
                // without this, deletes and edits would still target the old positions.
                mGroupAdapter.notifyDataSetChanged();
            }



            // Drag is started only by startDragOnLongPress from the move icon, so a long press on
            // the text field does not begin a drag.
            @Override
            public boolean isLongPressDragEnabled() {
                //使用自身長按事件
                return false;
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Dragging is allowed in all four directions. The swipe flags are zero, so
                // swipe-to-dismiss is off and onSwiped is left empty.
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder targetViewHolder) {
                // Swaps are made one step at a time as the dragged row passes each neighbour. For
                // example, dragging row 0 down to row 2 swaps (0,1) and then (1,2), so the dragged
                // group ends at index 2 with the other two shifted up.
                Collections.swap(mGroupAdapter.groupPoolList, viewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
                mGroupAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), targetViewHolder.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            }
        });
        // Attaching ties the helper to this list; without it startDrag would not move anything.
        mGroupAdapter.itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }


    private void initView() {
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setOrientation(VERTICAL);

        LayoutParams layoutParams;
        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // A 10dp margin is put on every side of the top row holding the input and the add icon.
        layoutParams.setMargins(
                Utils.convertDpToPixel(10, mContext),
                Utils.convertDpToPixel(10, mContext),
                Utils.convertDpToPixel(10, mContext),
                Utils.convertDpToPixel(10, mContext));

        LinearLayout mLineLinearLayout = new LinearLayout(mContext);
        mLineLinearLayout.setOrientation(HORIZONTAL);

        addView(mLineLinearLayout, layoutParams);

        // 編輯自選清單群組列表輸入框
        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(45, mContext));
        // Weight 1 lets the input take the row's width left over after the fixed-size add icon.
        layoutParams.weight = 1f;
        layoutParams.gravity = Gravity.CENTER;

        addGroupEdit = new EditText(mContext);
        addGroupEdit.setId(R.id.favorite_editor_group_edit);
        addGroupEdit.setBackground(GalaxySetting.Factory.getDrawable("編輯自選清單群組列表項目_d"));
        addGroupEdit.setHintTextColor(GalaxySetting.Factory.getImageOrColor("輸入框提示_c"));
        addGroupEdit.setHint(R.string.add_group_hint);
        addGroupEdit.setTextColor(GalaxySetting.Factory.getImageOrColor("編輯自選清單新增群組_c"));
        addGroupEdit.setPadding(Utils.convertDpToPixel(10, mContext), 0, 0, 0);
        addGroupEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addGroupEdit.setSingleLine();
        mLineLinearLayout.addView(addGroupEdit, layoutParams);
        GalaxySetting.Style.setBoldText(addGroupEdit);

        // 新增按鈕
        layoutParams = new LayoutParams(
                mResizeUtil.scaleX(24),
                mResizeUtil.scaleX(24));
        layoutParams.setMargins(
                Utils.convertDpToPixel(10, mContext),
                Utils.convertDpToPixel(10, mContext),
                0,
                Utils.convertDpToPixel(10, mContext));
        layoutParams.gravity = Gravity.CENTER;

        addGroupButton = new ImageView(mContext);
        addGroupButton.setId(R.id.favorite_editor_group_button);
        addGroupButton.setImageResource(GalaxySetting.Factory.getImageOrColor("編輯自選清單新增群組_m"));
        mLineLinearLayout.addView(addGroupButton, layoutParams);

        // 群組列表
        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        mRecyclerView = new RecyclerView(mContext);
        mRecyclerView.setId(R.id.favorite_editor_group_list);
        // The adapter has no list until setGroupList is called, and getItemCount reads that list,
        // so the owner must supply one before the list is laid out.
        mGroupAdapter = new GroupAdapter();
        mRecyclerView.setAdapter(mGroupAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The divider drawn between rows comes from the theme drawable, not the platform default.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, LinearLayout.VERTICAL);
        dividerItemDecoration.setDrawable(GalaxySetting.Factory.getDrawable("編輯自選清單群組列表分隔線_d"));
        mRecyclerView.addItemDecoration(dividerItemDecoration);

        // The list fills the space under the input row.
        addView(mRecyclerView, layoutParams);
    }

    // 新增群組
    public void addGroup(Group group) {
        // A null group is ignored.
        if (group == null) {
            return;
        }

        // The adapter appends the group to the shared list and refreshes the rows.
        mGroupAdapter.addGroup(group);
        mGroupAdapter.notifyDataSetChanged();
    }

    // 取得群組列表
    public List<Group> getGroupList() {
        // A name still being typed lives only in lastGroup. Committing it first keeps the returned
        // list from holding the old name.
        mGroupAdapter.updateGroupName();
        // This is the same list object given to setGroupList, already reordered, trimmed and
        // renamed by this view.
        return mGroupAdapter.groupPoolList;
    }

    public void setGroupList(List<Group> list) {
        // The list is not copied; later edits in this view change the caller's list.
        mGroupAdapter.setGroupList(list);
    }

    // 群組列表適配器, 提供設定移動, 刪除
    public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {

        /**
         * Shared by every row: the TextWatcher of whichever row was typed in last writes its
         * position into sort and its text into name.
         */
        public Group lastGroup = new Group();
        private List<Group> groupPoolList;
        public ItemTouchHelper itemTouchHelper;
        /**
         * While non-null, an error dialog is showing and no second one is built. The restore
         * methods set it back to null.
         */
        private MessageDialog dialog;

        private GroupAdapter() {
        }

        public void addGroup(Group group) {
            if (group == null) {
                return;
            }
            groupPoolList.add(group);
            mGroupAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return groupPoolList.size();
        }

        // 名稱重複(需區分大小寫)
        public boolean isGroupExist(String groupName) {
            // Matching uses String.equals, so "Work" and "work" count as different names.
            for (Group group : groupPoolList) {
                if (group.name.equals(groupName)) {
                    return true;
                }
            }
            return false;
        }

        // 設定群組列表
        public void setGroupList(List<Group> groupPoolList) {
            // The reference is kept as is, so swaps, removals and renames apply to the caller's
            // list.
            this.groupPoolList = groupPoolList;
            mGroupAdapter.notifyDataSetChanged();
        }

        // 更新群組名稱
        public void updateGroupName() {
            try {
                // Reads the name currently stored at lastGroup.sort. If that index is out of range
                // the exception is swallowed below and nothing changes.
                String oldName = mGroupAdapter.groupPoolList.get(mGroupAdapter.lastGroup.sort).name;
                // Three checks must all pass before the name is written: the typed text is not
                // empty, it differs from the stored name, and no group already has it. For
                // example, typing "B" into row 0 of ["A","B"] fails the duplicate check, so row 0
                // keeps "A".
                if (!AppUtil.isEmpty(mGroupAdapter.lastGroup.name) &&
                        !oldName.equals(mGroupAdapter.lastGroup.name) &&
                        !mGroupAdapter.isGroupExist(mGroupAdapter.lastGroup.name)) {
                    mGroupAdapter.groupPoolList.get(mGroupAdapter.lastGroup.sort).name = mGroupAdapter.lastGroup.name;
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {

            final Group group = groupPoolList.get(position);
            // The list index is written into the group here, so sort only matches the list order
            // after a bind. That is why a drop triggers a full rebind.
            group.sort = position;
            // The tag holds the watcher from this holder's previous bind. Removing it before
            // setText stops the old watcher from recording this text under the old position.
            if (holder.editText.getTag() instanceof TextWatcher) {
                holder.editText.removeTextChangedListener((TextWatcher) holder.editText.getTag());
            }
            holder.editText.setText(group.name);

            // 群組名稱編輯
            holder.editText.setOnEditorActionListener((v, actionId, event) -> {
                // 按下 Enter 或完成鍵時取消焦點
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    holder.editText.clearFocus();
                }
                return false;
            });

            // 群組名稱編輯狀態改變
            holder.editText.setOnFocusChangeListener((v, hasFocus) -> {

                // Unchanged text needs no check. This also covers gaining focus, since the text
                // then still equals the stored name.
                if (holder.editText.getText().toString().equals(group.name)) {
                    return;
                }

                if (!hasFocus) {
                    // 名稱不可空白
                    if (AppUtil.isEmpty(holder.editText.getText().toString())) {
                        if (dialog == null) {
                            // 自訂對話框
                            dialog = new MessageDialog(mContext);
                            String message = mContext.getString(R.string.alert_add_group_empty_error);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false); //點背景不消失
                            dialog.setButtonText(mContext.getString(R.string.alert_button_ok));
                            dialog.setTitle(mContext.getString(R.string.alert_title_error));
                            dialog.setMessage(message);
                            dialog.closeButton.setVisibility(View.INVISIBLE);
                            // kind 0: restoreNameAfterEmptyError.
                            dialog.setOnClickListener(new GroupItemClickListener(this, holder, group, 0));
                            dialog.show();
                        }
                        return;
                    }
                    // 名稱不可重複(需區分大小寫)
                    if (isGroupExist(holder.editText.getText().toString())) {
                        if (dialog == null) {
                            // 自訂對話框
                            dialog = new MessageDialog(mContext);
                            String message = mContext.getString(R.string.alert_add_group_repeat_error);
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false); //點背景不消失
                            dialog.setButtonText(mContext.getString(R.string.alert_button_ok));
                            dialog.setTitle(mContext.getString(R.string.alert_title_error));
                            dialog.setMessage(message);
                            dialog.closeButton.setVisibility(View.INVISIBLE);
                            // kind 1: restoreNameAfterRepeatError.
                            dialog.setOnClickListener(new GroupItemClickListener(this, holder, group, 1));
                            dialog.show();
                        }
                        return;
                    }
                    // Passed both checks, so the name is written straight into the group object
                    // shared with the list.
                    group.name = holder.editText.getText().toString();
                }
            });

            // 群組名稱文字改變
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Recreates the shared record if it has been cleared, so the lines below can
                    // write to it.
                    if (mGroupAdapter.lastGroup == null) {
                        mGroupAdapter.lastGroup = new Group();
                    }
                    // The position is captured at bind time, which is why rows are rebound after
                    // moves and deletes.
                    mGroupAdapter.lastGroup.sort = position;
                    mGroupAdapter.lastGroup.name = s.toString();
                }
            };
            // The watcher is added after setText, so filling in the bound name does not count as a
            // user edit.
            holder.editText.addTextChangedListener(watcher);
            // Saved on the view so the next bind of this holder can remove it.
            holder.editText.setTag(watcher);

            // 移動
            holder.moveImg.setOnLongClickListener(new ItemLongClickListener(this, holder, 0));

            // 刪除
            // kind 0 selects deleteGroupAt; position is fixed at bind time.
            holder.deleteImg.setOnClickListener(new ItemClickListener(this, position, 0));
        }

        // called from ItemLongClickListener
        public static boolean startDragOnLongPress(GroupAdapter adapter, GroupViewHolder holder, View v) {
            // Commits any pending typed name while lastGroup.sort still points at the right row,
            // before the drag changes positions.
            adapter.updateGroupName();
            adapter.itemTouchHelper.startDrag(holder);
            // Returning true consumes the long press.
            return true;
        }

        // called from ItemClickListener
        public static void deleteGroupAt(GroupAdapter adapter, int position, View v) {
            // The pending name is committed before removal, because afterwards lastGroup.sort
            // would point at a shifted row.
            adapter.updateGroupName();
            // A position outside the current list size is ignored.
            if (adapter.groupPoolList.size() > position) {
                adapter.groupPoolList.remove(position);
                adapter.notifyItemRemoved(position);
                // Rebinds the shifted rows so their captured positions and sort values are
                // updated. For example, deleting index 1 of three rows moves the old index 2 to 1,
                // and rebinding gives it position 1.
                adapter.notifyItemRangeChanged(position, adapter.getItemCount());
            }
        }

        // called from GroupItemClickListener, kind 0
        public static void restoreNameAfterEmptyError(GroupAdapter adapter, GroupViewHolder holder, Group group, View v) {
            // Dismissing and clearing the field lets the next error show a fresh dialog.
            adapter.dialog.dismiss();
            adapter.dialog = null;
            holder.editText.clearFocus();
            // Putting back the stored name fires this row's watcher, so lastGroup gets the same
            // name and a later updateGroupName sees no change to commit.
            holder.editText.setText(group.name);
        }

        // called from GroupItemClickListener, other kinds
        public static void restoreNameAfterRepeatError(GroupAdapter adapter, GroupViewHolder holder, Group group, View v) {
            adapter.dialog.dismiss();
            adapter.dialog = null;
            holder.editText.clearFocus();
            // Same steps as the empty-name case: dismiss and forget the dialog, then put the
            // stored name back into the field.
            holder.editText.setText(group.name);
        }

        @NonNull
        @Override
        public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder gets a new LinearLayout, which GroupViewHolder fills and casts back.
            return new GroupViewHolder(new LinearLayout(mContext));
        }

        public class GroupViewHolder extends RecyclerView.ViewHolder {

            public ImageView deleteImg;
            public ImageView moveImg;
            public EditText editText;

            public GroupViewHolder(@NonNull View itemView) {
                super(itemView);
                ResizeUtil resizeUtil = new ResizeUtil(mContext);

                // The cast relies on onCreateViewHolder always passing a LinearLayout.
                LinearLayout mRecyclerLinearLayout = (LinearLayout) itemView;
                mRecyclerLinearLayout.setOrientation(HORIZONTAL);
                itemView.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));

                LayoutParams layoutParams;
                layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(
                        Utils.convertDpToPixel(10, mContext),
                        Utils.convertDpToPixel(10, mContext),
                        0,
                        Utils.convertDpToPixel(10, mContext));
                layoutParams.weight = 1f;

                // The inner row holds the delete icon and the name field on the themed item
                // background. It takes weight 1 so the move icon sits outside it at the right
                // edge.
                LinearLayout mLineLinearLayout = new LinearLayout(mContext);
                mLineLinearLayout.setOrientation(HORIZONTAL);
                mLineLinearLayout.setBackground(GalaxySetting.Factory.getDrawable("編輯自選清單群組列表項目_d"));
                mRecyclerLinearLayout.addView(mLineLinearLayout, layoutParams);

                // 刪除
                layoutParams = new LayoutParams(
                        resizeUtil.scaleX(17),
                        resizeUtil.scaleX(17));
                layoutParams.setMargins(
                        Utils.convertDpToPixel(10, mContext),
                        Utils.convertDpToPixel(10, mContext),
                        Utils.convertDpToPixel(10, mContext),
                        Utils.convertDpToPixel(10, mContext));
                layoutParams.gravity = Gravity.CENTER;

                deleteImg = new ImageView(mContext);
                deleteImg.setImageResource(GalaxySetting.Factory.getImageOrColor("自選刪除_m"));
                mLineLinearLayout.addView(deleteImg, layoutParams);

                // 文字編輯
                layoutParams = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                // Weight 1 makes the name field fill the inner row beside the delete icon.
                layoutParams.weight = 1f;
                layoutParams.gravity = Gravity.CENTER;

                editText = new EditText(mContext);
                editText.setTextColor(GalaxySetting.Factory.getImageOrColor("編輯自選清單群組列表文字_c"));
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // The field has a transparent background so the inner row's item background shows
                // through.
                editText.setBackgroundColor(Color.TRANSPARENT);
                editText.setSingleLine();
                mLineLinearLayout.addView(editText, layoutParams);
                GalaxySetting.Style.setMiddleBoldText(editText);

                // 移動
                layoutParams = new LayoutParams(
                        resizeUtil.scaleX(24),
                        resizeUtil.scaleX(24));
                layoutParams.setMargins(
                        Utils.convertDpToPixel(10, mContext),
                        Utils.convertDpToPixel(10, mContext),
                        Utils.convertDpToPixel(10, mContext),
                        Utils.convertDpToPixel(10, mContext));
                layoutParams.gravity = Gravity.CENTER;

                moveImg = new ImageView(mContext);
                moveImg.setImageResource(GalaxySetting.Factory.getImageOrColor("編輯自選清單移動_m"));
                // The move icon is added to the outer row, not the inner one, so it stays outside
                // the item background.
                mRecyclerLinearLayout.addView(moveImg, layoutParams);
            }
        }
    }

}
