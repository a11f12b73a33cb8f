/*
 * Checked exception that carries only a text message.
 */
package com.ixdaria.mbs.service;

class DeviceException extends Exception
{
	public DeviceException(String s)
	{
		super(s);
	}
}
