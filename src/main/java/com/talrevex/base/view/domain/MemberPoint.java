package com.talrevex.base.view.domain;

import java.util.List;

/**
 * A member's point balance and purchases: {"balance":"..","purchaseRecordList":[...]}.
 */
public class MemberPoint {
    public String balance;
    public List<PurchaseRecord> purchaseRecordList;
}
