/*
 * Holds a byte total that package code updates directly and reads back.
 */
package com.ixdaria.mbs.service;

class ByteCounter
{
	long bytes;
	
	public long getBytes()
	{
		return bytes;
	}
}
