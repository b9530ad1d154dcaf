package com.dalnorix.report.newreport.datanode.discovery;

import com.dalnorix.report.newreport.datanode.PosterReportHelper;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulView;

import java.util.List;

/**
 * The recommended short videos' reports (main page "1", topic page "2"): poster shows and clicks,
 * a refresh of the list, a video's play started and played to its end.
 */
public class ModuleRecomShortReportHelper extends PosterReportHelper {
    public ModuleRecomShortReportHelper() {
        super("3.1.43", "推荐短视频");
    }

    public void collectRecommendShortData(String cpn, String channelId, List<XulView> posters) {
        collect(posters, "cpn", cpn, "channelId", channelId);
    }

    /** The topic page's video seen (its poster's data), for the next show report. */
    public void collectSubjectViewData(XulDataNode data) {
        if (data != null) {
            collect(data, "cpn", "2");
        }
    }

    public void reportRecomShortShow() {
        reportShow();
    }

    public void reportRecomShortClick(XulView poster, String channelId, String cpn) {
        reportClick(poster, "channelId", channelId, "cpn", cpn);
    }

    public void reportRecomShortRefresh(XulDataNode data) {
        report("refresh", data);
    }

    public void reportRecomShortPlay(XulView poster, String cpn) {
        reportPoster("play", poster, "cpn", cpn);
    }

    public void reportRecomShortPlayend(XulDataNode data, String cpn) {
        if (data != null) {
            data.setAttribute("cpn", cpn);
        }
        report("playend", data);
    }
}
