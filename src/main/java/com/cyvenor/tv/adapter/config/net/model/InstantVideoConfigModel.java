/*
 * Holds four string switches whose underscored names carry over unchanged into their getters and
 * setters. The values are stored without parsing, so null means unset.
 */
package com.cyvenor.tv.adapter.config.net.model;

/**
 * Switches of the instant video entries from the server config.
 */
public class InstantVideoConfigModel {

    /**
     * No method here reads these as on or off; what text counts as enabled is left to the code
     * that reads them.
     */
    private String my_attention;
    private String my_praise;
    private String praise_count_switch;
    private String praise_switch;

    public String getMy_attention() {
        return my_attention;
    }

    public void setMy_attention(String my_attention) {
        this.my_attention = my_attention;
    }

    public String getMy_praise() {
        return my_praise;
    }

    public void setMy_praise(String my_praise) {
        this.my_praise = my_praise;
    }

    public String getPraise_count_switch() {
        return praise_count_switch;
    }

    public void setPraise_count_switch(String praise_count_switch) {
        this.praise_count_switch = praise_count_switch;
    }

    public String getPraise_switch() {
        return praise_switch;
    }

    public void setPraise_switch(String praise_switch) {
        this.praise_switch = praise_switch;
    }
}
