package bike.x.admin.shared.common.utils.resources

abstract class ThemedColorProvider {
    abstract val lightColor: Int
    abstract val darkColor: Int
    abstract val color: Int
}
