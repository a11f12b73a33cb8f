/*
 * Deletes one directory tree as a Runnable task, logging its path to the servlet context first.
 */
package com.ixdaria.mbs.service;

import java.io.File;
import java.util.Date;

import org.apache.tomcat.util.http.fileupload.FileUtils;

class DeviceDirDeleter implements Runnable
{
	private File dir;
	
	
	
	public DeviceDirDeleter(File dir)
	{
		this.dir = dir;
	}



	public void run()
	{
		try
		{
			ContextListener.getServletContext().log("[deleteDevice]" + new Date() + " Deleting dir " + dir.getPath());
			// Exceptions from logging or deletion are caught and printed here, not passed to
			// whoever runs the task.
			FileUtils.deleteDirectory(dir);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
