package com.ixdaria.mbs;

import java.text.MessageFormat;

/**
 * Provides programming model for periodic action, which is packaged in Java Runnable object and can be
 * executed in a Java Thread.
 * It has two modes of operations, one is to do the action on regular time interval, and the other is
 * to do the action on the exact minute for 60 seconds, or at every half minute for 30 seconds.  
 * 
 */
public abstract class PeriodicTask implements Runnable {
  /**************************************************************************/
  /* Data Members */
  /**************************************************************************/
  private static final boolean debug = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.util.PeriodicAction.debug"));

  /**
   * lock is held by run() for the task's whole life; startLock guards started and is notified once
   * preStart() completes.
   */
  private Object startLock;
  private Object lock;

  private boolean started;
  private boolean finished;

  /**
   * Volatile so a stop set by another thread is seen at the next wake.
   */
  protected volatile boolean stopRequested;

  protected volatile WaitSignal wakeSignal;

  private long intervalMillis;
  private Thread thread;

  /**
   * Constructor for the PeriodicTask.
   *
   * @param intervalMillis the time between two actions, in milli-seconds; 60000 and 30000 align to the clock
   */
  public PeriodicTask(long intervalMillis) {
    // Values of 0 or less make every wait return at once, so doAction() runs back to back.
    this.intervalMillis = intervalMillis;
    lock = new Object();
    startLock = new Object();
    wakeSignal = new WaitSignal();
  }

  /**
   * Method doAction() gets called on each wake-up and once more after a stop is requested.
   */
  protected abstract void doAction();

  /**
   * The run() method of this Runnable does the configured action periodically. 
   */
  public void run() {
    try {
      // Held until the task ends, so a second thread running the same instance blocks here until
      // then.
      synchronized (lock) {
        thread = Thread.currentThread();

        if (debug) System.out.println(MessageFormat.format("{0}[PeriodicAction.run] Thread=''{1}'' Started", LogFormat.prefix(), thread.getName()));

        // Clears stopRequested and replaces wakeSignal, so a stop or signal issued before run()
        // starts is lost.
        reset();

        if (debug) System.out.println(MessageFormat.format("{0}[PeriodicAction.run] Thread=''{1}'' Running init() ...", LogFormat.prefix(), thread.getName()));

        // If init() or preStart() throws, started stays false, no action runs, and the outer catch
        // only logs.
        init();

        if (debug) System.out.println(MessageFormat.format("{0}[PeriodicAction.run] Thread=''{1}'' Running init() ... Completed",
            LogFormat.prefix(), thread.getName()));

        if (debug) System.out.println(MessageFormat.format("{0}[PeriodicAction.run] Thread=''{1}'' Running preStart() ...", LogFormat.prefix(), thread.getName()));

        preStart();

        if (debug) System.out.println(MessageFormat.format("{0}[PeriodicAction.run] Thread=''{1}'' Running preStart() ... Completed", LogFormat.prefix(), thread.getName()));

        synchronized (startLock) {
          started = true;
          startLock.notifyAll();
        }

        long currentTime;
        long oneSecond = 1000l;
        long oneMinuteMillis = 60 * oneSecond;
        long halfAMinuteMillis = oneMinuteMillis / 2;
        long waitTime;

        while (true) {
          try {
            // Only exactly 60000 or 30000 aligns to the clock. Any other value waits a fixed time
            // counted from the end of the previous action, so each period also includes the
            // action's run time.
            if (intervalMillis == oneMinuteMillis) {
              currentTime = System.currentTimeMillis();
              // Example: now % 60000 = 12345 gives 47655, rounded to 48000, waking 345 ms past the
              // minute. An exact 48000 becomes 49000, so the wake always lands 1 to 1000 ms after
              // the boundary, never before.
              waitTime = oneMinuteMillis - (currentTime % oneMinuteMillis);
              // round the wait up to the next whole second
              waitTime += (oneSecond - (waitTime % oneSecond));
              
              if (debug) System.out.println(MessageFormat.format("{0}[PeriodicAction.run] Thread=''{1}'' Sleeping for {2}ms ...", 
                  LogFormat.prefix(), thread.getName(), Long.toString(waitTime)));

              wakeSignal.waitFor(waitTime);
            } else if (intervalMillis == halfAMinuteMillis) {
              currentTime = System.currentTimeMillis();
              // Same on half-minute boundaries: now % 30000 = 100 gives 29900, then 30000, waking
              // 100 ms after the half minute.
              waitTime = halfAMinuteMillis - (currentTime % halfAMinuteMillis);
              waitTime += (oneSecond - (waitTime % oneSecond));
              
              if (debug) System.out.println(MessageFormat.format("{0}[PeriodicAction.run] Thread=''{1}'' Sleeping for {2}ms ...", 
                  LogFormat.prefix(), thread.getName(), Long.toString(waitTime)));

              wakeSignal.waitFor(waitTime);
            } else {
              if (debug) System.out.println(MessageFormat.format("{0}[PeriodicAction.run] Thread=''{1}'' Sleeping for {2}ms ...",
                  LogFormat.prefix(), thread.getName(), Long.toString(intervalMillis)));

              wakeSignal.waitFor(intervalMillis);
            }
  
            // waitFor() also returns early on a signal, so an action can run before its slot. A
            // stop set without signalling wakeSignal takes effect only when the current wait ends.
            if (!stopRequested) {
              if (debug) System.out.println(MessageFormat.format("{0}[PeriodicAction.run] Thread=''{1}'' Calling doAction() from weakup ...",
                  LogFormat.prefix(), thread.getName()));

              doAction();
            } else {
              break;
            }
          } catch (Throwable t) {
            // A Throwable from one round is logged and the loop goes on; only stopRequested ends
            // it.
            System.out.println(MessageFormat.format("{0}[PeriodicAction.run] Unexpected exception within while, Thread=''{1}'' Throwable=''{2}''",
                LogFormat.prefix(), thread.getName(), t.toString()));
            t.printStackTrace(System.out);
          }
        }

        // After a stop is requested, the action runs one last time.
        if (debug) System.out.println(MessageFormat.format("{0}[PeriodicAction.run] Thread=''{1}'' Running the last doAction() ...",
            LogFormat.prefix(), thread.getName()));

        try {
          // postStop() runs even if this last action throws, but then finished is not set and the
          // error reaches the outer catch.
          doAction();

          if (debug) System.out.println(MessageFormat.format("{0}[PeriodicAction.run] Thread=''{1}'' Running the postStop() ...",
              LogFormat.prefix(), thread.getName()));
        } finally {
          postStop();
        }

        if (debug) System.out.println(MessageFormat.format("{0}[PeriodicAction.run] Thread=''{1}'' Running postStop() ... Completed",
            LogFormat.prefix(), thread.getName()));

        finished = true;
      }

      if (debug) System.out.println(MessageFormat.format("{0}[PeriodicAction.run] Thread=''{1}'' Ended",
          LogFormat.prefix(), thread.getName()));
    } catch (Throwable t) {
      System.out.println(MessageFormat.format("{0}[PeriodicAction.run] Unexpected exception at the end of run(), Thread=''{1}'' Throwable=''{2}''",
          LogFormat.prefix(), thread.getName(), t.toString()));
      t.printStackTrace(System.out);
    }
  }

  /**
   * Method init() is called in run() before any action is done.  
   * 
   */
  protected void init() {
  }

  /**
   * Method preStart() is called in run() after init() and before the first wait.  
   * 
   */
  protected void preStart() {
  }

  /**
   * Method postStop() is called after a stop is requested and the last action is done.  
   * 
   */
  protected void postStop() {
  }

  /**
   * Method reset() resets all the state variables.
   */
  private void reset() {
    started = finished = stopRequested = false;
    // A fresh WaitSignal drops any pending signal; the field is volatile so other threads see the
    // new instance.
    wakeSignal = new WaitSignal();
  }

}
