/*
 * Gives an element its host's size and a way to request a redraw.
 */
package com.cyvenor.tv.lib.baseview.element;

/**
 * Element父容器互操作接口
 */
public interface ElementHost {

    void invalidateHost();

    int getHostWidth();

    int getHostHeight();

}
