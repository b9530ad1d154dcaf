/*
 * Runs configured EPG API calls on a shared thread pool, serves responses from a local cache where
 * allowed, retries transport failures and reports each outcome to an EpgResultListener. api()
 * resolves the ApiCfg and submits an ApiCallTask. requestWithRetry checks the cache by tf mode,
 * sends the request through ApiRequest, classifies the result, post-processes it and stores it
 * with its MD5 and check time. processResult changes shared state: encryption data, the license in
 * DeviceData, and getLiveBuss settings that reconfigure ApiRequest and the check times.
 */
package com.cyvenor.epg;

import android.content.Context;
import android.util.Log;

import com.cyvenor.encrypt.EncryptLogic;
import com.cyvenor.epg.ApiConfig.ApiCfg;
import com.cyvenor.epg.cache.CacheInfo;
import com.cyvenor.epg.cache.EpgApiCache;
import com.cyvenor.parse.LiveBussData;
import com.cyvenor.parse.LiveBussParser;
import com.cyvenor.parse.SecretParser;
import com.cyvenor.util.HttpUtil;
import com.cyvenor.util.ThreadPool;
import com.cyvenor.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class EpgApiImpl
{
	/**
	 * Negative SDK-side error codes, kept apart from the server errno values that requestWithRetry
	 * passes through unchanged.
	 */
	public static final int SDK_ERROR_NETWORK_UNKNOW_FAIL = -1;
	public static final int SDK_ERROR_NETWORK_TIMEOUT_FAIL = -2;
	public static final int SDK_ERROR_JSON_EXCEPTION = -3; 
	public static final int SDK_ERROR_INVALID_PARA = -4;
	public static final int SDK_ERROR_NO_SUCH_API = -5;	
	
	
	private EpgApiCache apiCache = null;
	private ApiRequest apiRequest;
	/**
	 * Extra attempts after the first; requestWithRetry tries maxRetry + 1 times unless the caller
	 * pins a single attempt.
	 */
	private int maxRetry = 0;

	/**
	 * Check times in the cache's units; the turnplay and odin values can be overridden at runtime
	 * by getLiveBuss responses in processResult.
	 */
	public int odinCacheCheckTime = 300;
	public int turnPlayCacheCheckTime = 300;
	public int recomCacheCheckTime = -1;
	public int defaultCacheCheckTime = 300;
	public boolean testFlag = true;
	
	/**
	 * First match wins: a positive cacheTime from the config, then type-based values matched
	 * case-insensitively, else defaultCacheCheckTime. For example, cacheTime 0 and type "VOD" give
	 * odinCacheCheckTime, 300 until getLiveBuss changes it; getLiveBuss itself gets -1 when its
	 * config has no positive cacheTime.
	 */
	private int getCacheCheckTime(ApiCfg apiCfg)
	{
		int checkTime = defaultCacheCheckTime;
		if (apiCfg.cacheTime > 0)
		{
			checkTime = apiCfg.cacheTime;
		}
		else if (apiCfg.apiType.equalsIgnoreCase("turnplay"))
		{
			checkTime = turnPlayCacheCheckTime;
			if (apiCfg.apiName.equalsIgnoreCase("epg/turnplay/getLiveBuss"))		
			{
				checkTime = -1;
			}
		}
		else if (apiCfg.apiType.equalsIgnoreCase("channel") || apiCfg.apiType.equalsIgnoreCase("vod") || apiCfg.apiType.equalsIgnoreCase("pianku") || apiCfg.apiType.equalsIgnoreCase("artist"))
		{
			checkTime = odinCacheCheckTime;
		}
		else if (apiCfg.apiType.equalsIgnoreCase("recommend"))
		{
			checkTime = recomCacheCheckTime;
		}		
		return checkTime;
		
	}
	
	public EpgApiImpl(String mac, Context context, String ver, int cacheType, int ap)
	{
		this(mac,context,ver,cacheType,ap,true);	
	}
	
	public EpgApiImpl(String mac, Context context, String ver, int cacheType, int ap, boolean testFlag)
	{
		Log.i("EgpApiImpl", "epg sdk ver: 1.0.28");
		
		// Device identity lives in static DeviceData fields, so it is shared by every instance.
		DeviceData.mac = mac;
		DeviceData.appver = ver;

		// The pool must exist before api() runs: when ThreadPool.mExecutorService is null, api()
		// submits nothing and no callback fires.
		ThreadPool.init();
				
		apiCache = new EpgApiCache(context, cacheType);			
		this.maxRetry = ap;
		this.testFlag = testFlag;
		apiRequest = new ApiRequest(testFlag);	
		
	}

	
	/**
	 * tf 0 returns an unexpired cached copy; tf 1 skips that return and forces the network; tf 2
	 * calls onSuccess(null, false, "") while the stored timestamp is unexpired. Any ap other than
	 * -1 allows one attempt and passes ap as the retry number. Returns 0 on success, otherwise a
	 * negative SDK code or the server errno.
	 */
	final int requestWithRetry(String method, String data, ApiCfg apiCfg, EpgResultListener rhl, int tf, int ap)
	{
		int ret = 0;
	
		EpgRequestResult result = null;
		int retry = 0;
		int maxTryTimes = maxRetry;
		// Example: maxRetry 2 gives 3 attempts, with retry numbers 0, 1 and 2.
		maxTryTimes++;	
		
		if(ap!=-1)
		{
			maxTryTimes = 1;
			Log.i("EgpApiImpl", apiCfg.apiType + " " + apiCfg.apiName + ",app retry:"+ap);
		}
		
		long start = System.currentTimeMillis();
		
		String key = apiCache.getMd5String(apiCfg.apiName, apiCfg.apiType, data);
		
		CacheInfo info = null;	
		String cacheData = null;
		if(apiCache!=null && apiCfg.cacheFlag)
		{
			info  = apiCache.getCacheInfo(key);
		
			if (info!=null && tf == 2)
			{
				if (apiCache.isTimeStampExpire(info.expireTime) == false)
				{
					Log.i("EgpApiImpl", apiCfg.apiType + " " + apiCfg.apiName+" notify data not changed");
					rhl.onSuccess(null, false,"");	
					return 0;
				}			
			}
					
			// Loaded whenever caching is on, whatever tf is, so even a forced refresh can fall
			// back to it; it also tells ApiRequest whether a cached copy exists.
			cacheData = apiCache.getCacheData(key);		
			
			if (tf == 0)
			{
				if (cacheData!=null)
				{
					Log.i("EgpApiImpl", apiCfg.apiType + " " + apiCfg.apiName+" cache hit");	
				}
				else
				{
					Log.i("EgpApiImpl", apiCfg.apiType + " " + apiCfg.apiName+" cache miss");						
				}
						
				if (cacheData!=null && info!=null)			
				{
					if(apiCache.isTimeStampExpire(info.expireTime) == false)
					{
						Log.i("EgpApiImpl", apiCfg.apiType + " " + apiCfg.apiName+" return cache");	
						rhl.onSuccess(cacheData, false,"");	
						return 0;
					}
					else
					{
						Log.i("EgpApiImpl", apiCfg.apiType + " " + apiCfg.apiName+" need check server data");
					}					
				}						
			}
			else if (tf == 1)
			{
				Log.i("EgpApiImpl", apiCfg.apiType + " " + apiCfg.apiName+" force network flush");	
			}	
		}	

		JSONObject paraJson  = null;
		if(data!=null)
		{
			
			try
			{
				// Bad JSON in data fails at once with SDK_ERROR_INVALID_PARA, before any network
				// attempt.
				paraJson = new JSONObject(data);
			}
			catch (JSONException ex)
			{
				rhl.onError(SDK_ERROR_INVALID_PARA, ex.toString(), 0,null, null);
				return SDK_ERROR_INVALID_PARA;		
			}
		}		
		
		// Set to null once a fallback result has been delivered, so later outcomes are no longer
		// reported to the listener but are still cached and returned.
		EpgResultListener hander = rhl;
		
		while (true)
		{	
			// once all tries are used up, the last result is handled below
			if (retry < maxTryTimes)
			{
				int curretryTime = retry;
				if(ap!=-1)
				{
					curretryTime = ap;
				}			
				
				if(method!=null)
				{
					result = apiRequest.api(method, paraJson, apiCfg, curretryTime, (cacheData!=null) );
				}
				else
				{
					result = apiRequest.api(paraJson, apiCfg, curretryTime, (cacheData!=null) );
				}
				
				// A null result is reported to the listener as SDK_ERROR_NO_SUCH_API, while the
				// method returns SDK_ERROR_NETWORK_UNKNOW_FAIL.
				if(result == null)
				{
					if (hander != null)
					{
						String err = "no such api " + apiCfg.apiName + " found";
						hander.onError(SDK_ERROR_NO_SUCH_API, err, 0, null, null);
					}	
					ret = SDK_ERROR_NETWORK_UNKNOW_FAIL;
					break;			
				}
				else if(result.httpCode < 200)
				{			
					// An HTTP code below 200 counts as a failed attempt. On the first such failure
					// with cached data, the cached copy is delivered at once and the listener is
					// detached, and retries continue; for getLiveBuss the settings are re-applied
					// from that cached copy.
					if (retry == 0 && cacheData!=null )
					{
						if (apiCfg.apiName.equalsIgnoreCase("epg/turnplay/getLiveBuss"))
						{			
							try
							{
								processResult(cacheData, apiCfg.apiName);
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}								
						}
						hander.onSuccess(cacheData, false,result.info);	
						hander= null;
					}					
					retry++;
					continue;
				}
			}

			if (HttpUtil.isResponseError(result.httpCode))
			{
				if(hander!=null)
				{
					String err = !result.netException.isEmpty()?result.netException:"network request failed!";
					hander.onError(result.netErr, err, result.httpCode,null, result.info);
				}						
				ret = result.netErr;
				break;
			}
		
			// For channel and vod, errno 301 or 302 only refreshes the timestamp and MD5 and hands
			// the listener the cached copy, which is null when nothing is cached; the stored data
			// is not rewritten.
			if ((apiCfg.apiType.equals("channel") || apiCfg.apiType.equals("vod")) && (result.errno == 301 || result.errno == 302))
			{
				if (apiCache != null && apiCfg.cacheFlag)
				{
					int checkTime = getCacheCheckTime(apiCfg);
					apiCache.cacheTimeStamp(key, checkTime, result.dataMd5);
				}	
				
				if(hander!=null)						
				{
					hander.onSuccess(cacheData, false,result.info);
				}					
				break;
			}
				
				
			if(result.errno == SDK_ERROR_JSON_EXCEPTION)
			{
				if(hander!=null)
				{
					hander.onError(SDK_ERROR_JSON_EXCEPTION, result.jsonException, result.httpCode,null, result.info);
				}						
				ret = SDK_ERROR_JSON_EXCEPTION;
				break;			
			}	
			else if(result.errno != 0)
			{
				if(hander!=null)
				{
					hander.onError(result.errno, result.msg, result.httpCode,result.data, result.info);
				}						
				ret = result.errno;
				break;
			}
				

			String apiResult = null;
			try
			{
				apiResult = processResult(result.data, apiCfg.apiName);
			}
			catch (JSONException e)
			{					
				if (hander != null)
				{
					String err = Util.getStackMsg(e);
					hander.onError(SDK_ERROR_JSON_EXCEPTION, err, result.httpCode, null, result.info);
				}						
				ret = SDK_ERROR_JSON_EXCEPTION;
				break;
			}	

			if (hander != null && apiResult!=null)
			{
				boolean changed = true;
				String newDataMd5 = result.dataMd5;
				
				// changed is false only when the stored and new MD5 are both non-empty and equal;
				// a missing MD5 on either side counts as a change.
				if (info!=null && !info.dataMd5.isEmpty() && !newDataMd5.isEmpty())
				{
					if (info.dataMd5.equals(newDataMd5))
					{
						changed = false;
					}
				}
				
				long end = System.currentTimeMillis();
				Log.i("EgpApiImpl", apiCfg.apiType + " " + apiCfg.apiName + " time cost:" + (end-start));					
				hander.onSuccess(apiResult, changed, result.info);
			}

			// Runs even after a fallback detached the listener, so the stored copy follows the
			// latest successful response.
			if (apiCache != null && apiCfg.cacheFlag)
			{
				int cacheTime = apiCache.defaultCacheTime;
				if (apiCfg.apiName.equalsIgnoreCase("epg/turnplay/getLiveBuss"))
				{
					cacheTime = -1;	
				}
				apiCache.cacheData(key, apiResult, cacheTime);	
				
				int checkTime = getCacheCheckTime(apiCfg);
				apiCache.cacheTimeStamp(key, checkTime, result.dataMd5);
			}
				
			ret = 0;	
			break;		
		}
	
		
		return ret;		
	}
	
	private String processResult(String apiResult, String apiName) throws JSONException
	{
		// encryptTalk payloads go to EncryptLogic and are replaced by "success", so listeners and
		// the cache never see the raw data.
		if (apiName.equals("epg/encryptTalk"))
		{
			EncryptLogic.addEncryptData(SecretParser.ParseJson(apiResult));
			apiResult = "success";
		}
		else if (apiName.equals("epg/startAuth"))
		{
			JSONObject jsonObject = new JSONObject(apiResult);
        	String license_obj = jsonObject.getString("license");
			try
        	{
        		// The license is stored URL-encoded in DeviceData; the response itself is returned
        		// unchanged.
        		DeviceData.license = URLEncoder.encode(license_obj,"UTF-8");
        	}
        	catch (UnsupportedEncodingException e)
        	{
        		e.printStackTrace();
        	}
		} 
		else if (apiName.equals("epg/turnplay/getLiveBuss"))
		{
			LiveBussData bd = LiveBussParser.Parse(apiResult);	
			// A value of -1 in either field keeps the current check time.
			apiRequest.configApi(bd);
			if (bd.client_cache_second != -1)
			{		
				turnPlayCacheCheckTime = bd.client_cache_second;
			}
			if (bd.odin_cache_check_second != -1)
			{
				odinCacheCheckTime = bd.odin_cache_check_second;
			}
		}
		else if (apiName.equals("epg/getUser"))
		{
			;		
		}
		
		return apiResult;		
	}
	
	
	public void api(String method, String data, String apiType, String apiName,
			String tag, EpgResultListener rhl, int tf, int ap)
	{
		
		// An unknown type and name pair is reported on the caller's thread; valid calls run
		// asynchronously on the pool.
		ApiCfg apiCfg = apiRequest.getApiCfg(apiType, apiName);
		
		if(apiCfg == null)
		{
			String err = "no such api " + apiType + " found";
			rhl.onError(SDK_ERROR_NO_SUCH_API, err, 0, null, null);
		}
		else
		{
			if(ThreadPool.mExecutorService!=null)
			{
				ApiCallTask task = new ApiCallTask(EpgApiImpl.this,"apiWithEntry",method, data,apiCfg,rhl, tf, ap);
				ThreadPool.mExecutorService.execute(task);
			}

		}
	}	
	
	public void cleanCache()	
	{
		if (apiCache!=null)
		{
			apiCache.cleanCache();
		}
	}	
}
