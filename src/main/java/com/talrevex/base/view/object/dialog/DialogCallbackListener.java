package com.talrevex.base.view.object.dialog;

import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.base.view.object.search.SearchStockView;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.http.HttpApiUtil;

/**
 * Serves two callbacks. add ignores the index and always treats the target as a SearchStockDialog.
 * onFinish sends index 0 to AdBuyUrlCallback and every other index to
 * RenewBuyUrlCallback, and the target must be of that type.
 */
public final class DialogCallbackListener implements HttpApiUtil.OnHttpApiFinishListener, SearchStockView.SearchStockListener {
    public final int index;
    public final Object target;

    public DialogCallbackListener(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void add(SearchResult searchResult) {
        SearchStockDialog.onResultSelected((SearchStockDialog) this.target, searchResult);
    }

    @Override // com.talrevex.base.view.utils.http.HttpApiUtil.OnHttpApiFinishListener
    public final void onFinish(String str, ApiHttpClient apiHttpClient) {
        int i = this.index;
        Object obj = this.target;
        switch (i) {
            case 0 -> AdBuyUrlCallback.handleUrlResponse((AdBuyUrlCallback) obj, str, apiHttpClient);
            default -> RenewBuyUrlCallback.onBuyUrlResponse((RenewBuyUrlCallback) obj, str, apiHttpClient);
        }
    }
}
