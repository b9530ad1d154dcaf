/*
 * Serializable record of one video item: ids, name, description, type, scores, play count and
 * three image URLs, all in public mutable fields.
 */
package com.dalnorix.core.domain;

import java.io.Serializable;

public class FilmLableItem implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Every String field starts as an empty string, so it reads as empty rather than null until
     * assigned.
     */
    public String item_id = "";
    public String video_name = "";
    public String video_desc = "";
    public String video_id = "";
    /**
     * video_type and play_count have no initializer and start at Java's default of 0.
     */
    public int video_type;
    public int user_score = 0;
    public int point = 0;
    public int play_count;
    public String big_img_url = "";
    public String normal_img_url = "";
    public String small_img_url = "";
    public String package_id= "";
    public String category_id = "";
}
