package com.talrevex.basechart.client;

import com.talrevex.starwave_meta.network.rxhttp.api.MetaApi;

/**
 * The Owl2 report calls (tables, last prices, quotes) used by the chart and analysis views; the
 * app keeps one in AppApplication.reportApi.
 */
public class OwlReportApi extends MetaApi {
}
