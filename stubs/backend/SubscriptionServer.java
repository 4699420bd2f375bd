/* Stand-in for the app's backend: keeps each customer's subscription and answers the update with it. */
package backend;

import com.quavefen.time2sync.util.Utils;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SubscriptionServer {

    /** Customer id to subscription, as JSON. */
    public static final Map<String, String> SUBSCRIPTIONS = new ConcurrentHashMap<>();

    /** Any other path answers 404. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(Utils.API_UPDATE_SUBSCRIPTION, exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                form.put(pair[0], URLDecoder.decode(pair.length > 1 ? pair[1] : "", StandardCharsets.UTF_8));
            }
            String subscription = String.format("{\"customer_id\":\"%s\",\"starttime\":\"%s\",\"endtime\":\"%s\",\"recurring_time\":\"%s\"}",
                    form.get("subscription_customer_id"), form.get("subscription_starttime"),
                    form.get("subscription_endtime"), form.get("subscription_recurring_time"));
            SUBSCRIPTIONS.put(form.get("subscription_customer_id"), subscription);
            byte[] body = subscription.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
