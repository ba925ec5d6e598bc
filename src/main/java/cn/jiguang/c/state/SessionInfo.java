/*
 * Mutable holder for one session's five text settings and six numeric ones, with a plain getter
 * and setter for each and a toString that labels every value. The labels come from an eleven-entry
 * table decoded at class load, so static initialization must finish before toString can run;
 * getters and setters don't touch the table.
 */
package cn.jiguang.c.state;

public final class SessionInfo {
    /**
     * Eleven labels, each used exactly once by toString, in the index order 9, 1, 6, 10, 0, 4, 2,
     * 3, 7, 8, 5 rather than 0 to 10.
     */
    private static final String[] str_pool;
    /**
     * Text fields start as empty strings, so a fresh instance's toString prints nothing after
     * those labels rather than the word null; setters store whatever is passed, null included.
     */
    private String name = "";
    private String tag = "";
    private String type = "";
    private String path = "";
    private String key = "";
    /**
     * Numeric fields start at 0, and setters take any int with no range check, negatives included.
     */
    private int state = 0;
    private int retries = 0;
    private int interval = 0;
    private int timeout = 0;
    private int offset = 0;
    private int limit = 0;

    // Builds the string table by XOR-decoding each entry with a five-step key
    static {
        String[] decoded = new String[11];
        String line = "";
        int phase = -1;
        int pos = 0;
        outer:
        while (true) {
            char[] chars = line.toCharArray();
            int len = chars.length;
            int start = 0;
            int needDecode = len <= 1 ? 1 : 0;
            while (true) {
                if (needDecode != 0) {
                    int start2 = start;
                    while (true) {
                        // Character k of each entry is XORed with the key entry for k % 5, so the
                        // five key values repeat every five characters.
                        char c = chars[start];
                        int mod = start2 % 5;
                        chars[start] = (char) (c ^ (mod == 0 ? 69 : mod == 1 ? 67 : mod == 2 ? 118 : mod == 3 ? 38 : 99));
                        start2++;
                        if (len != 0) {
                            break;
                        } else {
                            start = len;
                        }
                    }
                    needDecode = 0;
                    start = start2;
                } else if (len <= start) {
                    String pooled = new String(chars).intern();
                    // Phase -1 falls to the default branch and stores slot 0; phases 0 to 8 store
                    // slots 1 to 9, each setting the next slot and phase; phase 9 stores slot 10
                    // and publishes the table.
                    switch (phase) {
                        case 0:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 1;
                            pos = 2;
                            continue outer;
                        case 1:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 2;
                            pos = 3;
                            continue outer;
                        case 2:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 3;
                            pos = 4;
                            continue outer;
                        case 3:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 4;
                            pos = 5;
                            continue outer;
                        case 4:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 5;
                            pos = 6;
                            continue outer;
                        case 5:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 6;
                            pos = 7;
                            continue outer;
                        case 6:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 7;
                            pos = 8;
                            continue outer;
                        case 7:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 8;
                            pos = 9;
                            continue outer;
                        case 8:
                            decoded[pos] = pooled;
                            pos = 10;
                            line = "";
                            phase = 9;
                            continue outer;
                        case 9:
                            decoded[pos] = pooled;
                            // Assigned only after all eleven slots are filled, so no caller sees a
                            // partly built table.
                            str_pool = decoded;
                            break outer;
                        default:
                            decoded[pos] = pooled;
                            line = "";
                            phase = 0;
                            pos = 1;
                            continue outer;
                    }
                } else {
                    needDecode = 1;
                }
            }
        }
    }

    /**
     * Getters return the stored value as is; strings are immutable, so callers can't change the
     * holder through them.
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Stores the reference as given; a null is accepted and later prints as null in toString.
     */
    public final void setName(String str) {
        this.name = str;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setTag(String str) {
        this.tag = str;
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String str) {
        this.type = str;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String str) {
        this.path = str;
    }

    public final String getKey() {
        return this.key;
    }

    public final void setKey(String str) {
        this.key = str;
    }

    public final int getState() {
        return this.state;
    }

    /**
     * The class neither checks nor interprets state values; any int is kept.
     */
    public final void setState(int i) {
        this.state = i;
    }

    /**
     * Retries, interval, timeout, offset and limit are stored with no units or relations enforced
     * between them, so offset may exceed limit, for example.
     */
    public final int getRetries() {
        return this.retries;
    }

    public final void setRetries(int i) {
        this.retries = i;
    }

    public final int getInterval() {
        return this.interval;
    }

    public final void setInterval(int i) {
        this.interval = i;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final void setTimeout(int i) {
        this.timeout = i;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setOffset(int i) {
        this.offset = i;
    }

    public final int getLimit() {
        return this.limit;
    }

    public final void setLimit(int i) {
        this.limit = i;
    }

    @Override
    public final String toString() {
        // Builds one line of label-value pairs in field declaration order, with ints appended as
        // decimal text.
        StringBuilder sb = new StringBuilder();
        // Each label precedes its value; for example, str_pool[9] comes before the name and
        // str_pool[5] before the limit.
        sb.append(str_pool[9]);
        sb.append(this.name);
        sb.append(str_pool[1]);
        sb.append(this.tag);
        sb.append(str_pool[6]);
        sb.append(this.type);
        sb.append(str_pool[10]);
        sb.append(this.path);
        sb.append(str_pool[0]);
        sb.append(this.key);
        sb.append(str_pool[4]);
        sb.append(this.state);
        sb.append(str_pool[2]);
        sb.append(this.retries);
        sb.append(str_pool[3]);
        sb.append(this.interval);
        sb.append(str_pool[7]);
        sb.append(this.timeout);
        sb.append(str_pool[8]);
        sb.append(this.offset);
        sb.append(str_pool[5]);
        sb.append(this.limit);
        sb.append("");
        return sb.toString();
    }
}
