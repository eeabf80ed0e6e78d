package tasks;

import app.common.util.CollectionUtils;
import app.data.LogLevel;
import app.data.SensorSource;
import app.util5.ParcelAndBundleUtils;
import authorization.ui.ImageUtils;
import cert.chain.CertChainBuilder;
import crypto.x509.X509Object;
import kotlin.Unit;
import request.CardBinder;
import request.Callback;

import java.util.ArrayList;

/**
 * Receives a download started by certificate chain building: kind 0 the issuer certificate loaded
 * from the AIA locations, kind 1 the CRL loaded from the CRL distribution points (null when the
 * download failed). The result is handled on the builder's work queue. A result whose task is no
 * longer the builder's current one, or that comes after the build ended, is dropped. Once neither
 * download is pending, building goes on from the last certificate of the chain.
 */
public final class AuthSession implements Callback {
    public final CertChainBuilder builder;
    public final Ya.t_2 taskRef;
    public final int kind;

    public AuthSession(CertChainBuilder builder, Ya.t_2 taskRef, int kind) {
        this.builder = builder;
        this.taskRef = taskRef;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        ImageUtils.collectAsCloseable((SensorSource) this.builder.workQueue, () -> {
            onLoaded(value);
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }

    private void onLoaded(Object value) {
        CertChainBuilder builder = this.builder;
        if (builder.closed) {
            return;
        }
        CardBinder log = (CardBinder) builder.log;
        if (this.kind == 0) {
            if (builder.authTask != this.taskRef.j) {
                return;
            }
            builder.authTask = null;
            if (value == null) {
                log.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(
                        "Chain building: не удалось загрузить сертификат издателя из AIA"));
                builder.finish(false);
                return;
            }
            ((ArrayList) builder.chainCerts).add((X509Object) value);
        } else {
            if (builder.crlTask != this.taskRef.j) {
                return;
            }
            builder.crlTask = null;
            if (value == null) {
                log.invoke(LogLevel.ERROR, ParcelAndBundleUtils.describeValue(
                        "Chain building: не удалось загрузить CRL-файл из CRLDP"));
                builder.finish(false);
                return;
            }
            ((ArrayList) builder.crls).add(value);
        }
        if (builder.authTask == null && builder.crlTask == null) {
            builder.buildChain((X509Object) CollectionUtils.last((ArrayList) builder.chainCerts));
        }
    }
}
