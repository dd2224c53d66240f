package com.talrevex.basechart.client;

import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.api.MetaApi;

/**
 * The Owl2 real-time calls. Creating one at start-up builds the shared Owl2 HTTP client, so the
 * first screen's requests do not wait for it.
 */
public class OwlRealTimeApi extends MetaApi {
    public OwlRealTimeApi() {
        RxOwlHttpClient.getInstance();
    }
}
