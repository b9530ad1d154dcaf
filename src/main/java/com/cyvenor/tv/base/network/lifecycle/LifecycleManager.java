/*
 * Stops every request tagged with a page once that page is destroyed, by calling stopAll on the
 * given NetWorkBase with the page as the tag. Lifecycle owners (a support FragmentActivity or
 * Fragment) get a lifecycle observer, while a plain Activity gets application-wide activity
 * callbacks. Each listener removes itself after it fires, so every bind call adds one listener
 * that runs once.
 */
package com.cyvenor.tv.base.network.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.cyvenor.tv.base.network.NetWorkBase;

/**
 * Stops a page's requests when the page is destroyed: the requests tagged with the page.
 */
public class LifecycleManager {
    /**
     * A single shared instance that holds no state of its own; all state lives in the listeners it
     * registers.
     */
    private static final LifecycleManager INSTANCE = new LifecycleManager();

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    public void bind(FragmentActivity activity, NetWorkBase netWork) {
        bind((LifecycleOwner) activity, activity, netWork);
    }

    public void bind(Fragment fragment, NetWorkBase netWork) {
        bind((LifecycleOwner) fragment, fragment, netWork);
    }

    /**
     * A platform Fragment is bound through its host activity, so its requests stop when the
     * activity is destroyed, not when the fragment is.
     */
    public void bind(android.app.Fragment fragment, NetWorkBase netWork) {
        bind(fragment.getActivity(), netWork);
    }

    public void bind(final Activity activity, final NetWorkBase netWork) {
        // A FragmentActivity takes the lifecycle-observer path instead of also registering
        // application callbacks.
        if (activity instanceof FragmentActivity) {
            bind((FragmentActivity) activity, netWork);
            return;
        }
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // These callbacks fire for every activity in the app, so only the bound instance
                // is acted on.
                if (destroyed == activity) {
                    netWork.stopAll(activity);
                    // Unregistering lets the application drop this callback and the activity it
                    // references.
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }

    private void bind(final LifecycleOwner owner, final Object tag, final NetWorkBase netWork) {
        owner.getLifecycle().addObserver(new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The tag is the owner itself, which matches the tag NetWorkTask.with sets for
                    // an Activity.
                    netWork.stopAll(tag);
                    owner.getLifecycle().removeObserver(this);
                }
            }
        });
    }
}
