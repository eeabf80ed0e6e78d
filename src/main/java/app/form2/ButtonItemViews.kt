package app.form2

/** The button row of forms and document lists: ItemView, which shows a ButtonState. */
typealias ButtonItemView = ItemView

/** The plain (helper) button row: DefaultBehaviorView, which shows a ButtonBehaviorAndItem. */
typealias PlainButtonItemView = DefaultBehaviorView
