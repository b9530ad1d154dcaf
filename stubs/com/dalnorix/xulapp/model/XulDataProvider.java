/*
 * Stand-in for the XUL framework's data provider: a clause of the provider's target reaches
 * execClause, which by default asks execQueryClause and then execPullClause for an operation.
 */
package com.dalnorix.xulapp.model;

public abstract class XulDataProvider {
    public XulDataOperation execClause(XulDataServiceContext ctx, XulClauseInfo clauseInfo) throws XulDataException {
        XulDataOperation op = execQueryClause(ctx, clauseInfo);
        return op != null ? op : execPullClause(ctx, clauseInfo);
    }

    public XulDataOperation execQueryClause(XulDataServiceContext ctx, XulClauseInfo clauseInfo) throws XulDataException {
        return null;
    }

    public XulDataOperation execPullClause(XulDataServiceContext ctx, XulClauseInfo clauseInfo) throws XulDataException {
        return null;
    }
}
