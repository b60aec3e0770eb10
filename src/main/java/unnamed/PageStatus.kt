package unnamed

/** Shared by the pages of one document: set when any page could not be read. */
class PageStatus {
    @JvmField
    var flag: Boolean = false
}
