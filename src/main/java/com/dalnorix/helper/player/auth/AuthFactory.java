package com.dalnorix.helper.player.auth;

import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.model.XulDataService;

/** The play authorization of a channel of that kind, asking for the node's "id" and "quality". */
public class AuthFactory {
    public static BaseAuth create(XulDataService dataService, String playType, XulDataNode authNode) {
        return new BaseAuth(dataService, playType, authNode);
    }
}
