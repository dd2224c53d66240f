/*
 * Builds the rows of the shareholding list in code. Each row is a horizontal LinearLayout holding
 * three single-line bold text cells: name, percent and lots. Widths and colours are fixed when a
 * holder is created, so binding only sets the texts. addAll replaces all rows and refreshes the
 * whole list.
 */
package com.talrevex.basechart.view.supervisor;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.view.supervisor.item.Supervisor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the shareholding list under the pie: group name, share of the total and lots held. The
 * columns split the width like the list header, 3:6:11 of the width less 36dp.
 */
public class SupervisorAdapter extends RecyclerView.Adapter<SupervisorAdapter.SupervisorViewHolder> {

    private final Context mContext;
    /**
     * Width in pixels that the columns share; the column widths are computed from it when each
     * holder is created.
     */
    private final int pixelX;
    private final List<Supervisor> list = new ArrayList<>();
    /**
     * Groups thousands with commas and shows no decimals.
     */
    private final DecimalFormat pieceFormat = new DecimalFormat("#,###");

    public SupervisorAdapter(Context context, int pixelX) {
        mContext = context;
        this.pixelX = pixelX;
    }

    /**
     * Replaces the rows; a null list empties them.
     */
    public void addAll(List<Supervisor> supervisors) {
        list.clear();
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // show only after the next addAll.
        if (supervisors != null) list.addAll(supervisors);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public SupervisorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SupervisorViewHolder(new LinearLayout(mContext));
    }

    @Override
    public void onBindViewHolder(@NonNull SupervisorViewHolder holder, int position) {
        Supervisor item = list.get(position);
        holder.nameText.setText(item.name);
        // Two decimals followed by a percent sign, e.g. 45.6 gives "45.60%".
        holder.percentText.setText(String.format("%.2f%%", item.percent));
        // Lots with thousands grouping and 張 appended, e.g. 1500 gives "1,500張".
        holder.pieceText.setText(String.format("%s張", pieceFormat.format(item.stockPiece)));
    }

    public class SupervisorViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final TextView percentText;
        public final TextView pieceText;

        public SupervisorViewHolder(@NonNull LinearLayout itemView) {
            super(itemView);
            itemView.setOrientation(LinearLayout.HORIZONTAL);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(40f, mContext)));
            // The 36dp taken off equals the horizontal margins below: 6 + 5 around the name and 5
            // + 20 around the percent. So the three cells plus their margins fill pixelX.
            float textWidth = pixelX - Utils.convertDpToPixel(36f, mContext);

            // Example: pixelX 1080 with 36dp converting to 108px leaves 972px, giving name 145,
            // percent 291 and lots 534 after truncation to int.
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams((int) (textWidth * 3f / 20f), ViewGroup.LayoutParams.MATCH_PARENT);
            nameParams.setMargins(Utils.convertDpToPixel(6f, mContext), 0, Utils.convertDpToPixel(5f, mContext), 0);
            nameText = text(itemView, nameParams, "個股董監_項目內容文字_c", Gravity.CENTER);

            LinearLayout.LayoutParams percentParams = new LinearLayout.LayoutParams((int) (textWidth * 6f / 20f), ViewGroup.LayoutParams.MATCH_PARENT);
            percentParams.setMargins(Utils.convertDpToPixel(5f, mContext), 0, Utils.convertDpToPixel(20f, mContext), 0);
            // The percent is right-aligned against a 20dp gap, so the number ends just before the
            // lots column.
            percentText = text(itemView, percentParams, "個股董監_持股比文字_c", Gravity.END | Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams pieceParams = new LinearLayout.LayoutParams((int) (textWidth * 11f / 20f), ViewGroup.LayoutParams.MATCH_PARENT);
            pieceText = text(itemView, pieceParams, "個股董監_持股張數內容內容文字_c", Gravity.START | Gravity.CENTER_VERTICAL);
        }

        private TextView text(LinearLayout parent, LinearLayout.LayoutParams params, String colorKey, int gravity) {
            TextView text = new TextView(mContext);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            text.setGravity(gravity);
            // A single line keeps long names from wrapping and growing the row past its fixed 40dp
            // height.
            text.setSingleLine();
            text.setTextColor(ModelSetting.Factory.getImageOrColor(colorKey));
            parent.addView(text, params);
            ModelSetting.Style.setBoldText(text);
            return text;
        }
    }
}
