/*
 * Builds, at construction, a lookup from an API type plus an API name to an ApiCfg that holds the
 * base URL list, HTTP method, cache flag and cache time for that request. The constructor picks
 * one of two sets of base URLs from its release flag. It then walks each static table and
 * registers every row through AddApi. The configure methods later swap base URL lists or set cache
 * times on those same entries, and the getters read them back by the same concatenated key.
 * Entries of one type share a single base URL list object.
 */
package com.cyvenor.epg;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApiConfig 
{
	/**
	 * Type names used as the first half of every map key and as switch labels in getApiTable;
	 * mgLive is used in neither the constructor nor getApiTable, so it never gets entries.
	 */
	public static final String turnPlay		= "turnplay";
	public static final String vod			= "vod";
	public static final String history		= "history";
	public static final String recommend	= "recommend";
	public static final String pianku		= "pianku";
	public static final String ldv			= "ldv";	
	public static final String mgLive		= "mgLive";
	public static final String maxArtist	= "artist";
	public static final String maxContent	= "content";
	public static final String passport	    = "passport";
	public static final String search	    = "search";
	public static final String suggest	    = "suggest";
	/**
	 * Method strings stored in column 1 of every table row and returned by getApiHttpMethod.
	 */
	public static final String apiGet = "GET";
	public static final String apiPost = "POST";
	public static final String channel = "channel";
	
	// Each entry: {api path, http method, cache flag ("1" = cacheable)}
	private static final String turnPlayApis [][] = 
		{
				{"epg/encryptTalk",					apiGet,	"0"},
				{"epg/turnplay/getSysTime",			apiGet, "0"},
				{"epg/startAuth",					apiGet,	"0"},
				{"epg/turnplay/getLivePlayUrl",		apiGet, "0"},	
				{"epg/turnplay/getLivePlayUrlM3u8",	apiGet, "0"},
				{"epg5/detailPageAuth",				apiGet, "0"},
				{"epg5/getVodPlayUrl",				apiGet, "0"},
				{"epg/turnplay/getLiveBuss",		apiGet, "1"},
				{"epg/turnplay/getLiveAssetCategoryList",apiGet, "1"},
				{"epg/turnplay/getLiveAssetCategory",apiGet, "1"},	
				{"epg/turnplay/getLiveCategoryList",apiGet, "1"},
				{"epg/turnplay/getLiveChannelInfo",	apiGet, "1"},
				{"epg/turnplay/getLiveActivityChannelInfos",	apiGet, "1"},
				{"epg/turnplay/getLiveActivityDetailChannelInfos",	apiGet, "1"},
				{"epg/turnplay/getLivePlayBill",	apiGet, "1"},
				{"epg/turnplay/getLiveFillPlay",	apiGet, "1"},
				{"epg/turnplay/getVodPartPlayInfo",	apiGet, "1"},
				{"epg/turnplay/getActorLiveList",	apiGet, "1"},
				{"qrcodeinone/getQRCodeInfo",		apiGet, "0"},
				{"qrcodeinone/pollingQrcode",		apiGet, "0"},
				{"passport/getWechatQrcodePic",		apiGet, "0"},
				{"passport/pollingQrcode",			apiGet, "0"},
				{"epg/home",						apiGet, "1"},
		};
	private static final String channelApis [][] = 
		{
				{"channel/list",					apiGet,	"1"},
				{"channel/children",				apiGet, "1"},
				{"module/list",						apiGet,	"1"},
				{"video/list",						apiGet, "1"},
				{"channel/index",					apiGet,	"1"},
				{"preview/list",					apiGet, "1"},
				{"preview/index",					apiGet,	"1"},
				{"channel/info",					apiGet,	"1"},
		};	
	
	private static final String vodApis[][]=
	{
			{"series/info",				apiGet,	"1"},
			{"coll/info",				apiGet,	"1"},
			{"coll/list",				apiGet,	"1"},
			{"video/info",				apiGet,	"1"},
			{"video/list",				apiGet,	"1"},
			{"video/relative",			apiGet,	"1"},
			{"video/attach",			apiGet,	"1"},
			{"playlist/info",			apiGet,	"1"},
			{"star/list",				apiGet,	"1"},
			{"star/colls",				apiGet,	"1"},
			{"video/page",				apiGet,	"1"},
	};
	private static final String historyApis[][]=
	{
			{"playHistory/heartbeat",	apiPost,"0"},
			{"playHistory/get",			apiGet, "0"},	
			{"playHistory/add",			apiPost,"0"},	
			{"playHistory/delete",		apiPost,"0"},	
			{"playHistory/clear",		apiPost,"0"},	
			{"playHistory/getSync",		apiGet, "0"},
			{"playHistory/setSync",		apiPost,"0"},
	};	
	/**
	 * Here the row name equals the type, so the registered key is the type name written twice, for
	 * example searchsearch.
	 */
	private static final String searchApis[][]=
	{
		{"search",apiGet, "0"},
		
	};
	private static final String suggestApis[][]=
	{
		{"suggest",apiGet, "0"},
		
	};
	private static final String recommendApis[][]=
	{
			{"ott/rank",apiGet,			"1"},
			{"ott/user",apiGet,			"1"},
			{"ott/quit",apiGet,			"1"},
			{"ott/next",apiGet,			"1"},
			{"ott/playlist",apiGet,		"1"},
			{"ott/like",apiGet,			"1"},					
	};
	private static final String ldvApis[][]=
	{
		{"dynamicinfo",apiGet, "0"},
		{"multi-dynamicinfo",apiPost, "0"},
		{"like",apiPost, "0"},
		{"unlike",apiPost, "0"},
		{"watch",apiPost, "0"},
	};
	private static final String artistApis[][]=
	{
		{"artist/getArtistListOrderByRankList",apiGet, "1"},		
	};
	private static final String contentApis[][]=
	{
		{"live/isLiveshowByUid",apiGet, "0"},		
	};
	private static final String passportApis[][]=
	{
			{"getqrcode",	apiGet, "0"},
			{"polling",		apiGet, "0"},
			{"scannotify",	apiGet, "0"},			
	};	
	
	private static final String piankuApis[][]=
	{
			{"rider/channel-tag",	apiGet,"1"},
			{"rider/tag-list",		apiGet,"1"},
			{"rider/tag-data",		apiGet,"1"},
			{"rider/list-config",	apiGet,"1"},
			{"rider/list/ott",		apiGet,"1"},				
	};	
	
	// Keyed by api type + api name
	private Map map;
	private final static String TAG="ApiConfig";
	/**
	 * Maps a type name to its static table for configSpecialEntry; any name without a case, mgLive
	 * included, gives null, which the callers treat as nothing to register.
	 */
	private static String[][] getApiTable(String _type)
	{
		String[][] vodApiTable =null;
		switch(_type)
		{
		case suggest:
			vodApiTable  = suggestApis;
			break;
		case maxArtist:
			vodApiTable  = artistApis;
			break;
		case pianku:
			vodApiTable = piankuApis;
			break;
		case search:
			vodApiTable = searchApis;
			break;
		case ldv:
			vodApiTable = ldvApis;
			break;
		case vod:
			vodApiTable = vodApis;
			break;
		case turnPlay:
			vodApiTable = turnPlayApis;
			break;
		case channel:
			vodApiTable = channelApis;
			break;
		case history:
			vodApiTable = historyApis;
			break;
		case maxContent:
			vodApiTable = contentApis;
			break;
		case recommend:
			vodApiTable = recommendApis;
			break;
		case passport:
			vodApiTable = passportApis;
			break;
		default:
			break;
		}
		return vodApiTable;
	}
	/**
	 * One registered request: the table row split into name, method and cache flag, plus the base
	 * URL lists it is served from. cacheTime stays -1 until configApiCacheTime sets it.
	 */
	public static class ApiCfg
	{
		String apiName;
		String apiType;

		ArrayList entry;
		ArrayList entryHttps;
		String httpMethod;
		boolean cacheFlag;
		int cacheTime= -1;
		
		public ApiCfg(ApiConfig  _apiConfig,String _type, String [] _apiName,ArrayList _entry,ArrayList _entryHttps)
		{
			apiType=_type;
			apiName=_apiName[0];

            entry=_entry;
            entryHttps=_entryHttps;
            httpMethod=_apiName[1];
            // Only the exact string "1" turns caching on; any other value, "0" included, leaves it
            // off.
            if(_apiName[2].equals("1"))
            {
            	cacheFlag=true;
            }
            else
            {
            	cacheFlag=false;
            }
		}
		@Override
		public String toString() {
			return  apiType+
					" apiName:"+apiName+
					" cacheTime:"+cacheTime+
					" cacheFlag:"+cacheFlag+
					"\nentry:"+entry+
					"\nentryHttps:"+entryHttps;
			
		}
	}
	/**
	 * A release value of true selects the first address group and false the second; search,
	 * suggest, artist and content use the same fixed addresses in both cases.
	 */
	public ApiConfig(boolean release)
	{
		map = new HashMap();

		
		String turnPlayServerIp="";
		String channelServerIp="";
		String vodServerIp="";
		String historyServerIp="";
		String recommendServerIp="";
		String ldvServerIp="";
		String passportServerIp="";
		String piankuServerIp="";
			
		if(release)
		{
			Log.i(TAG,"api request test server");
			
			turnPlayServerIp="http://203.0.113.10/v1/";
			channelServerIp="http://203.0.113.11/odin/c1/";
			vodServerIp="http://203.0.113.11/odin/p1/";
			historyServerIp="http://203.0.113.12/";
			recommendServerIp="http://203.0.113.13:8081/";
			ldvServerIp="http://203.0.113.14:1234/v2/";
			passportServerIp="http://oauth-test.example/2.0/";
			piankuServerIp="http://203.0.113.15:9000/";
		}
		else
		{
			Log.i(TAG,"api request online server");
			
			turnPlayServerIp="http://liveapi.example/v1/";
			channelServerIp="http://bz.example/odin/c1/";
			vodServerIp="http://bz.example/odin/p1/";
			historyServerIp="http://playhistory.example/";
			recommendServerIp="http://rc.example/";
			ldvServerIp="http://vc.example/v2/";
			passportServerIp="http://oauth.example/2.0/";
			piankuServerIp="http://pianku.example/";			  
		}
		// Each type gets its own list holding one base URL, shared by every ApiCfg of that type,
		// so changing the list contents changes all of that type's entries at once.
		ArrayList ihbTemp = new ArrayList();
		ArrayList ivTemp = new ArrayList();
		ArrayList SearchTemp = new ArrayList();
		ArrayList SuggestTemp = new ArrayList();
		ArrayList ldvTemp= new ArrayList();
		ArrayList recommendTemp = new ArrayList();
		ArrayList passportTemp = new ArrayList();
		ArrayList piankuTemp = new ArrayList();
				
		ihbTemp.add(turnPlayServerIp);
		for (int i=0; i<turnPlayApis.length; i++)
		{
			AddApi(turnPlay,ihbTemp,turnPlayApis[i]);
		}
		
		ivTemp.add(channelServerIp);
		for (int i=0; i<channelApis.length; i++)
		{
			AddApi(channel,ivTemp,channelApis[i]);
		}	
		
		// ivTemp is replaced before reuse because the channel entries still hold the old list;
		// adding the history URL to it would give every channel entry two base URLs.
		ivTemp = new ArrayList();
		ivTemp.add(historyServerIp);
		for (int i=0; i<historyApis.length; i++)
		{
			AddApi(history,ivTemp,historyApis[i]);
		}
	
		ivTemp = new ArrayList();
		ivTemp.add(vodServerIp);
		for (int i=0; i<vodApis.length; i++)
		{
			AddApi(vod,ivTemp,vodApis[i]);
		}
		
		SearchTemp.add("http://203.0.113.16/");
		for (int i=0; i<searchApis.length; i++)
		{
			AddApi(search,SearchTemp,searchApis[i]);
		}
		SuggestTemp.add("http://203.0.113.17/");
		for (int i=0; i<suggestApis.length; i++)
		{
			AddApi(suggest,SuggestTemp,suggestApis[i]);
		}
		recommendTemp.add(recommendServerIp);
		for (int i=0; i<recommendApis.length; i++)
		{
			AddApi(recommend,recommendTemp,recommendApis[i]);
		}
		
		ldvTemp.add(ldvServerIp);
		for (int i=0; i<ldvApis.length; i++)
		{
			AddApi(ldv,ldvTemp,ldvApis[i]);
		}		
		
		
		ArrayList artistTemp = new ArrayList();
		artistTemp.add("http://artist.api.example/");
		for (int i=0; i<artistApis.length; i++)
		{
			AddApi(maxArtist,artistTemp,artistApis[i]);
		}
				
		ArrayList contentTemp = new ArrayList();
		contentTemp.add("http://content.api.example/");
		for (int i=0; i<contentApis.length; i++)
		{
			AddApi(maxContent,contentTemp,contentApis[i]);
		}		

		passportTemp.add(passportServerIp);
		for (int i=0; i<passportApis.length; i++)
		{
			AddApi(passport,passportTemp,passportApis[i]);
		}			
		piankuTemp.add(piankuServerIp);
		for (int i=0; i<piankuApis.length; i++)
		{
			AddApi(pianku,piankuTemp,piankuApis[i]);
		}	
	}
	/**
	 * Registers a row under type plus path: vod with video/list gives the key vodvideo/list, while
	 * channel's own video/list row gets channelvideo/list, so the two stay apart. A second call
	 * with the same key replaces the earlier ApiCfg.
	 */
	public void AddApi(String _Type, ArrayList _box_url, String [] _api)
	{
		ApiCfg ApiCfg=new ApiCfg(this,_Type,_api,_box_url,null);
		map.put(_Type+_api[0],ApiCfg);
	
	}
	
	public void AddApi(String _Type, ArrayList _box_url, ArrayList _https_url, String [] _api)
	{
		ApiCfg ApiCfg=new ApiCfg(this,_Type,_api,_box_url,_https_url);
		map.put(_Type+_api[0],ApiCfg);
	
	}
	
	/**
	 * Stores under the key exactly as given, without appending a name, so the getters only find it
	 * if _Type already holds the full type-plus-name string.
	 */
	public void AddApi (String _Type,ApiCfg _ApiCfg)
	{
		map.put(_Type,_ApiCfg);
	}
	/**
	 * An unknown pair is ignored without error. The arguments come name first, but the key is
	 * built type first.
	 */
	public void configApiCacheTime(String _apiName,String _Type, int cacheTime)
	{
		Log.i(TAG,"configApiCacheTime  "+_apiName+" cacheTime"+cacheTime);
		ApiCfg apiCfg=(ApiCfg)map.get(_Type+_apiName);
		if(apiCfg!=null)
		{
			apiCfg.cacheTime=cacheTime;
		}			
	}
	/**
	 * Rebuilds every entry of a type with the new base URL list and no HTTPS list. Because fresh
	 * ApiCfg objects replace the old ones, any cache time set earlier goes back to -1, so
	 * configApiCacheTime must be called after this.
	 */
	public void configSpecialEntry(String _Type,ArrayList _box_url)
	{
		String[][] vodApiTable = null;
		vodApiTable = getApiTable(_Type);
		if(vodApiTable!= null)
		{
			for (int i=0; i<vodApiTable.length; i++)
			{
				AddApi(_Type,_box_url,vodApiTable[i]);
			}
		}

	}
	
	/**
	 * Same as the two-argument form, but each rebuilt entry also keeps the given HTTPS list.
	 */
	public void configSpecialEntry(String _Type,ArrayList _box_url,ArrayList _https_url)
	{
		String[][] vodApiTable = null;
		vodApiTable = getApiTable(_Type);
		if(vodApiTable!= null)
		{
			for (int i=0; i<vodApiTable.length; i++)
			{
				AddApi(_Type,_box_url,_https_url,vodApiTable[i]);
			}
		}

	}
	/**
	 * Replaces the base list of one entry only; the list still shared by the rest of its type is
	 * left untouched.
	 */
	public void configSpecialEntryApi(String _apiName,String _Type,ArrayList _entry)
	{
		ApiCfg apiCfg=(ApiCfg)map.get(_Type+_apiName);
		if(apiCfg!=null)
		{
			apiCfg.entry=_entry;			
		}
	}
	
	/**
	 * Returns null for an unknown pair, unlike the getters below, which dereference the lookup
	 * result and throw NullPointerException.
	 */
	public ApiCfg getApiCfg(String _apiName, String _Type)
	{
		ApiCfg apiCfg = (ApiCfg)map.get(_Type+_apiName);
		return apiCfg;
	}
	public ArrayList getApiEntry(String _apiName, String _Type)
	{
		ApiCfg apiCfg = (ApiCfg)map.get(_Type+_apiName);
		return apiCfg.entry;
	}

    public String getApiType(String _apiName, String _Type)
    {
        ApiCfg apiCfg = (ApiCfg)map.get(_Type+_apiName);
        return apiCfg.apiType;
    }
    
	public String getApiHttpMethod(String _apiName, String _Type)
	{
		ApiCfg apiCfg = (ApiCfg)map.get(_Type+_apiName);
		return apiCfg.httpMethod;
	}
	
	/**
	 * Logs every entry through ApiCfg.toString in HashMap iteration order, which is not table
	 * order.
	 */
	public void dump()
	{
		Iterator i = map.entrySet().iterator();
		while(i.hasNext())
		{
			Map.Entry  entry = (Map.Entry)i.next();
			entry.getKey();
			Log.i(TAG, "dump: "+((ApiCfg)entry.getValue()).toString());
		}
	}
    /**
     * Has the same effect as configSpecialEntry with turnPlay: each turnplay row is registered
     * again with the given list, and its cache time goes back to -1.
     */
    public void reconfigTurnPlayApi(ArrayList _box_url)
    {
            for (int i=0; i<turnPlayApis.length; i++)
            {
                    AddApi(turnPlay,_box_url,turnPlayApis[i]);
            }
    }	
}
