package app.ebs

/**
 * Runs once the EBS (biometric) view may be shown, that is after its permissions were asked for.
 */
typealias ObneVanCompletion = () -> Any?
