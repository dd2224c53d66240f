/*
 * A renewal plan with its display title, payment type and sale id.
 */
package com.talrevex.base.view.domain;

/**
 * A renewal plan: {"title":"..","payment_type":"..","sale_id":".."}.
 */
public class SalePlan {
    public String title;
    public String payment_type;
    public String sale_id;
}
