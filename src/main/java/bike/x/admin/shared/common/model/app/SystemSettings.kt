package bike.x.admin.shared.common.model.app

/**
 * Describes all system settings that are used within the app
 */
public sealed class SystemSettings {
    /**
     * Describes all services of the system that can be monitored
     */
    public sealed class Services : SystemSettings() {
        /**
         * Whether location is enabled for the device
         */
        public object Location : Services()
        /**
         * The status of Bluetooth Low Energy of the device
         */
        public object Bluetooth : Services()
    }
}
