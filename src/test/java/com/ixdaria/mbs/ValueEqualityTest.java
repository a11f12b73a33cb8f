/*
 * Pins down value equality for the encoding types and for AgentConfig by building equal and
 * unequal pairs. Small subclasses fill the inherited protected fields directly. Sequences compare
 * element by element and in order, and tagged values compare by tag, explicit flag and content.
 * Null primitives compare equal whatever their subclass. Wrappers compare through the primitive
 * they return, so a wrapper equals the bare primitive it holds.
 */
package com.ixdaria.mbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ValueEqualityTest
{
	static class Sequence extends ElementSequenceBase
	{
		/**
		 * Fills the inherited elements list directly; the order of the items is the order that
		 * equality compares.
		 */
		Sequence(Object[] items) { elements.addAll(Arrays.asList(items)); }
	}

	static class Tagged extends TaggedValueBase
	{
		Tagged(int tag, boolean explicit, Encodable content)
		{
			this.tagValue = tag;
			this.explicit = explicit;
			this.content = content;
		}
	}

	static class Null extends NullPrimitive
	{
	}

	static class Wrapper extends EncodableBase
	{
		Primitive inner;
		Wrapper(Primitive inner) { this.inner = inner; }
		public Primitive primitive() { return inner; }
	}

	static ByteString bytes(String s)
	{
		ByteString result = new ByteString();
		// getBytes uses the platform default charset; the test strings are plain ASCII.
		result.bytes = s.getBytes();
		return result;
	}

	static AgentConfig config(String addr, String httpPort)
	{
		// One list serves as both the http and the https addresses, as in ContextListener.
		ArrayList addrs = new ArrayList(Arrays.asList(new String[] {addr}));
		return new AgentConfig("1.0", "mbs", addrs, httpPort, addrs, "8443");
	}

	@Test
	public void agentConfigEqualsItsCopyOnly()
	{
		AgentConfig config = config("127.0.0.1", "8080");
		// The token is set before copying, so the copy is compared with a token present.
		config.setToken("secret1");
		assertEquals(config, config.copy());
		assertNotEquals(config, config("127.0.0.1", "8081"));
		assertNotEquals(config, config("127.0.0.2", "8080"));
	}

	@Test
	public void byteStringComparesContent()
	{
		assertEquals(bytes("abc"), bytes("abc"));
		assertEquals(bytes("abc").hashCode(), bytes("abc").hashCode());
		assertNotEquals(bytes("abc"), bytes("abd"));
		// A prefix is not equal, so length counts and not only the shared bytes.
		assertNotEquals(bytes("abc"), bytes("ab"));
	}

	@Test
	public void sequenceComparesInOrder()
	{
		Sequence ab = new Sequence(new Object[] {bytes("a"), bytes("b")});
		assertEquals(ab, new Sequence(new Object[] {bytes("a"), bytes("b")}));
		assertNotEquals(ab, new Sequence(new Object[] {bytes("b"), bytes("a")}));
		assertNotEquals(ab, new Sequence(new Object[] {bytes("a")}));
	}

	@Test
	public void taggedValueComparesTagFlagsAndContent()
	{
		Tagged tagged = new Tagged(1, true, bytes("a"));
		assertEquals(tagged, new Tagged(1, true, bytes("a")));
		assertNotEquals(tagged, new Tagged(2, true, bytes("a")));
		assertNotEquals(tagged, new Tagged(1, false, bytes("a")));
		assertNotEquals(tagged, new Tagged(1, true, bytes("b")));
		// A null content must compare unequal without throwing.
		assertNotEquals(tagged, new Tagged(1, true, null));
	}

	@Test
	public void nullPrimitiveEqualsAnyNullPrimitive()
	{
		// An anonymous subclass equals Null, so the exact runtime class does not decide equality.
		assertEquals(new Null(), new NullPrimitive() {});
		assertFalse(new Null().equals(null));
		assertNotEquals(new Null(), bytes(""));
	}

	@Test
	public void encodableComparesThroughItsPrimitive()
	{
		assertEquals(new Wrapper(bytes("a")), new Wrapper(bytes("a")));
		// Equality crosses types here: a Wrapper equals the ByteString returned by its
		// primitive().
		assertEquals(new Wrapper(bytes("a")), bytes("a"));
		assertNotEquals(new Wrapper(bytes("a")), new Wrapper(bytes("b")));
		assertEquals(new Sequence(new Object[] {bytes("a")}), new Wrapper(new Sequence(new Object[] {bytes("a")})));
	}
}
