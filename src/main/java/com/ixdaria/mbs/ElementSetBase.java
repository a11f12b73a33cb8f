package com.ixdaria.mbs;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base implementation for an element set primitive.
 */
public abstract class ElementSetBase extends Primitive {
  /**************************************************************************/
  /* Data Members */
  /**************************************************************************/
  private Vector elements = new Vector();

  /**************************************************************************/
  /* Get Methods */
  /**************************************************************************/

  /**
   * Returns an Enumeration to access the ElementSetBase.
   */
  public Enumeration enumerate() {
    return elements.elements();
  }

  /**
   * Returns the number of Elements in the ElementSetBase.
   */
  public int size() {
    return elements.size();
  }

  /**
   * Return the hash code for this ElementSetBase object.
   */
  public int hashCode() {
    // Null elements are skipped. XOR makes the hash order-free and lets pairs cancel: elements a,
    // a hash to 0, the same as an empty set.
    Enumeration enumeration = this.enumerate();

    int iHashCode = 0;

    while (enumeration.hasMoreElements()) {
      Object obj = enumeration.nextElement();

      if (obj != null) {
        iHashCode ^= obj.hashCode();
      }
    }

    return (iHashCode);
  }

  /**
   * Determines whether this ElementSetBase object is the same as the given Object.
   *
   * @param obj
   *          the other object
   * @return true if object is equal to this, false otherwise.
   */
  public boolean equals(Object obj) {
    // Elements are matched position by position, so the same elements in another order are not
    // equal. A null matches only a null in the same position. The other side goes through
    // toPrimitive(), so wrappers can compare equal.
    if (obj == this) {
      return (true);
    } else if (!(obj instanceof Encodable)) {
      return (false);
    } else {
      Primitive p = ((Encodable) obj).toPrimitive();

      if (!(p instanceof ElementSetBase)) {
        return (false);
      } else {
        ElementSetBase setElement = (ElementSetBase) p;

        if (this.size() != setElement.size()) {
          return (false);
        }

        Enumeration enumThis = this.enumerate();
        Enumeration enumObj = setElement.enumerate();

        while (enumThis.hasMoreElements()) {
          Object objThis = enumThis.nextElement();
          Object objObj = enumObj.nextElement();

          if (objThis != null && objObj != null) {
            if (!objThis.equals(objObj)) {
              return (false);
            }
          } else {
            if (objThis != null || objObj != null) {
              return (false);
            }
          }
        }
      }

      return true;
    }
  }
}
