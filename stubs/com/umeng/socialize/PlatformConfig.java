/*
 * Stand-in for the Umeng share SDK's platform settings (not served): a plain stand-in that keeps
 * nothing and shares nothing.
 */
package com.umeng.socialize;

/**
 * Both setters discard their arguments.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
