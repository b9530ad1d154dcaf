package com.cyvenor.tv.sdk.playerframework.control;

import com.cyvenor.tv.lib.coreplayer.playerutil.AdjustType;
import com.cyvenor.tv.sdk.playerframework.ui.model.QualityInfo;

/**
 * 各种事件的监听器.
 *
 */
public interface PlayerEventListener {

    /**
     * 分发各种事件 dispatchEvent.
     *
     * @param eventType the event type
     * @param eventArgs the event args
     */
    void dispatchEvent(EventType2 eventType, Object... eventArgs);

    /**
     * 将各种事件归类为几种回调：
     *  1.选集、等cantroller里的消息
     *  2.seek消息
     *  3.各种状态的变更 （播放、暂停）
     *  4.ui或其他状态
     *  5.切换播放器
     */
    /**
     * ui change.
     */
    interface UiListener {

        /**
         * 播放view改变.
         *
         * @param touchable the touchable
         */
        void onPlaybackViewChanged(boolean touchable);

        /**
         * 触摸状态改变.
         *
         * @param touchable true:触摸结束; false:开始触摸或移动
         */
        void onUserTouch(boolean touchable);

        /**
         * 切换选集
         */
        void onPlayNext();

        /**
         * 选集
         */
        void showEpg();

        /**
         * 投屏
         */
        void showCast();

        /**
         * 设置
         */
        void showSettings();

        /**
         * 详情
         */
        void showDetail();
    }

    /**
     * Each callback is driven by one EventType2 value through PlayerFacade. onSwitchQuality gets
     * the QualityInfo and onSwitchScaling the AdjustType that the UI passed as first event
     * argument. The boolean callbacks get that argument unboxed. A facade holds one MenuListener
     * at a time, and with none set these events are dropped. The facade only reports the user's
     * choice and does not apply quality or scaling itself. The listener must call setQuality or
     * setAdjustType if the change should take effect.
     */
    interface MenuListener {

        /**
         * 切换清晰度.
         *
         * @param qualityInfo qualityInfo
         */
        void onSwitchQuality(QualityInfo qualityInfo);

        /**
         * 切换缩放.
         *
         * @param adjustType the adjust type
         */
        void onSwitchScaling(AdjustType adjustType);

        /**
         * 弹幕设置.
         *
         * @param selected the selected
         */
        void onBarrageSetting(boolean selected);

        /**
         * 切换弹幕.
         *
         * @param selected 弹幕是否打开
         */
        void onSwitchBarrage(boolean selected);

        /**
         * notify skip head and tail.
         *
         * @param skip skip
         */
        void onSkipHeadAndTail(boolean skip);

        /**
         * on menu show.
         */
        void onMenuShow();

        /**
         * on menu hide.
         */
        void onMenuHide();

        /**
         * 点击了反馈.
         */
        void onFeedback();
    }


    /**
     * 状态发生改变.
     */
    interface StateListener {
        /**
         * 是否处于播放状态
         *
         * @param playing true:播放状态; false:暂停等状态
         */
        void onStateChanged(boolean playing);
    }


    /**
     * 进度条、跳跃.
     */
    interface SeekBarListener {

        /**
         * On seek drag start.
         *
         * @param currentPosition the current position
         */
        void onSeekDragStart(long currentPosition);

        /**
         * On seek drag end.
         *
         * @param from 开始seek时的位置
         * @param to   seek到哪个位置
         */
        void onSeekDragEnd(long from, long to);

        /**
         * 回到片尾.
         */
        void onSeekToTail();

        /**
         * 跳到片头.
         */
        void onSeekToPreview();
    }

    /**
     * 切换播放器.
     */
    interface SwitchListener {
        /**
         * 请求切换播放器.
         */
        void onPlayerSwitchRequest(boolean seeking);
    }

    /**
     * 用于判断某事件是否应该被处理.
     */
    interface ConditionChecker {
        /**
         * 是否被允许.
         *
         * @return the boolean
         */
        boolean isEnabled();
    }
}
