package com.evrebex.tv.api.functions;

/**
 * Has no reset or notify hooks; its one check reads Bluetooth state from the driver.
 */
public interface ITVApiBluetooth {

	/**
	 * 事件：检查蓝牙AT工作状态
	 * <br>
	 * 要求：
	 * <br>从底层驱动上获取蓝牙连接状态
	 * @return 连接状态：true:连接成功；false:连接失败
	 */
	boolean eventCheckBluetoothAT();

}
