package com.talrevex.base.view.setting.provider;

import android.content.Context;

import com.talrevex.basechart.base.ResourceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the feature description (特色說明) screen: mipmap description_1 to description_N, N
 * being the page count the factory read from description_page_counts. A missing image gives 0
 * in its place, so the list always has N entries.
 */
public class DescriptionProvider {
    private final Context context;

    public DescriptionProvider(Context context) {
        this.context = context;
    }

    public List<Integer> 特色說明圖列表(int count) {
        List<Integer> images = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            images.add(ResourceProvider.getMipmap(String.format("description_%d", i), context));
        }
        return images;
    }
}
