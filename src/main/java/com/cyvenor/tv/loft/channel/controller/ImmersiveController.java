package com.cyvenor.tv.loft.channel.controller;

public interface ImmersiveController {
}
