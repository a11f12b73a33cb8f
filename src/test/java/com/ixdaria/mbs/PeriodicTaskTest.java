/*
 * Checks the life cycle of PeriodicTask through a Recorder subclass that logs each hook call, and
 * checks that a WaitSignal remembers a signal sent before waitFor. The first test runs the task on
 * its own thread for 1.1 s, then requests a stop and expects init, preStart, a run of actions and
 * a final postStop.
 */
package com.ixdaria.mbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PeriodicTaskTest
{
	static class Recorder extends PeriodicTask
	{
		List calls = new ArrayList();

		Recorder()
		{
			super(200);
		}

		/**
		 * The hooks synchronize on the task, so the test thread can read calls under the same lock
		 * while the task thread appends to it.
		 */
		protected synchronized void init() { calls.add("init"); }
		protected synchronized void preStart() { calls.add("preStart"); }
		protected synchronized void doAction() { calls.add("action"); }
		protected synchronized void postStop() { calls.add("postStop"); }

		void requestStop()
		{
			// The flag is set first and then wakeSignal is signalled, so a wait in progress ends
			// and the stop request is seen.
			stopRequested = true;
			wakeSignal.signal();
		}
	}

	@Test
	public void actsOnceAnIntervalThenOnceMoreAfterStop() throws Exception
	{
		Recorder task = new Recorder();
		Thread thread = new Thread(task);
		thread.start();
		Thread.sleep(1100);
		int actions;
		synchronized (task)
		{
			// Subtracts the init and preStart entries; for example, 7 entries means 5 actions so
			// far.
			actions = task.calls.size() - 2;
		}
		task.requestStop();
		thread.join(5000);
		assertFalse(thread.isAlive());

		List calls = task.calls;
		assertEquals("init", calls.get(0));
		assertEquals("preStart", calls.get(1));
		assertTrue("actions before stop: " + actions, actions >= 2 && actions <= 8);
		for (int i = 2; i < calls.size() - 1; i++)
		{
			assertEquals("action", calls.get(i));
		}
		assertEquals("postStop", calls.get(calls.size() - 1));
		// The total minus init, preStart and postStop must exceed the earlier count, so at least
		// one action runs after the stop request.
		assertTrue(calls.size() - 3 > actions);
	}

	@Test
	public void signalSentBeforeTheWaitEndsIt()
	{
		WaitSignal signal = new WaitSignal();
		signal.signal();
		long start = System.currentTimeMillis();
		signal.waitFor(5000);
		assertTrue(System.currentTimeMillis() - start < 1000);
	}
}
