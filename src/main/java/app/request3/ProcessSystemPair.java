package app.request3;

import app.session5.ProcessingGateway;

/**
 * Holds two processing gateways side by side and adds no behavior.
 */
public final class ProcessSystemPair {
   public final ProcessingGateway processManager;

   public final ProcessingGateway systemManager;

   /** The time source of the system manager, under the name the password attempts read it by. */
   public final app.crypto4.TimeDispatcherWrapper clock;

   public ProcessSystemPair(ProcessingGateway processManager, ProcessingGateway systemManager) {
      this.processManager = processManager;
      this.systemManager = systemManager;
      this.clock = systemManager.clock;
   }
}
