package com.dalnorix.refactor.player.impl.mgtv;

import com.rallerel.media.report.ReportParams;

/** A player that reports its play with the parameters the page gives it. */
public interface IMgtvPlayerReport {
    void setReportParams(ReportParams params);
}
