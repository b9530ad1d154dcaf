/* Stand-in for the XUL framework's paged data operation: each pull fetches the next page. */
package com.dalnorix.xulapp.model;

public abstract class XulPullDataCollection extends XulDataOperation {
    public boolean pull(XulDataCallback callback) {
        return false;
    }

    public boolean reset(int pageIdx) {
        return false;
    }

    public int pageSize() {
        return 0;
    }

    public int currentPage() {
        return 0;
    }

    public boolean isFinished() {
        return false;
    }
}
