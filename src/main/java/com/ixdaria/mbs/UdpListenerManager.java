package com.ixdaria.mbs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.json.JSONObject;

/**
 * UdpListenerManager holds the single UDP listener of this Java process.
 * It records the UDP listener port number in a config file as long as the config
 * is specified.
 */
public class UdpListenerManager {
	public static UdpListener listener;

	public static int defaultPort = 50004;
	public static int fallbackPort = 50005;

	/**
	 * Method start() creates the UDP listener once, at the given port number or at the
	 * default port number if none is given, and saves the used port number in the config file.
	 */
	public static UdpListener start(AgentConfig config, File configFile, int port) {
		// Only the first call creates the listener; later calls ignore their arguments and return
		// it. The listener receives nothing until its run() is executed.
		if (listener == null) {
			if (port <= 0) {
				port = defaultPort;
			}

			listener = new UdpListener(port, new PacketHandler(config));
			if (configFile != null) {
				try {
					JSONObject configObject = null;
					BufferedReader reader = null;
					try {
						reader = new BufferedReader(new FileReader(configFile));
						// Only the first line is read, and it must hold a JSON object. A read
						// failure is printed, leaves the file unchanged, and the listener is still
						// returned.
						configObject = new JSONObject(reader.readLine());
					} finally {
						if (reader != null) {
							reader.close();
						}
					}
					if (configObject != null) {
						// Records the requested port, before any bind is tried.
						configObject.put("udp-Port", String.valueOf(port));
						FileWriter writer = null;
						try {
							writer = new FileWriter(configFile);
							writer.write(configObject.toString());
						} finally {
							if (writer != null) {
								writer.close();
							}
						}
					}
				} catch (Throwable et) {
					et.printStackTrace();
				}
			}
		}
		return listener;
	}
}
