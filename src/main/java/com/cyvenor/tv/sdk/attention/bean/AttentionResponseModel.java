package com.cyvenor.tv.sdk.attention.bean;

import java.util.List;

/**
 * One page of the uploaders the user follows. nextIndex is the page to ask for next.
 */
public class AttentionResponseModel {
    private List<AttentionModel> artists;
    private int nextIndex;

    public List<AttentionModel> getArtists() {
        return artists;
    }

    public void setArtists(List<AttentionModel> artists) {
        this.artists = artists;
    }

    public int getNextIndex() {
        return nextIndex;
    }

    public void setNextIndex(int nextIndex) {
        this.nextIndex = nextIndex;
    }

    /**
     * A page with uploaders may have another after it; an empty one ends the list.
     */
    public boolean hasNextPage() {
        return artists != null && artists.size() > 0;
    }
}
