package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * OK button of the prompt shown when no installed app handles the time-machine link: opens the app
 * store's search for that app.
 */
public final class StoreDownloadListener implements View.OnClickListener {
    public final Context context;
    public final int kind;

    public StoreDownloadListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=timemachine"));
        this.context.startActivity(intent);
    }
}
