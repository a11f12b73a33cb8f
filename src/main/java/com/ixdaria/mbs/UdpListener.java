package com.ixdaria.mbs;

import java.io.Serializable;

/**
 * UdpListener provides functionalities for listening at a specified UDP port, 
 * and call back the designated receiver object with received data. 
 */
public class UdpListener extends UdpReceiver implements Serializable, Runnable {
 
    private volatile boolean shutdownRequested;
 
    /**
     * Constructor for the UdpListener.
     * 
     * @param port
     *            the UDP port to listen at
     * @param handler
     *            the PacketHandler object to be called back when data is received
     */
    public UdpListener(int port, PacketHandler handler) {
        // A timeout of -1 sets no socket timeout, so a receive waits until a packet arrives or the
        // socket closes.
        super(-1, port, handler);
    }
 
    /**
     * Runs the receive loop again and again until shutdown is requested,
     * pausing one second after each failure.
     */
    @Override
    public void run() {
        // receiveLoop() ends by exception, for instance when the port is taken or the socket
        // closes; the one-second pause keeps a failing bind from spinning.
        while (!shutdownRequested) {
            try {
                receiveLoop();
            } catch (Exception et) {
            	if (!shutdownRequested) {
					try {
						Thread.sleep(1000);
					} catch (Exception eSleep) {
						eSleep.printStackTrace();
					}
					et.printStackTrace();
            	}
            }
        }
    }
 
    /**
     * It terminates this thread by setting the shutdownRequested to true.
     */
    public void shutdown() {
        // Set before stop() so the exception from closing the socket is neither logged nor
        // retried.
        shutdownRequested = true;
        stop();
    }
}
