/*
 * Shows one stock's calendar events as rows that are built in code, with date and event on a top
 * line and the message below them. addAll swaps in a new list without notifying the view, so the
 * caller must refresh the RecyclerView itself. Each bind compares the entry's date text with
 * today's date to pick one of the two colours that setTextColor gave, and that colour is applied
 * to all three texts.
 */
package com.talrevex.basechart.view.calendar;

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
import com.talrevex.basechart.view.item.Calender;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Event rows of one stock's calendar (CalendarView): date, event and message. Events from today
 * on take the future colour, earlier ones the past colour. Rows are added with addAll; the caller
 * notifies.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder> {

    private final Context mContext;
    private final List<Calender> calenderList = new ArrayList<>();
    /**
     * Both colours stay 0 until setTextColor runs. An ARGB value of 0 is fully transparent, so
     * setTextColor must come before the rows bind.
     */
    private int futureColor;
    private int pastColor;

    public CalendarAdapter(Context context) {
        mContext = context;
    }

    public void setTextColor(int futureColor, int pastColor) {
        this.futureColor = futureColor;
        this.pastColor = pastColor;
    }

    /**
     * Replaces the rows with a copy of the list.
     */
    public void addAll(List<Calender> calenders) {
        // Clears first, so a null list leaves the adapter empty instead of keeping the old rows.
        calenderList.clear();
        if (calenders != null) calenderList.addAll(calenders);
    }

    @Override
    public int getItemCount() {
        return calenderList.size();
    }

    @NonNull
    @Override
    public CalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets a fresh LinearLayout. The holder's constructor then sets its
        // orientation, size and children.
        return new CalendarViewHolder(new LinearLayout(mContext));
    }

    /**
     * dateTime is yyyyMMdd, shown as yyyy/MM/dd; it is compared with today as text, which keeps
     * date order.
     */
    @Override
    public void onBindViewHolder(@NonNull CalendarViewHolder holder, int position) {
        Calender item = calenderList.get(position);
        // Today is formatted on every bind, so a row that binds again after midnight is compared
        // with the new day.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // The text comparison follows date order only while both strings are 8-digit yyyyMMdd. An
        // entry dated today counts as future, and a null date counts as past.
        int color = item.dateTime != null && item.dateTime.compareTo(today) >= 0 ? futureColor : pastColor;
        // For example, "yyyyMMdd" text becomes "yyyy/MM/dd", and any characters after the eighth
        // are dropped. Shorter text, and null, are shown as they are.
        String date = item.dateTime != null && item.dateTime.length() >= 8
                ? item.dateTime.substring(0, 4) + "/" + item.dateTime.substring(4, 6) + "/" + item.dateTime.substring(6, 8)
                : item.dateTime;
        holder.dateText.setText(date);
        holder.eventText.setText(item.event);
        holder.messageText.setText(item.message);
        holder.dateText.setTextColor(color);
        holder.eventText.setTextColor(color);
        holder.messageText.setTextColor(color);
    }

    /**
     * Not static, so the holder can use the adapter's mContext for views and dp conversion.
     */
    public class CalendarViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateText;
        public final TextView eventText;
        public final TextView messageText;

        public CalendarViewHolder(@NonNull LinearLayout itemView) {
            super(itemView);
            itemView.setOrientation(LinearLayout.VERTICAL);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = Utils.convertDpToPixel(10, mContext);
            // Horizontal padding is 10 dp and vertical padding is half that pixel count, rounded
            // down by integer division.
            itemView.setPadding(padding, padding / 2, padding, padding / 2);

            LinearLayout top = new LinearLayout(mContext);
            top.setOrientation(LinearLayout.HORIZONTAL);
            itemView.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dateText = text(top, 16, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout.LayoutParams eventParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            eventParams.weight = 1;
            // Weight 1 makes the event fill the space after the date, and the 10 dp left margin
            // keeps the two apart.
            eventParams.setMargins(padding, 0, 0, 0);
            eventText = text(top, 16, eventParams);
            messageText = text(itemView, 14, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Adds the TextView to parent with params and then applies the bold style, so every row
         * text is bold.
         */
        private TextView text(LinearLayout parent, int size, LinearLayout.LayoutParams params) {
            TextView text = new TextView(mContext);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            text.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            parent.addView(text, params);
            ModelSetting.Style.setBoldText(text);
            return text;
        }
    }
}
