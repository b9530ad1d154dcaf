package com.altavio.allchampion.ui.game;

/**
 * Holds shared game constants: two integer codes and the exit-confirmation prompt.
 */
public final class GameConfig {
    public static final int FINISH_GAME = 300;//完成一轮游戏
    public static final int SHOW_RIGHT_TIME = 2000;//正确答案展示时间
    public static final String EXIT_GAME_TIPS = "您确定要退出吗，退出后本轮将无法获得奖励哦！";
}
