/*
 * Runs selected API detection flows (video on demand, time shift, user center) and keeps a text
 * log of each flow's requests and server replies. A caller runs init, chooses flows with
 * setCurrentProcessType, may change the saving mode, and then calls runTasks, which starts each
 * chosen flow through its detect-task object in list order. Each flow is matched by an integer
 * task id kept per instance, while the result strings, flow list, saving mode and finish callbacks
 * are static and shared by all instances. The protected helpers add a request header and then a
 * response body to the matching result string, and each body is followed by a save of the whole
 * text so far.
 */
package com.dalnorix.hunan.service.apidetect.task;

import com.dalnorix.core.logic.GlobalLogic;
import com.dalnorix.core.utils.Logger;
import com.dalnorix.hunan.App;
import com.dalnorix.server.api.manage.ServerApiTaskInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class ApiProcessDetectTask {
    private static final String TAG = ApiProcessDetectTask.class.getSimpleName();

	/**
	 * Takes two arguments, the flow name and then the current time. getApiTimeFormatString fills
	 * it when a flow starts, and the end format below when it finishes.
	 */
	private final String API_BEGIN_TIME_FORMAT_STRING = "开始运行%s，时间：%s";
    private final String API_END_TIME_FORMAT_STRING = "结束运行%s，时间：%s";
    private static final String RESULT_HEADER_STRING = "Task Name: %s\nTask ID: %s\nTask Func: %s\nRequest Parameters: %s\n" +
                                                        "Result From Server: ";
    private static final String RESULT_BODY_STRING = "%s\n\n";

    public interface UserCenterCallback {
        public void finish();
    }
    public interface TimeshiftProcessCallback {
        public void finish();
    }
    public interface VodProcessCallback {
        public void finish();
    }

    public enum APiProcessTypes {
        API_PROCESS_VOD,
        API_PROCESS_TIMESHIFT,
        API_PROCESS_USER_CENTER,
        API_PROCESS_ALL,
        API_PROCESS_NONE,
    }

    public enum SavingWays {
        SAVING_WAY_INTERAL_STORAGE,
        SAVING_WAY_EXTERNAL_STORAGE,
        SAVING_WAY_SERVER,
    }

    /**
     * These three callbacks are static, so setting one on any instance replaces it for all
     * instances. Each may stay null, and every call site checks for null before calling finish.
     */
    private static VodProcessCallback mVodProcessCallback = null;
    private static TimeshiftProcessCallback mTimeshiftProcessCallback = null;
    private static UserCenterCallback mUserCenterCallback = null;


    /**
     * The starting values -1, -2 and -3 are distinct, so each flow can be told apart before
     * setNextTaskIdByCurrentTaskId assigns real ids. If two flows ever held the same id, every
     * lookup below would pick the first match in the order VOD, time shift, user center.
     */
    protected int mVODProcessTaskId = -1;
    protected int mTimeshiftProcessTaskId = -2;
    protected int mUserCenterProcessTaskId = -3;


    private static List<APiProcessTypes> mApiProcessTypes = null;
    private static SavingWays mSavingWay = null;

    private static String mVODProcessResult = "";
    private static String mTimeshiftProcessResult = "";
    private static String mUserCenterProcessResult = "";

    private static Hashtable<APiProcessTypes, String> mResultTable = null;

    private VodProcessDetectTask mVodProcessDetectTask = null;
    private TimeShiftProcessDetectTask mTimeShiftProcessDetectTask = null;
    private UserCenterProcessDetectTask mUserCenterProcessDetectTask = null;


    public ApiProcessDetectTask() {

    }

    public static String getVodProcessResult() {
        return mVODProcessResult;
    }

    public static String getTimeshiftProcessResult() {
        return mTimeshiftProcessResult;
    }

    public static String getUserCenterProcessResult() {
        return mUserCenterProcessResult;
    }

    public static Hashtable<APiProcessTypes, String> getResultTable() {
        return mResultTable;
    }

    public void setVodProcessCallback(VodProcessCallback cb) {
        mVodProcessCallback = cb;
    }

    public void setTimeshiftProcessCallback(TimeshiftProcessCallback cb) {
        mTimeshiftProcessCallback = cb;
    }

    public void setUserCenterProcessCallback(UserCenterCallback cb) {
        mUserCenterCallback = cb;
    }

    /**
     * Must run before setCurrentProcessType and runTasks, because both use the list created here
     * and would fail on null. Calling it again clears the chosen flows and results, writes a fresh
     * banner line into each result, restores the starting ids, and creates new detect-task
     * objects.
     */
    public void init() {
    	if (mApiProcessTypes == null) {
    		mApiProcessTypes = new ArrayList<ApiProcessDetectTask.APiProcessTypes>();
    	} else {
    		mApiProcessTypes.clear();
    	}

    	if (mResultTable == null) {
    		mResultTable = new Hashtable<APiProcessTypes, String>();
    	} else {
    		mResultTable.clear();
    	}

        mVODProcessResult = "=================== 点播流程 ===================\n";
        mTimeshiftProcessResult = "=================== 时移流程 ===================\n";
        mUserCenterProcessResult = "=================== 用户中心流程 ===================\n";

        mVODProcessTaskId = -1;
        mTimeshiftProcessTaskId = -2;
        mUserCenterProcessTaskId = -3;

        mVodProcessDetectTask = new VodProcessDetectTask();
        mTimeShiftProcessDetectTask = new TimeShiftProcessDetectTask();
        mUserCenterProcessDetectTask = new UserCenterProcessDetectTask();

        // The saving mode goes back to internal storage on every init, so a setSavingWay call must
        // come after init to take effect.
        mSavingWay = SavingWays.SAVING_WAY_INTERAL_STORAGE;
    }

    public void setSavingWay(SavingWays savingWay) {
        mSavingWay = savingWay;
        Logger.i(TAG, "saving way = " + mSavingWay);
    }

    /**
     * Flows are appended, not replaced, so repeated calls or duplicate arguments make runTasks run
     * a flow more than once. A null or empty argument adds API_PROCESS_NONE, which runTasks skips.
     */
    public void setCurrentProcessType(APiProcessTypes... types) {
        if (types != null && types.length > 0) {
            for (int i = 0; i < types.length; i++) {
                Logger.i(TAG, "types[" + i + "]=" + types[i]);
                mApiProcessTypes.add(types[i]);
            }
        } else {
            Logger.i(TAG, "types is null!");
            mApiProcessTypes.add(APiProcessTypes.API_PROCESS_NONE);
        }
    }

    /**
     * Rebinds whichever flow currently owns currentTaskId to nextTaskId. For example, if the VOD
     * id is -1, then calling with (-1, 12) makes later header and body calls for id 12 go to the
     * VOD result. An id that matches no flow changes nothing.
     */
    protected void setNextTaskIdByCurrentTaskId(int currentTaskId, int nextTaskId) {
        if (currentTaskId == mVODProcessTaskId) {
            mVODProcessTaskId = nextTaskId;
        } else if (currentTaskId == mTimeshiftProcessTaskId) {
            mTimeshiftProcessTaskId = nextTaskId;
        } else if (currentTaskId == mUserCenterProcessTaskId) {
            mUserCenterProcessTaskId = nextTaskId;
        }
    }

    protected APiProcessTypes getCurrentApiProcessTypeByTaskId(int taskId) {
        return (taskId == mVODProcessTaskId) ? APiProcessTypes.API_PROCESS_VOD :
            (taskId == mTimeshiftProcessTaskId) ? APiProcessTypes.API_PROCESS_TIMESHIFT :
                (taskId == mUserCenterProcessTaskId) ? APiProcessTypes.API_PROCESS_USER_CENTER :
            APiProcessTypes.API_PROCESS_NONE;
    }

    private String getCurrentResultByTaskId(int taskId) {
        return  (taskId == mVODProcessTaskId) ? getVodProcessResult() :
            (taskId == mTimeshiftProcessTaskId) ? getTimeshiftProcessResult() :
                (taskId == mUserCenterProcessTaskId) ? getUserCenterProcessResult() : "";
    }

    /**
     * Only the internal-storage mode writes anything here, through
     * writeResultToInternalStorageByTaskId.
     */
    private void saveResultByTaskId(int taskId, String result) {
        Logger.i(TAG, "saveResultByTaskId mSavingWay=" + mSavingWay);
        if (SavingWays.SAVING_WAY_INTERAL_STORAGE.equals(mSavingWay)) {
            writeResultToInternalStorageByTaskId(taskId, result);
        } else if (SavingWays.SAVING_WAY_EXTERNAL_STORAGE.equals(mSavingWay)) {

        } else if (SavingWays.SAVING_WAY_SERVER.equals(mSavingWay)) {

        }
    }

    protected String getApiTimeFormatString(boolean start, String name) {
    	Date date = new Date();
    	String curTime = date.toLocaleString();
    	if (start) {
    		return String.format(API_BEGIN_TIME_FORMAT_STRING, name, curTime);
    	} else {
    		return String.format(API_END_TIME_FORMAT_STRING, name, curTime);
    	}
    }

    /**
     * Each flow gets its own file in the app cache directory, chosen by matching the task id. An
     * id that matches no flow writes to api_process_result.txt. The file is overwritten with the
     * full result text passed in, so it always holds the whole log so far, not just the newest
     * entry.
     */
    private void writeResultToInternalStorageByTaskId(int taskId, String result) {
        // getBytes without an argument uses the platform default charset, which affects how the
        // non-ASCII banner lines are stored.
        byte[] bytes = result.getBytes();
        OutputStream outputStream = null;
        String fileName = "api_process_result.txt";
        if (mVODProcessTaskId == taskId) {
            fileName = "vod_process_result.txt";
        } else if (mTimeshiftProcessTaskId == taskId) {
            fileName = "timeshift_process_result.txt";
        } else if (mUserCenterProcessTaskId == taskId) {
            fileName = "usercenter_process_result.txt";
        }
        try {
            File file = new File(App.mContext.getCacheDir(), fileName);
            outputStream = new FileOutputStream(file);
            outputStream.write(bytes);
            Logger.i(TAG, "write result to " + fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // When the write fails, the flow's finish callback runs here, so a caller waiting on
            // that flow is still told it has ended. A successful write does not run the callback.
            runCallbackByTaskId(taskId);
        } catch (IOException e) {
            e.printStackTrace();
            runCallbackByTaskId(taskId);
        } finally {
            // Flushing and closing happen in finally, so the stream is released on both success
            // and failure. A failure while closing is only printed.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Adds one request block to the matching flow's result, with name, id, function, parameters
     * and the current time. setResultBodyByTaskId is expected to add the reply afterwards. An
     * unknown id is ignored.
     */
    protected void setResultHeaderByTaskId(int taskId, String taskName, String apiId, String taskFunc, String taskParams) {
    	String strHeader = "Task Name: " + taskName + "\nTask ID: " + apiId
    			+ "\nTask Func: " + taskFunc + "\nRequest Parameters: " + taskParams
    			+ "\nRequest Time: " + new Date().toString() + "\n";
        if (taskId == mVODProcessTaskId) {
            mVODProcessResult = getVodProcessResult() + strHeader;
    	} else if (taskId == mTimeshiftProcessTaskId) {
            mTimeshiftProcessResult = getTimeshiftProcessResult() + strHeader;
    	} else if (taskId == mUserCenterProcessTaskId) {
            mUserCenterProcessResult = getUserCenterProcessResult() + strHeader;
    	}
    }

    /**
     * Builds the request and response header text as two lines, each with its own label, for
     * adding to a result body.
     */
    protected String getHttpHeaders(ServerApiTaskInfo sati) {
        String httpRequestHeader = sati.getHttpRequestHeader();
        String httpResponseHeader = sati.getHttpResponseHeader();
        return "\nHttp Request Header==> " + httpRequestHeader + "\nHttp Response Header==> " + httpResponseHeader;
    }

    /**
     * Calls finish on the callback for the flow that owns taskId, if that callback is set. An id
     * owned by no flow calls nothing.
     */
    protected void runCallbackByTaskId(int taskId) {
   		if (mVODProcessTaskId == taskId) {
            if (mVodProcessCallback != null) mVodProcessCallback.finish();
   		} else if (mTimeshiftProcessTaskId == taskId){
            if (mTimeshiftProcessCallback != null) mTimeshiftProcessCallback.finish();
   		} else if (mUserCenterProcessTaskId == taskId){
            if (mUserCenterCallback != null) mUserCenterCallback.finish();
   		}
    }

    /**
     * The body is added and saved before the callback runs, so a finish handler that reads the
     * result already sees the error entry.
     */
    protected void setResultBodyByTaskIdOnError(int taskId, String body) {
        setResultBodyByTaskId(taskId, body);
        Logger.i(TAG, "onError -- finish running process: " + getCurrentApiProcessTypeByTaskId(taskId).name());
        runCallbackByTaskId(taskId);
        Logger.i(TAG, getApiTimeFormatString(false, "" + getCurrentApiProcessTypeByTaskId(taskId)));
    }

    /**
     * Adds the response time and server body, followed by a blank line, to the flow's result, then
     * passes the whole text to saveResultByTaskId. In internal-storage mode this rewrites the
     * flow's file. An unknown id changes and saves nothing.
     */
    protected void setResultBodyByTaskId(int taskId, String body) {
        if (mVODProcessTaskId == taskId) {
            Logger.i(TAG, "setResultBodyByTaskId - mVODProcessTaskId hits!");
            mVODProcessResult = getVodProcessResult() + "Response Time: " + new Date().toString() + "\nResult From Server: " + body + "\n\n";
            saveResultByTaskId(taskId, mVODProcessResult);
        } else if (mTimeshiftProcessTaskId == taskId) {
            Logger.i(TAG, "setResultBodyByTaskId - mTimshiftProcessTaskId hits!");
            mTimeshiftProcessResult = getTimeshiftProcessResult() + "Response Time: " + new Date().toString() + "\nResult From Server: " + body + "\n\n";
            saveResultByTaskId(taskId, mTimeshiftProcessResult);
        } else if (mUserCenterProcessTaskId == taskId) {
            Logger.i(TAG, "setResultBodyByTaskId - mUserCenterProcessTaskId hits!");
            mUserCenterProcessResult = getUserCenterProcessResult() + "Response Time: " + new Date().toString() + "\nResult From Server: " + body + "\n\n";
            saveResultByTaskId(taskId, mUserCenterProcessResult);
        }
    }

	/**
	 * Runs the chosen flows in the order they were added. API_PROCESS_ALL starts all three flows,
	 * and API_PROCESS_NONE does nothing. The result table is cleared first, but the result strings
	 * are not, so they keep building up until the next init.
	 */
	public void runTasks() {
        int len = mApiProcessTypes.size();
        mResultTable.clear();
        for (int i = 0; i < len; i++) {
            switch (mApiProcessTypes.get(i)) {
                case API_PROCESS_VOD:
                    runVodProcess();
                    break;
                case API_PROCESS_TIMESHIFT:
                    runTimeShiftProcess();
                    break;
                case API_PROCESS_USER_CENTER:
                    runUserCenterProcess();
                    break;
                case API_PROCESS_ALL:
                    runAllProcesses();
                    break;
                case API_PROCESS_NONE:
                default:
                    break;
            }
        }
	}

	private void runAllProcesses() {
        Logger.i(TAG, "runAllProcesses");
		runVodProcess();
		runTimeShiftProcess();
		runUserCenterProcess();
	}

    /**
     * The start time is logged under the flow name found from the current VOD id. If that id has
     * been reassigned to another flow's value, a different name is logged.
     */
    protected void runVodProcess() {
        Logger.i(TAG, "runVodProcess");
        if (mVodProcessDetectTask != null) {
            Logger.i(TAG, getApiTimeFormatString(true, "" + getCurrentApiProcessTypeByTaskId(mVODProcessTaskId)));
            mVodProcessDetectTask.runVodProcess();
        }
    }

    protected void runTimeShiftProcess() {
        Logger.i(TAG, "runTimeShiftProcess");
        if(mTimeShiftProcessDetectTask != null) {
            Logger.i(TAG, getApiTimeFormatString(true, "" + getCurrentApiProcessTypeByTaskId(mTimeshiftProcessTaskId)));
            mTimeShiftProcessDetectTask.runTimeShiftProcess();
        }
    }

    /**
     * When no user is logged in, the user center flow is skipped, but its finish callback still
     * runs, so a caller waiting for all three flows is not left waiting.
     */
    protected void runUserCenterProcess() {
		if (GlobalLogic.getInstance().isUserLogined()) {
            Logger.i(TAG, "runUserCenterProcess");
			if(mUserCenterProcessDetectTask != null) {
                Logger.i(TAG, getApiTimeFormatString(true, "" + getCurrentApiProcessTypeByTaskId(mUserCenterProcessTaskId)));
				mUserCenterProcessDetectTask.runUserCenterProcess();
			}
    	} else {
    		Logger.i(TAG, "user has not logined, so no need to runUserCenterProcess!");
            if (mUserCenterCallback != null) {
                mUserCenterCallback.finish();
            }
    	}
    }

}
