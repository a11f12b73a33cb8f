package com.ixdaria.mbs;

/**
 * Base implementation for the NULL primitive.
 */
public abstract class NullPrimitive extends Primitive {
  /**
   * Return the hash code for this NULL object. Note: the hash code will always return the same value.
   */
  public int hashCode() {
    return 0;
  }

  /**
   * Determines whether this NULL object is the same as the given Object.
   *
   * @param obj
   *          the other object
   * @return true if object is equal to this, false otherwise.
   */
  public boolean equals(Object obj) {
    // Every NullPrimitive equals every other, whatever the subclass, which matches the constant
    // hash of 0.
    if (obj == null) {
      return false;
    } else if (obj instanceof NullPrimitive) {
      return true;
    }

    return false;
  }
}
