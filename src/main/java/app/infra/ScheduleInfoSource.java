package app.infra;

import app.checkout.CardStorage;

/**
 * Where schedule information comes from: the card storage of the app's lifecycle. Made by
 * EntityConvertersKt from the infrastructure managers.
 */
public final class ScheduleInfoSource {
    public final CardStorage lifecycle;

    public ScheduleInfoSource(CardStorage lifecycle) {
        this.lifecycle = lifecycle;
    }
}
