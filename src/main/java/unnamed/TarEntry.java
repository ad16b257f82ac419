/*
 * Holds one tar archive entry read from a header block: its name, size, link flag and extended
 * flag. parseHeader walks the header field by field from offset 0, keeping only the name, size and
 * link flag, then uses the magic bytes at offset 257 to choose between reading the extended flag
 * and joining a 155-byte prefix onto the name. Equality and hashing both use the name alone.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

public class TarEntry {
  public String name = "";

  public boolean isExtended;

  public long size;

  public byte linkFlag;

  public File file;

  public TarEntry() {
    String user = System.getProperty("user.name", "");

    if (user.length() > 31)
      user = user.substring(0, 31);

    this.file = null;
  }

  /**
   * Encodes magic as ASCII and compares it with the header region; because ignoreCase is false,
   * any difference in length also fails.
   */
  public static boolean matchesMagic(String magic, byte[] header, int offset, int length) {
    byte[] magicBytes;

    try {
      magicBytes = magic.getBytes("ASCII");
    } catch (UnsupportedEncodingException e) {
      throw new RuntimeException(e);
    }
    return regionMatches(magicBytes, 0, magicBytes.length, header, offset, length, false);
  }

  /**
   * Compares the first min(otherLength, len) bytes; unequal lengths fail unless ignoreCase is set,
   * in which case the longer side's extra bytes must all be zero. E.g. otherLength 4 and len 6
   * with ignoreCase pass only if other[ooffset+4] and other[ooffset+5] are 0.
   */
  public static boolean regionMatches(byte[] me, int toffset, int otherLength, byte[] other, int ooffset, int len, boolean ignoreCase) {
    int minLen = (otherLength < len) ? otherLength : len;
    for (int i = 0; i < minLen; ++i) {
      if (me[toffset + i] != other[ooffset + i])
        return false;
    }
    if (otherLength == len)
      return true;
    if (!ignoreCase)
      return false;
    if (otherLength > len) {
      for (int i = len; i < otherLength; ++i) {
        if (me[toffset + i] != 0)
          return false;
      }
    } else {
      for (int i = otherLength; i < len; ++i) {
        if (other[ooffset + i] != 0)
          return false;
      }
    }
    return true;
  }

  public TarEntry(byte[] headerBuf, ArchiveEncoding encoding) throws IOException {
    this();
    readEntry(headerBuf, encoding);
  }

  public boolean equals(Object it) {
    // Requires the exact class, so a subclass instance is never equal; this matches hashCode,
    // which also uses only the name.
    return (it != null && TarEntry.class == it.getClass() && nameEquals((TarEntry) it));
  }

  public int hashCode() {
    return getName().hashCode();
  }

  public static String normalizeFileName(String fileName, boolean preserveLeadingSlashes) {
    // E.g. on Windows "C:\dir\a.txt" loses its drive letter, has backslashes turned into slashes,
    // and becomes "dir/a.txt" once leading slashes are stripped; a bare "C:" is too short and
    // stays.
    String osname = System.getProperty("os.name").toLowerCase(Locale.ENGLISH);
    if (osname != null) {
      if (osname.startsWith("windows")) {
        if (fileName.length() > 2) {
          char ch1 = fileName.charAt(0);
          char ch2 = fileName.charAt(1);
          if (ch2 == ':' && ((ch1 >= 'a' && ch1 <= 'z') || (ch1 >= 'A' && ch1 <= 'Z')))
            fileName = fileName.substring(2);
        }
      } else if (osname.contains("netware")) {
        // On NetWare everything up to and including the first colon is dropped.
        int colon = fileName.indexOf(':');
        if (colon != -1)
          fileName = fileName.substring(colon + 1);
      }
    }
    fileName = fileName.replace(File.separatorChar, '/');
    while (!preserveLeadingSlashes && fileName.startsWith("/"))
      fileName = fileName.substring(1);
    return fileName;
  }

  public void setDevMajor(int devNo) {
    if (devNo < 0)
      throw new IllegalArgumentException("Major device number is out of range: " + devNo);
  }

  public boolean isExtended() {
    return this.isExtended;
  }

  public boolean isGNULongName() {
    return (this.linkFlag == 76);
  }

  public boolean isGNUSparse() {
    return (this.linkFlag == 83);
  }

  public boolean isGNULongLinkName() {
    return (this.linkFlag == 75);
  }

  public void setModTime(long modTime) {
    long ModtimeInSeconds = modTime / 1000L;
  }

  public long getSize() {
    return this.size;
  }

  public String getName() {
    return this.name.toString();
  }

  public boolean isDirectory() {
    if (this.file != null)
      return this.file.isDirectory();

    // Without a file, the link flag decides first, then a trailing slash on the name.
    if (this.linkFlag == 53)
      return true;

    if (getName().endsWith("/"))
      return true;

    return false;
  }

  public final int detectFormat(byte[] header) {
    // Both checks read six bytes from offset 257; they yield format code 2 or 3, and anything else
    // yields 0.
    if (matchesMagic("ustar ", header, 257, 6))
      return 2;
    if (matchesMagic("ustar\000", header, 257, 6))
      return 3;
    return 0;
  }

  public void readEntry(byte[] header, ArchiveEncoding encoding) throws IOException {
    this.parseHeader(header, encoding, false);
  }

  public void setName(String name) {
    // Only setName normalizes; names read by parseHeader are stored as found.
    this.name = normalizeFileName(name, false);
  }

  public void setGroupName(String groupName) {
    /* empty method */
  }

  public void setGroupId(long groupId) {
    /* empty method */
  }

  public void setUserName(String userName) {
    /* empty method */
  }

  public void setUserId(long userId) {
    /* empty method */
  }

  public void setLinkName(String linkName) {
    /* empty method */
  }

  public void setSize(long size) {
    // Rejects negative sizes; zero is allowed.
    if (size < 0L)
      throw new IllegalArgumentException("Size is out of range: " + size);

    this.size = size;
  }

  public void setDevMinor(int devNo) {
    if (devNo < 0)
      throw new IllegalArgumentException("Minor device number is out of range: " + devNo);
  }

  public boolean isPaxHeader() {
    return (this.linkFlag == 120 || this.linkFlag == 88);
  }

  public boolean nameEquals(TarEntry archiveEntry) {
    return (archiveEntry != null && getName().equals(archiveEntry.getName()));
  }

  public final void parseHeader(byte[] header, ArchiveEncoding encoding, boolean oldStyle) throws IOException {
    // Fields are consumed in fixed widths, so after each read the offset must advance by exactly
    // that width; after the two 8-byte fields that end the run it reaches 345.
    int offset = 0;
    if (oldStyle) {
      this.name = TarUtils.readAsciiString(header, offset, 100);
    } else {
      this.name = TarUtils.readString(header, offset, 100, encoding);
    }

    offset += 100;
    // Read only to step past the field; the value is discarded, as for every read below whose
    // result is not assigned.
    TarUtils.readOctal(header, offset, 8);
    offset += 8;
    TarUtils.readOctal(header, offset, 8);
    offset += 8;
    TarUtils.readOctal(header, offset, 8);
    offset += 8;
    this.size = TarUtils.readOctal(header, offset, 12);
    offset += 12;
    TarUtils.readOctal(header, offset, 12);
    offset += 12;
    // checksum field is not read
    offset += 8;
    // One byte at offset 156, which isDirectory, isPaxHeader and the GNU checks compare against.
    this.linkFlag = header[offset++];
    if (oldStyle) {
      TarUtils.readAsciiString(header, offset, 100);
    } else {
      TarUtils.readString(header, offset, 100, encoding);
    }

    offset += 100;
    TarUtils.readAsciiString(header, offset, 6);
    offset += 6;
    TarUtils.readAsciiString(header, offset, 2);
    offset += 2;
    if (oldStyle) {
      TarUtils.readAsciiString(header, offset, 32);
    } else {
      TarUtils.readString(header, offset, 32, encoding);
    }

    offset += 32;
    if (oldStyle) {
      TarUtils.readAsciiString(header, offset, 32);
    } else {
      TarUtils.readString(header, offset, 32, encoding);
    }

    offset += 32;
    TarUtils.readOctal(header, offset, 8);
    offset += 8;
    TarUtils.readOctal(header, offset, 8);
    offset += 8;
    // Checks the magic at offset 257 regardless of the current offset.
    int type = detectFormat(header);
    if (type == 2) {
      // the extended flag sits at a fixed position in this format
      offset = 482;
      // Byte 482 holds the flag; the 12 bytes after it are skipped.
      this.isExtended = TarUtils.readBoolean(header, offset);
      ++offset;
      TarUtils.skipField(header, offset, 12);
    } else {
      String prefix = null;
      if (oldStyle) {
        prefix = TarUtils.readAsciiString(header, offset, 155);
      } else {
        prefix = TarUtils.readString(header, offset, 155, encoding);
      }
      // The trailing slash is added before the prefix is joined, e.g. prefix "a" and directory
      // name "b" give "a/b/".
      if (isDirectory() && !this.name.endsWith("/"))
        this.name += "/";
      // An empty prefix leaves the name unchanged.
      if (prefix.length() > 0)
        this.name = prefix + "/" + this.name;
    }
  }
}
