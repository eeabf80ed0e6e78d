package iit.trustssl.connect;

public final class R {
}
