package unnamed;

/** The screen that hosts the knowledge and memory lists (MainActivity); their rows launch work on it. */
public interface ActivityHost {
}
