/*
 * Collects unrelated static helpers: finding the first matching entry of a directory, formatting
 * elapsed time, unpacking credentials from an authorization state, building a certificate session
 * from infrastructure managers, merging two strings character by character, loading or inserting a
 * contractor record, turning bytes into non-repeating readable characters, and wrapping an output
 * stream in a compressor when configuration asks for it. No state is shared between them. Only
 * requisitesOf builds on another helper here, unwrapResult.
 */
package app.util5;

import app.callback.NoWhenBranchException;
import app.checkout.AuthStatus;
import app.checkout.Authorized;
import app.checkout.Unauthorized;
import app.common.util.AppUtils;
import app.common.util.AuthConstants;
import app.common.util.CollectionUtils;
import app.core.InfrastructureManagers;
import android.app.Credentials;
import android.app.TokenAndPhone;
import app.file.upload.TaskHandler;
import app.model2.EdoContractorStatus;
import app.workflow4.ConnectionCallback;
import app.workflow4.Contractor;
import app.workflow4.ContractorDao;
import crl.cache.CallbackPredicate;
import drm.certificate.CertificateSession;
import app.text.CharListUtils;
import config.ConfigKeys;
import config.ConfigReader;
import compression.CompressedOutputStream;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Stream;
import kotlin.jvm.internal.Intrinsics;

public abstract class MiscUtils {
    /**
     * Returns the first directory entry the predicate accepts, or null when none matches; any
     * failure, including a path that cannot be listed, is swallowed and also yields null.
     */
    public static final Path findFirstEntry(Path path) {
        try {
            Stream<Path> list = Files.list(path);
            Path path2;
            try {
                path2 = (Path) list.filter(new CallbackPredicate(2, new TaskHandler(18))).findFirst().orElse(null);
            } catch (Throwable thrown) {
                AppUtils.closeResource(list, thrown);
                throw thrown;
            }
            AppUtils.closeResource(list, null);
            return path2;
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Truncates to whole seconds and adds an hours field only from 60 minutes on: 3_725_000 ms
     * gives 3725 s, so 62 min and 5 s, printed "1:02:05", while 65_000 ms gives "1:05".
     */
    public static final String formatDuration(long millis) {
        long totalSeconds = millis / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60;
        if (minutes >= 60) {
            String format = String.format("%d:%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(minutes / 60), Long.valueOf(minutes % 60), Long.valueOf(seconds)}, 3));
            return format;
        }
        String format2 = String.format("%d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)}, 2));
        return format2;
    }

    /**
     * Authorized yields its credentials and the Unauthorized singleton yields null; any other
     * AuthStatus subtype throws NoWhenBranchException, so a new subtype needs its own branch here.
     */
    public static final Credentials unwrapResult(AuthStatus authStatus) {
        Intrinsics.checkNotNullParameter(authStatus, "<this>");
        if (authStatus instanceof Authorized) {
            return ((Authorized) authStatus).credentials;
        }
        if (authStatus.equals(Unauthorized.DEFAULT_INSTANCE)) {
            return null;
        }
        throw new NoWhenBranchException();
    }

    /** The requisites of whoever is authorized; null when no one is or nothing is known yet. */
    public static final TokenAndPhone requisitesOf(AuthStatus authStatus) {
        // Unlike unwrapResult, a null status is accepted here and yields null.
        Credentials credentials = authStatus == null ? null : unwrapResult(authStatus);
        return credentials == null ? null : credentials.requisites;
    }

    public static final CertificateSession buildSessionState(InfrastructureManagers infrastructureManagers) {
        Intrinsics.checkNotNullParameter(infrastructureManagers, "<this>");
        return new CertificateSession(infrastructureManagers.certificate, infrastructureManagers.error, infrastructureManagers.run);
    }

    /**
     * first must be as long as second or exactly one character longer, otherwise
     * IllegalArgumentException; characters alternate starting with first, so "ace" and "bd" give
     * "abcde".
     */
    public static String interleave(String first, String second) {
        int diff = first.length() - second.length();
        if (diff < 0 || diff > 1) {
            throw new IllegalArgumentException("Invalid input received");
        }
        StringBuilder sb = new StringBuilder(first.length() + second.length());
        int i = 0;
        while (i < first.length()) {
            sb.append(first.charAt(i));
            if (second.length() > i) {
                sb.append(second.charAt(i));
            }
            i++;
        }
        return sb.toString();
    }

    /**
     * Returns the stored contractor when present; otherwise builds one with UNRELATED status and
     * empty optional fields, writes it inside a database transaction and returns that same
     * instance.
     */
    public static final Contractor getOrCreateContractor(String contractorId, ContractorDao contractorDao) {
        Intrinsics.checkNotNullParameter(contractorDao, "<this>");
        Intrinsics.checkNotNullParameter(contractorId, "contractorId");
        Contractor contractor = contractorDao.getContractor(contractorId);
        if (contractor != null) {
            return contractor;
        }
        Contractor contractor2 = new Contractor(contractorId, EdoContractorStatus.UNRELATED, null, null, null, null, null, null, null, null, AuthConstants.INSTANCE);
        MapValueExtractorsKt.performTransaction(contractorDao.database, false, true, new ConnectionCallback(contractorDao, contractor2, 1));
        return contractor2;
    }

    /**
     * Each byte picks a character by its unsigned value modulo the remaining pool size, and that
     * character is removed, so the output has one character per byte and none repeats. Two zero
     * bytes give "AB", because after 'A' is removed 'B' sits at index 0. A 58th byte finds the
     * pool empty and the remainder by zero throws ArithmeticException.
     */
    public static final String encodeUnambiguous(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "<this>");
        ArrayList alphabet = new ArrayList<>(57);
        CharListUtils.collectChars("ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789", alphabet);
        ArrayList arrayList = new ArrayList(bytes.length);
        for (byte b : bytes) {
            Character character = (Character) alphabet.remove(Integer.remainderUnsigned(b & 255, (byte) alphabet.size() & 255));
            arrayList.add(character);
        }
        return new String(CollectionUtils.toCharArray(arrayList));
    }

    /**
     * A stream count of at most 1, the default -1 included, returns the given stream itself;
     * otherwise block size is capped at 32, so a configured 64 becomes 32.
     */
    public static OutputStream createEncodingStream(OutputStream outputStream, ConfigReader configReader) {
        int threadCount = configReader.readInt(ConfigKeys.STREAM_COUNT, null, -1);
        if (threadCount <= 1) {
            return outputStream;
        }
        int readInt = configReader.readInt(ConfigKeys.BLOCK_SIZE, null, 1);
        int min = Math.min(readInt, 32);
        int windowBits = configReader.readInt(ConfigKeys.WINDOW_BITS, null, 8);
        int level = configReader.readInt(ConfigKeys.LEVEL, null, 1);
        return new CompressedOutputStream(outputStream, threadCount, min, windowBits, level);
    }
}
