/*
 * Tests discovery end to end and tests the UDP receiver on its own. The first test writes a users
 * folder holding alice's tokens and an empty JSON config. It points the mbs.* system properties at
 * these and at a free UDP port, then deploys src/main/webapp into embedded Tomcat so that
 * ContextListener starts the listener. It asks over loopback UDP with a right and a wrong token,
 * checks the port written back into the config file, and runs DeviceDirDeleter on a scratch
 * folder. The second test resends a packet to a UdpReceiver until one arrives.
 */
package com.ixdaria.mbs.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.catalina.startup.Tomcat;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixdaria.mbs.PacketListener;
import com.ixdaria.mbs.UdpReceiver;

/**
 * Deploys the web application into embedded Tomcat, as Tomcat itself would start it.
 */
public class ContextListenerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void discoveryAnswersWhileDeployedAndDeviceDirIsDeleted() throws Exception
	{
		File users = tmp.newFolder("users");
		new File(users, "alice").mkdir();
		write(new File(users, "alice/tokens"), "other\nsecret1\n");
		File configFile = tmp.newFile("config.json");
		write(configFile, "{}");
		int port = freeUdpPort();
		// These properties must be set before tomcat.start, because ContextListener reads them
		// when the context starts; they stay set for any later test in the same JVM.
		System.setProperty("mbs.usersDir", users.getPath());
		System.setProperty("mbs.configFile", configFile.getPath());
		System.setProperty("mbs.udpPort", String.valueOf(port));
		System.setProperty("mbs.product", "mbs");

		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(tmp.newFolder("tomcat").getPath());
		tomcat.setAddDefaultWebXmlToWebapp(false);
		tomcat.addWebapp("/mbs", new File("src/main/webapp").getAbsolutePath());
		tomcat.start();
		try
		{
			JSONObject answer = new JSONObject(ask(port, "{\"token\":\"secret1\",\"userId\":\"alice\"}"));
			assertEquals("secret1", answer.getString("token"));
			assertEquals("mbs", answer.getString("product"));
			assertEquals("Token not found", ask(port, "{\"token\":\"wrong\",\"userId\":\"alice\"}"));
			// The file started as {}, so the udp-Port entry must have been written during
			// deployment.
			assertEquals(String.valueOf(port), new JSONObject(new String(Files.readAllBytes(configFile.toPath()), "UTF-8")).getString("udp-Port"));

			File device = tmp.newFolder("device");
			write(new File(device, "data"), "x");
			Thread deleter = new Thread(new DeviceDirDeleter(device));
			deleter.start();
			deleter.join(5000);
			assertFalse(device.exists());
		}
		finally
		{
			tomcat.stop();
			tomcat.destroy();
		}
		// Binding the port again succeeds only if stopping Tomcat released the listener's socket;
		// otherwise this throws and fails the test.
		new DatagramSocket(port).close();
	}

	@Test
	public void receiverHandsOnOnlyTheBytesOfEachPacket() throws Exception
	{
		final List packets = Collections.synchronizedList(new ArrayList());
		int port = freeUdpPort();
		final UdpReceiver receiver = new UdpReceiver(-1, port, new PacketListener()
		{
			public void onPacket(byte[] data, String from)
			{
				packets.add(new String(data));
			}
		});
		new Thread()
		{
			public void run()
			{
				try
				{
					receiver.receiveLoop();
				}
				catch(Exception e)
				{
				}
			}
		}.start();
		DatagramSocket socket = new DatagramSocket();
		InetAddress host = InetAddress.getLoopbackAddress();
		// Resends every 100 ms, up to 50 times, because the receiver thread may not have bound its
		// socket yet; the loop ends as soon as a packet is recorded.
		for (int i = 0; i < 50 && packets.isEmpty(); i++)
		{
			// A length of 8 covers exactly the text's 8 bytes, so the assertion below shows
			// whether onPacket gets only those bytes.
			socket.send(new DatagramPacket("a packet".getBytes(), 8, host, port));
			Thread.sleep(100);
		}
		socket.close();
		receiver.stop();
		assertEquals("a packet", packets.get(0));
	}

	/**
	 * Sends the packet until an answer comes back on the sender's port; the listener may still be starting.
	 */
	private static String ask(int port, String json) throws Exception
	{
		// Bound to an ephemeral loopback port so that the answer comes back to this socket.
		DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		try
		{
			socket.setSoTimeout(1000);
			byte[] data = json.getBytes("UTF-8");
			DatagramPacket answer = new DatagramPacket(new byte[2048], 2048);
			for (int i = 0; ; i++)
			{
				socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), port));
				try
				{
					socket.receive(answer);
					return new String(answer.getData(), 0, answer.getLength(), "UTF-8");
				}
				catch(SocketTimeoutException e)
				{
					// Gives up on the eleventh one-second timeout, at i equal to 10.
					if (i == 10) throw e;
				}
			}
		}
		finally
		{
			socket.close();
		}
	}

	private static int freeUdpPort() throws Exception
	{
		// The port is free when probed, but it could be taken again before the test binds it.
		DatagramSocket probe = new DatagramSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		return port;
	}

	private static void write(File file, String text) throws Exception
	{
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}
}
