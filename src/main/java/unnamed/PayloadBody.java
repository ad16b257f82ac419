/*
 * Keeps HTTP header lines as ordered name-value pairs, parses raw "Name: value" lines into them,
 * looks values up by name and writes the block back out under a start line.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The header lines of an HTTP message, in order.
 */
public class PayloadBody {

    /**
     * Repeated names are all kept in insertion order, which lets get() return the last one.
     */
    public final List<String[]> headers = new ArrayList<>();

    public void add(String name, String value) {
        headers.add(new String[]{name, value});
    }

    /**
     * Takes a "Name: value" line; a line without a colon is ignored.
     */
    public void appendLine(String line) {
        if (line == null) {
            return;
        }
        int colon = line.indexOf(':');
        // colon <= 0 also drops lines that start with a colon, since they would give an empty
        // name; e.g. "Host: a:b" splits at the first colon into Host and a:b.
        if (colon <= 0) {
            return;
        }
        add(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
    }

    /**
     * The last value of the header, by case-insensitive name, or null.
     */
    public String get(String name) {
        String value = null;
        for (String[] header : headers) {
            if (header[0].equalsIgnoreCase(name)) {
                value = header[1];
            }
        }
        return value;
    }

    /**
     * The first line, the headers and the blank line that ends them, each ending in CRLF.
     */
    public String serialize(String firstLine) {
        StringBuilder sb = new StringBuilder();
        sb.append(firstLine).append("\r\n");
        for (String[] header : headers) {
            sb.append(header[0]).append(": ").append(header[1]).append("\r\n");
        }
        // The extra CRLF ends the header block; e.g. "GET / HTTP/1.1" with one Host header gives
        // three CRLF-ended lines, the last one empty.
        return sb.append("\r\n").toString();
    }
}
