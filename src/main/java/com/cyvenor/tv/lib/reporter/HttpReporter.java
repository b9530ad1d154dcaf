/*
 * A singleton that sends BaseCommonReport objects through LogReportRequest as a GET or a form
 * POST, or passes reports and raw parameter collections to JsonPoster for JSON posting. get and
 * report(url, report) both end in request with GET, and send chooses between JSON and form POST
 * using its flag.
 */
package com.cyvenor.tv.lib.reporter;

import com.cyvenor.tv.base.core.StringUtils2;
import com.cyvenor.tv.base.network.NetWorkTask;
import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.reporter.event.BaseCommonReport;
import com.cyvenor.tv.lib.reporter.request.LogReportRequest;

import java.util.HashMap;

public class HttpReporter{
    public static HttpReporter instance = null;

    private HttpReporter(){}

    public static synchronized HttpReporter getInstance() {
        if(instance==null){
            instance = new HttpReporter();
        }
        return instance;
    }
    
    public  void get(String url, BaseCommonReport report){
        request(url, report, NetWorkTask.RequestMethod.GET);
    }
    
    /**
     * Sent as a GET, like get.
     */
    public void report(String url, BaseCommonReport report){
        get(url, report);
    }

    public void request(String url, BaseCommonReport report, NetWorkTask.RequestMethod method){
        // An empty URL or a null report is dropped silently, with no error.
        if(StringUtils2.isEmpty(url) || report==null){
            return ;
        }
        LogReportRequest request = new LogReportRequest(url, report);
        request.execute(method, false);        
    }
    
    public void send(String url, BaseCommonReport report, boolean json){
        // The JSON branch goes straight to JsonPoster and skips request's empty-URL and null
        // checks.
        if(json){        	
			JsonPoster.postJson(url, report);
        }else {
			request(url, report, NetWorkTask.RequestMethod.POST);
		}
    }
    
    public void report(String url, HashMap<String, Object> params){
    	JsonPoster.postJson(url, params);
    }

    /**
     * The report's combined params are posted as JSON.
     */
    public void report(String url, RequestParams params){
        JsonPoster.postJson(url, params);
    }

}
