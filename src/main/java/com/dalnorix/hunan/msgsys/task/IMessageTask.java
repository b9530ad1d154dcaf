/*
 * A message job, started with any parameters and stopped again.
 */
package com.dalnorix.hunan.msgsys.task;

public interface IMessageTask {
    void start(Object params);

    void stop();
}
