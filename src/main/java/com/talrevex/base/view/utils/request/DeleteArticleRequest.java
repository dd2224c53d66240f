package com.talrevex.base.view.utils.request;

/**
 * Request of the article delete call (api_delete_video).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class DeleteArticleRequest extends BaseRequest {
    public String memberToken = "";
    public String id = "";
}
