/*
 * Parses one name=value pair from a character buffer, between the cursor position and its upper
 * bound. Parsing stops at any of the given separator characters, and the cursor is moved past what
 * was consumed. A value may be double-quoted, and inside quotes a backslash escapes the next
 * character, so a quoted separator does not end the value. Whitespace around the value and one
 * pair of enclosing quotes are removed, but inner escapes are kept; createNameValue builds the
 * result.
 */
package unnamed;

public class HeaderParser {

    public static final HeaderParser INSTANCE = new HeaderParser();

    /**
     * A null separator array matches nothing, so parsing then runs to the upper bound.
     */
    public static boolean containsChar(char ch, final char[] chs) {
        if (chs != null) {
            for (int i = 0; i < chs.length; i++) {
                if (ch == chs[i]) return true;
            }
        }
        return false;
    }

    /**
     * 解析 name=value 形式的键值对
     *
     * @param buffer chars buffer
     * @param cursor parser cursor
     * @param seos   separators
     * @return 解析出的键值对
     */
    public NameValuePair parseNameValue(final CharBuffer buffer, final ParserCursor cursor, final char[] seos) {
        if (buffer == null) {
            throw new IllegalArgumentException("Char array buffer may not be null");
        }
        if (cursor == null) {
            throw new IllegalArgumentException("Parser cursor may not be null");
        }

        boolean terminated = false;

        // index2 marks where the name starts while index1 scans forward.
        int index1 = cursor.getPos();
        int index2 = cursor.getPos();
        int indexTo = cursor.getUpperBound();

        while (index1 < indexTo) {
            final char ch = buffer.charAt(index1);
            // 以等号或终止符结尾
            if (ch == '=') {
                break;
            }
            if (containsChar(ch, seos)) {
                terminated = true;
                break;
            }
            index1++;
        }

        final String name;
        // With no '=' or separator before the bound, the whole rest becomes a name with a null
        // value; for example, "secure" yields ("secure", null).
        if (index1 == indexTo) {
            name = buffer.substringTrimmed(index2, indexTo);
            terminated = true;
        } else {
            name = buffer.substringTrimmed(index2, index1);
            // 跳过等号
            index1++;
        }
        // Reached when a separator comes before any '=', or at the bound. The pair gets a null
        // value and the cursor is set to index1 as it stands.
        if (terminated) {
            cursor.updatePos(index1);
            return createNameValue(name, null);
        }

        // 值从等号之后开始
        index2 = index1;
        boolean qouted = false;
        boolean escaped = false;
        while (index1 < indexTo) {
            final char ch = buffer.charAt(index1);
            // A quote flips the quoted state unless it is escaped. For b="x;y"; c=1 with ';' as
            // separator, the value is x;y and the cursor ends just after the second ';'.
            if (ch == '"' && !escaped) qouted = !qouted;
            if (!qouted && !escaped && containsChar(ch, seos)) {
                terminated = true;
                break;
            }
            // A backslash escapes only inside quotes, and only for the next character.
            if (!escaped && qouted && ch == '\\') {
                escaped = true;
            } else {
                escaped = false;
            }
            index1++;
        }
        int index3 = index1;

        while (index2 < index3 && (TokenUtils.isWhitespace(buffer.charAt(index2)))) {
            index2++;
        }
        while (index3 > index2 && (TokenUtils.isWhitespace(buffer.charAt(index3 - 1)))) {
            index3--;
        }

        // Requires at least two characters, so a lone '"' is not stripped into an empty range with
        // crossed indexes.
        if ((index3 - index2 >= 2) && (buffer.charAt(index2) == '"') && (buffer.charAt(index3 - 1) == '"')) {
            index2++;
            index3--;
        }

        final String value = buffer.substring(index2, index3);
        // Steps over the separator that ended the value so the next call starts at the next pair.
        cursor.updatePos(terminated ? index1 + 1 : index1);
        return createNameValue(name, value);
    }

    public NameValuePair createNameValue(final String name, final String value) {
        return new NameValuePair(name, value);
    }

}
