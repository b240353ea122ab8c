/*
 * Holds one compile-time flag; DownloadService logs each spurious file it deletes only when it is
 * true.
 */
package com.kk.browser.download.provider;

/**
 * 调试相关配置
 */
public final class DebugConfig {
    public static final boolean DEBUG = false;
}
