package com.ixdaria.mbs;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base implementation for an element sequence primitive.
 */
public abstract class ElementSequenceBase extends Primitive {
  /**************************************************************************/
  /* Data Members                                                           */
  /**************************************************************************/
  protected Vector elements = new Vector();

  /**************************************************************************/
  /* Get Methods                                                            */
  /**************************************************************************/

  /**
   * Returns an Enumeration to access the ElementSequenceBase.
   */
  public Enumeration enumerate() {
    return elements.elements();
  }

  /**
   * Returns the number of Elements in the ElementSequenceBase.
   */
  public int size() {
    return elements.size();
  }

  /**
   * Return the hash code for this ElementSequenceBase object.
   */

  public int hashCode() {
    // XOR of the element hashes, so order does not change it and two equal elements cancel. A null
    // element throws here.
    Enumeration enumeration = this.enumerate();

    int iHashCode = 0;

    while (enumeration.hasMoreElements()) {
      iHashCode ^= enumeration.nextElement().hashCode();
    }

    return (iHashCode);
  }

  /**
   * Determines whether this ElementSequenceBase object is the same as the given
   * Object.
   *
   * @param obj
   *          the other object
   * @return true if object is equal to this, false otherwise.
   */
  public boolean equals(Object obj) {
    // Any Encodable whose primitive is an ElementSequenceBase can be equal, so a wrapper compares
    // equal to its sequence. Elements must match in the same order; a null element in this
    // sequence throws.
    if (obj == this) {
      return (true);
    } else if (!(obj instanceof Encodable)) {
      return (false);
    } else {
      Primitive p = ((Encodable) obj).toPrimitive();

      if (!(p instanceof ElementSequenceBase)) {
        return (false);
      } else {
        ElementSequenceBase seqElement = (ElementSequenceBase) p;

        // Equal sizes keep the other enumeration from running out inside the loop.
        if (this.size() != seqElement.size()) {
          return (false);
        }

        Enumeration enumThis = this.enumerate();
        Enumeration enumObj = seqElement.enumerate();

        while (enumThis.hasMoreElements()) {
          if (!enumThis.nextElement().equals(enumObj.nextElement())) {
            return (false);
          }
        }
      }

      return (true);
    }
  }
}
