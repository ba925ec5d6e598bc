package cn.jiguang.api;

/**
 * Base of the SDK modules' loggers: each module names the tag its log lines carry.
 */
public abstract class BaseLogger {

    /**
     * The tag every log line of the module is written under.
     */
    public abstract String getCommonTag();
}
