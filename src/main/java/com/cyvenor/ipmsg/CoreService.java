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
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * LAN message service: a phone or TV on the same network sends the TV a page to open as one UDP
 * datagram holding its URI (port IpMessageConst.PORT). The UI handler hears of each new device
 * (MSG_DEVICE_ONLINE) and of each URI (MSG_OPEN_URI). A scan broadcasts an empty datagram; a
 * device that hears it for the first time answers with one, so both list each other. Casting
 * sends the page URI to the chosen device.
 */
public class CoreService extends Service {

    public class MyBinder extends Binder {
        public CoreService getService() {
            return CoreService.this;
        }
    }

    private final MyBinder binder = new MyBinder();
    private final Set<String> devices = new LinkedHashSet<>();
    private volatile RemoteDevice currentDevice;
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
            boolean added;
            synchronized (devices) {
                added = devices.add(address);
            }
            if (added) {
                if (uri.isEmpty()) {
                    send(address, "");
                }
                handler.obtainMessage(IpMessageConst.MSG_DEVICE_ONLINE, new RemoteDevice(address)).sendToTarget();
            }
            if (!uri.isEmpty()) {
                handler.obtainMessage(IpMessageConst.MSG_OPEN_URI, uri).sendToTarget();
            }
        }
    }

    /**
     * Asks the devices on the LAN to answer (a broadcast, or the address the setting
     * cyvenor.ipmsg.host names, e.g. this machine's); the search ends after three seconds.
     */
    public void scan() {
        send(System.getProperty("cyvenor.ipmsg.host", "255.255.255.255"), "");
        Handler handler = uiHandler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(IpMessageConst.MSG_SCAN_TIMEOUT, 3000);
        }
    }

    public List<RemoteDevice> getDeviceList() {
        List<RemoteDevice> list = new ArrayList<>();
        synchronized (devices) {
            for (String address : devices) {
                list.add(new RemoteDevice(null, address, IpMessageConst.PORT, null));
            }
        }
        return list;
    }

    /**
     * UDP needs no connection: the device is ready as soon as it is chosen.
     */
    public void connect(RemoteDevice device) {
        Handler handler = uiHandler;
        if (handler != null && device != null) {
            handler.sendEmptyMessage(IpMessageConst.MSG_CONNECTED);
        }
    }

    public void setCurrentDevice(RemoteDevice device) {
        currentDevice = device;
    }

    public void sendMsg(String msg) {
        RemoteDevice device = currentDevice;
        if (device != null && msg != null) {
            send(device.getAddress(), msg);
        }
    }

    private void send(final String address, final String msg) {
        final DatagramSocket sender = socket;
        if (sender == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] data = msg.getBytes(StandardCharsets.UTF_8);
                try {
                    sender.setBroadcast(true);
                    sender.send(new DatagramPacket(data, data.length, InetAddress.getByName(address), IpMessageConst.PORT));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "ipmsg-send").start();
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
