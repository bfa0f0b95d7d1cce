/*
 * Reports through one boolean callback whether an initialisation step succeeded.
 */
package ads.listener

interface InitCallback {
    fun onComplete(success: Boolean)
}
