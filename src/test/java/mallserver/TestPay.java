package mallserver;

import com.google.gson.JsonObject;

/** Test-only: pays an order on the server stand-in, as a real payment would; the stand-in never does. */
public class TestPay {

	public static final String PAY = "pay";

	static MallServer server;

	public static int start() {
		server = MallServer.start(0);
		return server.getPort();
	}

	public static void pay(String orderSn) {
		for (JsonObject o : server.db.orders) {
			if (orderSn.equals(Store.s(o, "order_sn")) && "unpaid".equals(Store.s(o, "state"))) {
				o.addProperty("state", "paid");
			}
		}
	}
}
