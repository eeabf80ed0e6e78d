package app.download;

import http2.HttpRequest;
import iit.trustssl.connect.http.HTTP;
import iit.trustssl.connect.http.HTTPKt;

import java.nio.file.Path;

/**
 * Tells the HTTP transport where the body of a download's response goes. A successful (2xx)
 * response is received into the task's file: appended when the transfer resumes at a non-zero
 * offset (the request asked for a range), written from the start otherwise. Any other response
 * keeps its body in a buffer, so the error it describes can be reported. kind tells the
 * transfer managers' writers apart.
 */
public final class DownloadFileWriter implements request.Callback {
    public final Path file;
    public final int offset;
    public final HttpRequest request;
    public final int kind;

    public DownloadFileWriter(Path file, int offset, HttpRequest request, int kind) {
        this.file = file;
        this.offset = offset;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        HTTP.ResponseHeader header = (HTTP.ResponseHeader) value;
        int code = header.getLine().getCode();
        if (code < 200 || code > 299) {
            return HTTPKt.getDataBodyReceive(header.getHeaders());
        }
        return HTTPKt.getFileBodyReceive(header.getHeaders(), file, offset > 0);
    }
}
