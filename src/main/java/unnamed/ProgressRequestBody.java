/*
 * Wraps an OkHttp request body so each chunk bound for the network sink first reports the running
 * byte count and total length to an optional listener. Type, length and content all come from the
 * wrapped body.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {

    //实际的待包装请求体
    public RequestBody delegate;
    //进度回调接口
    public UploadProgressListener listener;
    /**
     * Read from the delegate at the start of each writeTo; a body of unknown length gives -1 by
     * OkHttp's contract, and the listener receives that.
     */
    public long contentLength;
    public long bytesWritten;


    //构造函数，赋值
    public ProgressRequestBody(RequestBody delegate, UploadProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }


    /**
     * 重写调用实际的请求体的contentType
     */
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     */
    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }


    /**
     * 重写进行写入
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        //包装完成的BufferedSink
        contentLength = contentLength();
        // The delegate writes into this buffer, and every chunk the buffer pushes down, including
        // the last one on the flush, passes through write below. For example, a 1000-byte body
        // sent as 512 and then 488 bytes reports 512/1000, then 1000/1000.
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                bytesWritten += byteCount;
                //回调，方便调用方显示
                if (listener != null) {
                    listener.onProgress(bytesWritten, contentLength);
                }
                super.write(source, byteCount);
            }
        });

        //将此包装完成的BufferedSink写入
        delegate.writeTo(bufferedSink);
        //刷新
        bufferedSink.flush();
    }

}
