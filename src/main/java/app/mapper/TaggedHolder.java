package app.mapper;

import android.content.Context;
import android.graphics.Canvas;
import android.view.WindowInsetsAnimation;

import androidx.core.graphics.Insets;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.room.BaseRoomConnectionManager;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteDriver;
import androidx.work.Operation;
import androidx.work.impl.model.PreferenceDao_Impl;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.WorkDatabase_Impl;

import com.google.common.util.concurrent.ListenableFuture;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.IOException;

import pdf.render.AnnotationRenderer;
import kotlin.jvm.internal.Intrinsics;

/**
 * One class behind several interfaces. kind records which constructor built the holder: 0
 * database, 2 no-arg, 3 bounds, 5 document, 7 configuration, or any value from the three-argument
 * form (6: a list differ's executor and item callback). Each interface method casts first and
 * second to what a particular constructor stored, so calling it on another kind fails with
 * ClassCastException. The work (operation state, PDF page, Room connection) is done by the
 * libraries' own classes: WorkManager, pdfbox-android and Room.
 */
public final class TaggedHolder implements Operation, SQLiteDriver {
    // Selects which role this holder plays; set by the constructors
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * The caller picks kind and must supply first and second of the types the methods it will use
     * cast them to.
     */
    public TaggedHolder(Object arg1, int kind, Object arg2) {
        super();
        this.kind = kind;
        this.first = arg1;
        this.second = arg2;
    }

    public TaggedHolder(WorkDatabase_Impl database) {
        super();
        this.kind = 0;
        this.first = database;
        this.second = new PreferenceDao_Impl(database);
    }

    public TaggedHolder(PDDocument document) {
        super();
        this.kind = 5;
        this.first = document;
        this.second = new AnnotationRenderer(document);
    }

    public TaggedHolder() {
        super();
        this.kind = 2;
        this.first = new MutableLiveData<Operation.State>();
        this.second = SettableFuture.<Operation.State.SUCCESS>create();
        // The initial state goes through dispatchEvent before construction finishes, so the holder
        // never exists without it.
        this.dispatchEvent(Operation.IN_PROGRESS);
    }

    /**
     * The argument order is reversed against the fields: first is actual and second is
     * configuration, which is what d relies on.
     */
    public TaggedHolder(BaseRoomConnectionManager configuration, SQLiteDriver actual) {
        super();
        this.kind = 7;
        Intrinsics.checkNotNullParameter(actual, "actual");
        this.second = configuration;
        this.first = actual;
    }

    public TaggedHolder(WindowInsetsAnimation.Bounds bounds) {
        super();
        this.kind = 3;
        this.first = Insets.toCompatInsets(bounds.getLowerBound());
        this.second = Insets.toCompatInsets(bounds.getUpperBound());
    }

    /**
     * Every state goes to first. Only SUCCESS and FAILURE states also reach the future, as its
     * value or as its exception. Any other state leaves the future untouched.
     */
    public void dispatchEvent(Operation.State state) {
        ((MutableLiveData<Operation.State>) this.first).postValue(state);
        boolean succeeded = state instanceof Operation.State.SUCCESS;
        SettableFuture<Operation.State.SUCCESS> future = (SettableFuture<Operation.State.SUCCESS>) this.second;
        if (succeeded) {
            future.set((Operation.State.SUCCESS) state);
            return;
        }
        if (state instanceof Operation.State.FAILURE) {
            future.setException(((Operation.State.FAILURE) state).getThrowable());
        }
    }

    @Override
    public LiveData<Operation.State> getState() {
        return (LiveData<Operation.State>) this.first;
    }

    @Override
    public ListenableFuture<Operation.State.SUCCESS> getResult() {
        return (ListenableFuture<Operation.State.SUCCESS>) this.second;
    }

    /**
     * Draws the annotations of page pageIndex (zero-based) over canvas, scaled by scaleX and
     * scaleY; the page's rotation is applied as well. Hidden annotations are skipped and a missing
     * appearance is built from the document held in first.
     */
    public void drawPage(int pageIndex, Canvas canvas, float scaleX, float scaleY) throws IOException {
        ((AnnotationRenderer) this.second).drawPage(pageIndex, canvas, scaleX, scaleY);
    }

    /**
     * Opens fileName through the actual driver in first. The Room connection manager in second
     * wraps its own driver and resolves, locks and configures each connection it opens (its
     * wrapper is not reachable from outside Room), so nothing is repeated here.
     */
    @Override
    public SQLiteConnection open(String fileName) {
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        return ((SQLiteDriver) this.first).open(fileName);
    }

    /** {@link #open} under its short name. */
    public SQLiteConnection d(String fileName) {
        return open(fileName);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 3: {
                return "Bounds{lower=" + (Insets) this.first + " upper=" + (Insets) this.second + "}";
            }
            default: {
                return super.toString();
            }
        }
    }
}
