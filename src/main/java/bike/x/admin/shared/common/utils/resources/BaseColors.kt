/*
 * Gives every Colors implementation four colors that ignore the theme, parsed once per instance.
 */
package bike.x.admin.shared.common.utils.resources

import com.splendo.kaluga.resources.colorFrom

abstract class BaseColors : Colors {
    override val transparent: Int = colorFrom("#00000000")!!
    override val blue: Int = colorFrom("#3366CC")!!
    override val black: Int = colorFrom("#000000")!!
    override val white: Int = colorFrom("#FFFFFF")!!
}
