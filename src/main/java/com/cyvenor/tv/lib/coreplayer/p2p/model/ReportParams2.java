package com.cyvenor.tv.lib.coreplayer.p2p.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 日志参数
 *
 */
public class ReportParams2<T, V> extends HashMap<T, V> implements Serializable {

}
