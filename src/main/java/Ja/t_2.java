package Ja;

import app.common.util.AuthConstants;

/** The shared empty, read-only list ({@link AuthConstants}) under its short name: {@code j}. */
public final class t_2 extends AuthConstants {

    private t_2() {
    }
}
