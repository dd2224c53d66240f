package com.talrevex.base.view.utils.request;

/**
 * Request of the article/media list call (api_get_article_list).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class ArticleRequest extends BaseRequest {
    public String memberToken = "";
    public String categoryId = "";
    public String searchKeyword = "";
    public String page = "";
    public String pageSize = "";
}
