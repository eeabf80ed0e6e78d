/*
 * Removes the recovery directory that environmentManager reports, using the file input/output
 * gateway. Any failure is ignored, so the call never throws.
 */
package app.request3;

import app.auth.flow.AuthFlowPresenter;
import app.preview2.PreviewSource;
import app.session5.ProcessingGateway;

public final class EnvironmentPersister {
   public final PreviewSource environmentManager;

   public final AuthFlowPresenter errorManager;

   public final ProcessingGateway fileInputOutputManager;

   public EnvironmentPersister(
      PreviewSource environmentManager,
      AuthFlowPresenter errorManager,
      ProcessingGateway fileInputOutputManager
   ) {
      this.environmentManager = environmentManager;
      this.errorManager = errorManager;
      this.fileInputOutputManager = fileInputOutputManager;
   }

   public final void persistEnvironment() {
      try {
         PreviewSource manager = this.environmentManager;
         // Any Throwable, whether from recoveryDir or removeItem, is swallowed. A failed removal
         // leaves the directory in place with no report.
         this.fileInputOutputManager.removeItem(manager.recoveryDir());
      } catch (Throwable e) {
      }
   }
}
