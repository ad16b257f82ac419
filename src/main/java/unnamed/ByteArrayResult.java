/*
 * Exposes a response as raw bytes: getBytes returns whatever the inherited parse() produces.
 */
package unnamed;

public  class ByteArrayResult extends  ResponseParser<byte[]>{

    @Override
    public byte[] getBytes() {
        return parse();
    }

}
