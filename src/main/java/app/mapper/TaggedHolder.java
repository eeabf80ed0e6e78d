package app.mapper;

import J1.w_2;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcel;
import android.view.WindowInsetsAnimation;

import androidx.lifecycle.D_2;
import androidx.work.impl.WorkDatabase_Impl;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.spi.AbstractInterruptibleChannel;
import java.util.ArrayList;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.concurrent.locks.ReentrantLock;

import app.room.B_2;
import app.room.F_2;

import u1.v_2;

/**
 * One class behind several interfaces. kind records which constructor built the holder: 0
 * database, 2 no-arg, 3 bounds, 5 document, 7 configuration, or any value from the three-argument
 * form. Each interface method casts first and second to what a particular constructor stored, so
 * calling it on another kind fails with ClassCastException.
 */
public final class TaggedHolder implements t1.o_2, androidx.work.s_2, d1.b_2, y0.b_2, Q1.a_2, Q1.d_2 {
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
        this.second = new T0.b_2(database, 3);
    }

    public TaggedHolder(S9.c_2 document) {
        super();
        this.kind = 5;
        this.first = document;
        S9.d_2 catalog = document.k();
        this.second = new S9.g_2((O9.d_2) catalog.k.Q(O9.j_2.g2), (S9.c_2) catalog.l);
    }

    public TaggedHolder() {
        super();
        this.kind = 2;
        this.first = new D_2();
        this.second = new V0.k_2();
        // The initial state goes through dispatchEvent before construction finishes, so the holder
        // never exists without it.
        this.dispatchEvent(androidx.work.s_2.g);
    }

    /**
     * The argument order is reversed against the fields: first is actual and second is
     * configuration, which is what d relies on.
     */
    public TaggedHolder(B_2 configuration, y0.b_2 actual) {
        super();
        this.kind = 7;
        Ya.k_2.e("actual", actual);
        this.second = configuration;
        this.first = actual;
    }

    public TaggedHolder(WindowInsetsAnimation.Bounds bounds) {
        super();
        this.kind = 3;
        this.first = H.c_2.d(bounds.getLowerBound());
        this.second = H.c_2.d(bounds.getUpperBound());
    }

    /**
     * Every state goes to first. Only r_2 and p_2 states also reach the future, through j and
     * through k with its field a. Any other state leaves the future untouched.
     */
    public void dispatchEvent(q9.s_2 state) {
        ((D_2) this.first).j(state);
        boolean succeeded = state instanceof androidx.work.r_2;
        V0.k_2 future = (V0.k_2) this.second;
        if (succeeded) {
            future.j((androidx.work.r_2) state);
            return;
        }
        if (state instanceof androidx.work.p_2) {
            future.k(((androidx.work.p_2) state).a);
        }
    }

    public void drawPage(int pageIndex, Canvas canvas, float scaleX, float scaleY) throws IOException {
        S9.g_2 pageTree = (S9.g_2) this.second;
        // pageIndex is zero-based, while the lookup is one-based; page 0 asks for 1.
        O9.d_2 pageDictionary = pageTree.a(pageIndex + 1, pageTree.j, 0);
        S9.g_2.e(pageDictionary);
        S9.c_2 document = pageTree.k;
        T0.n_2 resourceCache = document != null ? document.m : null;
        S9.e_2 page = new S9.e_2(pageDictionary, resourceCache);
        T9.d_2 cropBox = page.b();
        int rotation = page.e();
        canvas.scale(scaleX, scaleY);
        // Only 90, 180 and 270 get an offset taken from cropBox f() and a() before rotating. Any
        // other non-zero angle rotates with no offset.
        if (rotation != 0) {
            float translateX;
            float translateY;
            if (rotation != 90) {
                if (rotation != 180) {
                    if (rotation != 270) {
                        translateX = 0.0F;
                        translateY = 0.0F;
                    } else {
                        translateY = cropBox.f();
                        translateX = 0.0F;
                    }
                } else {
                    translateX = cropBox.f();
                    translateY = cropBox.a();
                }
            } else {
                translateX = cropBox.a();
                translateY = 0.0F;
            }
            canvas.translate(translateX, translateY);
            canvas.rotate(rotation);
        }
        ha.a_2 renderer = new ha.a_2(this, page);
        renderer.i = new Paint();
        renderer.j = canvas;
        // The matrix is the identity, so both shear branches are skipped and renderer.k becomes 1.
        float[] matrix = new float[9];
        float matrixScaleX = (float) 1.0;
        matrix[0] = matrixScaleX;
        float shear = (float) 0.0;
        matrix[1] = shear;
        matrix[3] = shear;
        matrix[4] = matrixScaleX;
        matrix[6] = shear;
        matrix[7] = shear;
        matrix[8] = 1.0F;
        if (shear != 0.0F) {
            double pow = Math.pow(matrixScaleX, 2.0);
            matrixScaleX = (float) Math.sqrt(Math.pow(matrix[1], 2.0) + pow);
        }
        renderer.k = Math.abs(matrixScaleX);
        float shearY = matrix[3];
        float matrixScaleY;
        if (shearY != 0.0F) {
            double pow = Math.pow(shearY, 2.0);
            matrixScaleY = (float) Math.sqrt(Math.pow(matrix[4], 2.0) + pow);
        } else {
            matrixScaleY = matrix[4];
        }
        Math.abs(matrixScaleY);
        renderer.j.save();
        renderer.i.setAntiAlias(true);
        // Flips the y axis: shift by cropBox.a(), mirror vertically, then move (b(), c()) to the
        // origin.
        renderer.j.translate(0.0F, cropBox.a());
        renderer.j.scale(1.0F, -1.0F);
        renderer.j.translate(-cropBox.b(), -cropBox.c());
        S9.e_2 currentPage = renderer.g;
        // renderer.g must be set before drawing; a null page throws here.
        if (currentPage == null) {
            throw new IllegalArgumentException("Page cannot be null");
        }
        renderer.e = currentPage;
        renderer.c.clear();
        Deque stateStack = renderer.c;
        T9.d_2 pageBox = currentPage.b();
        ea.b_2 graphicsState = new ea.b_2();
        graphicsState.k = new ArrayList<>(1);
        graphicsState.l = new IdentityHashMap<>();
        graphicsState.m = new ia.b_2();
        Z9.d_2 colorSpace = Z9.d_2.l;
        graphicsState.o = graphicsState.n = colorSpace.k;
        graphicsState.p = colorSpace;
        graphicsState.q = colorSpace;
        ea.c_2 textState = new ea.c_2();
        textState.j = 0.0F;
        textState.k = ea.d_2.FILL;
        graphicsState.r = textState;
        graphicsState.s = 1.0F;
        graphicsState.t = Paint.Cap.BUTT;
        graphicsState.u = Paint.Join.MITER;
        graphicsState.v = 10.0F;
        graphicsState.w = new T9.c_2();
        Y9.a_2 blendMode = Y9.c_2.a;
        graphicsState.x = 1.0;
        graphicsState.y = null;
        ArrayList clipPaths = graphicsState.k;
        float lowerLeftX = pageBox.b();
        float lowerLeftY = pageBox.c();
        float upperRightX = pageBox.d();
        float upperRightY = pageBox.e();
        // The starting clip is the page box rectangle. It lives in the single state pushed onto
        // the freshly cleared stack.
        Path path = new Path();
        path.moveTo(lowerLeftX, lowerLeftY);
        path.lineTo(upperRightX, lowerLeftY);
        path.lineTo(upperRightX, upperRightY);
        path.lineTo(lowerLeftX, upperRightY);
        path.close();
        clipPaths.add(path);
        stateStack.push(graphicsState);
        renderer.b = null;
        renderer.d = null;
        ArrayList annotations = currentPage.a().k;
        int size = annotations.size();
        int index = 0;
        while (index < size) {
            Object item = annotations.get(index);
            index++;
            fa.a_2 annotation = (fa.a_2) item;
            renderer.m = null;
            annotation.getClass();
            O9.j_2 flagsKey = O9.j_2.K0;
            O9.d_2 annotationDictionary = annotation.j;
            // && binds tighter than ||: flags 32 or 2 skip any annotation, while flag 1 skips only
            // fa.k_2 annotations.
            if (annotationDictionary.T(flagsKey, 32) || annotationDictionary.T(flagsKey, 2)
                    || annotationDictionary.T(flagsKey, 1) && annotation instanceof fa.k_2) {
                continue;
            }
            O9.b_2 optionalContent = annotationDictionary.Q(O9.j_2.T1);
            if (renderer.h(optionalContent instanceof O9.d_2 ? W9.a_2.a((O9.d_2) optionalContent) : null)) {
                continue;
            }
            ca.e_2 appearance = annotation.b();
            if (appearance == null || appearance.c() == null) {
                // A missing appearance is built from renderer.h.first cast to S9.c_2, so this
                // holder must be the kind-5 one constructed from a document.
                annotation.a((S9.c_2) renderer.h.first);
            }
            // With flag 16 on a rotated page, the annotation is drawn rotated about its
            // rectangle's (b(), e()) corner. The save/restore keeps that rotation from reaching
            // later annotations.
            if (annotationDictionary.T(flagsKey, 16) && renderer.e.e() != 0) {
                T9.d_2 rectangle = annotation.f();
                renderer.j.save();
                renderer.j.rotate(renderer.e.e(), rectangle.b(), rectangle.e());
                renderer.n(annotation);
                renderer.j.restore();
                continue;
            }
            renderer.n(annotation);
        }
        // Matches the save before the y-axis flip.
        renderer.j.restore();
    }

    @Override
    public y0.a_2 d(String fileName) {
        try {
            Ya.k_2.e("fileName", fileName);
            B_2 configuration = (B_2) this.second;
            configuration.getClass();
            // ":memory:" keeps its name unresolved and never takes the file lock.
            if (!fileName.equals(":memory:")) {
                fileName = configuration.c.a.getDatabasePath(fileName).getAbsolutePath();
                Ya.k_2.b(fileName);
            }
            // The file lock is used only when neither configuration.a nor configuration.b is set
            // and the name is not ":memory:".
            q0.a_2 locks = new q0.a_2(fileName,
                    !configuration.a && !configuration.b && !fileName.equals(":memory:"));
            ReentrantLock threadLock = locks.a;
            threadLock.lock();
            try {
                T0.c_2 fileLock = locks.b;
                if (fileLock != null) {
                    try {
                        fileLock.f();
                    } catch (Throwable e) {
                        throw new IllegalStateException("Unable to open database '" + fileName
                                + "'. Was a proper path / name used in Room's database builder?", e);
                    }
                }
                y0.a_2 connection;
                try {
                    if (configuration.b) {
                        // configuration.b stays true only while B_2.a runs, so opening a
                        // connection from inside it fails here instead of recursing.
                        throw new IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?");
                    }
                    connection = ((y0.b_2) this.first).d(fileName);
                    if (!configuration.a) {
                        try {
                            configuration.b = true;
                            B_2.a(configuration, connection);
                        } finally {
                            configuration.b = false;
                        }
                    } else {
                        // Runs only when configuration.a is already set: WRITE_AHEAD_LOGGING gets
                        // synchronous NORMAL, any other mode gets FULL.
                        if (configuration.c.g == F_2.WRITE_AHEAD_LOGGING) {
                            q9.j_2.d(connection, "PRAGMA synchronous = NORMAL");
                        } else {
                            q9.j_2.d(connection, "PRAGMA synchronous = FULL");
                        }
                        B_2.b(connection);
                        configuration.d.s(connection);
                    }
                } catch (Throwable e) {
                    // The file channel is closed and k cleared on failure as well as on success,
                    // so the file lock never outlives this call. The thread lock is released in
                    // the outer finally.
                    if (fileLock != null) {
                        AbstractInterruptibleChannel channel = (FileChannel) fileLock.k;
                        if (channel != null) {
                            try {
                                channel.close();
                            } finally {
                                fileLock.k = null;
                            }
                        }
                    }
                    throw e;
                }
                if (fileLock != null) {
                    AbstractInterruptibleChannel channel = (FileChannel) fileLock.k;
                    if (channel != null) {
                        try {
                            channel.close();
                        } finally {
                            fileLock.k = null;
                        }
                    }
                }
                return connection;
            } finally {
                threadLock.unlock();
            }
        } catch (Throwable thrown) {
            // Rethrown unwrapped, so checked exceptions reach the caller as they were.
            throw rethrow(thrown);
        }
    }

    @Override
    public Object g(Q1.o_2 task) {
        q1.b_2 messaging = (q1.b_2) this.first;
        messaging.getClass();
        // The task comes back unchanged when k() is false or its bundle lacks "google.messenger".
        // Only then is a call made with the stored bundle.
        if (!task.k()) {
            return task;
        }
        BaseBundle bundle = (Bundle) task.h();
        return bundle != null && bundle.containsKey("google.messenger")
                ? messaging.b((Bundle) this.second).l(q1.h.l, q1.d_2.m) : task;
    }

    @Override
    public Object get() {
        Context context = (Context) ((V2.c_2) this.first).k;
        Object factory = ((c1.f_2) this.second).get();
        return new c1.g_2(context, (c1.e_2) factory);
    }

    @Override
    public void q(Q1.o_2 task) {
        v2.m_2 owner = (v2.m_2) this.first;
        Q1.i source = (Q1.i) this.second;
        // The removal happens under owner.f, the same monitor other users of owner.e are expected
        // to hold.
        synchronized (owner.f) {
            owner.e.remove(source);
            return;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 3: {
                return "Bounds{lower=" + (H.c_2) this.first + " upper=" + (H.c_2) this.second + "}";
            }
            default: {
                return super.toString();
            }
        }
    }

    @Override
    public void w(Object client, Object source) {
        com.google.android.gms.common.internal.a_2 clientImpl = (w_2) client;
        Q1.i taskSource = (Q1.i) source;
        p1.i callback = new p1.i(3, taskSource);
        M1.g_2 request = (M1.g_2) this.first;
        PendingIntent pendingIntent = (PendingIntent) this.second;
        // A null PendingIntent is rejected before anything is written.
        v_2.g("PendingIntent must be specified.", pendingIntent);
        t1.p_2 binder = new t1.p_2(callback);
        E1.a_2 service = (J1.B_2) clientImpl.t();
        Parcel parcel = Parcel.obtain();
        // The write order is token, request, PendingIntent, binder, then call 70; the receiving
        // side reads in this order.
        parcel.writeInterfaceToken(service.e);
        J1.f_2.b(parcel, request);
        J1.f_2.b(parcel, pendingIntent);
        parcel.writeStrongBinder(binder);
        service.n(parcel, 70);
    }

    // Rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
