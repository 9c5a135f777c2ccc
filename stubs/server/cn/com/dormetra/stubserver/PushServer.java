// Stand-in for the platform's servers (tests and the start command only, not part of the app).
package cn.com.dormetra.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push connection's server: a WebSocket endpoint speaking JSON text messages.
 * identify_req {token, confid} → identify_res {"response":{"result","code"}} (200 for a known token,
 * 498 otherwise); heartbeat → heartbeat_res; notify_res (acks) are noted; pub_req
 * {event:{receivers, notify}} goes to each receiver as an old-form notify (msg_type, nty_type, id,
 * name, headers.from and the notify's other members). {@link #notify} sends new-form notifies
 * {type, id, from, name, body} to every identified connection of an account.
 */
public class PushServer {

    /**
     * One identified (or not yet identified) connection.
     */
    class Client {
        final WebSocket socket;
        volatile long uid;
        volatile String confId;

        Client(WebSocket socket) {
            this.socket = socket;
        }
    }

    private final Store store;
    private final ServerSocket serverSocket;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    /**
     * The ids of the notifies the clients acknowledged.
     */
    final List<String> acks = new CopyOnWriteArrayList<>();

    PushServer(Store store, int port) throws IOException {
        this.store = store;
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        final Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "push accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int getPort() {
        return serverSocket.getLocalPort();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                final Thread reader = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "push client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        Client client = null;
        try {
            client = new Client(new WebSocket(socket));
            clients.add(client);
            for (String text = client.socket.readText(); text != null; text = client.socket.readText()) {
                onMessage(client, JsonParser.parseString(text).getAsJsonObject());
            }
        } catch (Exception e) {
            // dropped
        } finally {
            if (client != null) {
                clients.remove(client);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void onMessage(Client client, JsonObject message) throws IOException {
        final String type = Store.str(message, "type");
        if ("identify_req".equals(type)) {
            final Long uid;
            synchronized (store) {
                uid = store.tokens.get(Store.str(message, "token"));
            }
            final int code = uid == null ? 498 : 200;
            client.uid = uid == null ? 0 : uid;
            client.confId = Store.str(message, "confid");
            log("identify uid=" + client.uid + " confid=" + client.confId + " → " + code);
            final JsonObject response = new JsonObject();
            response.addProperty("result", code == 200 ? "ok" : "token expired");
            response.addProperty("code", code);
            final JsonObject reply = new JsonObject();
            reply.addProperty("type", "identify_res");
            reply.add("response", response);
            client.socket.sendText(reply.toString());
        } else if ("heartbeat".equals(type)) {
            final JsonObject reply = new JsonObject();
            reply.addProperty("type", "heartbeat_res");
            client.socket.sendText(reply.toString());
        } else if ("notify_res".equals(type)) {
            acks.add(Store.str(message, "id"));
        } else if ("pub_req".equals(type) && client.uid > 0) {
            publish(client.uid, message);
        }
    }

    private void publish(long from, JsonObject message) {
        final JsonObject event = message.getAsJsonObject("event");
        if (event == null) {
            return;
        }
        final JsonObject notify = event.has("notify") ? event.getAsJsonObject("notify") : new JsonObject();
        for (JsonElement receiver : Store.array(event, "receivers")) {
            final JsonObject out = notify.deepCopy();
            out.addProperty("msg_type", "notify");
            if (!out.has("nty_type")) {
                out.addProperty("nty_type", "app");
            }
            out.addProperty("id", UUID.randomUUID().toString());
            final JsonObject headers = new JsonObject();
            headers.addProperty("from", String.valueOf(from));
            out.add("headers", headers);
            send(Long.parseLong(receiver.getAsString()), null, out);
        }
    }

    /**
     * Sends a new-form notify to every identified connection of the account (of that conference
     * only, when confId is not null); returns how many got it.
     */
    public int notify(long uid, String confId, long from, String name, JsonElement body) {
        final JsonObject out = new JsonObject();
        out.addProperty("type", "notify");
        out.addProperty("id", UUID.randomUUID().toString());
        out.addProperty("from", String.valueOf(from));
        out.addProperty("name", name);
        out.add("body", body);
        return send(uid, confId, out);
    }

    /**
     * The same notify to several accounts.
     */
    public void notifyAll(Iterable<Long> uids, long from, String name, JsonElement body) {
        for (Long uid : uids) {
            notify(uid, null, from, name, body);
        }
    }

    private int send(long uid, String confId, JsonObject out) {
        int sent = 0;
        for (Client client : new ArrayList<>(clients)) {
            if (client.uid == uid && (confId == null || confId.equals(client.confId))) {
                try {
                    client.socket.sendText(out.toString());
                    sent++;
                } catch (IOException e) {
                    clients.remove(client);
                }
            }
        }
        log("notify " + Store.str(out, "name") + " → " + uid + " (" + sent + " connections)");
        return sent;
    }

    /**
     * Whether the account has an identified connection.
     */
    public boolean isOnline(long uid) {
        for (Client client : clients) {
            if (client.uid == uid) {
                return true;
            }
        }
        return false;
    }

    void stop() throws IOException {
        serverSocket.close();
        for (Client client : clients) {
            client.socket.close();
        }
        clients.clear();
    }

    private static void log(String line) {
        PlatformServer.log("push", line);
    }
}
