/*
 * Contract for report payloads: getData returns the text that is sent for upload.
 */
package com.dalnorix.core.statistics.data.base;

/**
 * 数据处理的基类，定义了发送上报数据需要实现的抽象方法
 */
public interface DataPocket
{
	public  String getData();
}
