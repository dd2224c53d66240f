package com.talrevex.base.view.utils.request;

/**
 * Request of the favourite group calls (save, update, stock list).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class GroupRequest extends BaseRequest {
    public String memberToken = "";
    public String groupId = "";
    public String jsonData = "";
    public String name = "";
}
