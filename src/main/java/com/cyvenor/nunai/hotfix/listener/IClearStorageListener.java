package com.cyvenor.nunai.hotfix.listener;

/**
 * 外部清理存储空间的监听器
 */
public interface IClearStorageListener {
}
