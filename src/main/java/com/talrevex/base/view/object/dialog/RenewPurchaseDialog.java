/*
 * Builds a renewal dialog in code: a title and message filled from a RenewPurchasingListResponse,
 * a fixed tip line, and a 260dp-tall vertical list with one button per SalePlan. The constructor
 * creates every view, so setData can be called on a new instance straight away. Each row cycles
 * through three colour and background templates. A click on a row requests a buy URL for that
 * plan's sale_id. A reply whose result is "0" closes the dialog and opens ActivityWeb on that URL.
 * Any other result shows the reply's message in an alert and leaves the dialog open.
 */
package com.talrevex.base.view.object.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.StarwaveNetworkHelper;

import com.talrevex.base.view.R;
import com.talrevex.base.view.activity.ActivityWeb;
import com.talrevex.base.view.domain.SalePlan;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.basechart.base.Utils;
import com.talrevex.base.view.utils.response.RenewPurchasingListResponse;
import com.talrevex.base.view.utils.response.UrlResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the title and message views so setData can fill them later. Holds the list and its adapter
 * so setData can swap in a new plan list.
 */
public class RenewPurchaseDialog extends BaseDialog {
    private TextView titleText;
    private TextView messageText;
    private RecyclerView recyclerView;
    private ButtonAdapter adapter;

    /**
     * initResource runs before init, so every getImageOrColor and getDrawable lookup in setView
     * comes after it.
     */
    public RenewPurchaseDialog(@NonNull Context context) {
        super(context);
        GalaxySetting.Factory.initResource(ResourceTag.續訂PopUp);
        init();
    }

    private void init() {
        setView();

        showCloseButton();
    }


    /**
     * Adds four children to content in this order: title, plan message, tip, plan list. The order
     * on screen follows the order of these addView calls.
     */
    private void setView() {
        LinearLayout.LayoutParams lp_text = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        lp_text.gravity = Gravity.CENTER;

        titleText = new TextView(mContext);
        titleText.setId(R.id.dialog_title);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup標題_c"));
        titleText.setGravity(Gravity.CENTER);
        content.addView(titleText, lp_text);
        GalaxySetting.Style.setMiddleBoldText(titleText);

        LinearLayout.LayoutParams lp_message = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // Margins are 15dp on the left, top and right, with none at the bottom. The tip and list
        // use the same margins, so they line up in one column.
        lp_message.setMargins(
                Utils.convertDpToPixel(15, mContext),
                Utils.convertDpToPixel(15, mContext),
                Utils.convertDpToPixel(15, mContext),
                0);
        lp_message.gravity = Gravity.CENTER;

        messageText = new TextView(mContext);
        messageText.setPadding(0, Utils.convertDpToPixel(7, mContext), 0, Utils.convertDpToPixel(7, mContext));
        messageText.setId(R.id.dialog_content_text);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageText.setTextColor(GalaxySetting.Factory.getImageOrColor("續訂PopUp方案_c"));
        messageText.setBackground(GalaxySetting.Factory.getDrawable("續訂PopUp方案背景_d"));
        messageText.setGravity(Gravity.CENTER);

        content.addView(messageText, lp_message);
        GalaxySetting.Style.setMiddleBoldText(messageText);

        LinearLayout.LayoutParams lp_tip = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        lp_tip.setMargins(
                Utils.convertDpToPixel(15, mContext),
                Utils.convertDpToPixel(15, mContext),
                Utils.convertDpToPixel(15, mContext),
                0);
        lp_tip.gravity = Gravity.CENTER;

        TextView tipText = new TextView(mContext);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tipText.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup內容文字_c"));
        tipText.setGravity(Gravity.LEFT);

        // The tip text is fixed and does not come from the response.
        tipText.setText("以下是專屬於您的特惠方案，請直接點擊以下方案跳轉至付款資訊頁面");

        content.addView(tipText, lp_tip);
        GalaxySetting.Style.setBoldText(tipText);

        // The list height is fixed at 260dp rather than wrap_content. With more plans than fit,
        // the RecyclerView scrolls inside that box instead of growing the dialog.
        LinearLayout.LayoutParams lp_buttons = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                Utils.convertDpToPixel(260, mContext)
        );
        lp_buttons.setMargins(
                Utils.convertDpToPixel(15, mContext),
                Utils.convertDpToPixel(15, mContext),
                Utils.convertDpToPixel(15, mContext),
                0);
        lp_buttons.gravity = Gravity.CENTER;


        recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        content.addView(recyclerView, lp_buttons);
    }

    @SuppressLint("SetTextI18n")
    public void setData(RenewPurchasingListResponse response) {
        // Every "/" in expire_time becomes "-" before the value goes into the two-line title.
        titleText.setText(String.format("您的APP使用期限\n將於%s到期", response.expire_time.replace("/", "-")));
        messageText.setText(String.format("您原本的方案為\n%s", response.current_title));
        // Each call builds a new adapter from the given list, replacing any earlier one instead of
        // updating it.
        adapter = new ButtonAdapter(response.salesplanList);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Binds each SalePlan to a two-line button and starts the buy-URL request when the button is
     * clicked.
     */
    public class ButtonAdapter extends RecyclerView.Adapter<ButtonAdapter.ButtonViewHolder> {

        private List<SalePlan> salePlanList = new ArrayList<SalePlan>();

        /**
         * Copies the references from the given list, so later changes to the caller's list do not
         * reach the adapter. A null list throws from addAll.
         */
        public ButtonAdapter(List<SalePlan> list) {
            salePlanList.clear();
            salePlanList.addAll(list);
        }

        @Override
        public int getItemCount() {
            return salePlanList.size();
        }


        @Override
        public void onBindViewHolder(@NonNull final ButtonViewHolder holder, final int position) {
            SalePlan plan = salePlanList.get(position);

            // 3種按鈕樣板循環
            int index = (position + 1) % 3;
            if (index == 0) {
                index = 3;
            }

            holder.projectName.setText(plan.title);

            // 按鈕有三種樣板，每一種有自己的color/image resource
            if (index == 1) {
                holder.projectName.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup按鈕1_c"));
                holder.payText.setTextColor(GalaxySetting.Factory.getImageOrColor("續訂PopUp_按鈕1內容_c"));
                holder.itemView.setBackground(GalaxySetting.Factory.getDrawable("Popup按鈕1_d"));
            } else if (index == 2) {
                holder.projectName.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup按鈕2_c"));
                holder.payText.setTextColor(GalaxySetting.Factory.getImageOrColor("續訂PopUp_按鈕2內容_c"));
                holder.itemView.setBackground(GalaxySetting.Factory.getDrawable("Popup按鈕2_d"));
            } else if (index == 3) {
                holder.projectName.setTextColor(GalaxySetting.Factory.getImageOrColor("Popup按鈕3_c"));
                holder.payText.setTextColor(GalaxySetting.Factory.getImageOrColor("續訂PopUp_按鈕3內容_c"));
                holder.itemView.setBackground(GalaxySetting.Factory.getDrawable("Popup按鈕3_d"));
            }

            holder.payText.setText(plan.payment_type);

            // 點擊後取得付款網址並開啟網頁
            holder.itemView.setOnClickListener(new DelayClickListener(1000) {
                @Override
                public void onNClick(View view) {
                    GalaxyApiUtil api = new GalaxyApiUtil(mContext);
                    api.getBuyUrl(
                            "S",
                            plan.sale_id,
                            (response, httpClient) -> {
                                // The reply body is parsed into a UrlResponse before result is
                                // checked.
                                UrlResponse tempResult = (UrlResponse) StarwaveNetworkHelper.fromJson2(response, UrlResponse.class);

                                // Comparing with the "0" literal first means a null result takes
                                // the alert path instead of throwing.
                                if (!"0".equals(tempResult.result)) {
                                    AlertDialogUtil.showMessageAlert(mContext, tempResult.message, true, null);
                                    return;
                                }

                                // The dialog closes only on success, before the web page is
                                // started. After a failure it stays open so the user can pick a
                                // plan again.
                                dismiss();

                                // ActivityWeb receives a fixed title under "title_string" and the
                                // returned URL under "url_string".
                                Intent intent = new Intent(mContext, ActivityWeb.class);
                                intent.putExtra("title_string", "方案續訂");
                                intent.putExtra("url_string", tempResult.url);
                                mContext.startActivity(intent);
                            }
                    );
                }
            });

        }

        @NonNull
        @Override
        public ButtonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout parentView = new LinearLayout(mContext);
            return new ButtonViewHolder(parentView);
        }


        /**
         * Builds the row's children in code and keeps the two text views for onBindViewHolder.
         */
        public class ButtonViewHolder extends RecyclerView.ViewHolder {

            public TextView projectName;
            public TextView payText;

            public ButtonViewHolder(@NonNull View itemView) {
                super(itemView);

                LinearLayout parent = (LinearLayout) itemView;
                LinearLayout.LayoutParams lp_view = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT
                );
                lp_view.setMargins(
                        0,
                        Utils.convertDpToPixel(15, mContext),
                        0,
                        0);

                // The 15dp top margin on each row spaces the buttons apart inside the list.
                parent.setLayoutParams(lp_view);

                // Vertical orientation stacks the plan title above the payment text.
                parent.setOrientation(LinearLayout.VERTICAL);

                LinearLayoutCompat.LayoutParams lp_name = new LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                );

                lp_name.setMargins(
                        Utils.convertDpToPixel(12, mContext),
                        Utils.convertDpToPixel(10, mContext),
                        0,
                        0);

                // The plan title is bolded here through its typeface. payText below is bolded
                // through GalaxySetting.Style instead.
                projectName = new TextView(mContext);
                projectName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                projectName.setGravity(Gravity.LEFT);
                projectName.setTypeface(Typeface.DEFAULT_BOLD);

                parent.addView(projectName, lp_name);

                LinearLayoutCompat.LayoutParams lp_pay = new LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                );

                lp_pay.setMargins(
                        Utils.convertDpToPixel(12, mContext),
                        Utils.convertDpToPixel(5, mContext),
                        0,
                        Utils.convertDpToPixel(10, mContext));

                payText = new TextView(mContext);
                payText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                payText.setGravity(Gravity.LEFT);

                parent.addView(payText, lp_pay);
                GalaxySetting.Style.setBoldText(payText);
            }
        }
    }
}
