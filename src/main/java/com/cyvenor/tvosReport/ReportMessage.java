/*
 * Validates report JSON against required key lists chosen by bid and act, and queues accepted
 * reports for storage through ReportAdd2DbRunnable. The constructor creates a ReportMsgManager and
 * starts a single-thread scheduler running ReportTimerRunnable until release is called.
 * reportResult and message are static, so they hold the result and reason of the latest check
 * across every instance and thread.
 */
package com.cyvenor.tvosReport;

import android.content.Context;
import android.util.Log;

import com.cyvenor.util.ThreadPool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportMessage {
    private static boolean reportResult = true;
    public static String message="null";
    public static final int REPORT_CONNECT_FAIL = 0x1;
    public static final int REPORT_GET_RESPONSE = 0x2;
    /**
     * pinParameters adds each of these keys, so its output passes this check unless guid or did
     * was null.
     */
    private static String[] commonParamKeys = { "time", "guid", "did","net","isdebug","mf","mod","sver","aver","lics","pagename"};
    private static String[] videoParamKeys = {"bid","suuid","purl","pay","def","idx","ct","ref","istry","playsrc","ext1",
    		"vid","ovid","sovid","plid","oplid","soplid","cid"};
    private static String[] videoLiveParamKeys = {"bid","suuid","purl","pay","def","idx","ct","ref","istry","playsrc","ext1","ext2",
    		"lcid","sourceid","liveid","streamid","ln"};
    /**
     * The next three lists are required inside the ext1 value and are chosen per act by
     * checkRequiredParams.
     */
    private static String[] p2pVerKeys = {"p2pver","isp2p","apeers"};
    private static String[] playStatKeys = {"allem","freemem","p2pmax","p2pmin","p2puse"};
    private static String[] stopStatKeys = {"dp2p","downrate","dcdn","uprate"};
    private static String[] heartbeatStatKeys = {"dp2p","dcdn","uprate","downrate","p2puse","freemem"};
    private static String[] vidParamKeys = {"bid","idx","purl","suuid","ext1","vid","ovid","sovid","plid","oplid","soplid","cid"};
    private static String[] bufferParamKeys = {"bid","idx","purl","suuid","ext1","lcid","sourceid","liveid","streamid","ln"};
    private static String[] defaultParamKeys = {"act","bid","errorCode","errorMess"};
    private static String[] ext10ParamKeys = {"act","bid","ext1","ext2", "ext3","ext4","ext5","ext6","ext7", "ext8","ext9","ext10"};
    private static String[] adErrorParamKeys = {"act","bid","err", "perr","vid","at", "param", "response", "errorMessage",
			"errorDesc", "type", "url", "aid", "cid", "rd"};
	private static String[] adPlayParamKeys = { "act","bid","ad_status", "vid", "at", "aid", "ad_num","ad_pre_num", "ad_index",
			"ad_total_time", "ad_start", "ad_end" };
	ReportMsgManager msgManager = null;
	private ScheduledExecutorService  scheduler ;
	public ReportMessage(Context ctx)
	{
		 msgManager = new ReportMsgManager(ctx);
		 Log.i("ReportMessage", " [startReportTimer]:");
	     scheduler =Executors .newSingleThreadScheduledExecutor();
	     scheduler.scheduleAtFixedRate(new ReportTimerRunnable(this),0, 10000, TimeUnit.MILLISECONDS);  //每隔10秒执行一次
	}
	private static boolean checkRequiredParams(String bid,String act, JSONObject messageAsJson, String[] keys) {
		boolean result = false;
		// message is reset on each call, so after the two calls made by reportMessage it reflects
		// the second one.
		message= "";
        Iterator it = messageAsJson.keys();
        // One slot per required key is enough, because JSON keys are unique and only listed keys
        // are stored.
        String[] comparedKeys = new String[keys.length];
        Functions mFunc = new Functions();
        int currentIndex = 0;
        while(it.hasNext()){
        	String strKey = it.next().toString();
            boolean isContained = mFunc.contains(keys,strKey);      
            if (isContained) {
                comparedKeys[currentIndex] = strKey;
                currentIndex ++;
            }
            if("ext1".equals(strKey))
            {
            	// Bid 3.1.10 skips this block. result is decided only by the diff below; a failure
            	// to read ext1 sets message, and a later missing-key message overwrites it.
            	if(!bid.equals("3.1.10"))
            	try {
					String ext1 = messageAsJson.getString("ext1");
					boolean ck1 = checkKvKeys(ext1,p2pVerKeys);
					if(act.equals("play"))
					{
						boolean ck2 = checkKvKeys(ext1,playStatKeys);
					}else if(act.equals("stop"))
					{
						boolean ck2 = checkKvKeys(ext1,stopStatKeys);
					}else if(act.equals("heartbeat"))
					{
						boolean ck2 = checkKvKeys(ext1,heartbeatStatKeys);
					}
					
				} catch (JSONException e) {
					message = "ext1参数错误";
					e.printStackTrace();
				}
            }
        }

        // Unfilled slots are null and never cancel a required key in minus, so diff is empty
        // exactly when every required key was seen; e.g. JSON lacking lics fails the common-key
        // check with lics in the message.
        String[] diff = mFunc.minus(keys, comparedKeys);
        if(diff.length > 0){
            message = "必备参数不全,缺失：" + Arrays.toString(diff);
        }else {
            result = true;
        }
		return result;
	}   
	
	private static boolean checkKvKeys(String ext1,String[] ext1keys) {
		boolean result = false;
		// There is one slot per required key, so each required name is recorded at most once.
		String[]comparedKeys = new String[ext1keys.length];
		// ext1 is a ";"-separated list of name=value pairs, and only the text before the first "="
		// of each pair is taken as its name. An ext1 made only of separators splits to an empty
		// array and fails.
		String []ext1value = ext1.split(";");
		if(ext1value == null || ext1value.length == 0)
		{
			return false;
		}
		int currentIndex = 0;
		Functions mFunc = new Functions();
		for(int i = 0;i<ext1value.length;i++)
		{
			String []key = ext1value[i].split("=");
            boolean isContained = mFunc.contains(ext1keys,key[0]);      
            if (isContained && !mFunc.contains(comparedKeys, key[0])) {
                comparedKeys[currentIndex] = key[0];
                currentIndex ++;
            }
		}
		
		// E.g. "p2pver=1;isp2p=0;apeers=2" checked against p2pVerKeys gives an empty diff and
		// true; dropping apeers makes it false.
		String[] diff = mFunc.minus(ext1keys, comparedKeys);
		if(diff.length > 0){
	        return result;
	    }else {
	    	result = true; 
	    }
		return result;
	}
	private static String buildQueryString(String message) {
        String queryString = "";
        JSONObject json;
		try {
			json = new JSONObject(message);
	        Iterator<String> keys = json.keys();
	        while(keys.hasNext())
	        {
	        	String key = keys.next();
	            try {
	                // Each value is URL-encoded as UTF-8 and every pair is followed by "&", which
	                // is trimmed once at the end; e.g. {"a":"x y"} gives "a=x+y". Invalid JSON
	                // yields "".
	                queryString += key + "=" + URLEncoder.encode(json.getString(key), "UTF-8") + "&";
	            } catch (UnsupportedEncodingException e) {
	                e.printStackTrace();
	            }
	        }
	        if (queryString.length() > 0) {
	            queryString = queryString.substring(0, queryString.length() - 1);
	        }
	        return queryString;
		} catch (JSONException e) {
			e.printStackTrace();
		}

        return queryString;    
	}

	public void ReportAdd2Db(String url,String json)
	{
		// Storing runs on the shared ThreadPool, so this returns before the report is saved.
		ThreadPool.mExecutorService.execute(new ReportAdd2DbRunnable(this, url, json));
	}
	
	public void ReportNetTaskStart(String url,String act)
	{
    	// Unlike ReportAdd2Db, this writes to the message database on the caller's thread.
    	msgManager.add(url);
	}
	
	public void release()
	{
		// Stops further timer runs; a shut-down scheduler cannot be restarted, so this instance's
		// timer stays off.
		scheduler.shutdown();
	}

	public  boolean reportMessage(String bid, String act, String para) {
		JSONObject JsonObj;
		try {
			// An invalid para returns false with a JSON error message. The bid and act arguments
			// select the checks; they are not read from para.
			JsonObj = new JSONObject(para);
			buildQueryString(para);        
			if(!(bid.isEmpty()) && !(act.isEmpty()))
			{
				// The common keys are checked first; if any is missing, no bid check, storage or
				// logging happens.
				reportResult = checkRequiredParams(bid,act,JsonObj,commonParamKeys);
				if(reportResult == true)
				{
		            switch (bid) {
		            case "3.1.1":
		            	reportResult = checkRequiredParams(bid,act,JsonObj,videoParamKeys);
			            if(reportResult == true)
			            	ReportAdd2Db("http://10.1.172.95/testBigData/report.php",para);
		                break;        
		            case "3.1.1.1":
		            	reportResult = checkRequiredParams(bid,act,JsonObj,videoLiveParamKeys);
			            if(reportResult == true)
			            	ReportAdd2Db("http://10.1.172.95/testBigData/report.php",para);	        
		                break;  
		                
		            // Bids 3.1.3, 3.4.0 and 3.1.11 are stored after only the common check.
		            case "3.1.3":
		            	ReportAdd2Db("http://10.1.172.95/testBigData/report.php",para);	        
		                break;
		            case "3.4.0":
		            	ReportAdd2Db("http://10.1.172.95/testBigData/report.php",para);
		                break;
		            case "3.1.10":
		            	// For 3.1.10 the key list depends on act: aderror and adplay have their
		            	// own lists, and any other act uses ext10ParamKeys.
		            	if(act.equals("aderror"))
		            	{
		            		reportResult = checkRequiredParams(bid, act, JsonObj, adErrorParamKeys);
		            	}else if(act.equals("adplay"))
		            	{
		            		reportResult = checkRequiredParams(bid, act, JsonObj, adPlayParamKeys);
		            	}
		            	else
		            		reportResult = checkRequiredParams(bid,act,JsonObj,ext10ParamKeys);
			            if(reportResult == true)
			            	ReportAdd2Db("http://10.1.172.95/testBigData/report.php",para);	        
		                break;
		            case "3.1.11":
			            ReportAdd2Db("http://10.1.172.95/testBigData/report.php",para);	        
		                break;
		            case "3.1.6":
		            	reportResult = checkRequiredParams(bid,act,JsonObj,vidParamKeys);
		            	// bftype is demanded only when act is buffer, and its absence overrides a
		            	// passed key check.
		            	if(act.equals("buffer")&& !JsonObj.has("bftype"))
		            	{
		            		reportResult = false;
		            		message = "act=buffer时,bftype为必传参数";
		            	}
			            if(reportResult == true)
			            	ReportAdd2Db("http://10.1.172.95/testBigData/report.php",para);	
		            	break;
		            case "3.1.6.1":
		            	reportResult = checkRequiredParams(bid,act,JsonObj,bufferParamKeys);	
		            	if(act.equals("buffer") && !JsonObj.has("bftype"))
		            	{
		            		reportResult = false;
		            		message = "act=buffer时,bftype为必传参数";
		            	}
			            if(reportResult == true)
			            	ReportAdd2Db("http://10.1.172.95/testBigData/report.php",para);
		                break;
		            default:
		            	// Unlisted bids must carry act, bid, errorCode and errorMess inside para.
		            	reportResult = checkRequiredParams(bid,act,JsonObj,defaultParamKeys);	
			            if(reportResult == true)
			            	ReportAdd2Db("http://10.1.172.95/testBigData/report.php",para);	
		            }
		            Log.i("ReportMessage", "[ReportMessage]:"+"act="+act+" bid="+bid+
		            		" para="+para);	
		            Log.i("ReportMessage", "[ReportMessage]:"+"Report_Result="+reportResult+" message:"+message);	            
		           
				}  
			}else
			{
				reportResult = false;
				message = "act和bid是必传参数";
			}
			
		} catch (JSONException e) {
			
			message = "json exception";
			reportResult = false;
			e.printStackTrace();
		}   

           
		return reportResult;
    }

}
