package combainsteps

import app.signing.state.SigningOutcome

/** The user goes on to the issue of the certificate to sign with. */
data object ProceedCommand : SigningOutcome

/** The user retries loading the documents that failed. */
data object RetryDocumentsCommand : SigningOutcome

/** The user retries loading the chain of the workflow that failed. */
data object RetryChainCommand : SigningOutcome

/** The user has viewed the documents and signs them. */
data object ViewDocumentsCommand : SigningOutcome

/** The user retries the signing that failed. */
data object RetrySigningCommand : SigningOutcome

/** The user completes the finished workflow. */
data object CompleteCommand : SigningOutcome
