/*
 * Runs a caller-supplied job on MyAsyncTask and delivers its result to a callback. The callback
 * also gets a caller-chosen code so that one handler can tell several requests apart.
 */
package com.dalnorix.hunan.domain;

import com.dalnorix.hunan.service.MyAsyncTask;

/**
 * 对请求数据做访问远程内容网络任务的处理结构
 *
 */
public class ApiSynTask {

    public interface IDoTask<Params> {
        Object doInBackground(Params... params);
    }

    public interface IPostExecture {
        void onPostExecute(Object result, int resultCode);
    }


    /**
     * args are passed straight to execute, and resultCode is returned unchanged with the result.
     */
    public static <Params, Result> void run(final IDoTask<Params> dotask,
                                            final IPostExecture postTask, final int resultCode, Params... args) {
        new MyAsyncTask<Params, Void, Object>() {
            @Override
            protected Object doInBackground(Params... params) {
                // With a null dotask, the callback still fires with a null result.
                return dotask != null ? dotask.doInBackground(params) : null;
            }

            @Override
            protected void onPostExecute(Object result) {
                if(null != postTask){
                    postTask.onPostExecute(result,resultCode);
                }
            }
        }.execute(args);
    }

}
