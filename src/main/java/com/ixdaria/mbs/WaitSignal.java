package com.ixdaria.mbs;

/**
 * Class WaitSignal provides a wait facility for waiting on a specified time period.
 * 
 */
public class WaitSignal {
  /**************************************************************************/
  /* Data Members */
  /**************************************************************************/

  private boolean signaled;

  /**************************************************************************/
  /* Wait Signal Methods */
  /**************************************************************************/

  /**
   * Method to wait for signal upto the specified wait-time.
   * 
   * @param waitMillis timeout value, in milli-seconds, for the waiting
   */
  public synchronized void waitFor(long waitMillis) {
    // Waits only for a positive time and while the signaled flag is not set; an interruption
    // or wakeup ends the wait early. The flag is cleared as the wait ends.

    if (waitMillis > 0 && !signaled) {
      try {
        // Object.wait() may also wake spuriously, which ends the wait early like a signal.
        wait(waitMillis);
      } catch (InterruptedException ie) {
        // Interruption just ends the wait.
      }
    }
    // Cleared even when no wait happened, so waitFor(0) consumes a pending signal.
    signaled = false;
  }

  /**
   * Method to signal.
   */
  public synchronized void signal() {
    // Signals do not queue: several before the next waitFor() collapse into one early return.
    signaled = true;
    notifyAll();
  }

}
