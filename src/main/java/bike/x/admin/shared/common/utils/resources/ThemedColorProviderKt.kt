@file:JvmName("ThemedColorProviderKt")

package bike.x.admin.shared.common.utils.resources

fun themeColor(light: String, dark: String): ThemedColorProvider = AndroidThemedColorProvider(light, dark)
