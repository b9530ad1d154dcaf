package com.dalnorix.refactor.player.impl;

import android.text.TextUtils;

import com.dalnorix.ottapi.mgtvapi.ApiCollectInfo;
import com.dalnorix.xul.XulDataNode;

/**
 * The programs of a carousel channel's play list, from the first to play to the last: each one's
 * play address ("url" of the auth answer's program) is handed to the listener before it plays;
 * after the last one the listener hears that the list is over.
 */
public class CarouselPlayUrlTask {

    public interface ICarouselPlayUrlListener {
        void onProgramOver();

        /** The program's address is known ("playUrl"). */
        void onSuccess(XulDataNode data, ApiCollectInfo collectInfo);

        void onPlay(XulDataNode data);

        /** A program without an address; finalInvoke when no program is left to try. */
        void onError(int error, ApiCollectInfo apiCollectInfo, boolean finalInvoke);
    }

    private final XulDataNode list;
    private XulDataNode current;
    private ICarouselPlayUrlListener listener;
    private boolean canceled;

    public CarouselPlayUrlTask(XulDataNode list, XulDataNode first) {
        this.list = list;
        this.current = first;
    }

    public void setCarousePlayListener(ICarouselPlayUrlListener listener) {
        this.listener = listener;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** The auth answer the play list came with. */
    XulDataNode getPlayData() {
        return list.getParent();
    }

    /**
     * The address of the current program, or of the next one that has one; null when the list
     * is over (the listener is told) or the task was canceled.
     */
    String nextPlayUrl() {
        while (!canceled && current != null) {
            XulDataNode program = current;
            String url = program.getChildNodeValue("url");
            if (!TextUtils.isEmpty(url)) {
                XulDataNode data = program.makeClone();
                data.appendChild("playUrl", url);
                if (listener != null) {
                    listener.onSuccess(data, new ApiCollectInfo());
                    listener.onPlay(program);
                }
                return url;
            }
            current = program.getNext();
            if (listener != null) {
                ApiCollectInfo info = new ApiCollectInfo().appendErrorMsg("program without url");
                listener.onError(-1, info, current == null);
            }
        }
        return null;
    }

    /** Moves on after the current program ended; false when the list is over. */
    boolean moveToNext() {
        current = current == null ? null : current.getNext();
        if (current == null && !canceled && listener != null) {
            listener.onProgramOver();
        }
        return current != null && !canceled;
    }
}
