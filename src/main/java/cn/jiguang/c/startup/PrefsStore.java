package cn.jiguang.c.startup;

/**
 * The connection's mode: DEFAULT before it has been started or stopped, then START or STOP.
 */
public enum PrefsStore {
    /**
     * ServerRegistrar persists these names, so renaming a constant changes the stored mode.
     */
    DEFAULT,
    START,
    STOP
}
