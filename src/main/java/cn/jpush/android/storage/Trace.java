package cn.jpush.android.storage;

/**
 * Times a step and logs how long it took.
 */
public final class Trace {

    private final String tag;
    private final String name;
    private final long start;

    public Trace(String tag, String name) {
        this.tag = tag;
        this.name = name;
        // Wall-clock time, so a clock change while timing can skew the logged duration or make it
        // negative.
        this.start = System.currentTimeMillis();
    }

    public void end() {
        Logger.debug(tag, name + " took " + (System.currentTimeMillis() - start) + " ms");
    }
}
