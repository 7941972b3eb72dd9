/*
 * Holds one string; AllMainRequest keeps one final instance, returned by getplatformInfo.
 */
package com.obmebex.sdkall.entity;

public class PlatformInfo {
    public String yysqp;
}
