/*
 * Holds one queued HTTP request with its callback, the connection once started, and a cancellation
 * action that close runs. Tasks compare and hash by request and callback only.
 */
package app.download3;

import kotlin.jvm.internal.Intrinsics;

import java.net.HttpURLConnection;

import app.file.upload.SessionTask;
import http2.HttpRequest;
import request.Callback;

public final class RequestTask implements AutoCloseable {

    public final HttpRequest input;

    public final Callback completion;

    public HttpURLConnection connection;

    public SessionTask cancellation;

    public RequestTask(HttpRequest httpRequest, Callback callback) {
        this.input = httpRequest;
        this.completion = callback;
    }

    @Override
    public final void close() {
        // Null until sendRequest assigns it; before that, close does nothing.
        SessionTask sessionTask = cancellation;
        if (sessionTask != null) {
            sessionTask.invoke();
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestTask)) {
            return false;
        }
        RequestTask requestTask = (RequestTask) obj;
        HttpRequest httpRequest = requestTask.input;
        if (!Intrinsics.areEqual(input, httpRequest)) {
            return false;
        }
        return Intrinsics.areEqual(completion, requestTask.completion);
    }

    @Override
    public final int hashCode() {
        // Dereferences both fields, unlike the null-safe equals. Example: input hash 2 and
        // completion hash 5 give 2*31 + 5 = 67.
        return completion.hashCode() + (input.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Task(input=" + input + ", completion=" + completion + ")";
    }
}
