/*
 * Turns a JSON response describing a film listing into one FilmItem that holds a total count and a
 * list of FilmListItem entries, through either an InputStream or a byte array. Both parser methods
 * write into the same FilmItem and list created by the constructor, so repeated calls on one
 * instance append to that list and keep earlier field values. Each method decodes the text, reads
 * "count_num", then walks the "item" array and copies the known keys of each element into a fresh
 * FilmListItem. Numeric fields that arrive as strings are parsed one at a time, each with its own
 * fallback.
 */
package com.dalnorix.core.parser.json;

import com.dalnorix.core.domain.FilmItem;
import com.dalnorix.core.domain.FilmListItem;
import com.dalnorix.core.interfaces.IXmlParser;
import com.dalnorix.core.utils.StreamTools;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Result type is only reached through an unchecked cast of FilmItem, so callers must use
 * FilmItem (or a supertype) as Result, or the ClassCastException surfaces at the caller's
 * assignment.
 */
public class GetFilmItemSAXParserJson<Result> implements IXmlParser<Result> {
    private static final String TAG = "GetFilmItemSAXParserJson";
    /**
     * Holds the entry being filled in the current loop pass; it is replaced with a new object for
     * each array element.
     */
    private FilmListItem fItem;
    /**
     * Shared result returned by both parser methods; it outlives a single call, so its list keeps
     * growing across calls.
     */
    private FilmItem filmItem;
    
    /**
     * The list must exist before parsing, since both loops add to it without checking for null.
     */
    public GetFilmItemSAXParserJson(){
        filmItem = new FilmItem();
        filmItem.filmList = new ArrayList<FilmListItem>();
    }

    /**
     * Reads the whole stream into memory, then parses it; null input returns null rather than an
     * empty FilmItem.
     */
    @SuppressWarnings("unchecked")
    public Result parser(InputStream in){
        if (in == null){
            return null;   
        }
        try {
            // Bytes are decoded with the platform default charset.
            String info = new String(StreamTools.getBytes(in));
            JSONObject info_jsonObj = new JSONObject(info);
            try {
                // "count_num" is read as a string and converted, e.g. "12" gives 12, while "abc"
                // throws NumberFormatException and is caught below, giving 0.
                if (info_jsonObj.has("count_num")) {
                    filmItem.film_num = Integer.valueOf(info_jsonObj.getString("count_num"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                filmItem.film_num = 0;
            }
            if (info_jsonObj.has("item")) {
                // The array is fetched as text and parsed again into a JSONArray, unlike the
                // byte-array method, which asks for the array directly.
                String filmList = info_jsonObj.getString("item");
                JSONArray jsonArray_item = new JSONArray(filmList);
                for (int i = 0; i < jsonArray_item.length(); i++) {
                    // A new entry per element keeps each element's values apart; keys absent from
                    // the element leave that field at its FilmListItem default.
                    fItem = new FilmListItem();
                    JSONObject film_jsonObj = jsonArray_item.getJSONObject(i);
                    if (film_jsonObj.has("media_assets_id")) {
                        fItem.package_id = film_jsonObj.getString("media_assets_id");
                    }
                    if (film_jsonObj.has("category_id")) {
                        fItem.category_id = film_jsonObj.getString("category_id");
                    }
                    if (film_jsonObj.has("id")) {
                        fItem.item_id = film_jsonObj.getString("id");
                    }
                    if (film_jsonObj.has("name")) {
                        fItem.film_name = film_jsonObj.getString("name");
                    }
                    if (film_jsonObj.has("cp_id")) {
                        fItem.cp_id = film_jsonObj.getString("cp_id");
                    }
                    if (film_jsonObj.has("img_big")) {
                        fItem.big_img_url = film_jsonObj.getString("img_big");
                    }
                    if (film_jsonObj.has("img_normal")) {
                        fItem.normal_img_url = film_jsonObj.getString("img_normal");
                    }
                    if (film_jsonObj.has("img_small")) {
                        fItem.small_img_url = film_jsonObj.getString("img_small");
                    }
                    if (film_jsonObj.has("corner_mark_img")) {
                        fItem.corner_mark_img_url = film_jsonObj.getString("corner_mark_img");
                    }
                    if (film_jsonObj.has("desc")) {
                        fItem.desc = film_jsonObj.getString("desc");
                    }
                    // Unlike the numeric fields below, this read has no local catch, so a
                    // non-integer "ui_style" aborts the whole loop through the outer catch and
                    // this entry is not added.
                    if (film_jsonObj.has("ui_style")) {
                        fItem.uiStyle = film_jsonObj.getInt("ui_style");
                    }
                    if (film_jsonObj.has("corner_mark")) {
                        fItem.corner_mark = film_jsonObj.getString("corner_mark");
                    }
                    if (film_jsonObj.has("video_id")) {
                        fItem.video_id = film_jsonObj.getString("video_id");
                    }
                    // A missing or malformed "video_type" is marked with -1, whereas the other
                    // numeric fields fall back to 0.
                    try{
                        if (film_jsonObj.has("video_type")) {
                            fItem.video_type = Integer.valueOf(film_jsonObj.getString("video_type"));
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        fItem.video_type = -1;
                    }
                    try{
                        if (film_jsonObj.has("play_count")) {
                            fItem.play_count = Integer.valueOf(film_jsonObj.getString("play_count"));
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        fItem.play_count = 0;
                    }
                    try{
                        if (film_jsonObj.has("user_score")) {
                            // The score is parsed as a float and truncated toward zero, e.g. "8.7"
                            // becomes 8 and "-0.5" becomes 0.
                            float user_score = Float.valueOf(film_jsonObj.getString("user_score"));
                            fItem.user_score = (int)user_score;
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        fItem.user_score = 0;
                    }
                    try{
                        if (film_jsonObj.has("billing")) {
                            fItem.billing = Integer.valueOf(film_jsonObj.getString("billing"));
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        fItem.billing = 0;
                    }
                    try{
                        // The key is spelled "piont" here and in the other method, and its value
                        // is stored in point.
                        if (film_jsonObj.has("piont")) {
                            fItem.point = Integer.valueOf(film_jsonObj.getString("piont"));
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        fItem.point = 0;
                    }
                    // The entry is added only after all of its fields are read, so an element that
                    // fails part-way is dropped.
                    filmItem.filmList.add(fItem);
                }
            }

        } catch (Exception e) {
            // Any parse failure outside the per-field catches stops processing, yet the method
            // still returns filmItem with whatever count and entries were stored before the
            // failure.
            e.printStackTrace();
        }
        // The cast is unchecked at run time because Result is erased.
        return (Result) filmItem;
    }

    /**
     * Same flow as the stream version, but it reads a wider set of keys per element; null input
     * returns null.
     */
    @SuppressWarnings("unchecked")
    public Result parser(byte[] data){
        if (data == null) {
            return null;
        }

        try {
            // Decoded with the platform default charset, as in the stream version.
            String info = new String(data);
            JSONObject info_jsonObj = new JSONObject(info);
            try {
                if (info_jsonObj.has("count_num")) {
                    filmItem.film_num = Integer.valueOf(info_jsonObj.getString("count_num"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                filmItem.film_num = 0;
            }

            if (info_jsonObj.has("item")) {
                // Requires "item" to be a JSON array; any other value throws and is handled by the
                // outer catch.
                JSONArray jsonArray_item = info_jsonObj.getJSONArray("item");
                for (int i = 0; i < jsonArray_item.length(); i++) {
                    fItem = new FilmListItem();
                    JSONObject film_jsonObj = jsonArray_item.getJSONObject(i);
                    if (film_jsonObj.has("media_assets_id")) {
                        fItem.package_id = film_jsonObj.getString("media_assets_id");
                    }
                    if (film_jsonObj.has("category_id")) {
                        fItem.category_id = film_jsonObj.getString("category_id");
                    }
                    if (film_jsonObj.has("id")) {
                        fItem.item_id = film_jsonObj.getString("id");
                    }
                    if (film_jsonObj.has("name")) {
                        fItem.film_name = film_jsonObj.getString("name");
                    }

                    if (film_jsonObj.has("cp_id")) {
                        fItem.cp_id = film_jsonObj.getString("cp_id");
                    }

                    if (film_jsonObj.has("img_big")) {
                        fItem.big_img_url = film_jsonObj.getString("img_big");
                    }
                    if (film_jsonObj.has("img_normal")) {
                        fItem.normal_img_url = film_jsonObj.getString("img_normal");
                    }
                    if (film_jsonObj.has("img_small")) {
                        fItem.small_img_url = film_jsonObj.getString("img_small");
                    }

                    // The "img_v", "img_h" and "img_s" images, plus "abstract" and "mark" further
                    // down, are read only by this method, so entries from the stream version leave
                    // those fields at their defaults.
                    if (film_jsonObj.has("img_v")) {
                        fItem.v_img_url = film_jsonObj.getString("img_v");
                    }
                    if (film_jsonObj.has("img_h")) {
                        fItem.h_img_url = film_jsonObj.getString("img_h");
                    }
                    if (film_jsonObj.has("img_s")) {
                        fItem.s_img_url = film_jsonObj.getString("img_s");
                    }

                    if (film_jsonObj.has("ui_style")) {
                        fItem.uiStyle = film_jsonObj.getInt("ui_style");
                    }
                    if (film_jsonObj.has("corner_mark")) {
                        fItem.corner_mark = film_jsonObj.getString("corner_mark");
                    }
                    if (film_jsonObj.has("corner_mark_img")) {
                        fItem.corner_mark_img_url = film_jsonObj.getString("corner_mark_img");
                    }
                    // The "abstract" text is stored in updateInfo.
                    if (film_jsonObj.has("abstract")) {
                        fItem.updateInfo = film_jsonObj.getString("abstract");
                    }
                    if (film_jsonObj.has("desc")) {
                        fItem.desc = film_jsonObj.getString("desc");
                    }
                    if (film_jsonObj.has("video_id")) {
                        fItem.video_id = film_jsonObj.getString("video_id");
                    }
                    try{
                        if (film_jsonObj.has("video_type")) {
                            fItem.video_type = Integer.valueOf(film_jsonObj.getString("video_type"));
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        fItem.video_type = -1;
                    }

                    try{
                        if (film_jsonObj.has("play_count")) {
                            fItem.play_count = Integer.valueOf(film_jsonObj.getString("play_count"));
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        fItem.play_count = 0;
                    }
                    try{
                        if (film_jsonObj.has("billing")) {
                            fItem.billing = Integer.valueOf(film_jsonObj.getString("billing"));
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        fItem.billing = 0;
                    }
                    try{
                        if (film_jsonObj.has("user_score")) {
                            float user_score = Float.valueOf(film_jsonObj.getString("user_score"));
                            fItem.user_score = (int)user_score;
                        }
                    }catch (Exception e) {
                        // A bad "user_score" falls back to 0 here without printing a stack trace.
                        fItem.user_score = 0;
                    }
                    try{
                        if (film_jsonObj.has("piont")) {
                            fItem.point = Integer.valueOf(film_jsonObj.getString("piont"));
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                        fItem.point = 0;
                    }

                    // The "mark" value is stored in media_mode.
                    if (film_jsonObj.has("mark")) {
                        fItem.media_mode = film_jsonObj.getString("mark");
                    }
                    // As in the stream version, an entry is added only once every field read has
                    // succeeded.
                    filmItem.filmList.add(fItem);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // May return a partly filled filmItem if the outer catch fired.
        return (Result) filmItem;
    }
}
