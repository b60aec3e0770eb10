package unnamed;

/** The base of the collection helper classes (static members only, like Kotlin's CollectionsKt parts). */
public abstract class CollectionHelpers {
}
