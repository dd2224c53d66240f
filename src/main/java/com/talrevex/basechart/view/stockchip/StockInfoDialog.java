/*
 * Builds one help popup on top of BaseDialog and fills it with a single topic. The constructor
 * reads the shared dot colour into pointColor, styles the inherited title and close button, and
 * adds a confirm button that dismisses the dialog. Each public fill method then sets the title,
 * appends DescriptionTextView rows to the inherited content container and calls show(). Many rows
 * colour their leading label and its full-width colon with a ForegroundColorSpan. Content is only
 * appended to and never cleared, so a second fill call on the same instance stacks its rows below
 * the first.
 */
package com.talrevex.basechart.view.stockchip;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sytenia.stock3a.adapter.CallbackRouter;
import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.object.dialog.BaseDialog;
import com.talrevex.basechart.base.DescriptionTextView;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.starwave_meta.tools.methods.Method0;

/**
 * Relies on fields declared by BaseDialog or its ancestors (title, content, buttonLayout,
 * closeButton, mContext, mDialog, mResizeUtil). None of them are declared here, so their types and
 * lifetimes come from the base class.
 */
public class StockInfoDialog extends BaseDialog {

    /**
     * Field initialisers run after super() returns and before the constructor body, so this router
     * already holds a reference to the dialog while pointColor and okButton are still unset. Which
     * target the number 27 selects is decided inside CallbackRouter, not here.
     */
    public final Method0<View[]> mGetViews_Title_Content_Button = new CallbackRouter(this, 27);

    /**
     * Null until initView runs in the constructor. After that it is the only confirm button, and
     * popupSuccess replaces its click listener.
     */
    private TextView okButton;

    /**
     * Read once in the constructor and never refreshed. Every DescriptionTextView dot and every
     * label span in the fill methods uses this value, so a colour change after construction does
     * not reach an open dialog.
     */
    private int pointColor;

    public StockInfoDialog(@NonNull Context context) {
        super(context);

        // mContext must be assigned before initView, because initView passes it to new TextView
        // and Utils.convertDpToPixel.
        mContext = context;
        mDialog = this;

        // The int returned for this key is used directly as a text colour and span colour, so it
        // must be a colour value here and not a drawable id.
        pointColor = ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目標題文字_c");

        // showCloseButton runs before initView, and initView then sets the close button's image
        // through the inherited closeButton field.
        showCloseButton();
        initView();
    }

    /**
     * Allocates a new array on each call, always in the order title, content, okButton. Callers
     * that index into the result depend on that order. okButton is non-null here because the
     * constructor has already run initView.
     */
    private View[] collectViews(){

        return new View[] { title, content, okButton };
    }

    /**
     * Runs exactly once, from the constructor. It styles the title, builds okButton inside
     * buttonLayout, and sets the close icon. Topic text is left to the fill methods.
     */
    private void initView() {

        // Content
        LinearLayout.LayoutParams lpContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpContent.gravity = Gravity.CENTER;

        // title
        title.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_標題文字_c"));



        // Ok Button
        LinearLayout.LayoutParams okButtonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                mResizeUtil.scaleY(44));

        // The button fills the width minus 20dp on the left and right, has 20dp below it and no
        // top margin. Its height comes from mResizeUtil.scaleY(44), not from dp.
        okButtonParams.setMargins(Utils.convertDpToPixel(20, mContext), 0, Utils.convertDpToPixel(20, mContext), Utils.convertDpToPixel(20, mContext));
        okButtonParams.gravity = Gravity.CENTER;

        okButton = new TextView(mContext);
        okButton.setGravity(Gravity.CENTER);
        // SP units follow the user's font-size setting, so the label can grow past the fixed
        // scaled button height on large font settings.
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        okButton.setTextColor(ModelSetting.Factory.getImageOrColor("PopUp_按鈕文字_c"));
        okButton.setText("確認");
        ModelSetting.Style.setMiddleBoldText(okButton);
        // This is the default click handler. A View keeps only one OnClickListener, so
        // popupSuccess overwrites this dispatcher for that instance.
        okButton.setOnClickListener(new ViewClickDispatcher(this, 25));
        okButton.setBackground(ModelSetting.Factory.getDrawable("PopUp_按鈕背景_d"));
        // The button goes into the inherited buttonLayout, not into content, so the topic rows
        // added later appear above it.
        buttonLayout.addView(okButton, okButtonParams);


        // close button
        closeButton.setImageResource(ModelSetting.Factory.getImageOrColor("PopUp_關閉_m"));


    }

    /**
     * The view argument is ignored. It exists so the static onOkClick can forward its (dialog,
     * view) arguments unchanged.
     */
    private void dismissDialog(View view){
        dismiss();
    }

    /**
     * Static pass-through to the private collectViews. Outside code passes the dialog explicitly
     * and gets the same title, content and button order.
     */
    public static View[] getTitleContentButtonViews(StockInfoDialog stockInfoDialog){
        return stockInfoDialog.collectViews();
    }

    /**
     * Static pass-through to the private dismissDialog. The view argument is carried along but has
     * no effect.
     */
    public static void onOkClick(StockInfoDialog stockInfoDialog, View view){
        stockInfoDialog.dismissDialog(view);
    }

    /**
     * Three plain rows with no highlighted label. show() is called last so the dialog opens with
     * all rows already in content.
     */
    public void popUpAverage(){
        title.setText("大戶指標使用說明");
        DescriptionTextView item1 = new DescriptionTextView(mContext);
        item1.setDotColor(pointColor);
        item1.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item1.contentText.setText("股東平均張數：可當成大戶指標。");
        content.addView(item1);

        DescriptionTextView item2 = new DescriptionTextView(mContext);
        item2.setDotColor(pointColor);
        item2.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item2.contentText.setText("市場上流通的發行數量為固定的，當股東人數變多，股東平均張數將會下降變少，可視為大戶將手中持股賣給散戶。");
        content.addView(item2);

        DescriptionTextView item3 = new DescriptionTextView(mContext);
        item3.setDotColor(pointColor);
        item3.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item3.contentText.setText("大戶指標變多可視為大戶手中張數越多。");
        content.addView(item3);

        show();
    }

    /**
     * One row holding the whole description as a single long text.
     */
    public void popUpBrokerInfo(){
        title.setText("分點戰報使用說明");

        DescriptionTextView item1 = new DescriptionTextView(mContext);
        item1.setDotColor(pointColor);
        item1.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item1.contentText.setText("分點可代表券商背後的主力大戶，雖無法確認當日買賣超為同一大戶所為，但在籌碼分析上具有一定的參考價值，分點戰報功能依交易類型細分為當沖、隔日沖、短線、波段、外資券商，其中有些券商交易類型可能會有同時在兩個或以上分類出現，並顯示其分點今日盤後統計買賣超。");
        content.addView(item1);

        show();
    }

    /**
     * Rows appear in the order of the addView calls, not in variable-name order. Here that is
     * item1, item3, then item2, so the legal-limit note follows the holding-ratio row.
     */
    public void popUpCorporationInfo(){
        title.setText("法人佈局使用說明");
        DescriptionTextView item1 = new DescriptionTextView(mContext);
        item1.setDotColor(pointColor);
        item1.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item1.contentText.setText("投本比：投信買賣超 / 發行張數");
        content.addView(item1);

        DescriptionTextView item3 = new DescriptionTextView(mContext);
        item3.setDotColor(pointColor);
        item3.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item3.contentText.setText("投信持股比：投信持有佔發行張數比例。");
        content.addView(item3);

        DescriptionTextView item2 = new DescriptionTextView(mContext);
        item2.setDotColor(pointColor);
        item2.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item2.contentText.setText("法律規定，單一基金投資對特定個股投資比例，不得超過該基金淨資產的10%，也不得超過該公司已發行股份總數10%，一般會以15%為過高值。因此投信持股比是投信鎖碼認養股的重要指標。");
        content.addView(item2);
        show();
    }

    /**
     * The first row highlights its label and the second row is plain text.
     */
    public void popUpInsideSharedHolder(){
        title.setText("內部大股東使用說明");

        DescriptionTextView item1 = new DescriptionTextView(mContext);
        item1.setDotColor(pointColor);
        item1.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        String insideShreHolders = "內部大股東：為扣除三大法人後的指標，更能清楚了解市場上大戶走向。";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(insideShreHolders);
        // The span end counts the label plus the colon. The five-character label and its
        // full-width colon give end 6. Java counts UTF-16 units, and these characters are one unit
        // each. Editing the text means recounting: an end beyond the text length makes setSpan
        // throw IndexOutOfBoundsException.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(pointColor), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item1.contentText.setText(spannableStringBuilder);
        content.addView(item1);

        DescriptionTextView item3 = new DescriptionTextView(mContext);
        item3.setDotColor(pointColor);
        item3.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        // Set as a plain String, so this row has no highlighted label.
        item3.contentText.setText("大戶以股價作為區分，通常股價大於50，持股超過400張就算大戶；股價小於50，持股超過1000張才算大戶。");
        content.addView(item3);
        show();
    }

    /**
     * One highlighted row and no other items.
     */
    public void popUpRecentlyDetail(){
        title.setText("近十週持股比例明細");
        DescriptionTextView item1 = new DescriptionTextView(mContext);
        item1.setDotColor(pointColor);
        item1.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        String shareHolderDetail = "近十週持股比例明細：為「全部大股東頁」所選擇的張數，可看出持股張數大股東的明細及變動。若未選擇時則為大股東為大於400張，小股東為小於100張。";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(shareHolderDetail);
        // A nine-character label plus the full-width colon gives end 10, so only the label and
        // colon take pointColor.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(pointColor), 0, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item1.contentText.setText(spannableStringBuilder);
        content.addView(item1);
        show();
    }

    /**
     * Each of the three rows highlights its own label, and each builds its own
     * SpannableStringBuilder.
     */
    public void popUpTaiexRankInfo(){
        title.setText("加權指數排行使用說明");
        DescriptionTextView item1 = new DescriptionTextView(mContext);
        item1.setDotColor(pointColor);
        item1.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        String taiexRank = "個股市值影響點數：根據上市個股的市值佔大盤權重，算出自身漲跌對大盤的漲跌貢獻點數，也方便投資人捉出當日對權值影響最深的股票";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(taiexRank);
        // A label of eight characters plus the colon gives end 9.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(pointColor), 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item1.contentText.setText(spannableStringBuilder);
        content.addView(item1);

        DescriptionTextView item2 = new DescriptionTextView(mContext);
        item2.setDotColor(pointColor);
        item2.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        String sectorLeading = "產業龍頭股影響：大盤漲跌不影響個股漲跌，但產業中的龍頭權值股卻會影響產業內個股以及大盤的漲跌幅，可觀察龍頭股去了解到該產業今日的動向";
        SpannableStringBuilder spannable1 = new SpannableStringBuilder(sectorLeading);
        // A seven-character label plus the colon gives end 8. The span object is new for this row,
        // because a single span instance can sit at only one range in one text.
        spannable1.setSpan(new ForegroundColorSpan(pointColor), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item2.contentText.setText(spannable1);
        content.addView(item2);

        DescriptionTextView item3 = new DescriptionTextView(mContext);
        item3.setDotColor(pointColor);
        item3.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        String lookExponent = "觀察台積電影響：因台積電是台股權值王，投資人可觀察今日台積電對大盤漲跌的影響，有些時候大盤大跌可能是台積電造成，而其他個股並未受到影響";
        SpannableStringBuilder spannable2 = new SpannableStringBuilder(lookExponent);
        // End 8 again: seven label characters plus the full-width colon.
        spannable2.setSpan(new ForegroundColorSpan(pointColor), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item3.contentText.setText(spannable2);
        content.addView(item3);

        show();
    }

    /**
     * Four plain rows. The first three carry formulas as literal text, and nothing is computed
     * here.
     */
    public void popUpTxfChartInfo(){
        title.setText("小台散戶多空比使用說明");

        DescriptionTextView item1 = new DescriptionTextView(mContext);
        item1.setDotColor(pointColor);
        item1.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item1.contentText.setText("散戶多單=全市場OI - 三大法人多單");
        content.addView(item1);

        DescriptionTextView item2 = new DescriptionTextView(mContext);
        item2.setDotColor(pointColor);
        item2.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item2.contentText.setText("散戶空單=全市場OI - 三大法人空單");
        content.addView(item2);

        DescriptionTextView item3 = new DescriptionTextView(mContext);
        item3.setDotColor(pointColor);
        item3.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item3.contentText.setText("散戶多空比=(散戶多單-散戶空單) / 全市場OI * 100%");
        content.addView(item3);

        DescriptionTextView item4 = new DescriptionTextView(mContext);
        item4.setDotColor(pointColor);
        item4.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item4.contentText.setText("小台指期貨通常都是散戶操作居多，可當作觀察散戶動向的籌碼指標，正值越大，表示散戶做多部位越多；負值越大，表示散戶做空部位越多。散戶通常為反向指標。");
        content.addView(item4);
        show();

    }

    /**
     * Eight rows, each with a 10dp top gap. The first five highlight their labels and the last
     * three are plain notes.
     */
    public void popupChip(){
        title.setText("籌碼使用說明");
        // One LayoutParams object is passed to every addView in this method, so all rows share it.
        // Changing its margins after the rows are added would affect all of them at their next
        // layout. Width is WRAP_CONTENT, unlike the content and ScrollView params elsewhere.
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        margin.setMargins(0, Utils.convertDpToPixel(10, mContext), 0, 0);

        DescriptionTextView item1 = new DescriptionTextView(mContext);
        item1.setDotColor(pointColor);
        item1.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        String concentration = "籌碼集中：買賣方Top15券商加總，用以判斷主力買賣超張數";
        SpannableStringBuilder concentrationSpan = new SpannableStringBuilder(concentration);
        // A four-character label plus the colon gives end 5.
        concentrationSpan.setSpan(new ForegroundColorSpan(pointColor), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item1.contentText.setText(concentrationSpan);
        content.addView(item1, margin);

        DescriptionTextView item2 = new DescriptionTextView(mContext);
        item2.setDotColor(pointColor);
        item2.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        String concentrationRatio = "籌碼集中度：買賣方Top15券商加總/ 總成交量，用以判斷主力買賣超占比";
        SpannableStringBuilder concentrationRatioSpan = new SpannableStringBuilder(concentrationRatio);
        // Five label characters plus the colon give end 6.
        concentrationRatioSpan.setSpan(new ForegroundColorSpan(pointColor), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item2.contentText.setText(concentrationRatioSpan);
        content.addView(item2, margin);

        DescriptionTextView item3 = new DescriptionTextView(mContext);
        item3.setDotColor(pointColor);
        item3.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        String overallBoughtAndSold = "三大法人買賣超：外資、投信、自營買賣超加總，用以判斷法人買賣超張數";
        SpannableStringBuilder overallBoughtAndSoldSpan = new SpannableStringBuilder(overallBoughtAndSold);
        // Seven label characters plus the colon give end 8.
        overallBoughtAndSoldSpan.setSpan(new ForegroundColorSpan(pointColor), 0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item3.contentText.setText(overallBoughtAndSoldSpan);
        content.addView(item3, margin);

        DescriptionTextView item4 = new DescriptionTextView(mContext);
        item4.setDotColor(pointColor);
        item4.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        String differenceExchange = "買賣家數差：買超賣超券商家數差距，負數比較好，代表籌碼較集中";
        SpannableStringBuilder differenceExchangeSpan = new SpannableStringBuilder(differenceExchange);
        // Five label characters plus the colon give end 6.
        differenceExchangeSpan.setSpan(new ForegroundColorSpan(pointColor), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item4.contentText.setText(differenceExchangeSpan);
        content.addView(item4, margin);

        DescriptionTextView item5 = new DescriptionTextView(mContext);
        item5.setDotColor(pointColor);
        item5.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        String securitiesLending = "券資比：融券餘額 ÷ 融資餘額，券資比過高容易嘎空上漲";
        SpannableStringBuilder securitiesLendingSpan = new SpannableStringBuilder(securitiesLending);
        // Three label characters plus the colon give end 4, the shortest span in this dialog.
        securitiesLendingSpan.setSpan(new ForegroundColorSpan(pointColor), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item5.contentText.setText(securitiesLendingSpan);
        content.addView(item5, margin);


        DescriptionTextView item6= new DescriptionTextView(mContext);
        item6.setDotColor(pointColor);
        item6.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        // From here the rows are plain strings with no span. They still get the dot and the shared
        // 10dp top margin.
        item6.contentText.setText("預設時間為1日，上方可選擇1、2、3、4、5、10、20、60日，也可以點右上角日曆圖示來選取日期區間");
        content.addView(item6, margin);


        DescriptionTextView item7= new DescriptionTextView(mContext);
        item7.setDotColor(pointColor);
        item7.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item7.contentText.setText("下方顯示買賣Top15券商買賣超張數排序與均價");
        content.addView(item7, margin);


        DescriptionTextView item8= new DescriptionTextView(mContext);
        item8.setDotColor(pointColor);
        item8.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item8.contentText.setText("點擊下方的特定券商名稱，可跳轉至該特定券商的分點明細功能");
        content.addView(item8, margin);
        show();
    }

    /**
     * Three plain rows that use the same shared-margin pattern as popupChip.
     */
    public void popupDetail(){
        title.setText("分點明細使用說明");
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        margin.setMargins(0, Utils.convertDpToPixel(10, mContext), 0, 0);

        DescriptionTextView item1 = new DescriptionTextView(mContext);
        item1.setDotColor(pointColor);
        item1.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item1.contentText.setText("可查詢選定時間內特定分點的買賣張均價與張數明細");
        content.addView(item1, margin);

        DescriptionTextView item2= new DescriptionTextView(mContext);
        item2.setDotColor(pointColor);
        item2.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item2.contentText.setText("點擊下拉選單可切換查詢選定時間內其他買賣Top15分點券商分點明細");
        content.addView(item2, margin);


        DescriptionTextView item3= new DescriptionTextView(mContext);
        item3.setDotColor(pointColor);
        item3.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item3.contentText.setText("預設時間為1日，上方可選擇1、2、3、4、5、10、20、60日，也可以點右上角日曆圖示來選取日期區間");
        content.addView(item3, margin);
        show();
    }

    /**
     * This is the only topic that scrolls. Its eighteen rows go into an inner layout inside a
     * ScrollView, not straight into content.
     */
    public void popupKLine(){

        title.setText("K線使用說明");

        // A ScrollView accepts a single direct child, so all rows go into the vertical
        // LinearLayout below rather than into the ScrollView itself.
        ScrollView scrollView = new ScrollView(mContext);

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The inner layout must be in place before rows are added to it, but it does not need to
        // be attached to content yet. Rows added after this call are still inside the ScrollView.
        scrollView.addView(layout, scrollParams);

        // Gives the ScrollView a fixed height from mResizeUtil.scaleY(400). Rows taller than that
        // scroll inside it instead of stretching the dialog.
        LinearLayout.LayoutParams contentPanielParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mResizeUtil.scaleY(400));

        content.addView(scrollView, contentPanielParams);

        // Rows below are added to layout, not content, but they still share this single margin
        // object with its 10dp top gap.
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        margin.setMargins(0, Utils.convertDpToPixel(10, mContext), 0, 0);

        DescriptionTextView item1 = new DescriptionTextView(mContext);
        item1.setDotColor(pointColor);
        item1.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        String period = "K線週期：切換日週月分，點擊分可再選擇分K週期";
        SpannableStringBuilder periodSpan = new SpannableStringBuilder(period);
        // "K" counts as one character, so "K" plus three more plus the colon gives end 5.
        periodSpan.setSpan(new ForegroundColorSpan(pointColor), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item1.contentText.setText(periodSpan);
        layout.addView(item1, margin);

        DescriptionTextView item2 = new DescriptionTextView(mContext);
        item2.setDotColor(pointColor);
        item2.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        String kLineFunction = "K線功能：小i為使用說明，放大鏡為大K與畫圖功能，一般還原可切換一般/還原K線";
        SpannableStringBuilder kLineFunctionSpan = new SpannableStringBuilder(kLineFunction);
        // Same count as the period row: four label characters plus the colon, end 5.
        kLineFunctionSpan.setSpan(new ForegroundColorSpan(pointColor), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item2.contentText.setText(kLineFunctionSpan);
        layout.addView(item2, margin);

        DescriptionTextView item3 = new DescriptionTextView(mContext);
        item3.setDotColor(pointColor);
        item3.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        String kLinePriceInquiry = "K線查價：長壓畫面後叫出查價線，根據選擇的時間週期與指標顯示數值";
        SpannableStringBuilder kLinePriceInquirySpan = new SpannableStringBuilder(kLinePriceInquiry);
        kLinePriceInquirySpan.setSpan(new ForegroundColorSpan(pointColor), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item3.contentText.setText(kLinePriceInquirySpan);
        layout.addView(item3, margin);

        DescriptionTextView item4 = new DescriptionTextView(mContext);
        item4.setDotColor(pointColor);
        item4.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        String mainChartIndicatorTitle = "主圖指標：根據下方主圖勾選框，將指標顯示在主圖上";
        SpannableStringBuilder mainChartIndicatorTitleSpan = new SpannableStringBuilder(mainChartIndicatorTitle);
        // A four-character label plus the colon gives end 5. This labelled row heads the sub-rows
        // that hide their dot.
        mainChartIndicatorTitleSpan.setSpan(new ForegroundColorSpan(pointColor), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item4.contentText.setText(mainChartIndicatorTitleSpan);
        layout.addView(item4, margin);


        DescriptionTextView item5= new DescriptionTextView(mContext);
        item5.setDotColor(pointColor);
        item5.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        // INVISIBLE keeps the dot's space in the layout, so this sub-row's text lines up with the
        // labelled row's text above it. GONE would drop the space and shift the text left.
        // setDotColor above still runs, but its colour stays hidden.
        item5.dotView.setVisibility(View.INVISIBLE);
        item5.contentText.setText("-短均：顯示5MA、10MA、20MA均線，使用方法為短時間均線穿過長時間均線產生交叉");
        layout.addView(item5, margin);


        DescriptionTextView item6 = new DescriptionTextView(mContext);
        item6.setDotColor(pointColor);
        item6.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item6.dotView.setVisibility(View.INVISIBLE);
        item6.contentText.setText("-長均：顯示60MA、120MA、240MA均線，使用方法為短時間均線穿過長時間均線產生交叉");
        layout.addView(item6, margin);


        DescriptionTextView item7 = new DescriptionTextView(mContext);
        item7.setDotColor(pointColor);
        item7.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item7.dotView.setVisibility(View.INVISIBLE);
        item7.contentText.setText("-布林：顯示布林上軌、中軌、下軌，使用方法為假設有95%機率坐落在上下軌內，而剩餘5%機率為股價產生突破");
        layout.addView(item7, margin);

        DescriptionTextView item8= new DescriptionTextView(mContext);
        item8.setDotColor(pointColor);
        item8.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item8.dotView.setVisibility(View.INVISIBLE);
        item8.contentText.setText("-肯特納：顯示肯特納上軌、中軌、下軌，使用方法等同布林通道，但肯特納為更嚴謹的通道指標");
        layout.addView(item8, margin);


        DescriptionTextView item9 = new DescriptionTextView(mContext);
        item9.setDotColor(pointColor);
        item9.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item9.dotView.setVisibility(View.INVISIBLE);
        item9.contentText.setText("-SAR：顯示SAR停止與反轉點，使用方法為紅/綠點碰到K棒時即發生多空反轉");
        layout.addView(item9, margin);


        DescriptionTextView item10 = new DescriptionTextView(mContext);
        item10.setDotColor(pointColor);
        item10.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item10.dotView.setVisibility(View.INVISIBLE);
        // Plain text with no span, like the other dash-prefixed sub-rows.
        String threshHold = "-價量(K)：顯示當前畫面上K棒的成交累價量在K線上，最多顯示自今日起算240交易日，會根據畫面滑動與縮放大小不同，而導致顯示價量不同，超過240交易日後則無資料不再顯示";
        item10.contentText.setText(threshHold);
        layout.addView(item10, margin);


        DescriptionTextView item11 = new DescriptionTextView(mContext);
        item11.setDotColor(pointColor);
        item11.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        String subChartIndicatorTitle = "副圖指標：根據下方副圖指標切換，將指標切換顯示在副圖上";
        SpannableStringBuilder subChartIndicatorTitleSpan = new SpannableStringBuilder(subChartIndicatorTitle);
        // A four-character label plus the colon gives end 5. This labelled row starts the second
        // group, whose sub-rows follow with hidden dots.
        subChartIndicatorTitleSpan.setSpan(new ForegroundColorSpan(pointColor), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        item11.contentText.setText(subChartIndicatorTitleSpan);
        layout.addView(item11, margin);

        // The sub-rows from here to the end use a hidden dot and plain text, matching the
        // main-chart sub-rows.
        DescriptionTextView item12= new DescriptionTextView(mContext);
        item12.setDotColor(pointColor);
        item12.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item12.dotView.setVisibility(View.INVISIBLE);
        String kdTitle = "-KD：股價隨機指標，將近9根K棒內的高低點做出曲線變化，使用方法為K線穿過D線產生交叉";
        item12.contentText.setText(kdTitle);
        layout.addView(item12, margin);

        DescriptionTextView item13= new DescriptionTextView(mContext);
        item13.setDotColor(pointColor);
        item13.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item13.dotView.setVisibility(View.INVISIBLE);
        String macdTitle = "-MACD：收斂發散指標，將近13/26根K棒內的離差值進行計算，使用方法為紅綠翻轉即發生多空反轉";
        item13.contentText.setText(macdTitle);
        layout.addView(item13, margin);


        DescriptionTextView item14= new DescriptionTextView(mContext);
        item14.setDotColor(pointColor);
        item14.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item14.dotView.setVisibility(View.INVISIBLE);
        String rsiTitle = "-RSI：相對強弱指標，將近5/10根K棒內的漲跌幅做出曲線變化，使用方法為5RSI線穿過10RSI線產生交叉";
        item14.contentText.setText(rsiTitle);
        layout.addView(item14, margin);


        DescriptionTextView item15= new DescriptionTextView(mContext);
        item15.setDotColor(pointColor);
        item15.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item15.dotView.setVisibility(View.INVISIBLE);
        String dmiTitle = "-DMI：動向指標，將近14根K棒內的真實波動做出曲線變化，使用方法為+DI線穿過-DI線產生交叉";
        item15.contentText.setText(dmiTitle);
        layout.addView(item15, margin);

        DescriptionTextView item16= new DescriptionTextView(mContext);
        item16.setDotColor(pointColor);
        item16.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item16.dotView.setVisibility(View.INVISIBLE);
        String biasTitle = "-BIAS：乖離率指標，每日收盤價與20MA的乖離率變化，使用方法為離0越遠越容易發生反轉";
        item16.contentText.setText(biasTitle);
        layout.addView(item16, margin);

        DescriptionTextView item17= new DescriptionTextView(mContext);
        item17.setDotColor(pointColor);
        item17.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item17.dotView.setVisibility(View.INVISIBLE);
        item17.contentText.setText("-寶塔線：實體股價指標，將近3根K棒之實體K棒重新建置，去除高低點虛線，若產生翻紅/綠即為發生多空反轉");
        layout.addView(item17, margin);

        DescriptionTextView item18= new DescriptionTextView(mContext);
        item18.setDotColor(pointColor);
        item18.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item18.dotView.setVisibility(View.INVISIBLE);
        item18.contentText.setText("-導覽：可查看目前所選時間在哪個時間段，總時間段共約4.25年");
        layout.addView(item18, margin);

        // show() runs after all eighteen rows are in the inner layout, so the scroll extent is
        // known when the dialog first lays out.
        show();
    }

    /**
     * Three plain rows that use the shared 10dp top margin.
     */
    public void popupPK(){
        title.setText("PK使用說明");
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        margin.setMargins(0, Utils.convertDpToPixel(10, mContext), 0, 0);
        DescriptionTextView item1= new DescriptionTextView(mContext);
        item1.setDotColor(pointColor);
        item1.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item1.contentText.setText("買賣紅綠條為 買賣超 分別占總成交量的比例，可明白買賣的氣氛");
        content.addView(item1, margin);

        DescriptionTextView item2= new DescriptionTextView(mContext);
        item2.setDotColor(pointColor);
        item2.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item2.contentText.setText("券商比率是買賣Top15分點在對應的買/賣超之中各分點的占比，占比越大越可能是買/賣方主力");
        content.addView(item2, margin);

        DescriptionTextView item3= new DescriptionTextView(mContext);
        item3.setDotColor(pointColor);
        item3.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item3.contentText.setText("點擊下方的特定券商名稱，可跳轉至該特定券商的分點明細功能");
        content.addView(item3, margin);
        show();
    }

    /**
     * Three plain rows built the same way as popupPK.
     */
    public void popupPoint(){
        title.setText("分點使用說明");
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        margin.setMargins(0, Utils.convertDpToPixel(10, mContext), 0, 0);
        DescriptionTextView item1= new DescriptionTextView(mContext);
        item1.setDotColor(pointColor);
        item1.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item1.contentText.setText("可看到在選定時間內買賣Top15各分點券商的買賣張均價及張數明細");
        content.addView(item1, margin);

        DescriptionTextView item2= new DescriptionTextView(mContext);
        item2.setDotColor(pointColor);
        item2.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item2.contentText.setText("預設時間為1日，上方可選擇1、2、3、4、5、10、20、60日，也可以點右上角日曆圖示來選取日期區間");
        content.addView(item2, margin);

        DescriptionTextView item3= new DescriptionTextView(mContext);
        item3.setDotColor(pointColor);
        item3.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        item3.contentText.setText("點擊下方的特定券商名稱，可跳轉至該特定券商的分點明細功能");
        content.addView(item3, margin);
        show();
    }

    /**
     * Unlike the fill methods, this sets no title and adds a single centred TextView rather than
     * DescriptionTextView rows. It then replaces the confirm button's listener with the caller's.
     * After that, pressing the button no longer runs the dismiss path set in initView, so the
     * supplied listener must dismiss the dialog itself if that is wanted.
     */
    public void popupSuccess(View.OnClickListener onClickListener){
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setText("圖檔儲存成功");
        // 10dp of padding above and below gives the message vertical room, because it is added
        // without the shared margin params the other methods use.
        textView.setPadding(0, Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textView.setTextColor(ModelSetting.Factory.getImageOrColor("使用說明PopUp_項目內容文字_c"));
        ModelSetting.Style.setBoldText(textView);
        // MATCH_PARENT width is needed for Gravity.CENTER to centre the text across the content
        // area. With WRAP_CONTENT the view would shrink to the text.
        content.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Must run after the constructor, because okButton is created in initView. Passing null
        // here leaves the button with no click handler at all.
        okButton.setOnClickListener(onClickListener);
        show();
    }
}
