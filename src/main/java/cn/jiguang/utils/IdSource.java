package cn.jiguang.utils;

/**
 * Where the device id came from (DeviceInfo.idSource holds the value minus one).
 */
final class IdSource {

    /**
     * Since idSource stores the value minus one, a stored 0 means CONFIG and a stored 3 means
     * GENERATED.
     */
    static final int CONFIG = 1;
    static final int SETTINGS = 2;
    static final int STORAGE = 3;
    static final int GENERATED = 4;

    private IdSource() {
    }
}
