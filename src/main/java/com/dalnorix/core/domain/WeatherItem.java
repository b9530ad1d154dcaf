package com.dalnorix.core.domain;

/** The weather of a day in the title bar: temperatures in °C (-9999: not known) and its picture. */
public class WeatherItem {
	public int temp_current = -9999;
	public int temp_high = -9999;
	public String img_url;
}
