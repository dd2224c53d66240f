/*
 * Shows a scrolling list of news items. Each row has a date and source line, an icon beside a
 * speech-bubble card holding the message, and a link that opens the item's URL. The view owns a
 * RecyclerView wired to a NewsAdapter, whose MessageItemViewHolder builds each row in code and
 * whose onBindViewHolder fills it. connect fetches the news, turns the string rows into News
 * objects with parseNewsList on the io scheduler, and passes them to setList on the main thread,
 * with a progress indicator shown meanwhile. disconnect cancels that request, and the static
 * helpers give other callers the parsing and the progress indicator.
 */
package com.talrevex.basechart.view.taiex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapePath;
import com.google.android.material.shape.TriangleEdgeTreatment;
import com.talrevex.basechart.base.AutoResizeTextView;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.ProgressUtil;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.PredicateHolder;
import com.talrevex.starwave_meta.params.RFOwlData;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TwseNewsView extends LinearLayout {

    /**
     * One news row, with every field copied as a string from the server row; onBindViewHolder also
     * rewrites dateTime in place when it cannot be parsed.
     */
    public class News {
        public String id;
        public String message;
        public String url;
        public String from;
        public String dateTime;
    }

    public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MessageItemViewHolder> {

        private final List<News> newsList = new ArrayList<>();
        private boolean isStockPage=false;

        public NewsAdapter() { }
        public NewsAdapter(boolean stock) { isStockPage = stock; }

        @Override
        @NonNull
        public MessageItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only an empty container is made here; MessageItemViewHolder's constructor adds every
            // child view, so each holder builds its row once and later binds reuse it.
            LinearLayout v = new LinearLayout(mContext);
            return new MessageItemViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MessageItemViewHolder holder, int position) {
            News news = newsList.get(position);

            // sdf1 reads the timestamp as GMT, sdf2 writes it back in GMT and sdf3 writes it in
            // GMT+8, so the shown time depends on whether the text carried the +08:00 offset.
            DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            DateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TAIWAN);
            DateFormat sdf3 = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.TAIWAN);
            try {
                sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));
                sdf2.setTimeZone(TimeZone.getTimeZone("GMT"));
                sdf3.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                // sdf1's pattern has no zone field, and DateFormat.parse(String) stops at the end
                // of the pattern, so the trailing offset is ignored either way.
                String newsDate = news.dateTime.replace("+08:00", "+00:00");

                Date date = sdf1.parse(newsDate);
                // With +08:00 the digits are parsed and formatted in the same zone and shown
                // unchanged, so 10:30:00+08:00 shows as 10:30; without it they are taken as GMT
                // and shifted eight hours, so 02:30:00 shows as 10:30.
                if (news.dateTime.contains("+08:00")) {
                            holder.dateTimeText.setText(sdf2.format(date));
                } else {
                    holder.dateTimeText.setText(sdf3.format(date));
                }
            } catch (ParseException e) {
                    // When the text does not match sdf1, the T becomes a space and everything from
                    // the last + is dropped, keeping the seconds; the result is stored back into
                    // the News, so later binds start from it.
                    news.dateTime = news.dateTime.replace("T"," ");
                    if( news.dateTime.contains("+")) {
                        news.dateTime = news.dateTime.substring(0, news.dateTime.lastIndexOf("+"));
                    }
                    holder.dateTimeText.setText(news.dateTime);
            }
           // On the market page the source goes in parentheses after the message and the source
           // field stays blank; the stock page (NewsView) shows it in its own field.
           if(!isStockPage) {
                    holder.fromText.setText("");
                    holder.messageText.setText(String.format("%s (%s)", news.message,news.from));
            }else {
                    holder.fromText.setText(news.from);
                    holder.messageText.setText(news.message);
            }

            // The listener is replaced on every bind so the tap uses this position's News; the URL
            // goes to whatever activity handles ACTION_VIEW for it.
            holder.urlText.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(news.url));
                mContext.startActivity(intent);
            });

        }

        @Override
        public int getItemCount() {
            return newsList.size();
        }

        /**
         * Copies the given items instead of keeping the caller's list, then redraws every row; an
         * empty list clears the view.
         */
        public void setList(List<News> newsList) {
            this.newsList.clear();
            this.newsList.addAll(newsList);
            notifyDataSetChanged();
        }

        /**
         * Builds a title line with the date on the left and the source filling the rest, a middle
         * line with a 36dp icon beside the message bubble, and the link text underneath.
         */
        public class MessageItemViewHolder extends RecyclerView.ViewHolder {
            public TextView dateTimeText;
            public AutoResizeTextView fromText;
            public TextView messageText;
            public TextView urlText;
            public ImageView picture;


            public MessageItemViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

                LinearLayout baseLayout = (LinearLayout)itemView;
                baseLayout.setOrientation(VERTICAL);


                // date and title line
                LinearLayout titleLayout = new LinearLayout(mContext);
                titleLayout.setPadding(0,Utils.convertDpToPixel(20,mContext),0,0);
                titleLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams tlParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                baseLayout.addView(titleLayout, tlParams);

                // date
                LinearLayout.LayoutParams dtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                dtParams.setMargins(Utils.convertDpToPixel(10,mContext),0,0,0);
                dateTimeText = new TextView(mContext);
                dateTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                dateTimeText.setTextColor(ModelSetting.Factory.getImageOrColor("新聞_時間文字_c"));
                dateTimeText.setTypeface(Typeface.DEFAULT_BOLD);
                titleLayout.addView(dateTimeText,dtParams);
                // data source

                LinearLayout.LayoutParams fromParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fromParams.setMargins(Utils.convertDpToPixel(5,mContext),0,Utils.convertDpToPixel(10,mContext),0);
                // Weight 1 gives the source all width left after the date, so its right gravity
                // pushes it to the row's end.
                fromParams.weight = 1f;
                fromText = new AutoResizeTextView(mContext);
                fromText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                fromText.setTextColor(ModelSetting.Factory.getImageOrColor("新聞_來源文字_c"));
                fromText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                fromText.setSingleLine();
                fromText.setMinTextSize(12);
                titleLayout.addView(fromText,fromParams);
                ModelSetting.Style.setBoldText(fromText);

                // message content
                LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                contentParams.setMargins(
                        Utils.convertDpToPixel(10,mContext),
                        Utils.convertDpToPixel(10,mContext),
                        Utils.convertDpToPixel(10,mContext),
                        0);

                // news icon and message bubble
                LinearLayout midLayout = new LinearLayout(mContext);
                midLayout.setOrientation(HORIZONTAL);
                baseLayout.addView(midLayout,contentParams);

                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                        Utils.convertDpToPixel(36,mContext),
                        Utils.convertDpToPixel(36,mContext)
                );
                imgParams.setMargins(0,0,Utils.convertDpToPixel(7,mContext),0);
                picture = new ImageView(mContext);
                picture.setImageResource(ModelSetting.Factory.getImageOrColor("新聞_頭像_m"));
                midLayout.addView(picture,imgParams);

                // The 8dp left padding leaves room for the bubble's triangle, which points out of
                // the card's left edge toward the icon; clipping is turned off so that part stays
                // visible.
                RelativeLayout triLayout = new RelativeLayout(mContext);
                LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                triLayout.setLayoutParams(tParams);
                triLayout.setPadding(Utils.convertDpToPixel(8,mContext),0,0,0);
                triLayout.setClipChildren(false);
                triLayout.setClipToPadding(false);
                midLayout.addView(triLayout);

                MaterialCardView messageContentCardView = new MaterialCardView(mContext);
                RelativeLayout.LayoutParams ccParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The left edge gets an outward triangle of size 8 (the false argument); the
                // override below moves it away from the edge's midpoint.
                ShapeAppearanceModel appearanceModel = messageContentCardView.getShapeAppearanceModel()
                        .toBuilder()
                        .setLeftEdge(new TriangleEdgeTreatment(Utils.convertDpToPixel(8,mContext),false){
                            @Override
                            public void getEdgePath(float length, float center, float interpolation, @NonNull ShapePath shapePath) {
                                // place the triangle relative to the edge length
                                int triangleHeight = Utils.convertDpToPixel(18,mContext);
                                int minusHeight = Utils.convertDpToPixel(3,mContext);
                                // Puts the triangle's centre a fixed 15dp (18 minus 3) before the
                                // end of the edge instead of at its middle, so it does not move as
                                // the message grows: on a 100dp edge the centre is at 85dp, on a
                                // 40dp edge at 25dp.
                                center = length - triangleHeight + minusHeight;
                                super.getEdgePath(length, center, interpolation, shapePath);
                            }
                        })
                        .build();
                messageContentCardView.setShapeAppearanceModel(appearanceModel);

                // The card background is replaced by a filled drawable built from the same shape
                // model, so the tint covers the triangle as well as the body.
                MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(appearanceModel);
                materialShapeDrawable.setTint(ModelSetting.Factory.getImageOrColor("新聞_內容背景色_c"));
                materialShapeDrawable.setPaintStyle(Paint.Style.FILL);
                messageContentCardView.setBackground(materialShapeDrawable);
                triLayout.addView(messageContentCardView, ccParams);

                LinearLayout inLayout = new LinearLayout(mContext);
                inLayout.setOrientation(VERTICAL);
                messageContentCardView.addView(inLayout);

                LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                messageParams.setMargins(0,0,Utils.convertDpToPixel(8,mContext),0);
                messageParams.weight = 1f;
                messageText = new TextView(mContext);
                messageText.setPadding(Utils.convertDpToPixel(10,mContext),
                        Utils.convertDpToPixel(10,mContext),
                        Utils.convertDpToPixel(10,mContext),
                        Utils.convertDpToPixel(10,mContext));
                messageText.setTextColor(ModelSetting.Factory.getImageOrColor("新聞_內容文字_c"));
                messageText.setSingleLine(false);
                messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                inLayout.addView(messageText, messageParams);
                ModelSetting.Style.setBoldText(messageText);


                LinearLayout.LayoutParams urlContentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // more
                urlText = new TextView(mContext);
                urlText.setPadding(Utils.convertDpToPixel(10,mContext),0,
                        Utils.convertDpToPixel(10,mContext),0);
                urlText.setSingleLine(false);
                urlText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                urlText.setText("詳讀原文");
                urlText.setGravity(Gravity.END);
                urlText.setTextColor(ModelSetting.Factory.getImageOrColor("新聞_詳讀原文文字_c"));
                // Added to the base layout, not the bubble, so the link sits below the message,
                // right-aligned across the full row width.
                baseLayout.addView(urlText,urlContentParams);
                ModelSetting.Style.setBoldText(urlText);
            }
        }
    }

    protected final Context mContext;
    protected final NewsAdapter newsAdapter;
    /**
     * Created by connect and cleared by disconnect; null means no request is running.
     */
    private CompositeDisposable disposes;

    public TwseNewsView(Context context) {
        this(context, false);
    }

    /**
     * stockPage builds the stock page's variant (NewsView): the 個股新聞 resources and the source
     * in its own field.
     */
    protected TwseNewsView(Context context, boolean stockPage) {
        super(context);
        mContext = context;
        newsAdapter = new NewsAdapter(stockPage);
        // The resource tag is chosen before setView and before any holder is built, since both
        // read colours and images through ModelSetting.Factory.
        ModelSetting.Factory.initResource(stockPage ? ResourceTag.個股新聞 : ResourceTag.快訊);
        setView();
    }


    private void setView() {
        setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));
        LinearLayout.LayoutParams baseParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setAdapter(newsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL, false));
        addView(recyclerView,baseParams);
    }

    protected List<News> parseNewsList(RFOwlData owlData) {
        // A null or empty response gives an empty list, never null, so setList can take it
        // directly.
        if (AppUtil.isEmpty(owlData)) {
            return new ArrayList<>();
        }
        try {
            List<News> newsList = new ArrayList<>();
            // Each row is a list of strings in fixed column order: id, message, url, source,
            // date-time; extra columns are ignored.
            for (int i = 0; i < owlData.getData().size(); i++) {
                List<String> rData = owlData.getData().get(i);
                News news = new News();
                news.id = rData.get(0);
                news.message = rData.get(1);
                news.url = rData.get(2);
                news.from = rData.get(3);
                news.dateTime = rData.get(4);
                newsList.add(news);
            }
            return newsList;
        } catch (Exception exception) {
            exception.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void connect() {
        ModelSetting.Factory.initResource(ResourceTag.快訊);
        // Selects the 快訊 resources and starts a fresh container for this request's subscription.
        disposes = new CompositeDisposable();
        // Calls getNews with "all" and 999, retries while the retry predicate allows, and parses
        // on the io thread. doOnSubscribe sits below subscribeOn, so the indicator is shown on the
        // thread that calls subscribe; doFinally hides it after success, error or disposal.
        Single<List<News>> newsFM = RxOwlHttpClient.getInstance().metaApi.
                getNews("all",999).
                retry(PredicateHolder.retryPredicate()).
                map(this::parseNewsList).
                subscribeOn(Schedulers.io()).
                doOnSubscribe(d -> ProgressUtil.getInstance().show(mContext)).
                observeOn(AndroidSchedulers.mainThread()).
                doFinally(() -> ProgressUtil.getInstance().dismiss());

        // Success replaces the adapter's items; an error is only printed and leaves the previous
        // list on screen.
        disposes.add(newsFM.subscribe(newsAdapter::setList, Throwable::printStackTrace));

    }

    // Entry point used by ResponseMapper.
    public static List<News> parseNewsListOf(TwseNewsView view, RFOwlData owlData) {
        return view.parseNewsList(owlData);
    }

    // Entry points used by the extracted consumers (StockDataConsumer, StockPageAction): progress
    // shown when a news request is subscribed and hidden when it ends.
    public static void onInitData(TwseNewsView view, Disposable disposable) {
        // Shows the shared progress indicator in the view's context; hideProgress dismisses it
        // when the request ends.
        ProgressUtil.getInstance().show(view.mContext);
    }

    public static void hideProgress() {
        ProgressUtil.getInstance().dismiss();
    }

    public void disconnect() {

        // Disposing cancels a running request, which also fires doFinally and hides the indicator;
        // nulling the field makes repeated calls do nothing.
        if (disposes != null) {
            disposes.dispose();
            disposes = null;
        }

    }


}
