package com.cyvenor.tv.live.data.model.apibase;

public class MqttBaseResponseModel {
}
