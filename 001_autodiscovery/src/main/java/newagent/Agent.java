/*
 * Builds the agent's picture of its HBA cards, their ports and its controllers from device values
 * named by dotted prefixes such as hba.0.port.1., then joins a multicast group and hands itself to
 * a listener thread. The constructor reads each count first, sizes an array from it and fills
 * every object's public fields by reflection through fill. Controllers sit in a static array, so
 * the static alive queries see whatever the most recently constructed Agent loaded.
 */
package newagent;

import device.Devices;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.util.Properties;

import newagent.autodiscovery.AutoListener;

/**
 * The storage agent: reads its HBA cards and controllers from the devices and answers discovery
 * requests on the multicast group named in agent.properties.
 */
public class Agent {
    /**
     * Replaced by each constructor and read by the static alive queries, so an Agent must have
     * been constructed before those are called.
     */
    public static EventManager[] evtMgr;
    public String hostname;
    public int numberofHba;
    public HbaCard[] hbacard;
    public boolean isHBAFound;

    public Agent() throws Exception {
        hostname = Devices.get("host");
        numberofHba = Integer.parseInt(Devices.get("hba"));
        isHBAFound = numberofHba > 0;
        hbacard = new HbaCard[numberofHba];
        for (int i = 0; i < numberofHba; i++) {
            hbacard[i] = new HbaCard();
            // fill has to run before the port array is sized, because it is what sets
            // numberofPorts from hba.<i>.numberofPorts; a card without that value keeps 0 and gets
            // no ports.
            fill(hbacard[i], "hba." + i + ".");
            hbacard[i].hbaport = new HbaPort[hbacard[i].numberofPorts];
            for (int j = 0; j < hbacard[i].numberofPorts; j++) {
                hbacard[i].hbaport[j] = new HbaPort();
                fill(hbacard[i].hbaport[j], "hba." + i + ".port." + j + ".");
            }
        }
        evtMgr = new EventManager[Integer.parseInt(Devices.get("controller"))];
        for (int i = 0; i < evtMgr.length; i++) {
            evtMgr[i] = new EventManager();
            fill(evtMgr[i], "controller." + i + ".");
        }
    }

    /**
     * Sets each public field of o from the device value named prefix + field name; byte arrays
     * are given as hex and keep their length.
     */
    static void fill(Object o, String prefix) throws Exception {
        Field[] f = o.getClass().getFields();
        for (int i = 0; i < f.length; i++) {
            String v = Devices.get(prefix + f[i].getName());
            if (v == null) {
                // A missing value leaves the field as initialised, so byte arrays keep their
                // zeros.
                continue;
            }
            Class t = f[i].getType();
            if (t == String.class) {
                f[i].set(o, v);
            } else if (t == int.class) {
                f[i].setInt(o, Integer.parseInt(v));
            } else if (t == boolean.class) {
                f[i].setBoolean(o, Boolean.parseBoolean(v));
            } else {
                // Every other field type is taken as a byte array and filled in place, two hex
                // digits per byte: "0a1b" sets b[0] to 10 and b[1] to 27, and bytes past half the
                // string's length keep their old values.
                byte[] b = (byte[]) f[i].get(o);
                for (int j = 0; j < v.length() / 2; j++) {
                    b[j] = (byte) Integer.parseInt(v.substring(2 * j, 2 * j + 2), 16);
                }
            }
        }
    }

    public static int getAliveCountOfController() {
        int count = 0;
        for (int i = 0; i < evtMgr.length; i++) {
            if (evtMgr[i].alive) {
                count++;
            }
        }
        return count;
    }

    public static int[] getAliveControllerIndex() {
        // Counts first so the result has one slot per alive controller: alive flags true, false,
        // true give length 2 and indices {0, 2}.
        int[] index = new int[getAliveCountOfController()];
        int n = 0;
        for (int i = 0; i < evtMgr.length; i++) {
            if (evtMgr[i].alive) {
                index[n++] = i;
            }
        }
        return index;
    }

    /**
     * Joins the multicast group on the configured interface and starts answering requests.
     */
    public AutoListener start() throws IOException {
        Properties sets = new Properties();
        sets.load(Agent.class.getResourceAsStream("/agent.properties"));
        InetAddress group = InetAddress.getByName(sets.getProperty("multicastGroup"));
        int port = Integer.parseInt(sets.getProperty("multicastPort"));
        MulticastSocket so = new MulticastSocket(port);
        so.setNetworkInterface(NetworkInterface.getByName(sets.getProperty("interface")));
        so.joinGroup(group);
        AutoListener listener = new AutoListener(this, so, group, port,
                Integer.parseInt(sets.getProperty("agentPort")));
        listener.start();
        return listener;
    }

    public static void main(String[] args) throws Exception {
        new Agent().start();
    }
}
