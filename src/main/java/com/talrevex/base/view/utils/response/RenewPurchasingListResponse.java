package com.talrevex.base.view.utils.response;

import com.talrevex.base.view.domain.SalePlan;

import java.util.List;

/**
 * Reply of the renew plan list: the current plan title, its expiry and the plans on sale. The
 * renew popup is shown only when this list is handed to it.
 */
public class RenewPurchasingListResponse extends BaseResponse {
    public String expire_time;
    public String current_title;
    public List<SalePlan> salesplanList;
}
