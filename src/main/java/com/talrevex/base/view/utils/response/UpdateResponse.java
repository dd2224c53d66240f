package com.talrevex.base.view.utils.response;

/**
 * Reply of the group save call; FavoriteUtil reads result (also the error codes 912 and 943) and
 * message.
 */
public class UpdateResponse extends BaseResponse {
}
