package com.talrevex.base.view.domain;

/**
 * An advertisement: {"image":"<URL>","action":"1".."4","link":"<URL>","saleType":"..",
 * "target":"1"|"2"}. action 1 only shows the image, 2 opens link, 3 opens the purchase page of
 * saleType, 4 is not shown; target 1 is for subscribers and 2 for non-subscribers.
 */
public class Banner {
    public String image;
    public String action;
    public String link;
    public String saleType;
    public String target;
}
