package app.util5;

import android.app.SignerRole;
import android.app.WorkflowType;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import app.core.InfrastructureManagers;
import app.data.FileHandle2;
import app.selection.StatusTextFormatter;
import app.task.ManagedResource;
import app.task.ResourceTask;
import pdf.bridge.PdfImageHelper;
import widget.DropDownAutoComplete;

/**
 * Locates the services the use cases are built from, and small helpers of the screens that use
 * them: workflow titles, the server address, result identifiers and search fields.
 */
public final class QueryLocator {
    private QueryLocator() {
    }

    // ---- services ----

    /** The time waiting of the use cases: one timed task at a time on the run manager. */
    public static ManagedResource makeTimeWaiting(InfrastructureManagers managers) {
        return new ManagedResource(managers.run);
    }

    public static ManagedResource locate(InfrastructureManagers managers) {
        return makeTimeWaiting(managers);
    }

    public static ManagedResource create(InfrastructureManagers managers) {
        return makeTimeWaiting(managers);
    }

    public static ManagedResource createLocator(InfrastructureManagers managers) {
        return makeTimeWaiting(managers);
    }

    /**
     * The file a document loading screen was opened for: the shared value its FILE_SHARING_IDENTIFIER
     * argument names, taken out of the sharing store (each identifier is redeemed once).
     */
    public static FileHandle2 locate(Fragment fragment) {
        int identifier = fragment.requireArguments().getInt("FILE_SHARING_IDENTIFIER");
        return (FileHandle2) PdfImageHelper.removeSharedValue(identifier, fragment);
    }

    /** The logs collecting of the log sending screen: collects the log files and runs on run. */
    public static ResourceTask makeLogsCollecting(InfrastructureManagers managers) {
        return new ResourceTask(managers.file, managers.log, managers.run);
    }

    // ---- screens ----

    /**
     * The title of a workflow that has none of its own, by its type (in WorkflowType declaration
     * order, as getStageDescription). The role and the defaults mask change nothing.
     */
    public static String buildTitle(StatusTextFormatter formatter, WorkflowType type, SignerRole role, int defaults) {
        switch (type.ordinal()) {
            case 0:
                return "Черновик";
            case 1:
                return "Выпуск сертификата";
            case 2:
            case 8:
                return "Перевыпуск сертификата";
            case 3:
            case 9:
                return "Подписание документов";
            case 4:
                return "Оформление услуги";
            case 5:
                return "Расшифровка документов";
            case 6:
                return "Регистрация";
            case 7:
                return "Получение сведений об организации";
            default:
                throw new IllegalArgumentException("Unknown workflow type " + type);
        }
    }

    /** The server address: the base address and the non-empty parts after it, joined with "/". */
    public static String buildServerUrl(String baseUrl, String path, String channel) {
        StringBuilder url = new StringBuilder(baseUrl);
        for (String part : new String[]{path, channel}) {
            if (part != null && !part.isEmpty()) {
                url.append('/').append(part);
            }
        }
        return url.toString();
    }

    /** The shared file identifier a picker result carries, or null when it carries none. */
    public static Number extractResultId(Bundle result) {
        return result.containsKey("FILE_SHARING_IDENTIFIER") ? Integer.valueOf(result.getInt("FILE_SHARING_IDENTIFIER")) : null;
    }

    /** The text URL-decoded as UTF-8, or null when it is no valid encoding. */
    public static String decodeOrNull(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException invalid) {
            return null;
        }
    }

    // ---- search fields ----

    /**
     * Whether the search field may grow to all the width it is given. SearchView otherwise keeps
     * to its preferred width.
     */
    public static void setExpandingAllowed(DropDownAutoComplete searchField, boolean allowed) {
        if (allowed) {
            searchField.setMaxWidth(Integer.MAX_VALUE);
        }
    }

    public static void applyFlag(DropDownAutoComplete searchField, boolean allowed) {
        setExpandingAllowed(searchField, allowed);
    }

    public static void configure(DropDownAutoComplete searchField, boolean allowed) {
        setExpandingAllowed(searchField, allowed);
    }
}
