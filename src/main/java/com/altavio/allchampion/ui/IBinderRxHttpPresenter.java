/*
 * Contract for collecting Reactive Streams subscriptions so they can be cancelled together.
 */
package com.altavio.allchampion.ui;

import org.reactivestreams.Subscription;

public interface IBinderRxHttpPresenter {
    void cancelSubscriptions();

    void addSubscriptions(Subscription subscription);
}
