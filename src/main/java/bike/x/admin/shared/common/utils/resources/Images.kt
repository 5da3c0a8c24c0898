/*
 * Loads named images on demand. Each property getter calls load again on every access, so nothing
 * is cached. A name with no matching image throws IllegalArgumentException where the property is
 * read, not at startup.
 */
package bike.x.admin.shared.common.utils.resources

import com.splendo.kaluga.resources.KalugaImage
import com.splendo.kaluga.resources.asImage
import org.koin.core.component.KoinComponent

object Images : KoinComponent {
    val back get() = load("back")
    val cancel get() = load("cancel")
    val close get() = load("close")
    val next get() = load("next")
    val profile get() = load("profile")
    val search get() = load("search")
    val visibility get() = load("visibility")
    val visibility_off get() = load("visibility_off")

    class Danger(var defaultTestImage: KalugaImage? = null)

    private fun load(name: String): KalugaImage {
        return name.asImage() ?: throw IllegalArgumentException("'$name' image not found!")
    }
}
