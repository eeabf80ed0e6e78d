package auth.recovery

import cardstack.CardStackView
import app.checkout.AuthStatus
import app.data.LoadKind
import app.filecache.FileReferenceCleanupRef
import app.filecache.ReferencedFileStore
import app.folder.FolderFragment
import app.guide.browsing.GuideBrowsingFragment
import idpoint.impl_window.common.common.PresentationContextHost
import app.json.toJsonString
import app.logout.LogoutView
import app.pager.PagerView
import app.selection.GuideBrowsingViewModelFactory
import app.callback.DependencyContainer
import app.util5.DataUtils
import app.util5.MiscUtils
import app.util5.MiscUtils.unwrapResult
import java.nio.file.Path
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.io.path.ExperimentalPathApi
import kotlin.io.path.deleteRecursively
import kotlin.io.path.writeText

/**
 * Deferred action that runs the work selected by [kind] against the captured [target].
 */
class BackgroundTask(@JvmField val kind: Int, @JvmField val target: Any?) : () -> Any?, app.request.Action {
    @OptIn(ExperimentalPathApi::class)
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Kinds 0 and 2 to 5 differ only in target type; the callback gets null when status is
            // null or unwrapResult yields null.
            val pair = target as SessionHandle
            pair.provider.update(
                (pair.authManager.authStatus as AuthStatus?)?.let(::unwrapResult)?.requisites
            )
            Unit
        }

        1 -> {
            val pair = target as PasswordRecoveryJob
            // Unlike the token kinds, the slot receives the whole unwrapped result, not only its
            // token.
            pair.processor.setCredentials((pair.authorizationManager.authStatus as AuthStatus?)?.let(::unwrapResult))
            Unit
        }

        2 -> {
            val pair = target as ResourceJob
            pair.dispatcher.update(
                (pair.authorizationManager.authStatus as AuthStatus?)?.let(::unwrapResult)?.requisites
            )
            Unit
        }

        3 -> {
            val pair = target as SecondaryResourceJob
            pair.dispatcher.update(
                (pair.authorizationManager.authStatus as AuthStatus?)?.let(::unwrapResult)?.requisites
            )
            Unit
        }

        4 -> {
            val pair = target as AuthSession
            pair.provider.update(
                (pair.authorizationManager.authStatus as AuthStatus?)?.let(::unwrapResult)?.requisites
            )
            Unit
        }

        5 -> {
            val pair = target as PasswordRecoverySession
            pair.provider.update(
                (pair.authorizationManager.authStatus as AuthStatus?)?.let(::unwrapResult)?.requisites
            )
            Unit
        }

        6 -> {
            val pair = target as CardStackView
            // The delayed task has run: the scroll that waited for layout goes on.
            pair.scheduler = null
            pair.applyPendingScroll()
            Unit
        }

        7 -> {
            val pair = target as LogoutView
            DataUtils.logout(pair)
            Unit
        }

        8 -> {
            val pair = target as FolderFragment
            if (pair.C()) {
                pair.getViewModel().loadWorkflows(LoadKind.SUBLOAD)
            }
            Unit
        }

        9 -> {
            val pair = target as ReferencedFileStore
            // The cleanup subscription is closed and nulled first, so a second run skips it.
            // deleteRecursively throws on a failed delete, which stops the loop and leaves later
            // directories in place.
            pair.subscription?.close()
            pair.subscription = null
            for (entry in pair.references) {
                (entry as FileReferenceCleanupRef).path.deleteRecursively()
            }
            Unit
        }

        10 -> {
            val pair = target as DependencyContainer
            // Close the delegate once and snapshot the store under the lock; nothing is written if it was already closed
            val persistedState: Map<String, Any?>? = (pair.lock as ReentrantLock).withLock {
                val delegate = pair.delegate as AutoCloseable? ?: return@withLock null
                delegate.close()
                pair.delegate = null
                (pair.store as Map<String, Any?>).toMap()
            }
            if (persistedState != null) {
                // The write runs outside the lock, and any failure is passed on to the caller; the
                // delegate stays closed and the store is not written again.
                runCatching {
                    (pair.source as Path).writeText(
                        persistedState.toJsonString(),
                        Charsets.UTF_8
                    )
                }.getOrThrow()
            }
            Unit
        }

        11 -> {
            val pair = target as PagerView
            // With a null pageModel the safe-call assignment skips getCurrentPage() entirely.
            pair.pageModel?.page = pair.getCurrentPage()
            Unit
        }

        else -> {
            val pair = target as GuideBrowsingFragment
            val context = pair.requireActivity().application as PresentationContextHost
            val appComponent = context.appComponent
            // The fallback applies when arguments is null or has no such key.
            val guideIdentifier = pair.arguments?.getString("guide_identifier") ?: "licence-agreement"
            GuideBrowsingViewModelFactory(
                appComponent,
                guideIdentifier,
                1
            )
        }
    }
}
