/*
 * One purchased item from a member's points record, with its expiry.
 */
package com.talrevex.base.view.domain;

/**
 * {"id":"..","itemName":"..","expireTime":".."}
 */
public class PurchaseRecord {
    public String id;
    public String itemName;
    public String expireTime;
}
