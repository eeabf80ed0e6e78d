package app.candidate;

/**
 * A password update command that carries the user's candidate input, such as
 * {@link SubcommandCandidate}.
 */
public interface CandidateState extends PasswordUpdateCommand {
}
