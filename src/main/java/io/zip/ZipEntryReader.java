/*
 * Streams file bytes from a list of paths into a CardBinder sink, reusing one 4 MiB buffer for all
 * reads. Mode 0 opens each path as a zip archive and forwards the data of each entry that
 * ClientUtils.isNonSignatureEntry accepts; any other mode forwards the raw bytes of each existing
 * file and moves on when one fails. Each chunk is passed as the shared buffer plus the count of
 * valid bytes, so the sink must use or copy it before returning, because the next read overwrites
 * it. An empty list produces no output.
 */
package io.zip;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import request.CardBinder;

import app.util5.ClientUtils;
import app.util5.TiffIoUtils;

import support.tasks.FileUtilsKt;

import java.io.BufferedInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZipEntryReader implements request.Callback
{
    public final int mode;
    /**
     * Raw list read as Path elements; anything else fails with ClassCastException when reached.
     */
    public final ArrayList paths;

    public ZipEntryReader(final ArrayList regions, final int dummy)
    {
        mode = dummy;
        paths = regions;
    }

    @Override
    public final Object invoke(final Object it_p)
    {
        try
        {
            switch(this.mode)
            {
                case 0:
                {
                    Intrinsics.checkNotNullParameter((CardBinder)it_p, "it");
                    final ArrayList regions = paths;
                    // 1024 * 1024 * 4 = 4,194,304 bytes, also used as the BufferedInputStream
                    // size.
                    byte[] buffer = new byte[1024 * 1024 * 4];
                    final Iterator iterator = regions.iterator();
                    while(iterator.hasNext())
                    {
                        final ZipInputStream stream = new ZipInputStream(new BufferedInputStream(Files.newInputStream((Path)iterator.next()), buffer.length));
                        try
                        {
                            while(true)
                            {
                                // getNextEntry positions the stream at the next entry's data and
                                // returns null after the last one, ending this archive.
                                final ZipEntry entry = stream.getNextEntry();
                                if(entry != null)
                                {
                                    // Rejected entries are not read; the next getNextEntry call
                                    // skips over their data.
                                    if(ClientUtils.isNonSignatureEntry(entry))
                                    {
                                        while(true)
                                        {
                                            final Integer n = Integer.valueOf(stream.read(buffer));
                                            // On a zip stream, -1 marks the end of the current
                                            // entry, not of the archive.
                                            if(n.intValue() < 0)
                                            {
                                                break;
                                            }
                                            ((CardBinder)it_p).invoke(buffer, n);
                                        }
                                    }
                                }
                                else
                                {
                                    break;
                                }
                            }
                        }
                        catch(final Throwable throwable)
                        {
                            // Rethrows after closing the stream, with any close failure attached
                            // to the original; an error in mode 0 stops the whole run, with
                            // earlier files already delivered.
                            try
                            {
                                throw throwable;
                            }
                            finally
                            {
                                TiffIoUtils.closeSuppressed(stream, throwable);
                            }
                        }
                        stream.close();
                    }
                    // Reached only when every archive was read without error.
                    return Unit.INSTANCE;
                }
                default:
                {
                    Intrinsics.checkNotNullParameter((CardBinder)it_p, "it");
                    final ArrayList regions = paths;
                    byte[] buffer = new byte[1024 * 1024 * 4];
                    final Iterator iterator = regions.iterator();
                    // This outer loop runs once: the inner loop drains the iterator, then break
                    // exits.
                    while(true)
                    {
                        while(iterator.hasNext())
                        {
                            final Path path = (Path)iterator.next();
                            // Paths that FileUtilsKt.exists rejects are skipped without opening.
                            if(FileUtilsKt.exists(path))
                            {
                                // failures while opening, reading or closing a file are ignored
                                try
                                {
                                    // Exceptions from the sink are caught by the same handler, and
                                    // a file that fails partway has already delivered its earlier
                                    // chunks.
                                    final BufferedInputStream stream = new BufferedInputStream(Files.newInputStream(path), buffer.length);
                                    try
                                    {
                                        while(true)
                                        {
                                            final Integer n = Integer.valueOf(stream.read(buffer));
                                            if(n.intValue() < 0)
                                            {
                                                break;
                                            }
                                            ((CardBinder)it_p).invoke(buffer, n);
                                        }
                                    }
                                    catch(final Throwable throwable)
                                    {
                                        try
                                        {
                                            throw throwable;
                                        }
                                        finally
                                        {
                                            TiffIoUtils.closeSuppressed(stream, throwable);
                                        }
                                    }
                                    stream.close();
                                }
                                catch(final Throwable ignored)
                                {
                                }
                            }
                            else
                            {
                                continue;
                            }
                        }
                        break;
                    }
                    return Unit.INSTANCE;
                }
            }
        }
        catch(final Throwable thrown)
        {
            // Throwables escaping either mode, including checked IOException, leave unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        throw (T)thrown;
    }
}
