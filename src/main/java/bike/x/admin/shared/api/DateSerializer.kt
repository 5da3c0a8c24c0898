/*
 * Converts KalugaDate values to and from strings for kotlinx.serialization, using one shared
 * formatter both ways so serialized dates read back.
 */
package bike.x.admin.shared.api

import bike.x.admin.shared.common.utils.date.defaultFormatter

import com.splendo.kaluga.base.utils.KalugaDate

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateSerializer : KSerializer<KalugaDate> {

    private val format = defaultFormatter

    /**
     * Declared a primitive string, so formats write each date as one string value.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("DateString", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: KalugaDate) {
        encoder.encodeString(format.format(value))
    }

    override fun deserialize(decoder: Decoder): KalugaDate {
        val string = decoder.decodeString()
        // A null parse result makes !! throw, failing the whole decode.
        return format.parse(string)!!
    }

}
