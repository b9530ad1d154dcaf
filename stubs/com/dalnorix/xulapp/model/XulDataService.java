/*
 * Stand-in for the XUL framework's data service: clauses such as
 * query(target).where(name).is(value) are handed to the provider registered for the target, and
 * its operation delivers the result to the caller's callback. Only the members that the app calls.
 */
package com.dalnorix.xulapp.model;

import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.utils.XulExecutable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class XulDataService {
    public static final int VERB_QUERY = 1;
    public static final int VERB_INSERT = 2;

    private static final Map<String, XulDataProvider> providers = new HashMap<String, XulDataProvider>();
    private static final Map<String, Integer> priorities = new HashMap<String, Integer>();

    private final ArrayList<Clause> clauses = new ArrayList<Clause>();

    /** A provider of a higher priority replaces one of a lower priority for the same target. */
    public static synchronized void registerDataProvider(String target, int priority, XulDataProvider provider) {
        Integer old = priorities.get(target);
        if (old == null || old <= priority) {
            providers.put(target, provider);
            priorities.put(target, priority);
        }
    }

    static synchronized XulDataProvider getProvider(String target) {
        return providers.get(target);
    }

    public static XulDataService obtainDataService() {
        return new XulDataService();
    }

    public QueryClause query(String target) {
        QueryClause c = new QueryClause(this, VERB_QUERY, target);
        synchronized (clauses) {
            clauses.add(c);
        }
        return c;
    }

    /** A clause that hands its value (value()) to its target's provider to keep. */
    public QueryClause insert(String target) {
        QueryClause c = new QueryClause(this, VERB_INSERT, target);
        synchronized (clauses) {
            clauses.add(c);
        }
        return c;
    }

    /** Cancels every clause of this service that has not delivered yet. */
    public void cancelClause() {
        synchronized (clauses) {
            for (Clause c : clauses) {
                c.cancel();
            }
            clauses.clear();
        }
    }

    public static class Clause {
        final XulDataService service;
        final int verb;
        final String target;
        final ArrayList<XulClauseInfo.Conditions> conditions = new ArrayList<XulClauseInfo.Conditions>();
        XulDataOperation operation;
        XulDataNode value;
        boolean cancelled;
        int error;
        String message;

        Clause(XulDataService service, int verb, String target) {
            this.service = service;
            this.verb = verb;
            this.target = target;
        }

        public Clause setError(int error, String message) {
            this.error = error;
            this.message = message;
            return this;
        }

        public Clause setError(int error) {
            return setError(error, null);
        }

        public int getError() {
            return error;
        }

        public String getMessage() {
            return message;
        }

        public XulDataOperation dataOperation() {
            return operation;
        }

        public boolean isCanceled() {
            return cancelled;
        }

        public void cancel() {
            cancelled = true;
            if (operation != null) {
                operation.cancel();
            }
        }

        /**
         * Hands the clause to its target's provider and runs the provider's operation; false when
         * no provider handles it (the callback then gets an error).
         */
        public boolean exec(XulDataCallback callback) {
            XulDataProvider provider = getProvider(target);
            XulClauseInfo info = new XulClauseInfo(this);
            XulDataServiceContext ctx = new XulDataServiceContext(service);
            try {
                operation = provider == null ? null : provider.execClause(ctx, info);
                if (operation != null && operation.exec(callback)) {
                    return true;
                }
            } catch (XulDataException e) {
                setError(-1, e.getMessage());
            }
            if (error == 0) {
                setError(-1, "no provider for " + target);
            }
            ctx.deliverError(callback, this);
            return false;
        }
    }

    public static class QueryClause extends Clause {
        QueryClause(XulDataService service, int verb, String target) {
            super(service, verb, target);
        }

        public QueryClause where(String name) {
            conditions.add(new XulClauseInfo.Conditions(name));
            return this;
        }

        public QueryClause is(String... values) {
            conditions.get(conditions.size() - 1).values = values;
            return this;
        }

        public QueryClause is(int value) {
            return is(String.valueOf(value));
        }

        public QueryClause value(XulDataNode value) {
            this.value = value;
            return this;
        }

        /**
         * Runs the clause like exec (its first page reaches the callback) and gives the provider's
         * paged collection, whose later pulls fetch the next pages; null when the provider's
         * answer is not paged or nothing handled the clause.
         */
        public XulPullDataCollection pull(XulDataCallback callback) {
            if (!exec(callback)) {
                return null;
            }
            return operation instanceof XulPullDataCollection ? (XulPullDataCollection) operation : null;
        }
    }
}
