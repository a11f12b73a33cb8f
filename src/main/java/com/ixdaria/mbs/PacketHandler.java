/*
 * PacketHandler answers a UDP request whose JSON carries token and userId. It checks the pair with
 * RestService and replies to the sender's host and port. A match gets a copy of the shared config
 * with the token set; otherwise the reply is "Token not found".
 */
package com.ixdaria.mbs;

import com.ixdaria.mbs.service.RestService;

import java.util.Random;

import org.json.JSONObject;

public class PacketHandler implements PacketListener {
	private int port;
	private AgentConfig config;
	private String pendingPayload = "";
	public PacketHandler(AgentConfig config) {
		this.config = config;
	}

	@Override
	public void onPacket(byte[] data, String from) {
		String token = "";
		String userId = "";
		try {
			// If decoding or parsing fails, token and userId stay "" and the lookup still runs.
			String json = new String(data, "UTF-8");
			JSONObject jObject = new JSONObject(json);
			token = jObject.getString("token");
			userId = jObject.getString("userId");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		boolean bFound = false;
		try {
			bFound = RestService.isTokenFound(token, userId);
		} catch (Exception e) {
			e.printStackTrace();
			// If the lookup fails, the packet is dropped with no reply.
			return;
		}

		// The sender string looks like "/host:4000". The leading slash is removed, then the string
		// is split at the colon into host and reply port 4000.
		if (from.startsWith("/")) {
			from = from.substring(1);
		}

		String[] fromArray = from.split(":");
		String ipAddress = fromArray[0];
		String udpPort = fromArray[1];
		if (bFound) {
			port = Integer.parseInt(udpPort);
			UdpSender sender = new UdpSender(port);
			AgentConfig newConfig = config.copy();
			newConfig.setToken(token);
			byte[] newdata = newConfig.toJson();
			try {
				// Before the reply is sent, the handler pauses a random 0 to 499 ms.
				Thread.sleep(new Random(System.currentTimeMillis()).nextInt(500));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				sender.send(ipAddress, newdata);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			// reply "Token not found"
			try {
				port = Integer.parseInt(udpPort);
				UdpSender sender = new UdpSender(port);
				byte[] newdata = "Token not found".getBytes();
				sender.send(ipAddress, newdata);
			} catch (Exception e) {
				e.printStackTrace();
			}			
			
		}

	}

}
