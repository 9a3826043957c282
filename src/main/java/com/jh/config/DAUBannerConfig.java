package com.jh.config;

/**
 * Banner settings; it has no fields and is only passed to the adapter.
 */
public class DAUBannerConfig {
}
