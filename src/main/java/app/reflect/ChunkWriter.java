/*
 * Keeps frame bytes first in, first out. Every method locks the writer, so one thread can queue
 * frames while another drains them with next.
 */
package app.reflect;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Queues the frames of the messages to send, in order.
 */
public class ChunkWriter {
    private final Deque<byte[]> pending = new ArrayDeque<>();

    public synchronized void queue(List<Frame> frames) {
        for (Frame frame : frames) {
            pending.addLast(frame.toBytes());
        }
    }

    public synchronized boolean hasPending() {
        return !pending.isEmpty();
    }

    public synchronized byte[] next() {
        // Returns null once the queue is empty.
        return pending.pollFirst();
    }

    public synchronized void clear() {
        pending.clear();
    }
}
