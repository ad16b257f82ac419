/*
 * Holds the session and tenant state of one process. init picks the service page path from the
 * driver flag, and the getters resolve the eid, sign salt and public key from a chain of sources.
 * The chosen tenant id in the fourInOne store comes first, then the SaaS info parsed from that
 * tenant's data, then the yy-pid or multi-cp stores, then the app config. The staleness checks all
 * compare the config eid with the saved eid and test whether SaaS info exists. The clear methods
 * empty the cached stores but leave the cached references in place.
 */
package unnamed

import android.graphics.Color
import android.text.TextUtils

import com.valdevia.migrate.core.SAASInfo

/**
 * Process-wide holder. init must run before getServiceComponent and getServiceBundlePath return
 * non-null and non-empty values. The storage getters fill their caches on first use.
 */
object SaasSessionManager {
    /**
     * Stays empty until init runs.
     */
    private var serviceBundlePath: String = ""
    private var serviceComponent: DefaultComponent? = null
    private var appContext: AppHost? = null
    private var fourInOneStorage: KeyValueStore? = null
    private var yyPidStorage: KeyValueStore? = null
    private var multCpStorage: KeyValueStore? = null

    fun init(serviceComponent: DefaultComponent, appCtx: AppHost) {
        // A later init replaces the component and context and derives the bundle path again.
        this.serviceComponent = serviceComponent
        this.appContext = appCtx
        // parseBoolean is false for null or for anything other than "true" in any case, so the
        // passenger path is the default.
        val isDriver = java.lang.Boolean.parseBoolean(appCtx.config.getString("isDriver"))
        if (isDriver) {
            serviceBundlePath = "path://ajx_bundle_common_business/src/pages/service/service.page.js"
            Color.parseColor("#1B1F2A")
        } else {
            serviceBundlePath = "path://ajx_bundle_YYPassenger/src/pages/service/service.page.js"
        }
    }

    fun getServiceComponent(): DefaultComponent? = serviceComponent

    fun getAppContext(): AppHost? {
        // Used when init has not run. This fallback is looked up on every call and is not cached.
        return appContext ?: ServiceLocator.get(AppContext::class.java).configSource
    }

    fun getSessionProvider(): JsBridge? {
        val jsBridgeProvider: JsBridgeProvider? = ServiceLocator.get(JsBridgeProvider::class.java)

        // Null when the provider is missing or is not a JsBridgeHolder.
        return (jsBridgeProvider as? JsBridgeHolder)?.getJsBridge()
    }

    fun getFourInOneStorage(): KeyValueStore? {
        // Only a non-null store gets cached; a null result is looked up again on the next call.
        return fourInOneStorage
            ?: ServiceLocator.get(KeyValueStore2::class.java).get(StorageKey.save_fourInOne.toString())
                .also { fourInOneStorage = it }
    }

    fun getYyPidStorage(): KeyValueStore? {
        return yyPidStorage
            ?: ServiceLocator.get(KeyValueStore2::class.java).get(StorageKey.save_yy_pid.toString())
                .also { yyPidStorage = it }
    }

    fun getMultCpStorage(): KeyValueStore? {
        return multCpStorage
            ?: ServiceLocator.get(KeyValueStore2::class.java).get(StorageKey.save_mult_cp.toString())
                .also { multCpStorage = it }
    }

    fun getTenantSwitchId(): String {
        // Empty when the fourInOne store is missing or holds no selection, so callers test for
        // emptiness rather than null.
        return getFourInOneStorage()?.getString("tenantSwitchID", "") ?: ""
    }

    fun getTenantData(): String? {
        val tenantSwitchId = getTenantSwitchId()
        // The switch id is also the key under which that tenant's data is stored.
        if (TextUtils.isEmpty(tenantSwitchId)) {
            return null
        }
        // A missing store gives null, while a stored selection without data gives an empty string.
        return getFourInOneStorage()?.getString(tenantSwitchId, "")
    }

    fun getCurrentEid(): String {
        return getAppContext()?.config?.getString("eid") ?: ""
    }

    fun getSavedEid(): String? {
        // A selected tenant id wins over the stored eid. The stored eid in turn defaults to the
        // config eid.
        var tenantSwitchId: String? = getTenantSwitchId()
        if (TextUtils.isEmpty(tenantSwitchId)) {
            // The config eid is read as the default on every call without a tenant. With no yy-pid
            // store the result is null, which never equals getCurrentEid, so the eid checks then
            // report a mismatch.
            tenantSwitchId =
                getYyPidStorage()?.getString("yy_eid", getCurrentEid())
        }
        return tenantSwitchId
    }

    fun getEid(): String? {
        var tenantSwitchId: String? = getTenantSwitchId()
        if (TextUtils.isEmpty(tenantSwitchId)) {
            // Same order as getSavedEid, but reading the multi-cp store's eid key; e.g. no tenant,
            // no stored eid and config eid E give E.
            tenantSwitchId =
                getMultCpStorage()?.getString("eid", getCurrentEid())
        }
        return tenantSwitchId
    }

    fun getSaasInfo(): SAASInfo? {
        val tenantData = getTenantData()
        if (TextUtils.isEmpty(tenantData)) {
            return null
        }
        // A parse failure gives null, so callers see the same result as for missing data.
        return tenantData.parseSaasInfo()
    }

    fun getNetSignSalt(): String? {
        // SaaS data wins, then the multi-cp store, then the config value.
        getSaasInfo()?.let { return it.netSalt }
        return getMultCpStorage()?.getString(
            "netSignSalt",
            getAppContext()?.config?.getString("signSalt")
        )
    }

    fun getRsaPublicKey(): String? {
        // Same precedence as the salt: the SaaS publicKey first, then netRSAPublicKey from the
        // multi-cp store, then the config rsaPublicKey.
        getSaasInfo()?.let { return it.publicKey }
        return getMultCpStorage()?.getString(
            "netRSAPublicKey",
            getAppContext()?.config?.getString("rsaPublicKey")
        )
    }

    /**
     * e.g. equal eids with no SaaS info are unbound, so stale; differing eids with SaaS info are
     * stale; differing eids without SaaS info are not stale, but shouldRefreshSaas is true.
     */
    fun isSessionStale(): Boolean {
        // Stale is either unbound, or the eid changed while SaaS data is still present.
        return isUnbound() || (getCurrentEid() != getSavedEid() && getSaasInfo() != null)
    }

    /**
     * Driver mode always asks for a refresh, whatever the eids.
     */
    fun shouldRefreshSaas(): Boolean {
        // This is the counterpart of isSessionStale: the eid changed and no SaaS data is present.
        return isDriverMode() || (getCurrentEid() != getSavedEid() && getSaasInfo() == null)
    }

    fun isUnbound(): Boolean {
        // Each call repeats the store lookups and the SaaS parse, since getSaasInfo caches
        // nothing.
        return getCurrentEid() == getSavedEid() && getSaasInfo() == null
    }

    fun isDriverMode(): Boolean {
        return getAppContext()?.config?.isDriverMode() ?: false
    }

    fun clearSession() {
        // The fourInOne store, which holds the tenant selection, is left untouched.
        clearMultCp()
        // Clearing yy-pid drops yy_eid, so getSavedEid falls back to the config eid afterwards
        // unless a tenant is selected.
        getYyPidStorage()?.clear()
    }

    fun clearMultCp() {
        getMultCpStorage()?.clear()
    }

    fun getServiceBundlePath(): String {
        return serviceBundlePath
    }

    fun isEidMismatch(): Boolean {
        // Unlike the other checks, SaaS info plays no part here; driver mode alone is enough.
        return isDriverMode() || getCurrentEid() != getSavedEid()
    }

    fun setYyEid(eid: String?) {
        // Writes the key that getSavedEid reads, so saving the config eid here ends the mismatch;
        // with no store the write is dropped.
        getYyPidStorage()?.putString("yy_eid", eid)
    }

}
