/*
 * Immutable record of an app's name, package and country, plus a string field for each ad format.
 */
package ads.model

data class InhouseAd(
    val appName: String,
    val banner: String,
    val full: String,
    val largerBanner: String,
    val mrect: String,
    val native: String,
    val nativebanner: String,
    val packageName: String,
    val exit: String,
    val country: String,
    val smid: String
)
