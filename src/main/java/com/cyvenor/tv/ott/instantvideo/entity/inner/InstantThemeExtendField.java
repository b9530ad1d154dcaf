package com.cyvenor.tv.ott.instantvideo.entity.inner;

public class InstantThemeExtendField {
}
