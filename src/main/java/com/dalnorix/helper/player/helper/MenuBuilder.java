package com.dalnorix.helper.player.helper;

import com.dalnorix.helper.GlobalProperty;
import com.dalnorix.xul.XulDataNode;

/**
 * The live player's menu: the definitions entry first (the player adds one sub item a definition),
 * then, where barrages are shown, the barrage switch and its transparency.
 */
public class MenuBuilder {

    public static XulDataNode buildMenuNode() {
        XulDataNode menu = XulDataNode.obtainDataNode("menu");
        addItem(menu, "清晰度", "quality-set");
        if (GlobalProperty.showBarrageEnable()) {
            XulDataNode barrage = addItem(menu, "弹幕", "barrage-set");
            addSubItem(barrage, "开启", "open_barrage");
            addSubItem(barrage, "关闭", "close_barrage");
            XulDataNode alpha = addItem(menu, "弹幕透明度", "barrage-alpha-set");
            addSubItem(alpha, "不透明", "barrage-alpha-set-common");
            addSubItem(alpha, "半透明", "barrage-alpha-set-trans");
        }
        return menu;
    }

    private static XulDataNode addItem(XulDataNode menu, String name, String action) {
        XulDataNode item = menu.appendChild("menu_item");
        item.appendChild("name", name);
        item.appendChild("action", action);
        return item;
    }

    private static void addSubItem(XulDataNode item, String name, String action) {
        XulDataNode sub = item.appendChild("sub_menu_item");
        sub.appendChild("name", name);
        sub.appendChild("action", action);
    }
}
