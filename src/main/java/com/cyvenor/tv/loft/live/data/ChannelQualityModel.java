package com.cyvenor.tv.loft.live.data;

public class ChannelQualityModel {
}
