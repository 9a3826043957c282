/*
 * One platform's settings for one ad zone, as public fields set directly.
 */
package com.jh.config;

/**
 * One ad platform's settings for one ad zone.
 */
public class DAUAdPlatDistribConfig {
    public int platId;
    // "appid,pid"
    public String adIdVals;
    public int clsbtnPosition;
    public String clsbtnSize;
}
