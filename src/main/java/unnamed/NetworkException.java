/*
 * Converts arbitrary exceptions into a NetworkException that carries an integer error code.
 * ErrorCode assigns numbers to failure kinds. mapException picks a kind from the exception's
 * runtime type, handing SocketException subclasses to mapSocketException. wrap returns an existing
 * NetworkException unchanged; otherwise it copies the localized message, keeps the original in the
 * cause field and stores the mapped code.
 */
package unnamed;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

public class NetworkException extends Exception {

    /**
     * Numeric codes are not contiguous; for example 2 and 12 have no constant.
     */
    public enum ErrorCode {
        NETWORK_ERROR(1, "网络错误"),
        REQUEST_ERROR(3, "Request非法错误"),
        CALLBACK_ERROR(10, "回调过程中发生异常"),
        SOCKET_TIMEOUT(11, "请求超时"),
        IO_EXCEPTION(13, "IO异常"),
        MALFORMED_URL(14, "URL协议、格式或者路径错误"),
        CONNECT_EXCEPTION(15, "连接异常"),
        BIND_EXCEPTION(16, "绑定失败"),
        NO_ROUTE_TO_HOST_EXCEPTION(17, "无路由到主机"),
        PORT_UNREACHABLE_EXCEPTION(18, "端口不可达"),
        SOCKET_EXCEPTION(19, "Socket异常"),
        UNKNOWN_HOST_EXCEPTION(20, "DNS解析错误"),
        SSL_EXCEPTION(21, "SSL/TLS错误"),
        SSL_HANDSHAKE_EXCEPTION(22, "HTTPS握手失败"),
        CERTIFICATE_EXCEPTION(23, "SSL证书验证失败"),
        CERT_PATH_VALIDATOR_EXCEPTION(24, "SSL根证书验证失败");

        public final int code;

        ErrorCode(int code, String msg) {
            this.code = code;
        }

        public static int codeOf(ErrorCode e) {
            return e.code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Stays at 1 (NETWORK_ERROR) unless wrap assigns a mapped code.
     */
    public int errorCode = ErrorCode.codeOf(ErrorCode.NETWORK_ERROR);

    /**
     * Holds the wrapped exception; it is not passed to the superclass constructor.
     */
    public Exception cause;

    public NetworkException(String msg) {
        super(msg);
    }

    /**
     * Checks the more specific SocketException subclasses first, with SOCKET_EXCEPTION (19) as the
     * fallback.
     */
    public static ErrorCode mapSocketException(SocketException e) {
        if (e instanceof ConnectException) {
            return ErrorCode.CONNECT_EXCEPTION;
        }
        if (e instanceof BindException) {
            return ErrorCode.BIND_EXCEPTION;
        }
        if (e instanceof NoRouteToHostException) {
            return ErrorCode.NO_ROUTE_TO_HOST_EXCEPTION;
        }
        if (e instanceof PortUnreachableException) {
            return ErrorCode.PORT_UNREACHABLE_EXCEPTION;
        }
        return ErrorCode.SOCKET_EXCEPTION;
    }

    /**
     * Order matters because SSLException, SocketException, UnknownHostException and
     * MalformedURLException are all IOExceptions and must be matched before the generic
     * IOException branch. SSLHandshakeException is likewise tested inside the SSLException branch.
     * For example, a ConnectException reaches the SocketException branch and yields 15. A null
     * argument fails every instanceof test and yields NETWORK_ERROR.
     */
    public static ErrorCode mapException(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return ErrorCode.SOCKET_TIMEOUT;
        }
        if (e instanceof UnknownHostException) {
            return ErrorCode.UNKNOWN_HOST_EXCEPTION;
        }
        if (e instanceof CertificateException) {
            return ErrorCode.CERTIFICATE_EXCEPTION;
        }
        if (e instanceof CertPathValidatorException) {
            return ErrorCode.CERT_PATH_VALIDATOR_EXCEPTION;
        }
        if (e instanceof SSLException) {
            if (e instanceof SSLHandshakeException) {
                return ErrorCode.SSL_HANDSHAKE_EXCEPTION;
            }
            return ErrorCode.SSL_EXCEPTION;
        }
        if (e instanceof SocketException) {
            return mapSocketException((SocketException) e);
        }
        if (e instanceof MalformedURLException) {
            return ErrorCode.MALFORMED_URL;
        }
        if (e instanceof IOException) {
            return ErrorCode.IO_EXCEPTION;
        }
        return ErrorCode.NETWORK_ERROR;
    }

    /**
     * A null argument produces the message "unknown exception", a null cause and code 1.
     */
    public static NetworkException wrap(Exception ne) {
        if (ne instanceof NetworkException) {
            return (NetworkException) ne;
        }
        NetworkException exception = new NetworkException(
                ne == null ? "unknown exception" : ne.getLocalizedMessage()
        );
        exception.cause = ne;
        exception.errorCode = mapException(ne).getCode();
        return exception;
    }
}
