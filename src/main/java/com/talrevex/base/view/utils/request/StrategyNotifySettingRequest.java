package com.talrevex.base.view.utils.request;

/**
 * Request of the strategy notification settings calls.
 * The product and device fields and the checksum come from BaseRequest.
 */
public class StrategyNotifySettingRequest extends BaseRequest {
    public String memberToken = "";
    public String strategyId = "";
}
