package com.talrevex.base.view.object.tutorial;

/**
 * One tutorial entry: its name and the web page that explains it.
 */
public class TutorialItem {
    public String Name;
    public String Url;

    public TutorialItem(String name, String url) {
        this.Name = name;
        this.Url = url;
    }
}
