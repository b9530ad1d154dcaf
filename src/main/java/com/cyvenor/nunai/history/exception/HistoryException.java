/*
 * Unchecked error thrown when HistoryOperatorManager is used before init.
 */
package com.cyvenor.nunai.history.exception;

/**
 * 统一播放历史模块异常类
 */
public class HistoryException extends RuntimeException {
    public HistoryException(String message) {
        super(message);
    }
}
