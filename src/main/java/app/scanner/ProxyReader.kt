package app.scanner

import app.login.CommonApiListener
import card.reader.CardReaderManager

class ProxyReader : Reader2 {
    private var reader: CardReaderManager? = null
    /**
     * Never calls the listener. Each call creates and starts a new manager.
     */
    override fun start(commonApiListener: CommonApiListener) {
        reader = CardReaderManager().also { it.start() }
    }

    override fun close() {
        reader?.stop()
    }
}
