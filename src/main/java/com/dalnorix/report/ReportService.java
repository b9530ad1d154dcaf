package com.dalnorix.report;

/**
 * The reports' shared state: the path of pages and areas the user went through, the last one at
 * its end (a repeat of the last is not added).
 */
public class ReportService {
	private static final LimitedLinkedList<String> reportPath = new LimitedLinkedList<String>();

	public static LimitedLinkedList<String> getReportPath() {
		return reportPath;
	}
}
