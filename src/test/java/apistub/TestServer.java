package apistub;

import java.io.File;
import java.time.LocalDate;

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

	/** The paid state, set only by a test: the user with this email is VIP for 30 days from today. */
	public static void makeVip(String email) throws Exception {
		call("makeVip", new Class<?>[] {String.class, String.class}, email, LocalDate.now().plusDays(30).toString());
	}

	/** The user with this email holds the item ("2": no adverts). */
	public static void giveItem(String email, String itemId) throws Exception {
		call("giveItem", new Class<?>[] {String.class, String.class}, email, itemId);
	}

	/** A promo code that gives days of VIP. */
	public static void addPromoCode(String code, int days) throws Exception {
		call("addPromoCode", new Class<?>[] {String.class, int.class}, code, days);
	}

	/** Calls the server's users' method by reflection (the server is another sandbox's). */
	private static void call(String method, Class<?>[] types, Object... args) throws Exception {
		Object users = users();
		users.getClass().getMethod(method, types).invoke(users, args);
	}

	/** A method without arguments or a field of the server's users, read by reflection (the server is another sandbox's). */
	public static Object users(String member) throws Exception {
		Object users = users();
		try {
			return users.getClass().getMethod(member).invoke(users);
		} catch (NoSuchMethodException e) {
			return users.getClass().getField(member).get(users);
		}
	}

	private static Object users() throws Exception {
		ensureStarted();
		Object server = System.getProperties().get("apistub.server");
		return server.getClass().getMethod("users").invoke(server);
	}
}
