package app.reflect

import com.assaabloy.seos.access.apdu.StatusWord

class StatusWordHandler(val processor: ApduProcessor) : (StatusWord) -> Unit? {
    override fun invoke(word: StatusWord): Unit? {
        val msg = processor.listener.translate(word)
        return if (msg != null) {
            processor.listener.responseChannel().send(msg)
            Unit
        } else {
            null
        }
    }
}
