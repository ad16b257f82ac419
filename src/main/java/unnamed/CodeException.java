/*
 * Checked throwable that carries an integer error code, read back through getCode.
 */
package unnamed;

public class CodeException extends Throwable {
    public CodeException(int code) {
        this.code = code;
    }
    public int code;
    public int getCode() {
        return code;
    }
}
