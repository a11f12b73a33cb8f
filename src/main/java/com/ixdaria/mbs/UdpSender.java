package com.ixdaria.mbs;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * The class provides functionality for sending data over UDP protocol to
 * a designated port, regardless of the state of that port. 
 * 
 */
public class UdpSender {
     
    private int port;
 
    /**
     * Constructor for the UdpSender.
     * 
     * @param port
     *            the port to which the data to be sent
     */
    public UdpSender(int port) {
        this.port = port;
    }
     
    /**
     * Send a set of raw data over the UDP protocol to a designated
     * IP address at the designated UDP port.
     * 
     * @param hostname
     *            IP address in the form of internet host name
     * @param data
     *            raw data to be sent. It will be used directly as the 
     *            content of the payload.
     */
    public synchronized void send(String hostname, byte[] data) throws IOException {
        // A new socket on an ephemeral local port for each send, closed in the finally. An
        // unresolvable hostname throws UnknownHostException before anything is sent.
        DatagramSocket datagramSocket = new DatagramSocket();
        try {
		InetAddress host = InetAddress.getByName(hostname);
        DatagramPacket packet =
           new DatagramPacket(data, data.length, host, port);
           datagramSocket.send(packet);
        } finally {
           datagramSocket.close();
        }
    }
}
