/*
 * Checks the receiving side of CoreService: a plain UDP datagram sent from a phone socket to
 * loopback at IpMessageConst.PORT should first report the sender as online and then pass the
 * datagram's text on as a URI to open. Handler messages are copied into a list on the main looper,
 * which the test drives by idling it while it polls.
 */
package com.cyvenor.ipmsg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The TV's LAN message service lists a phone that sends it a page and opens the page's URI.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    /**
     * Holds copies, because a Message is recycled once its handler returns.
     */
    private final List<Message> messages = new ArrayList<>();
    private ServiceController<CoreService> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void opensTheUriAPhoneSends() throws Exception {
        controller = Robolectric.buildService(CoreService.class).create();
        IpMessageConst.setDeviceType("device_recevier");
        controller.get().setuiHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        });
        // The no-argument constructor binds a free local port, so the phone sends from a port
        // other than the service's own.
        DatagramSocket phone = new DatagramSocket();
        send(phone, "mgtvapp://vod/player?partId=1");
        waitForMessages(2);
        phone.close();
        assertEquals(IpMessageConst.MSG_DEVICE_ONLINE, messages.get(0).what);
        assertEquals(IpMessageConst.MSG_OPEN_URI, messages.get(1).what);
        assertEquals("mgtvapp://vod/player?partId=1", messages.get(1).obj);
    }

    private void send(DatagramSocket socket, String text) throws Exception {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), IpMessageConst.PORT));
    }

    /**
     * Waits up to 100 times at 50 ms, about 5 seconds; it never fails by itself, so a shortfall
     * shows up as an index error in the asserts.
     */
    private void waitForMessages(int count) throws InterruptedException {
        for (int i = 0; i < 100 && messages.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
