package com.talrevex.base.view.utils.response;

/**
 * Reply of the version check: updateVersion is the lowest version still allowed, submitVersion the
 * version under store review. Both are dotted version strings such as "1.2.3".
 */
public class AppVersionResponse extends BaseResponse {
    public String updateVersion;
    public String submitVersion;
}
