package com.ixdaria.mbs;

/**
 * PacketListener is an interface with callback methods that should be
 * implemented by concrete object for further processes. 
 */
public interface PacketListener {
    
    /**
     * Callback method that should be implemented by receiver. It will be
     * called when data is received.
     * 
     * @param data
     *            the received data
     * @param from
     *            the source from which the data is received
     */
    public void onPacket(byte[] data, String from);
 
}
