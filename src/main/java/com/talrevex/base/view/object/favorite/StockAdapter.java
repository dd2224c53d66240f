/*
 * Drives the favorite stock list in a RecyclerView and leaves row creation, content binding and
 * recycling to a BaseRecycleViewHolderBuilder. That builder must be set through
 * setViewHolderFactory before the RecyclerView asks for holders. The adapter itself owns the
 * delete button, the row click and the long-press drag. In Half_Page view it keeps one row
 * highlighted through currentPosition, and when that row is rebound outside sort mode it clicks
 * itself through the same listener a tap uses. Edit mode shows the delete buttons and lets
 * itemTouchHelper start drags.
 */
package com.talrevex.base.view.object.favorite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.base.view.R;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.utils.DelayClickListener;

import java.util.ArrayList;
import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<BaseRecycleLayout> {

	public interface Listener {

		void onClick(BaseStockData stockData);

		void onDelete(BaseStockData stockData);
	}

	public interface HalfPageItemClickListener {

		void itemOnClick(BaseStockData stockData, View itemLayout, int position);
	}

	private Context mContext;
	private Listener listener;
	public List<BaseStockData> mStockDataList = new ArrayList<>();
	private boolean isEditMode = false;
	private BaseStockData currentStockData;
	private int currentType;
	/**
	 * Row view last highlighted by a click. It is kept so its background can be cleared when
	 * another row is chosen.
	 */
	private View preView = null;

	public ItemTouchHelper itemTouchHelper;
	private BaseRecycleViewHolderBuilder builder;
	private FavoriteViewType favoriteViewType;
	/**
	 * -1 means no row is selected, so no row matches during Half_Page binding and none is
	 * highlighted.
	 */
	private int currentPosition = -1;
	/**
	 * Set only in Half_Page view, by set. While it is true, binding highlights the selected row
	 * without clicking it.
	 */
	private boolean sortMode = false;

	public StockAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public static boolean startStockDrag(StockAdapter adapter, BaseRecycleLayout stockHolder, View view) {
		return adapter.beginDragIfEditing(stockHolder, view);
	}

	private void itemOnClick(BaseStockData stockData, View itemLayout, int position) {
		if (preView != null)
			preView.setBackgroundResource(0);
		itemLayout.setBackground(GalaxySetting.Factory.getDrawable("自選個股項目點擊_d"));
		preView = itemLayout;
		currentStockData = stockData;
		currentPosition = position;
	}

	private boolean beginDragIfEditing(BaseRecycleLayout stockHolder, View v) {
		if (isEditMode) {
			itemTouchHelper.startDrag(stockHolder);
		}
		return true;
	}

	public void add(BaseStockData stockData) {
		mStockDataList.add(stockData);
		this.notifyDataSetChanged();
	}

	public void clearItemSelected() {
		if (preView != null)
			preView.setBackgroundResource(0);
		preView = null;
		currentStockData = null;
		currentPosition = -1;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	@Override
	public int getItemCount() {
		return mStockDataList.size();
	}

	public List<BaseStockData> getList() {
		return mStockDataList;
	}

	public void remove(BaseStockData stockData) {
		mStockDataList.remove(stockData);
		this.notifyDataSetChanged();
	}

	/**
	 * A null list becomes an empty one. In Half_Page view, a sorted refresh follows the selected
	 * stock to its new index (for example from 4 to 1), gives -1 if the stock is gone, and gives 0
	 * if none was chosen. An unsorted refresh picks row 0 only when nothing is selected.
	 */
	public void set(boolean isSort, List<BaseStockData> stockDataList) {
		if (stockDataList == null) stockDataList = new ArrayList<>();
		mStockDataList = stockDataList;
		if (favoriteViewType == FavoriteViewType.Half_Page) {
			sortMode = isSort;
			if (isSort) setDefaultItem(currentStockData != null ? stockDataList.indexOf(currentStockData) : 0);
			else if (currentPosition == -1) setDefaultItem(0);
		}
		this.notifyDataSetChanged();
	}

	public void setCurrentType(int currentType) {
		this.currentType = currentType;
	}

	public void setDefaultItem(int position) {currentPosition = position;}

	public void setEditMode(boolean editMode) {
		isEditMode = editMode;
		this.notifyDataSetChanged();
	}

	public void setFavoriteViewType(FavoriteViewType type) {
		this.favoriteViewType = type;
	}

	public void setListener(Listener favoriteStockListener) {
		listener = favoriteStockListener;
	}

	public void setViewHolderFactory(BaseRecycleViewHolderBuilder viewHolderBuilder) {
		builder = viewHolderBuilder;
	}

	@Override
	public void onBindViewHolder(@NonNull BaseRecycleLayout holder, int position) {
		final BaseStockData stockData = mStockDataList.get(position);
		builder.onBindViewHolder(this, holder, stockData, position);
		holder.deleteButton.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
		holder.deleteButton.setOnClickListener(new DelayClickListener(1500) {
			@Override
			public void onNClick(View v) {
				if (!isEditMode) return;
				try {
					// The selection shifts after the removal: with row 3 selected, deleting row 3
					// or row 1 both leave row 2 selected, and deleting row 0 while it is selected
					// keeps 0.
					mStockDataList.remove(position);
					notifyItemRemoved(position);
					notifyItemRangeChanged(Math.max(0, position - 1), getItemCount());
					listener.onDelete(stockData);
					if (position == currentPosition)
						setDefaultItem(Math.max(0, position - 1));
					else if (position < currentPosition)
						setDefaultItem(currentPosition - 1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		holder.itemView.setOnClickListener(new DelayClickListener(1500) {
			@Override
			public void onNClick(View v) {
				// In edit mode on All_Page, a tap on the row acts as a tap on its delete button.
				// Otherwise the listener is told of the stock and the row is highlighted.
				if (isEditMode && favoriteViewType == FavoriteViewType.All_Page) holder.deleteButton.callOnClick();
				else {
					listener.onClick(stockData);
					itemOnClick(stockData, v, position);
				}
			}
		});
		holder.itemView.setOnLongClickListener(new AdapterLongClickListener(this, holder, 1));
		if (favoriteViewType == FavoriteViewType.Half_Page) {
			if (position == currentPosition) {
				holder.itemView.setBackground(
						GalaxySetting.Factory.getDrawable("自選個股項目點擊_d"));
				// Calls the row's click listener set above, which is the same path a user tap
				// takes.
				if (!sortMode) holder.itemView.callOnClick();
			} else holder.itemView.setBackgroundResource(0);
		}
		// The first six rows get favorite_stock_N ids by reflection, and any lookup failure is
		// only printed.
		if (position < 6) {
			try {
				holder.itemView.setId(R.id.class.getField(String.format("favorite_stock_%s", position)).getInt(null));
				holder.deleteButton.setId(R.id.class.getField(String.format("favorite_stock_%s_remove", position)).getInt(
											  null
										  ));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@NonNull
	@Override
	public BaseRecycleLayout onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return builder.createViewHolder(currentType);
	}

	@Override
	public void onViewRecycled(@NonNull BaseRecycleLayout holder) {
		super.onViewRecycled(holder);
		builder.onViewRecycled(holder);
	}
}
