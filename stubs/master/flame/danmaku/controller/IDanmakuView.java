/*
 * Stand-in for DanmakuFlameMaster's danmaku view interface (the library is not served by any
 * registry): the type a player page holds its danmaku view by; DanmakuView implements it.
 */
package master.flame.danmaku.controller;

public interface IDanmakuView {
}
