/*
 * Runnable that prepares the controller, opens a connection, binds null as the controller's
 * connection, and fetches a Long through reflection. It then stores that Long as the timestamp and
 * closes the connection.
 */
package app.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TimestampTask implements Runnable {

	public final PeripheralController controller;

	public TimestampTask(PeripheralController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		try {
			PeripheralController.prepare(controller);

			Connection connection = PeripheralController.openConnection(controller);

			PeripheralController.bindConnection(controller, null);

			Method m;
			char ic = (char) CharKeyC.nextInt();
			ic = (char)( ic ^ 0xbd099d99 );
			char ic1 = (char) CharKeyD.nextInt();
			ic1 = (char)( ic1 ^ 0x1728b2ba );
			char ic2 = (char) CharKeyD.nextInt();
			ic2 = (char)( ic2 ^ 0x1728b281 );

			// StringDecoder2 produces the class and method names at runtime. Because getMethod is
			// given no parameter types, it matches a public method that takes no arguments.
			m = Class
					.forName(StringDecoder2.decodeWithAltTable("", ic, ic1,ic2))
					.getMethod(StringDecoder2.decode("",
							(char)(CharKeyD.nextInt() ^ 0x1728b2bf),
							(char)(CharKeyC.nextInt() ^ 0xbd099d43)));

			Object result;
			try {
				result = m.invoke(null);
			} catch (InvocationTargetException e) {
				// The null receiver requires a static method. Unwrapping rethrows the method's own
				// exception instead of the reflective wrapper.
				throw e.getCause();
			}
			PeripheralController.storeTimestamp(controller, (Long) result);

			connection.close();
		} catch (Throwable t) {
			// run() cannot declare checked exceptions, so they leave through sneakyThrow
			// unchanged.
			throw TimestampTask.<RuntimeException>sneakyThrow(t);
		}
	}

	// Rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
