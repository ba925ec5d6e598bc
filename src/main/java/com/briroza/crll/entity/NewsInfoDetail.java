package com.briroza.crll.entity;

import java.util.List;

/**
 * A news article: its heading and the blocks of its body.
 */
public class NewsInfoDetail {
    private String title;
    private String publishTime;
    private String coverPic;
    /**
     * Blocks in body order. The getter returns this list itself, not a copy.
     */
    private List<ItemsBean> items;

    public String getTitle() {
        return title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * A block of the article. attachType tells how content is shown (text or picture).
     */
    public static class ItemsBean {
        /**
         * attachType decides whether content is read as text or as a picture reference. title is
         * the block heading.
         */
        private String attachType;
        private String title;
        private String content;

        public String getAttachType() {
            return attachType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
