/*
 * AgentConfig holds the version, product, HTTP and HTTPS addresses and ports, and an optional
 * token that an agent reports. It serializes them as the bytes of a JSON object for a UDP reply.
 * The constructor replaces null strings with empty ones, but it stores the address collections
 * exactly as given. copy() and clone() produce an instance that shares those collections and keeps
 * the token.
 */
package com.ixdaria.mbs;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AgentConfig describes the agent configuration, and it has the
 * ability to convert itself to a byte array which a UDP packet 
 * sender can then consume. 
 */
public class AgentConfig {
	boolean enabled = true;
	private Collection httpAddrs = new ArrayList();
	private String httpPort;
	private Collection httpsAddrs = new ArrayList();
	private String httpsPort;
	private String version;
	private String product;
	private String token;
	public AgentConfig(String version,
		String product,
		Collection httpAddrs,
		String httpPort,
		Collection httpsAddrs,
		String httpsPort
	) {
		// Null strings become "" so that toJson and the port comparisons in equals always have a
		// string. The address collections are only referenced here, not copied.
		this.version = version != null ? version : "";
		this.product = product != null ? product : "";
		this.httpAddrs = httpAddrs;
		this.httpPort = httpPort != null ? httpPort : "";
		this.httpsAddrs = httpsAddrs;
		this.httpsPort = httpsPort != null ? httpsPort : "";
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	/**
	 * Each address element is cast to String, so any non-String element ends the build. If an
	 * exception occurs, it is printed and whatever keys were already added are returned. The bytes
	 * use the platform default charset.
	 */
	public byte[] toJson() {
		JSONObject result = new JSONObject();
		try {
			result.put("version", version);
			result.put("product", product);
			JSONArray httpArr = new JSONArray();
			for (Iterator it = httpAddrs.iterator(); it.hasNext(); ) {
				String addr = (String)it.next();
				httpArr.put(addr);
			}
			
			JSONArray httpsArr = new JSONArray();
			for (Iterator it = httpsAddrs.iterator(); it.hasNext(); ) {
				String addr = (String)it.next();
				httpsArr.put(addr);
			}
			result.put("httpAddr", httpArr);
			result.put("httpPort", httpPort);
			result.put("httpsAddr", httpsArr);
			result.put("httpsPort", httpsPort);
			result.put("token", token);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result.toString().getBytes();
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public Collection getHttpAddrs() {
		return this.httpAddrs;
	}
	
	public String getHttpPort() {
		return this.httpPort;
	}

	public Collection getHttpsAddrs() {
		return this.httpsAddrs;
	}
	
	public String getHttpsPort() {
		return this.httpsPort;
	}

	/**
	 * The outcome depends on the other object's state. If the other instance is disabled, the
	 * result is true without any comparison. Address collections match when they have the same
	 * size and every element of the other is contained in this one, so order is ignored.
	 */
	public boolean equals(Object obj) {
		if (obj == null) return false;
		else if (!(obj instanceof AgentConfig)) return false;
		else {
			AgentConfig config = (AgentConfig)obj;
			if (config.isEnabled()) {
				if (config.getHttpAddrs() != null && config.getHttpPort() != null) {
					if (config.getHttpAddrs().size() != getHttpAddrs().size()) {
						return false;
					} else {
						for (Iterator it = config.getHttpAddrs().iterator(); it.hasNext(); ) {
							String addr = (String)it.next();
							if (!getHttpAddrs().contains(addr)) {
								return false;
							}
						}
					}
				}
				if (config.getHttpsAddrs() != null && config.getHttpsPort() != null) {
					if (config.getHttpsAddrs().size() != getHttpsAddrs().size()) {
						return false;
					} else {
						for (Iterator it = config.getHttpsAddrs().iterator(); it.hasNext(); ) {
							String addr = (String)it.next();
							if (!getHttpsAddrs().contains(addr)) {
								return false;
							}
						}
					}
				}
				// The ports are compared only when the other instance is enabled.
				if (!config.getHttpPort().equals(getHttpPort())) return false;
				if (!config.getHttpsPort().equals(getHttpsPort())) return false;
			}
			return true;
		}
	}
	
	/**
	 * The new instance shares both address collections with this one and keeps the same token.
	 */
	public AgentConfig copy() {
		AgentConfig result = new AgentConfig(version, product, httpAddrs, httpPort, httpsAddrs, httpsPort);
		result.setToken(token);
		return result;
	}
	
	/**
	 * Method clone returns a copy of this AgentConfig instance that shares its address collections.
	 */
	public Object clone() {
		return copy();
	}
}
