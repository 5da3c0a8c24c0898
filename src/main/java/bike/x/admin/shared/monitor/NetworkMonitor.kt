/*
 * Reports connectivity as a plain Boolean property, unlike Monitor's flow.
 */
package bike.x.admin.shared.monitor

interface NetworkMonitor {

    val isConnected : Boolean

}
