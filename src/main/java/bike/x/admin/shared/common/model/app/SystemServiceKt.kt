package bike.x.admin.shared.common.model.app

/**
 * Converts the [SystemService] into the more encompassing [SystemSettings.Services]
 * @return the matching [SystemSettings.Services]
 */
public fun SystemService.asSystemSettings(): SystemSettings.Services = when (this) {
    SystemService.LOCATION -> SystemSettings.Services.Location
    SystemService.BLUETOOTH -> SystemSettings.Services.Bluetooth
}
