package bike.x.admin.shared.monitor

/**
 * Location flavour of Monitor; isEnabled also requires location permission.
 */
interface LocationMonitor : Monitor
