/*
 * Stand-in for the XUL framework's message bus: objects register their @XulSubscriber methods, and
 * a posted message reaches each method of its tag whose parameter takes the message's data, on
 * the main thread (or on a worker for ASYNC). A message may be delayed and repeated.
 */
package com.dalnorix.xulapp.message;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XulMessageCenter {
    private static final XulMessageCenter DEFAULT = new XulMessageCenter("default");
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool();

    private final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Object[]> subscribers = new ArrayList<Object[]>();
    private final ArrayList<Runnable> timers = new ArrayList<Runnable>();
    private boolean closed;

    public XulMessageCenter(String name) {
        this.name = name;
    }

    public static XulMessageCenter getDefault() {
        return DEFAULT;
    }

    public static MessageHelper buildMessage() {
        return new MessageHelper(DEFAULT);
    }

    public static MessageHelper buildMessage(XulMessageCenter center) {
        return new MessageHelper(center);
    }

    public void register(Object obj) {
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                XulSubscriber s = m.getAnnotation(XulSubscriber.class);
                if (s != null && m.getParameterTypes().length == 1) {
                    m.setAccessible(true);
                    synchronized (subscribers) {
                        subscribers.add(new Object[]{obj, m, s});
                    }
                }
            }
        }
    }

    public void unregister(Object obj) {
        synchronized (subscribers) {
            for (int i = subscribers.size() - 1; i >= 0; i--) {
                if (subscribers.get(i)[0] == obj) {
                    subscribers.remove(i);
                }
            }
        }
    }

    /** Drops every subscriber and stops the repeating messages of this center. */
    public void close() {
        closed = true;
        synchronized (subscribers) {
            subscribers.clear();
        }
        for (Runnable r : timers) {
            handler.removeCallbacks(r);
        }
        timers.clear();
    }

    void dispatch(int tag, final Object data) {
        ArrayList<Object[]> list;
        synchronized (subscribers) {
            list = new ArrayList<Object[]>(subscribers);
        }
        for (final Object[] s : list) {
            final Method m = (Method) s[1];
            XulSubscriber info = (XulSubscriber) s[2];
            if (info.tag() != tag) {
                continue;
            }
            Class<?> p = m.getParameterTypes()[0];
            if (data != null && !p.isInstance(data) && !p.isPrimitive()) {
                continue;
            }
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    try {
                        m.invoke(s[0], data);
                    } catch (Exception e) {
                        android.util.Log.e("XulMessageCenter", name + " tag " + m.getName(), e);
                    }
                }
            };
            if (info.mode() == XulThreadMode.ASYNC) {
                ASYNC.execute(call);
            } else if (Looper.myLooper() == Looper.getMainLooper()) {
                call.run();
            } else {
                handler.post(call);
            }
        }
    }

    public static class MessageHelper {
        private final XulMessageCenter center;
        private int tag;
        private Object data;
        private long delay;
        private long interval;
        private int repeat = 1;

        MessageHelper(XulMessageCenter center) {
            this.center = center;
        }

        public MessageHelper setTag(int tag) {
            this.tag = tag;
            return this;
        }

        public MessageHelper setData(Object data) {
            this.data = data;
            return this;
        }

        public MessageHelper setDelay(long delayMs) {
            this.delay = delayMs;
            return this;
        }

        public MessageHelper setInterval(long intervalMs) {
            this.interval = intervalMs;
            return this;
        }

        public MessageHelper setRepeat(int times) {
            this.repeat = times;
            return this;
        }

        /** A plain message is delivered at once; a delayed or repeated one from the main looper. */
        public void post() {
            if (center == null || center.closed) {
                return;
            }
            if (delay <= 0 && interval <= 0 && repeat <= 1) {
                center.dispatch(tag, data);
                return;
            }
            Runnable timer = new Runnable() {
                int left = repeat;

                @Override
                public void run() {
                    if (center.closed) {
                        return;
                    }
                    center.dispatch(tag, data);
                    if (--left > 0) {
                        center.handler.postDelayed(this, interval);
                    } else {
                        center.timers.remove(this);
                    }
                }
            };
            center.timers.add(timer);
            center.handler.postDelayed(timer, delay > 0 ? delay : interval);
        }
    }
}
