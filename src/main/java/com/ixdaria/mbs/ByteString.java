package com.ixdaria.mbs;

/**
 * Concrete ByteString primitive. The ByteString Class encapsulates simple Byte[].
 */
public class ByteString extends ByteStringBase {
}
