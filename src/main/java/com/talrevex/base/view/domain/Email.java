package com.talrevex.base.view.domain;

/**
 * A mail the member sends to customer service, copied into the send_email request.
 */
public class Email {
    public String purchaseId;
    public String type;
    public String subject;
    public String receiver;
    public String content;
    public String model;
    public String os;
    public String currentVersion;
}
