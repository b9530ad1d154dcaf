/*
 * An empty holder class whose nested BindEntity type is empty as well.
 */
package com.altavio.allchampion.entity;

public class BindResponse {

    public static class BindEntity {
    }
}
