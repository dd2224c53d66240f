package com.talrevex.base.view.utils.response;

/**
 * The part every Galaxy reply shares: result "0" means success, any other code comes with a
 * message that the screens show as it is.
 */
public class BaseResponse {
    public String result;
    public String message;
}
