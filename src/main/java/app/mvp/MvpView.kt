package app.mvp

/**
 * Marks the screens that a presenter drives.
 */
interface MvpView
