package com.talrevex.base.view.utils.request;

/**
 * Fields every Galaxy request carries. GalaxyApiUtil fills them, Gson turns the whole request into
 * the encrypted "data" parameter, and SecurityUtil computes checksum over the fields it covers.
 * Fields start as "" so an unset field is sent as an empty string, never left out.
 */
public class BaseRequest {
    public String productId = "";
    public String deviceToken = "";
    public String deviceUUID = "";
    public String checksum = "";
}
