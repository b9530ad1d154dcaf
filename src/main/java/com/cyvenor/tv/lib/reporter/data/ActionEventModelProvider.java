/*
 * Builds ActionEventModel objects for a fixed set of UI events and for quality clicks. Each call
 * creates a new model from an action code, a position and, in most cases, a value. The public
 * entry points choose the codes, and both delegate to the getActionEventModel overloads.
 */
package com.cyvenor.tv.lib.reporter.data;

public class ActionEventModelProvider {
    private static final String SYMBOL_AND = "&";
    private static final String SYMBOL_EQUAL = "=";

    /**
     * Returns null for any enum constant that has no case; a null actionType throws
     * NullPointerException from the switch.
     */
    public static ActionEventModel provideActionEventModel(ActionType actionType) {
        switch (actionType) {
            // Uses the two-argument overload, so value is never set on this model.
            case AUTO_START_APP:
                return getActionEventModel("ls", "");
            // Channel-list cases use pos "1" and playbill cases use pos "2". The value is "1", "2"
            // or "3" for TIMEOUT, SWITCH and CANCEL.
            case CHANNEL_LIST_HIDE_TIMEOUT:
                return getActionEventModel("into", "1", "1");
            case CHANNEL_LIST_HIDE_SWITCH:
                return getActionEventModel("into", "1", "2");
            case CHANNEL_LIST_HIDE_CANCEL:
                return getActionEventModel("into", "1", "3");
            case PLAYBILL_HIDE_TIMEOUT:
                return getActionEventModel("into", "2", "1");
            case PLAYBILL_HIDE_SWITCH:
                return getActionEventModel("into", "2", "2");
            case PLAYBILL_HIDE_CANCEL:
                return getActionEventModel("into", "2", "3");
            default:
                return null;
        }
    }

    public static ActionEventModel provideQualityClickEventModel(String refdef, String curdef, String pt) {
        return getActionEventModel("pfc", "75",
                buildQualityClickReportValue(refdef, curdef, pt));
    }

    /**
     * Fields are written in the order refdef, pt, curdef, which differs from the parameter order:
     * refdef "a", curdef "b", pt "c" gives "refdef=a&pt=c&curdef=b". Values are appended as given
     * with no encoding, and a null one appends the text "null".
     */
    private static String buildQualityClickReportValue(String refdef, String curdef, String pt) {
        StringBuilder valueBuilder = new StringBuilder();
        valueBuilder.append("refdef").append(SYMBOL_EQUAL).append(refdef).append(SYMBOL_AND)
                .append("pt").append(SYMBOL_EQUAL).append(pt).append(SYMBOL_AND)
                .append("curdef").append(SYMBOL_EQUAL).append(curdef);
        return valueBuilder.toString();
    }

    private static ActionEventModel getActionEventModel(String action, String pos) {
        ActionEventModel model = new ActionEventModel();
        model.setAction(action);
        model.setPos(pos);
        return model;
    }

    private static ActionEventModel getActionEventModel(String action, String pos, String value) {
        ActionEventModel model = new ActionEventModel();
        model.setAction(action);
        model.setPos(pos);
        model.setValue(value);
        return model;
    }

    public enum ActionType {
        CHANNEL_LIST_HIDE_TIMEOUT,
        CHANNEL_LIST_HIDE_SWITCH,
        CHANNEL_LIST_HIDE_CANCEL,
        PLAYBILL_HIDE_TIMEOUT,
        PLAYBILL_HIDE_SWITCH,
        PLAYBILL_HIDE_CANCEL,
        AUTO_START_APP
    }
}
