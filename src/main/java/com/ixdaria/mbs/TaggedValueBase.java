package com.ixdaria.mbs;

/**
 * Base implementation for a tagged value primitive.
 */
public abstract class TaggedValueBase extends Primitive {
  /**************************************************************************/
  /* Data Members */
  /**************************************************************************/
  int tagValue;

  boolean explicit;
  boolean constructed;

  Encodable content;

  /**
   * Determines whether this TaggedValue object is the same as the given Object.
   *
   * @param obj
   *          the other object
   * @return true if object is equal to this, false otherwise.
   */

  public boolean equals(Object obj) {
    // Only TaggedValueBase instances can be equal; no toPrimitive() conversion is tried.
    if (obj == null) {
      return (false);
    } else if (!(obj instanceof TaggedValueBase)) {
      return (false);
    } else {
      TaggedValueBase otag = (TaggedValueBase) obj;

      // Tag number and both flags must match; content is compared null-safely.
      if ((tagValue != otag.tagValue) || (explicit != otag.explicit) || (constructed != otag.constructed)) {
        return (false);
      }

      if (content == null) {
        if (otag.content != null) {
          return (false);
        }
      } else if (!content.equals(otag.content)) {
        return (false);
      }

      return (true);
    }
  }

  /**
   * Return the hash code for this TaggedValue object.
   */

  public int hashCode() {
    // The flags stay out of the hash; that only adds collisions, since equal objects still get
    // equal hashes.
    int hashCode = tagValue;

    if (content != null) {
      hashCode ^= content.hashCode();
    }

    return (hashCode);
  }
}
