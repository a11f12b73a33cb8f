package com.ixdaria.mbs.service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import com.ixdaria.mbs.PathSecurity;

/**
 * The tokens of a user are kept in the file <users folder>/<userId>/tokens, one token a line;
 * the users folder is the system property mbs.usersDir.
 */
public class RestService
{
	/**
	 * True only when a whole line of the user's tokens file equals token; false when that file is
	 * missing.
	 */
	public static boolean isTokenFound(String token, String userId) throws IOException
	{
		String usersDir = System.getProperty("mbs.usersDir");
		// Checked before userId is used to build a path, since a userId such as "../alice" would
		// leave usersDir.
		PathSecurity.checkPathAccessible(usersDir, userId, "[RestService.isTokenFound]");
		File tokens = new File(new File(usersDir, userId), "tokens");
		if (!tokens.isFile())
		{
			return false;
		}
		BufferedReader reader = new BufferedReader(new FileReader(tokens));
		try
		{
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				if (line.equals(token))
				{
					return true;
				}
			}
		}
		finally
		{
			// Runs on the early return too.
			reader.close();
		}
		return false;
	}
}
