package com.cyvenor.tv.ott.instantvideo.helper;

public class InstantVideoJumper {
}
