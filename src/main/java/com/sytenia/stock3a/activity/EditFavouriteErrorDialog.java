/*
 * Shows an alert with the given message and an OK button only when the condition is true, and
 * returns the condition unchanged. Callers chain calls with &&, so only the first failing check
 * shows a dialog and the checks after it are skipped.
 */
package com.sytenia.stock3a.activity;

import android.app.AlertDialog;
import android.content.Context;

import kotlin.jvm.functions.Function2;

public final class EditFavouriteErrorDialog implements Function2<Boolean, String, Object> {
    public final ActivityEditFavourite activity;

    public EditFavouriteErrorDialog(ActivityEditFavourite activity) {
        this.activity = activity;
    }

    @Override
    public Object invoke(Boolean condition, String message) {
        Context context = activity;
        if (condition) {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(
                            context.getString(com.sytenia.stock3a.R.string.alert_button_ok),
                            new DialogButtonClickListener(0))
                    .show();
        }
        return condition;
    }
}
