/*
 * Watches a stream of key codes for one fixed sequence and calls the listener when the whole
 * sequence arrives in order. A wrong key discards the partial input. A pause of over one second
 * between keys also clears it.
 */
package com.cyvenor.tv.base.core;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class SequenceMatcher {
    private List<Integer> pattern = new ArrayList<>();
    private List<Integer> input = new ArrayList<>();
    private OnMatchListener listener;
    /**
     * This handler is tied to the looper of the thread that builds the matcher. Message 1 is the
     * delayed clear of partial input.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                input.clear();
            }
        }
    };

    public SequenceMatcher(Integer[] list) {
        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i++) {
                pattern.add(list[i]);
            }
        }
    }

    public void setListener(OnMatchListener listener) {
        this.listener = listener;
    }

    /**
     * Any pending timeout is cancelled first, so each accepted key restarts the one-second window.
     * Example: with pattern [19, 19, 20], the input 19, 19, 21 fails the prefix test and is
     * cleared. The wrong key 21 is not kept as a new start.
     */
    public void addKey(int keyCode) {
        handler.removeMessages(1);
        input.add(keyCode);
        if (!matchesPrefix(pattern, input)) {
            input.clear();
            return;
        } else if (input.size() == pattern.size()) {
            if (listener != null) {
                listener.onMatched();
            }
            input.clear();
            return;
        }
        // drop partial input if no further key arrives within a second
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private boolean matchesPrefix(List<Integer> pattern, List<Integer> input) {
        if (pattern == null || input == null) {
            return false;
        } else if (input.size() > pattern.size()) {
            return false;
        }
        for (int i = 0, length = input.size(); i < length; i++) {
            if (!input.get(i).equals(pattern.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The pattern is cleared too. Any later key then makes input longer than the empty pattern, so
     * the matcher never fires again.
     */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        pattern.clear();
        input.clear();
    }

    public interface OnMatchListener {
        void onMatched();
    }
}
