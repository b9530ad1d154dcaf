package com.cyvenor.tv.adapter.config.bean;

public class YouthModeInfo {
}
