/*
 * Holder for a list of gifts, each pairing a gid with a photo string; the list is kept by
 * reference and is null until set.
 */
package com.cyvenor.tv.live.data.model.barragemodel;

import java.util.List;

public class GiftModel {
    private List<GiftsBean> gifts;

    public List<GiftsBean> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftsBean> gifts) {
        this.gifts = gifts;
    }

    public static class GiftsBean {
        /**
         * Independent strings; nothing here checks that gid is unique across the list.
         */
        private String gid;
        private String photo;

        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
