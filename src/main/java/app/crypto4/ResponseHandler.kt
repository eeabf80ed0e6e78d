/*
 * Turns a response from a request into a typed success or failure result and passes it to a
 * callback, choosing both the mapping and the callback type by an integer kind fixed at
 * construction. One ResponseHandler object serves as a plain function of one argument, so the same
 * class can be handed to many request calls. Most kinds call mapResultDefault, mapTypedResult or
 * mapApiResult and forward the result unchanged. A few kinds rewrite failures first: they turn 403
 * or not-found into success, narrow HTTP errors to an unexpected error, or report some document
 * types as unsupported.
 */
package app.crypto4

import app.util4.DateFormats as Api
import app.util4.DocumentUtilsKt
import window.ReferenceAdapter
import app.auth.AuthCallbacks
import request.Callback as AuthResultCallback
import request.Callback as ResultCallback
import app.chain.ContinuationDispatcher
import app.context.CombineOperation
import app.data.Failure
import app.data.Success
import request.Callback as EdoDocumentCallback
import app.callbacks3.EdoDocumentFlowAdapter
import app.callbacks3.EdoDocumentFlowWrapper
import app.callbacks3.IdPointGuideDataMapper
import request.Callback as EdoFlowCallback
import util.NotFoundError
import util.ErrorDetail as RequestError
import util.HttpError
import util.UnexpectedResponseError as UnexpectedError
import util.UnknownError
import app.gateway.request.UnsupportedDocumentError
import app.google.GoogleToken
import app.request2.Answer
import app.request2.IssuingSubstep as Response
import request.Callback as RegistrationCallback
import app.room.ResponseMapper
import request.Callback as ProcessResultHandler
import request.Callback as ResultHandler
import request.Callback as StartRegistration
import request.Callback as CreateEdoStep
import app.ui.util.mapApiResult
import app.ui.util.mapResultDefault
import app.ui.util.mapTypedResult
import app.util5.AppUtils3
import app.util5.TaskUtils
import app.util.EdoDocumentStageUtils
import app.util5.createDefaultConfig
// Maps a raw response to a typed result and hands it to the callback selected by [kind].
class ResponseHandler(private val kind: Int, private val callback: Function1<*, *>) : (Any?) -> Unit {
    /**
     * Each branch casts both the value and the stored callback with `as`, so a handler built with
     * a kind that doesn't match its callback or its input fails with ClassCastException only when
     * it is invoked.
     */
    override operator fun invoke(value: Any?) {
        when (this.kind) {
            0 -> {
                // mapCatching keeps a failed Result as it is and wraps a token into a pair tagged
                // "google"; an exception thrown inside the lambda would also end up as a failure.
                val result = (value as Result<GoogleToken>).mapCatching { Pair(it.token, "google") }
                (this.callback as RegistrationCallback).invoke(result)
            }
            // Kinds 1, 5, 6, 12 and 15 differ only in the callback type they cast to; all use
            // mapResultDefault with no second argument.
            1 -> (this.callback as RegistrationCallback).invoke(mapResultDefault<Any>(value as Response, null))
            2 -> (this.callback as ResultCallback).invoke(mapTypedResult<Any>(value as Response, ResponseMapper(3), null))
            3 -> {
                val result = mapResultDefault<Any>(value as Response, null)
                val resultCallback = this.callback as AuthResultCallback
                // Only a failure whose error equals HttpError(403) is replaced, by Success(Unit);
                // every other success or failure goes through untouched.
                when (result) {
                    is Success<*, *> -> resultCallback.invoke(result)
                    // a 403 status counts as success
                    is Failure<*, *> -> if (result.error != HttpError(403)) resultCallback.invoke(result) else resultCallback.invoke(Success<Any?, Throwable>(Unit))
                }
            }
            // Failures are narrowed here: a Success is rewrapped with the same value, and the
            // error is kept only when it is an HttpError that AppUtils3.isServerError accepts or
            // is neither NotFoundError nor an HttpError.
            4 -> (this.callback as RegistrationCallback).invoke(mapTypedResult<Any>(value as Response, ResponseMapper(11), null).let {
                when (it) {
                    is Success<*, *> -> Success<Any?, Throwable>(it.value)
                    is Failure<*, *> -> {
                        val error = it.error as RequestError
                        // NotFoundError is checked before the HttpError test, so it always becomes
                        // UnexpectedError.INSTANCE whatever its type.
                        if (error == NotFoundError) {
                            Failure<Any?, Throwable>(UnexpectedError.INSTANCE)
                        } else if (error is HttpError) {
                            // An HttpError whose status code isServerError rejects is hidden
                            // behind UnexpectedError.INSTANCE rather than passed on with its code.
                            if (!AppUtils3.isServerError(error.statusCode)) {
                                Failure<Any?, Throwable>(UnexpectedError.INSTANCE)
                            } else {
                                // A server error keeps its original HttpError, so the callback
                                // still sees the status code.
                                Failure<Any?, Throwable>(it.error)
                            }
                        } else {
                            Failure<Any?, Throwable>(it.error)
                        }
                    }
                    else -> it
                }
            })
            5 -> (this.callback as ContinuationDispatcher).invoke(mapResultDefault<Any>(value as Response, null))
            6 -> (this.callback as (Any?) -> Any?).invoke(mapResultDefault<Any>(value as Response, null))
            // The success value is cast to String, so an empty string reaches the callback as
            // Success(null) while any other text is passed as is.
            7 -> (this.callback as CreateEdoStep).invoke(mapTypedResult<Any>(value as Response, ResponseMapper(9), TaskUtils.createBuffer()).let {
                when (it) {
                    // an empty string is passed on as null
                    is Success<*, *> -> Success<Any?, Throwable>(if ((it.value as String).isNotEmpty()) it.value else null)
                    is Failure<*, *> -> Failure<Any?, Throwable>(it.error)
                    else -> it
                }
            })
            8 -> (this.callback as CreateEdoStep).invoke(mapResultDefault<Any>(value as Response, TaskUtils.createBuffer()))
            9 -> (this.callback as CreateEdoStep).invoke(mapTypedResult<Any>(value as Response, IdPointGuideDataMapper.instance, null))
            10 -> (this.callback as ResultCallback).invoke(mapTypedResult<Any>(value as Response, ResponseMapper(16), null))
            11 -> (this.callback as ProcessResultHandler).invoke(mapTypedResult<Any>(value as Response, AuthCallbacks(23), CombineOperation(5)))
            12 -> (this.callback as CreateEdoStep).invoke(mapResultDefault<Any>(value as Response, null))
            13 -> {
                // This check compares by identity (===), unlike the == used for kind 4, and turns
                // only the NotFoundError object into Success(null).
                val result = mapTypedResult<Any>(value as Response, ResponseMapper(17), null).let {
                    when (it) {
                        is Success<*, *> -> Success<Any?, Throwable>(it.value)
                        // not found is reported as an empty success
                        is Failure<*, *> -> if (it.error === NotFoundError) Success<Any?, Throwable>(null) else Failure<Any?, Throwable>(it.error)
                        else -> it
                    }
                }
                (this.callback as CreateEdoStep).invoke(result)
            }
            // Kinds 11 and 14 build the same result with AuthCallbacks(23) and CombineOperation(5)
            // and differ only in the callback cast.
            14 -> (this.callback as ResultHandler).invoke(mapTypedResult<Any>(value as Response, AuthCallbacks(23), CombineOperation(5)))
            15 -> (this.callback as CreateEdoStep).invoke(mapResultDefault<Any>(value as Response, null))
            16 -> (this.callback as CreateEdoStep).invoke(mapTypedResult<Any>(value as Response, ResponseMapper(21), TaskUtils.createBuffer()))
            // Kinds 17, 18, 19 and 25 have identical bodies: createDefaultConfig() as mapper and a
            // fresh TaskUtils.createBuffer() each time.
            17 -> (this.callback as CreateEdoStep).invoke(mapTypedResult<Any>(value as Response, createDefaultConfig(), TaskUtils.createBuffer()))
            18 -> (this.callback as CreateEdoStep).invoke(mapTypedResult<Any>(value as Response, createDefaultConfig(), TaskUtils.createBuffer()))
            19 -> (this.callback as CreateEdoStep).invoke(mapTypedResult<Any>(value as Response, createDefaultConfig(), TaskUtils.createBuffer()))
            20 -> (this.callback as CreateEdoStep).invoke(mapTypedResult<Any>(value as Response, AuthCallbacks(22), null))
            21 -> (this.callback as CreateEdoStep).invoke(mapTypedResult<Any>(value as Response, ResponseMapper(20), TaskUtils.createBuffer()))
            22 -> (this.callback as CreateEdoStep).invoke(mapTypedResult<Any>(value as Response, ResponseMapper(18), TaskUtils.createBuffer()))
            23 -> (this.callback as CreateEdoStep).invoke(mapTypedResult<Any>(value as Response, ResponseMapper(19), TaskUtils.createBuffer()))
            24 -> (this.callback as ResultCallback).invoke(mapTypedResult<Any>(value as Response, AuthCallbacks(21), null))
            25 -> (this.callback as CreateEdoStep).invoke(mapTypedResult<Any>(value as Response, createDefaultConfig(), TaskUtils.createBuffer()))
            // Kinds 26 to 28 and the default branch use mapApiResult instead of mapTypedResult.
            26 -> (this.callback as EdoFlowCallback).invoke(mapApiResult<Any>(value as Response, EdoDocumentFlowAdapter.EDO_DOCUMENT_FLOW, null))
            27 -> (this.callback as EdoDocumentCallback).invoke(mapApiResult<Any>(value as Response, AuthCallbacks(28), null))
            // The third argument is a ReferenceAdapter pointing at mapEdoDocumentError in
            // DocumentUtilsKt, built fresh on each invocation.
            28 -> (this.callback as StartRegistration).invoke(mapApiResult<Any>(value as Response, ResponseMapper(27), ReferenceAdapter(2, Api.INSTANCE, DocumentUtilsKt::class.java, "mapEdoDocumentError", "mapEdoDocumentError(ILjava/lang/Object;)Ljava/lang/Object;", 1, 28)))
            else -> {
                // Every kind outside 0 to 28, negative ones included, falls into this branch.
                val result = mapApiResult<Any>(value as Response, EdoDocumentFlowWrapper.EDO_DOCUMENT_FLOW, null)
                val documentCallback = this.callback as EdoDocumentCallback
                when (result) {
                    is Success<*, *> -> documentCallback.invoke(Success<Any?, Throwable>(result.value))
                    is Failure<*, *> -> {
                        val error = result.error
                        // a successful response with an unformalized document type is reported as unsupported
                        if (error == UnknownError && value is Answer) {
                            val code = value.code
                            // The check is inclusive, so codes 200 and 299 qualify; for example
                            // code 200 with documentType "B2B_UNFORMALIZED" goes on, while code
                            // 404 with that type keeps UnknownError.
                            if (code in 200..299) {
                                val data = value.data
                                // The documentType is read from the answer data up to twice, once
                                // for each accepted value.
                                if (EdoDocumentStageUtils.getString("documentType", data) == "B2B_UNFORMALIZED" || EdoDocumentStageUtils.getString("documentType", data) == "B2B_UNFORMALIZED_SIGN") {
                                    // The return stops the callback from being invoked a second
                                    // time with the original error.
                                    documentCallback.invoke(Failure<Any?, Throwable>(UnsupportedDocumentError))
                                    return
                                }
                            }
                        }
                        // Any failure not turned into UnsupportedDocumentError reaches the
                        // callback with its original error.
                        documentCallback.invoke(Failure<Any?, Throwable>(error))
                    }
                }
            }
        }
    }
}
