package com.dalnorix.core.domain;

import java.util.ArrayList;

/** The weather of a city, today first. */
public class WeatherList {
	public ArrayList<WeatherItem> listWeatherIndex;
}
