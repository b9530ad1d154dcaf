/*
 * Thin wrappers over the default EventBus instance: a receiver is registered at most once, null
 * messages are dropped instead of posted, and all sticky events can be cleared in one call.
 */
package com.cyvenor.tv.base.core;

import org.greenrobot.eventbus.EventBus;

import com.cyvenor.tv.base.core.event.EventMessage;
import com.cyvenor.tv.base.core.log.Logger;

/**
 * EventBusUtils工具类
 */
public class EventBusUtils {

    /**
     * 注册EventBus总线
     * 注册之前会检查是否注册过
     * @param receiver
     */
    public static void registerEventBus(Object receiver) {
        // EventBus throws when the same subscriber is registered twice, so this check turns a
        // repeated call into a logged no-op.
        if(!EventBus.getDefault().isRegistered(receiver)){
            Logger.d("EventBusUtils","register: 注册成功");
            EventBus.getDefault().register(receiver);
        } else {
            Logger.d("EventBusUtils","register: 注册失败");
        }
    }

    /**
     * 注销EventBus总线
     *
     * @param receiver
     */
    public static void unregisterEventBus(Object receiver) {
        EventBus.getDefault().unregister(receiver);
    }

    /**
     * 发送EventBus
     *
     * @param eventMessage
     */
    public static void postEvent(EventMessage eventMessage) {
        if(eventMessage != null){
            EventBus.getDefault().post(eventMessage);
        }
    }

    /**
     * 清除事件总线缓存中的所有sticky属性的事件
     */
    public static void removeStickyEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }
}
