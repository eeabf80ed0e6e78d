package app.request3;

import app.auth.flow.AuthFlowPresenter;
import app.crypto4.LogFileWrapper;
import app.data.LogLevel;
import document.PresentationError;
import app.preview2.PreviewSource;
import app.session5.LogWriter;
import app.util5.ViewDataUtils;

/**
 * Sends errors to the error presenter and informational messages to the log writer.
 */
public class DiagnosticReporter {

  public final PreviewSource environmentManager;

  public final AuthFlowPresenter errorManager;

  public final LogWriter reportManager;

  public DiagnosticReporter(
          PreviewSource environmentManager,
          AuthFlowPresenter errorManager,
          LogWriter reportManager
  ) {
    this.environmentManager = environmentManager;
    this.errorManager = errorManager;
    this.reportManager = reportManager;
  }

  /**
   * Errors go through the presenter's default handling.
   */
  public final void reportError(PresentationError target) {
    ViewDataUtils.handleErrorDefault(errorManager, target);
  }

  /**
   * Messages are always logged at INFO level.
   */
  public final void logInfo(String message) {
    LogWriter logWriter = reportManager;
    LogLevel level = LogLevel.INFO;
    LogFileWrapper.log(logWriter.logger.logFile, level, message);
  }

  /**
   * The name some callers give {@link #logInfo}.
   */
  public final void report(String message) {
    logInfo(message);
  }

  /**
   * The name the push-notification teardown gives {@link #logInfo}.
   */
  public final void log(String message) {
    logInfo(message);
  }

  /**
   * The name the document form gives {@link #logInfo}.
   */
  public final void info(String message) {
    logInfo(message);
  }

  /**
   * The name the decryption step gives {@link #logInfo} for its failures.
   */
  public final void error(String message) {
    logInfo(message);
  }
}
