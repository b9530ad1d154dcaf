/*
 * Runs a subclass's doInBackgroung() on a static thread pool that every instance shares, and
 * reports the result through a static Handler. execute() marks the task RUNNING, calls
 * onPreExecute() on the calling thread and submits mFutureTask. On a pool thread, mWorker sets
 * mIsInvoke, computes the result and passes it to postResult(). postResult() sends a RESULT_MSG
 * carrying this task, and the handler then calls that task's finish(). The FutureTask's done()
 * wraps an exception from doInBackgroung() in a RuntimeException and ignores cancellation. The
 * file also holds a static missingNumber() helper and a main() that runs it on a sample array.
 */
package com.altavio.allchampion.widget;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract  class MyAsyncTask<Params, Progress, Result> {
	
	/**
	 * Processor count, read once when the class loads. The pool sizes derive from it: 4 cores give
	 * 5 core threads and at most 9 threads.
	 */
	private static final int CUP_COUNT = Runtime.getRuntime()
			.availableProcessors();
	// 可能同时时执行线程池最小数
	private final static int CORE_COOL_SIZE = CUP_COUNT + 1;
	// 可能同时时执行线程池最大数
	private static final int MAXNUMS_COOL_SIZE = (CUP_COUNT * 2 + 1);
	// 最大闲置时间
	private final static int KEEP_ALIVE = +1;

	private static final int RESULT_MSG = 1;
	private static final int PROGRESS_MSG = 2;

	/**
	 * mIsInvoke becomes true as soon as the worker starts on a pool thread.
	 */
	AtomicBoolean mIsInvoke = new AtomicBoolean();
	AtomicBoolean mIsCancelled = new AtomicBoolean();

	public static enum STATUS {
		PENGNIG, RUNNING, FINISH;
	}
	
	MyAsyncTask.STATUS status = STATUS.PENGNIG;

	// 任务队列
	private static final LinkedBlockingQueue<Runnable> mTaskQueue = new LinkedBlockingQueue<Runnable>(
			128);

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * first initialises this class, and that thread must have a Looper.
	 */
	static InternalHandler shandler = new InternalHandler();

	private static class InternalHandler extends Handler {
		@SuppressWarnings("rawtypes")
		@Override
		public void handleMessage(Message msg) {
			// Every message carries an AsyncTaskResult, whose task field routes the callback back
			// to the instance that posted it.
			AsyncTaskResult result = (AsyncTaskResult) msg.obj;
			switch (msg.what) {
			case RESULT_MSG:
				result.task.finish();
				break;
			case PROGRESS_MSG:

				break;
			}
		}
	}

	private static final ThreadFactory defaultThreadFacoty = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, "");
		}
	};

	/**
	 * Standard ThreadPoolExecutor rules apply. Core threads start first, and extra threads up to
	 * the maximum are added only once the 128-slot queue is full. Idle extra threads exit after
	 * one second, and a submission made while both are full is rejected by the default policy.
	 */
	private static ThreadPoolExecutor defaultExecutor = new ThreadPoolExecutor(CORE_COOL_SIZE, MAXNUMS_COOL_SIZE,
			KEEP_ALIVE, TimeUnit.SECONDS, mTaskQueue, defaultThreadFacoty);

	WorkerRunnable mWorker = new WorkerRunnable() {
		@Override
		public Result call() throws Exception {
			mIsInvoke.set(true);
			Result result = doInBackgroung();
			// postResult() returns the same value, so mFutureTask.get() also yields it.
			return postResult(result);

		}
	};

	FutureTask<Result> mFutureTask = new FutureTask<Result>(mWorker) {
		@Override
		protected void done() {
			// get() is called only to surface the outcome, rethrowing the worker's failure or a
			// cancellation.
			try {
				get();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (ExecutionException e) {
				throw new RuntimeException("An error occurred while executing doInBackgroung()", e.getCause());
			} catch (CancellationException e) {
			}
		}
	};

	abstract Result doInBackgroung();

	public MyAsyncTask<Params, Progress, Result> execute() {
		switch (status) {
		case PENGNIG:

			break;
		case RUNNING:

			break;
		}
		status = STATUS.RUNNING;
		// Runs on the calling thread before the task is queued, so it completes before
		// doInBackgroung() starts.
		onPreExecute();
		defaultExecutor.execute(mFutureTask);
		return this;
	}

	protected void onPreExecute() {

	}

	/**
	 * The varargs parameter wraps the single result in a one-element array, which the message
	 * carries as data. result[0] is that same value.
	 */
	private Result postResult(Result... result) {

		Message message = shandler.obtainMessage(RESULT_MSG,
				new AsyncTaskResult<Result>(this, result));
		message.sendToTarget();
		return result[0];
	}

	protected void onPostExecute(Result result) {

	}

	private void finish() {
		mIsCancelled.get();
	}

	@SuppressWarnings("rawtypes")
	private static class AsyncTaskResult<Params> {
		MyAsyncTask task;
		Params[] data;

		public AsyncTaskResult(MyAsyncTask task, Params[] data) {
			super();
			this.task = task;
			this.data = data;
		}

	}

	@SuppressWarnings("hiding")
	private static abstract class WorkerRunnable<Params, Result> implements Callable<Result> {
		Params[] params;
	}

	public static void main(String[] args) {
		int []aaa ={0,2,3,4,7,8,6,5};
		System.out.println(missingNumber(aaa));
	}
	   /**
	    * Subtracts the elements from the sum 0..max, which leaves the one value absent when each
	    * of 0..max but one is present. For {0,2,3,4,7,8,6,5}, max is 8, the total starts at 9*8/2
	    * = 36, and the elements sum to 35, so the result is 1.
	    */
	   public static int missingNumber(int[] nums) {
		      int max = Integer.MIN_VALUE;
		      for(int a : nums){
		    	  if(max<a){
		    		  max = a;
		    	  }
		      }
		      System.out.print("1    "+max);
	        int total = (max+1)*max/2;
	        for(int i:nums){
	            total-=i;
	        }
	        return total;
	    }
}
