package com.ixdaria.mbs;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;

/**
 * The class provides functionality for listening at a UDP port. It receives
 * packets in a loop and passes each one to a handler.
 *
 */
public class UdpReceiver {
    private int timeoutMillis;
    private int localPort;
    private PacketListener handler;
    /**
     * Volatile so stop() on another thread sees the socket opened by receiveLoop() and can close
     * it to unblock receive().
     */
    private volatile DatagramSocket socket;
    private volatile boolean stopRequested = false;
     
    /**
     * Constructor for the UdpReceiver.
     * 
     * @param timeoutMillis
     *            the time out in milli-seconds. If this parameter is negative,
     *            no time out is set on the socket.
     * @param localPort
     *            the port number at which to listen for incoming packet. If
     *            this port number is zero, the operating system will be
     *            requested to select an available port number.
     * @param handler
     *            the PacketListener object to be called when a packet is
     *            received.
     */
    public UdpReceiver(int timeoutMillis, int localPort, PacketListener handler) {
        this.timeoutMillis = timeoutMillis;
        this.localPort = localPort;
        this.handler = handler;
    }
     
    /**
     * Method to terminate the receive loop.
     */
    public synchronized void stop() {
        // Shares the monitor with dispatch(), so stop() waits for a running handler call to
        // return.
        stopRequested = true;
        if (socket != null) {
            socket.close();
        }
    }
     
    /**
     * Loop until stop is requested, receiving and dispatching packet.  
     */
    public void receiveLoop() throws IOException {
        // Each call opens a new socket on localPort, where 0 lets the OS choose; a taken port
        // throws here.
        socket = new DatagramSocket(localPort);
        // With a timeout, receive() throws SocketTimeoutException, which ends this loop; the
        // finally still closes the socket.
        if (timeoutMillis > -1) socket.setSoTimeout(timeoutMillis);
 
        // Datagrams longer than 1024 bytes are cut to 1024 and the rest is discarded.
        final int MAX_RECEIVE_PACKETSIZE = 1024;
        byte[] buffer = new byte[MAX_RECEIVE_PACKETSIZE];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
         
        try {
            while (!stopRequested) {
                socket.receive(packet);
                // The copy holds only the received bytes and stays valid when the next receive
                // reuses the buffer.
                dispatch(Arrays.copyOf(packet.getData(), packet.getLength()), packet.getSocketAddress().toString());
            }   
        } finally {           
            socket.close();
        }
    }
 
    private synchronized void dispatch(byte[] data, String from) {
        if (handler != null) handler.onPacket(data, from);
    }
 
}
