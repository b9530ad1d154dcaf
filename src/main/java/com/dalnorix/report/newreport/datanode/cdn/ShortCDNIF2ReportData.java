/*
 * Extends the second-interface report for short-video playback with a VIP flag, a fixed source and
 * a token. After the parent build, it overwrites net and ch for every play type.
 */
package com.dalnorix.report.newreport.datanode.cdn;

import com.dalnorix.config.MgtvVersion;
import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.net.NetTools;
import com.dalnorix.hunan.App;
import com.dalnorix.report.newreport.FieldMapping;
import com.dalnorix.xul.XulDataNode;

public class ShortCDNIF2ReportData extends CDNIF2ReportData {

    @FieldMapping(name = "uvip")
    public String  uvip;

    @FieldMapping(name = "src")
    public String  src;

    @FieldMapping(name = "tk")
    public String  tk;

    public ShortCDNIF2ReportData(String playType) {
        super(playType);
    }

    @Override
    public String getCV() {
        // Returns a literal, since the base constructor calls it before this object's fields are
        // initialised.
        return "20170105";
    }

    @Override
    public void buildExtras(XulDataNode node) {

        // Calling super first means the assignments below take precedence over the base class's
        // ad-branch values of net and ch.
        super.buildExtras(node);
        // The VIP flag comes from the current global user info and is sent as "1" or "0".
        uvip=GlobalLogic.getInstance().getUserInfo().isVip()?"1":"0";
        src="mgtv";
        net=String.valueOf(NetTools.getNetworkType(App.getAppContext()));
        ch=MgtvVersion.getVersion();
        tk=getReportItemValue(node, "tk");
    }
}
