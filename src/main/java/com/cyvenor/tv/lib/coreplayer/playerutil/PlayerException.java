/*
 * Checked exception carrying an integer error code and a message, kept in its own fields and read
 * through getCode and getErrorMessage.
 */
package com.cyvenor.tv.lib.coreplayer.playerutil;

/**
 * 播放器的错误
 *
 * @ClassName: PlayerException
 * @Description: Player error
 */
public class PlayerException extends Exception {

    /**
     * 错误码
     */
    private int code;
    private String message;
    public PlayerException(int code, String message) {
        this.code = code;
        this.message = message;
    }
    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
