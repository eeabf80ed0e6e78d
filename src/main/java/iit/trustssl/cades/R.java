package iit.trustssl.cades;

public final class R {
}
