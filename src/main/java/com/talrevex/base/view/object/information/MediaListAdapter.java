package com.talrevex.base.view.object.information;

import androidx.recyclerview.widget.RecyclerView;

import com.talrevex.base.view.domain.Media;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The media list of the information and video pages: the items and which of them were unlocked here.
 */
public abstract class MediaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final List<Media> mediaList = new ArrayList<>();
    private final Set<Media> unlocked = new HashSet<>();

    public void setList(List<Media> list) {
        this.mediaList.clear();
        this.unlocked.clear();
        if (list != null) {
            this.mediaList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void unLock(Media media) {
        this.unlocked.add(media);
        notifyDataSetChanged();
    }

    /**
     * An item costs points while its point value is above 0 and it has not been unlocked here.
     */
    protected boolean isLocked(Media media) {
        if (this.unlocked.contains(media)) {
            return false;
        }
        try {
            return Integer.parseInt(media.point) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return this.mediaList.size();
    }
}
