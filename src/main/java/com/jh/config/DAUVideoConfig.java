package com.jh.config;

/**
 * Video settings; it has no fields and is only passed to the adapter.
 */
public class DAUVideoConfig {
}
