package com.ixdaria.mbs;

/**
 * Base implementation for the ByteString primitive. The ByteString Class encapsulates simple Byte[].
 */
public abstract class ByteStringBase extends Primitive {
  /**************************************************************************/
  /* Data Members */
  /**************************************************************************/
  byte[] bytes;

  /**************************************************************************/
  /* Get Methods */
  /**************************************************************************/
  /**
   * Returns the ByteString as a Byte[].
   */
  public byte[] getBytes() {
    return bytes;
  }

  /**
   * Return the hash-code for this ByteString object.
   */

  public int hashCode() {
    // Each unsigned byte is shifted left by 0 to 3 bits, by position, and XORed in. Example: bytes
    // {0x01, 0x01} give 0x01 ^ 0x02 = 0x03. bytes must be set before hashing.
    byte[] tByteArray = getBytes();

    int iHashCode = 0;

    for (int i = 0; i != tByteArray.length; i++) {
      iHashCode ^= ((int) tByteArray[i] & 0xFF) << (i % 4);
    }

    return (iHashCode);
  }

  /**
   * Determines whether this ByteString object is the same as the given Object.
   *
   * @param obj
   *          the other object
   * @return true if object is equal to this, false otherwise.
   */
  public boolean equals(Object obj) {
    // Only ByteString instances can be equal, not other ByteStringBase subclasses; contents are
    // compared byte by byte.
    if (obj == null) {
      return (false);
    } else if (!(obj instanceof ByteString)) {
      return (false);
    } else {
      byte[] tByteArrayObj = ((ByteString) obj).getBytes();
      byte[] tByteArrayThis = getBytes();

      if (tByteArrayObj.length != tByteArrayThis.length) {
        return (false);
      } else {
        for (int i = 0; i != tByteArrayObj.length; i++) {
          if (tByteArrayObj[i] != tByteArrayThis[i]) {
            return (false);
          }
        }
      }

      return (true);
    }
  }
}
