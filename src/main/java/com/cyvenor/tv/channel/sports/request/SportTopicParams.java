/*
 * Holds the topic id and paging values for the sport topic request. They are fixed at construction
 * and written into the parameter set only when combineParams is called.
 */
package com.cyvenor.tv.channel.sports.request;

import com.cyvenor.tv.base.network.RequestParams;
import com.cyvenor.tv.lib.network.wapper.MgtvParameterWrapper;

/**
 * @ClassName SportTopicParams
 */
public class SportTopicParams extends MgtvParameterWrapper {

    private static final String SPORT_TOPIC_ID = "sport_topic_id";
    private static final String PAGE_SIZE ="page_size";
    private static final String PAGE_INDEX = "page_index";
    private static final String NEXT_INDEX = "next_index";

    private String sportTopicId;
    private int pageSize;//分页大小
    private int pageIndex;//分页页码
    private String nextIndex;


    /**
     * All four values are stored as given, with no range check on the page size or page index.
     */
    public SportTopicParams(String sportTopicId,int pageSize,int pageIndex,String nextIndex){
        this.sportTopicId = sportTopicId;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.nextIndex = nextIndex;
    }


    @Override
    public RequestParams combineParams() {
        put(SPORT_TOPIC_ID, sportTopicId);
        put(PAGE_SIZE, pageSize);
        put(PAGE_INDEX, pageIndex);
        put(NEXT_INDEX, nextIndex);
        // The four keys are put first, and then the base combineParams builds and returns the
        // RequestParams.
        return super.combineParams();
    }
}
