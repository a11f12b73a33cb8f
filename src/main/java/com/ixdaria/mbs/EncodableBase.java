package com.ixdaria.mbs;

/**
 * Base implementation for the root of the encodable class hierarchy.
 */
public abstract class EncodableBase implements Encodable {
  /**
   * Return the result of calling hashCode() on the primitive object.
   * 
   * @return the hashCode of the primitive object.
   */
  public int hashCode() {
    // Hashing and equality go through primitive(), so Encodables with equal primitives are equal
    // whatever their classes.
    return primitive().hashCode();
  }

  /**
   * Determines whether this Encodable object is the same as the given Object.
   * 
   * @param obj
   *          the other object
   * @return true if other object is equal to this
   */
  public boolean equals(Object obj) {
    if ((obj == null) || !(obj instanceof Encodable)) {
      return false;
    }

    Encodable other = (Encodable) obj;

    // The other side is reduced with toPrimitive(), so an Encodable equals its own primitive.
    return primitive().equals(other.toPrimitive());
  }

  /**
   * Returns the primitive representation of this object.
   */
  public Primitive toPrimitive() {
    return primitive();
  }

  /**
   * Returns a Primitive object.
   */
  public abstract Primitive primitive();
}
