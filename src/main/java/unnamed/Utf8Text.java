/*
 * Encodes its text as UTF-8 bytes, with type 1 and the byte count narrowed to a byte.
 */
package unnamed;

public final class Utf8Text extends Encodable {
  public final String text;
  public Utf8Text(String text) {
    this.text = text;
  }

  @Override
  public void encode() throws Exception {
    type = 1;
    bytes = text.getBytes("UTF-8");
    length = (byte) bytes.length;
  }
}
