/*
 * Builds a stock page with a title view on top and a CoordinatorLayout below it. The
 * CoordinatorLayout holds a collapsible AppBarLayout, made of the quote view and the function tab
 * bar, above a NestedScrollView whose vertical LinearLayout holds the function page container.
 * initView must run first, because resetContentViewHeight and the tab styling code read the views
 * it creates. When the global layout listener fires, it measures the free height once, sizes
 * currentPage and unregisters itself. The scroll view's touch overrides cast currentPage to
 * StockSubView to decide whether the scroll view, an embedded MarboView or both get a drag.
 */
package com.talrevex.basechart;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.StockTabItem;
import com.talrevex.basechart.base.StockTitleView;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.view.StockInfoView;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.basechart.view.TabBar;
import com.talrevex.basechart.view.kline.StockKLineView;
import com.talrevex.marbo.MarboView;

import app.ui.ViewStreams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class StockContainerLayout extends BaseLinearLayout {
    /**
     * Compared with each tab's display text in the focus-style overrides. A tab whose text equals
     * it gets its focus text and icon but skips the focus text color and background.
     */
    final String 設定 = "設定";
    public CoordinatorLayout coordinatorLayout;
    public AppBarLayout appBarLayout;
    public StockTitleView titleView;
    public NestedScrollView scrollView;
    public StockInfoView quotaView;
    public LinearLayout functionPageContainer;
    // 個股功能分頁
    public ModelTabBar mTabBar;
    // 內容區高
    public int contentPageHeight = 0;
    // 顯示的功能名稱
    public List<String> defaultList;
    // 個股的功能名稱列表
    public List<String> tabBarList;
    /**
     * Height of the app bar above the tab bar, recomputed by resetContentViewHeight. Scrollable
     * pages get this much extra height.
     */
    public int topViewHeight = 0;
    // 功能名稱對應的分頁項目(文字與圖示)
    public Map<String, StockTabItem> tabBarResourceMap = new HashMap<>();
    // 內容功能頁面
    public View currentPage;
    // appbar狀態用
    boolean appBarIsExpand = true;
    /**
     * Y of the last ACTION_DOWN and the last ACTION_MOVE in a MarboView drag. A positive
     * nowPosition - downPosition means the finger has moved down the screen.
     */
    float downPosition = 0, nowPosition = 0;
    /**
     * When true, resetContentViewHeight sizes currentPage to all of baseView below the title view,
     * ignoring contentPageHeight and the app bar.
     */
    boolean isBigK = false;

    public StockContainerLayout(Context context) {
        super(context, ResourceTag.個股頁);
    }

    // 版面配置完成後計算內容區高度並移除監聽
    final ViewTreeObserver.OnGlobalLayoutListener viewObserverListener = () -> {
        // Example: base 1800 px, app bar 600 and title 120 give contentPageHeight 1080. Removing
        // the listener after this first pass keeps later layouts from resizing the page again.
        contentPageHeight = baseView.getHeight() - appBarLayout.getHeight() - titleView.getHeight();
        resetContentViewHeight();
        removeListener();
    };

    /**
     * Looks up the tab bar setting under "個股_功能列設定_o". When the lookup gives null, each style
     * override falls back to its WithOutTabBarSetting variant, which uses fixed color and drawable
     * resources.
     */
    private ModelTabBar createTypeTabBar() {
        TabBarSetting tabBarSetting = (TabBarSetting) ModelSetting.Factory.getObject("個股_功能列設定_o");
        ModelTabBar tmpModule = new ModelTabBar(mContext, tabBarSetting) {
            @Override
            public void nonFocusStyle(TextView txt) {
                if (tabBarSetting == null) {
                    nonFocusStyleWithOutTabBarSetting(txt);
                    return;
                }
                // holderNonFocus also sets the tab's text and icon. The index it returns picks the
                // left, right or middle background shape.
                final int position = holderNonFocus(txt);
                txt.setTextColor(tabBarSetting.未選取文字色);
                // Index 0 and the last index of tabList get the end-cap drawables. With a single
                // tab, both flags are true.
                txt.setBackground(drawableUtil.get未選取Bg(tabBarSetting, position == 0, position == tabList.size() - 1));
            }

            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView txt) {
                final int position = holderNonFocus(txt);
                txt.setTextColor(getResources().getColor(R.color.tab_nonFocus));
                // With one tab, index 0 is also the last index, and this branch wins, so the tab
                // gets the left shape.
                if (position == 0) {
                    txt.setBackgroundResource(R.drawable.bg_tabbar_nonfocus_l);
                } else if (position == tabList.size() - 1) {
                    txt.setBackgroundResource(R.drawable.bg_tabbar_nonfocus_r);
                } else {
                    txt.setBackgroundResource(R.drawable.bg_tabbar_nonfocus_center);
                }
            }

            @Override
            public void onBindViewHolder(TabBar.AdapterTab.ViewHolder holder, int position, Object item) {
                super.onBindViewHolder(holder, position, item);
                // Runs after the base binding and replaces its padding with 5 dp on each side and
                // none at top and bottom.
                int padding = Utils.convertDpToPixel(5, mContext);
                holder.txt.setPadding(padding, 0, padding, 0);
            }

            @Override
            public void takeFocusStyle(TextView txt) {
                if (tabBarSetting == null) {
                    takeFocusStyleWithOutTabBarSetting(txt);
                    return;
                }
                final int position = holderFocus(txt);
                // Repeats holderFocus's lookup so the shown label, not the raw list name, is
                // compared with 設定.
                StockTabItem item = tabBarResourceMap.get(tabBarList.get(position));
                String text = item != null ? item.getText() : tabBarList.get(position);
                if (設定.equals(text)) {
                    return;
                }
                txt.setTextColor(tabBarSetting.選取文字色);
                txt.setBackground(drawableUtil.get選取Bg(tabBarSetting, position == 0, position == tabList.size() - 1));
            }

            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView txt) {
                final int position = holderFocus(txt);
                StockTabItem item = tabBarResourceMap.get(tabBarList.get(position));
                String text = item != null ? item.getText() : tabBarList.get(position);
                if (設定.equals(text)) {
                    return;
                }
                txt.setTextColor(getResources().getColor(R.color.tab_focus));
                if (position == 0) {
                    txt.setBackgroundResource(R.drawable.bg_tabbar_focus_l);
                } else if (position == tabList.size() - 1) {
                    txt.setBackgroundResource(R.drawable.bg_tabbar_focus_r);
                } else {
                    txt.setBackgroundResource(R.drawable.bg_tabbar_focus_center);
                }
            }
        };
        // Transparent first, so the bg_tabbar resource shows only when the setting is missing.
        tmpModule.setBackgroundColor(Color.TRANSPARENT);
        if (tabBarSetting == null) {
            tmpModule.setBackgroundResource(R.drawable.bg_tabbar);
        }
        tmpModule.isStockPage = true;
        tmpModule.setAutoResize(false);
        tmpModule.setShowType(3);
        return tmpModule;
    }

    //更新選中tab樣式 重複利用
    private int holderFocus(TextView txt) {
        int position = -1;
        try {
            // The tab index is read from the view's tag as text. The index selects a name in
            // tabBarList, and that name keys tabBarResourceMap. When no item is mapped, the raw
            // name is shown.
            position = Integer.parseInt(txt.getTag().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        StockTabItem item = tabBarResourceMap.get(tabBarList.get(position));
        String text = item != null ? item.getText() : tabBarList.get(position);
        txt.setText(text);
        // icon設定icon
        if (item != null && item.focusIcon != null) {
            Drawable d = item.focusIcon;
            // setCompoundDrawables draws with the drawable's own bounds, so the icon is fixed here
            // at 20 x 20 dp. The icon-to-text gap is 3 dp, or none for an icon-only tab with empty
            // text.
            d.setBounds(0, 0, Utils.convertDpToPixel(20, mContext), Utils.convertDpToPixel(20, mContext));
            txt.setCompoundDrawablePadding(text.isEmpty() ? 0 : Utils.convertDpToPixel(3, mContext));
            txt.setCompoundDrawables(d, null, null, null);
        } else {
            // Clears any icon left on this view from an earlier styling.
            txt.setCompoundDrawables(null, null, null, null);
        }
        return position;
    }

    //更新非選中tab樣式 重複利用
    private int holderNonFocus(TextView txt) {
        int position = -1;
        try {
            position = Integer.parseInt(txt.getTag().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the background so the caller's non-focus drawable or color is the only one
        // applied.
        txt.setBackgroundColor(Color.TRANSPARENT);
        StockTabItem item = tabBarResourceMap.get(tabBarList.get(position));
        String text = item != null ? item.getText() : tabBarList.get(position);
        txt.setText(text);
        // icon設定icon
        if (item != null && item.unFocusIcon != null) {
            Drawable d = item.unFocusIcon;
            d.setBounds(0, 0, Utils.convertDpToPixel(20, mContext), Utils.convertDpToPixel(20, mContext));
            txt.setCompoundDrawablePadding(text.isEmpty() ? 0 : Utils.convertDpToPixel(3, mContext));
            txt.setCompoundDrawables(d, null, null, null);
        } else {
            txt.setCompoundDrawables(null, null, null, null);
        }
        return position;
    }

    private void removeListener() {
        baseView.getViewTreeObserver().removeOnGlobalLayoutListener(viewObserverListener);
    }

    /**
     * @see BaseLinearLayout
     * 用來給初始畫面定義排版
     */
    public void initView() {
        // setting basic 參數
        ViewStreams.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, baseView);
        // The same content background color goes on the base, the coordinator and the app bar.
        baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));
        baseView.setOrientation(LinearLayout.VERTICAL);

        // The title view sits outside the coordinator, so it never scrolls away with the app bar.
        titleView = new StockTitleView(mContext);
        baseView.addView(titleView);

        coordinatorLayout = new CoordinatorLayout(mContext);
        coordinatorLayout.setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));
        baseView.addView(coordinatorLayout,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        appBarLayout = new AppBarLayout(mContext);
        appBarLayout.setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // An empty state set matches every state, so this animator keeps the app bar's
            // elevation at 0.1 in all states and replaces its default state animator.
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, "elevation", 0.1f));
            appBarLayout.setStateListAnimator(stateListAnimator);
        }
        coordinatorLayout.addView(appBarLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AppBarLayout.LayoutParams appBarParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // SCROLL with EXIT_UNTIL_COLLAPSED lets the quote view scroll off as content scrolls up.
        // The tab bar, added later without scroll flags, stays pinned.
        appBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);


        quotaView = new StockInfoView(mContext);
        quotaView.setBackgroundColor(Color.TRANSPARENT);
        appBarLayout.addView(quotaView, appBarParams);

        CoordinatorLayout.LayoutParams coordinatorParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // ScrollingViewBehavior places the scroll view below the app bar and ties its nested
        // scrolling to the app bar's collapse.
        coordinatorParams.setBehavior(new AppBarLayout.ScrollingViewBehavior(coordinatorLayout.getContext(), null));

        scrollView = new NestedScrollView(mContext) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent event) {
                // Multi-touch gestures are never intercepted and are left to child views.
                // currentPage must be a StockSubView before any touch reaches here.
                int pointCount = event.getPointerCount();
                if (pointCount > 1) {
                    return false;
                }
                // On a scrollable page, the scroll view intercepts only when the page's container
                // is a MarboView, so that onTouchEvent can share the drag. Any other page keeps
                // the events in the child.
                if (((StockSubView) currentPage).isScrollable()) {
                    return ((StockSubView) currentPage).getContainer() != null && ((StockSubView) currentPage).getContainer() instanceof MarboView;
                } else if (!((StockSubView) currentPage).isScrollable()) {
                    return false;
                }
                return super.onInterceptTouchEvent(event);
            }


            @Override
            public boolean onTouchEvent(MotionEvent event) {
                // Only scrollable MarboView pages get the custom handling. Other pages fall
                // through to normal NestedScrollView scrolling.
                Object container = ((StockSubView) currentPage).getContainer();
                if ((((StockSubView) currentPage).isScrollable()) && container instanceof MarboView) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            nowPosition = event.getY();
                            break;
                        case MotionEvent.ACTION_DOWN:
                            downPosition = event.getY();
                            break;
                    }
                    MarboView marboView = (MarboView) container;
                    int scrollState = marboView.GetClientScrollState();
                    // While the app bar is expanded, both views get the event, so one drag can
                    // collapse the bar and move the MarboView. Once the bar is collapsed, only
                    // MarboView gets the event. The bar expands again with animation when the
                    // scroll state is 3 and the finger has moved down, e.g. down at y 400 and move
                    // to 460 gives 60 > 0.
                    if (appBarIsExpand) {
                        super.onTouchEvent(event);
                        marboView.onTouchEvent(event);
                    } else {
                        marboView.onTouchEvent(event);
                        if (scrollState == 3) {
                            if ((nowPosition - downPosition) > 0) {
                                appBarLayout.setExpanded(true, true);
                            }
                        }
                    }
                    // Consuming the event, including ACTION_DOWN, keeps the rest of the gesture
                    // coming to this view.
                    return true;
                }
                return super.onTouchEvent(event);
            }
        };
        coordinatorLayout.addView(scrollView, coordinatorParams);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.addView(linearLayout, linearParams);
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mResizeUtil.scaleY(30));
        tabParams.setMargins(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);
        mTabBar = createTypeTabBar();
        // The tab bar goes into the app bar rather than the scroll view, so it stays above every
        // page.
        appBarLayout.addView(mTabBar, tabParams);

        // 其他分頁
        functionPageContainer = new LinearLayout(mContext);
        linearLayout.addView(functionPageContainer);
    }

    public void receivedPermission(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Only the K-line page takes permission results. Other pages ignore them.
        if (currentPage instanceof StockKLineView) {
            ((StockKLineView) currentPage).receivedPermission(requestCode, permissions, grantResults);
        }
    }

    public void resetContentViewHeight() {
        // There is nothing to size until a page is shown.
        if (currentPage == null) return;
        // Example: an app bar of 600 px with a 90 px tab bar gives topViewHeight 510. With
        // contentPageHeight 1080, a scrollable page gets 1590 px and a non-scrollable one gets
        // 1080.
        topViewHeight = appBarLayout.getHeight() - mTabBar.getHeight();
        int viewHeight = ((StockSubView) currentPage).isScrollable() ? contentPageHeight + topViewHeight : contentPageHeight;
        // K線頁另外設定高度
        if (isBigK) {
            viewHeight = baseView.getHeight() - titleView.getHeight();
        }
        ((StockSubView) currentPage).setDefaultHeight(contentPageHeight, topViewHeight);
        // A non-positive height falls back to MATCH_PARENT, e.g. a non-scrollable page before the
        // layout listener has run, while contentPageHeight is still 0.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight <= 0 ? ViewGroup.LayoutParams.MATCH_PARENT : viewHeight);
        currentPage.setLayoutParams(layoutParams);
    }
}
