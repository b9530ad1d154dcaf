/* Stand-in for the XUL framework's cancellable task. */
package com.dalnorix.xulapp.utils;

public interface XulCancelable {
    void cancel();
}
