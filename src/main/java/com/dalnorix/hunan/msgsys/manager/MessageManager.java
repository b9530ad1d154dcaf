/*
 * Sends one query for the app's messages when first started and posts each valid one to the pages.
 * It keeps no messages itself, so getCache gives null and removeModel gives false. stopTask never
 * clears isStarted, so later start calls send no new query; calling doTask directly queries again.
 */
package com.dalnorix.hunan.msgsys.manager;

import com.dalnorix.hunan.msgsys.model.MessageModel;
import com.dalnorix.hunan.util.AppTraceLogger;
import com.dalnorix.provider.TestProvider;
import com.dalnorix.xul.XulDataNode;
import com.dalnorix.xulapp.message.XulMessageCenter;
import com.dalnorix.xulapp.model.XulDataCallback;
import com.dalnorix.xulapp.model.XulDataService;

/**
 * The in-app message system: once started it asks the message provider for the app's messages and
 * posts each valid one (tag 4145) to the pages, whose behavior shows it in a MessageDialog.
 */
public class MessageManager extends IMessageCenter {
    private static MessageManager instance;

    public synchronized static MessageManager get() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    @Override
    public void init() {
    }

    @Override
    public Object getCache(int type) {
        return null;
    }

    @Override
    protected void logPlayerKeyInfo(String msg) {
        AppTraceLogger.logPlayerKeyInfo("dalnorix_message", msg);
    }

    @Override
    protected boolean dispatchMessage(XulDataNode node) {
        boolean any = false;
        // A null answer, or one with no children, ends the loop at once and returns false; invalid
        // entries are skipped without ending the walk.
        for (XulDataNode item = node == null ? null : node.getFirstChild(); item != null; item = item.getNext()) {
            MessageModel model = MessageModel.create(item);
            // cacheModel always returns true, so the result turns true as soon as one valid
            // message is posted.
            if (model.isValid() && cacheModel(model)) {
                any = true;
            }
        }
        return any;
    }

    @Override
    public boolean cacheModel(MessageModel model) {
        logPlayerKeyInfo("post message " + model.getId());
        // Posted, not stored: the model goes out as the message data, and nothing here keeps a
        // reference to it.
        XulMessageCenter.buildMessage().setTag(4145).setData(model).post();
        return true;
    }

    @Override
    public boolean removeModel(MessageModel model) {
        return false;
    }

    @Override
    public void start() {
        if (!isStarted()) {
            // Set before the query is sent, so a second start while the first answer is still
            // pending sends no second query.
            isStarted = true;
            doTask();
        }
    }

    @Override
    public void doTask() {
        XulDataService.obtainDataService().query(TestProvider.DP_MESSAGE)
                .where("type").is("@app_message")
                .exec(new XulDataCallback() {
                    @Override
                    public void onResult(XulDataService.Clause clause, int code, XulDataNode data) {
                        dispatchMessage(data);
                    }

                    @Override
                    public void onError(XulDataService.Clause clause, int code) {
                        logPlayerKeyInfo("message query failed: " + code);
                    }
                });
    }

    @Override
    public void stopTask() {
    }
}
