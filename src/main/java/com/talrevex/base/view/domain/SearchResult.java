package com.talrevex.base.view.domain;

/**
 * A stock found by a search: number and name.
 */
public class SearchResult {
    public String no;
    public String name;
}
