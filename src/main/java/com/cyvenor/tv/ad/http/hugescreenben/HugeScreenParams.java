/*
 * Turns a ReAdInfoBean into the parameters of a huge-screen ad request: combineParams copies its
 * ad ids, position and two width/height pairs under short keys, then returns the base result,
 * which is this same map.
 */
package com.cyvenor.tv.ad.http.hugescreenben;

import com.cyvenor.tv.ad.http.ReAdInfoBean;
import com.cyvenor.tv.ad.library.network.basehttp.MgtvBaseParameter;

/**
 * The form of a huge-screen ad request: the position fields as plain parameters.
 */
public class HugeScreenParams extends MgtvBaseParameter {
    private final ReAdInfoBean bean;

    public HugeScreenParams(ReAdInfoBean bean) {
        this.bean = bean;
    }

    @Override
    public MgtvBaseParameter combineParams() {
        // With a null bean no position fields are put, and the request goes out with whatever the
        // map already holds.
        if (bean != null) {
            put("aids", bean.getAids());
            put("p", bean.getP());
            put("ptype", bean.getPtype());
            put("h1", bean.getH1());
            put("w1", bean.getW1());
            put("h2", bean.getH2());
            put("w2", bean.getW2());
        }
        return super.combineParams();
    }
}
