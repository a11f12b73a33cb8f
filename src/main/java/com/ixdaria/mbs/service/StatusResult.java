/*
 * Pairs a success flag with a message, so one value reports both outcome and explanation.
 */
package com.ixdaria.mbs.service;

class StatusResult
{
	boolean success;
	String message;
	
	public StatusResult(boolean success, String message)
	{
		this.success = success;
		this.message = message;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public String getMessage()
	{
		return message;
	}
}
