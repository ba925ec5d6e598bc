package cn.jiguang.pagestats;

/**
 * The time, in seconds, spent on one page.
 */
final class PageRecord {

    final String pageName;
    /**
     * Both fields are final, so a record never changes once made.
     */
    final long duration;

    PageRecord(String pageName, long duration) {
        this.pageName = pageName;
        this.duration = duration;
    }
}
