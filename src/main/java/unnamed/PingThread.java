/*
 * Measures one server's responsiveness over UDP. It sends a 10-byte heartbeat to the server's port
 * + 1, waits up to 2000 ms for the echo, and repeats after each matching reply or timeout. Every
 * round adds to score in the shared ServerEntry, so a higher score means slower or missed replies.
 * When the thread stops it sets unavailable, which ServerManager.selectServer polls as its sign
 * that the thread has finished.
 */
package unnamed;

import android.os.SystemClock;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class PingThread extends Thread {

    ServerEntry server;
    int serverIndex = 0;
    int sequence = 0;
    public InetAddress serverAddress;
    DatagramSocket socket;
    boolean running;

    /**
     * serverIndex must be a valid index into ServerManager.servers when the thread is built.
     */
    public PingThread(int serverIndex) {
        this.serverIndex = serverIndex;
        this.server = (ServerEntry) ServerManager.servers.get(this.serverIndex);
        this.running = true;
    }

    private boolean retryOrStop() {
        // sendPing sets lastSequence before sending, so the stop comes after the reply or timeout
        // for sequence 5, which makes six pings in all.
        if (server.lastSequence >= 5 || !running || server.unavailable) {
            // Here unavailable marks the thread as finished, not only as failed.
            server.unavailable = true;
            running = false;
            return false;
        }
        // Waits 50 ms before the next ping.
        SystemClock.sleep(50L);
        sendPing();
        return true;
    }

    private void sendPing() {
        try {
            // Restored to the full 2000 ms because the late-reply branch in run can shorten it.
            socket.setSoTimeout(2000);
        } catch (SocketException e) {
            e.printStackTrace();
        }
        HeartbeatPacket packet = new HeartbeatPacket();
        server.lastSendTime = System.currentTimeMillis();
        // bytes 0-7: send time, byte 8: server index, byte 9: sequence number
        HeartbeatPacket.putValue(server.lastSendTime, packet.data, 0, 8);
        HeartbeatPacket.putValue(serverIndex, packet.data, 8, 9);
        server.lastSequence = sequence;
        HeartbeatPacket.putValue(server.lastSequence, packet.data, 9, 10);
        sequence++;
        // The packet goes to port + 1; for a server on 2013 that is 2014. A send failure is only
        // logged, so the wait then ends in a timeout that costs 2000.
        DatagramPacket datagramPacket = new DatagramPacket(packet.data, 10, serverAddress, server.port + 1);
        try {
            socket.send(datagramPacket);
        } catch (IOException e2) {
            ErrorLogger.logError(e2);
        }
    }

    @Override
    public final void run() {
        int timeout;
        try {
            try {
                try {
                    socket = new DatagramSocket();
                    socket.setSoTimeout(2000);
                } catch (SocketException e) {
                }
                try {
                    serverAddress = InetAddress.getByName(server.address);
                    server.resolvedAddress = serverAddress;
                } catch (UnknownHostException e2) {
                    server.resolvedAddress = null;
                    ErrorLogger.logError(e2);
                }
                // If the socket could not be created, socket is null and this call throws; the
                // outer catch then adds 10000 and marks the server unavailable.
                sendPing();
                while (running) {
                    try {
                        HeartbeatPacket packet = new HeartbeatPacket();
                        DatagramPacket datagramPacket = new DatagramPacket(packet.data, packet.size);
                        socket.receive(datagramPacket);
                        long receiveTime = System.currentTimeMillis();
                        if (packet.readSequence() != server.lastSequence) {
                            // late reply to an earlier ping: wait out the rest of the current timeout
                            server.score -= 2000L;
                            server.score = (receiveTime - packet.readTimestamp()) + server.score;
                            int remaining = 2000 - ((int) (receiveTime - server.lastSendTime));
                            // Waits only for what is left of the current ping's window; for
                            // example, 600 ms elapsed leaves 1400. The floor of 5 avoids 0, which
                            // setSoTimeout treats as no timeout.
                            timeout = remaining > 0 ? remaining : 5;
                            try {
                                socket.setSoTimeout(timeout);
                            } catch (SocketException e3) {
                                ErrorLogger.logError(e3);
                            }
                        } else {
                            // A matching reply adds its round-trip time in milliseconds.
                            server.score += receiveTime - server.lastSendTime;
                            if (!retryOrStop()) {
                                break;
                            }
                        }
                    } catch (SocketTimeoutException e4) {
                        // A timeout is charged the full 2000 ms window.
                        server.score += 2000L;
                        if (!retryOrStop()) {
                            break;
                        }
                    } catch (Exception e5) {
                        // Any other error adds 10000 and ends the loop.
                        server.unavailable = true;
                        server.score += 10000L;
                        running = false;
                    }
                }
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e6) {
                    }
                }
            } catch (Exception e7) {
                server.unavailable = true;
                server.score += 10000L;
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (Exception e8) {
                    }
                }
            }
        } catch (Throwable th) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e9) {
                }
            }
            // The socket is closed before an Error or other throwable propagates.
            throw th;
        }
    }
}
