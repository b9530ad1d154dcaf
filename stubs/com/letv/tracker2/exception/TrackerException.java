/*
 * Stand-in for the LeTV tracker SDK ("Agnes"), which no registry serves: only the members the app
 * calls. Reports are written to the log under the tag "Agnes" instead of being sent to the tracker
 * server.
 */
package com.letv.tracker2.exception;

public class TrackerException extends RuntimeException {
    public TrackerException(String message) {
        super(message);
    }
}
