package iit.trustssl.x509

/**
 * Информация о публичном ключе.
 * @property algorithm – алгоритм ключа.
 * @property hashAlgorithm – алгоритм, используемый при подписи ключа.
 * @property paramset – набор параметров ключа в виде OID.
 */
public data class X509PublicKeyInfo(
        val algorithm: String,
        val hashAlgorithm: String,
        val paramset: String
)
