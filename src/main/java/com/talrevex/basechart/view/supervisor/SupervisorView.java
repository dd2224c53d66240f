/*
 * Shows holdings for one stock as a vertical layout with three parts: a pie chart under a caption
 * giving the total share count, a three-column header row, and a RecyclerView list. start stores
 * the symbol and calls callSupervisor, which requests one table row for that symbol. The response
 * is parsed into Supervisor rows off the main thread, then setValue fills the list and the pie on
 * the main thread. disposeOther holds the live request and is shared by release and
 * callSupervisor. setValue relies on totalText, pieView and supervisorAdapter, which only initView
 * creates.
 */
package com.talrevex.basechart.view.supervisor;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talrevex.basechart.R;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.view.ProgressUtil;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.basechart.view.supervisor.item.Supervisor;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.talrevex.starwave_meta.tools.methods.Method0;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupervisorView extends BaseLinearLayout implements StockSubView {

	/**
	 * Holds the subscription of the current request; it is null after release or before the first
	 * call.
	 */
	private CompositeDisposable disposeOther;
	private SupervisorAdapter supervisorAdapter;
	private PieView pieView;
	private TextView totalText;
	/**
	 * Set by start and read by callSupervisor as the row key for the table request.
	 */
	private ProductSymbol symbol;

	public SupervisorView(Context context) {
		super(context, ResourceTag.個股董監);
	}

	@Override
	public boolean isScrollable() {
		return false;
	}

	@Override
	public Object getContainer() {
		return null;
	}

	@Override
	public void initView() {
		//資訊
		baseView.setOrientation(LinearLayout.VERTICAL);
		baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股董監_背景色_c"));
		baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		//圓餅圖
		setPieView();

		//標題
		setListHeader();

		//列表
		setListView();
	}

	/**
	 * Nulling the field after disposing makes a second release a no-op and lets callSupervisor
	 * build a fresh container.
	 */
	@Override
	public void release() {
		if (disposeOther != null) {
			disposeOther.dispose();
			disposeOther = null;
		}
	}

	//region 介面設定
	private void setPieView() {
		//pieViewLayout
		LinearLayout.LayoutParams pieLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(205f, mContext));
		// The pie area has a fixed height of 205dp, stacking the caption and the chart vertically.
		LinearLayout pieViewLayout = new LinearLayout(mContext);
		pieViewLayout.setOrientation(LinearLayout.VERTICAL);
		baseView.addView(pieViewLayout, pieLayoutParams);

		//標題
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER;
		titleParams.setMargins(0, Utils.convertDpToPixel(15f, mContext), 0, Utils.convertDpToPixel(15f, mContext));

		totalText = new TextView(mContext);
		totalText.setTextColor(ModelSetting.Factory.getImageOrColor("個股董監_總發行張數_c"));
		totalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		pieViewLayout.addView(totalText, titleParams);
		ModelSetting.Style.setBoldText(totalText);

		//pieView
		LinearLayout.LayoutParams pieParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pieParams.gravity = Gravity.CENTER;
		pieView = new PieView(mContext);
		pieView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股董監_背景色_c"));
		// The radius is 65dp converted to pixels, so the chart fits below the caption within the
		// 205dp area.
		pieView.setRadius(Utils.convertDpToPixel(65f, mContext));
		pieViewLayout.addView(pieView, pieParams);
	}

	private void setListHeader() {
		//LinearLayout
		LinearLayout headerParent = new LinearLayout(mContext);
		headerParent.setOrientation(LinearLayout.HORIZONTAL);
		headerParent.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股董監_標題背景色_c"));
		headerParent.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		//標題
		ArrayList<String> header = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.stock_supervisor_list_header)));
		//日期
		float textWidth = mResizeUtil.getPixelX() - Utils.convertDpToPixel(36f, mContext);
		// textWidth is the screen width minus 36dp, which equals the summed horizontal margins
		// (6+5 on the date column, 5+20 on the name column). The columns take 3/20, 6/20 and 11/20
		// of it: with textWidth 1000px they are 150, 300 and 550px wide.
		LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(((int) ((textWidth * 3f) / 20f)), Utils.convertDpToPixel(36f, mContext));
		dateParams.setMargins(Utils.convertDpToPixel(6f, mContext), 0, Utils.convertDpToPixel(5f, mContext), 0);
		dateParams.gravity = Gravity.CENTER;
		TextView dateText = new TextView(mContext);
		dateText.setTextColor(ModelSetting.Factory.getImageOrColor("個股董監_標題文字_c"));
		dateText.setGravity(Gravity.CENTER);
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// The header string array must hold at least three entries, read as indices 0, 1 and 2.
		dateText.setText(header.get(0));
		dateText.setGravity(Gravity.CENTER);
		headerParent.addView(dateText, dateParams);
		ModelSetting.Style.setBoldText(dateText);

		//名稱
		LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(((int) ((textWidth * 6f) / 20f)), Utils.convertDpToPixel(36f, mContext));
		nameParams.setMargins(Utils.convertDpToPixel(5f, mContext), 0, Utils.convertDpToPixel(20f, mContext), 0);
		nameParams.gravity = Gravity.END;
		TextView nameText = new TextView(mContext);
		nameText.setTextColor(ModelSetting.Factory.getImageOrColor("個股董監_標題文字_c"));
		nameText.setGravity(Gravity.CENTER);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		nameText.setText(header.get(1));
		nameText.setPadding(0, 0, Utils.convertDpToPixel(5f, mContext), 0);
		// This replaces the CENTER gravity set above, so the name header sits at the end of its
		// column, next to the quantity column.
		nameText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
		headerParent.addView(nameText, nameParams);
		ModelSetting.Style.setBoldText(nameText);

		//數據
		LinearLayout.LayoutParams quantityParams = new LinearLayout.LayoutParams(((int) ((textWidth * 11f) / 20f)), Utils.convertDpToPixel(36f, mContext));
		quantityParams.gravity = Gravity.LEFT;
		TextView quantityText = new TextView(mContext);
		quantityText.setTextColor(ModelSetting.Factory.getImageOrColor("個股董監_標題文字_c"));
		quantityText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		quantityText.setText(header.get(2));
		quantityText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		headerParent.addView(quantityText, quantityParams);
		ModelSetting.Style.setBoldText(quantityText);

		// The header is added after the pie and before the list, so the visual order follows the
		// call order in initView.
		baseView.addView(headerParent);
	}

	private void setListView() {
		// The adapter gets the full screen width in pixels, presumably to size its own columns to
		// match this header.
		supervisorAdapter = new SupervisorAdapter(mContext, ((int) mResizeUtil.getPixelX()));
		LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		//recyclerView
		RecyclerView recyclerView = new RecyclerView(mContext);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
		DividerItemDecoration mDivider = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
		// The cast needs line_divider to inflate as a shape drawable, or it throws
		// ClassCastException; its fill takes the themed divider color.
		GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.line_divider);
		gradientDrawable.setColor(ModelSetting.Factory.getImageOrColor("個股董監_分隔線_c"));
		mDivider.setDrawable(gradientDrawable);
		recyclerView.addItemDecoration(mDivider);
		recyclerView.setAdapter(supervisorAdapter);
		baseView.addView(recyclerView, listParams);
	}
	//endregion

	public void callSupervisor() {
		// Disposing first cancels any request still in flight, so only the newest response reaches
		// setValue.
		release();

		disposeOther = new CompositeDisposable();
		// The parse in map runs on the io scheduler. The loading dialog is shown from the
		// subscribing thread, and results and errors arrive on the main thread. doFinally hides
		// the dialog on success, on error or when disposed. Errors, including a
		// NumberFormatException from parsing, are only printed.
		disposeOther.add(
				RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.個股董監資訊.tableId, symbol.no, 1)
						.map(SupervisorView.this::parseSupervisorData)
						.subscribeOn(Schedulers.io())
						.doOnSubscribe(SupervisorView.this::showLoading)
						.observeOn(AndroidSchedulers.mainThread())
						.doFinally(SupervisorView.this::hideLoading)
						.subscribe(SupervisorView.this::setValue, Throwable::printStackTrace)
		);
	}

	/**
	 * The disposable argument is ignored; the signature only lets this method serve as the
	 * doOnSubscribe consumer.
	 */
	private void showLoading(Disposable disposable) {
		ProgressUtil.getInstance().show(mContext);
	}

	private void hideLoading() {
		ProgressUtil.getInstance().dismiss();
	}

	/**
	 * Dismisses the same shared ProgressUtil dialog without needing a view instance.
	 */
	public static void hideProgress() {
		ProgressUtil.getInstance().dismiss();
	}

	/**
	 * A null data field yields an empty list. Otherwise the whole RFOwlData is turned back into
	 * JSON with Gson and re-read with org.json by parseSupervisor.
	 */
	public List parseSupervisorData(RFOwlData rfOwlData) {
		final List data = rfOwlData.getData() != null ? parseSupervisor(new Gson().toJson(rfOwlData)) : new ArrayList<Supervisor>();
		return data;
	}

	/**
	 * Expects a "Title" array and a "Data" array of rows, and reads only the first row. Column 0
	 * is the date and column 5 the total share count. On a JSONException, the rows built so far
	 * are returned.
	 */
	private List<Supervisor> parseSupervisor(String path) {
		List<Supervisor> listGroup = new ArrayList<>();
		try {
			JSONObject jsonObject = new JSONObject(path);
			JSONArray title = jsonObject.getJSONArray("Title");
			JSONArray data = jsonObject.getJSONArray("Data").getJSONArray(0);

			// amount starts equal to total and is reduced below to give the remainder held by
			// others.
			int total = Integer.parseInt(data.getString(5));
			int amount = Integer.parseInt(data.getString(5));
			// Each title containing 持股張數 becomes a row named without that suffix. A cell that is
			// empty or the text "null" counts as 0.
			for (int i = 0; i < title.length(); i++) {
				if (title.getString(i).contains("持股張數")) {
					Supervisor supervisor = new Supervisor();
					supervisor.dateTime = data.getString(0);
					supervisor.name = title.getString(i).replace("持股張數", "");
					supervisor.stockPiece = "null".equals(data.getString(i)) || data.getString(i).isEmpty() ? 0 : Integer.parseInt(data.getString(i));
					// Percent is measured against column 5: 250 shares of 1000 gives 25.0.
					supervisor.percent = (supervisor.stockPiece / ((float) total)) * 100f;

					//其他扣除外資、投信、自營的持股
					if (title.getString(i).contains("外資") || title.getString(i).contains("投信") || title.getString(i).contains("自營")) {
						// Only titles naming 外資, 投信 or 自營 are subtracted. With total 1000 and
						// those at 300, 50 and 20, others get 630. Other holding columns, such as
						// one named 董監, are listed but not subtracted.
						amount -= supervisor.stockPiece;
					}
					listGroup.add(supervisor);
				}
			}

			// The others row is placed after every holding row and before the financing rows.
			Supervisor others = new Supervisor(); //其他
			others.dateTime = data.getString(0);
			others.name = "其他";
			others.stockPiece = amount;
			others.percent = (others.stockPiece / ((float) Integer.parseInt(data.getString(5)))) * 100f;
			listGroup.add(others);


			//融資
			for (int i = 0; i < title.length(); i++) {
				// Financing rows are named with the suffix 餘額(張) removed, so a title 融資餘額(張)
				// yields 融資. setValue uses that name to keep the row out of the chart.
				if (title.getString(i).contains("融資餘額")) {
					Supervisor supervisor = new Supervisor();
					supervisor.dateTime = data.getString(0);
					supervisor.name = title.getString(i).replace("餘額(張)", "");
					supervisor.stockPiece = "null".equals(data.getString(i)) || data.getString(i).isEmpty() ? 0 : Integer.parseInt(data.getString(i));
					supervisor.percent = (supervisor.stockPiece / ((float) Integer.parseInt(data.getString(5)))) * 100f;
					listGroup.add(supervisor);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listGroup;
	}

	@Override
	public void setStatusChangedListener(Method0<Void> callback) {

	}

	@Override
	public void setSubTabName(String name) {

	}

	@Override
	public void setDefaultHeight(int blockIndex, int height) {
	}

	@Override
	public void start(RxGatewayStarwave gatewayStarwave, ProductSymbol symbol) {
		// Theme resources are loaded before the request, so the colors read later in setValue come
		// from this tag.
		ModelSetting.Factory.initResource(ResourceTag.個股董監);
		this.symbol = symbol;
		callSupervisor();
	}

	/**
	 * Every row goes to the list, but rows named 董監 or 融資 are left out of the chart. totalSize
	 * sums the charted rows: 300+50+20+630 gives 1000.
	 */
	public void setValue(List<Supervisor> list) {
		supervisorAdapter.addAll(list);

		List<Integer> colorList = new ArrayList<>();
		List<Float> percentList = new ArrayList<>();
		int totalSize = 0;
		for (Supervisor item : list) {
			if ("董監".equals(item.name) || "融資".equals(item.name)) continue;
			percentList.add(item.percent);
			totalSize += item.stockPiece;
		}

		// Colors are added in a fixed order (外資, 投信, 自營商, 其他) plus two zero entries, while
		// percentList follows the Title column order.
		colorList.add(ModelSetting.Factory.getImageOrColor("個股董監_外資持股比背景_c"));
		colorList.add(ModelSetting.Factory.getImageOrColor("個股董監_投信持股比背景_c"));
		colorList.add(ModelSetting.Factory.getImageOrColor("個股董監_自營商持股比背景_c"));
		colorList.add(ModelSetting.Factory.getImageOrColor("個股董監_其他持股比背景_c"));
		colorList.add(0);
		colorList.add(0);

		// "#,###" groups thousands, so 1234567 is shown as 1,234,567 after the total label.
		NumberFormat numberFormat = new DecimalFormat("#,###");
		totalText.setText(String.format("%s%s", getResources().getString(R.string.stock_supervisor_total), numberFormat.format(totalSize)));

		pieView.setRateList(percentList);
		pieView.setColorList(colorList);
		// Invalidating makes the pie redraw with the new rates and colors.
		pieView.invalidate();
	}
}
