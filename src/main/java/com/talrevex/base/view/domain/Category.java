package com.talrevex.base.view.domain;

/**
 * An article category of the member area: {"id":"..","name":".."}.
 */
public class Category {
    public String id;
    public String name;
}
