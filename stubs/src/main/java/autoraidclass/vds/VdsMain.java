package autoraidclass.vds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for a session with a storage host. The host, its subsystems and its disks are read
 * from storage.properties at login; the host keeps that state for the session.
 */
public class VdsMain {
    public VdsAgent agent = new VdsAgent();
    public ArrayList vdss = new ArrayList();
    public VdsHost host;
    String name;
    boolean closed;

    public VdsMain(String hostName) throws VdsException {
        Properties desc = new Properties();
        try {
            desc.load(VdsMain.class.getResourceAsStream("/storage.properties"));
        } catch (IOException e) {
            throw new VdsException(e.getMessage());
        }
        if (!hostName.equals(desc.getProperty("host"))) {
            throw new VdsException("Unknown host: " + hostName);
        }
        name = hostName;
        for (int i = 0; desc.getProperty("system." + i) != null; i++) {
            vdss.add(new VdsSystem(this, desc, "system." + i));
        }
        host = new VdsHost(this, desc);
    }

    void check() throws VdsException {
        if (closed) {
            throw new VdsException("Session closed: " + name);
        }
    }

    public List initAllEvents() throws VdsException {
        check();
        return new ArrayList(agent.events);
    }

    public void close() {
        closed = true;
    }

    public String toString() {
        return name;
    }
}
