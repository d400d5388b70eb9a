package app.reflect

/**
 * Key data source bundle.
 */
internal open class KeyBundle(
    override val bytes: ByteArray,
    override val params: KeyDataSource.Params
) : KeyDataSource
