package unnamed;

/** Settings an XML reader config shares with the readers it creates (none beyond the defaults). */
public final class WorkConfiguration {
}
