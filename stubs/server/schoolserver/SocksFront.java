// Stand-in for the school's server: the SOCKS5 front that takes every CONNECT and pipes it to the local HTTP server.
package schoolserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** Never connects to the requested address: every CONNECT is answered with success and joined to the HTTP port. */
class SocksFront {

    private final ServerSocket server;
    private final int httpPort;

    SocksFront(int port, int httpPort) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.httpPort = httpPort;
    }

    void start() {
        daemon(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    final Socket client;
                    try {
                        client = server.accept();
                    } catch (IOException e) {
                        return;
                    }
                    daemon(new Runnable() {
                        @Override
                        public void run() {
                            serve(client);
                        }
                    }, "school-socks-conn");
                }
            }
        }, "school-socks-accept");
    }

    private void serve(Socket client) {
        Socket up = null;
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            // greeting: VER, NMETHODS, METHODS; answer "no authentication"
            if (in.readUnsignedByte() != 5) {
                client.close();
                return;
            }
            int methods = in.readUnsignedByte();
            in.readFully(new byte[methods]);
            // Selects "no authentication" whatever methods the client offered, where a standard
            // SOCKS5 server answers method 0xFF when it accepts none of those offered.
            out.write(new byte[] {5, 0});
            out.flush();
            // request: VER, CMD, RSV, ATYP, DST.ADDR, DST.PORT
            in.readUnsignedByte();
            int cmd = in.readUnsignedByte();
            in.readUnsignedByte();
            int atyp = in.readUnsignedByte();
            if (atyp == 1) {
                in.readFully(new byte[4]);
            } else if (atyp == 3) {
                in.readFully(new byte[in.readUnsignedByte()]);
            } else if (atyp == 4) {
                in.readFully(new byte[16]);
            } else {
                reply(out, 8);
                client.close();
                return;
            }
            in.readUnsignedShort();
            if (cmd != 1) {
                reply(out, 7);
                client.close();
                return;
            }
            up = new Socket(InetAddress.getLoopbackAddress(), httpPort);
            reply(out, 0);
            final Socket upstream = up;
            final Socket downstream = client;
            final InputStream clientIn = in;
            Thread toServer = daemon(new Runnable() {
                @Override
                public void run() {
                    try {
                        copy(clientIn, upstream.getOutputStream());
                        upstream.shutdownOutput();
                    } catch (IOException e) {
                        closeQuietly(upstream);
                        closeQuietly(downstream);
                    }
                }
            }, "school-socks-up");
            copy(up.getInputStream(), out);
            client.shutdownOutput();
            toServer.join();
        } catch (Exception e) {
            // the peer went away; both sides are closed below
        } finally {
            closeQuietly(up);
            closeQuietly(client);
        }
    }

    private static void reply(OutputStream out, int code) throws IOException {
        out.write(new byte[] {5, (byte) code, 0, 1, 0, 0, 0, 0, 0, 0});
        out.flush();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            out.flush();
        }
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
        return t;
    }
}
