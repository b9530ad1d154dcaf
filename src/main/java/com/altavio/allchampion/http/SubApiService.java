/*
 * Declares Retrofit form-POST endpoints for requesting QR-code info for a product, polling a QR
 * code, and fetching user info. Each call sends the same nine device and session fields (version,
 * invoker, os, os_type, os_version, mac, t, ticket, ip), and the first two add their own fields.
 * getPayCode and getIsNewUser return RxJava Flowables, so the Retrofit instance behind this
 * service needs an RxJava call adapter.
 */
package com.altavio.allchampion.http;

import com.altavio.allchampion.entity.MgTvUserBean;

import io.reactivex.Flowable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SubApiService {
    /**
     * Implicitly public static final; the paths below resolve against the base URL of the Retrofit
     * instance that creates this service, which no annotation here points at this field.
     */
    String url = "http://as.cyvenor.com";

    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's path; the two paths
     * below start with a slash and replace any path in the base URL, keeping only scheme and host.
     */
    @FormUrlEncoded
    @POST("client/qrcode/getqrcodeinfo")
    Flowable<QrcodeResponseBean> getPayCode(
            @Field("version") final String version_,
            @Field("invoker") final String invoker_,
            @Field("os") final String os_,
            @Field("os_type") final String os_type_,
            @Field("os_version") final String os_version_,
            @Field("mac") final String mac_,
            @Field("t") final String t_,
            @Field("ticket") final String ticket_,
            @Field("ip") final String ip_,
            @Field("action") final String action_,
            @Field("product_id") final String product_id_,
            @Field("ret_json") final String ret_json_,
            @Field("scene_code") final String scene_code_,
            @Field("source_uuid") final String source_uuid_

    );

    /**
     * Returns a plain Call rather than a Flowable, so the caller runs it with execute() or
     * enqueue(); the qrcode field carries the code being polled.
     */
    @FormUrlEncoded
    @POST("/client/qrcode/pollingqrcode")
    Call<PollInfoBean> pollingQrcode(
            @Field("version") final String version_,
            @Field("invoker") final String invoker_,
            @Field("os") final String os_,
            @Field("os_type") final String os_type_,
            @Field("os_version") final String os_version_,
            @Field("mac") final String mac_,
            @Field("t") final String t_,
            @Field("ticket") final String ticket_,
            @Field("ip") final String ip_,
            @Field("qrcode") final String qrcode_

    );

    /**
     * Sends only the nine shared fields, with no call-specific field.
     */
    @FormUrlEncoded
    @POST("/client/user/user_info")
    Flowable<MgTvUserBean> getIsNewUser(
            @Field("version") final String version_,
            @Field("invoker") final String invoker_,
            @Field("os") final String os_,
            @Field("os_type") final String os_type_,
            @Field("os_version") final String os_version_,
            @Field("mac") final String mac_,
            @Field("t") final String t_,
            @Field("ticket") final String ticket_,
            @Field("ip") final String ip_
    );
}
