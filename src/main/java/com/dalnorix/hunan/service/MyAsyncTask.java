package com.dalnorix.hunan.service;

import android.os.AsyncTask;

/** The app's background task: work off the main thread, its result back on it. */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
