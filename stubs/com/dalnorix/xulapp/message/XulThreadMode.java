/* Stand-in for the XUL framework's delivery modes of a message: on the main thread or on a worker. */
package com.dalnorix.xulapp.message;

public enum XulThreadMode {
    MAIN, ASYNC
}
