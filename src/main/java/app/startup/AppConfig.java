package app.startup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Build-time settings read once by the Application at start.
 */
public final class AppConfig {
    private AppConfig() {
    }

    /** Addresses that receive the support logs the user chooses to send. */
    public static final String[] STRING_ARRAY = {"support@vendor.example"};

    /**
     * Support contacts shown to the user. Each entry is a map with "type" (web-site, feedback,
     * email or phone) and "link", and may have a "title".
     */
    public static final ArrayList<Map<String, String>> SUPPORT_CONTACT = new ArrayList<>();

    static {
        SUPPORT_CONTACT.add(contact("web-site", "Help", "https://vendor.example/help"));
        SUPPORT_CONTACT.add(contact("email", null, "mailto:support@vendor.example"));
    }

    private static Map<String, String> contact(String type, String title, String link) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("type", type);
        if (title != null) {
            map.put("title", title);
        }
        map.put("link", link);
        return map;
    }
}
