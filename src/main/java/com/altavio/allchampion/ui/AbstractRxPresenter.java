package com.altavio.allchampion.ui;

import org.reactivestreams.Subscription;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the quiz presenters: keeps the subscriptions of its requests and cancels them when the
 * presenter is destroyed.
 */
public abstract class AbstractRxPresenter implements BasePresenter, IBinderRxHttpPresenter {
    private final List<Subscription> subscriptions = new ArrayList<>();

    @Override
    public void destroy() {
        cancelSubscriptions();
    }

    @Override
    public void cancelSubscriptions() {
        while (!subscriptions.isEmpty()) {
            subscriptions.remove(0).cancel();
        }
    }

    @Override
    public void addSubscriptions(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
