package com.cyvenor.tv.ott.instantvideo.config;

public class InstantVideoConfig {
}
