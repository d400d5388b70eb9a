/*
 * Handles a TransportResponse for a StatisticsReporter: on success it parses the body with Gson
 * into a ValidEventFilter, assigns it to the reporter's eventFilter and stores that filter's
 * events as a string set in the reporter's preferences; unsuccessful responses leave both
 * untouched.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.internal.statistics.ValidEventFilter
import com.google.gson.Gson

class FilterUpdater(private val reporter: StatisticsReporter) : (TransportResponse) -> Unit {
    override fun invoke(response: TransportResponse) =
        with(reporter) {
            if (response.isSuccess) {
                eventFilter = Gson().fromJson(response.body, ValidEventFilter::class.java)
                preferences.edit()
                    .putStringSet(
                        StringDecoder.decodeTriple(
                            "",
                            (SeedSource.seed() xor 0xbd099db5.toInt()).toChar(),
                            (OffsetSource.offset() xor 0x9b265f4c.toInt()).toChar(),
                            (MaskSource.mask() xor 0xac93210f.toInt()).toChar()
                        ),
                        eventFilter.events

                    )
                    .apply()
            }
        }
}
