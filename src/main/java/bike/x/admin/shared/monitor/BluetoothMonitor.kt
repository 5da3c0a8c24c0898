/*
 * Adds no members; it only inherits the isEnabled flow from Monitor.
 */
package bike.x.admin.shared.monitor

interface BluetoothMonitor : Monitor
