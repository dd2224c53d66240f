/*
 * Lets a member edit their favourite stock list. The list is seeded from the symbol cache, shown
 * as drag-reorderable rows in a RecyclerView and sent to the server when Done is pressed. onCreate
 * fills symbols, and the Done handler validates and sends that list. MyAdapter draws its rows from
 * items, and each row's handle starts a drag through touchHelper. MyViewHolder builds the rows
 * entirely in code, with the child views tied together by resource ids in their constraints.
 */
package com.sytenia.stock3a.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.logic.client.LogicApi;
import com.sytenia.stock3a.logic.client.ResponseMapper;
import com.sytenia.stock3a.logic.client.RxLogicHttpClient;
import com.sytenia.stock3a.object.kf.base.BaseConstraintLayout;
import com.sytenia.stock3a.object.kf.base.BaseEditView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.starwave_meta.common.StrongReference;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.tools.WhenDispose;
import com.uber.autodispose.SingleSubscribeProxy;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ActivityEditFavourite extends EditFavouriteLayout
{

  /**
   * Both helpers receive this activity. refreshTask runs once in onCreate after symbols is set,
   * and validator is called twice before each save.
   */
  public final EditFavouriteRefresher refreshTask = new EditFavouriteRefresher(this);
  public final EditFavouriteErrorDialog validator = new EditFavouriteErrorDialog(this);
  /**
   * Working list of symbol keys. The Done handler refuses to save it when it is empty or holds 40
   * or more entries.
   */
  public List<String> symbols;

  public MyAdapter adapter;
  /**
   * Built in onCreate on the inherited recyclerView. The row drag handles call its startDrag.
   */
  public ItemTouchMoveHelper touchHelper;

  public static final int DEFAULT_VALUE = 0;

  @Override
  public final void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.touchHelper = new ItemTouchMoveHelper(recyclerView);
    List<String> cache = RxLogicHttpClient.getApi().symbolCache.getCacheData();
    // A missing cache falls back to an empty list, so symbols is not null by the time refreshTask
    // runs or Done checks its size.
    symbols = cache != null ? cache : new ArrayList<>();
    refreshTask.run();

    // 可以拿來給 searchEdit 綁定輸入事件
    StrongReference addButtonCallback = new StrongReference<>();
    // The same StrongReference goes to the search box's focus listener and to the add button's
    // handler below, so both work on one shared holder object.
    searchEdit.setOnFocusStockListener(new StockListCallback(addButtonCallback));

    cancelButton.setOnClickListener(new DelayClickListener(1500) {
      @Override
      public final void onNClick(View v) {
        finish();
      }
    });

    doneButton.setOnClickListener(new DelayClickListener(1500) {
      @Override
      public final void onNClick(View v) {

        // validator gets the condition and a message. A true result ends the click before any
        // request is built, and an empty list stops here.
        if ((Boolean) validator.invoke(symbols.size() == 0, "請新增至少一檔標的")) {
          return;
        }

        // A list of exactly 40 symbols is already refused by this check, so 39 is the largest list
        // that gets saved.
        if ((Boolean) validator.invoke(symbols.size() >= 40, "個股上限40支")) {
          return;
        }

        LogicApi api = RxLogicHttpClient.getApi();
        JsonObject object = new JsonObject();
        // For symbols ["A", "B"] the body becomes {"memberId": <id>, "symbols": ["A", "B"]}. The
        // Gson round trip turns the Java list into a JsonArray that JsonObject.add accepts.
        object.addProperty("memberId", BaseUtil.getMemberId(ActivityEditFavourite.this));
        object.add("symbols", new Gson().fromJson(new Gson().toJson(symbols), JsonArray.class));
        // The response is mapped together with the sent symbols, written to the API cache on
        // success and disposed with this activity's lifecycle. Its result then goes to
        // ResultConsumer.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        ((SingleSubscribeProxy) api.service.updateMemberStocks(body)
          .map(new ResponseMapper(symbols, 1))
          .doOnSuccess(api.cacheConsumer)
          .as(WhenDispose.autoDispose(ActivityEditFavourite.this)))
          .subscribe(new ResultConsumer(ActivityEditFavourite.this, 0));
      }
    });

    // FavouriteClickHandler is built here with 2, this activity and the shared reference. Each
    // row's remove button builds it with 0, the adapter and that row's key.
    addButton.setOnClickListener(
      new FavouriteClickHandler(2, this, addButtonCallback));
  }

  /**
   * Builds one row in code: a remove icon on the left, the stock text in the middle, a square drag
   * handle on the right and a spacer behind them.
   */
  public class MyViewHolder extends RecyclerView.ViewHolder {

    public final BaseConstraintLayout root;
    public BaseEditView editView;
    public ImageView removeButton;
    public ImageView touchButton;

    public View spacerView;

    public MyViewHolder(BaseConstraintLayout itemView) {
      super(itemView);
      RecyclerView.LayoutParams rootLayout = new RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.MATCH_PARENT,
        RecyclerView.LayoutParams.WRAP_CONTENT);
      // These margins last only until binding, where onBindViewHolder replaces them with 0 on the
      // left and right and 7 on the top and bottom.
      rootLayout.setMargins(AppApplication.resizeTools.toPixel(10f), AppApplication.resizeTools.toPixel(0f),
        AppApplication.resizeTools.toPixel(0f), AppApplication.resizeTools.toPixel(10f));

      this.root = itemView;
      this.root.setLayoutParams(rootLayout);

      // The fields are still null when the constructor reaches these checks, so each block builds
      // its view once per holder.
      if (editView == null) {
        ConstraintLayout.LayoutParams editParams = new ConstraintLayout.LayoutParams(
          ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        );
        // The text field sits between the remove button and the drag handle by their ids. The
        // other three views align their top and bottom to R.id.edit_favourite_item_edit_input.
        editParams.leftToRight = R.id.edit_favourite_remove_button;
        editParams.rightToLeft = R.id.edit_favourite_touch_button;
        editParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        editParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;

        editView = new BaseEditView(ActivityEditFavourite.this);
        editView.applyLayoutParams(editParams);
        editView.applyInputType();
        editView.applyPadding(AppApplication.resizeTools.toPixel(10f), AppApplication.resizeTools.toPixel(10f),
          AppApplication.resizeTools.toPixel(10f), AppApplication.resizeTools.toPixel(10f));
        editView.applyBackgroundNone();
        editView.applyId();
        editView.applySingleLine();
        editView.applyBlackText();
        editView.applyHintColor();
        editView.applyHint();
      }

      if (spacerView == null) {
        ConstraintLayout.LayoutParams spacerParams = new Constraints.LayoutParams(
          ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        );
        // The spacer stretches from the row's left edge to the text field's right edge and matches
        // its height, so it covers the area behind the remove button and the text.
        spacerParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        spacerParams.bottomToBottom = R.id.edit_favourite_item_edit_input;
        spacerParams.topToTop = R.id.edit_favourite_item_edit_input;
        spacerParams.rightToRight = R.id.edit_favourite_item_edit_input;

        spacerView = new View(ActivityEditFavourite.this);
        spacerView.setLayoutParams(spacerParams);
      }

      if (removeButton == null) {
        ConstraintLayout.LayoutParams removeParams = new ConstraintLayout.LayoutParams(
          AppApplication.resizeTools.toPixel(25f), ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        );
        // The remove button is 25 scaled units wide with a 10-unit left margin, and its height
        // follows the text field.
        removeParams.setMargins(AppApplication.resizeTools.toPixel(10f), 0, 0, 0);
        removeParams.bottomToBottom = R.id.edit_favourite_item_edit_input;
        removeParams.topToTop = R.id.edit_favourite_item_edit_input;
        removeParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;

        removeButton = new ImageView(ActivityEditFavourite.this);
        removeButton.setLayoutParams(removeParams);
        removeButton.setImageResource(R.mipmap.remove_btn);
        removeButton.setId(R.id.edit_favourite_remove_button);
      }

      if (touchButton == null) {
        ConstraintLayout.LayoutParams touchParams = new ConstraintLayout.LayoutParams(
          ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        );
        touchParams.bottomToBottom = R.id.edit_favourite_item_edit_input;
        touchParams.topToTop = R.id.edit_favourite_item_edit_input;
        touchParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        // The height is bound to the text field and the width is MATCH_CONSTRAINT, so the 1:1
        // ratio makes the handle a square as tall as the text field.
        touchParams.dimensionRatio = "1:1";

        touchButton = new ImageView(ActivityEditFavourite.this);
        touchButton.setPadding(AppApplication.resizeTools.toPixel(10f), AppApplication.resizeTools.toPixel(10f),
          AppApplication.resizeTools.toPixel(10f), AppApplication.resizeTools.toPixel(10f));
        touchButton.setLayoutParams(touchParams);
        touchButton.setImageResource(R.mipmap.move_btn);
        touchButton.setId(R.id.edit_favourite_touch_button);
      }

      // Children are drawn in the order they are added, so the spacer goes first to stay behind
      // the other three views.
      View[] items = new View[]{
        spacerView,
        removeButton,
        editView,
        touchButton
      };

      for (View item : items) {
        this.root.addView(item);
      }
    }
  }

  /**
   * Shows each symbol key in items as one read-only row. items is not assigned in the code shown
   * here, and while it is null the list shows no rows.
   */
  public class MyAdapter extends RecyclerView.Adapter {

    public List<?> items;

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      return new MyViewHolder(new BaseConstraintLayout(ActivityEditFavourite.this));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      // 撈出 EditView 的 Item 資料、設定名稱、取消鍵禁用
      MyViewHolder myHolder = (MyViewHolder) holder;
      String key = (String) items.get(position);
      // safeGet looks up the key's stock info. For a stock named X with number 1234 the row reads
      // "X 1234".
      ProductSymbol info = StockInfoLoader.getInstance().safeGet(key);
      myHolder.editView.setText(String.format("%s %s", info.name, info.no));
      // Disabled so the text field only displays the stock and cannot be typed into.
      myHolder.editView.setEnabled(false);
      myHolder.editView.setTextColor(Color.WHITE);

      // Resource 0 removes any background the spacer had.
      myHolder.spacerView.setBackgroundResource(0);
      ((ViewGroup.MarginLayoutParams) myHolder.root.getLayoutParams())
        .setMargins(0, AppApplication.resizeTools.toPixel(7f), 0, AppApplication.resizeTools.toPixel(7f));

      // Each bind installs a new handler carrying this row's key, so a recycled holder removes the
      // symbol it shows now and not one from an earlier bind.
      myHolder.removeButton.setOnClickListener(
        new FavouriteClickHandler(0, this, key));

      // Only a long press on the handle starts a drag, and returning true consumes the press.
      myHolder.touchButton.setOnLongClickListener(view -> {
        touchHelper.startDrag(myHolder);
        return true;
      });
    }

    @Override
    public final int getItemCount() {
      // Reports zero rows until items is assigned.
      return this.items != null ? this.items.size() : 0;
    }
  }

}
