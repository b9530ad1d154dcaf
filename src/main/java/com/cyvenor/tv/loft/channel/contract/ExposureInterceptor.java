package com.cyvenor.tv.loft.channel.contract;

public interface ExposureInterceptor {
}
