/*
 * Drives a RecyclerView of favorite group tabs, tracking the selected tab in currentPosition and
 * whether edit mode shows delete icons and allows dragging. Each bind creates fresh
 * GroupClickListener and AdapterLongClickListener objects that carry the bound position. These
 * call back through the static selectGroup, deleteGroup and startGroupDrag helpers into the
 * private handlers, which report to the optional Listener. Reorders arrive from outside through
 * notifyMove. Views are built in code, with theme colors and images looked up by key from
 * GalaxySetting.
 */
package com.talrevex.base.view.object.favorite;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.base.view.R;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.basechart.base.Utils;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.TabItemViewHolder> {

	public interface Listener {

		void onClick(Group group);

		void onDelete(Group group);
	}

	/**
	 * Index of the selected tab in mGroupList. It starts at 0, so the first group is selected, and
	 * it is kept in step with removals and moves.
	 */
	private int currentPosition = 0;
	private Context mContext;
	private Listener listener;
	public List<Group> mGroupList = new ArrayList<>();
	private boolean isEditMode = false;

	/**
	 * Must be assigned from outside before a long press in edit mode, because beginDragIfEditing
	 * calls it directly.
	 */
	public ItemTouchHelper itemTouchHelper;

	public GroupAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public Group getCurrentGroup() {
		// Returns null instead of throwing when the list is empty or currentPosition is out of
		// range.
		try {
			return mGroupList.get(currentPosition);
		} catch (Exception e) {
			return null;
		}
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	@Override
	public int getItemCount() {
		return mGroupList.size();
	}

	public List<Group> getList() {
		return mGroupList;
	}

	/**
	 * Keeps the selection on the same group after a drag moves a row from index from to index to.
	 * Example: moving row 2 to 0 while row 0 is selected moves the selection to 1, and moving row
	 * 1 to 3 while row 3 is selected moves it to 2.
	 */
	public void notifyMove(int from, int to) {
		if (currentPosition == from) currentPosition = to;
		else if (currentPosition == to && currentPosition < from) currentPosition = currentPosition + 1;
		else if (currentPosition == to && currentPosition > from) currentPosition = currentPosition - 1;
		notifyItemMoved(from, to);
	}

	public void remove(Group group) {
		mGroupList.remove(group);
		notifyDataSetChanged();
	}

	/**
	 * Keeps the caller's list object itself and leaves currentPosition unchanged.
	 */
	public void set(List<Group> groupList) {
		mGroupList = groupList;
		notifyDataSetChanged();
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
		notifyDataSetChanged();
	}

	public void setEditMode(boolean editMode) {
		isEditMode = editMode;
		notifyDataSetChanged();
	}

	public void setListener(Listener favoriteGroupListener) {
		listener = favoriteGroupListener;
	}

	public static void deleteGroup(int position, View view, Group group, GroupAdapter adapter) {
		adapter.removeGroupAt(position, group, view);
	}

	public static void selectGroup(int position, View view, Group group, GroupAdapter adapter) {
		adapter.chooseGroup(group, position, view);
	}

	public static boolean startGroupDrag(GroupAdapter adapter, TabItemViewHolder holder, View view) {
		return adapter.beginDragIfEditing(holder, view);
	}

	/**
	 * The old and new rows are marked changed before currentPosition is updated. The rebind runs
	 * on the next layout pass, when the new value is already set, so the old row repaints as
	 * unselected and the new one as selected.
	 */
	private void chooseGroup(Group group, int position, View v) {
		if (listener != null) {
			listener.onClick(group);
		}
		notifyItemChanged(currentPosition);
		notifyItemChanged(position);
		currentPosition = position;
	}

	/**
	 * Moves the selection down when an earlier row goes, so it stays on the same group: with tab 3
	 * selected, deleting tab 1 leaves the selection at 2. Rebinding every row from position onward
	 * refreshes their captured positions and sort numbers.
	 */
	private void removeGroupAt(int position, Group group, View v) {
		if (position < currentPosition) currentPosition--;
		mGroupList.remove(position);
		notifyItemRemoved(position);
		notifyItemRangeChanged(position, getItemCount());
		if (listener != null) listener.onDelete(group);
	}

	/**
	 * Returns true in every case, so the long press is consumed whether or not a drag starts.
	 */
	private boolean beginDragIfEditing(TabItemViewHolder holder, View v) {
		if (isEditMode) {
			itemTouchHelper.startDrag(holder);
		}
		return true;
	}

	@Override
	public void onBindViewHolder(@NonNull TabItemViewHolder holder, int position) {
		// Writes the 1-based display order into the group on every bind, so after a move the sort
		// field follows the new order once the rows rebind.
		Group group = mGroupList.get(position);
		group.sort = position + 1;
		holder.textView.setText(group.name);
		holder.deleteButton.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
		if (position != currentPosition) {
			holder.textView.setTextColor(GalaxySetting.Factory.getImageOrColor("自選群組列表未選取_c"));
			holder.itemView.setBackgroundResource(R.drawable.bg_fav_group_unclick);
		} else {
			holder.textView.setTextColor(GalaxySetting.Factory.getImageOrColor("自選群組列表選取_c"));
			holder.itemView.setBackgroundResource(R.drawable.bg_fav_group_click);
		}
		// The listeners are recreated on every bind because they carry the position, which changes
		// as rows move or are removed.
		holder.itemView.setOnClickListener(new GroupClickListener(this, group, position));
		holder.deleteButton.setOnClickListener(new GroupClickListener(this, position, group));
		holder.itemView.setOnLongClickListener(new AdapterLongClickListener(this, holder, 0));
		// The first five tabs get ids from the R.id fields favorite_group_N and
		// favorite_group_N_remove, found by reflection. A missing field only prints its stack
		// trace.
		if (position < 5) {
			try {
				holder.textView.setId(R.id.class.getField(String.format("favorite_group_%s", position)).getInt(
										  null
									  ));
				holder.deleteButton.setId(R.id.class.getField(String.format("favorite_group_%s_remove", position)).getInt(
											  null
										  ));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@NonNull
	@Override
	public TabItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Supplies a bare LinearLayout each time, so the holder builds the vertical LinearLayout
		// form of the row.
		return new TabItemViewHolder(new LinearLayout(mContext));
	}

	public class TabItemViewHolder extends RecyclerView.ViewHolder {

		protected TextView textView;
		protected ImageView deleteButton;
		protected View itemLayout;

		public TabItemViewHolder(@NonNull View itemView) {
			super(itemView);
			// Chooses the layout builder by the root's type. A root that is neither a
			// RelativeLayout nor a LinearLayout fails the cast.
			if (itemView instanceof RelativeLayout) setView((RelativeLayout) itemView);
			else setView((LinearLayout) itemView);
		}

		/**
		 * Centers a 38dp-high horizontal row in the root. The name is padded 10dp on each side,
		 * and a 20dp delete icon sits inline after it, hidden until edit mode.
		 */
		private void setView(LinearLayout root) {
			LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setLayoutParams(rootParams);
			root.setMinimumWidth(Utils.convertDpToPixel(50, mContext));
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.convertDpToPixel(38, mContext));
			itemParams.gravity = Gravity.CENTER;
			itemLayout = new LinearLayout(mContext);
			((LinearLayout) itemLayout).setOrientation(LinearLayout.HORIZONTAL);
			root.addView(itemLayout, itemParams);
			LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			cParams.gravity = Gravity.CENTER;
			textView = new TextView(mContext);
			textView.setPadding(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);
			textView.setTextColor(GalaxySetting.Factory.getImageOrColor("自選群組列表未選取_c"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textView.setGravity(Gravity.CENTER);
			GalaxySetting.Style.setMiddleBoldText(textView);
			((LinearLayout) itemLayout).addView(textView, cParams);
			LinearLayout.LayoutParams delParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(20, mContext),
					Utils.convertDpToPixel(20, mContext));
			delParams.setMargins(0, 0, Utils.convertDpToPixel(10, mContext), 0);
			delParams.gravity = Gravity.CENTER_VERTICAL;
			deleteButton = new ImageView(mContext);
			deleteButton.setImageResource(GalaxySetting.Factory.getImageOrColor("自選刪除_m"));
			deleteButton.setVisibility(View.GONE);
			((LinearLayout) itemLayout).addView(deleteButton, delParams);
		}

		/**
		 * Centers the name row with 20dp side padding. The 20dp delete icon is pinned to the
		 * root's top right corner, so it sits over the tab rather than beside the text.
		 */
		private void setView(RelativeLayout root) {
			final RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			root.setLayoutParams(rootParams);
			root.setMinimumWidth(Utils.convertDpToPixel(50, mContext));
			final RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.convertDpToPixel(38, mContext));
			itemParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			itemLayout = new LinearLayout(mContext);
			((LinearLayout) itemLayout).setOrientation(LinearLayout.HORIZONTAL);
			root.addView(itemLayout, itemParams);
			final LinearLayout.LayoutParams cParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			cParams.gravity = Gravity.CENTER;
			textView = new TextView(mContext);
			textView.setPadding(Utils.convertDpToPixel(20, mContext), 0, Utils.convertDpToPixel(20, mContext), 0);
			textView.setTextColor(GalaxySetting.Factory.getImageOrColor("自選群組列表未選取_c"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textView.setGravity(Gravity.CENTER);
			((LinearLayout) itemLayout).addView(textView, cParams);
			GalaxySetting.Style.setBoldText(textView);
			final RelativeLayout.LayoutParams removeParams = new RelativeLayout.LayoutParams(Utils.convertDpToPixel(20, mContext),
					Utils.convertDpToPixel(20, mContext));
			removeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			removeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			deleteButton = new ImageView(mContext);
			deleteButton.setImageResource(GalaxySetting.Factory.getImageOrColor("自選刪除_m"));
			deleteButton.setVisibility(View.GONE);
			root.addView(deleteButton, removeParams);
		}
	}
}
