package cn.jiguang.core.config;

import cn.jiguang.c.state.ConfigStore;

/**
 * Whether the core has registered, and the uid it registered under.
 */
public final class SdkConfig {

    private SdkConfig() {
    }

    /**
     * A uid of 0 means the core has not registered yet.
     */
    public static boolean isReady() {
        return ConfigStore.getUid() != 0L;
    }

    public static long getUid() {
        return ConfigStore.getUid();
    }
}
