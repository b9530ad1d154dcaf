/*
 * Stand-in for the P2P SDK's callback interface (com.yunfan.net), written from P2pManager's use:
 * the SDK reports errors, logs and traffic through it.
 */
package com.yunfan.net;

public interface IYfCallBack {
    void CallBack(int nNotDataType, String str);
}
