/*
 * Copies the attributes of an index element into a VideoIndex. Each index element replaces the
 * previous object, so getVideoIndex returns the last one seen, or null if none was.
 */
package com.dalnorix.core.sax;

import com.dalnorix.core.domain.VideoIndex;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetVideoIndexHandler extends DefaultHandler{
    /**
     * Not reset at document start, so a reused handler keeps its old result when a new document
     * has no index element.
     */
    private VideoIndex videoIndex;
    public GetVideoIndexHandler(){

    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attr) throws SAXException {
        if(localName.equalsIgnoreCase("index")){
            videoIndex = new VideoIndex();
            try{
                // A missing or non-numeric index gives -1.
                videoIndex.index = Integer.parseInt(attr.getValue("index"));
            }catch(NumberFormatException e){
                videoIndex.index = -1;
            }
            videoIndex.index_name = attr.getValue("index_name");
            videoIndex.name = attr.getValue("name");
            videoIndex.desc = attr.getValue("desc");
            videoIndex.imgUrl = attr.getValue("img");
            videoIndex.actor = attr.getValue("actor");
            videoIndex.director = attr.getValue("director");
        }
    }

    public VideoIndex getVideoIndex(){
        return videoIndex;
    }
}
