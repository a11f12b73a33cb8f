package com.ixdaria.mbs;

/**
 * Root interface of the encodable class hierarchy.
 */
public interface Encodable {
  /**
   * Returns the primitive representation of this object.
   */
  Primitive toPrimitive();
}
