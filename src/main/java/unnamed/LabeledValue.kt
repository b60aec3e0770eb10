package unnamed

/** A value with its label: a search source's title and link, a scored candidate, a help section. */
data class LabeledValue<out A, out B>(@JvmField val label: A, @JvmField val value: B)
