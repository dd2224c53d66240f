/*
 * Builds the member center page in code and exposes setters that the page fills once member data
 * arrives. Construction lays out the title, an account block, a divider, the coin row, a tab bar
 * and a scrolling list. Tab names come from a configurable list, with a two-tab default, and
 * hasCoin is decided while those tabs are built. setValue, setProject and setExpireTime each fill
 * one text, while setList rebuilds both the tab highlight and the list on every call. A tab click
 * only forwards the tab's name to the listener from setTabListener; the highlight changes only
 * when the owner then calls setList.
 */
package com.talrevex.base.view.object.member;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrevex.base.view.domain.MemberPoint;
import com.talrevex.base.view.domain.PurchaseRecord;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.StockContainer;
import com.talrevex.basechart.base.SetResolution;
import com.talrevex.basechart.base.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Member center page: account, current plan and its expiry, coin balance, then the record tabs
 * (coins, purchases) over their list. The title's right text button buys coins.
 */
public class MemberLayout extends BaseLinearLayout {
    /**
     * Public so the owner can attach listeners to the back and right text buttons.
     */
    public TitleView titleView;
    /**
     * Whether the app offers coins, i.e. its record tabs include a coin tab.
     */
    public boolean hasCoin;
    /**
     * The text fields below are created in setView, which the constructor calls, so the setters
     * can rely on them being non-null.
     */
    private TextView projectText;
    private TextView expireText;
    private TextView coinText;
    private LinearLayout listLayout;
    /**
     * Kept in bar order so setList can walk every tab and restyle it.
     */
    private final List<TextView> tabs = new ArrayList<>();
    /**
     * Null until setTabListener is called; clicks before then are ignored.
     */
    private StockContainer.TabListener tabListener;

    public MemberLayout(Context context) {
        super(context, ResourceTag.會員中心);
        setView();
    }

    /**
     * A lookup result of 0 counts as undefined, and the given fallback is used instead.
     */
    private int color(String name, int fallback) {
        int color = GalaxySetting.Factory.getImageOrColor(name);
        return color != 0 ? color : fallback;
    }

    private int dp(float value) {
        return Utils.convertDpToPixel(value, this.mContext);
    }

    private TextView createText(float size, String color) {
        TextView text = new TextView(this.mContext);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        text.setTextColor(color(color, Color.WHITE));
        return text;
    }

    public void setTabListener(StockContainer.TabListener listener) {
        this.tabListener = listener;
    }

    /**
     * A null MemberPoint or an empty balance shows 0. The balance string is otherwise shown as it
     * is, with no number formatting, so a balance of "120" reads as the coin label followed by
     * 120.
     */
    public void setValue(MemberPoint memberPoint) {
        String balance = memberPoint == null || AppUtil.isEmpty(memberPoint.balance) ? "0" : memberPoint.balance;
        this.coinText.setText(String.format("金幣 %s", balance));
    }

    /**
     * An empty plan name shows the fixed no-plan text instead of an empty label.
     */
    public void setProject(String projectName) {
        this.projectText.setText(AppUtil.isEmpty(projectName) ? "目前方案：無" : String.format("目前方案：%s", projectName));
    }

    /**
     * An empty expiry clears the line instead of showing the label alone.
     */
    public void setExpireTime(String expireTime) {
        this.expireText.setText(AppUtil.isEmpty(expireTime) ? "" : String.format("到期日：%s", expireTime));
    }

    /**
     * Shows the coin records (isCoin) or the purchase records, and marks the matching tab.
     */
    public void setList(boolean isCoin, MemberPoint memberPoint) {
        // A tab counts as selected when its text contains the coin word (isCoin) or the purchase
        // word; with the default names, setList(true, …) highlights the first tab. A tab whose
        // name holds neither word is never highlighted.
        for (TextView tab : this.tabs) {
            boolean selected = tab.getText().toString().contains(isCoin ? "金幣" : "購買");
            tab.setTextColor(color(selected ? "會員中心功能列表選取文字_c" : "會員中心功能列表未選取文字_c", selected ? Color.WHITE : Color.LTGRAY));
            // Unselected tabs get a null background, which clears a highlight left by an earlier
            // call.
            tab.setBackground(selected ? GalaxySetting.Factory.getDrawable("會員中心功能列表選取背景_d") : null);
        }
        // Clearing first makes each call replace the list instead of appending to it.
        this.listLayout.removeAllViews();
        // Both modes read the same purchaseRecordList; isCoin only changes the tab highlight and
        // the colour keys used for each row.
        List<PurchaseRecord> records = memberPoint == null ? null : memberPoint.purchaseRecordList;
        if (records == null || records.isEmpty()) {
            TextView empty = createText(16, "會員中心內容_c");
            empty.setText("目前沒有紀錄");
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(0, dp(30), 0, dp(30));
            this.listLayout.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return;
        }
        for (PurchaseRecord record : records) {
            LinearLayout row = new LinearLayout(this.mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(dp(20), dp(12), dp(20), dp(12));
            TextView nameText = createText(16, isCoin ? "會員中心金幣價格_c" : "會員中心購買方案_c");
            nameText.setText(record.itemName);
            row.addView(nameText);
            TextView timeText = createText(14, isCoin ? "會員中心金幣時間_c" : "會員中心購買時間_c");
            // Records without an expiry keep an empty second line, so every row has the same
            // two-line structure.
            timeText.setText(AppUtil.isEmpty(record.expireTime) ? "" : String.format("到期日：%s", record.expireTime));
            row.addView(timeText);
            this.listLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Each row, including the last one, is followed by a 1 dp divider.
            View divider = new View(this.mContext);
            divider.setBackground(GalaxySetting.Factory.getDrawable("會員中心列表項目分隔線_d"));
            this.listLayout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));
        }
    }

    private void setView() {
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.setOrientation(LinearLayout.VERTICAL);
        AppUtil.setBackgroundResource(this.baseView, GalaxySetting.Factory.getObject("背景_m_d_c"));

        this.titleView = new TitleView(this.mContext, "會員中心", true);
        AppUtil.setBackgroundResource(this.titleView, GalaxySetting.Factory.getObject("標題背景_m_d_c"));
        this.titleView.setTitleColor(color("標題文字_c", Color.WHITE));
        this.titleView.showBackButton(null);
        // The page attaches the buy-coin listener to this button (view mode slot).
        this.titleView.setRightTextButton("購買金幣", false, null);
        this.baseView.addView(this.titleView);

        LinearLayout info = new LinearLayout(this.mContext);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(dp(20), dp(15), dp(20), dp(15));
        TextView accountText = createText(18, "會員中心帳號_c");
        // The account is read once while the page is built, so a later change to member_account
        // only shows after the layout is created again.
        accountText.setText(this.mContext.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE).getString("member_account", ""));
        info.addView(accountText);
        this.projectText = createText(16, "會員中心方案_c");
        this.projectText.setBackground(GalaxySetting.Factory.getDrawable("會員中心方案_d"));
        this.projectText.setPadding(dp(8), dp(4), dp(8), dp(4));
        LinearLayout.LayoutParams projectParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        projectParams.setMargins(0, dp(8), 0, 0);
        info.addView(this.projectText, projectParams);
        this.expireText = createText(14, "會員中心到期日_c");
        info.addView(this.expireText);
        this.baseView.addView(info);

        View divider = new View(this.mContext);
        divider.setBackground(GalaxySetting.Factory.getDrawable("會員中心分隔線_d"));
        this.baseView.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));

        LinearLayout coinRow = new LinearLayout(this.mContext);
        coinRow.setOrientation(LinearLayout.HORIZONTAL);
        coinRow.setGravity(Gravity.CENTER_VERTICAL);
        coinRow.setPadding(dp(20), dp(10), dp(20), dp(10));
        ImageView coinIcon = new ImageView(this.mContext);
        coinIcon.setImageResource(GalaxySetting.Factory.getImageOrColor("會員中心金幣_m"));
        coinRow.addView(coinIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        this.coinText = createText(18, "會員中心內容_c");
        this.coinText.setPadding(dp(8), 0, 0, 0);
        coinRow.addView(this.coinText);
        this.baseView.addView(coinRow);

        LinearLayout tabBar = new LinearLayout(this.mContext);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setBackground(GalaxySetting.Factory.getDrawable("會員中心功能列表背景_d"));
        // Only a List value is used, and each element is turned into text with String.valueOf; any
        // other value, or an empty list, falls back to the two default tabs.
        Object items = GalaxySetting.Factory.getObject("會員中心功能列表項目_o");
        List<String> names = new ArrayList<>();
        if (items instanceof List) {
            for (Object item : (List<?>) items) {
                names.add(String.valueOf(item));
            }
        }
        if (names.isEmpty()) {
            names.add("金幣紀錄");
            names.add("購買紀錄");
        }
        for (String name : names) {
            TextView tab = createText(16, "會員中心功能列表未選取文字_c");
            tab.setText(name);
            tab.setGravity(Gravity.CENTER);
            // The lambda captures this tab's name, so the listener learns which tab was tapped; it
            // does not change the highlight.
            tab.setOnClickListener(v -> {
                if (this.tabListener != null) {
                    this.tabListener.onClick(v, name);
                }
            });
            // Zero width with weight 1 splits the bar evenly, so with two tabs each takes half.
            LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(0, dp(44));
            tabParams.weight = 1.0f;
            tabBar.addView(tab, tabParams);
            this.tabs.add(tab);
            // hasCoin becomes true as soon as any tab name contains the coin word, and nothing
            // sets it back to false.
            if (name.contains("金幣")) {
                this.hasCoin = true;
            }
        }
        this.baseView.addView(tabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ScrollView scrollView = new ScrollView(this.mContext);
        this.listLayout = new LinearLayout(this.mContext);
        this.listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(this.listLayout, new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        // As the last child with MATCH_PARENT height, the scroll view takes the height left below
        // the tab bar, and longer lists scroll inside it.
        this.baseView.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
