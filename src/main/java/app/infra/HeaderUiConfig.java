package app.infra;

import app.auth.flow.AuthFlowPresenter;
import app.preview2.PreviewSource;
import app.session5.LogWriter;

/**
 * What a screen header is built from: the environment, the error presenter and the report log.
 * Made by EntityConvertersKt from the infrastructure managers.
 */
public final class HeaderUiConfig {
    public final PreviewSource environment;
    public final AuthFlowPresenter error;
    public final LogWriter report;

    public HeaderUiConfig(PreviewSource environment, AuthFlowPresenter error, LogWriter report) {
        this.environment = environment;
        this.error = error;
        this.report = report;
    }
}
