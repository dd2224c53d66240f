/*
 * Builds a bottom-anchored popup in code. It has a close icon, a header row with "買方 Top15" and
 * "賣方 Top15" tabs, and a two-column grid of broker ids. Callers fill the grid with
 * setBrokerageList and register setOnItemClickListener. Tapping a non-null cell tags the cell view
 * with its item, calls that listener and dismisses the dialog. show, dismiss and cancel are
 * skipped while the hosting activity is dead.
 */
package com.talrevex.basechart.view.stockchip;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.basechart.R;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.ResourceProvider;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelResourceSetting;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.utils.ResizeUtil;
import com.talrevex.starwave_meta.params.RFBuySellTop15;

import java.util.ArrayList;
import java.util.List;

public class BrokerageDialog extends Dialog {

    /**
     * Read at click time, so it can be set before or after data is loaded.
     */
    private View.OnClickListener itemClickListener;
    private Context mContext;
    /**
     * Lets the inner adapter dismiss this dialog; the call goes through the overridden dismiss
     * with its activity check.
     */
    private Dialog mDialog;

    private ImageView closeButton;
    private RecyclerView top15RecycleView;
    private BrokerageAdapter brokerageAdapter;

    private ResizeUtil resizer;

    private ModelResourceSetting resource;

    public BrokerageDialog(@NonNull Context context) {
        super(context, R.style.dialogStyle);
        mContext = context;
        resource = new ModelResourceSetting(ModelSetting.此App為淺色底);
        resizer = new ResizeUtil(mContext);
        mDialog = this;
        setCancelable(true);
        // Must run after resource and resizer are assigned, since initView uses both.
        initView();
    }

    // Entry point for the close button's click listener.
    public static void onListenerClick(BrokerageDialog dialog, View view) {
        // Closes through closeDialog, whose view argument is unused.
        dialog.closeDialog(view);
    }

    private void initView() {
        // The root fills the window with the dialog_cover_bg color; the content sits in
        // mainLayout, pinned to the bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        relativeLayout.setLayoutParams(params);
        relativeLayout.setBackgroundColor(ResourceProvider.getColor("dialog_cover_bg", mContext));

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        LinearLayout mainLayout = new LinearLayout(mContext);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        relativeLayout.addView(mainLayout, params);

        // The close icon is 20 by 20 scaled units, placed at the right with 10 units of right
        // margin and 5 below.
        LinearLayout.LayoutParams closeParam = new LinearLayout.LayoutParams(
                resizer.scaleX(20),
                resizer.scaleX(20)
        );
        closeParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        closeParam.setMargins(0, 0, resizer.scaleX(10), resizer.scaleX(5));

        closeButton = new ImageView(mContext);
        closeButton.setImageResource(ModelSetting.Factory.getImageOrColor("個股籌碼_分點明細券商PopUp關閉_m"));
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        mainLayout.addView(closeButton, closeParam);
        closeButton.setOnClickListener(new ViewClickDispatcher(this, 24));

        LinearLayout brokersLayout = new LinearLayout(mContext);
        brokersLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.addView(brokersLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(40, mContext));
        titleParams.gravity = Gravity.CENTER;
        // Both headers share these params with weight 1, so each takes half of the row's width.
        titleParams.weight = 1;

        TextView buyTextView = new TextView(mContext);
        buyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 18);
        buyTextView.setTextColor(Color.WHITE);
        buyTextView.setText("買方 Top15");
        buyTextView.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(resource.color漲());
        // Radii come as x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
        // buy tab rounds only its top-left corner by 20dp.
        background.setCornerRadii(new float[]{
                Utils.convertDpToPixel(20, mContext),
                Utils.convertDpToPixel(20, mContext),
                0, 0, 0, 0, 0, 0});
        brokersLayout.addView(buyTextView, titleParams);
        buyTextView.setBackground(background);
        ModelSetting.Style.setMiddleBoldText(buyTextView);

        TextView sellTextView = new TextView(mContext);
        sellTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 18);
        sellTextView.setTextColor(Color.WHITE);
        sellTextView.setText("賣方 Top15");
        sellTextView.setGravity(Gravity.CENTER);
        background = new GradientDrawable();
        background.setColor(resource.color跌());
        // Here the 20dp pair sits in the second slot, rounding only the sell tab's top-right
        // corner.
        background.setCornerRadii(new float[]{
                0, 0,
                Utils.convertDpToPixel(20, mContext),
                Utils.convertDpToPixel(20, mContext),
                0, 0, 0, 0});
        brokersLayout.addView(sellTextView, titleParams);
        sellTextView.setBackground(background);
        ModelSetting.Style.setMiddleBoldText(sellTextView);

        GradientDrawable line = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.line_divider);
        line.setColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點明細券商PopUp分隔線_c"));

        // Two decorations sharing one divider drawable draw lines both between rows and between
        // the two columns.
        DividerItemDecoration verticalDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        verticalDecoration.setDrawable(line);

        DividerItemDecoration horizontalDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL);
        horizontalDecoration.setDrawable(line);

        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        top15RecycleView = new RecyclerView(mContext);
        // Positions fill the grid in pairs, so items 0 and 1 form row one and items 2 and 3 form
        // row two.
        top15RecycleView.setLayoutManager(new GridLayoutManager(mContext, 2));
        top15RecycleView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點明細券商PopUp背景色_c"));
        brokerageAdapter = new BrokerageAdapter();
        top15RecycleView.setAdapter(brokerageAdapter);
        top15RecycleView.addItemDecoration(verticalDecoration);
        top15RecycleView.addItemDecoration(horizontalDecoration);
        mainLayout.addView(top15RecycleView, listParams);

        setContentView(relativeLayout);
    }

    private void closeDialog(View view) {
        mDialog.dismiss();
    }

    public void reset() {
        // Passing null makes the adapter switch to a new empty list, which clears the grid.
        brokerageAdapter.setBrokerageList(null);
    }

    public void setBrokerageList(List<RFBuySellTop15.ItemData> data) {
        brokerageAdapter.setBrokerageList(data);
    }

    public class BrokerageAdapter extends RecyclerView.Adapter<BrokerageAdapter.BrokerageViewHolder> {

        private List<RFBuySellTop15.ItemData> brokerageList = new ArrayList<>();

        private BrokerageAdapter() {
        }

        @Override
        public int getItemCount() {
            return brokerageList.size();
        }

        public void setBrokerageList(List<RFBuySellTop15.ItemData> data) {
            // Non-null data is kept by reference; null is replaced with a fresh empty list so
            // getItemCount never sees null.
            if (data != null) brokerageList = data;
            else brokerageList = new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull BrokerageViewHolder holder, int position) {
            RFBuySellTop15.ItemData item = brokerageList.get(position);

            // A null item shows blank text and gets a null listener, which also clears any
            // listener left from a recycled cell.
            if (item == null) holder.brokerageName.setText("");
            else holder.brokerageName.setText(item.broker_id);

            holder.itemView.setOnClickListener(item == null ? null : new DelayClickListener(1500) {
                @Override
                public void onNClick(View view) {
                    // The chosen item is put in the view's tag so the outer listener can read it.
                    // The dialog is dismissed after the listener runs, even when no listener is
                    // set.
                    view.setTag(item);
                    if (itemClickListener != null) itemClickListener.onClick(view);
                    mDialog.dismiss();
                }
            });
        }

        @NonNull
        @Override
        public BrokerageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is a bare LinearLayout; its TextView is added in
            // BrokerageViewHolder.initView.
            return new BrokerageViewHolder(new LinearLayout(mContext));
        }

        public class BrokerageViewHolder extends RecyclerView.ViewHolder {

            public TextView brokerageName;

            public BrokerageViewHolder(@NonNull View itemView) {
                super(itemView);
                initView((LinearLayout) itemView);
            }

            private void initView(LinearLayout layout) {
                // The name is 33dp tall with 10dp side margins and weight 1 to fill its cell.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        Utils.convertDpToPixel(33, mContext));
                params.setMargins(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);
                params.weight = 1;

                brokerageName = new TextView(mContext);
                brokerageName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                brokerageName.setTypeface(Typeface.DEFAULT_BOLD);
                brokerageName.setTextColor(ModelSetting.Factory.getImageOrColor("個股籌碼_分點明細券商PopUp文字_c"));

                layout.addView(brokerageName, params);
                ModelSetting.Style.setBoldText(brokerageName);
            }
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void show() {
        // All three overrides check AppUtil.ActivityIsDead on the dialog's context and do nothing
        // while it reports true.
        if (!AppUtil.ActivityIsDead(mContext)) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (!AppUtil.ActivityIsDead(mContext)) {
            super.dismiss();
        }
    }

    @Override
    public void cancel() {
        if (!AppUtil.ActivityIsDead(mContext)) {
            super.cancel();
        }
    }
}
