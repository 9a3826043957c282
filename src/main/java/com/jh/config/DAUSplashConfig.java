package com.jh.config;

/**
 * Splash settings; skipOutTime is in seconds, so 3 means three seconds.
 */
public class DAUSplashConfig {
    // seconds
    public double skipOutTime;
}
