/*
 * Supplies the dev, staging and production API keys, reading each once from Android string
 * resources when the object is constructed.
 */
package bike.x.admin.shared.api.services

import android.content.Context
import bike.x.admin.R

class AndroidKeyRetriever(context: Context) : KeyRetriever {
    override val devApiKey: String = context.getString(R.string.dev_api_key)
    override val stagingApiKey: String = context.getString(R.string.staging_api_key)
    override val productionApiKey: String = context.getString(R.string.production_api_key)
}
