package com.cyvenor.tv.lib.skin.support;

/**
 * 皮肤支持( SkinSupport )接口
 */
public interface SkinSupport {


}
