package com.jh.config;

/**
 * Interstitial settings; it has no fields and is only passed to the adapter.
 */
public class DAUInterstitialConfig {
}
