package com.dalnorix.core.statistics.data.personal;

/**
 * The QR pay report: the same fields (act, duration, is_success, type) as the QR load report.
 */
public class ReportQRPay extends ReportQRLoad {
}
