/*
 * Holds one HBA port as Agent.fill sets it from hba.<i>.port.<j>. values; each byte array keeps
 * its fixed length, 8 for the WWNs and fabric name and 32 for the FC-4 type fields, and is filled
 * from hex.
 */
package newagent;

public class HbaPort {
    public byte[] NodeWWN = new byte[8];
    public byte[] PortWWN = new byte[8];
    public String PortFcId;
    public String PortType;
    public String PortState;
    public String PortSupportedClassofService;
    public byte[] PortSupportedFc4Types = new byte[32];
    public byte[] PortActiveFc4Types = new byte[32];
    public String PortSymbolicName;
    public String OSDeviceName;
    public String PortSupportedSpeed;
    public String PortSpeed;
    public String PortMaxFrameSize;
    public byte[] FabricName = new byte[8];
}
