package autoraidclass.vds;

import autoraidclass.data.VdsDisk;
import autoraidclass.data.VdsDiskExtent;
import autoraidclass.data.VdsPack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

/**
 * Stand-in for the storage host's disk service. Its operations change the disks for real and log
 * an event each; disks is what the last refresh read.
 */
public class VdsHost {
    VdsMain main;
    public ArrayList disks;
    ArrayList allDisks = new ArrayList();
    ArrayList packs = new ArrayList();
    VdsPack dynamicPack = new VdsPack("dynamic");

    /** Each disk.N is bus;style;basic or dynamic;flags;extents, an extent size[:fs[:label]]. */
    VdsHost(VdsMain main, Properties desc) {
        this.main = main;
        packs.add(dynamicPack);
        for (int i = 0; desc.getProperty("disk." + i) != null; i++) {
            String[] d = desc.getProperty("disk." + i).split(";");
            VdsDisk disk = new VdsDisk();
            disk.index = i;
            disk.bus = d[0];
            disk.style = Integer.parseInt(d[1]);
            disk.pack = "dynamic".equals(d[2]) ? dynamicPack : new VdsPack(d[2]);
            packs.add(disk.pack);
            disk.flag = Integer.parseInt(d[3]);
            String[] ext = d[4].split(",");
            for (int j = 0; j < ext.length; j++) {
                String[] e = ext[j].split(":");
                VdsDiskExtent x = new VdsDiskExtent(disk, disk.size, Long.parseLong(e[0]));
                x.partition = e.length > 1;
                if (x.partition) {
                    x.fileSystem = Integer.parseInt(e[1]);
                    x.label = e.length > 2 ? e[2] : "";
                }
                disk.size += x.size;
                disk.extents.add(x);
            }
            allDisks.add(disk);
        }
        disks = new ArrayList(allDisks);
    }

    public void refresh() throws VdsException {
        main.check();
        disks = new ArrayList(allDisks);
    }

    VdsDiskExtent extentAt(VdsDisk disk, long offset, boolean partition) throws VdsException {
        main.check();
        for (int i = 0; i < disk.extents.size(); i++) {
            VdsDiskExtent ext = (VdsDiskExtent) disk.extents.get(i);
            if (ext.offset == offset && ext.partition == partition) {
                return ext;
            }
        }
        throw new VdsException("No " + (partition ? "partition" : "free space") + " at offset "
                + offset + " of disk " + disk.index);
    }

    public void createPartition(VdsDisk disk, long offset, long size, int style)
            throws VdsException {
        VdsDiskExtent free = extentAt(disk, offset, false);
        if (size > free.size) {
            throw new VdsException("Only " + free.size + " MB free at offset " + offset);
        }
        VdsDiskExtent part = new VdsDiskExtent(disk, offset, size);
        part.partition = true;
        disk.extents.add(disk.extents.indexOf(free), part);
        free.offset += size;
        free.size -= size;
        if (free.size == 0) {
            disk.extents.remove(free);
        }
        main.agent.log("Partition of " + size + " MB created on disk " + disk.index);
    }

    public void delPartition(VdsDiskExtent ext, int force, int forceProtected)
            throws VdsException {
        extentAt(ext.disk, ext.offset, true);
        ext.partition = false;
        ext.fileSystem = 0;
        ext.label = "";
        ArrayList e = ext.disk.extents;
        for (int i = e.size() - 1; i > 0; i--) {
            VdsDiskExtent a = (VdsDiskExtent) e.get(i - 1);
            if (!a.partition && !((VdsDiskExtent) e.get(i)).partition) {
                a.size += ((VdsDiskExtent) e.remove(i)).size;
            }
        }
        main.agent.log("Partition deleted on disk " + ext.disk.index);
    }

    public void foramtPartition(VdsDisk disk, long offset, long size, int fileSystem,
            int unitSize, int quick, int compress, String label) throws VdsException {
        VdsDiskExtent ext = extentAt(disk, offset, true);
        ext.fileSystem = fileSystem;
        ext.label = label;
        main.agent.log("Partition " + label + " formatted on disk " + disk.index);
    }

    public void cleanDisk(VdsDisk disk, int force, int forceOEM, int fullClean)
            throws VdsException {
        main.check();
        disk.extents.clear();
        disk.extents.add(new VdsDiskExtent(disk, 0, disk.size));
        main.agent.log("Disk " + disk.index + " cleaned");
    }

    public void setDiskFlag(VdsDisk disk, int flag) throws VdsException {
        main.check();
        disk.flag |= flag;
        main.agent.log("Disk " + disk.index + " flags set: " + flag);
    }

    public void clearDiskFlag(VdsDisk disk, int flag) throws VdsException {
        main.check();
        disk.flag &= ~flag;
        main.agent.log("Disk " + disk.index + " flags cleared: " + flag);
    }

    public void convertDiskStyle(VdsDisk disk, int style) throws VdsException {
        main.check();
        for (int i = 0; i < disk.extents.size(); i++) {
            if (((VdsDiskExtent) disk.extents.get(i)).partition) {
                throw new VdsException("Disk " + disk.index + " has partitions");
            }
        }
        disk.style = style;
        main.agent.log("Disk " + disk.index + " converted to style " + style);
    }

    public String getBasicSWProvider() {
        return "basic";
    }

    public byte[] createPack(String provider) throws VdsException {
        main.check();
        VdsPack pack = new VdsPack(provider);
        packs.add(pack);
        return pack.getID();
    }

    public VdsPack getDynamicPack() {
        return dynamicPack;
    }

    /** Moves the disks into the pack; response gets the status (0) and the count moved. */
    public void migrateDisk(ArrayList disks, byte[] packId, int force, int queryOnly,
            int[] response) throws VdsException {
        main.check();
        for (int i = 0; i < packs.size(); i++) {
            VdsPack pack = (VdsPack) packs.get(i);
            if (Arrays.equals(pack.getID(), packId)) {
                for (int j = 0; j < disks.size(); j++) {
                    ((VdsDisk) disks.get(j)).pack = pack;
                }
                response[0] = 0;
                response[1] = disks.size();
                main.agent.log(disks.size() + " disk(s) moved to a " + pack.provider + " pack");
                return;
            }
        }
        throw new VdsException("No such pack");
    }
}
