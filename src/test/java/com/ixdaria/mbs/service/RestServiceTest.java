/*
 * Checks RestService.isTokenFound against a temporary users folder in which alice's tokens file
 * holds secret1 and secret2. It also checks that PathSecurity refuses a user id that climbs out of
 * that folder and refuses an empty top folder.
 */
package com.ixdaria.mbs.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ixdaria.mbs.PathAccessException;
import com.ixdaria.mbs.PathSecurity;

public class RestServiceTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void giveAliceTokens() throws Exception
	{
		File users = tmp.newFolder("users");
		File alice = new File(users, "alice");
		alice.mkdir();
		FileWriter writer = new FileWriter(new File(alice, "tokens"));
		writer.write("secret1\nsecret2\n");
		writer.close();
		// Set before each test, because isTokenFound reads mbs.usersDir on every call.
		System.setProperty("mbs.usersDir", users.getPath());
	}

	@Test
	public void tokenIsFoundOnlyAsAWholeLineOfThatUser() throws Exception
	{
		assertTrue(RestService.isTokenFound("secret2", "alice"));
		// "secret" is a prefix of both lines, so a match needs the whole line.
		assertFalse(RestService.isTokenFound("secret", "alice"));
		// bob has no folder, so the missing tokens file yields false and not an exception.
		assertFalse(RestService.isTokenFound("secret1", "bob"));
	}

	@Test(expected = PathAccessException.class)
	public void userIdLeavingTheUsersFolderIsRefused() throws Exception
	{
		RestService.isTokenFound("secret1", "../alice");
	}

	@Test(expected = IllegalArgumentException.class)
	public void emptyTopFolderIsRefused()
	{
		PathSecurity.checkPathAccessible("", "alice", "[test]");
	}
}
