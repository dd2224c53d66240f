/*
 * Holds a tab's label, its normal, selected and lock icon resources, and its index in a TagBar.
 * Only the position and the lock icon can change after construction.
 */
package com.talrevex.base.view.fragment;

/***
 * 用於建置 TagBar 的基本模型
 *
 */
public class TagItem {
    private int ClickedIcon;
    /**
     * A value of 0 means unlocked: TagBar shows the normal icon for such tags and passes their
     * clicks through.
     */
    private int LockIcon = 0;
    /**
     * Stays 0 until setPosition is called; TagBar uses it as the child index of this tab.
     */
    private int Position;
    private String Name;
    private int Icon;

    public TagItem(String Name, int Icon, int ClickedIcon) {
        this.Name = Name;
        this.Icon = Icon;
        this.ClickedIcon = ClickedIcon;
    }

    public TagItem(String Name, int Icon, int LockIcon, int ClickedIcon) {
        this.Name = Name;
        this.Icon = Icon;
        this.LockIcon = LockIcon;
        this.ClickedIcon = ClickedIcon;
    }

    public int getClickedIcon() {
        return ClickedIcon;
    }

    public int getLockIcon() {
        return LockIcon;
    }

    public int getPosition() {
        return Position;
    }

    public String getName() {
        return Name;
    }

    public int getUnClickIcon() {
        return Icon;
    }

    public void setPosition(int Position) {
        this.Position = Position;
    }

    public void setLockIcon(int LockIcon) {

        this.LockIcon = LockIcon;
    }
}
