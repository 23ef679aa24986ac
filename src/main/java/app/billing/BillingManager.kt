/*
 * Wraps a Google Play Billing client for one in-app product and reports ownership to the caller
 * through the removeCoffee callback. The client is built once at construction. Its listener routes
 * every purchase update into onPurchasesUpdated, then into handlePurchase, which acknowledges new
 * purchases; removeCoffee runs once that acknowledgement succeeds. launchPurchaseFlow and
 * restorePurchases each open their own connection before querying. removeCoffee is also called
 * directly when the product is reported as already owned, when a restore finds a purchased item,
 * or when a stored payment flag is already set.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import app.logging.Logger
import app.resources.ids.StringIds
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

/**
 * removeCoffee is the only signal of ownership sent back to the caller, and several paths can
 * trigger it for the same instance.
 */
class BillingManager(
    private val context: Context,
    private val removeCoffee: () -> Unit
) {

    /**
     * Assigned in init before any public method can be called, so every later access finds it set.
     */
    private lateinit var billingClient: BillingClient

    init {
        setupBillingClient()
    }

    /**
     * enablePendingPurchases lets the client report PENDING purchases, which handlePurchase only
     * logs. The listener lambda is where results from launchBillingFlow arrive.
     */
    private fun setupBillingClient() {
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener { billingResult, purchases ->
                onPurchasesUpdated(billingResult, purchases)
            }
            .build()
    }

    /**
     * Only OK carries purchases to process, and a null list under OK does nothing.
     * ITEM_ALREADY_OWNED counts as ownership and unlocks through removeCoffee without any purchase
     * object; every other code only logs.
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> {
                purchases?.forEach { purchase ->
                    handlePurchase(purchase)
                }
            }
            BillingResponseCode.USER_CANCELED -> Logger.log(Log.WARN, "USER_CANCELED")
            BillingResponseCode.SERVICE_UNAVAILABLE -> Logger.log(Log.WARN, "SERVICE_UNAVAILABLE")
            BillingResponseCode.BILLING_UNAVAILABLE -> Logger.log(Log.WARN, "BILLING_UNAVAILABLE")
            BillingResponseCode.ITEM_UNAVAILABLE -> Logger.log(Log.WARN, "ITEM_UNAVAILABLE")
            BillingResponseCode.DEVELOPER_ERROR -> Logger.log(Log.ERROR, "DEVELOPER_ERROR")
            BillingResponseCode.ERROR -> Logger.log(Log.ERROR, "ERROR")
            BillingResponseCode.ITEM_ALREADY_OWNED -> {
                removeCoffee()
                Logger.log(Log.WARN, "ITEM_ALREADY_OWNED")
            }
            BillingResponseCode.ITEM_NOT_OWNED -> Logger.log(Log.WARN, "ITEM_NOT_OWNED")
            BillingResponseCode.FEATURE_NOT_SUPPORTED -> Logger.log(Log.WARN, "FEATURE_NOT_SUPPORTED")
            BillingResponseCode.SERVICE_DISCONNECTED -> Logger.log(Log.WARN, "SERVICE_DISCONNECTED")
            BillingResponseCode.SERVICE_TIMEOUT -> Logger.log(Log.WARN, "SERVICE_TIMEOUT")
            else -> Logger.log(Log.ERROR, "UNKOWN_ERROR")
        }
    }

    /**
     * Only a PURCHASED purchase that is not yet acknowledged sends an acknowledgement.
     * removeCoffee runs later in onAcknowledgeResult, so an already acknowledged purchase passing
     * through here triggers nothing.
     */
    private fun handlePurchase(purchase: Purchase) {
        when (purchase.purchaseState) {
            Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                Logger.log(Log.WARN, "PurchaseState.UNSPECIFIED_STATE")
            }
            Purchase.PurchaseState.PURCHASED -> {
                Logger.log(Log.INFO, "PurchaseState.PURCHASED")
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()

                    // The callback arrives asynchronously, and the unlock depends on its response
                    // code rather than on the purchase state alone.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                        onAcknowledgeResult(billingResult)
                    }
                }
            }
            Purchase.PurchaseState.PENDING -> {
                Logger.log(Log.WARN, "PurchaseState.PENDING")
            }
            else -> {
                Logger.log(Log.WARN, "PurchaseState.UNKOWN")
            }
        }
    }

    /**
     * A non-OK acknowledgement result leaves the product locked until a later restore or purchase
     * update finds it owned.
     */
    private fun onAcknowledgeResult(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            removeCoffee()
        }
    }

    /**
     * Connects on every call, queries the product whose id comes from the baseProduct string
     * resource, and opens the purchase screen. The outcome of that screen comes back through the
     * builder listener, not through this method.
     */
    fun launchPurchaseFlow() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(
                            listOf(
                                QueryProductDetailsParams.Product.newBuilder()
                                    .setProductId(context.getString(StringIds.baseProduct))
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build()
                            )
                        )
                        .build()

                    billingClient.queryProductDetailsAsync(queryProductDetailsParams) { result, productDetailsList ->
                        if (result.responseCode == BillingResponseCode.OK) {
                            // first throws if no returned detail matches the configured id, so the
                            // query must return that product.
                            val productDetails = productDetailsList.first { productDetails: ProductDetails ->
                                context.getString(StringIds.baseProduct) == productDetails.productId
                            }

                            val productDetailsParamsList = listOf(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                            )

                            val billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build()

                            // The context given to BillingManager must be an Activity for this
                            // cast to succeed.
                            billingClient.launchBillingFlow(context as Activity, billingFlowParams)
                        } else {
                            Logger.log(Log.WARN, context.getString(StringIds.billingServiceDisconnected))
                        }
                    }
                }
            }
            override fun onBillingServiceDisconnected() {
                Logger.log(Log.WARN, context.getString(StringIds.billingServiceDisconnected))
            }
        })
    }

    /**
     * When the stored SHARED_PREFERENCES_PAYMENT flag is true, this unlocks immediately without
     * contacting billing. Otherwise it asks Play for owned INAPP purchases.
     */
    fun restorePurchases() {
        if (!LocationStore(context).getBoolean("SHARED_PREFERENCES_PAYMENT", false)) {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()

                    // Unlocks when at least one returned purchase is in PURCHASED state, whether
                    // or not it has been acknowledged. An empty list unlocks nothing.
                    billingClient.queryPurchasesAsync(queryPurchasesParams) { _, purchaseList ->
                        if (purchaseList.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }) {
                            removeCoffee()
                        }
                    }
                }
                override fun onBillingServiceDisconnected() {
                    Logger.log(Log.WARN, "The connection to the billing service was lost")
                }
            })
        } else {
            removeCoffee.invoke()
        }
    }

    companion object {
        /**
         * Returns a new instance on every call, each with its own BillingClient, rather than a
         * shared one.
         */
        @JvmStatic
        fun getInstance(
            context: Context,
            removeCoffee: () -> Unit
        ): BillingManager {
            return BillingManager(context, removeCoffee)
        }
    }
}
