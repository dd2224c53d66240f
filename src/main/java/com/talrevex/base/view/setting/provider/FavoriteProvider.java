package com.talrevex.base.view.setting.provider;

import android.content.Context;

import com.talrevex.base.view.fragment.TagItem;
import com.talrevex.basechart.base.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of the function bar above the favorite list, read from resources. The names come from
 * the string array favorite_function_list in display order. Item i (counting from 1) shows
 * mipmap favorite_function_i, favorite_function_i_click when selected, and
 * favorite_function_i_lock for users without a subscription; an item without a lock icon stays
 * open to them.
 */
public class FavoriteProvider {
    private final Context context;

    public FavoriteProvider(Context context) {
        this.context = context;
    }

    public List<TagItem> 上方TabBar功能列項目() {
        List<TagItem> items = new ArrayList<>();
        String[] names = ResourceProvider.getStringArray("favorite_function_list", context);
        for (int i = 0; i < names.length; i++) {
            String icon = String.format("favorite_function_%d", i + 1);
            TagItem item = new TagItem(names[i],
                    ResourceProvider.getMipmap(icon, context),
                    ResourceProvider.getMipmap(icon + "_lock", context),
                    ResourceProvider.getMipmap(icon + "_click", context));
            item.setPosition(i);
            items.add(item);
        }
        return items;
    }
}
