/*
 * A Fetcher that reports it handles no source. If called anyway, it passes the source to receive
 * with a shared blackhole sink, closes the source and returns one shared result holding an empty
 * ColorDrawable.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import coil.size.Size

internal class PlaceholderFetcher : Fetcher {
    override suspend fun fetch(pool: BitmapPoolRef,
                               source: BufferedSource,
                               size: Size,
                               options: Options): FetchResult {
        source.use {
            source.receive(dispatcher)
        }

        return placeholder
    }

    /**
     * Returns false for every source and MIME type.
     */
    override fun handles(source: BufferedSource,
                         mimeType: String?): Boolean = false

    companion object {
        val Instance = PlaceholderFetcher()

        /**
         * The same result object is returned from every fetch.
         */
        private val placeholder = FetchResult(
            drawable = ColorDrawable(),
            isInSampled = false,
        )
        private val dispatcher = ByteStringPrefix.blackhole()
    }
}
