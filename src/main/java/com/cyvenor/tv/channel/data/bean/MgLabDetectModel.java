package com.cyvenor.tv.channel.data.bean;

public class MgLabDetectModel {
}
