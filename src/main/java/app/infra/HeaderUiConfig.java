package app.infra;

import app.auth.flow.AuthFlowPresenter;
import app.preview2.PreviewSource;
import app.request3.DiagnosticReporter;
import app.session5.LogWriter;

/**
 * The name EntityConvertersKt gives the infrastructure repository: a {@link DiagnosticReporter}
 * made from the environment, the error presenter and the report log of the infrastructure managers.
 */
public final class HeaderUiConfig extends DiagnosticReporter {

    public HeaderUiConfig(PreviewSource environment, AuthFlowPresenter error, LogWriter report) {
        super(environment, error, report);
    }
}
