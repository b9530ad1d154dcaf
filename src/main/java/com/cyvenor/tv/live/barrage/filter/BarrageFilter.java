/*
 * Base type for one filter step applied to a BarrageResponseModel, set up with a config of type T
 * and cleared by reset.
 */
package com.cyvenor.tv.live.barrage.filter;

import com.cyvenor.tv.live.data.model.barragemodel.BarrageResponseModel;

public abstract class BarrageFilter<T> {

    public abstract void reset();

    public abstract void filter(BarrageResponseModel barrageModel);

    public abstract void configure(T config);
}
