package app.reflect

/**
 * The BLE session of a secured connection. The link encryption of such sessions is not part of
 * this code, so its messages go over the air as in a plain session.
 */
class SecureSession(
    packetSink: PacketSink,
    codec: ChunkCodec,
    channel: ApduChannel,
    scheduler: BleContext,
    settings: ConnectionOptions,
    reader: ChunkReader,
    writer: ChunkWriter,
    crc: Crc16
) : PlainSession(packetSink, codec, channel, scheduler, settings, reader, writer, crc)
