package com.dalnorix.hunan.domain;

import java.io.Serializable;

/**
 * What a screen tells the detail page it opens for the reports: whether the video came from a
 * topic ("1") and the topic's id.
 */
public class ReportData implements Serializable {
	public String isfrom_special;
	public String special_id;
}
