package com.cyvenor.ipmsg;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.cyvenor.ipmsg.data.RemoteDevice;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * LAN message service: a phone on the same network sends the TV a page to open as one UDP
 * datagram holding its URI (port IpMessageConst.PORT). The UI handler hears of each new device
 * (MSG_DEVICE_ONLINE) and of each URI (MSG_OPEN_URI).
 */
public class CoreService extends Service {

    public class MyBinder extends Binder {
        public CoreService getService() {
            return CoreService.this;
        }
    }

    private final MyBinder binder = new MyBinder();
    private final Set<String> devices = new HashSet<>();
    private volatile Handler uiHandler;
    private DatagramSocket socket;

    public void setuiHandler(Handler handler) {
        uiHandler = handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            socket = new DatagramSocket(IpMessageConst.PORT);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        }, "ipmsg").start();
    }

    private void receive() {
        byte[] buffer = new byte[4096];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            String address = packet.getAddress().getHostAddress();
            String uri = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
            Handler handler = uiHandler;
            if (handler == null) {
                continue;
            }
            if (devices.add(address)) {
                handler.obtainMessage(IpMessageConst.MSG_DEVICE_ONLINE, new RemoteDevice(address)).sendToTarget();
            }
            if (!uri.isEmpty()) {
                handler.obtainMessage(IpMessageConst.MSG_OPEN_URI, uri).sendToTarget();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        if (socket != null) {
            socket.close();
        }
        super.onDestroy();
    }
}
