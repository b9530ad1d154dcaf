/*
 * Reads the pay flag and the index type from an index-info data node.
 */
package com.dalnorix.detail;

import android.text.TextUtils;

import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xul.XulUtils;

public class DetailDefine {
    /**
     * Paid when the node's mark parses above zero. Otherwise it is paid only when def and vip_defs
     * are both non-empty and vip_defs contains def as a substring, so def "hd" with vip_defs
     * "sd,hd" gives true. A null node is never paid.
     */
    public static boolean isPay(String def, XulDataNode indexInfoNode) {
        if (indexInfoNode == null) {
            return false;
        }
        boolean isPay = false;
        String vipDefs = indexInfoNode.getChildNodeValue("vip_defs");
        // A missing or non-numeric mark falls back to 0 and so never counts as paid.
        int mark = XulUtils.tryParseInt(indexInfoNode.getChildNodeValue("mark"), 0);
        if (mark > 0) {
            isPay = true;
            return isPay;
        }
        if (TextUtils.isEmpty(vipDefs) || TextUtils.isEmpty(def)) {
            isPay = false;
            return isPay;
        }
        isPay = vipDefs.contains(def);
        return isPay;
    }

    public static int getIndexType(XulDataNode indexInfoNode) {
        // Gives type 1 for a null node or a missing or unparsable type value.
        return indexInfoNode == null ? 1 : XulUtils.tryParseInt(indexInfoNode.getChildNodeValue("type"), 1);
    }
}
