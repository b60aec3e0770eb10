package unnamed;

/**
 * The emoji metadata that CmapTable entries are read from (emoji2's MetadataRepo): the root table.
 */
public final class MetadataSource {
    public final TableRoot source;

    public MetadataSource(TableRoot source) {
        this.source = source;
    }
}
