/*
 * Fetches one row of a "TXF" table over HTTP and shows its date and six figures in a themed panel
 * of key/value rows. The caller runs connect(), which requests the table, turns the response into
 * a seven-string list through mapping() and passes that list to refreshView() to set the row texts
 * and colors. The request is held in a CompositeDisposable that disConnect() disposes. It is also
 * tied to the hosting lifecycle, so it is dropped on ON_PAUSE.
 */
package com.talrevex.basechart.view.txf;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.talrevex.basechart.R;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.TransformerHolder;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.talrevex.starwave_meta.params.enums.CEOwlTable;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class TxfDataView extends BaseLinearLayout {

    private TextView dateText;

    private TextView row1Text;
    private TextView row2Text;
    private TextView row3Text;
    private TextView row4Text;
    private TextView row5Text;
    private TextView row6Text;
    private CompositeDisposable disposable;


    public TxfDataView(Context context) {
        super(context, ResourceTag.大盤_台指盤後籌碼快訊);
        initView();
    }

    /**
     * Colors a value by its sign through AppUtil.getPriceColor. Text that does not parse as a
     * float, such as an empty string, gets the same color as the row keys instead.
     */
    private int getTextColor(String date) {
        try {
            float value = Float.parseFloat(date);
            return AppUtil.getPriceColor(resource, value);
        } catch (Exception e) {
            return ModelSetting.Factory.getImageOrColor("大盤台指盤後籌碼快訊_項目標題文字_c");
        }
    }

    private void initView() {
        // Inflates the layout into this view, then looks up the six value views so refreshView can
        // fill them later. The six key views only get the key color and middle-bold style here, so
        // they need no fields.
        LinearLayout linearLayout = (LinearLayout) View.inflate(mContext, R.layout.view_txf_data, this);
        linearLayout.setPadding(Utils.convertDpToPixel(10.0F, mContext), 0, Utils.convertDpToPixel(10.0F, mContext), Utils.convertDpToPixel(10.0F, mContext));
        dateText = linearLayout.findViewById(R.id.txf_update_date);
        dateText.setTextColor(ModelSetting.Factory.getImageOrColor("大盤台指盤後籌碼快訊_更新文字_c"));
        row1Text = linearLayout.findViewById(R.id.txf_row1_value);
        row2Text = linearLayout.findViewById(R.id.txf_row2_value);
        row3Text = linearLayout.findViewById(R.id.txf_row3_value);
        row4Text = linearLayout.findViewById(R.id.txf_row4_value);
        row5Text = linearLayout.findViewById(R.id.txf_row5_value);
        row6Text = linearLayout.findViewById(R.id.txf_row6_value);
        TextView title = linearLayout.findViewById(R.id.txf_title);
        title.setTextColor(ModelSetting.Factory.getImageOrColor("大盤台指盤後籌碼快訊_標題文字_c"));
        TextView row1Key = linearLayout.findViewById(R.id.txf_row1_key);
        TextView row2Key = linearLayout.findViewById(R.id.txf_row2_key);
        TextView row3Key = linearLayout.findViewById(R.id.txf_row3_key);
        TextView row4Key = linearLayout.findViewById(R.id.txf_row4_key);
        TextView row5Key = linearLayout.findViewById(R.id.txf_row5_key);
        TextView row6Key = linearLayout.findViewById(R.id.txf_row6_key);
        row1Key.setTextColor(ModelSetting.Factory.getImageOrColor("大盤台指盤後籌碼快訊_項目標題文字_c"));
        row2Key.setTextColor(ModelSetting.Factory.getImageOrColor("大盤台指盤後籌碼快訊_項目標題文字_c"));
        row3Key.setTextColor(ModelSetting.Factory.getImageOrColor("大盤台指盤後籌碼快訊_項目標題文字_c"));
        row4Key.setTextColor(ModelSetting.Factory.getImageOrColor("大盤台指盤後籌碼快訊_項目標題文字_c"));
        row5Key.setTextColor(ModelSetting.Factory.getImageOrColor("大盤台指盤後籌碼快訊_項目標題文字_c"));
        row6Key.setTextColor(ModelSetting.Factory.getImageOrColor("大盤台指盤後籌碼快訊_項目標題文字_c"));
        ModelSetting.Style.setMiddleBoldText(row1Key);
        ModelSetting.Style.setMiddleBoldText(row2Key);
        ModelSetting.Style.setMiddleBoldText(row3Key);
        ModelSetting.Style.setMiddleBoldText(row4Key);
        ModelSetting.Style.setMiddleBoldText(row5Key);
        ModelSetting.Style.setMiddleBoldText(row6Key);
    }

    /**
     * Only a strictly positive number counts as a rise, so "120" is true while "0", "-5" and
     * unparsable text are false. refreshView uses this so that only positive changes gain a
     * leading "+".
     */
    private boolean isRise(String str) {
        boolean isRise = false;
        try {
            float value = Float.parseFloat(str);
            isRise = value > 0;
        } catch (Exception ignored) {
        }
        return isRise;
    }

    public void connect() {
        // Loads the resource set for this panel before the request is built, then starts a new
        // CompositeDisposable that disConnect() will dispose.
        ModelSetting.Factory.initResource(ResourceTag.大盤_台指盤後籌碼快訊);
        disposable = new CompositeDisposable();
        disposable.add(RxOwlHttpClient.getInstance().api.getTable(CEOwlTable.台指期籌碼日報_TXF.tableId, "TXF", 1)
                .map(data -> mapping(data))
                .compose(TransformerHolder.singleTransformer())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) mContext, Lifecycle.Event.ON_PAUSE)))
                .subscribe(list -> refreshView(list))
        );
    }

    /**
     * Builds the list refreshView expects. Index 0 is the date, and indices 1 to 6 are the six
     * named columns, read from the first data row in the order the rows are laid out.
     */
    public List<String> mapping(RFOwlData res) {
        List<String> dataList = new ArrayList<>();
        DateFormat inputFormat = new SimpleDateFormat("yyyyMMdd");
        DateFormat outputFormat = new SimpleDateFormat("MMdd");
        List<String> content = res.getData().get(0);
        String date = content.get(0);
        try {
            // An eight-digit yyyyMMdd value keeps only its MMdd part. If parsing fails, the raw
            // first cell is shown unchanged.
            date = outputFormat.format(inputFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dataList.add(date);
        // Columns are found by their title text. Each title must appear in res.getTitle(), because
        // a missing one makes indexOf return -1 and content.get(-1) throws, which fails the whole
        // mapping step.
        dataList.add(content.get(res.getTitle().indexOf("外資台指淨未平倉(口)")));
        dataList.add(content.get(res.getTitle().indexOf("外資台指淨未平倉增減(口)")));
        dataList.add(content.get(res.getTitle().indexOf("外資買權淨未平倉(口)")));
        dataList.add(content.get(res.getTitle().indexOf("外資買權淨未平倉增減(口)")));
        dataList.add(content.get(res.getTitle().indexOf("外資賣權淨未平倉(口)")));
        dataList.add(content.get(res.getTitle().indexOf("外資賣權淨未平倉增減(口)")));
        return dataList;
    }

    public void refreshView(List<String> data) {
        try {
            // Expects the seven entries from mapping(). If the list is shorter, the exception is
            // printed and every row after the failing index keeps its old text or color.
            AppUtil.setUpdateTimeColor(String.format("%s 更新", data.get(0)), dateText,
                    ModelSetting.Factory.getImageOrColor("大盤台指盤後籌碼快訊_日期文字_c"),
                    ModelSetting.Factory.getImageOrColor("大盤台指盤後籌碼快訊_更新文字_c"));
            row1Text.setText(data.get(1));
            // The even indices hold the change values and get a "+" prefix when positive, for
            // example "35" becomes "+35". The odd indices are shown as received.
            row2Text.setText(isRise(data.get(2)) ? String.format("+%s", data.get(2)) : data.get(2));
            row3Text.setText(data.get(3));
            row4Text.setText(isRise(data.get(4)) ? String.format("+%s", data.get(4)) : data.get(4));
            row5Text.setText(data.get(5));
            row6Text.setText(isRise(data.get(6)) ? String.format("+%s", data.get(6)) : data.get(6));
            // Colors are computed from the unprefixed strings, so the added "+" never affects
            // parsing.
            row1Text.setTextColor(getTextColor(data.get(1)));
            row2Text.setTextColor(getTextColor(data.get(2)));
            row3Text.setTextColor(getTextColor(data.get(3)));
            row4Text.setTextColor(getTextColor(data.get(4)));
            row5Text.setTextColor(getTextColor(data.get(5)));
            row6Text.setTextColor(getTextColor(data.get(6)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must follow connect(), since disposable is null before it and again after this call. A
     * second call without a new connect() throws NullPointerException.
     */
    public void disConnect() {
        disposable.dispose();
        disposable = null;
    }
}
