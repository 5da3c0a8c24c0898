/*
 * Supplies one API key for each environment: development, staging and production.
 */
package bike.x.admin.shared.api.services

interface KeyRetriever {
    val devApiKey: String
    val stagingApiKey: String
    val productionApiKey: String
}
