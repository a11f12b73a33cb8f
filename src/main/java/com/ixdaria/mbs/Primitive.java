package com.ixdaria.mbs;

/**
 * Root of the primitive class hierarchy.
 */
public abstract class Primitive extends EncodableBase {
  /**
   * Returns this object, as it is its own primitive.
   */
  public Primitive primitive() {
    return this;
  }

  /**
   * Redeclared abstract because primitive() returns this, so inherited EncodableBase versions
   * would call themselves endlessly.
   */
  public abstract int hashCode();

  public abstract boolean equals(Object obj);

}
