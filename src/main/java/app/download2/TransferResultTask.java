/*
 * Processes the Result of one transfer for a FileDownload, running as a queued task on the
 * worker's dispatcher. Both kinds look up the current download through the holder, ignore the
 * result unless that download's transferHandle is the very transfer in transferRef, and then clear
 * it. For a Success, status code and payload decide: onComplete accepting a policy schedules a
 * retry, an API error finishes the item, and otherwise Content-Range picks the next uploadChunk
 * offset or finishes with success. Kind 0 also restarts on 404 and forwards the ETag; the other
 * kind keeps a retry-slot counter and sends no ETag. A Failure is retried when cancelled and the
 * worker is running, and otherwise finishes the item.
 */
package app.download2;

import app.coroutine.ResultHolder;
import app.common.util.CollectionUtils;
import app.data.Failure;
import app.data.Result;
import app.data.Success;
import app.dispatch.TypefaceCompatBase;
import app.installer.MultiTypeHolder;
import app.util4.CommonUtils;
import app.util4.DateFormats;
import app.util5.AppUtils3;
import app.callback.NoWhenBranchException;
import http2.CancelReason;
import http2.HttpResponse;
import http2.NetworkError;
import request.Action;
import util.ErrorDetail;
import util.Signature2;
import util.PasswordState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class TransferResultTask implements Action {
    /**
     * 0 selects the branch that reads properties[1], special-cases 404 and forwards the ETag. Any
     * other value reads properties[2] and updates retryCounts.
     */
    public final int kind;
    /**
     * Holds the transfer this result belongs to. It is compared by identity with the download's
     * transferHandle.
     */
    public final ResultHolder transferRef;
    public final Result result;
    public final UploadManager worker;
    public final FileDownload download;
    public final MultiTypeHolder handle;

    public TransferResultTask(ResultHolder transferRef, Result result, UploadManager worker, FileDownload download, MultiTypeHolder handle, int kind) {
        this.kind = kind;
        this.transferRef = transferRef;
        this.result = result;
        this.worker = worker;
        this.download = download;
        this.handle = handle;
    }

    @Override
    public Object invoke() {
        FileDownload download = this.download;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MultiTypeHolder handle = this.handle;
        switch (kind) {
            case 0:
                eb.c_2 property = UploadManager.properties[1];
                // A null lookup means no download is bound to the holder any more, so the result
                // is dropped and Unit returned.
                FileDownload current = (FileDownload) handle.getReferenceValue(property);

                if (current != null) {
                    AutoCloseable transferHandle = current.transferHandle;
                    Object transferValue = transferRef.value;

                    // An unfilled transferRef throws UninitializedPropertyAccessException naming
                    // transfer; the throw null after it is never reached.
                    if (transferValue == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("transfer");
                        throw null;
                    }
                    // Identity check: a result from an older transfer that a newer one has
                    // replaced is ignored. Only the matching result clears transferHandle, so a
                    // follow-up transfer can be started.
                    if (transferHandle == (AutoCloseable) transferValue) {
                        current.transferHandle = null;
                    }
                    else {
                        return unit;
                    }

                    if (result instanceof Success) {
                        HttpResponse response = (HttpResponse) ((Success) result).value;
                        worker.getClass();
                        if (current.transferHandle == null) {
                            AutoCloseable pendingHandle = current.pendingHandle;
                        }

                        Object payload = TypefaceCompatBase.deserializeObject(response.data);
                        int statusCode = response.statusCode;
                        // A null policy means neither status nor payload carries one, so
                        // onComplete is not consulted and no retry comes from it.
                        PasswordState policy = AppUtils3.toPasswordState(statusCode, payload);
                        boolean retryFlag = false;
                        if (policy != null) {
                            retryFlag = (Boolean) worker.onComplete.invoke(policy);
                        }

                        if (retryFlag) {
                            // A policy that onComplete accepts with true schedules a retry in
                            // place of any further handling.
                            worker.scheduleRetry(current);
                        }
                        else if (statusCode == 404) {
                            worker.uploadChunk(current, 0, null);
                        }
                        else {
                            DateFormats dateFormats = DateFormats.INSTANCE;
                            ErrorDetail error = AppUtils3.toApiError(statusCode, payload);
                            // Any other API error ends the download with a Failure carrying that
                            // error.
                            if (error != null) {
                                Failure result = new Failure(error);
                                worker.finishItem(current, result);
                            }
                            else {
                                Map headers = response.headers;
                                String header = "Content-Range";
                                Intrinsics.checkNotNullParameter(headers, "<this>");
                                // Only the first Content-Range value is parsed. A missing header
                                // or a null first value leaves parsed null.
                                List value = (List) headers.get(header);
                                String text;
                                http.ContentRange parsed;
                                if (value != null) {
                                    text = (String) CollectionUtils.first(value);
                                    if (text != null) {
                                        parsed = CommonUtils.parseByteRangeHeader(text);
                                    } else {
                                        parsed = null;
                                    }
                                } else {
                                    parsed = null;
                                }

                                // Without a parsed Content-Range the response is taken as
                                // complete, and the download finishes with Success(Unit).
                                if (parsed == null) {
                                    Result result = new Success(unit);
                                    worker.finishItem(current, result);
                                }
                                else {
                                    List ranges = parsed.ranges;
                                    Integer offset;
                                    if (ranges != null) {
                                        kotlin.Pair firstRange1 = (kotlin.Pair) CollectionUtils.first(ranges);
                                        kotlin.Pair firstRange2;
                                        if (firstRange1 != null) {
                                            Integer start = (Integer) firstRange1.getFirst();
                                            // Only a first range starting exactly at 0 is used.
                                            // For example, (0, 1023) yields offset 1023, while
                                            // (512, 1023) or a null start yields null; no ranges
                                            // at all also yields null.
                                            if (start == null || start != 0) {
                                                firstRange2 = null;
                                            }
                                            else {
                                                firstRange2 = firstRange1;
                                            }
                                        }
                                        else {
                                            firstRange2 = null;
                                        }
                                        if (firstRange2 != null) {
                                            offset = (Integer) firstRange2.getSecond();
                                        }
                                        else {
                                            offset = null;
                                        }
                                    }
                                    else {
                                        offset = null;
                                    }

                                    String value1 = "ETag";
                                    List value2 = (List) headers.get(value1);
                                    String first;
                                    if (value2 != null) {
                                        first = (String) CollectionUtils.first(value2);
                                    }
                                    else {
                                        first = null;
                                    }

                                    // Continuing needs both values: offset 1023 with ETag "abc"
                                    // calls uploadChunk(current, 1024, "abc"). If either value is
                                    // missing, the upload restarts at 0 without an ETag.
                                    if (offset != null && first != null) {
                                        int nextOffset = offset.intValue() + 1;
                                        worker.uploadChunk(current, nextOffset, first);
                                    }
                                    else {
                                        worker.uploadChunk(current, 0, null);
                                    }
                                }
                            }
                        }
                    }
                    else {
                        if (!(result instanceof Failure)) {
                            // Any Result other than Success or Failure throws
                            // NoWhenBranchException.
                            throw new NoWhenBranchException();
                        }
                        
                        Failure failure = (Failure) result;
                        // A cancelled transfer (CancelReason) is retried only while the worker is
                        // running; otherwise nothing happens. Any other failure must be a
                        // NetworkError, or the cast throws, and ends the download.
                        if (Intrinsics.areEqual(failure.value, CancelReason.INSTANCE)) {
                            download.getClass();
                            if (worker.running) {
                                worker.scheduleRetry(current);
                            }
                        }
                        else {
                            NetworkError error = (NetworkError) failure.value;
                            Signature2 errorWrapper = new Signature2(error);
                            Failure result = new Failure(errorWrapper);
                            worker.finishItem(current, result);
                        }
                    }
                }
                break;
            default:
                eb.c_2 property2 = UploadManager.properties[2];
                // This kind reads the download through properties[2]; the identity check that
                // follows works as in the first kind.
                FileDownload current2 = (FileDownload) handle.getReferenceValue(property2);

                if (current2 != null) {
                    AutoCloseable transferHandle = current2.transferHandle;
                    Object transferValue = transferRef.value;

                    if (transferValue == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("transfer");
                        throw null;
                    }
                    if (transferHandle == (AutoCloseable) transferValue) {
                        current2.transferHandle = null;
                    }
                    else {
                        return unit;
                    }

                    if (result instanceof Success) {
                        HttpResponse response = (HttpResponse) ((Success) result).value;
                        worker.getClass();
                        AutoCloseable activeHandle = current2.transferHandle;
                        if (activeHandle == null) {
                            activeHandle = current2.pendingHandle;
                        }

                        Object payload = TypefaceCompatBase.deserializeObject(response.data);
                        int statusCode = response.statusCode;
                        // Same mapping as the first kind, but with no 404 case: a 404 goes through
                        // toApiError like any other status.
                        PasswordState policy = AppUtils3.toPasswordState(response.statusCode, payload);
                        boolean retryFlag = false;
                        if (policy != null) {
                            retryFlag = (Boolean) worker.onComplete.invoke(policy);
                        }

                        if (retryFlag) {
                            worker.scheduleRetry(current2);
                        }
                        else {
                            DateFormats dateFormats = DateFormats.INSTANCE;
                            ErrorDetail error = AppUtils3.toApiError(statusCode, payload);
                            Integer[] counts = current2.retryCounts;
                            int index;
                            if (error != null) {
                                // On an API error the current slot is counted and the index reset.
                                // With retryIndex 2 and counts[2] = 0, counts[2] becomes 1 and
                                // retryIndex becomes 0; at index 0 the slot is just zeroed. The
                                // download then finishes with the error.
                                index = current2.retryIndex;
                                if (index <= 0) {
                                    counts[index] = 0;
                                }
                                else {
                                    counts[index] = counts[index].intValue() + 1;
                                    current2.retryIndex = 0;
                                }

                                Failure result = new Failure(error);
                                worker.finishItem(current2, result);
                            }
                            else {
                                // Move the retry slot depending on the counts recorded so far
                                index = current2.retryIndex;
                                // Trace for a fresh download (index 2, all counts 0): counts[2]
                                // drops to -1 and counts[3] is 0, below 2, so counts[2] is reset
                                // and retryIndex becomes 3. Successive successes walk the index up
                                // to 5, where the slot is only zeroed. The else-if branch runs
                                // only when the next slot holds at least 2 and the current one has
                                // fallen to -4 or below.
                                if (index >= 5) {
                                    counts[index] = 0;
                                }
                                else {
                                    // A positive count is cleared before the decrement, so in that
                                    // case the slot ends at -1.
                                    if ((counts[index]).intValue() > 0) {
                                        counts[current2.retryIndex] = 0;
                                    }

                                    int slot = current2.retryIndex;
                                    counts[slot] = counts[slot].intValue() - 1;
                                    if ((counts[current2.retryIndex + 1]).intValue() < 2) {
                                        counts[current2.retryIndex] = 0;
                                        current2.retryIndex += 1;
                                    }
                                    else if (counts[current2.retryIndex].intValue() <= -4) {
                                        counts[current2.retryIndex] = 0;
                                        ++current2.retryIndex;
                                        counts[current2.retryIndex] = counts[current2.retryIndex].intValue() - 1;
                                    }
                                }

                                Map headers = response.headers;
                                String header = "Content-Range";
                                Intrinsics.checkNotNullParameter(headers, "<this>");
                                List value = (List) headers.get(header);
                                String text;
                                http.ContentRange parsed;
                                if (value != null) {
                                    text = (String) CollectionUtils.first(value);
                                    if (text != null) {
                                        parsed = CommonUtils.parseByteRangeHeader(text);
                                    } else {
                                        parsed = null;
                                    }
                                } else {
                                    parsed = null;
                                }

                                List ranges;
                                if (parsed != null) {
                                    ranges = parsed.ranges;
                                }
                                else {
                                    ranges = null;
                                }

                                // Unlike the first kind, a parsed header with no ranges also
                                // finishes the download with Success(Unit) rather than restarting
                                // at 0.
                                if (ranges == null) {
                                    Result result = new Success(unit);
                                    worker.finishItem(current2, result);
                                }
                                else {
                                    kotlin.Pair firstRange = (kotlin.Pair) CollectionUtils.first(ranges);
                                    kotlin.Pair start;
                                    if (firstRange != null) {
                                        Object startValue = firstRange.getFirst();
                                        // Here a null start is accepted and only a start other
                                        // than 0 is rejected, so (null, 1023) gives offset 1023
                                        // where the first kind gives null.
                                        if (startValue != null
                                                && ((Integer) startValue).intValue() != 0) {
                                            start = null;
                                        }
                                        else {
                                            start = firstRange;
                                        }
                                    }
                                    else {
                                        start = null;
                                    }

                                    Integer offset = null;
                                    if (start != null) {
                                        offset = (Integer) start.getSecond();
                                    }

                                    // No ETag is passed in this kind: offset 2047 leads to
                                    // uploadChunk(current2, 2048, null), and a missing offset
                                    // restarts at 0.
                                    if (offset == null) {
                                        worker.uploadChunk(current2, 0, null);
                                    }
                                    else {
                                        worker.uploadChunk(current2, offset.intValue() + 1, null);
                                    }
                                }
                            }
                        }
                    }
                    else {
                        if (!(result instanceof Failure)) {
                            throw new NoWhenBranchException();
                        }

                        Failure failure = (Failure) result;
                        // When the worker is not running, a cancelled result leaves the download
                        // unfinished: it is neither retried nor passed to finishItem.
                        if (Intrinsics.areEqual(failure.value, CancelReason.INSTANCE)) {
                            download.getClass();
                            if (worker.running) {
                                worker.scheduleRetry(current2);
                            }
                        }
                        else {
                            NetworkError error = (NetworkError) failure.value;
                            Signature2 errorWrapper = new Signature2(error);
                            Failure result = new Failure(errorWrapper);
                            worker.finishItem(current2, result);
                        }
                    }
                }
                return unit;
        }
        return unit;
    }
}
