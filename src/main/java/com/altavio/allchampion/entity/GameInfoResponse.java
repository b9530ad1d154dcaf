/*
 * Adds nothing to BaseResponse, so only the result code and message can be read.
 */
package com.altavio.allchampion.entity;

public class GameInfoResponse extends BaseResponse {
}
