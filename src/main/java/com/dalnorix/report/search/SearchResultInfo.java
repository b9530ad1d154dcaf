/*
 * Holds one search's input, query, previous query and page index, set by the constructor, plus
 * has, count, suggestion, suggestion index and cids fields assigned directly.
 */
package com.dalnorix.report.search;

public class SearchResultInfo {

    public int has = 0;
    public int count;
    public String suggest;
    public int suggestIdx = 0;
    public String cids;
    public String query ;
    public String input ;
    public String lastQuery ;
    public int pageIndex ;

    public SearchResultInfo(String input,String query,String lastQuery,int pageIndex){
        this.query = query;
        this.input = input;
        this.lastQuery = lastQuery;
        this.pageIndex = pageIndex;
    }
}
