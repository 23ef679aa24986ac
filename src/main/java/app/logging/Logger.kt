package app.logging

import timber.log.Timber

/**
 * The app's one logger. Every call goes to Timber, so what is logged reaches each planted tree.
 */
object Logger {
    fun plant(tree: Timber.Tree) = Timber.plant(tree)

    fun log(priority: Int, message: String?) = Timber.log(priority, message)

    fun error(message: String?) = Timber.e(message)

    fun error(tag: String, message: String) = Timber.tag(tag).e(message)

    fun debug(message: String) = Timber.d(message)

    fun info(message: String) = Timber.i(message)

    fun warn(message: String) = Timber.w(message)
}
