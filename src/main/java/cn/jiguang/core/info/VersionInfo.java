package cn.jiguang.core.info;

/**
 * Version of this build of the core: the version name and the version code.
 * (The original's numbers are not in the tree; these are this build's.)
 */
public final class VersionInfo {

    private static final String VERSION_NAME = "1.0.0";
    private static final int VERSION_CODE = 100;

    private VersionInfo() {
    }

    public static String get() {
        // Name and code joined by one space, for example "1.0.0 100".
        return VERSION_NAME + " " + VERSION_CODE;
    }
}
