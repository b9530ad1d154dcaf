/*
 * Holds a flat set of network playback options, each kept as a nullable String with no parsing,
 * defaults or validation, so a value such as a timeout stays text until a caller converts it.
 * Every option is a public field and also has a getter and a setter, so it can be read or written
 * either way. Each setter returns the same instance, so several options can be set in one chained
 * expression, e.g. new NetPlayConfigV2().setOpen_timeout("10").setRw_timeout("5"). toString
 * renders all eighteen options in declaration order.
 */
package com.rallerel.media.config;

/**
 * No constructor is declared, so the default one leaves every option null until it is set. equals
 * and hashCode are not overridden, so two instances holding identical values are still unequal
 * under equals.
 */
public class NetPlayConfigV2 {
    /**
     * Simple class name only, without the package prefix.
     */
    private static final String TAG = NetPlayConfigV2.class.getSimpleName();
    public String mp_type; //播放器类型
    public String is_soft; //是否使用软解码

    public String render_type; //渲染模式

    public String decodetype; //解码模式

    public String accurate_seek; //是否更精确seek

    /**
     * Kept as text like every other option, so neither the unit nor the format is checked here,
     * and an empty or non-numeric string is stored as given.
     */
    public String open_timeout;

    public String rw_timeout;

    public String addrinfo_type; //是否使用addrinfo的配置

    public String addrinfo_timeout;

    /**
     * Writing the public fields directly and calling the setters have the same effect, because the
     * setters add no checks.
     */
    public String buffer_timeout;

    public String ts_not_skip;

    public String load_retry_time;

    public String datasource_async;

    public String weak_net_speed;

    public String dns_family_type;

    public String http_persistent;

    public String http_multiple;

    public String m3u8_gzip;


    /**
     * Getters return the stored reference unchanged, which is null for any option never set.
     */
    public String getMp_type() {
        return mp_type;
    }

    /**
     * Assigns without checking and returns this for chaining; passing null clears the option.
     */
    public NetPlayConfigV2 setMp_type(String mp_type) {
        this.mp_type = mp_type;
        return this;
    }

    public String getIs_soft() {
        return is_soft;
    }

    public NetPlayConfigV2 setIs_soft(String is_soft) {
        this.is_soft = is_soft;
        return this;
    }

    public String getRender_type() {
        return render_type;
    }

    public NetPlayConfigV2 setRender_type(String render_type) {
        this.render_type = render_type;
        return this;
    }

    public String getDecodetype() {
        return decodetype;
    }

    public NetPlayConfigV2 setDecodetype(String decodetype) {
        this.decodetype = decodetype;
        return this;
    }

    public String getAccurate_seek() {
        return accurate_seek;
    }

    public NetPlayConfigV2 setAccurate_seek(String accurate_seek) {
        this.accurate_seek = accurate_seek;
        return this;
    }

    public String getOpen_timeout() {
        return open_timeout;
    }

    public NetPlayConfigV2 setOpen_timeout(String open_timeout) {
        this.open_timeout = open_timeout;
        return this;
    }

    public String getRw_timeout() {
        return rw_timeout;
    }

    public NetPlayConfigV2 setRw_timeout(String rw_timeout) {
        this.rw_timeout = rw_timeout;
        return this;
    }

    public String getAddrinfo_type() {
        return addrinfo_type;
    }

    public NetPlayConfigV2 setAddrinfo_type(String addrinfo_type) {
        this.addrinfo_type = addrinfo_type;
        return this;
    }

    public String getAddrinfo_timeout() {
        return addrinfo_timeout;
    }

    public NetPlayConfigV2 setAddrinfo_timeout(String addrinfo_timeout) {
        this.addrinfo_timeout = addrinfo_timeout;
        return this;
    }

    public String getBuffer_timeout() {
        return buffer_timeout;
    }

    public NetPlayConfigV2 setBuffer_timeout(String buffer_timeout) {
        this.buffer_timeout = buffer_timeout;
        return this;
    }

    public String getTs_not_skip() {
        return ts_not_skip;
    }

    /**
     * Same pattern as the other setters: the last value written wins, and a duplicate call simply
     * overwrites the previous value.
     */
    public NetPlayConfigV2 setTs_not_skip(String ts_not_skip) {
        this.ts_not_skip = ts_not_skip;
        return this;
    }

    public String getLoad_retry_time() {
        return load_retry_time;
    }

    public NetPlayConfigV2 setLoad_retry_time(String load_retry_time) {
        this.load_retry_time = load_retry_time;
        return this;
    }

    public String getDatasource_async() {
        return datasource_async;
    }

    public NetPlayConfigV2 setDatasource_async(String datasource_async) {
        this.datasource_async = datasource_async;
        return this;
    }

    public String getWeak_net_speed() {
        return weak_net_speed;
    }

    public NetPlayConfigV2 setWeak_net_speed(String weak_net_speed) {
        this.weak_net_speed = weak_net_speed;
        return this;
    }

    public String getDns_family_type() {
        return dns_family_type;
    }

    public NetPlayConfigV2 setDns_family_type(String dns_family_type) {
        this.dns_family_type = dns_family_type;
        return this;
    }

    public String getHttp_persistent() {
        return http_persistent;
    }

    public NetPlayConfigV2 setHttp_persistent(String http_persistent) {
        this.http_persistent = http_persistent;
        return this;
    }

    public String getHttp_multiple() {
        return http_multiple;
    }

    public NetPlayConfigV2 setHttp_multiple(String http_multiple) {
        this.http_multiple = http_multiple;
        return this;
    }

    public String getM3u8_gzip() {
        return m3u8_gzip;
    }

    /**
     * Last setter in the chain pattern, so a chained expression can end here and still yield the
     * configured instance.
     */
    public NetPlayConfigV2 setM3u8_gzip(String m3u8_gzip) {
        this.m3u8_gzip = m3u8_gzip;
        return this;
    }

    @Override
    public String toString() {
        // Null options print as the text null and empty ones print nothing after the equals sign,
        // so open_timeout=null means unset while open_timeout= means an empty string was set. A
        // new option added as a field must also be appended here, or it will be missing from the
        // output.
        return "NetPlayConfigV2{" +
                "mp_type=" + mp_type +
                ", is_soft=" + is_soft +
                ", render_type=" + render_type +
                ", decodetype=" + decodetype +
                ", accurate_seek=" + accurate_seek +
                ", open_timeout=" + open_timeout +
                ", rw_timeout=" + rw_timeout +
                ", addrinfo_type=" + addrinfo_type +
                ", addrinfo_timeout=" + addrinfo_timeout +
                ", buffer_timeout=" + buffer_timeout +
                ", ts_not_skip=" + ts_not_skip +
                ", load_retry_time=" + load_retry_time +
                ", datasource_async=" + datasource_async +
                ", weak_net_speed=" + weak_net_speed +
                ", dns_family_type=" + dns_family_type +
                ", http_persistent=" + http_persistent +
                ", http_multiple=" + http_multiple +
                ", m3u8_gzip=" + m3u8_gzip +
                "}";
    }
}
