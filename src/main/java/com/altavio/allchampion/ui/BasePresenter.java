/*
 * Lifecycle contract for presenters: start begins work, destroy releases it.
 */
package com.altavio.allchampion.ui;

public interface BasePresenter {
    void start();

    void destroy();
}
