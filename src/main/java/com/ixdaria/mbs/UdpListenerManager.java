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
	public static UdpListener start(AgentConfig config, File config_json, int port) {
		if (listener == null) {
			if (port <= 0) {
				port = defaultPort;
			}
			int use_port = port;

			listener = new UdpListener(use_port, new PacketHandler(config));
			if (config_json != null) {
				try {
					JSONObject config_dic = null;
					BufferedReader reader = null;
					try {
						reader = new BufferedReader(new FileReader(config_json));
						String str = reader.readLine();
						config_dic = new JSONObject(str);
					} finally {
						if (reader != null) {
							reader.close();
						}
					}
					if (config_dic != null) {
						config_dic.put("udp-Port", String.valueOf(use_port));
						FileWriter writer = null;
						try {
							writer = new FileWriter(config_json);
							writer.write(config_dic.toString());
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
