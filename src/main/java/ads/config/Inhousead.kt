package ads.config

/**
 * One row of in-house ad settings; every field is a non-null String.
 */
data class Inhousead(
    val app_name: String,
    val banner: String,
    val full: String,
    val larger_banner: String,
    val mrect: String,
    val native: String,
    val nativebanner: String,
    val pkg: String,
    val exit: String,
    val country: String,
    val smid: String
)
