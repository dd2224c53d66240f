package com.talrevex.base.view.setting.provider;

import android.content.Context;

import com.talrevex.base.view.fragment.TagItem;
import com.talrevex.basechart.base.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of the home TagBar, read from resources. The names come from the string array
 * home_tab_list in display order; each name must be one AppFragmentFactory knows. Tab i
 * (counting from 1) shows mipmap tab_icon_i, tab_icon_i_click when selected, and for users
 * without a subscription tab_icon_i_lock; a tab without a lock icon stays open to them.
 */
public class HomePageProvider {
    private final Context context;

    public HomePageProvider(Context context) {
        this.context = context;
    }

    private List<TagItem> createTabs(boolean withLock) {
        List<TagItem> tabs = new ArrayList<>();
        String[] names = ResourceProvider.getStringArray("home_tab_list", context);
        for (int i = 0; i < names.length; i++) {
            String icon = String.format("tab_icon_%d", i + 1);
            TagItem item = new TagItem(names[i],
                    ResourceProvider.getMipmap(icon, context),
                    withLock ? ResourceProvider.getMipmap(icon + "_lock", context) : 0,
                    ResourceProvider.getMipmap(icon + "_click", context));
            // TagBar uses the position as the child index, so it must equal the list index.
            item.setPosition(i);
            tabs.add(item);
        }
        return tabs;
    }

    public List<TagItem> create未訂閱TabBar設定() {
        return createTabs(true);
    }

    public List<TagItem> create已訂閱TabBar設定() {
        return createTabs(false);
    }
}
