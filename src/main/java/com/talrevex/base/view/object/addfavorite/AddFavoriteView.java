/*
 * Builds in code a popup for adding a batch of stocks to favorite groups. The popup has a title
 * with a close icon, a field for a new group name, and a scrolling area with a selectable group
 * list above a two-column grid of pending stocks, followed by a confirm button. The owner fills it
 * through setGroupList and setStockList and later reads back the ticked groups and the stocks
 * still left in the grid. The two inner adapters share state: each group row checks the stock
 * adapter's count to decide whether the group is full, and deleting a stock makes every group row
 * rebind.
 */
package com.talrevex.base.view.object.addfavorite;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.adapter.ItemClickListener;
import com.talrevex.base.view.R;
import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.base.view.domain.Group;
import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.object.base.BaseRelativeLayout;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.basechart.base.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 加入自選UI元件
 * 
 */
public class AddFavoriteView extends BaseRelativeLayout {
	
	/**
	 * Two-column grid of pending stocks; setStockList resets its height from the stock count.
	 */
	private RecyclerView stockListView;
	/**
	 * Created in setView and filled in setButton, so setView must run before setButton.
	 */
	private LinearLayout buttonLayout;
	/**
	 * Vertical container inside the scroll view; setContent adds the group list first and the
	 * stock grid below it.
	 */
	private LinearLayout content;
	private GroupAdapter groupAdapter;
	private StockAdapter stockAdapter;
	/**
	 * No click listener is set on it in this class; the owner of the view has to attach one.
	 */
	public TextView okButton;
	public ImageView closeButton;
	/**
	 * GroupAdapter.refresh disables this field and swaps its hint for an error once there are 20
	 * or more groups.
	 */
	public EditText newGroupName;
	
	public AddFavoriteView(Context context) {
		super(context, ResourceTag.批次加入自選PopUp);
		
		// The order is required: setView creates content and buttonLayout, and setContent and
		// setButton add their views into them.
		setView();
		setContent();
		setButton();
	}
	
	private void setButton() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				mResizeUtil.scaleY(44));
		// Insets the button by 20 scaled units on the left, right and bottom, with no top margin
		// because buttonLayout already sits 20 dp below the scroll view.
		layoutParams.setMargins(mResizeUtil.scaleX(20), 0, mResizeUtil.scaleX(20), mResizeUtil.scaleX(20));
		layoutParams.gravity = Gravity.CENTER;
		
		//確定鍵
		okButton = new TextView(mContext);
		okButton.setGravity(Gravity.CENTER);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		okButton.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup\u6309\u92151_c"));
		okButton.setBackground(GalaxySetting.Factory.getDrawable("Popup\u6309\u92151_d"));
		okButton.setText(R.string.dialog_button_ok);
		buttonLayout.addView(okButton, layoutParams);
		GalaxySetting.Style.setMiddleBoldText(okButton);
	}
	
	private void setContent() {
		// Nested scrolling is turned off so the outer ScrollView handles all scrolling and the
		// list lays out at its full wrap-content height.
		RecyclerView groupList = new RecyclerView(mContext);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext,
				DividerItemDecoration.VERTICAL);
		groupList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		groupAdapter = new GroupAdapter();
		groupList.setAdapter(groupAdapter);
		groupList.addItemDecoration(dividerItemDecoration);
		groupList.setNestedScrollingEnabled(false);
		content.addView(groupList, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// These are only initial params; setStockList replaces them with a fixed height worked out
		// from the row count.
		LinearLayout.LayoutParams stockListParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		stockListParams.setMargins(0, Utils.convertDpToPixel(10, mContext),
				0, Utils.convertDpToPixel(10, mContext));
		stockListParams.weight = 1;
		stockAdapter = new StockAdapter();
		stockListView = new RecyclerView(mContext);
		// Two stocks per row, which is why setStockList counts rows as half the number of stocks.
		stockListView.setLayoutManager(new GridLayoutManager(mContext, 2));
		stockListView.setAdapter(stockAdapter);
		stockListView.setNestedScrollingEnabled(false);
		stockListView.setAnimation(null);
		content.addView(stockListView, stockListParams);
	}
	
	private void setView() {
		// The outer view fills its parent with a backdrop colour, and the dialog body is a panel
		// centred on it.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		baseView.setLayoutParams(layoutParams);
		baseView.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("Popup\u906e\u7f69\u80cc\u666f_c"));
		
		// The panel is 320 scaled units wide and as tall as its content. The children below are
		// chained with BELOW rules by id, so each id must be set before a later child refers to
		// it.
		RelativeLayout main = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
				mResizeUtil.scaleX(320),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		main.setId(R.id.favorite_layout);
		main.setGravity(Gravity.CENTER);
		main.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("Popup\u80cc\u666f_c"));
		baseView.addView(main, mainParams);
		
		//標題佈局
		RelativeLayout.LayoutParams title1Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				mResizeUtil.scaleY(50));
		title1Params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		TextView addFavoriteTitle = new TextView(mContext);
		addFavoriteTitle.setText(R.string.add_favorite_title);
		addFavoriteTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		addFavoriteTitle.setTypeface(null, Typeface.BOLD);
		addFavoriteTitle.setId(R.id.favorite_title);
		addFavoriteTitle.setGravity(Gravity.CENTER);
		addFavoriteTitle.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup\u6a19\u984c_c"));
		addFavoriteTitle.setBackgroundColor(GalaxySetting.Factory.getImageOrColor("Popup\u6a19\u984c\u80cc\u666f_c"));
		main.addView(addFavoriteTitle, title1Params);

		//關閉按鈕
		RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
				mResizeUtil.scaleX(20),
				mResizeUtil.scaleX(20));
		// Pins the icon to the panel's right edge, 10 scaled units down and 10 dp in. It is added
		// after the title, so it draws on top of the title row.
		layoutParams3.addRule(RelativeLayout.START_OF, addFavoriteTitle.getId());
		layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams3.setMargins(
				0,
				mResizeUtil.scaleY(10),
				Utils.convertDpToPixel(10, mContext),
				0);
		closeButton = new ImageView(mContext);
		closeButton.setId(R.id.favorite_close);
		closeButton.setImageResource(GalaxySetting.Factory.getImageOrColor("Popup\u95dc\u9589_m"));
		main.addView(closeButton, layoutParams3);

		//自訂群組
		RelativeLayout.LayoutParams addGroupParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		addGroupParams.setMargins(mResizeUtil.scaleX(10),
				Utils.convertDpToPixel(10, mContext),
				mResizeUtil.scaleX(10),
				0);
		addGroupParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Placed directly under the title by the title's id.
		addGroupParams.addRule(RelativeLayout.BELOW, addFavoriteTitle.getId());
		newGroupName = new EditText(mContext);
		newGroupName.setId(R.id.favorite_group_edit);
		newGroupName.setPadding(
				mResizeUtil.scaleX(10),
				Utils.convertDpToPixel(5, mContext),
				mResizeUtil.scaleX(5),
				Utils.convertDpToPixel(5, mContext));
		newGroupName.setHint(R.string.add_favorite_hint);
		newGroupName.setHintTextColor(GalaxySetting.Factory.getImageOrColor("\u8f38\u5165\u6846\u63d0\u793a_c"));
		newGroupName.setTextColor(GalaxySetting.Factory.getImageOrColor("\u8f38\u5165\u6846\u6587\u5b57_c"));
		newGroupName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		newGroupName.setSingleLine();
		newGroupName.setBackground(GalaxySetting.Factory.getDrawable("\u8f38\u5165\u6846\u80cc\u666f_d"));
		main.addView(newGroupName, addGroupParams);
		GalaxySetting.Style.setBoldText(newGroupName);

		//群組列表
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				mResizeUtil.scaleY(380));
		layoutParams1.setMargins(
				0,
				Utils.convertDpToPixel(10, mContext),
				0,
				Utils.convertDpToPixel(10, mContext));
		layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams1.addRule(RelativeLayout.BELOW, newGroupName.getId());
		ScrollView scrollView = new ScrollView(mContext);
		scrollView.setId(R.id.favorite_content);
		main.addView(scrollView, layoutParams1);
		
		//內容
		content = new LinearLayout(mContext);
		content.setPadding(mResizeUtil.scaleX(10), 0, mResizeUtil.scaleX(10), 0);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		scrollView.addView(content,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));

		buttonLayout = new LinearLayout(mContext);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		buttonLayout.setId(R.id.favorite_button);
		RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams4.setMargins(0, Utils.convertDpToPixel(20, mContext), 0, 0);
		// Anchored below the scroll view by its id, which was set when the scroll view was
		// created.
		layoutParams4.addRule(RelativeLayout.BELOW, scrollView.getId());
		main.addView(buttonLayout, layoutParams4);
	}
	
	/**
	 * Returns the same list object that was last passed to setGroupList, not a copy.
	 */
	public List<Group> getGroupList() {
		return groupAdapter.groupList;
	}
	
	/**
	 * Returns the adapter's live list of ticked groups, in the order they were ticked.
	 */
	public List<Group> getSelectedGroupList() {
		return groupAdapter.getSelectedGroupList();
	}
	
	/**
	 * Returns the adapter's own copy, which reflects any deletions made in the grid since
	 * setStockList.
	 */
	public List<SearchResult> getStockList() {
		return stockAdapter.stocks;
	}
	
	public void setGroupList(List<Group> groupList) {
		groupAdapter.refresh(groupList);
	}
	
	/**
	 * The list must not be null, because its size drives the grid height.
	 */
	public void setStockList(List<SearchResult> stockList) {
		stockAdapter.refresh(stockList);

		// Rows are half the count, rounded half up: 3 stocks give round(1.5) = 2 rows, 1 gives 1,
		// and 0 gives 0, which makes the grid zero height.
		int listRows = (int) Math.round(stockList.size() * 0.5);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				mResizeUtil.scaleY(48) * listRows);
		layoutParams.setMargins(0, Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext));
		layoutParams.weight = 1;

		// The height stays as computed here; onStockDeleteClick does not change these params, so
		// the grid keeps its height after deletions.
		stockListView.setLayoutParams(layoutParams);
	}
	
	/**
	 * Lists groups, each with a select toggle. The selection is kept in selectedGroupList by Group
	 * equality, and each row reads the stock adapter's size to decide whether its group is full.
	 */
	public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {
		
		public List<Group> groupList = new ArrayList<>();
		/**
		 * Membership is checked with contains and remove, so it relies on Group's equals.
		 */
		public List<Group> selectedGroupList = new ArrayList<>();
		
		public GroupAdapter() {}
		
		@Override
		public int getItemCount() {
			return groupList.size();
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public List<Group> getList() {
			return groupList;
		}
		
		public List<Group> getSelectedGroupList() {
			return selectedGroupList;
		}
		
		public void refresh(List<Group> groupList) {
			// At 20 or more groups the name field becomes disabled and unfocusable, and its hint
			// turns into an error message in the error colour.
			if (groupList.size() >= 20) {
				newGroupName.setEnabled(false);
				newGroupName.setFocusable(false);
				newGroupName.setHintTextColor(GalaxySetting.Factory.getImageOrColor("\u65b0\u589e\u500b\u80a1PopUp\u932f\u8aa4\u8a0a\u606f_c"));
				newGroupName.setHint(R.string.add_favorite_error);
			}
			// Keeps the caller's list by reference, unlike StockAdapter.refresh, which copies.
			this.groupList = groupList;
			notifyDataSetChanged();
		}
		
		public void clearSelectedGroupList() {
			this.selectedGroupList.clear();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			
			TextView textView;
			ImageView imageView;
			TextView statusText;


			public ViewHolder(@NonNull View itemView) {
				super(itemView);
				
				setView((RelativeLayout) itemView);
			}
			
			/**
			 * A group is full when its own stocks plus all pending stocks exceed 40. For example,
			 * 35 held plus 6 pending gives 41, which is full, while 35 plus 5 gives 40, which is
			 * not. A null group never counts as full, and a null stock list counts as empty.
			 */
			private boolean isGroupStocksMax(final Group group) {
				if (group == null) {
					return false;
				}
				
				int groupStocksSize = 0;
				
				List<BaseStockData> groupStocks = group.stockList;
				if (groupStocks != null) {
					groupStocksSize = groupStocks.size();
				}
				
				int totalStockSize = groupStocksSize + stockAdapter.stocks.size();
				
				return totalStockSize > 40;
			}
			
			/**
			 * Builds one row: the name on the left, and on the right either the select image or a
			 * status text. Binding shows only one of the two.
			 */
			private void setView(RelativeLayout itemView) {
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				itemView.setLayoutParams(layoutParams);
				itemView.setBackgroundColor(Color.TRANSPARENT);
				
				RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				textParams.setMargins(
						Utils.convertDpToPixel(10, mContext),
						Utils.convertDpToPixel(5, mContext),
						0,
						Utils.convertDpToPixel(5, mContext));
				// The image id is generated before the image is created, so the text can be laid
				// out START_OF it.
				final int imageId = View.generateViewId();
				textParams.addRule(RelativeLayout.START_OF, imageId);
				textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				textView = new TextView(mContext);
				textView.setTextColor(GalaxySetting.Factory.getImageOrColor("\u65b0\u589e\u500b\u80a1\u7fa4\u7d44\u5217\u8868\u6587\u5b57_c"));
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				itemView.addView(textView, textParams);
				GalaxySetting.Style.setBoldText(textView);
				
				RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
						Utils.convertDpToPixel(20, mContext),
						Utils.convertDpToPixel(20, mContext));
				imageParams.setMargins(0, 0, Utils.convertDpToPixel(10, mContext), 0);
				imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
				imageView = new ImageView(mContext);
				imageView.setImageResource(GalaxySetting.Factory.getImageOrColor("\u65b0\u589e\u500b\u80a1\u672a\u9078\u53d6\u5716\u7247_m"));
				imageView.setId(imageId);
				// Hidden until binding, which picks between the image and the status text.
				imageView.setVisibility(View.GONE);
				itemView.addView(imageView, imageParams);
				
				RelativeLayout.LayoutParams textStatusParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				textStatusParams.setMargins(0, 0, Utils.convertDpToPixel(10, mContext), 0);
				textStatusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				textStatusParams.addRule(RelativeLayout.CENTER_VERTICAL);
				statusText = new TextView(mContext);
				statusText.setTextColor(GalaxySetting.Factory.getImageOrColor("\u65b0\u589e\u500b\u80a1\u7fa4\u7d44\u5217\u8868\u6587\u5b57_c"));
				statusText.setGravity(Gravity.CENTER_VERTICAL);
				statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				statusText.setVisibility(View.GONE);
				GalaxySetting.Style.setBoldText(statusText);
				statusText.setId(View.generateViewId());
				// imageParams is the same object already passed to addView for the image, so this
				// rule still applies to the image.
				imageParams.addRule(RelativeLayout.START_OF, statusText.getId());
				itemView.addView(statusText, textStatusParams);
			}
			
			/**
			 * A full group shows the status text instead of the image, and that visible status
			 * text is what makes onGroupClick ignore the row. Other groups show the selected or
			 * unselected image, depending on selectedGroupList.
			 */
			public void binding(Group data) {
				textView.setText(data.name);
				
				if (isGroupStocksMax(data)) {
					imageView.setVisibility(View.GONE);
					statusText.setVisibility(View.VISIBLE);
					statusText.setText(R.string.add_stock_full);
				} else {
					if (GroupAdapter.this.selectedGroupList.contains(data)) {
						statusText.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
						imageView.setImageResource(GalaxySetting.Factory.getImageOrColor("\u65b0\u589e\u500b\u80a1\u5df2\u9078\u53d6\u5716\u7247_m"));
					} else {
						statusText.setVisibility(View.GONE);
						imageView.setVisibility(View.VISIBLE);
						imageView.setImageResource(GalaxySetting.Factory.getImageOrColor("\u65b0\u589e\u500b\u80a1\u672a\u9078\u53d6\u5716\u7247_m"));
					}
				}
			}
		}
		
		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			// Any exception while binding is printed and swallowed, so one bad row does not stop
			// the list from binding.
			try {
				Group group = groupList.get(position);
				holder.binding(group);
				// Action 0 makes MultiClickListener call handleGroupClick with this adapter, this
				// holder and this group.
				holder.itemView.setOnClickListener(new MultiClickListener(this, 0, holder, group));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public static void handleGroupClick(GroupAdapter adapter, ViewHolder holder, Group group, View v) {
			adapter.onGroupClick(holder, group, v);
		}
		
		private void onGroupClick(ViewHolder holder, Group group, View v) {
			// Clicks are ignored while the status text is visible, that is, while the group was
			// full at its last bind.
			if (holder.statusText.getVisibility() == View.VISIBLE) {
				return;
			}
			
			// Toggles the selection in place and swaps the image directly instead of rebinding the
			// row.
			if (selectedGroupList.contains(group)) {
				holder.imageView.setImageResource(GalaxySetting.Factory.getImageOrColor("\u65b0\u589e\u500b\u80a1\u672a\u9078\u53d6\u5716\u7247_m"));
				selectedGroupList.remove(group);
			} else {
				holder.imageView.setImageResource(GalaxySetting.Factory.getImageOrColor("\u65b0\u589e\u500b\u80a1\u5df2\u9078\u53d6\u5716\u7247_m"));
				selectedGroupList.add(group);
			}
		}
		
		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// Rows are plain RelativeLayouts; ViewHolder.setView fills them and sets their layout
			// params.
			RelativeLayout relativeLayout = new RelativeLayout(AddFavoriteView.this.mContext);
			return new ViewHolder(relativeLayout);
		}
	}
	
	/**
	 * Shows the pending stocks, each with a delete icon. Its list is the one getStockList returns
	 * and the one GroupAdapter reads for the 40-stock limit.
	 */
	public class StockAdapter extends RecyclerView.Adapter<StockAdapter.ViewHolder> {
		
		private List<SearchResult> stocks = new ArrayList<>();
		
		public StockAdapter() {}
		
		@Override
		public int getItemCount() {
			return stocks.size();
		}
		
		public void refresh(List<SearchResult> stocks) {
			// Copies the given items into its own list, so later deletions in the grid leave the
			// caller's list unchanged.
			this.stocks.clear();
			this.stocks.addAll(stocks);
			notifyDataSetChanged();
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			
			public TextView stock;
			public ImageView deleteButton;
			
			public ViewHolder(@NonNull View itemView) {
				super(itemView);
				
				// onCreateViewHolder always supplies a LinearLayout, so this cast holds.
				setView((LinearLayout) itemView);
			}
			
			private void setView(LinearLayout linearLayout) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(
						Utils.convertDpToPixel(5, mContext),
						Utils.convertDpToPixel(5, mContext),
						Utils.convertDpToPixel(5, mContext),
						Utils.convertDpToPixel(5, mContext));
				
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setLayoutParams(layoutParams);
				linearLayout.setPadding(
						Utils.convertDpToPixel(5, mContext),
						0,
						Utils.convertDpToPixel(5, mContext),
						0);
				linearLayout.setBackground(GalaxySetting.Factory.getDrawable("\u65b0\u589e\u500b\u80a1PopUp\u500b\u80a1\u80cc\u666f_d"));
				
				
				LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Weight 1 lets the text take all width left over after the fixed-size delete
				// icon.
				textParams.weight = 1;
				textParams.gravity = Gravity.CENTER_VERTICAL;
				stock = new TextView(mContext);
				stock.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				stock.setTextColor(GalaxySetting.Factory.getImageOrColor("\u65b0\u589e\u500b\u80a1PopUp\u500b\u80a1\u6587\u5b57_c"));
				linearLayout.addView(stock, textParams);
				GalaxySetting.Style.setBoldText(stock);
				
				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
						mResizeUtil.scaleX(20),
						mResizeUtil.scaleX(20));
				imageParams.setMargins(
						0,
						Utils.convertDpToPixel(8, mContext),
						Utils.convertDpToPixel(3, mContext),
						Utils.convertDpToPixel(8, mContext));
				deleteButton = new ImageView(mContext);
				deleteButton.setImageResource(GalaxySetting.Factory.getImageOrColor("\u65b0\u589e\u500b\u80a1PopUp\u500b\u80a1\u522a\u9664_m"));
				linearLayout.addView(deleteButton, imageParams);
			}
		}
		
		@Override
		public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
			final SearchResult result = stocks.get(position);
			// Shows the name, then the no field, separated by one space.
			holder.stock.setText(String.format("%s %s", result.name, result.no));
			
			// A new listener is created at every bind with the current position, so positions stay
			// correct only if later rows are rebound after a deletion.
			holder.deleteButton.setOnClickListener(new ItemClickListener(this, result, position, 1));
		}
		
		public static void handleStockDeleteClick(StockAdapter adapter, SearchResult result, int position, View v) {
			adapter.onStockDeleteClick(result, position, v);
		}
		
		private void onStockDeleteClick(SearchResult result, int position, View v) {
			// The stock is removed by equality, while the animation uses the given position. For
			// example, deleting position 1 of 5 leaves 4, and the range change (1, 3) rebinds
			// positions 1 to 3 so their listeners get the shifted positions.
			stocks.remove(result);
			notifyItemRemoved(position);
			notifyItemRangeChanged(position, getItemCount() - position);
			
			// Fewer pending stocks can bring a group back under the 40 limit, so every group row
			// is rebound to recompute its full state.
			groupAdapter.notifyDataSetChanged();
		}
		
		@NonNull
		@Override
		public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			LinearLayout linearLayout = new LinearLayout(AddFavoriteView.this.mContext);
			return new ViewHolder(linearLayout);
		}
	}
}
