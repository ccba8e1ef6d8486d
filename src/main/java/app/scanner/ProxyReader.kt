package app.scanner

import app.login.CommonApiListener
import card.reader.CardReaderManager

class ProxyReader : Reader2 {
    private var reader: CardReaderManager? = null
    /**
     * Never calls the listener. Each call stops the earlier manager, then creates and starts a new
     * one.
     */
    override fun start(commonApiListener: CommonApiListener) {
        reader?.stop()
        reader = CardReaderManager().also { it.start() }
    }

    override fun close() {
        reader?.stop()
    }
}
