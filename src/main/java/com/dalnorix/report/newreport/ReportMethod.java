package com.dalnorix.report.newreport;

/** How a report's fields are sent: as the query of a GET, or as the form body of a POST. */
public enum ReportMethod {
    GET, POST
}
