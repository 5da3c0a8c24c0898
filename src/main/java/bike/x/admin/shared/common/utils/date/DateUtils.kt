/*
 * Lazily builds one shared ISO-8601 formatter with milliseconds and a zone offset.
 */
package bike.x.admin.shared.common.utils.date

import com.splendo.kaluga.base.text.KalugaDateFormatter

val defaultFormatter: KalugaDateFormatter by lazy {
    KalugaDateFormatter.patternFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
}
