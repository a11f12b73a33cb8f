/*
 * Holds a token given at construction and an enabled flag that defaults to true.
 */
package com.ixdaria.mbs;

public class TokenHolder {
	boolean enabled = true;
	private String token;
	public TokenHolder(String token) {
		this.token = token;
	}
}
