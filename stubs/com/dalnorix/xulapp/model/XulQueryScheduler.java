/*
 * Stand-in for the XUL framework's query scheduler: the executables scheduled on it run, lowest
 * priority number first, once exec() was called and every callback it wrapped has been answered.
 */
package com.dalnorix.xulapp.model;

import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.utils.XulExecutable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class XulQueryScheduler {
    private final ArrayList<Object[]> tasks = new ArrayList<Object[]>();
    private int pending;
    private boolean armed;
    private XulDataService.Clause lastClause;

    public static XulQueryScheduler create() {
        return new XulQueryScheduler();
    }

    public void schedule(XulExecutable task, int priority) {
        tasks.add(new Object[]{task, priority});
    }

    public XulDataCallback wrap(final XulDataCallback callback) {
        pending++;
        return new XulDataCallback() {
            @Override
            public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                callback.onResult(clause, code, data);
                done(clause);
            }

            @Override
            public void onError(XulDataService.Clause clause, int code) {
                callback.onError(clause, code);
                done(clause);
            }
        };
    }

    private void done(XulDataService.Clause clause) {
        pending--;
        lastClause = clause;
        check();
    }

    public void exec() {
        armed = true;
        check();
    }

    private void check() {
        if (!armed || pending > 0) {
            return;
        }
        armed = false;
        ArrayList<Object[]> list = new ArrayList<Object[]>(tasks);
        Collections.sort(list, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return (Integer) a[1] - (Integer) b[1];
            }
        });
        for (Object[] t : list) {
            ((XulExecutable) t[0]).exec(lastClause);
        }
    }
}
