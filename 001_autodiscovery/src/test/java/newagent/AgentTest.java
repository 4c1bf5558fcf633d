/*
 * Exercises a running Agent over the network: setUp joins the agent's multicast group as a client
 * with a 3-second receive timeout and then starts an Agent, and tearDown closes the listener and
 * the client. Because the client is in the group it also hears its own four-byte requests, which
 * answer skips. The tests check the discovery answers per alive controller, the TCP record stream
 * sent after an HBA request, and that close ends the listener thread.
 */
package newagent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Properties;

import newagent.autodiscovery.AutoListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AgentTest {
    InetAddress group;
    int port;
    MulticastSocket client;
    AutoListener listener;

    @Before
    public void setUp() throws Exception {
        Properties sets = new Properties();
        sets.load(Agent.class.getResourceAsStream("/agent.properties"));
        group = InetAddress.getByName(sets.getProperty("multicastGroup"));
        port = Integer.parseInt(sets.getProperty("multicastPort"));
        client = new MulticastSocket(port);
        client.setNetworkInterface(NetworkInterface.getByName(sets.getProperty("interface")));
        client.joinGroup(group);
        client.setSoTimeout(3000);
        listener = new Agent().start();
    }

    @After
    public void tearDown() throws Exception {
        if (listener.isAlive()) {
            listener.close();
        }
        client.close();
    }

    void request(int type) throws Exception {
        // Two fixed marker bytes, the request type, then a zero byte; four bytes in all, the
        // length answer uses to tell requests from answers.
        byte[] req = {(byte) 0xfa, (byte) 0xae, (byte) type, 0};
        client.send(new DatagramPacket(req, 4, group, port));
    }

    /** The next answer on the group, passing over the requests themselves. */
    byte[] answer() throws Exception {
        byte[] data = new byte[1024];
        DatagramPacket p = new DatagramPacket(data, data.length);
        do {
            client.receive(p);
        } while (p.getLength() == 4);
        byte[] rc = new byte[p.getLength()];
        System.arraycopy(data, 0, rc, 0, rc.length);
        return rc;
    }

    static String str(DataInputStream in) throws Exception {
        // Two-byte length, low byte first, then that many bytes: a prefix of 5, 0 reads a 5-byte
        // string.
        byte[] b = new byte[in.read() | in.read() << 8];
        in.readFully(b);
        return new String(b);
    }

    static String bytes(DataInputStream in, int n) throws Exception {
        byte[] b = new byte[n];
        in.readFully(b);
        // Unsigned hex without leading zeros, so bytes 00 0a give "a".
        return new java.math.BigInteger(1, b).toString(16);
    }

    @Test
    public void discoveryAnswersForEachAliveControllerElseForTheAgent() throws Exception {
        request(0);
        byte[] a = answer();
        // Three-byte serial, low byte first, at offset 8; byte 12 holds the length of the
        // controller name that starts at 13, and the model name's length byte follows right after
        // that name.
        assertEquals(70001, (a[8] & 0xff) | (a[9] & 0xff) << 8 | (a[10] & 0xff) << 16);
        assertEquals("RAID-A", new String(a, 13, a[12]));
        assertEquals("AR-16", new String(a, 14 + a[12], a[13 + a[12]]));
        // With the shorter timeout, any second answer within 500 ms fails the test, since one
        // controller is expected alive.
        client.setSoTimeout(500);
        try {
            answer();
            fail("one answer per alive controller");
        } catch (SocketTimeoutException e) {
        }
        client.setSoTimeout(3000);
        // Writes the static array directly; with no controller alive the answer is expected to
        // shrink to 8 bytes with a two-byte value, low byte first, at offset 6.
        Agent.evtMgr[0].alive = false;
        request(0);
        a = answer();
        assertEquals(8, a.length);
        assertEquals(8687, (a[6] & 0xff) | (a[7] & 0xff) << 8);
    }

    @Test
    public void hbaRequestSendsAgentHbaAndPortRecords() throws Exception {
        // The agent is expected to connect back to this port after the request, within the
        // 3-second accept timeout.
        ServerSocket server = new ServerSocket(58630);
        server.setSoTimeout(3000);
        request(1);
        Socket s = server.accept();
        DataInputStream in = new DataInputStream(s.getInputStream());
        bytes(in, 8);
        assertEquals(0, in.read());
        assertEquals("storage-agent", str(in));
        byte[] counts = new byte[3];
        in.readFully(counts);
        // The card count followed by each card's port count: two cards with two and one ports,
        // which gives the two card records and three port records read below.
        assertArrayEquals(new byte[] {2, 2, 1}, counts);
        String[] serial = new String[2];
        for (int i = 0; i < 2; i++) {
            bytes(in, 8);
            assertEquals(1, in.read());
            assertEquals(i, in.read());
            str(in);
            serial[i] = str(in);
            str(in);
            str(in);
            bytes(in, 8);
            for (int j = 0; j < 7; j++) {
                str(in);
            }
        }
        assertArrayEquals(new String[] {"FB1001", "CT2002"}, serial);
        String[] state = new String[3];
        String fabric = null;
        for (int i = 0; i < 3; i++) {
            bytes(in, 8);
            assertEquals(2, in.read());
            in.read();
            in.read();
            // The skipped lengths line up with HbaPort's byte arrays: 16 for the two WWNs, 64 for
            // the two FC-4 fields, 8 for the fabric name.
            bytes(in, 16);
            str(in);
            str(in);
            state[i] = str(in);
            str(in);
            bytes(in, 64);
            for (int j = 0; j < 5; j++) {
                str(in);
            }
            fabric = bytes(in, 8);
        }
        assertArrayEquals(new String[] {"Online", "Linkdown", "Online"}, state);
        // Only the fabric name of the last port record read is checked.
        assertEquals("1000000533a20001", fabric);
        s.close();
        server.close();
    }

    @Test
    public void closeStopsTheListener() throws Exception {
        listener.close();
        listener.join(3000);
        assertFalse(listener.isAlive());
    }
}
