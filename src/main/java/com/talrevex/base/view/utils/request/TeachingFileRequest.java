package com.talrevex.base.view.utils.request;

/**
 * Request of the teaching video list call (api_get_teaching_file).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class TeachingFileRequest extends BaseRequest {
    public String memberToken = "";
}
