/*
 * Saves downloaded bytes under a given name and MIME type into the shared Downloads area, then
 * opens a share chooser for the saved item. As a Kotlin function reference it takes the bytes,
 * name and type as its three arguments, and it gets its context from its bound receiver, a
 * UcfkViewContainer. Before API 29 it writes a file into the external Downloads folder, picking a
 * numbered name when the plain one is taken, and shares a FileProvider URI. From API 29 on it
 * inserts a MediaStore Downloads row and writes through the content resolver. Failures inside the
 * try are swallowed and Unit is returned.
 */
package app.filechooser;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import app.util5.AuthMapper;
import app.util5.CommonUtils;
import app.util5.TiffIoUtils;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import support.tasks.FileUtilsKt;

import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class DownloadSaver
extends FunctionReferenceImpl
implements Function3 {

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        byte[] arrby = (byte[]) p0;
        String fileName = (String) p1;
        String mimeType = (String) p2;
        View container = (UcfkViewContainer) this.receiver;
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT < 29) {
                Path downloads = Paths.get(Environment.getExternalStorageDirectory().getAbsolutePath(), Environment.DIRECTORY_DOWNLOADS);
                Path downloadsDir = FileUtilsKt.createDirectories(downloads);
                // A name that escapes the folder makes resolveInside throw; the outer catch
                // swallows that, so nothing is saved or shared.
                Path target = DownloadSaver.resolveInside(downloadsDir, fileName);
                if (FileUtilsKt.exists(target)) {
                    target = null;
                }
                if (target == null) {
                    // The name is taken: try numbered variants until a free one is found
                    Ia.f_2 nameParts = AuthMapper.splitQualifiedName(fileName);
                    String baseName = (String) nameParts.getFirst();
                    String extension = (String) nameParts.getSecond();
                    int index = 1;
                    do {
                        target = DownloadSaver.resolveInside(downloadsDir, baseName + " (" + index + ")" + extension);
                        index++;
                        if (FileUtilsKt.exists(target)) {
                            target = null;
                        }
                    } while (target == null);
                }
                FileUtilsKt.writeBytes(target, arrby);
                uri = CommonUtils.getUriForFile2(container.getContext(), target, container.getContext().getApplicationContext().getPackageName() + ".FileProvider");
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("title", fileName);
                contentValues.put("_display_name", fileName);
                contentValues.put("mime_type", mimeType);
                contentValues.put("_size", Integer.valueOf(arrby.length));
                contentValues.put("relative_path", Environment.DIRECTORY_DOWNLOADS);
                uri = container.getContext().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                // A null row URI, or a null output stream below, ends the call without sharing
                // anything.
                if (uri == null) {
                    return Unit.INSTANCE;
                }
                OutputStream stream = container.getContext().getContentResolver().openOutputStream(uri);
                if (stream == null) {
                    return Unit.INSTANCE;
                }
                try {
                    stream.write(arrby);
                }
                catch (Throwable writeError) {
                    // On a write error the stream and the error are passed to closeSuppressed, and
                    // then the error is rethrown so that it reaches the outer catch.
                    try {
                        throw writeError;
                    }
                    catch (Throwable rethrown) {
                        TiffIoUtils.closeSuppressed(stream, writeError);
                        throw rethrown;
                    }
                }
                stream.close();
            }
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType(mimeType);
            container.getContext().startActivity(Intent.createChooser(intent, null));
        }
        catch (Throwable ignored) {
            // Saving or sharing failures are ignored
        }
        return Unit.INSTANCE;
    }

    /**
     * Normalizes both paths so ".." segments are resolved before the prefix check. For example,
     * "../x" inside the Downloads folder normalizes to a sibling of that folder and is rejected,
     * and so is "." because it resolves to the folder itself.
     */
    private static Path resolveInside(Path dir, String name) {
        Path base = dir.toAbsolutePath().normalize();
        Path resolved = base.resolve(name).normalize();
        if (!resolved.startsWith(base) || resolved.equals(base)) {
            throw new IllegalArgumentException("File name leaves the download folder");
        }
        return resolved;
    }

    public DownloadSaver(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        super(arity, receiver, owner, name, signature, flags);
    }
}
