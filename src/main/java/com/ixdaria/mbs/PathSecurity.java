/*
 * checkPathAccessible resolves a path against a top directory and throws PathAccessException when
 * the result falls outside that directory.
 */
package com.ixdaria.mbs;

import java.nio.file.Path;
import java.nio.file.Paths;

public class PathSecurity {
	
    public static void checkPathAccessible(String sTopDir, String sPathToCheck, String sMethod)
    {
        if (sTopDir == null || "".equals(sTopDir))
        {
            throw new IllegalArgumentException("[SecurityUtil.checkPathAccessibility] sTopDir cannot be null.");
        }

        // A null or empty path passes without any check.
        if (sPathToCheck == null || "".equals(sPathToCheck))
        {
            // no path to check.
            return;
        }

        Throwable tError = null;
        boolean bHasAccess = false;
        String sErrorMsg = null;
        try
        {
            Path pTopDir = Paths.get(sTopDir).normalize();
            // For example, top "/data" with "../etc" normalizes to "/etc", which is denied, while
            // "a/../b" becomes "/data/b", which is allowed. startsWith compares whole name
            // elements.
            Path pPathToCheck = Paths.get(sTopDir, sPathToCheck).normalize();

            bHasAccess = pPathToCheck.startsWith(pTopDir);
        }
        catch (Throwable t)
        {
            // An invalid path leaves access false, and the error's message is appended to the
            // denial text.
            tError = t;
        }

        if (!bHasAccess)
        {
        	sErrorMsg = sMethod + " Access is denied for path \"" + sPathToCheck + "\".";
            if (tError != null && tError.getMessage() != null)
            {
            	sErrorMsg += (" Error: " + tError.getMessage() + ".");
            }

            throw new PathAccessException(sErrorMsg, null);
        }
    }
    
}
