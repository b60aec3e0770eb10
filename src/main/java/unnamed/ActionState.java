package unnamed;

/**
 * An action a screen holds until it can run it; no member of it is read yet.
 */
public class ActionState {
}
