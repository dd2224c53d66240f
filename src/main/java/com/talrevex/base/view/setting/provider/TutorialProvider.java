package com.talrevex.base.view.setting.provider;

import android.content.Context;

import com.talrevex.base.view.object.tutorial.TutorialItem;
import com.talrevex.basechart.base.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries of the tutorial (使用說明) list: names from the string array tutorial_name_list and the
 * pages they open from tutorial_url_list, matched by index. Names without a URL are left out.
 */
public class TutorialProvider {
    private final Context context;

    public TutorialProvider(Context context) {
        this.context = context;
    }

    public List<TutorialItem> 使用說明列表() {
        List<TutorialItem> items = new ArrayList<>();
        String[] names = ResourceProvider.getStringArray("tutorial_name_list", context);
        String[] urls = ResourceProvider.getStringArray("tutorial_url_list", context);
        for (int i = 0; i < names.length && i < urls.length; i++) {
            items.add(new TutorialItem(names[i], urls[i]));
        }
        return items;
    }
}
