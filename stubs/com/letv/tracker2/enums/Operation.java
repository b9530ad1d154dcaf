/*
 * Stand-in for the LeTV Agnes tracker SDK (com.letv.tracker2.enums), which no registry serves: the
 * members the app calls. Reports are kept in memory and sent nowhere.
 */
package com.letv.tracker2.enums;

public enum Operation { Click, Drag }
