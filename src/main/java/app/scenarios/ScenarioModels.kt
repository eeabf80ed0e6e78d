package app.scenarios

import app.auth.flow.AuthFlowPresenter

/** Loads a scenario; [activeTask] is the request in flight. */
class ScenarioModel(val errorReporter: AuthFlowPresenter) {
    var activeTask: AutoCloseable? = null
}

/** Loads what a scenario is about; [activeTask] is the request in flight. */
class ScenarioInfoModel(val errorReporter: AuthFlowPresenter) {
    var activeTask: AutoCloseable? = null
}
