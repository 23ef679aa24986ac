package app.mvp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.di.appModule
import app.logging.Logger
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin

/**
 * Classe abstrata que integra MVP (Model-View-Presenter) com Koin para injeção de dependência
 * Fornece inicialização automática do Koin e ciclo de vida do presenter
 */
abstract class KoinMvpActivity : AppCompatActivity(), MvpView {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            startKoin { configureKoin(this) }
        } catch (e: Exception) {
            Logger.error(javaClass.name, e.message ?: "Error on start koin")
        }

        // Anexa esta view ao presenter
        getPresenter().attachView(this)

        setupViews(savedInstanceState)

        getPresenter().start()
    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().stop()
    }

    private fun configureKoin(application: KoinApplication) {
        application.modules(appModule)
    }

    abstract fun setupViews(savedInstanceState: Bundle?)

    abstract fun getPresenter(): MvpPresenter
}
