/*
 * Extends the first-interface report for short-video playback with a VIP flag, load duration, a
 * fixed source and a token. After the parent has built everything, it overwrites net and ch for
 * every play type.
 */
package com.dalnorix.report.newreport.datanode.cdn;

import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.net.NetTools;
import com.dalnorix.hunan.App;
import com.dalnorix.report.newreport.FieldMapping;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;

import java.util.Locale;

public class ShortCDNIF1ReportData extends CDNIF1ReportData {


    @FieldMapping(name = "uvip")
    public String  uvip;
    @FieldMapping(name = "rt")
    public String  rt;

    @FieldMapping(name = "src")
    public String  src;

    @FieldMapping(name = "tk")
    public String  tk;

    public ShortCDNIF1ReportData(String playType, String playStep) {
        super(playType, playStep);
    }

    @Override
    public String getCV() {
        // Returns a literal, so it needs no instance state when the base constructor calls it.
        return "20170105";
    }

    @Override
    public void buildExtras(XulDataNode node) {
        // The parent runs first, so the net and ch values set below replace whatever the ad branch
        // of the base class wrote.
        super.buildExtras(node);
        uvip=GlobalLogic.getInstance().getUserInfo().isVip()?"1":"0";
         String duration = getReportItemValue(node, "rt");
         // Converts milliseconds to seconds with one decimal, and Locale.US keeps a dot as the
         // separator. For example, "1530" becomes 1.53 and is sent as "1.5".
         rt=String.format(Locale.US,"%.1f",XulUtils.tryParseLong(duration)/1000f);
        src="mgtv";
        net= String.valueOf(NetTools.getNetworkType(App.getAppContext()));
        // ch carries MgtvVersion.getVersion() here, whereas the base ad branch uses the channel
        // name.
        ch= MgtvVersion.getVersion();
        tk=getReportItemValue(node, "tk");
    }
}
