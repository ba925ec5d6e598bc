package cn.jiguang.c.connect;

import cn.jiguang.c.state.PreferenceStore;
import cn.jiguang.core.CoreConfig;

/**
 * The keys the SDK modules registered with the core, by module name (SdkType), read from PreferenceStore.
 */
public final class PrefsStore {

    private static final PrefsStore instance = new PrefsStore();

    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        return instance;
    }

    public static String getString(String key, String defaultValue) {
        // Reads through CoreConfig.context, which must be set before the first call.
        return PreferenceStore.getString(CoreConfig.context, key, defaultValue);
    }
}
