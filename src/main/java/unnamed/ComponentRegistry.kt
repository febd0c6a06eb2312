/*
 * Immutable registry of image fetchers, mappers, fetchers and decoders, each kept as an ordered
 * list. A Builder either starts empty or copies an existing registry's lists through newBuilder,
 * then appends components in call order. build() snapshots the lists into new read-only copies, so
 * later builder changes never reach a registry that was already built.
 */
package unnamed

class ComponentRegistry private constructor(
    val imageFetchers: List<ImageFetcher>,
    val mappers: List<Pair<UriConverter<*, *>, Class<*>>>,
    val fetchers: List<Pair<Fetcher<*>, Class<*>>>,
    val decoders: List<Decoder>
) {

    constructor() : this(
        imageFetchers = emptyList(),
        mappers = emptyList(),
        fetchers = emptyList(),
        decoders = emptyList()
    )

    fun newBuilder(): Builder {
        return Builder(this)
    }

    class Builder {
        /**
         * No add method exists for this list; it only carries over what the source registry held.
         */
        private val imageFetchers: MutableList<ImageFetcher>
        private val mappers: MutableList<Pair<UriConverter<*, *>, Class<*>>>
        private val fetchers: MutableList<Pair<Fetcher<*>, Class<*>>>
        private val decoders: MutableList<Decoder>

        constructor() {
            imageFetchers = mutableListOf()
            mappers = mutableListOf()
            fetchers = mutableListOf()
            decoders = mutableListOf()
        }

        /**
         * Copies every list, so edits made through this builder leave the source registry
         * unchanged.
         */
        constructor(registry: ComponentRegistry) {
            imageFetchers = registry.imageFetchers.toMutableList()
            mappers = registry.mappers.toMutableList()
            fetchers = registry.fetchers.toMutableList()
            decoders = registry.decoders.toMutableList()
        }

        fun addDecoder(decoder: Decoder): Builder {
            decoders += decoder
            return this
        }

        fun <T : Any> addFetcher(fetcher: Fetcher<T>, type: Class<T>): Builder {
            // Each fetcher is stored with the class it handles, and T ties the two together at the
            // call site, e.g. a Fetcher<File> paired with File::class.java.
            fetchers += fetcher to type
            return this
        }

        fun <T : Any> addMapper(mapper: UriConverter<T, *>, type: Class<T>): Builder {
            mappers += mapper to type
            return this
        }

        fun build(): ComponentRegistry {
            return ComponentRegistry(
                imageFetchers = imageFetchers.toList(),
                mappers = mappers.toList(),
                fetchers = fetchers.toList(),
                decoders = decoders.toList()
            )
        }
    }
}
