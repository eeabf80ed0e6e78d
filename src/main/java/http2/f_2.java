package http2;

public final class f_2 {
    /**
     * Built with the int constructor, so it registers no thread.
     */
    public static final f_2 c = new f_2(0);
    public volatile Thread a;
    public volatile f_2 b;

    // Registers the current thread on this instance.
    public f_2() {
        g_2.o.k(this, Thread.currentThread());
    }

    public f_2(int i) {}
}
