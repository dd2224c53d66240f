/*
 * Shows a list of StockOption values in a centered dialog, either as a three-column grid or as a
 * single column, and reports which row was tapped. Callers fill it through setItems,
 * setSelectedIndex and setOnItemClickListener, which write straight into the inner Adapter; the
 * first two then refresh the whole list. A tap on a row first closes the dialog, then passes the
 * row index and its option to the listener. show and dismiss act only while the context is an
 * Activity that is not finishing.
 */
package com.sytenia.stock3a.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.R;
import com.sytenia.stock3a.model.StockOption;
import com.sytenia.stock3a.util.UiUtil;
import com.sytenia.stock3a.view.SpacesItemDecoration;
import com.talrevex.basechart.base.Utils;

import java.util.ArrayList;
import java.util.List;

public class StockSelectionDialog extends Dialog {
    /**
     * Fixed at construction, it sets the column count, the spacing mode of the item decoration and
     * the window width fraction in onStart.
     */
    public final boolean multiColumn;
    public final Context context;
    public RecyclerView recyclerView;
    public TextView titleView;
    public Adapter adapter;

    public StockSelectionDialog(@NonNull Context context, boolean multiColumn) {
        super(context);
        this.context = context;
        this.multiColumn = multiColumn;

        View view = (ViewGroup) View.inflate(getContext(), R.layout.dialog_stock_selection, null);
        titleView = view.findViewById(R.id.title);
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.app_title_text));

        view.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        recyclerView = view.findViewById(R.id.list);
        // GridLayoutManager extends LinearLayoutManager, so the cast below holds; with a span
        // count of 1 the grid lays rows out as one vertical list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), multiColumn ? 3 : 1);
        ((LinearLayoutManager) layoutManager).setSmoothScrollbarEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setItemAnimator(null);
        SpacesItemDecoration decoration = new SpacesItemDecoration(Utils.dp2px(getContext(), 5), multiColumn);
        recyclerView.addItemDecoration(decoration);

        adapter = new Adapter(getContext());
        recyclerView.setAdapter(adapter);
        setContentView(view);
    }

    /**
     * An index outside the item range highlights no row; until this is called, the default 0
     * highlights the first row.
     */
    public final void setSelectedIndex(int index) {
        adapter.selectedIndex = index;
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter holds the caller's list itself, so later edits to that list appear only after
     * another call that notifies the adapter.
     */
    public final void setItems(ArrayList<StockOption> items) {
        adapter.items = items;
        adapter.notifyDataSetChanged();
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        adapter.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, StockOption item);
    }

    @Override
    public final void show() {
        // With a non-Activity context, or once the Activity is finishing, the call is ignored, so
        // the dialog only opens or closes over a live Activity.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.show();
        }
    }

    @Override
    public final void dismiss() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public final void cancel() {
        if (!((Activity) context).isFinishing()) {
            super.cancel();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Width is a fraction of the screen's x size: on a screen 1080 pixels wide, 0.8 gives 864
        // for the grid and 0.9 gives 972 for one column.
        layoutParams.width = (int) (UiUtil.getScreenSize(getContext()).x * (multiColumn ? 0.8 : 0.9));
        this.getWindow().setAttributes(layoutParams);
    }

    public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        public final Context context;
        public OnItemClickListener listener;
        public List<StockOption> items;
        /**
         * Compared with each bound position; only one row can match at a time.
         */
        public int selectedIndex = 0;

        public Adapter(Context context) {
            this.context = context;
        }

        @Override
        public final int getItemCount() {
            return items != null ? items.size() : 0;
        }


        @Override
        public final void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
            // A null option shows empty text instead of passing null to setText.
            StockOption item = items != null ? items.get(position) : null;
            if (item != null) {
                viewHolder.textView.setText(item.value);
            } else {
                viewHolder.textView.setText("");
            }
            // The row whose position equals selectedIndex is drawn white; every other row uses
            // #878787.
            viewHolder.textView.setTextColor(selectedIndex == position ? Color.WHITE : Color.parseColor("#878787"));
            // The listener is set again on each bind with that bind's position and item, and the
            // dialog is dismissed before the callback runs.
            viewHolder.textView.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            });
        }

        @Override
        @NonNull
        public final ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new ViewHolder(View.inflate(context, R.layout.list_item_stock_selection, null));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public final TextView textView;

            public ViewHolder(@NonNull View view) {
                super(view);
                textView = view.findViewById(R.id.text);
            }
        }
    }

}
