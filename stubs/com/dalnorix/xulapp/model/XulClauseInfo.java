/* Stand-in for the XUL framework's view of a clause as a provider reads it: verb and conditions. */
package com.dalnorix.xulapp.model;

import com.dalnorix.xul.XulDataNode;

public class XulClauseInfo {
    private final XulDataService.Clause clause;

    public static class Conditions {
        final String name;
        String[] values = new String[0];

        Conditions(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return values.length == 0 ? null : values[0];
        }

        public String joinValues(String separator) {
            StringBuilder sb = new StringBuilder();
            for (String v : values) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(v);
            }
            return sb.toString();
        }
    }

    XulClauseInfo(XulDataService.Clause clause) {
        this.clause = clause;
    }

    public XulDataService.Clause getClause() {
        return clause;
    }

    public int getVerb() {
        return clause.verb;
    }

    /** The value an insert hands its provider to keep (QueryClause.value). */
    public XulDataNode getValue() {
        return clause.value;
    }

    public Conditions getCondition(String name) {
        for (Conditions c : clause.conditions) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    public String getConditionValue(String name) {
        Conditions c = getCondition(name);
        return c == null ? null : c.getValue();
    }

    public String getConditionValue(String name, String defValue) {
        String v = getConditionValue(name);
        return v == null ? defValue : v;
    }
}
