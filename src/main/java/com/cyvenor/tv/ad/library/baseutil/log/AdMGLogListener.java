/*
 * Callback interface for receiving log output at debug, info, warning, error and verbose levels,
 * each given a tag, a message and a throwable; two overloads take only a tag and a throwable.
 */
package com.cyvenor.tv.ad.library.baseutil.log;

public interface AdMGLogListener {

    /**
     * 调试信息
     */
    void d(String tag, String msg, Throwable tr);

    /**
     * 一般信息
     */
    void i(String tag, String msg, Throwable tr);

    /**
     * 警告信息
     */
    void w(String tag, String msg, Throwable tr);

    /**
     * 错误信息
     */
    void e(String tag, String msg, Throwable tr);

    /**
     * 详细信息
     */
    void v(String tag, String msg, Throwable tr);

    /**
     * 警告信息
     */
    void w(String tag, Throwable e);

    /**
     * 错误信息
     */
    void e(String tag, Throwable e);
}
