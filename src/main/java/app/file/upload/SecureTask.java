/*
 * Holds one request to send: the HttpRequest, optional credentials and the completion callback,
 * which alone define equality, hashing and toString. It also carries session, request and handle
 * fields that are assigned later, and close() runs handle when one is set.
 */
package app.file.upload;

import app.coroutine.Intrinsics;

import app.preview2.PreviewSource;

import http2.HttpRequest;

import iit.trustssl.connect.http.HTTPRequest;

import request.Callback;

public final class SecureTask implements AutoCloseable {
    public final HttpRequest input;
    public final SecureTransportCredentials credentials;
    public final Callback completion;
    /**
     * These three mutable fields are left out of equals and hashCode, so a task keeps the same
     * identity while they change.
     */
    public PreviewSource session;
    public HTTPRequest request;
    public kotlin.jvm.functions.Function0 handle;

    public SecureTask(HttpRequest httpRequest, SecureTransportCredentials secureTransportCredentials, Callback callback) {
        this.input = httpRequest;
        this.credentials = secureTransportCredentials;
        this.completion = callback;
    }

    /**
     * Does nothing while handle is null. Closing before a handle is assigned has no effect; once
     * RequestManager has set it, running it cancels the request.
     */
    public final void close() {
        kotlin.jvm.functions.Function0 cancel = this.handle;
        if (cancel != null) {
            cancel.invoke();
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SecureTask)) {
            return false;
        }
        SecureTask secureTask = (SecureTask) obj;
        return Intrinsics.areEqual(this.input, secureTask.input) && Intrinsics.areEqual(this.credentials, secureTask.credentials) && Intrinsics.areEqual(this.completion, secureTask.completion);
    }

    public final int hashCode() {
        // Computes ((input*31 + credentials-or-0)*31) + completion; for example, hashes 1, null
        // and 2 give (31+0)*31+2 = 963. input and completion are dereferenced directly, so both
        // must be non-null.
        int hashCode = this.input.hashCode() * 31;
        SecureTransportCredentials secureTransportCredentials = this.credentials;
        return this.completion.hashCode() + ((hashCode + (secureTransportCredentials == null ? 0 : secureTransportCredentials.hashCode())) * 31);
    }

    public final String toString() {
        return "Task(input=" + this.input + ", credentials=" + this.credentials + ", completion=" + this.completion + ")";
    }
}
