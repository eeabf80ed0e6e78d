package app.common.action

import request.Action

/**
 * Return-key handler of the document form's single-line text fields. It reports the line break as
 * handled, so InputField drops the break and gives up focus (see LineBreakFilter). kind tells the
 * form's fields apart; FormAdapter passes 15 for all of them.
 */
class EditorReturnAction(@JvmField val kind: Int) : Action {
    override fun invoke(): Any = true
}
