/*
 * Supplies a settings file name and its default INI text, with Logging and Performance sections,
 * for a soft token.
 */
package iit.trustssl.engine.helper;

public final class SoftTokenSettingsKt {
    public static final String getSoftTokenSettingsFileName() {
        return "settings.ini";
    }

    public static final String getSoftTokenSettingsDefaultContents() {
        return "\n[Logging]\nlog_enabled=1\nlog_level=3\nlog_file_enabled=0\nlog_file_directory=\n[Performance]\nunsafe_handle_mode_enabled=0\nprecompute_enabled=1\nprecompute_level=0\nprecompute_supported_params=2001_A, 2012_512_A\n";
    }
}
