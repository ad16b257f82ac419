/*
 * Holds a default message instance together with an encoded info string and an object array. The
 * constructor decodes a flags integer from the string's leading characters. getSyntax reads bit 0
 * (set means proto2), and isMessageSet reads bit 1.
 */
package unnamed;

public final class RawMessageInfo implements MessageInfo {
  public final MessageLite info;
  public final String stringInfo;
  public final Object[] objects;
  public final int flags;

  public RawMessageInfo(MessageLite info, String stringInfo, Object[] objects) {
    this.info = info;
    this.stringInfo = stringInfo;
    this.objects = objects;

    int position = 0;

    // The flags are read from the leading characters; every character at or above U+D800
    // carries 13 bits and is followed by another one.
    char first = stringInfo.charAt(position++);
    if (first < Character.MIN_HIGH_SURROGATE) {
      this.flags = first;
    } else {
      int result = first & 0x1fff;
      int shift = 13;
      char c;
      while ((c = stringInfo.charAt(position++)) >= Character.MIN_HIGH_SURROGATE) {
        result |= (c & 0x1fff) << shift;
        shift += 13;
      }
      // The first character below U+D800 ends the run and supplies the top bits. For example,
      // 0xE001 then 0x0002 gives 1 | (2 << 13) = 16385.
      this.flags = result | (c << shift);
    }
  }

  @Override
  public final ProtoSyntax getSyntax() {
    return (flags & 0x1) == 0x1 ? ProtoSyntax.PROTO2 : ProtoSyntax.PROTO3;
  }

  @Override
  public final boolean isMessageSet() {
    return (flags & 0x2) == 0x2;
  }

  @Override
  public final MessageLite getDefaultInstance() {
    return info;
  }

  public final Object[] getObjects() {
    return objects;
  }

  public final String getStringInfo() {
    return stringInfo;
  }
}
