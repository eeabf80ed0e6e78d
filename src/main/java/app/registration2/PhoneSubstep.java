package app.registration2;

/**
 * The substep of the phone step: entering the phone, or why the phone cannot be used.
 */
public interface PhoneSubstep {
}
