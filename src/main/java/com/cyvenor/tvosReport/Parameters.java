/*
 * Holds the device and user identifiers stamped onto reports. The fields are static, so whichever
 * constructor ran last sets the guid and device id seen by every instance and by
 * CdnThreeLayerReport.newPara. The first constructor caches the device id in SharedPreferences,
 * deriving it from the busybox ifconfig hardware address. pinParameters then merges these values
 * into a caller's JSON.
 */
package com.cyvenor.tvosReport;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.cyvenor.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class Parameters {
	
    public static String guid;
    private static String timeStamp;
    private  static String deviceModel;
    private  static String deviceId;
    SharedPreferences prefs = null;
    public static String message="null";
    
    public final static int GET_JSON_SUCC = 0x2;
	public final static int GET_JSON_FAIL = 0x1;    
    
    public Parameters(Context context) {
    	prefs = context.getSharedPreferences("msgReportPara",Context.MODE_PRIVATE);
		// An empty stored id, including one saved empty after a failed MAC lookup, triggers a
		// fresh lookup on each construction.
		String did = prefs.getString("did","");
		if(did.isEmpty())
		{
			deviceId = getMacAddress();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("did", deviceId);
			editor.commit();
		}
		else
			deviceId = did;
		
		did = prefs.getString("guid","");
		if(did.isEmpty())
		{
			// In the request branch guid is not assigned here, and the thread runs asynchronously,
			// so guid keeps its previous static value when the constructor returns.
			if(deviceId.isEmpty())
			{
				deviceId = "";
				guid = "";
			}else
			{
				String url = "http://guid.tvservice.example/ott/distribute.do?deviceid="+deviceId;
				new Thread(new GuidRequestRunnable(this,url)).start();
			}

		}
		else
			guid = did;
		initDeviceModel();
    }
    public  Parameters(Context context,String uuid,String did) {
		// getMacAddress runs a shell command here only so its output can be logged; guid and did
		// come from the arguments.
		Log.i("", "getMacAddress(): " + getMacAddress());
		Log.i("", "mac: " + did);
		guid = uuid;
		deviceId = did;
		initDeviceModel();
    }

	private static String runCommand(String cmd, String filterText) {
		String result = "";
		Process p = null;
		BufferedReader input = null;
		try {
			p = Runtime.getRuntime().exec(cmd);
			InputStreamReader ir = new InputStreamReader(p.getInputStream());
			input = new BufferedReader(ir);

			String line;
			// Stops at the first line containing filterText. If no line matches, line is null
			// after the loop and null is returned; an exception before that point returns "".
			while ((line = input.readLine()) != null) {
				if (line.contains(filterText))
					break;
				Log.i("test", "line: " + line);
			}
			result = line;
			Log.i("test", "result: " + result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (p != null)
				p.destroy();
		}
		return result;
	}
 
	private String getMacAddress() {
		String result = "";
		String Mac = "";
		result = runCommand("busybox ifconfig", "HWaddr");
		if (result == null) {
			return "";
		}

		if (result.length() > 0 && result.contains("HWaddr") == true) {
			// The MAC starts six characters after the index of "HWaddr", which is that word's
			// length, and the line's last character is dropped; if one character or less remains,
			// the raw line is kept instead.
			Mac = result.substring(result.indexOf("HWaddr") + 6, result.length() - 1);
			if (Mac.length() > 1)
				result = Mac.toLowerCase();
		}
		return result.trim();
	}

//获取设备型号
    @SuppressWarnings("static-access")
	private static void initDeviceModel(){
        Build build = new Build();
        deviceModel = build.MODEL;
    }
  
    public String getJsonPara(String bid, String act,String net, String isdebug,String aver, String lics,String pagename, String para)
    {
    	String json = pinParameters(bid, act, net, isdebug, aver, lics, pagename,para);
		Log.i("Parameters", "[json]:"+json);
		return json;
    }
    
    public String pinParameters(String bid,String act,String net, String isdebug,String aver, String lics,String pagename, String para)
    {
       //时间戳
       timeStamp = Util.getTime();
       String json = "";
       try {
			// para must be a JSON object; otherwise the error is logged and "" is returned.
			// Same-named fields in para are overwritten, and a null guid or deviceId removes that
			// key, since org.json's put drops null values.
			JSONObject jsObj = new JSONObject(para);
			jsObj.put("bid", bid);
			jsObj.put("act", act);
			jsObj.put("time", timeStamp);
			jsObj.put("guid", guid);
			jsObj.put("did", deviceId);
			jsObj.put("net", net);
			jsObj.put("isdebug", isdebug);
			jsObj.put("mf", android.os.Build.MANUFACTURER);
			jsObj.put("mod", deviceModel);
			jsObj.put("sver", android.os.Build.VERSION.RELEASE);
			jsObj.put("aver", aver);
			jsObj.put("lics", lics==null?"":lics);
			jsObj.put("pagename", pagename);
			
			json = jsObj.toString();
		}catch(JSONException e)
		{
			Log.i("Parameters", "[JSON错误]:"+para);
			e.printStackTrace();
		}
       		
       
		return json; 
    	
    }
}
