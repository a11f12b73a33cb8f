/*
 * Ties the UDP discovery listener to the web application's life cycle. On start it keeps the
 * ServletContext in a static field for getServletContext. It gathers this host's non-loopback IPv4
 * addresses into an AgentConfig built from mbs.* system properties, then runs the Runnable that
 * UdpListenerManager.start returns on a thread named UdpListener. On shutdown it stops whatever
 * UdpListenerManager.listener holds and clears that field, acting only when the field is non-null.
 */
package com.ixdaria.mbs.service;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import com.ixdaria.mbs.AgentConfig;
import com.ixdaria.mbs.UdpListenerManager;

/**
 * Start of the web application: keeps the ServletContext and runs the UDP discovery listener
 * while the context is up.
 */
public class ContextListener implements ServletContextListener
{
	/**
	 * Static so getServletContext can hand out the context without an event; it stays null until
	 * contextInitialized runs.
	 */
	private static ServletContext servletContext;
	
	public static ServletContext getServletContext()
	{
		return servletContext;
	}

	public void contextInitialized(ServletContextEvent event)
	{
		servletContext = event.getServletContext();
		
		// this machine's non-loopback IPv4 addresses serve both http and https
		ArrayList addrs = new ArrayList();
		// A failure while enumerating interfaces is printed and swallowed, so the config is built
		// from whatever addresses were gathered before it, possibly none.
		try
		{
			for (Enumeration nets = NetworkInterface.getNetworkInterfaces(); nets.hasMoreElements(); )
			{
				for (Enumeration it = ((NetworkInterface)nets.nextElement()).getInetAddresses(); it.hasMoreElements(); )
				{
					InetAddress addr = (InetAddress)it.nextElement();
					if (addr instanceof Inet4Address && !addr.isLoopbackAddress())
					{
						addrs.add(addr.getHostAddress());
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// One address list is passed for both the http and the https addresses; the ports default
		// to 8080 and 8443 when their properties are unset.
		AgentConfig config = new AgentConfig(System.getProperty("mbs.version"), System.getProperty("mbs.product"),
			addrs, System.getProperty("mbs.httpPort", "8080"), addrs, System.getProperty("mbs.httpsPort", "8443"));
		
		String configFile = System.getProperty("mbs.configFile", "");
		// If mbs.udpPort is set but not numeric, Integer.parseInt throws NumberFormatException and
		// contextInitialized ends without starting a listener.
		int port = Integer.parseInt(System.getProperty("mbs.udpPort", "0"));
		// An unset or empty mbs.configFile passes null instead of a File.
		Runnable listener = UdpListenerManager.start(config, configFile.length() > 0 ? new File(configFile) : null, port);
		new Thread(listener, "UdpListener").start();
	}

	public void contextDestroyed(ServletContextEvent event)
	{
		if (UdpListenerManager.listener != null)
		{
			UdpListenerManager.listener.shutdown();
			// Clearing the field makes a second contextDestroyed call do nothing.
			UdpListenerManager.listener = null;
		}
	}
}
