/*
 * View contract pairing one presenter type with task and medal pop-ups.
 */
package com.altavio.allchampion.ui;

public interface BaseView<T extends BasePresenter> extends ITaskAndMedalView{
    void setPresenter(T presenter);
}
