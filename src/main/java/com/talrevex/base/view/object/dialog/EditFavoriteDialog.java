/*
 * Shows a favourites-editing menu from an XML layout with four image buttons whose images come
 * from GalaxySetting. The constructor replaces the tree BaseDialog built, so the inherited title,
 * close button, content and button columns are not on screen. Callers attach actions with the
 * three setters; the close image, and the add-stock image until its listener is replaced, dismiss
 * the dialog.
 */
package com.talrevex.base.view.object.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.talrevex.base.view.R;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.basechart.base.Utils;

public class EditFavoriteDialog extends BaseDialog {
    private ImageView addStockButton, addGroupButton, editButton;

    public EditFavoriteDialog(@NonNull Context context) {
        super(context);
        // Must come before the findViewById calls below, which look the buttons up in this layout.
        setContentView(R.layout.view_favorite_add_dialog);

        ImageView addStockCloseButton = (ImageView) findViewById(R.id.add_stock_close);
        addStockCloseButton.setImageResource(GalaxySetting.Factory.getImageOrColor("自選編輯PopUp關閉_m"));
        // Forces the close image to a 60dp square whatever size the layout gives it.
        addStockCloseButton.getLayoutParams().width = Utils.convertDpToPixel(60, mContext);
        addStockCloseButton.getLayoutParams().height = Utils.convertDpToPixel(60, mContext);

        addStockButton = (ImageView) findViewById(R.id.add_stock);
        addStockButton.setImageResource(GalaxySetting.Factory.getImageOrColor("自選編輯PopUp_新增個股_m"));

        addGroupButton = (ImageView) findViewById(R.id.add_group);
        addGroupButton.setImageResource(GalaxySetting.Factory.getImageOrColor("自選編輯PopUp_新增群組_m"));

        editButton = (ImageView) findViewById(R.id.edit_all);
        editButton.setImageResource(GalaxySetting.Factory.getImageOrColor("自選編輯PopUp_編輯個股群組_m"));

        addStockCloseButton.setOnClickListener(v -> onCloseClick(v));
        // A default that only dismisses; setAddStockListener replaces it, since a view holds one
        // click listener.
        addStockButton.setOnClickListener(v -> onAddStockClick(v));
    }

    /**
     * Package-private and separate from BaseDialog's private onCloseClick; both end in
     * BaseDialog.dismiss and its activity guard.
     */
    void onCloseClick(View view) {
        dismiss();
    }

    void onAddStockClick(View view) {
        dismiss();
    }

    public void setAddGroupListener(View.OnClickListener listener) {
        addGroupButton.setOnClickListener(listener);
    }

    public void setAddStockListener(View.OnClickListener listener) {
        addStockButton.setOnClickListener(listener);
    }

    public void setEditListener(View.OnClickListener listener) {
        editButton.setOnClickListener(listener);
    }

}
