/*
 * Builds and drives the candlestick chart panel for one stock: a top row with period tabs and icon
 * buttons, the ModelMarboView chart, a row of overlay toggles and a row of sub-chart tabs.
 * initView must run before start, because start and its callees use the tab bars and marboView
 * that initLayout creates. start stores the gateway and symbol and rebuilds the tabs for the
 * current ceTick; clickK then subscribes to the calendar table and the history stream, and
 * loadTechData feeds each history batch into marboView. Sub-chart and overlay choices live in
 * mPrefs under keys prefixed "個股_", and refreshChartType reads them back into marboView after each
 * change. The paint button captures the window, writes it as a PNG and opens ChartPaintActivity
 * with the file path.
 */
package com.talrevex.basechart.view.kline;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import app.ui.ResourceImageGetter;
import app.ui.ViewStreams;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.talrevex.basechart.R;
import com.talrevex.basechart.StockContainer;
import com.talrevex.chart.view.activity.ChartPaintActivity;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.ProgressUtil;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.basechart.view.TabBar;
import com.talrevex.basechart.view.item.Calender;
import com.talrevex.basechart.view.marbo.ModelMarboView;
import com.talrevex.basechart.view.stockchip.StockInfoDialog;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.TechIndexData;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.PredicateHolder;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.talrevex.starwave_meta.params.enums.CETick;
import com.talrevex.starwave_meta.tools.H5;
import com.talrevex.starwave_meta.tools.WhenDispose;
import com.talrevex.starwave_meta.tools.methods.Method0;
import com.talrevex.starwave_meta.tools.mmap.PollingHelper;
import com.talrevex.starwave_meta.tools.mmap.PollingStrategies;
import com.talrevex.starwave_meta.tools.mmap.RxReuse;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

public class StockKLineView extends BaseLinearLayout implements StockSubView {

	/**
	 * Run after each toggle of big-K mode; it is invoked with no null check, so
	 * setStatusChangedListener must be called before the big-K button can be tapped.
	 */
	private Method0<Void> bigKChangedListener;
	/**
	 * Null until start; clickK returns early while it is null, so no request goes out before
	 * start.
	 */
	private RxGatewayStarwave rxStarwave;
	private ProductSymbol symbol;

	public LinearLayout kLineTopView;
	public ModelTabBar mChartTabBar;
	public ModelTabBar mKTabBar;
	public ModelTabBar mLineTabBar;
	public ImageView bigKButton;
	public ImageView infoButton;
	public ImageView paintButton;
	public ImageView revertKButton;
	public RelativeLayout kLayout;

	/**
	 * Every sub-chart tab in display order; getChartTabBarData filters it by period, and both
	 * getFocusTab overloads fall back to 成交量 when nothing matches.
	 */
	private final KLineTab[] allChart = {
			KLineTab.成交量,
			KLineTab.KDJ,
			KLineTab.MACD,
			KLineTab.RSI,
			KLineTab.DMI,
			KLineTab.BIAS,
			KLineTab.寶塔,
			KLineTab.外資,
			KLineTab.投信,
			KLineTab.自營,
			KLineTab.導覽
	};

	private List<String> chartTabBarData;
	/**
	 * Default overlay: getSelectCheckBox returns it for unknown names, and onLineTabTouch treats
	 * its preference as checked when nothing has been stored yet.
	 */
	private final KLineCheckBox 短均 = new KLineCheckBox("marboview_ma_short", "短均", false, false, 1);
	/**
	 * Filled by initCostLine; its order is the order of the overlay row, and getCheckBoxData drops
	 * justDayK entries outside day ticks.
	 */
	private final List<KLineCheckBox> allLine = new ArrayList<>();

	/**
	 * The same list object handed to mLineTabBar in setLineTabBar, so changeLineTabBar refills it
	 * in place before notifying the bar.
	 */
	private List<String> lineTabBarData;
	/**
	 * Period labels; onKTabTouch reads them by tab position and getCeTick maps each one to a
	 * CETick.
	 */
	private final List<String> typeKTabBar = new ArrayList<>(Arrays.asList("日", "週", "月", "1分", "5分", "15分", "30分", "60分"));

	public ModelMarboView marboView;

	/**
	 * Holds the calendar, history and price-volume subscriptions of the current load; clickK
	 * replaces it and dispose sets it back to null.
	 */
	private CompositeDisposable disposes;

	/**
	 * Current period; resetView and getChartTabBarData treat getMinute() above 60 as the
	 * day/week/month layout and 60 or less as the minute layout.
	 */
	private CETick ceTick = CETick.TickDay;
	/**
	 * True while adjusted (還原) prices are shown; getCeTick uses it to pick the Revert variant of
	 * day, week and month.
	 */
	private boolean isRevertK = false;
	/**
	 * Set in start when the symbol's exchangeNo is "3"; changeKTabBar then shows only 日 and forces
	 * a day tick.
	 */
	private boolean is興櫃 = false;

	/**
	 * Date of the newest day bar in the current load; while empty, loadTechData may still send the
	 * price-volume request, so it goes out at most once per clickK.
	 */
	private String lastKDate = "";
	/**
	 * Last JSON built by toVolumeJson; loadVolumeChart hands this cached string to marboView.
	 */
	private String volumeKJson = "";
	/**
	 * Calendar rows keyed by dateTime; loadMarboView keeps a "12" entry only for dates whose row
	 * has a non-empty url.
	 */
	private Map<String, Calender> calenders = new HashMap<>();
	/**
	 * True until the first history batch of a load reaches marboView; it is passed to
	 * LoadChartData and then cleared, so later batches pass false.
	 */
	private boolean reset = true;

	public StockKLineView(Context context) {
		super(context, ResourceTag.個股K線);
		initCostLine();
	}

	/**
	 * Clears first so a repeated call does not duplicate entries; 短均 is the same instance
	 * getSelectCheckBox falls back to.
	 */
	private void initCostLine() {
		allLine.clear();
		allLine.add(短均);
		allLine.add(new KLineCheckBox("marboview_ma_long", "長均", false, false, 2));
		allLine.add(new KLineCheckBox("marboview_boll", "布林", false, false, 4));
		allLine.add(new KLineCheckBox("marbo_ktn", "肯特納", false, true, 16 + 128 + 256));
		allLine.add(new KLineCheckBox("marbo_sar", "SAR", false, false, 8388608));
		allLine.add(new KLineCheckBox("marboview_cost_foreign", "外資", true, false, true, 1));
		allLine.add(new KLineCheckBox("marboview_cost_domestic", "投信", true, false, true, 2));
		allLine.add(new KLineCheckBox("marboview_cost_other", "融資", true, false, true, 16));
		allLine.add(new KLineCheckBox("marboview_volume_k", "價量", true, false, 131072));
		allLine.add(new KLineCheckBox("marboview_events", "事件日", true, false, 536870912));
	}

	/**
	 * Linear match on the tab name; a label found nowhere in allChart returns 成交量, so callers
	 * never receive null.
	 */
	private KLineTab getFocusTab(String name) {
		for (KLineTab tab : allChart) {
			if (tab.name.equals(name)) {
				return tab;
			}
		}
		return KLineTab.成交量;
	}

	/**
	 * Same lookup by the stored property value, used to map the saved sub-chart preference back to
	 * a tab.
	 */
	private KLineTab getFocusTab(int property) {
		for (KLineTab tab : allChart) {
			if (property == tab.property) {
				return tab;
			}
		}
		return KLineTab.成交量;
	}

	/**
	 * Finds an overlay by its display name in allLine; a name with no match returns 短均.
	 */
	private KLineCheckBox getSelectCheckBox(String name) {
		for (KLineCheckBox box : allLine) {
			if (box.name.equals(name)) {
				return box;
			}
		}
		return 短均;
	}

	/**
	 * Builds the tree top to bottom: top row (period bar, then big-K, paint, info and revert
	 * icons), weighted chart area, overlay row, sub-chart row. setKBarTabBar must follow the
	 * addView of kLineTopView because it adds into it, and refreshChartType comes last because it
	 * needs marboView.
	 */
	private void initLayout() {
		baseView.setOrientation(LinearLayout.VERTICAL);

		kLineTopView = new LinearLayout(mContext);
		kLineTopView.setOrientation(LinearLayout.HORIZONTAL);
		kLineTopView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(35, mContext)));
		baseView.addView(kLineTopView);
		setKBarTabBar();

		LinearLayout.LayoutParams bigKButtonLayoutParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(24, mContext), Utils.convertDpToPixel(24, mContext));
		bigKButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;

		bigKButton = new ImageView(mContext);
		bigKButton.setTag(false);// false = 預設，true = 大K線
		bigKButton.setImageResource(ModelSetting.Factory.getImageOrColor("個股K線_大K_m"));

		kLineTopView.addView(bigKButton, bigKButtonLayoutParams);

		LinearLayout.LayoutParams paintButtonLayoutParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(24, mContext), Utils.convertDpToPixel(24, mContext));
		paintButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;

		paintButton = new ImageView(mContext);
		// Visibility follows the tag, so the paint icon starts GONE and shows only in big-K mode.
		paintButton.setVisibility((boolean) bigKButton.getTag() ? View.VISIBLE : View.GONE);
		paintButton.setImageResource(ModelSetting.Factory.getImageOrColor("個股K線_大K畫圖_m"));
		kLineTopView.addView(paintButton, paintButtonLayoutParams);

		LinearLayout.LayoutParams infoButtonLayoutParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(24, mContext), Utils.convertDpToPixel(24, mContext));
		infoButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;

		infoButton = new ImageView(mContext);
		infoButton.setImageResource(ModelSetting.Factory.getImageOrColor("個股K線_使用說明_m"));
		kLineTopView.addView(infoButton, infoButtonLayoutParams);

		LinearLayout.LayoutParams revertKButtonLayoutParams = new LinearLayout.LayoutParams(Utils.convertDpToPixel(24, mContext), Utils.convertDpToPixel(24, mContext));
		revertKButtonLayoutParams.setMargins(Utils.convertDpToPixel(5, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);
		revertKButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;

		revertKButton = new ImageView(mContext);
		revertKButton.setLayoutParams(revertKButtonLayoutParams);
		revertKButton.setImageResource(ModelSetting.Factory.getImageOrColor("個股K線_一般K線_m"));

		kLineTopView.addView(revertKButton);

		LinearLayout.LayoutParams marboViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the chart area take the height left over after the fixed-height rows.
		marboViewLayoutParams.weight = 1;

		kLayout = new RelativeLayout(mContext);
		baseView.addView(kLayout, marboViewLayoutParams);

		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		linearLayoutParams.setMargins(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);
		marboView = new ModelMarboView(mContext);
		kLayout.addView(marboView, linearLayoutParams);

		// Added after kLayout, so the overlay row sits under the chart and the sub-chart row at
		// the bottom.
		setLineTabBar();
		setChartTabBar();

		refreshChartType();
	}

	/**
	 * Needs initLayout first, since it reads the bars and buttons created there; each button
	 * handler is wrapped in a DelayClickListener with a 1000 or 500 argument.
	 */
	private void initListener() {
		// Kept in a field so changeChartTabBar refills the same list the bar was given.
		chartTabBarData = getChartTabBarData();
		mChartTabBar.setDataSource(chartTabBarData, this::onChartTypeTouch, 0);

		infoButton.setOnClickListener(new DelayClickListener(1000) {
			@Override
			public void onNClick(View v) {
				StockInfoDialog dialog = new StockInfoDialog(mContext);
				dialog.popupKLine();
			}
		});

		bigKButton.setOnClickListener(new DelayClickListener(1000) {
			@Override
			public void onNClick(View v) {
				bigKButton.setTag(!(boolean) bigKButton.getTag());// Tag記錄為false時，則為預設大小
				// In big-K mode the info and big-K icons are hidden and the paint icon is shown.
				infoButton.setVisibility((boolean) bigKButton.getTag() ? View.GONE : View.VISIBLE);
				bigKButton.setVisibility((boolean) bigKButton.getTag() ? View.GONE : View.VISIBLE);
				paintButton.setVisibility((boolean) bigKButton.getTag() ? View.VISIBLE : View.GONE);
				bigKChangedListener.invoke();
			}
		});

		paintButton.setOnClickListener(new DelayClickListener(500) {
			@Override
			public void onNClick(View v) {
				showReadWritePermission();
			}
		});

		revertKButton.setOnClickListener(new DelayClickListener(1000) {
			@Override
			public void onNClick(View v) {
				// Flipping isRevertK and passing the current option name through getCeTick moves a
				// day, week or month tick to or from its Revert variant. Only clickK follows, so
				// the tab bars keep their items.
				isRevertK = !isRevertK;
				revertKButton.setImageResource(ModelSetting.Factory.getImageOrColor(isRevertK ? "個股K線_還原K線_m" : "個股K線_一般K線_m"));
				setCeTick(ceTick.getOptName());
				clickK();
			}
		});
	}

	@Override
	public boolean isScrollable() {
		return false;
	}

	@Override
	public void setDefaultHeight(int width, int height) {

	}

	@Override
	public Object getContainer() {
		return null;
	}

	@Override
	public void release() {
		dispose();
	}

	@Override
	public void initView() {
		initLayout();
		initListener();
	}

	@Override
	public void setStatusChangedListener(Method0<Void> bigKChangedListener) {
		this.bigKChangedListener = bigKChangedListener;
	}

	@Override
	public void setSubTabName(String tabName) {
		if (!tabName.isEmpty()) {
			isRevertK = tabName.contains("還原");
			revertKButton.setImageResource(ModelSetting.Factory.getImageOrColor(isRevertK ? "個股K線_還原K線_m" : "個股K線_一般K線_m"));
			ceTick = getCeTick(tabName);
			changeKTabBar();
		}
	}

	@Override
	public void start(RxGatewayStarwave rxStarwaveWithSettings, ProductSymbol symbol) {
		// Resources for this panel are set up before resetView rebuilds the tabs.
		ModelSetting.Factory.initResource(ResourceTag.個股K線);
		this.rxStarwave = rxStarwaveWithSettings;
		this.symbol = symbol;
		this.is興櫃 = "3".equals(symbol.exchangeNo);

		// resetView must come before clickK so the tabs, layout setting and chart match ceTick
		// before its data arrives.
		resetView();
		clickK();
	}

	/**
	 * Refills the sub-chart labels in place; refreshChartType runs before the bar is notified.
	 */
	public void changeChartTabBar(ArrayList<String> data) {
		chartTabBarData.clear();
		chartTabBarData.addAll(data);
		refreshChartType();

		mChartTabBar.notifyDataSetChanged();
	}

	public void changeLineTabBar(ArrayList<String> data) {
		lineTabBarData.clear();
		lineTabBarData.addAll(data);
		refreshChartType();

		mLineTabBar.notifyDataSetChanged();
	}

	public void refreshChartType() {
		// Key is "個股_marboview_chart_type", defaulting to 成交量's property; the last argument is
		// true only for TickDay, not TickDayRevert.
		int type = mPrefs.getInt(String.format("%1$s_%2$s", "個股", "marboview_chart_type"), KLineTab.成交量.property);
		marboView.refreshChartType(mPrefs, "個股", allLine, type, ceTick == CETick.TickDay);
	}

	/**
	 * Rebuilds everything that depends on ceTick, so ceTick must already be set. Calendars are
	 * cleared so markers from an earlier load are not applied to a new one.
	 */
	public void resetView() {
		calenders.clear();
		changeKTabBar();
		changeLineTabBar(getCheckBoxData());
		changeChartTabBar(getChartTabBarData());

		// getMinute() above 60 selects the day/week/month setup and shows the revert button; 60 or
		// less selects the minute setup and hides it.
		if (ceTick.getMinute() > 60) {
			revertKButton.setVisibility(VISIBLE);
			marboView.initDayWeekMonthKSetting();
		} else {
			revertKButton.setVisibility(GONE);
			marboView.initMinuteKSetting();
		}

		resetChartTabBarFocus();
		marboView.LoadChartData("", true);
	}

	/**
	 * Moves the sub-chart focus to the saved tab. A saved tab with showInMinK false, whatever the
	 * period, resets the preference to 成交量 and focuses index 0, which holds 成交量 whenever it passes
	 * the filter, since it is first in allChart.
	 */
	private void resetChartTabBarFocus() {
		// Nothing to focus when the list is empty.
		if (AppUtil.isEmpty(chartTabBarData)) {
			return;
		}
		int type = mPrefs.getInt(String.format("%1$s_%2$s", "個股", "marboview_chart_type"), KLineTab.成交量.property);
		KLineTab tab = getFocusTab(type);

		if (tab.showInMinK) {
			mChartTabBar.setFocusIndex(chartTabBarData.indexOf(tab.name));

		} else {
			ModelMarboView.setStockSubChartView(mPrefs, KLineTab.成交量);
			mChartTabBar.setFocusIndex(0);
		}

		refreshChartType();
	}

	/**
	 * For 興櫃 symbols the bar holds only 日 and ceTick is forced to a day tick; otherwise all eight
	 * labels are shown. Removing 還原 lets an adjusted tick focus the same label as its plain one,
	 * e.g. "還原日" becomes "日".
	 */
	private void changeKTabBar() {
		ArrayList<String> data = new ArrayList<>(Arrays.asList("日"));

		if (is興櫃) {
			ceTick = isRevertK ? CETick.TickDayRevert : CETick.TickDay;
		} else {
			data.clear();
			data.addAll(typeKTabBar);
		}

		int selectLineBar = mKTabBar.getItemPosition(ceTick.getOptName().replace("還原", ""));
		mKTabBar.refreshItem(data, selectLineBar);
	}

	/**
	 * The holder is weighted inside kLineTopView, so the period bar takes the spare width and the
	 * icons added after it stay to the right.
	 */
	private void setKBarTabBar() {
		LinearLayout.LayoutParams kTabBarLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.convertDpToPixel(35, mContext));
		kTabBarLayoutParams.setMargins(Utils.convertDpToPixel(5, mContext), 0, 0, 0);
		kTabBarLayoutParams.gravity = Gravity.CENTER;
		kTabBarLayoutParams.weight = 1;

		LinearLayout hLayout = new LinearLayout(mContext);
		hLayout.setOrientation(LinearLayout.HORIZONTAL);
		kLineTopView.addView(hLayout, kTabBarLayoutParams);

		TabBarSetting tabBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("個股K線_分日週月TabBar設定_o");
		mKTabBar = new ModelTabBar(mContext, tabBarSetting) {
			@Override
			public void nonFocusStyleWithOutTabBarSetting(TextView textView) {
				textView.setTextColor(getResources().getColor(R.color.type2_tab_text_unclick));
			}

			@Override
			public void takeFocusStyleWithOutTabBarSetting(TextView textView) {
				textView.setTextColor(getResources().getColor(R.color.type2_tab_text_click));
			}

			@Override
			public void onBindViewHolder(TabBar.AdapterTab.ViewHolder holder, int position, Object object) {
				super.onBindViewHolder(holder, position, object);

				holder.txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
				holder.txt.setPadding(Utils.convertDpToPixel(5, mContext), 0, Utils.convertDpToPixel(5, mContext), 0);

				// The highlight follows ceTick, not the bar's own focus, comparing its option name
				// with 還原 removed against the item label.
				if (StockKLineView.this.ceTick.getOptName().replace("還原", "").equals(object)) {
					takeFocusStyle(holder.txt);
				} else {
					nonFocusStyle(holder.txt);
				}
			}
		};

		mKTabBar.setShowType(3);
		mKTabBar.setAutoResize(false);
		mKTabBar.setBackgroundColor(Color.TRANSPARENT);
		mKTabBar.showDivider();

		ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		hLayout.addView(mKTabBar, layoutParams);

		LinearLayout.LayoutParams point = new LinearLayout.LayoutParams(Utils.convertDpToPixel(20, mContext), Utils.convertDpToPixel(20, mContext));
		point.gravity = Gravity.CENTER_VERTICAL;

		// Starts at index 0 (日); onKTabTouch reads labels from typeKTabBar by position.
		mKTabBar.setDataSource(typeKTabBar, this::onKTabTouch, 0);
	}

	/**
	 * Without a TabBarSetting the fallback colors and underline drawable are used; the data source
	 * is set later in initListener.
	 */
	private void setChartTabBar() {
		TabBarSetting tabBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("個股K線_附圖TabBar設定_o");

		mChartTabBar = new ModelTabBar(mContext, tabBarSetting) {
			@Override
			public void nonFocusStyle(TextView textView) {
				if (tabBarSetting == null) {
					textView.setTextColor(getResources().getColor(R.color.ktab_nonFocus));
					textView.setBackgroundColor(Color.TRANSPARENT);
				} else {
					textView.setTextColor(tabBarSetting.未選取文字色);
					textView.setBackground(StockKLineView.this.drawableUtil.get未選取Bg(tabBarSetting));
				}
			}

			@Override
			public void takeFocusStyle(TextView textView) {
				if (tabBarSetting == null) {
					textView.setTextColor(getResources().getColor(R.color.ktab_focus));
					textView.setBackgroundResource(R.drawable.bg_under_line_blue);
				} else {
					textView.setTextColor(tabBarSetting.選取文字色);
					textView.setBackground(StockKLineView.this.drawableUtil.get選取Bg(tabBarSetting));
				}
			}

			@Override
			public void onBindViewHolder(TabBar.AdapterTab.ViewHolder holder, int position, Object object) {
				super.onBindViewHolder(holder, position, object);

				ModelSetting.Style.setMiddleBoldText(holder.txt);
			}
		};

		ViewGroup.LayoutParams tabBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(32, mContext));

		mChartTabBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.ktab_focus_bg));
		mChartTabBar.showDivider();
		mChartTabBar.setAutoResize(false);
		mChartTabBar.setShowType(0);
		baseView.addView(mChartTabBar, tabBarParams);
	}

	/**
	 * Each item is drawn as an inline checkbox image plus label through Html.fromHtml, with the
	 * checked state read from mPrefs at bind time. Auto focus is off and the focus style methods
	 * are empty, so the look comes only from the checked state.
	 */
	private void setLineTabBar() {
		TabBarSetting tabBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("個股K線_成本線TabBar設定_o");
		List<String> lineOption = getCheckBoxData();

		mLineTabBar = new ModelTabBar(mContext, tabBarSetting) {

			@Override
			public void nonFocusStyle(TextView textView) {
			}

			@Override
			public void takeFocusStyle(TextView textView) {
			}

			@Override
			public void onBindViewHolder(TabBar.AdapterTab.ViewHolder holder, int position, Object object) {
				holder.txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
				holder.txt.setGravity(Gravity.START);

				// lineOption is the same list as lineTabBarData, so after changeLineTabBar refills
				// it the position still maps to the shown label.
				boolean isChecked = getSelectCheckBox(lineOption.get(position)).isChecked(StockKLineView.this.mPrefs, "個股");

				if (tabBarSetting == null) {
					holder.txt.setTextColor(getResources().getColor(isChecked ? R.color.k_checkbox_focus : R.color.k_checkbox_nonFocus));
				} else {
					holder.txt.setTextColor(isChecked ? tabBarSetting.選取文字色 : tabBarSetting.未選取文字色);
				}

				// The img src is the value from getImageOrColor, resolved by ResourceImageGetter
				// at 20dp square.
				String markImgString = H5.indent(2) + "<img src='" + (isChecked ? ModelSetting.Factory.getImageOrColor("個股K線_成本線選取_m") : ModelSetting.Factory.getImageOrColor("個股K線_成本線未選取_m")) + "'>";
				String imgString = markImgString + "&nbsp;" + object.toString();
				holder.txt.setText(Html.fromHtml(imgString, new ResourceImageGetter(mContext, Utils.convertDpToPixel(20, mContext), Utils.convertDpToPixel(20, mContext)), null));

				ModelSetting.Style.setBoldText(holder.txt);
			}
		};
		lineTabBarData = lineOption;
		mLineTabBar.setDataSource(lineOption, this::onLineTabTouch, 0);
		mLineTabBar.setAutoFocus(false);
		mLineTabBar.setAutoResize(false);

		ViewGroup.LayoutParams lineTabBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(25, mContext));
		((LinearLayout.LayoutParams) lineTabBarParams).setMargins(0, 0, 0, Utils.convertDpToPixel(5, mContext));

		baseView.addView(mLineTabBar, lineTabBarParams);
	}

	/**
	 * Day, week and month apply isRevertK to both plain and 還原 labels, e.g. "週" with isRevertK
	 * true gives TickWeekRevert; minute labels ignore it, and an unknown label gives TickDay.
	 */
	private CETick getCeTick(String str) {
		switch (str) {
			case "1分":
				return CETick.Tick1;
			case "5分":
				return CETick.Tick5;
			case "15分":
				return CETick.Tick15;
			case "30分":
				return CETick.Tick30;
			case "60分":
				return CETick.Tick60;
			case "月":
			case "還原月":
				return isRevertK ? CETick.TickMonthRevert : CETick.TickMonth;
			case "週":
			case "還原週":
				return isRevertK ? CETick.TickWeekRevert : CETick.TickWeek;
			case "日":
			case "還原日":
				return isRevertK ? CETick.TickDayRevert : CETick.TickDay;
		}
		return CETick.TickDay;
	}

	private void setCeTick(String str) {
		ceTick = getCeTick(str);
	}

	/**
	 * Routes period taps through the StockContainer.TabListener interface to onTickSelected.
	 */
	private final StockContainer.TabListener kTabListener = this::onTickSelected;

	private void onKTabTouch(TextView view, int position, MotionEvent event, int actionType) {
		// Reads from typeKTabBar, not the bar's current items; for 興櫃 the only item is at position
		// 0, which is 日 in both lists.
		String item = typeKTabBar.get(position);

		if (kTabListener != null) {
			kTabListener.onClick(view, item);
		}
		// Runs after onTickSelected has reloaded, so marboView gets the chart settings for the new
		// tick.
		refreshChartType();
	}

	/**
	 * Order matters: ceTick is set first because resetView rebuilds the tabs from it, and clickK
	 * then requests data for it.
	 */
	private void onTickSelected(View view, String str) {
		setCeTick(str);
		resetView();
		clickK();
	}

	/**
	 * Saves the tapped tab, matched by its visible text, as the sub-chart preference;
	 * refreshChartType reads it back into marboView.
	 */
	private void onChartTypeTouch(TextView view, int position, MotionEvent event, int actionType) {
		ModelMarboView.setStockSubChartView(mPrefs, getFocusTab(view.getText().toString()));
		refreshChartType();
	}

	private void onLineTabTouch(TextView view, int position, MotionEvent event, int actionType) {
		KLineCheckBox selectBox = getSelectCheckBox(lineTabBarData.get(position));

		String tag = String.format("%1$s_%2$s", "個股", selectBox.tag);
		// With nothing stored, the default is true only for 短均's key: a first tap on 短均 reads true
		// and stores false, while a first tap on 布林 reads false and stores true.
		boolean isChecked = mPrefs.getBoolean(tag, String.format("%1$s_%2$s", "個股", 短均.tag).equals(tag));

		ModelMarboView.setStockCostLine(mPrefs, selectBox, !isChecked);
		refreshChartType();
	}

	/**
	 * Boxes without justDayK always appear; justDayK boxes appear only for TickDay or
	 * TickDayRevert, and for a 興櫃 symbol only if displayAt興櫃 is set. The local is興櫃 comes from the
	 * symbol, so it is false before start.
	 */
	public ArrayList<String> getCheckBoxData() {
		ArrayList<String> option = new ArrayList<>();
		boolean is興櫃 = this.symbol != null && StockContainer.興櫃Tag.equals(this.symbol.exchangeNo);
		for (KLineCheckBox box : allLine) {
			if (box.justDayK) {
				if (ceTick == CETick.TickDay || ceTick == CETick.TickDayRevert) {
					if (!is興櫃) option.add(box.name);
					else if (box.displayAt興櫃 && is興櫃) option.add(box.name);
				}
			} else {
				option.add(box.name);
			}
		}
		return option;
	}

	/**
	 * Minute ticks (getMinute() 60 or less) keep only tabs with showInMinK; longer ticks keep all
	 * of allChart in order.
	 */
	public ArrayList<String> getChartTabBarData() {
		ArrayList<String> option = new ArrayList<>();

		for (KLineTab tab : allChart) {
			if (ceTick.getMinute() <= 60) {
				if (tab.showInMinK) {
					option.add(tab.name);
				}
			} else {
				option.add(tab.name);
			}
		}
		return option;
	}

	/**
	 * Starts a fresh load for the current symbol and tick. Disposing first stops responses for the
	 * old tick from reaching the chart; resetting reset, lastKDate and volumeKJson makes the first
	 * batch redraw and lets the price-volume request go out again.
	 */
	public void clickK() {
		if (rxStarwave == null) return;

		dispose();
		reset = true;
		lastKDate = "";
		volumeKJson = "";

		disposes = new CompositeDisposable();

		// buildCalendars fills calenders as a side effect for loadMarboView; the calendar and
		// history streams run independently, so a batch handled before the calendar arrives
		// filters against whatever calenders holds then.
		Flowable calendarFlowable = ViewStreams.onMainThread(getCalendarRequest()
				.map(this::buildCalendars));
		disposes.add(((ObservableSubscribeProxy) ViewStreams.bindToLifecycle((LifecycleOwner) mContext, calendarFlowable)).subscribe());

		// History loads on an io thread and is handled on the main thread; the progress indicator
		// shows on subscribe and hides after each batch and on termination, and errors are
		// dropped.
		Disposable observable = rxStarwave.match_HistoryKB_SimpleDiffer(ceTick, symbol, marboView).subscribeOn(Schedulers.io())
				.doOnSubscribe(this::showProgress)
				.observeOn(AndroidSchedulers.mainThread())
				.doAfterNext(StockKLineView::dismissProgressAfterData)
				.doFinally(StockKLineView::dismissProgress)
				.subscribe(this::loadTechData, StockKLineView::ignoreError);
		disposes.add(observable);
	}

	/**
	 * Disposes and nulls the container; a second call does nothing.
	 */
	private void dispose() {
		if (disposes != null) {
			disposes.dispose();
			disposes = null;
		}
	}

	/**
	 * Serialises the price-volume array with Gson and caches it in volumeKJson.
	 */
	private String toVolumeJson(JsonArray data) throws Exception {
		volumeKJson = new Gson().toJson(data);
		return volumeKJson;
	}

	private void loadVolumeChart(String data) throws Exception {
		marboView.LoadPriceVolume(this.volumeKJson);
	}

	/**
	 * Polls the calendar table for the symbol under the calendar strategy with the shared retry
	 * predicate, joined through RxReuse with "/StockModule/Calendar/" plus symbol.no as the key.
	 */
	private Flowable<RFOwlData> getCalendarRequest() {
		String api = "/StockModule/Calendar/" + symbol.no;
		Flowable<RFOwlData> request = RxOwlHttpClient.getInstance().metaApi.getTable(CEOwlTable.股市行事曆.tableId, symbol.no).retry(PredicateHolder.retryPredicate())
				.as(PollingHelper.customize(api, RFOwlData.class, PollingStrategies.calendar()));

		return RxReuse.join(api, request);
	}

	/**
	 * Rebuilds the date map from every row; a later row with the same dateTime replaces an earlier
	 * one. Returns the response unchanged so it can sit in a map step.
	 */
	private RFOwlData buildCalendars(RFOwlData response) throws Exception {
		calenders.clear();

		for (int i = 0; i < response.getData().size(); i++) {
			Calender calender = new Calender((List) response.getData().get(i));
			calenders.put(calender.dateTime, calender);
		}

		return response;
	}

	/**
	 * Null data is skipped. On day ticks the first non-empty batch of a load takes column 0 of its
	 * last row as lastKDate and sends one price-volume request for that date with "240".
	 */
	private void loadTechData(TechIndexData.TechnicalIndexData response) throws Exception {
		if (response.getData() != null) {
			loadMarboView(response);

			if (AppUtil.isEmpty(lastKDate) && (ceTick == CETick.TickDay || ceTick == CETick.TickDayRevert)) {
				if (response.getData().size() > 0) {
					lastKDate = (String) ((List) response.getData().get(response.getData().size() - 1)).get(0);

					Disposable volumeChartRequest = RxOwlHttpClient.getInstance().metaApi.getPriceVolume(symbol.no, lastKDate, "240")
							.map(this::toVolumeJson)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.as(WhenDispose.bindLifecycle((LifecycleOwner) mContext))
							.subscribe(this::loadVolumeChart, StockKLineView::ignoreError);
					// Added to disposes so the next clickK cancels it as well.
					disposes.add(volumeChartRequest);
				}
			}
		}
	}

	/**
	 * On day ticks, column 91 of each row holds a comma list that is filtered in place: 2, 3, 6,
	 * 7, 8, 10, 11, 13, 14, 15 and 16 are kept, and 12 only when calenders has a row with a
	 * non-empty url for that date. Example: "2,12,5" with no calendar for the date becomes "2".
	 * Other ticks pass through unchanged.
	 */
	private void loadMarboView(TechIndexData.TechnicalIndexData response) {
		if (ceTick == CETick.TickDay || ceTick == CETick.TickDayRevert) {
			for (List datum : response.getData()) {
				if (datum.get(91) != null) {

					String dateTime = (String) datum.get(0);
					String[] array = ((String) datum.get(91)).split(",");
					ArrayList<String> result = new ArrayList<>();

					for (String str : array) {
						if ("12".equals(str)) {
							Calender calender = calenders.get(dateTime);
							if (calender == null || calender.url.isEmpty()) {
								continue;
							}
							result.add(str);
						} else if ("2".equals(str) || "3".equals(str) || "6".equals(str) || "7".equals(str) || "8".equals(str) ||
								"10".equals(str) || "11".equals(str) || "13".equals(str) || "14".equals(str) || "15".equals(str) ||
								"16".equals(str)) {
							result.add(str);
						}
					}

					StringBuilder resultStr = new StringBuilder();
					boolean notFirst = false;
					for (String str : result) {
						if (notFirst) {
							resultStr.append(",");
						}
						notFirst = true;
						resultStr.append(str);
					}

					// Written back into the row itself, so the filtered list is part of the Gson
					// JSON below.
					datum.set(91, resultStr.toString());
				}
			}
		}

		// Only the first batch after clickK passes reset true.
		marboView.LoadChartData(new Gson().toJson(response), reset);
		reset = false;
	}

	/**
	 * Used from doFinally, so the indicator also hides when the stream errors or is disposed.
	 */
	public static void dismissProgress() {
		ProgressUtil.getInstance().dismiss();
	}

	private static void dismissProgressAfterData(TechIndexData.TechnicalIndexData response) throws Exception {
		ProgressUtil.getInstance().dismiss();
	}

	/**
	 * Errors end the stream with no message shown and the chart left as it was.
	 */
	private static void ignoreError(Throwable throwable) throws Exception {
	}

	private void showProgress(Subscription subscription) throws Exception {
		ProgressUtil.getInstance().show(mContext);
	}

	// Entry points used by the extracted listeners (KLineEventConsumer, ChartDataMapper,
	// TabClickListener, BitmapCopyListener).
	public static void loadVolumeChart(StockKLineView view, String data) throws Exception {
		view.loadVolumeChart(data);
	}

	public static void showProgress(StockKLineView view, Subscription subscription) throws Exception {
		view.showProgress(subscription);
	}

	public static void loadTechData(StockKLineView view, TechIndexData.TechnicalIndexData response) throws Exception {
		view.loadTechData(response);
	}

	public static String toVolumeJson(StockKLineView view, JsonArray data) throws Exception {
		return view.toVolumeJson(data);
	}

	public static RFOwlData buildCalendars(StockKLineView view, RFOwlData response) throws Exception {
		return view.buildCalendars(response);
	}

	public static void onTickSelected(StockKLineView kLineView, View view, String str) {
		kLineView.onTickSelected(view, str);
	}

	public static void onChartTypeTouch(StockKLineView kLineView, TextView view, int position, MotionEvent event, int actionType) {
		kLineView.onChartTypeTouch(view, position, event, actionType);
	}

	public static void onKTabTouch(StockKLineView kLineView, TextView view, int position, MotionEvent event, int actionType) {
		kLineView.onKTabTouch(view, position, event, actionType);
	}

	public static void onLineTabTouch(StockKLineView kLineView, TextView view, int position, MotionEvent event, int actionType) {
		kLineView.onLineTabTouch(view, position, event, actionType);
	}

	public static void processScreenShot(StockKLineView view, Bitmap bitmap, int copyResult) {
		view.processScreenShot(bitmap, copyResult);
	}

	public static void dismissDialog(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

	/**
	 * Request code sent with every storage permission request.
	 */
	private final static int REQUEST_WRITE_PERMISSION = 0;

	/**
	 * From API 26 the window is copied through PixelCopy and finished in processScreenShot on the
	 * main thread; older versions copy the drawing cache. Both paths crop the status bar off the
	 * top and the navigation bar off the bottom, e.g. a 2000px capture with 60px and 120px bars
	 * yields 1820px.
	 */
	public void saveScreenShot() {
		// mContext must be an Activity here.
		Window window = ((Activity) mContext).getWindow();
		View rootView = window.getDecorView();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
			PixelCopy.request(window, bitmap, (copyResult) -> processScreenShot(bitmap, copyResult), new Handler(Looper.getMainLooper()));
		} else {
			rootView.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
			rootView.setDrawingCacheEnabled(false);

			int statusBarHeight = AppUtil.getStatusBarHeight(mContext);
			Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmap.getWidth(), bitmap.getHeight() - statusBarHeight);

			int navigationBarHeight = AppUtil.getNavigationBarHeight(mContext);
			saveAndPainting(Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight() - navigationBarHeight));
		}
	}

	/**
	 * Crops in two steps, recycling each source bitmap once the next crop exists.
	 */
	private void processScreenShot(Bitmap bitmap, int copyResult) {
		int statusBarHeight = AppUtil.getStatusBarHeight(mContext);
		Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, statusBarHeight, bitmap.getWidth(), bitmap.getHeight() - statusBarHeight);
		bitmap.recycle();

		int navigationBarHeight = AppUtil.getNavigationBarHeight(mContext);
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight() - navigationBarHeight);
		bitmap1.recycle();

		saveAndPainting(bitmap2);
	}

	/**
	 * Encodes PNG at quality 100 and names the file yyyyMMddHHmmss.png from the current time, so
	 * two shots in the same second share a name. The bitmap is recycled after its bytes are taken,
	 * and ChartPaintActivity gets the saved path, which is empty when writing failed.
	 */
	private void saveAndPainting(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bitmapData = baos.toByteArray();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String currentDateandTime = sdf.format(new Date());
		String fileName = currentDateandTime + ".png";

		String filePath = StockKLineView.this.writeFileToInternal(fileName, bitmapData);

		bitmap.recycle();

		Intent intent = new Intent(mContext, ChartPaintActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("screenshotPath", filePath);
		mContext.startActivity(intent);
	}

	/**
	 * Rechecks the write permission rather than reading grantResults: still denied shows the
	 * explanation dialog again, granted takes the screenshot.
	 */
	public void receivedPermission(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			showExplanation("權限請求", "繪圖功能需允許存取裝置的相片、媒體和檔案權限。");
		} else {
			saveScreenShot();
		}
	}

	/**
	 * Asks for storage permission only on API 29 and lower; above that, or when already granted,
	 * it goes straight to the screenshot. The rationale dialog comes first when the system says
	 * one should be shown.
	 */
	private void showReadWritePermission() {
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				&& Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
			if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showExplanation("權限請求", "繪圖功能需允許存取裝置的相片、媒體和檔案權限。");
			} else {
				requestPermission(REQUEST_WRITE_PERMISSION);
			}
		} else {
			saveScreenShot();
		}
	}

	/**
	 * OK requests the permissions again; 取消 only closes the dialog.
	 */
	private void showExplanation(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, (dialog, which) -> requestPermission(REQUEST_WRITE_PERMISSION));
		builder.setNegativeButton("取消", StockKLineView::dismissDialog);
		builder.create().show();
	}

	/**
	 * Requests write and read storage together under the given code through the hosting Activity.
	 */
	private void requestPermission(int permissionCode) {
		ActivityCompat.requestPermissions((Activity) mContext, new String[]{
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE
		}, permissionCode);
	}

	/**
	 * Writes into the public DCIM/Camera directory, creating it when absent; returns the file
	 * path, or an empty string when any step throws.
	 */
	public String writeFileToInternal(String filename, byte[] data) {
		try {
			String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/Camera";
			File dir = new File(filePath);
			if (!dir.exists()) dir.mkdir();

			File file = new File(filePath, filename);
			try (FileOutputStream fOut = new FileOutputStream(file)) {
				fOut.write(data);
			}

			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
