/*
 * Holds the default text of three UPRNG configuration files, keyed by file name, in a map built
 * once when the class loads.
 */
package iit.trustssl.engine.helper;

import Ia.f_2;

import app.common.util.AppUtils;

import java.util.Map;

public final class UprngConfigKt {
    /**
     * Three name-and-text pairs become the map entries uprng.ini, uprnghw.ini and uprngpr.ini.
     * Each value is the full file text, starting with a newline.
     */
    public static final Object uprngConfig = AppUtils.mapOfPairs(new f_2("uprng.ini", "\n# UPRNG configuration file\n\n[logger]\n# Log level (according to syslog):\n# none:  disable logging\n# debug: LOG_DEBUG\n# info:  LOG_INFO\n# warn:  LOG_WARNING (default)\n# error: LOG_ERR\nlevel = warn\n\n[service]\n# Limit for the maximum nubmer of opened file descriptor (RLIMIT_NOFILE).\nrlimit_nofile=8196\n"), new f_2("uprnghw.ini", "\n# UPRNG hardware configuration file\n\n[ccitt]\npath = :Internal:\nlevel = 3\n\n[mouse_import]\npath = :Internal:\nlevel = 10\n"), new f_2("uprngpr.ini", "\n# UPRNG protected configuration file\n\n[limits]\nmax_normative_stat = 5\nstart_collect_entropy = 512\nmax_block = 4096\nmax_drv_entropy_pool = 20\nmax_one_note = 29000000\nmax_one_use = 31622400\nmax_proc_count = 128\nstop_collect_entropy = 1024\nmax_stat = 5\nmax_time_integrity = 1814400\npclass = 2\nself_test_period = 600\nstart_time_integrity = 1810800\nmax_collect_entropy = 4194304\nhash512_v_1_0 = D0F13B22455ABC74C306AE4629CC329B\n"));

    /**
     * The field is typed Object, so this unchecked cast is what gives callers a map of String to
     * String.
     */
    public static final Map<String, String> getUprngConfig() {
        return (Map) uprngConfig;
    }
}
