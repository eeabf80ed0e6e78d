package app.infra;

import app.auth.flow.AuthFlowPresenter;
import app.preview2.PreviewSource;
import app.session5.ProcessingGateway;

/**
 * What a preview job runs with: the environment, the error presenter and the file gateway. Made by
 * EntityConvertersKt from the infrastructure managers.
 */
public final class PreviewJobSpec {
    public final PreviewSource environment;
    public final AuthFlowPresenter error;
    public final ProcessingGateway fileInputOutput;

    public PreviewJobSpec(PreviewSource environment, AuthFlowPresenter error, ProcessingGateway fileInputOutput) {
        this.environment = environment;
        this.error = error;
        this.fileInputOutput = fileInputOutput;
    }
}
