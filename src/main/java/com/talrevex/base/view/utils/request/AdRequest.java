package com.talrevex.base.view.utils.request;

/**
 * Request of the ad banner call (api_get_ad_banner).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class AdRequest extends BaseRequest {
}
