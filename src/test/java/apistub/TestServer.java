package apistub;

import java.io.File;

/**
 * Starts the API stand-in once per JVM on a free port and points the app at it (the system
 * properties that GlobalVariable reads). Robolectric loads classes per sandbox, so the JVM-wide
 * state is the system property, not a static field. Call it before GlobalVariable is first used.
 */
public final class TestServer {

	public static String ensureStarted() throws Exception {
		synchronized (System.class) {
			String base = System.getProperty("apistub.base");
			if (base == null) {
				ApiServer server = ApiServer.start(0, new File("stubs/apistub/data.json"));
				// for tests to read the server's state (through reflection from another sandbox)
				System.getProperties().put("apistub.server", server);
				base = server.base();
				System.setProperty("apistub.base", base);
				System.setProperty("api.url", base);
				System.setProperty("api.config.url", base);
			}
			return base;
		}
	}

	/** A method without arguments or a field of the server's users, read by reflection (the server is another sandbox's). */
	public static Object users(String member) throws Exception {
		Object server = System.getProperties().get("apistub.server");
		Object users = server.getClass().getMethod("users").invoke(server);
		try {
			return users.getClass().getMethod(member).invoke(users);
		} catch (NoSuchMethodException e) {
			return users.getClass().getField(member).get(users);
		}
	}
}
