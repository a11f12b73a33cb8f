/*
 * Flags read once from the test and apple system properties; a missing property gives false.
 */
package com.ixdaria.mbs.service;

public interface SystemFlags
{
	/**
	 * Only the exact, case-sensitive string true sets a flag.
	 */
	boolean isTestMode = "true".equals(System.getProperty("test"));
	boolean isAppleMode = "true".equals(System.getProperty("apple"));
	
}
