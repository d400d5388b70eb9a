package app.reflect

/**
 * A BLE session with a reader over one connection: the reader's APDUs arrive in frames, each whole
 * message carries a CRC; the card reader answers them and the answers go back in frames. A packet
 * frame from the reader ends the transmission with the reader's result.
 */
open class PlainSession(
    private val packetSink: PacketSink,
    private val codec: ChunkCodec,
    private val channel: ApduChannel,
    private val scheduler: BleContext,
    private val settings: ConnectionOptions,
    private val reader: ChunkReader,
    private val writer: ChunkWriter,
    private val crc: Crc16
) : MtuListener {

    /**
     * When run, this hands the sink a timeout event for the "apdu" step. The sink schedules it a
     * further apduTimeout milliseconds later.
     */
    private val timeout = Runnable {
        packetSink.scheduleWrite(TimeoutEvent("apdu"), settings.apduTimeout.toLong())
    }

    override fun connect(peer: Any): Boolean {
        reader.reset()
        writer.clear()
        return true
    }

    override fun onMtuUpdated(mtu: Int) {
        // The codec's chunk size stays within MIN_CHUNK..MAX_CHUNK, but the sink gets the MTU as
        // reported.
        codec.setMaxChunkSize(mtu.coerceIn(ChunkCodec.MIN_CHUNK, ChunkCodec.MAX_CHUNK))
        packetSink.setMtu(mtu)
    }

    override fun beginReceive() {
        // A frame is starting, so the pending timeout is withdrawn; receive posts it again.
        scheduler.removeCallbacks(timeout)
    }

    override fun receive(data: ByteArray) {
        packetSink.receivePacket(data)
        val frame = codec.parseFrame(data)
        // Null means the message is not yet whole, so the shorter fragment timeout guards the wait
        // for the next frame.
        val message = reader.add(frame) ?: run {
            scheduler.postDelayed(timeout, settings.apduFragmentTimeout.toLong())
            return
        }
        if (frame.kind == Frame.Kind.PACKET) {
            packetSink.sendPacket(message)
            return
        }
        // When strip gives null, the message gets no answer and no timeout is posted.
        val apdu = crc.strip(unwrap(message)) ?: return
        val response = wrap(channel.cardReader().transceive(apdu))
        writer.queue(codec.encode(crc.append(response)))
        scheduler.postDelayed(timeout, settings.apduTimeout.toLong())
    }

    override fun hasPendingPayload(): Boolean = writer.hasPending()

    override fun pendingPayload(): ByteArray {
        val fragment = writer.next() ?: ByteArray(0)
        packetSink.sendData(fragment)
        return fragment
    }

    override fun release() {
        scheduler.removeCallbacks(timeout)
        reader.reset()
        writer.clear()
        packetSink.close()
    }

    /** What goes over the air for a message; the plain session sends it as it is. */
    protected open fun wrap(message: ByteArray): ByteArray = message

    protected open fun unwrap(message: ByteArray): ByteArray = message
}
